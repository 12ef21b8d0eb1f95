package clov;

import android.content.Context;

/** Whether app rows show name and size; on unless "app_row_detail" in the cloud "config.prop" is 0. */
public class AppDetailConfig {

    public static boolean isDetailVisible(Context context) {
        return AdFrequencyConfig.getInt(context, "config.prop", "app_row_detail", 1) == 1;
    }
}
