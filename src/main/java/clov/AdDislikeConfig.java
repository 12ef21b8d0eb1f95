package clov;

import android.view.View;

import com.miletix.filesgo.App;

/**
 * Whether native ads show their dislike button: on unless "dislike.enable" in the cloud file
 * "hulk_ad_dislike.prop" is 0.
 */
public class AdDislikeConfig {

    public static int getDislikeVisibility() {
        int enabled = AdFrequencyConfig.getInt(App.app.getApplication(), "hulk_ad_dislike.prop", "dislike.enable", 1);
        return enabled == 1 ? View.VISIBLE : View.GONE;
    }
}
