package com.zenlenix.utils;

import android.content.Context;

import clov.BatteryStatus;

/** The battery's state from the sticky battery broadcast. */
public final class BatteryUtils {

    private BatteryUtils() {
    }

    public static class BatteryInfo {
        /** Charge in percent, -1 when unknown. */
        public int level = -1;
        public boolean charging;
    }

    public static BatteryInfo getBatteryInfo(Context context) {
        BatteryStatus status = BatteryStatus.get(context);
        BatteryInfo info = new BatteryInfo();
        info.level = status.level;
        info.charging = status.charging;
        return info;
    }
}
