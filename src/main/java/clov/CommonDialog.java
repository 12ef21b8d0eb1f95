package clov;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renbetor.studio.cleaner.R;

/**
 * A dialog on a given layout with a message and cancel / confirm buttons (ids
 * common_dialog_message, common_dialog_cancel, common_dialog_confirm). The buttons only report to
 * the callback; closing is the caller's.
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

    public interface Callback {
        void onCancel(CommonDialog dialog);

        void onConfirm(CommonDialog dialog);
    }

    private final TextView messageView;
    private Callback callback;

    public CommonDialog(Context context, int layoutRes) {
        super(context, R.style.dialog);
        setContentView(layoutRes);
        messageView = findViewById(R.id.common_dialog_message);
        findViewById(R.id.common_dialog_cancel).setOnClickListener(this);
        findViewById(R.id.common_dialog_confirm).setOnClickListener(this);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (callback == null) {
            return;
        }
        if (v.getId() == R.id.common_dialog_cancel) {
            callback.onCancel(this);
        } else if (v.getId() == R.id.common_dialog_confirm) {
            callback.onConfirm(this);
        }
    }
}
