package clov;

/** The app-uninstall tool can be switched off in "advance_feature_card.prop" ("app_uninstall" 0). */
public class AppManagerSwitch {

    public static boolean isDisabled() {
        return AdFrequencyConfig.getInt(AppContextHolder2.getContext(), "advance_feature_card.prop", "app_uninstall", 1) == 0;
    }
}
