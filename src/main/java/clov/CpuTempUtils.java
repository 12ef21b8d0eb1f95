package clov;

import android.content.Context;

public class CpuTempUtils {

    // Maps a CPU temperature to a level using the stored high and overheat pivots
    public static int getCpuTempLevel(Context context, float temp) {
        // The defaults are 48 and 56 when nothing is stored. If high is not below overheat, level
        // 2 can never be returned.
        float highPivot =  CloudInitializer.getFloat(context, "cpu_shared_prefs", "sp_key_cpu_temp_high_pivot", 48);
        float overheatPivot = CloudInitializer.getFloat(context, "cpu_shared_prefs", "sp_key_cpu_temp_overheat_pivot", 56);

        // With the defaults: 0 or below gives 0, 47.9 gives 4, 50 gives 2, and 56 or above gives
        // 1.
        if (temp <= 0)
            return 0;
        else if (temp < highPivot)
            return 4;
        else if (temp < overheatPivot)
            return 2;
        else
            return 1;
    }
}
