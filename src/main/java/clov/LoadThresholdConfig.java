package clov;

public class LoadThresholdConfig {

    /**
     * Read from d_p.prop. Falls back to 0.5 when the key is absent.
     */
    public static float getLoadThreshold() {
        return AdFrequencyConfig.getFloat(AppContextHolder2.getContext(), "d_p.prop", "n_i_l_t_p", 0.5f);
    }
}
