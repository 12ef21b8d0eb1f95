package com.taldario.locker.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The charging lock screen: a pager whose first page is empty and whose second is ChargingView.
 * Swiping to the empty page unlocks and closes it. ScreenReceiver starts it on unlock of the device.
 */
public class ScreenSaverActivity extends Activity {

    public static volatile ScreenSaverActivity instance;
    private static volatile boolean showing = false;

    /** Set when the user opened something from the lock screen (an ad or a tile): it then closes. */
    public boolean interacted = false;

    private final List<LockerBaseView> pages = new ArrayList<>();
    private boolean unlocked = false;

    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean on = Intent.ACTION_SCREEN_ON.equals(intent.getAction());
            for (LockerBaseView page : pages) {
                if (on) {
                    page.onScreenOn();
                } else {
                    page.onScreenOff();
                }
            }
        }
    };

    public static void start(Context context, String reason) {
        if (AlarmTracker.isAlarmRinging()) {
            return;
        }
        Intent intent = new Intent(context, ScreenSaverActivity.class);
        intent.putExtra("reason", reason);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    /** The lock screen is in front of the user. */
    public static boolean isShowing() {
        return showing;
    }

    /** The lock screen is up and has not been unlocked yet. */
    public static boolean isLocked() {
        ScreenSaverActivity activity = instance;
        return activity != null && !activity.unlocked && !activity.isFinishing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        pages.add(new LockerBaseView(this));
        pages.add(new ChargingView(this));
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.rgb(0x10, 0x18, 0x20));
        pager.setAdapter(new ViewListPagerAdapter(pages));
        pager.setCurrentItem(1, false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    unlock();
                }
            }
        });
        setContentView(pager);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, filter);
    }

    private void unlock() {
        unlocked = true;
        for (LockerBaseView page : pages) {
            page.onUnlock();
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showing = true;
        for (LockerBaseView page : pages) {
            page.onVisible();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        showing = false;
        for (LockerBaseView page : pages) {
            page.onHidden();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (interacted) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The lock screen is left by swiping, not by back.
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(screenReceiver);
        for (LockerBaseView page : pages) {
            if (!unlocked) {
                page.onDismiss();
            }
            page.onDestroy();
        }
        if (instance == this) {
            instance = null;
        }
    }
}
