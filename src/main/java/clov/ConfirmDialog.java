/*
 * Two-button confirmation dialog. The constructor inflates a fixed layout, the caller can then set
 * the message and both button texts, and each button tap is forwarded to one
 * ConfirmDialogListener. The dialog does not close itself on a tap, so dismissing is up to the
 * listener.
 */
package clov;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renbetor.studio.cleaner.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private TextView negativeButton;
    private TextView positiveButton;
    private TextView contentView;
    private ConfirmDialogListener listener;
    protected Context context;

    public ConfirmDialog(Context context) {
        super(context, R.style.dialog);
        // Views are looked up here, so the setters below work right after construction, before
        // show() is called.
        this.init(context);
    }

    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        this.context = context;
        this.setContentView(R.layout.regular_dialog);
        this.negativeButton = this.findViewById(R.id.dialog_btn_negative);
        this.positiveButton = this.findViewById(R.id.dialog_btn_positive);
        this.contentView = this.findViewById(R.id.dialog_content);
        this.negativeButton.setOnClickListener(this);
        this.positiveButton.setOnClickListener(this);

    }

    /**
     * Dispatches by view id; a tap is ignored when no listener is set.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_btn_negative) {
            if (this.listener != null) {
                this.listener.onNegativeClick();
            }

        } else if (id == R.id.dialog_btn_positive) {
            if (this.listener != null) {
                this.listener.onPositiveClick();
            }

        }
    }

    public void setContent(CharSequence content) {
        if (this.contentView != null) {
            this.contentView.setText(content);
        }

    }

    public void setNegativeText(String text) {
        if (this.negativeButton != null) {
            this.negativeButton.setText(text);
        }

    }

    public void setPositiveText(String text) {
        if (this.positiveButton != null) {
            this.positiveButton.setText(text);
        }

    }

    /**
     * Each callback fires on every tap of its button, so a listener that leaves the dialog open
     * can be called repeatedly.
     */
    public interface ConfirmDialogListener {
        void onPositiveClick();

        void onNegativeClick();
    }
}
