/*
 * Shows the CPU cooling result with a 60-second countdown that survives closing and reopening the
 * page. A Timer ticks every second on a background thread and posts message 101 to tickHandler on
 * the main thread, which updates the text and stops the timer at zero. Static fields hold the
 * start time, the last tick and the close time, so a page reopened within 60 s of the start
 * resumes with the remaining time reduced by the time it was closed. When the incoming title is
 * the optimized string, the countdown is skipped and the dropped-temperature summary is shown at
 * once.
 */
package com.miletix.filesgo.ui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import clov.DensityUtils;
import clov.EventTracker;

import com.miletix.filesgo.ui.result.CommonResultActivity;
import com.renbetor.studio.cleaner.R;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class CpuCoolResultNewActivity extends CommonResultActivity {
    /**
     * Shared across instances: savedcountdown is the last ticked value, lasttime the countdown
     * start, currenT the close time and restart whether that close was already stamped.
     */
    private static int savedcountdown;
    private String bottomTitle;
    private static long lasttime; // 上次打开的时间。
    private static boolean restart;
    private static long currenT;
    private Timer timer;
    /**
     * Remaining ms; written by the timer thread under the activity lock, which is also taken when
     * the handler zeroes it.
     */
    private volatile int countdown = 60000;

    @Override
    protected int getResultType() {
        return 302;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.logEvent("Result Page", "Cpu Cooler", null);
        EventTracker.logEvent("CPUresult", "page", null);
    }

    @Override
    public void initViews() {
        titleText.setPadding(0, DensityUtils.dp2px(getApplicationContext(), 4f), 0, DensityUtils.dp2px(getApplicationContext(), 4f));
        titleText.setText(bottomTitle);
        // Window is measured from the first start, since this branch keeps lasttime. Example:
        // 40000 ms left at close, reopened 15 s later gives 25000.
        if (System.currentTimeMillis() - lasttime < 60000) { // 返回当前如果小于1分钟
            countdown = (int) (savedcountdown - (System.currentTimeMillis() - currenT));
            restart = false;
            startContentAnimation();
        } else if (bottomTitle.equals(getString(R.string.string_optimized))) {
            countdown = 0;
            lasttime = 0;
            savedcountdown = 0;
            contentText.setText(getString(R.string.cpu_temperature_dropped_summary));
        } else {
            // A fresh run stamps its start; countdown keeps its initial 60000.
            lasttime = System.currentTimeMillis();
            restart = false;
            startContentAnimation();
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Reads the activity's own intent extras rather than the passed-in intent, which is only
        // checked for null.
        bottomTitle = getIntent().getExtras().getString("commontransition_bottomtitle_text");
    }

    public void startContentAnimation() {
        contentText.setText(String.format(Locale.US, getString(R.string.string_cpu_result_drop), "", getString(R.string.string_cpu_temp_drop), countdown / 1000));

        // With delay 0 the first tick runs at once, so a resumed 25000 shows 25 and immediately
        // 24.
        this.timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 101;
                synchronized (CpuCoolResultNewActivity.this) {
                    countdown = countdown - 1000;
                    message.obj = countdown;
                }
                tickHandler.sendMessage(message);
            }
        };

        this.timer = new Timer();
        this.timer.schedule(timerTask, 0, 1000);
    }

    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, so text
     * updates from ticks run on the main thread.
     */
    private Handler tickHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    int i = (Integer) msg.obj;
                    savedcountdown = i;
                    // At zero the timer stops and all static state is cleared, so the next open
                    // starts fresh or shows the summary.
                    if (i <= 0) {
                        synchronized (CpuCoolResultNewActivity.this) {
                            timer.cancel();
                            countdown = 0;
                        }
                        savedcountdown = 0;
                        lasttime = 0;
                        currenT = 0;
                        restart = false;
                        contentText.setText(getString(R.string.cpu_temperature_dropped_summary));
                    } else {

                        contentText.setText(String.format(Locale.US, getString(R.string.string_cpu_result_drop), "", getString(R.string.string_cpu_temp_drop), i / 1000));
                    }
                    break;
            }
        }

    };
    private TimerTask timerTask;

    /**
     * Cancels and drops both the timer and its task; the null checks make repeated calls harmless.
     */
    public void openCpuCooler() {
        if (timer != null) {
            this.timer.cancel();
            this.timer = null;
        }

        if (this.timerTask != null) {
            this.timerTask.cancel();
            this.timerTask = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Records the close time once per opened page of an unfinished countdown. The restart flag
        // is cleared when a page resumes, so each close stamps the time of its saved countdown.
        if (countdown != 0 && !restart) {
            restart = true;
            currenT = System.currentTimeMillis();
        }
        // Stopping the timer and then removing queued ticks keeps any late message from writing to
        // views after destroy.
        openCpuCooler();
        tickHandler.removeCallbacksAndMessages(null);
    }

}
