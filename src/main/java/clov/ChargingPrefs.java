package clov;

import android.content.Context;

public class ChargingPrefs {
  // Falls back to the global config when the user has not chosen yet.
  public static boolean isChargingEnabled(Context context) {
    boolean enabled;
    int stored = PrefsHelper2.getInt(context, "mod_charg", "lw_sp_w_daily", -1);
    // -1 means never set.
    if (stored == -1) {
      enabled = AdConfigReader.getInt(context, "notification_scene_global.prop", "weather_op", 1) == 1;
      return enabled;
    }
    // Any stored value other than 1 means off.
    enabled = stored == 1;
    return enabled;
  }

  public static void setChargingEnabled(Context context, boolean enabled) {
    // Once this has been written, the global config default no longer applies.
    PrefsHelper2.putInt(context, "mod_charg", "lw_sp_w_daily", enabled ? 1 : 0);
  }
}
