package com.taldario.locker.sdk;

import android.content.Context;

public class DimenUtils {
    public static int dpToPx(Context context, float dp) {
        return clov.DisplayUtils.dpToPx(context, dp);
    }
}
