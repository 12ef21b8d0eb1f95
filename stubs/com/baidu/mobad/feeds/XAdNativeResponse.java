/*
 * Stand-in for the Baidu Mobads SDK, which no registry serves: only the members the app calls. It
 * has no ad service behind it, so every request answers at once with a failure and the mediation
 * waterfall moves on.
 */
package com.baidu.mobad.feeds;

/**
 * The SDK's own response type; with no ad service none is ever made.
 */
public interface XAdNativeResponse extends NativeResponse {
}
