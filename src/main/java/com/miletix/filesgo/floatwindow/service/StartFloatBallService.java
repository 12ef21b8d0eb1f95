package com.miletix.filesgo.floatwindow.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import clov.AdPreloader;
import clov.DisplayUtils;
import clov.PermissionUtils;

import com.miletix.filesgo.ui.boost.NotificationBoostActivity;
import com.zenlenix.utils.MemoryUtils;

/**
 * The floating ball: a small round overlay at the screen edge that shows how much memory is in
 * use and opens the memory boost when tapped. It runs while the float switch is on and the app may
 * draw over other apps.
 */
public class StartFloatBallService extends Service {

    private static final long REFRESH_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private WindowManager windowManager;
    private TextView ball;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            long total = MemoryUtils.getTotalMemory();
            if (total > 0) {
                ball.setText((int) ((total - MemoryUtils.getAvailableMemory()) * 100 / total) + "%");
            }
            handler.postDelayed(this, REFRESH_MS);
        }
    };

    public static void start(Context context) {
        context.startService(new Intent(context, StartFloatBallService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, StartFloatBallService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!AdPreloader.isFloatBallEnabled(this) || !PermissionUtils.hasOverlayPermission(this)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        if (ball == null) {
            showBall();
        }
        return START_STICKY;
    }

    private void showBall() {
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int size = DisplayUtils.dpToPx(this, 48);
        ball = new TextView(this);
        ball.setGravity(Gravity.CENTER);
        ball.setTextColor(Color.WHITE);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor("#CC1E88E5"));
        ball.setBackground(circle);
        ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StartFloatBallService.this, NotificationBoostActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("key_statistic_constants_from_source", "FloatBall");
                startActivity(intent);
            }
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        windowManager.addView(ball, params);
        handler.post(refresh);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(refresh);
        if (ball != null) {
            windowManager.removeView(ball);
            ball = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
