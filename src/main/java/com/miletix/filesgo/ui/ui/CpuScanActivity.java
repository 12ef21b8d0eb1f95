package com.miletix.filesgo.ui.ui;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.view.View;
import android.widget.TextView;

import clov.CpuTempService;
import clov.CpuTempServiceLocator;
import clov.EventTracker;
import clov.HomeNavigator;
import clov.PrefsHelper2;
import clov.TemperatureFormatter;
import clov.CpuTempMonitor;

import com.ads.view.AdCache;
import com.miletix.filesgo.taskmanager.processclear.ProcessRunningInfo;
import com.miletix.filesgo.ui.result.ResultCommonTransitionActivity;
import com.renbetor.studio.cleaner.R;
import com.zenlenix.ui.activity.BaseActivity;

import java.util.List;

/**
 * CPU cooler: shows the CPU temperature, stops the background apps that keep the CPU busy, then
 * opens the transition page (RESULT_TYPE 302, interstitial 705) towards the cooling result. A
 * second run within three minutes finds the CPU already cooled.
 */
public class CpuScanActivity extends BaseActivity implements View.OnClickListener {

    private static final long COOLED_MS = 3 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ObjectAnimator fanAnimator;
    private MemoryBoostHelper boostHelper;
    private String sourceName;
    private float temperature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpu_scan);
        setStatusBarColor(getResources().getColor(R.color.color_main));
        findViewById(R.id.iv_cpu_back).setOnClickListener(this);
        sourceName = getIntent().getStringExtra("key_statistic_constants_from_source");
        temperature = getIntent().getFloatExtra("temp", -1f);
        if (temperature <= 0) {
            temperature = readTemperature();
        }
        ((TextView) findViewById(R.id.tv_cpu_temp)).setText(
                TemperatureFormatter.formatConvertedInteger(this, temperature, 1));

        View fan = findViewById(R.id.iv_cpu_fan);
        fanAnimator = ObjectAnimator.ofFloat(fan, View.ROTATION, 0f, 360f);
        fanAnimator.setDuration(800);
        fanAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        fanAnimator.start();

        AdCache.getInstance().loadInterstitialAd(705, getApplicationContext(), "CpuCooler", null);
        EventTracker.logEvent("CPUanimation", "page", sourceName);

        long lastCool = PrefsHelper2.getLong(this, "key_cpu_cool_time", 0L);
        if (System.currentTimeMillis() - lastCool < COOLED_MS) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openResultPage(getString(R.string.string_optimized), null);
                }
            }, 1500);
            return;
        }
        boostHelper = new MemoryBoostHelper(getApplicationContext(), "cpu", new MemoryBoostHelper.Callback() {
            @Override
            public void onProcessListLoaded(List<ProcessRunningInfo> list) {
            }

            @Override
            public void onBoostComplete(long freeRam, int processCount, List<ProcessRunningInfo> runningProcessList) {
                PrefsHelper2.putLong(getApplicationContext(), "key_cpu_cool_time", System.currentTimeMillis());
                if (processCount > 0) {
                    openResultPage(TemperatureFormatter.formatConvertedInteger(getApplicationContext(), temperature, 1),
                            getResources().getQuantityString(R.plurals.x_apps_boosted, processCount, processCount));
                } else {
                    openResultPage(getString(R.string.string_optimized), null);
                }
            }

            @Override
            public void onMemoryChanged(long addJunkMemory) {
            }

            @Override
            public void onNonStoppedList(List<String> nonStoppedList) {
            }
        });
        boostHelper.startBoost(false);
    }

    /** The CPU temperature from the temperature service, else read here, in ℃. */
    private float readTemperature() {
        CpuTempService service = CpuTempServiceLocator.getCpuTempService(this);
        if (service != null) {
            try {
                float value = service.getTemperature();
                if (value > 0) {
                    return value;
                }
            } catch (RemoteException e) {
                // Falls back to reading the sensors here, below.
            }
        }
        return new CpuTempMonitor(this).getTemperature();
    }

    private void openResultPage(String title, String summary) {
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, ResultCommonTransitionActivity.class);
        intent.putExtra("commontransition_title_text", getString(R.string.cpu_cooler));
        intent.putExtra("commontransition_bottomtitle_text", title);
        intent.putExtra("commontransition_bottomcontent_text", summary);
        intent.putExtra("key_statistic_constants_from_source", sourceName);
        intent.putExtra("RESULT_TYPE", 302);
        intent.putExtra("AD_INTERACTION_TYPE", 705);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (isTaskRoot()) {
            HomeNavigator.openHome(this, -1);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        fanAnimator.cancel();
    }
}
