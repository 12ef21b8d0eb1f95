/*
 * Shows a PermissionGuideCard at the bottom-right of a tinted FrameLayout that fills the window,
 * configured from the extras PermissionGuideLauncher builds. start() launches the activity 600 ms
 * after it is called. onCreate reads the extras, builds and attaches the card, then schedules a
 * finish after 8 seconds. The activity closes when the card reports close or finish, when the
 * tinted area is tapped, or when the timer fires. The card animates while the activity is resumed
 * and is released in onDestroy.
 */
package com.zenlenix.permissionguide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renbetor.studio.cleaner.R;

public class SecurityPermissionGuideActivity extends Activity { // vivo 特殊处理
    /**
     * Created in the constructor so scheduleAutoDismiss can post on it and onDestroy can clear it.
     */
    private Handler handler;
    private String title;
    private String desc;
    private String content;
    private int permissionType;
    private String bottomClickTitle;
    private String bottomClickDesc;
    private String bottomSwitchTitle;
    private String bottomSwitchDesc;
    private int bottomClickIconRes;
    private int bottomSwitchIconRes;

    private PermissionGuideCard guideCard; // 前端权限引导卡片
    /**
     * Becomes true once setupCard has configured the card, and gates the animation start in
     * onResume.
     */
    private boolean cardAttached = false; // 卡片是否已经创建

    public static void start(final Context context, final Bundle extras) {
        if(context == null) {
            return;
        }
        // This Handler binds to the calling thread's Looper, so start must be called from a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, SecurityPermissionGuideActivity.class);
                if(!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 非Activity的Context需要新的task
                }
                intent.putExtras(extras);
                context.startActivity(intent);
            }
        }, 600);
    }

    public SecurityPermissionGuideActivity() {
        handler = new Handler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readIntent();
        // readIntent must run first, because setupCard reads the fields it fills.
        setupCard();

        scheduleAutoDismiss();
    }

    private void setupCard() {
        guideCard = new PermissionGuideCard(this);
        // The title is set even when null; the optional strings below are passed only when
        // non-empty.
        guideCard.setTitle(title);
        if(!TextUtils.isEmpty(desc)) {
            guideCard.setDesc(desc);
        }
        if(!TextUtils.isEmpty(content)) {
            guideCard.setContent(content);
        }
        if(!TextUtils.isEmpty(bottomClickTitle)) {
            guideCard.setBottomClickTitle(bottomClickTitle);
        }
        if(!TextUtils.isEmpty(bottomClickDesc)) {
            guideCard.setBottomClickDesc(bottomClickDesc);
        }
        if(!TextUtils.isEmpty(bottomSwitchTitle)) {
            guideCard.setBottomSwitchTitle(bottomSwitchTitle);
        }
        if(!TextUtils.isEmpty(bottomSwitchDesc)) {
            guideCard.setBottomSwitchDesc(bottomSwitchDesc);
        }
        // -1 is readIntent's marker for an icon that was not supplied.
        if(bottomClickIconRes != -1) {
            guideCard.setBottomClickIconRes(bottomClickIconRes);
        }
        if(bottomSwitchIconRes != -1) {
            guideCard.setBottomSwitchIconRes(bottomSwitchIconRes);
        }

        // Receives the "type" extra, or 0 when it is absent.
        guideCard.init(permissionType);
        guideCard.setIsActivity(true);
        guideCard.setAnimPlayCount(1);
        guideCard.setCallback(new PermissionGuideCard.CardCallback() {
            @Override
            public void onClose() {
                finish();
            }

            @Override
            public void onFinish() {
                finish();
            }
        });

        cardAttached = true;

        FrameLayout rootView = new FrameLayout(this);
        rootView.setBackgroundColor(getResources().getColor(R.color.permission_bg));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The card sits 50 px from the bottom and right edges; these margins are raw pixels, not
        // dp.
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.rightMargin = 50;
        params.bottomMargin = 50;

        // Tapping the tinted area around the card closes the activity.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rootView.addView(guideCard, params);
        setContentView(rootView);
    }

    private void scheduleAutoDismiss() {
        // Finishes after 8000 ms even without user action; onDestroy removes this runnable if the
        // activity closes first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 8000);
    }

    private void readIntent() {
        Intent intent = getIntent();
        if(intent == null) {
            return;
        }
        bottomClickTitle = intent.getStringExtra("bottom_click_title");
        bottomClickDesc = intent.getStringExtra("bottom_click_desc");
        // Missing string extras read as null and the type as 0.
        bottomClickIconRes = intent.getIntExtra("bottom_click_icon", -1);
        bottomSwitchTitle = intent.getStringExtra("bottom_switch_title");
        bottomSwitchDesc = intent.getStringExtra("bottom_switch_desc");
        bottomSwitchIconRes = intent.getIntExtra("bottom_switch_icon", -1);
        title = intent.getStringExtra("title");
        desc = intent.getStringExtra("desc");
        content = intent.getStringExtra("content");
        permissionType = intent.getIntExtra("type", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(cardAttached && guideCard != null) {
            // Restarts the card animation each time the activity returns to the foreground;
            // onPause pauses it.
            guideCard.startAnimation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(guideCard != null) {
            guideCard.pauseAnimation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(guideCard != null) {
            guideCard.release();
            guideCard = null;
        }

        // Clearing the handler removes the pending auto-dismiss so it cannot call finish on a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }
}
