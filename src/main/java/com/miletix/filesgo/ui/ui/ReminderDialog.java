package com.miletix.filesgo.ui.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.renbetor.studio.cleaner.R;

/**
 * Asks before the clean reminder is turned off: keep it on, or close it.
 */
public class ReminderDialog extends Dialog {

    public interface Listener {
        void onKeep();

        void onClose();
    }

    private Listener listener;

    public ReminderDialog(Activity activity) {
        super(activity);
        setOwnerActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reminder);
        findViewById(R.id.tv_reminder_keep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onKeep();
                }
            }
        });
        findViewById(R.id.tv_reminder_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
