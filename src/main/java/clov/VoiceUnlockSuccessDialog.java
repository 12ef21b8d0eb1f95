/*
 * Shows a centered dialog that closes on its confirm button, a touch outside or back, and only
 * appears while its activity is alive.
 */
package clov;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renbetor.studio.cleaner.R;

public class VoiceUnlockSuccessDialog extends Dialog implements View.OnClickListener {
    private TextView confirmView;

    /**
     * Kept so show can check whether the owning context is still alive.
     */
    private Context context;

    public VoiceUnlockSuccessDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        initViews(context);
        initWindow(context);
    }

    private void initViews(Context context) {

        setContentView(R.layout.layout_dialog_wechat_voice_export_unlock_success);
        // Unlike the export dialogs, this one may be dismissed by touching outside or pressing
        // back.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });


        confirmView = findViewById(R.id.tv_ok);
        confirmView.setOnClickListener(this);
    }

    private void initWindow(Context context) {

        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Screen width less 68 dp; with gravity CENTER this leaves 34 dp on each side.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels - dp2px(context, 68);
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_ok) {
            dismiss();
        }
    }

    @Override
    public void show() {
        if (ActivityHelper.isActivityAlive(context)) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        try {
            // Any throw from closing is swallowed.
            super.dismiss();

        } catch (Throwable tr) {
        }
    }

    public static int dp2px(Context context, float dpValue) {
        // 68 dp at density 2.625 is 178.5, and the added 0.5 rounds it to 179.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
