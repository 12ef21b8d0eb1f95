/*
 * Shows a confirm/cancel dialog from a fixed layout and passes the user's choice to a
 * ConfirmListener. The constructor wires the close icon and both buttons to this dialog's own
 * onClick, so setListener and setDescription can be called at any time after construction. The
 * close icon always dismisses. The cancel and confirm buttons call the listener first and then
 * dismiss.
 */
package com.taldario.locker.sdk;

import com.renbetor.studio.cleaner.R;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    public ImageView closeButton;
    public TextView sureButton;
    public Context context;
    public TextView cancelButton;
    public TextView descView;
    public ConfirmListener listener;

    public ConfirmDialog(Context context) {
        super(context, R.style.dialog);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        setContentView(R.layout.setting_confirm_dialog);
        closeButton = findViewById(R.id.dialog_close);
        descView = findViewById(R.id.dialog_desc_one);
        cancelButton = findViewById(R.id.dialog_btn_cancel);
        sureButton = findViewById(R.id.dialog_btn_sure);
        closeButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void setDescription(String des) {
        // The description view comes from findViewById, so it is null if the layout has no view
        // with that id. In that case the text is silently dropped.
        if (descView != null) {
            descView.setText(des);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close dismisses even when no listener has been set.
        if (id == R.id.dialog_close) {
            dismiss();
        } else if (id == R.id.dialog_btn_cancel) {
            // With no listener set, cancel and confirm do nothing and the dialog stays open.
            if (listener != null) {
                listener.onCancel();
                dismiss();
            }
        } else if (id == R.id.dialog_btn_sure) {
            if (listener != null) {
                listener.onConfirm();
                dismiss();
            }
        }
    }


    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
