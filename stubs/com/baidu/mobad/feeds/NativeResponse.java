/*
 * Stand-in for the Baidu Mobads SDK, which no registry serves: only the members the app calls. It
 * has no ad service behind it, so every request answers at once with a failure and the mediation
 * waterfall moves on.
 */
package com.baidu.mobad.feeds;

import android.view.View;

public interface NativeResponse {
    String getAdMaterialType();

    boolean isDownloadApp();

    String getIconUrl();

    String getImageUrl();

    String getTitle();

    String getDesc();

    void handleClick(View view);

    void recordImpression(View view);

    enum MaterialType {
        NORMAL("normal"),
        VIDEO("video");

        private final String value;

        MaterialType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
