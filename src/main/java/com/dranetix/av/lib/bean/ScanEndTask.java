package com.dranetix.av.lib.bean;

/**
 * Marks the end of a scan in the worker's queue: what is batched is then checked and reported.
 */
public class ScanEndTask extends ScanTask {
}
