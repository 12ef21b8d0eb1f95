/*
 * Shows export progress by counting saved-voice events from EventBus, and can merge the saved
 * pieces into one mp3 at the end. setTotal sets the expected count, and show registers the dialog
 * for events. Each event advances the counter, size total and bar, and records the saved path.
 * When the count reaches the total, the dialog reports success or, in merge mode, first merges and
 * deletes the pieces in the background. On success it closes after two seconds and calls the
 * listener with the tag; dismiss unregisters and empties the path list.
 */
package clov;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renbetor.studio.cleaner.R;

import bolts.Continuation;
import bolts.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceExportProgressDialog extends Dialog implements View.OnClickListener {
    protected Activity activity;
    private View contentView;

    private TextView titleText;
    private TextView descText;
    private ProgressBar progressBar;

    /**
     * Expected number of saved events; the finish step fires once doneCount reaches it.
     */
    private int total;
    private int doneCount;
    private long totalBytes;

    /**
     * Paths of saved pieces in arrival order, the input to the merge; emptied on show and dismiss.
     */
    private List<String> pathList = new ArrayList<>();
    boolean mergeMode = false;
    private boolean closeOnFinish = true;
    private ExportFinishListener listener;

    public VoiceExportProgressDialog(Context context) {
        super(context, R.style.dialog);
        initViews(context);
        initWindow(context);
    }

    public VoiceExportProgressDialog(Context context,boolean closeOnFinish) {
        super(context, R.style.dialog);
        this.closeOnFinish = closeOnFinish;
        initViews(context);
        initWindow(context);
    }

    private void initViews(Context context) {
        activity = (Activity) context;
        contentView = View.inflate(activity, R.layout.layout_dialog_wechat_voice_export, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        titleText = findViewById(R.id.tv_title);
        descText = findViewById(R.id.tv_desc);
        progressBar = findViewById(R.id.pb_bar);

    }

    private void initWindow(Context context) {

        Window window = this.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = dp2px(context, 292);
        window.setAttributes(layoutParams);
    }

    /**
     * Call before the first event; it resets the counters, so total 5 shows "0/5  0KB" with an
     * empty bar.
     */
    public void setTotal(int total){
        this.total = total;
        doneCount = 0;
        totalBytes = 0;

        progressBar.setMax(total);
        progressBar.setProgress(0);
        descText.setText("0/" + total + "  0KB");
        titleText.setText(R.string.string_wechat_voice_export_dialog_title);
    }

    public void setMergeMode(boolean mergeMode){
        this.mergeMode = mergeMode;
    }

    @Override
    public void show() {
        if (ActivityHelper.isActivityAlive(activity)) {
            super.show();
            // Registered only while shown, so a dialog never shown receives no events; dismiss
            // undoes this.
            EventBus.getDefault().register(this);
            pathList.clear();
        }
    }

    @Override
    public void dismiss() {
        // Unregistering and clearing run before super.dismiss(), so a throw there skips neither.
        try {
            EventBus.getDefault().unregister(this);
            pathList.clear();
            super.dismiss();
        } catch (Throwable tr) {
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExportEvent(VoiceRecordManager.VoiceSavedEvent event){

        // Marks the saved item, and its group when it has one, with state 101.
        event.voiceItem.checkState = 101;
        if(event.voiceItem.group != null){
            event.voiceItem.group.checkState = 101;
        }


        doneCount++;
        totalBytes += event.voiceItem.size;
        descText.setText(doneCount + "/" + total + "  " + FileSizeFormatter.formatSize(totalBytes));
        // The bar stops at its maximum if more events arrive than total.
        if(doneCount <= total) {
            progressBar.setProgress(doneCount);
        }

        pathList.add(event.voiceItem.filePath);

        // Tag and name come from the event that completes the count, so the merged file is named
        // after the last piece.
        final String tag = event.voiceItem.tag;
        final String displayName = event.voiceItem.displayName;

        // With total 0, the first event already reaches this branch.
        if(doneCount >= total) {

            if(mergeMode) {
                titleText.setText(R.string.string_wechat_voice_export_mergeing);
                // Merge the exported pieces into one mp3 and delete the pieces
                Task.callInBackground(new Callable<Integer>() {
                    @Override
                    public Integer call() throws Exception {
                        try {
                            String voiceDir = VoiceRecordManager.getInstance().voiceDir;
                            String path = voiceDir;
                            if (!TextUtils.isEmpty(tag)) {
                                path += tag + "/";
                            }

                            // Example: voiceDir "/v/", tag "t1" and name "a" give "/v/t1/t1a.mp3";
                            // with an empty tag the result is "/v/a.mp3".
                            path += (TextUtils.isEmpty(tag) ? "" : tag) + displayName + ".mp3";

                            VoiceRecordManager.mergeAudio(pathList, path, true);

                            for (String sPath : pathList) {
                                FileUtils.deleteRecursively(sPath);
                            }

                            // The piece count is returned as the success signal; any throw from
                            // the merge or the deletion returns 0 instead.
                            return pathList.size();

                        } catch (Throwable tr) {
                            tr.printStackTrace();
                        }

                        return 0;
                    }
                }).continueWith(new Continuation<Integer, Object>() {
                    @Override
                    public Object then(Task<Integer> task) throws Exception {

                        // Positive means merge and cleanup finished; the success text stays two
                        // seconds before the dialog closes and the listener runs.
                        if (task.getResult() > 0) {
                            titleText.setText(R.string.string_wechat_voice_export_dialog_only_success);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                    if (listener != null) {
                                        listener.onFinished(tag);
                                    }
                                }
                            }, 2000);

                        } else {

                            String voiceDir = VoiceRecordManager.getInstance().voiceDir;
                            if (!TextUtils.isEmpty(tag)) {
                                // On failure the whole tag folder is removed, nothing is removed
                                // when the tag is empty, and the listener is not called.
                                FileUtils.deleteRecursively(voiceDir + tag + "/");
                            }

                            dismiss();
                            Toast.makeText(activity, R.string.string_wechat_voice_export_fail, Toast.LENGTH_SHORT).show();

                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);

            }else{
                titleText.setText(R.string.string_wechat_voice_export_dialog_only_success);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                        if (listener != null) {
                            listener.onFinished(tag);
                        }
                    }
                }, 2000);
            }
        }


    }

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 292 dp at density 2.625 is 766.5 and becomes 767.
        return (int) (dpValue * scale + 0.5f);
    }

    public void setListener(ExportFinishListener listener) {
        this.listener = listener;
    }

    public interface ExportFinishListener{
        void onFinished(String folderTag);
    }
}
