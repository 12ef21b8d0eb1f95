package com.valdeza.view;

import android.content.Context;
import android.widget.Toast;

/**
 * A short note over whatever is on screen, such as the root freezing tip.
 */
public class RootTipsWindow {
    private final Context context;
    private Toast toast;

    public RootTipsWindow(Context context) {
        this.context = context;
    }

    public void show(String text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.show();
    }
}
