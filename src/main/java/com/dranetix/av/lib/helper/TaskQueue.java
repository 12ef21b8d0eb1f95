package com.dranetix.av.lib.helper;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * The blocking queue between a scan's producers and its worker.
 */
public class TaskQueue<T> extends LinkedBlockingQueue<T> {
}
