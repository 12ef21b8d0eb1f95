package clov;

/**
 * The uninstall card can be switched off in the cloud file "advance_feature_card.prop"
 * ("uninstall_card" 0); the home screen then loads no app list for it.
 */
public class AppListGuard {

    public static boolean shouldSkip() {
        return AdFrequencyConfig.getInt(AppContextHolder2.getContext(), "advance_feature_card.prop", "uninstall_card", 1) == 0;
    }
}
