package clov;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a toast of a fixed duration on the application context.
 */
public class ToastHelper {

    private final Context context;
    private final int duration;

    public ToastHelper(Context context, int duration) {
        this.context = context.getApplicationContext();
        this.duration = duration;
    }

    public void show(String text) {
        Toast.makeText(context, text, duration).show();
    }

    public void show(int resId) {
        Toast.makeText(context, resId, duration).show();
    }
}
