/*
 * Shows a non-cancelable loading dialog with a looping animation and a percentage that climbs on a
 * timer rather than from real work. show() restarts the count and the handler reschedules itself
 * once a second. dismiss() freezes the text at 100% and closes the dialog a second later. The
 * dismiss listener set in initViews then clears pending ticks and stops the animation.
 */
package clov;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.renbetor.studio.cleaner.R;

public class ScanLoadingDialog extends Dialog {
    private TextView progressText;
    private LottieAnimationView animationView;

    private Context context;

    /**
     * Shared by show(), which resets it, and the handler, which adds each message's step to it.
     */
    private int progress = 0;

    // Advances the progress by 10 up to 90, then by 1 until it stops at 99
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Returning without rescheduling ends the tick chain for good.
            if(progressText == null){
                return;
            }
            Integer addValue = (Integer)msg.obj;
            // Trace from show(): 10 arrives at once, then 20 to 90 at one-second gaps, so 90%
            // shows after 8 s. Then 91 to 99 follow one per second, and 99% lands at 17 s with
            // nothing more scheduled.
            progress += addValue;
            if(progress <= 90){
                progressText.setText(progress + "%");
                if(progress < 90){
                    progressHandler.sendMessageDelayed(progressHandler.obtainMessage(0, 10), 1000);
                }else{
                    progressHandler.sendMessageDelayed(progressHandler.obtainMessage(0, 1), 1000);
                }

            }else if(progress <= 99){
                progressText.setText(progress + "%");
                if(progress < 99){
                    progressHandler.sendMessageDelayed(progressHandler.obtainMessage(0, 1), 1000);
                }
            }
        }
    };

    public ScanLoadingDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.layout_main_scan_loading_dialog);
        animationView = findViewById(R.id.loading_view);
        progressText = findViewById(R.id.tv_progress);

        Window window = this.getWindow();
        if (window == null) {
            // Returning here also skips the cancel settings and the dismiss listener below.
            return;
        }
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        this.getWindow().getWindowManager().getDefaultDisplay();
        
        // Only the width is set, from a dimension resource; the height stays as the window gives
        // it.
        layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.qb_px_115);
        
        window.setAttributes(layoutParams);

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs after the real dismiss and drops any queued ticks or callbacks, so the text
                // cannot change once the dialog is gone.
                if (progressHandler != null) {
                    progressHandler.removeMessages(0);
                    progressHandler.removeCallbacksAndMessages(null);
                }
                stopAnimation();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        startAnimation();
        if(progressHandler != null){
            // Resetting here lets a reused dialog start again from 10% rather than continue from
            // its last value.
            progress = 0;
            progressHandler.sendMessage(progressHandler.obtainMessage(0, 10));
        }
    }

    private void startAnimation() {
        if (animationView != null) {
            animationView.playAnimation();
        }
    }

    private void stopAnimation() {
        if (animationView != null) {
            animationView.cancelAnimation();
            animationView.removeAllAnimatorListeners();
            animationView.clearAnimation();
        }
    }

    @Override
    public void dismiss() {
        // Pending ticks are dropped first so the 100% written next is not overwritten before the
        // delayed close.
        progressHandler.removeMessages(0);
        progressText.setText("100%");
        progressHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                try {
                    // The real dismiss is skipped while the activity is finishing, and any throw
                    // from the cast or the dismiss is swallowed.
                    if (context != null && !((Activity) context).isFinishing()) {
                        ScanLoadingDialog.super.dismiss();
                    }
                } catch (Throwable e) {

                }
            }
        }, 1000);
    }
}
