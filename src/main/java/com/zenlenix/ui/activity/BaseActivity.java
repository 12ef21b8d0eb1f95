package com.zenlenix.ui.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;


/**
 * Base of the app's screens: window set-up from the hooks below, status-bar helpers and a
 * swipe from the left edge that goes back.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private GestureDetector swipeBackDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (useImmersiveStatusBar()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            setStatusBarColor(Color.TRANSPARENT);
        }
        if (useTransparentNavigationBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (showTitleBar()) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
        if (enableSwipeBack()) {
            final float edge = 24 * getResources().getDisplayMetrics().density;
            swipeBackDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    if (e1 != null && e1.getX() < edge && velocityX > Math.abs(velocityY) && e2.getX() - e1.getX() > edge * 4) {
                        onBackPressed();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackDetector != null && swipeBackDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Whether the window hides the status bar. */
    protected boolean isFullScreen() {
        return false;
    }

    /** Whether the content is laid out under a transparent status bar. */
    protected boolean useImmersiveStatusBar() {
        return false;
    }

    /** Whether the navigation bar is translucent over the content. */
    protected boolean useTransparentNavigationBar() {
        return false;
    }

    /** Whether the theme's title bar, if it has one, is shown. */
    protected boolean showTitleBar() {
        return true;
    }

    /** Whether a swipe from the left edge goes back. */
    protected boolean enableSwipeBack() {
        return true;
    }

    /** Whether the screen slides in from the right. */
    protected boolean enterAnimationEnabled() {
        return false;
    }

    /** Whether the screen slides out to the right on finish. */
    protected boolean exitAnimationEnabled() {
        return false;
    }

    /** Whether the screen may only be used once the user agreed to the policies. */
    protected boolean shouldCheckAgreement() {
        return true;
    }

    /** Whether the splash may be shown over this screen. */
    protected boolean shouldShowSplash() {
        return true;
    }

    /** Whether the screen keeps the kit's default behaviour. */
    protected boolean isDefaultEnabled() {
        return true;
    }

    /** Whether the screen takes part in the app-wide features. */
    public boolean isFeatureSupported() {
        return true;
    }

    /** Whether ads are kept off this screen. */
    protected boolean isAdsDisabled() {
        return false;
    }

    public void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(color);
        }
    }

    /** Dark status-bar icons for a light status bar when light is true. */
    public void setLightStatusBar(boolean light) {
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (light) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }
}
