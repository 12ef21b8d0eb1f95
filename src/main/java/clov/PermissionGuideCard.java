package clov;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renbetor.studio.cleaner.R;

/**
 * Home-screen card that lists the storage and phone-state permissions with their state and asks
 * for them with one button.
 */
public class PermissionGuideCard extends Dialog {

    public interface CardClickListener {
        void onAllowClick();
    }

    private CardClickListener listener;

    public PermissionGuideCard(Activity activity) {
        super(activity);
        setOwnerActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission_guide_card);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.btn_card_allow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAllowClick();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        refresh();
    }

    public void setListener(CardClickListener listener) {
        this.listener = listener;
    }

    /** Shows the current state of both permissions. */
    public void refresh() {
        TextView storage = findViewById(R.id.tv_card_storage);
        TextView phone = findViewById(R.id.tv_card_phone);
        storage.setText(getContext().getString(R.string.permission_card_storage, state(Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        phone.setText(getContext().getString(R.string.permission_card_phone, state(Manifest.permission.READ_PHONE_STATE)));
    }

    private String state(String permission) {
        boolean granted = ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED;
        return getContext().getString(granted ? R.string.permission_card_granted : R.string.permission_card_denied);
    }
}
