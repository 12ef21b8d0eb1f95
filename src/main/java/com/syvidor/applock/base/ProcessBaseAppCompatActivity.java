/*
 * Base activity that adds slide transitions and reports its lifecycle. Creation and destruction go
 * to ActivityRecorder, and start and stop go to KeepAliveManager. On each creation it also stores
 * the current time under "sp_key_last_visit_time" through a handler on the BackgroundLooper
 * looper. That handler is created in onCreate, and its queue is cleared in onDestroy.
 */
package com.syvidor.applock.base;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenlenix.ui.activity.BaseActivity;
import com.zenlenix.utils.BackgroundLooper;
import com.renbetor.studio.cleaner.R;
import com.syvidor.applock.utils.ActivityRecorder;
import com.syvidor.applock.utils.ClassUtils;
import com.syvidor.keepalive.KeepAliveManager;

public abstract class ProcessBaseAppCompatActivity extends BaseActivity {

    /**
     * 当前activity是否使用默认的左右滑动切换Activity的动画
     *
     * @return true 开启，false 关闭
     */
    @Override
    protected boolean enterAnimationEnabled() {
        return true;
    }


    /**
     * 当前activity的finish()是否使用默认的左右滑动切换Activity的动画
     *
     * @return true 开启，false 关闭
     */
    @Override
    protected boolean exitAnimationEnabled() {
        return true;
    }

    /**
     * Created in onCreate, so it is null until then. onDestroy checks for null before clearing it.
     */
    private Handler handler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (enterAnimationEnabled()) {
            // The transition is set before super.onCreate so that it replaces the default
            // transition for this launch. Subclasses turn it off by overriding
            // enterAnimationEnabled.
            overridePendingTransition(R.anim.slide_right_in, R.anim.no_slide);
        }
        super.onCreate(savedInstanceState);
        // The class is identified by its simple name plus the class hash code. onDestroy reports
        // the same pair, so the two records can be matched.
        ActivityRecorder.onActivityCreated(ClassUtils.classOf(this).getSimpleName(), ClassUtils.classOf(this).hashCode());
        // The handler is bound to the looper returned by BackgroundLooper.get(), so the preference
        // write runs on that looper's thread.
        handler = new Handler(BackgroundLooper.get()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 100) {
                    //记录最后访问时间
                    clov.PrefsHelper2.putLong(getApplicationContext(), "sp_key_last_visit_time", System.currentTimeMillis());
                    // Drops any further queued message 100, so several sends collapse into one
                    // write.
                    removeMessages(100);
                }
            }
        };
        handler.sendEmptyMessage(100);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRecorder.onActivityDestroyed(ClassUtils.classOf(this).getSimpleName(), ClassUtils.classOf(this).hashCode(), getPackageName());
        if (handler != null) {
            // Clearing every callback and message keeps a pending time write from running after
            // the activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Here the activity instance's own hashCode identifies it, unlike the class hash that
        // ActivityRecorder receives.
        KeepAliveManager.onActivityStart(getApplicationContext(), hashCode());
    }

    @Override
    protected void onStop() {
        super.onStop();
        KeepAliveManager.onActivityStop(getApplicationContext(), hashCode());
    }


    @Override
    public void finish() {
        super.finish();
        if (exitAnimationEnabled()) {
            // Called after super.finish because overridePendingTransition applies to the
            // transition just requested.
            overridePendingTransition(R.anim.no_slide, R.anim.slide_right_out);
        }
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        // Every name is resolved through the application context instead of this activity's
        // context.
        return getApplicationContext().getSharedPreferences(name, mode);
    }

}
