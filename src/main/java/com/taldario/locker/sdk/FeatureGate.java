package com.taldario.locker.sdk;

import clov.DensityUtils;

/**
 * Whether the lock screen shows ads, and which placement it asks for. No placement is built in:
 * it comes from locker_config.prop.
 */
public class FeatureGate {
    private static final String DEFAULT_PLACEMENT_ID = "";

    /** Off for a user who bought the ad-free right, or when the config turns it off. */
    public static boolean isAdEnabled() {
        return !DensityUtils.isAdFree() && ConfigLoader.getInt("locker.ad.enable", 1) == 1;
    }

    public static String getConfiguredPlacementId() {
        return ConfigLoader.getString("locker.ad_placement_id", "");
    }

    public static String getDefaultPlacementId() {
        return DEFAULT_PLACEMENT_ID;
    }

    public static String getConfiguredBackupPlacementId() {
        return ConfigLoader.getString("locker.ad_backup_placement_id", "");
    }

    public static String getDefaultBackupPlacementId() {
        return DEFAULT_PLACEMENT_ID;
    }
}
