package com.dranetix.av.lib.bean;

/**
 * Marks the start of a scan in the worker's queue.
 */
public class ScanStartTask extends ScanTask {
}
