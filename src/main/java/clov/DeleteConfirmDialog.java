package clov;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetor.studio.cleaner.R;

/**
 * Asks before files are deleted: an icon, a title with the count, a description, an optional tip
 * that deleted files are gone for good, and cancel / delete buttons. The buttons do not dismiss
 * the dialog; the callback does.
 */
public class DeleteConfirmDialog extends Dialog implements View.OnClickListener {

    public interface Callback {
        void onConfirm();

        void onCancel();

        void onClose();
    }

    private final ImageView iconView;
    private final TextView tipView;
    private Callback callback;

    public DeleteConfirmDialog(Context context, String title, String desc, String cancelText, String okText) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_delete_confirm);
        iconView = findViewById(R.id.delete_dialog_icon);
        tipView = findViewById(R.id.delete_dialog_tip);
        ((TextView) findViewById(R.id.delete_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.delete_dialog_desc)).setText(desc);
        TextView cancelButton = findViewById(R.id.delete_dialog_cancel);
        TextView okButton = findViewById(R.id.delete_dialog_ok);
        cancelButton.setText(cancelText);
        okButton.setText(okText);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        findViewById(R.id.delete_dialog_close).setOnClickListener(this);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setShowTip(boolean show) {
        tipView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (callback == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.delete_dialog_ok) {
            callback.onConfirm();
        } else if (id == R.id.delete_dialog_cancel) {
            callback.onCancel();
        } else if (id == R.id.delete_dialog_close) {
            callback.onClose();
        }
    }
}
