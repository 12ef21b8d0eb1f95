package clov;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Download progress with a cancel button. setProgress(value, true) reports the value to the
 * listener, and reaching the maximum reports completion once.
 */
public class DbProgressDialog extends Dialog {

    public interface Listener {
        void onCancel();

        void onProgress(long process);

        void onDismiss();

        void onComplete();
    }

    private Listener listener;
    private final ProgressBar progressBar;
    private boolean completed;

    public DbProgressDialog(Context context, String title) {
        super(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        TextView titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setText(title);
        root.addView(titleView);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        root.addView(progressBar);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        root.addView(cancel);
        setContentView(root);
        setCancelable(false);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null && !completed) {
                    listener.onDismiss();
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setMax(int max) {
        progressBar.setMax(max);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setProgress(int progress, boolean notify) {
        setProgress(progress);
        if (progress < progressBar.getMax()) {
            completed = false;
        }
        if (!notify || listener == null) {
            return;
        }
        listener.onProgress(progress);
        if (progress >= progressBar.getMax() && !completed) {
            completed = true;
            listener.onComplete();
        }
    }
}
