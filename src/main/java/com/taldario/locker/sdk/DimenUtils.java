package com.taldario.locker.sdk;

import android.content.Context;

public class DimenUtils {
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
