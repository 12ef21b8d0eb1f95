package clov;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, up to two lines of text and up to two buttons; absent texts hide their
 * view.
 */
public class MessageDialog extends Dialog {

    public interface Listener {
        void onNegative();

        void onPositive();

        void onDismiss();
    }

    private Listener listener;
    private final TextView titleView;
    private final TextView messageView;
    private final TextView extraView;

    public MessageDialog(Context context, String title, String message, String extra,
                         String negativeText, String positiveText) {
        super(context);
        int pad = DisplayUtils.dpToPx(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        titleView = addText(root, title, 18);
        messageView = addText(root, message, 15);
        extraView = addText(root, extra, 15);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        root.addView(buttons);
        addButton(buttons, negativeText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNegative();
                }
            }
        });
        addButton(buttons, positiveText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositive();
                }
            }
        });
        setContentView(root);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    private TextView addText(LinearLayout root, String text, int sp) {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setPadding(0, 0, 0, sp);
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        root.addView(view);
        return view;
    }

    private void addButton(LinearLayout bar, String text, View.OnClickListener click) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(click);
        bar.addView(button);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The message's text size in sp.
     */
    public void setStyle(int textSizeSp) {
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        extraView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
    }
}
