package com.zenlenix.permissionguide;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * The guide card shown as an overlay above the settings page that PermissionGuideLauncher opened.
 * It reads the same extras as SecurityPermissionGuideActivity and goes away when closed, when its
 * animation ends, after 8 s, or on dismiss().
 */
public class PermissionGuideRequest {

    private final WindowManager windowManager;
    private final PermissionGuideCard card;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean attached;

    public PermissionGuideRequest(Activity activity, Bundle extras) {
        Context app = activity.getApplicationContext();
        windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        card = new PermissionGuideCard(app);
        card.setTitle(extras.getString("title"));
        card.setDesc(extras.getString("desc"));
        card.setContent(extras.getString("content"));
        card.setBottomClickTitle(extras.getString("bottom_click_title"));
        card.setBottomClickDesc(extras.getString("bottom_click_desc"));
        card.setBottomSwitchTitle(extras.getString("bottom_switch_title"));
        card.setBottomSwitchDesc(extras.getString("bottom_switch_desc"));
        card.setBottomClickIconRes(extras.getInt("bottom_click_icon", -1));
        card.setBottomSwitchIconRes(extras.getInt("bottom_switch_icon", -1));
        card.init(extras.getInt("type", 0));
        card.setIsActivity(false);
        card.setAnimPlayCount(2);
        card.setCallback(new PermissionGuideCard.CardCallback() {
            @Override
            public void onClose() {
                dismiss();
            }

            @Override
            public void onFinish() {
                dismiss();
            }
        });
        // Shown once the settings page is in front, as the activity route does.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                show();
            }
        }, 600);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 8600);
    }

    private void show() {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.y = 50;
        try {
            windowManager.addView(card, lp);
            attached = true;
            card.startAnimation();
        } catch (Exception e) {
            attached = false;
        }
    }

    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        if (attached) {
            attached = false;
            card.release();
            try {
                windowManager.removeView(card);
            } catch (Exception e) {
                // already gone with its window
            }
        }
    }
}
