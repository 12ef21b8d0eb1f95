package clov;

import android.content.Context;

/**
 * Native CTA settings. Each getter returns "" when its key is absent.
 */
public class NativeCtaConfig extends PropertyConfig {
    private static volatile NativeCtaConfig instance;
    private NativeCtaConfig(Context appContext) {
        super(appContext, "hulk_native_cta_c.prop");
    }

    public static NativeCtaConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (NativeCtaConfig.class) {
                if (instance == null) {
                    instance = new NativeCtaConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public String getSource(){
        return getString("source", "");
    }

    public String getCtaType(){
        return getString("cta.type", "");
    }

    public String getPid(){
        return getString("c.pid", "");
    }
}
