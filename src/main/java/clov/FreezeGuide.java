package clov;

import android.content.Context;

/**
 * Decides how the battery saver stops the chosen apps: with the accessibility service when it
 * can, after asking the user to switch it on when it is off.
 */
public class FreezeGuide {
    public interface Callback {
        void onRequestAccessibility();

        void onFreeze();
    }

    private final Context context;
    private final String tag;
    private Callback callback;
    private boolean enabled;

    public FreezeGuide(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Apps will be force-stopped through the accessibility service. */
    public boolean isFreezeMode() {
        return enabled && FreezeChecker.canFreeze(context);
    }

    /** Asks for the accessibility service first when the guide is on and the service is off. */
    public void show() {
        if (callback == null) {
            return;
        }
        if (enabled && AccessibilityHelper.isSupported() && !AccessibilityHelper.isEnabled(context)) {
            EventTracker.logEvent("Freeze", tag, "RequestAccessibility");
            callback.onRequestAccessibility();
        } else {
            callback.onFreeze();
        }
    }
}
