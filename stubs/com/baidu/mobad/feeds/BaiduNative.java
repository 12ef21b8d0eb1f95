/*
 * Stand-in for the Baidu Mobads SDK, which no registry serves: only the members the app calls. It
 * has no ad service behind it, so every request answers at once with a failure and the mediation
 * waterfall moves on.
 */
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class BaiduNative {
    private final FeedLpCloseListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BaiduNative(Context context, String placeId, FeedLpCloseListener listener) {
        this.listener = listener;
    }

    public void makeRequest(RequestParameters parameters) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
            }
        });
    }

    public interface FeedLpCloseListener {
        void onNativeFail(NativeErrorCode errorCode);

        void onNativeLoad(List<NativeResponse> responses);

        void onLpClosed();

        void onAdClick(NativeResponse response);
    }
}
