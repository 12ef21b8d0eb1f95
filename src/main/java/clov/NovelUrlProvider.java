package clov;

import android.content.Context;

/** The address of the free-novel page, from the cloud file "recommend_fiction.prop" ("f.url"). */
public class NovelUrlProvider {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public String getUrl(Context context) {
            return AdFrequencyConfig.getString(context, "recommend_fiction.prop", "f.url", "");
        }
    }
}
