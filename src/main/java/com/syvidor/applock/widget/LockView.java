/*
 * Lock screen view that shows either a pattern grid (lockType 1) or a numeric password pad
 * (lockType 2), with a hint text above them. Pattern, password and button events are forwarded to
 * a LockViewCallback. All hint changes go through a Handler: message 1 sets the text, either at
 * once or through a fade-and-slide swap, and message 2 hides it. init runs initViews,
 * setupClickListeners, refreshState and then initAnimators, so the first hint is posted without
 * animation because the animators do not exist yet.
 */
package com.syvidor.applock.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlenix.utils.AnimUtils;
import com.renbetor.studio.cleaner.R;
import com.syvidor.applock.utils.LockPrefs;

import java.util.List;

public class LockView extends RelativeLayout implements View.OnClickListener {

    /**
     * Delay in milliseconds before message 2 hides the hint, used by hideContentTextDelayed.
     */
    private static final long FINISH_HINT_DELAY = 1000;

    private ImageView backButton;
    private ImageView moreButton;

    private TextView changeTypeButton;

    private LockViewCallback callback;//内容回调
    private Context context;

    /**
     * Values other than 1 and 2 are stored by setLockType but change no view, and toggleLockType
     * leaves them as they are.
     */
    private int lockType = 1;//锁屏方式：1 九宫格，2 数字密码

    private PasswordRelative passwordView;//密码锁

    private MaterialLockView patternView;//九宫格

    private boolean finishHintEnabled;//是否有完成提示

    private TextView contentText;//顶部TextView

    /**
     * The no-argument Handler is tied to the looper of the thread that builds the view. Text
     * changes therefore run there later, even when the delay is 0.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The text is stored first so that the fade-out end listener can apply it.
                    // When animated, the old text stays visible until the fade-out ends.
                    pendingContent = (String) msg.obj;
                    if (animateNext) {
                        startTextExit();
                    } else {
                        if (contentText != null) {
                            contentText.setText((String) msg.obj);
                        }
                    }
                    break;
                case 2:
                    // Sent only by hideContentTextDelayed. Starting pattern or password input
                    // removes a pending message 2 and shows the text again.
                    contentText.setVisibility(INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    private int contentTextResId = R.string.applock_lockview_please_input_password;
    private boolean showReset;
    /**
     * Set by each showContentText call and read when message 1 runs, so the most recent call
     * decides whether the swap is animated.
     */
    private boolean animateNext;
    private String pendingContent;
    private ObjectAnimator shakeAnimator;
    private ValueAnimator.AnimatorUpdateListener translationUpdateListener;
    private ValueAnimator slideOutAnimator;
    private ValueAnimator fadeInAnimator;
    private ValueAnimator.AnimatorUpdateListener alphaUpdateListener;
    private ValueAnimator fadeOutAnimator;
    private ValueAnimator slideInAnimator;
    private TextView accountView;
    private TextView titleText;
    /**
     * Guards shakeContentText so that a second call during the 600 ms shake is ignored. It is
     * reset only when the shake ends.
     */
    private boolean animating;

    public LockView(Context context) {
        super(context);
        init(context);
    }

    public LockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        initViews();
        setupClickListeners();
        refreshState();
        initAnimators();
    }

    //仅用于内容区域
    private void startTextExit() {
        // Fade-out and slide-out start together. The new text and the entering animations are
        // triggered from fadeOutAnimator's end listener.
        fadeOutAnimator.start();
        slideOutAnimator.start();
    }

    private void initAnimators() {
        //文字淡出动画
        alphaUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                contentText.setAlpha((float) animation.getAnimatedValue());
            }
        };
        fadeOutAnimator = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(250);
        fadeOutAnimator.setInterpolator(new LinearInterpolator());
        fadeOutAnimator.addUpdateListener(alphaUpdateListener);
        // Once the old text has faded out, the new text is put in place and slid back from the
        // right. For example, translation goes from 0 to -100 while the old text leaves, and then
        // from 200 to 0 while the new text enters, 250 ms each.
        fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                fadeInAnimator.start();
                slideInAnimator.start();
                if (contentText != null) {
                    contentText.setText(pendingContent);
                }
            }
        });

        translationUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                contentText.setTranslationX((float) animation.getAnimatedValue());
            }
        };
        slideOutAnimator = ValueAnimator.ofFloat(0.0f, -100.0f).setDuration(250);
        slideOutAnimator.setInterpolator(new LinearInterpolator());
        slideOutAnimator.addUpdateListener(translationUpdateListener);

        fadeInAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(250);
        fadeInAnimator.setInterpolator(new LinearInterpolator());
        fadeInAnimator.addUpdateListener(alphaUpdateListener);
        fadeInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

        slideInAnimator = ValueAnimator.ofFloat(200.0f, 0.0f).setDuration(250);
        slideInAnimator.setInterpolator(new LinearInterpolator());
        slideInAnimator.addUpdateListener(translationUpdateListener);

    }

    //更新当前view样式
    public void refreshState() {
        // Reapplies view visibility and the switch button's label for the current type before the
        // hint is chosen.
        setLockType(lockType);
        if (lockType == 2) {
            contentTextResId = R.string.applock_lockview_please_input_password;
        } else {
            contentTextResId = R.string.lockview_title_unlock;
        }
        //动画已创建时带动画显示
        if (fadeOutAnimator != null) {
            showContentRes(contentTextResId, 0, true);
        } else {
            showContentRes(contentTextResId, 0, false);
        }
    }

    public void setContentTextResId(int contentTextId) {
        this.contentTextResId = contentTextId;
        updateContentHint();
    }

    public void setShowReset(boolean isShow) {
        this.showReset = isShow;
    }

    public void updateContentHint() {
        // Chooses by the pattern view's visibility instead of lockType. GONE means password mode
        // is showing, as setLockType hides the pattern view only for type 2.
        if (patternView.getVisibility() == View.GONE) {
            contentTextResId = R.string.applock_lockview_please_input_password;
            showContentRes(contentTextResId, 0, false);
        } else {
            contentTextResId = R.string.lockview_title_unlock;
            showContentRes(contentTextResId, 0, false);
        }
    }

    //震动九宫格当前view
    public void shakePatternView() {
        // Created lazily on the first error shake and then reused.
        if (shakeAnimator == null) {
            shakeAnimator = AnimUtils.ofFloat(patternView, TRANSLATION_X, -30.0f, 30.0f, -30.0f, 0.0f);
        }
        // A call made while the shake is running is ignored instead of restarting it.
        if (!shakeAnimator.isRunning()) {
            shakeAnimator.start();
        }
    }

    public void setLockImageViewVisible(boolean is) {
    }

    public void setChangeTypeButtonVisible(boolean visible) {
        if (changeTypeButton != null) {
            // INVISIBLE keeps the button's space in the layout, and clickability follows
            // visibility.
            changeTypeButton.setVisibility(visible ? VISIBLE : INVISIBLE);
            changeTypeButton.setClickable(visible);
        }
    }

    public void setMoreBtnVisible(boolean visible) {
        if (moreButton != null) {
            moreButton.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setActionBarTitleText(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    public void setPatternVisibility(boolean show) {
        // Stealth mode is the inverse of showing the pattern, so passing true turns stealth off.
        patternView.setInStealthMode(!show);
    }

    public void setVibrateMode(boolean vibrateOn) {
        patternView.setTactileFeedbackEnabled(vibrateOn);
    }

    private void initViews() {
        inflate(context, R.layout.activity_applock_password, this);
        accountView = findViewById(R.id.lockview_bg_account);
        patternView = findViewById(R.id.applock_password_pattern_view);
        passwordView = findViewById(R.id.applock_password_password_view);
        backButton = findViewById(R.id.lockview_bg_btn_back);
        moreButton = findViewById(R.id.lockview_bg_btn_more);
        changeTypeButton = findViewById(R.id.applock_password_text_change_type);
        contentText = findViewById(R.id.lockview_content_text);
        titleText = findViewById(R.id.lockview_bg_title_text);
        // Listeners are attached before the password pad is styled. Both steps need the views
        // found just above.
        setupPatternView();
        setupPasswordView();
        //设置密码的样式
        passwordView.setButtonBgRes(R.drawable.selector_applock_keyboard);
        passwordView.setPointBgRes(R.drawable.selector_applock_point);
        passwordView.setTextColor(Color.parseColor("#ffffff"));
    }

    public void setFinishHintEnabled(boolean enabled) {
        finishHintEnabled = enabled;
    }

    //展示账号或隐藏
    public void setAccountVisibility(int visibity) {
        accountView.setVisibility(visibity);
    }

    //设置九宫格样式
    private void setupPatternView() {
        // The initial stealth and vibration settings come from LockPrefs. setPatternVisibility and
        // setVibrateMode can change them later.
        patternView.setInStealthMode(!LockPrefs.isPatternVisible(context));//设置九宫格样式
        patternView.setTactileFeedbackEnabled(LockPrefs.isVibrateEnabled(context));
        patternView.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            @Override
            public void onPatternStart() {
                if (callback != null) {
                    callback.onInputStart();
                }
                // Cancels a pending hide so that the hint stays visible while the user draws.
                messageHandler.removeMessages(2);
                contentText.setVisibility(View.VISIBLE);
                if (finishHintEnabled) {
                    showContentRes(R.string.applock_finish_when_go, 0, false);
                }
                // When both flags are set, updateContentHint posts another message 1, and
                // showContentText removes the pending finish hint first. The default hint
                // therefore wins.
                if (showReset) {
                    updateContentHint();
                }
            }

            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String SimplePattern) {
                if (callback != null) {
                    // The callback receives the number of cells drawn along with the pattern
                    // string.
                    callback.onPatternComplete(pattern.size(), SimplePattern);
                }
            }

            @Override
            public void onPatternCellAdded(List<MaterialLockView.Cell> pattern, String SimplePattern) {

            }


            @Override
            public void onPatternCleared() {

            }


        });
    }

    //设置密码锁监听
    private void setupPasswordView() {
        passwordView.setOnPassInputLinstener(new PasswordRelative.OnPassInputListener() {
            @Override
            public void onInputComplete(String password) {
                super.onInputComplete(password);
                if (callback != null) {
                    callback.onPasswordInput(password);
                }
            }

            @Override
            public void onInputStart() {
                super.onInputStart();
                if (callback != null) {
                    callback.onInputStart();
                }
                if (showReset) {
                    updateContentHint();
                }
                // Same handling as the start of a pattern: any pending hide is cancelled and the
                // hint is shown.
                messageHandler.removeMessages(2);
                contentText.setVisibility(View.VISIBLE);
            }
        });
    }

    public void setLockViewCallback(LockViewCallback callback) {
        this.callback = callback;
    }

    //设置点击事件
    private void setupClickListeners() {
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        accountView.setOnClickListener(this);
        changeTypeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks are told apart by view id. Every branch except the type switch only forwards to
        // the callback when one is set.
        if (id == R.id.lockview_bg_btn_back) {
            if (callback != null) {
                callback.onBackClick();
            }
        } else if (id == R.id.applock_password_text_change_type) {
            toggleLockType();
        } else if (id == R.id.lockview_bg_btn_more) {
            if (callback != null) {
                callback.onMoreClick(moreButton);
            }
        } else if (id == R.id.lockview_bg_account) {
            if (callback != null) {
                callback.onAccountClick();
            }
        }
    }

    private void toggleLockType() {
        int current = getLockType();
        switch (current) {
            case 1:
                // Pattern and password swap. Any other value is left as it was, but the callback,
                // the reset and the refresh below still run.
                setLockType(2);
                break;
            case 2:
                setLockType(1);
                break;
        }
        if (callback != null) {
            callback.onLockTypeChanged();
        }
        // Input already entered in either view is cleared so that it does not carry over to the
        // other mode.
        resetInputViews();
        refreshState();
    }

    //当前锁屏方式
    public int getLockType() {
        return lockType;
    }

    //设置锁屏方式
    public void setLockType(int lockType) {
        this.lockType = lockType;
        switch (lockType) {
            case 1:
                passwordView.setVisibility(GONE);
                patternView.setVisibility(VISIBLE);
                // The button offers the mode that is not showing, so in pattern mode it reads as
                // the switch-to-PIN text followed by " >".
                String changeTypePatternText = context.getString(R.string.applock_lockview_switch_to_pin) + " >";
                changeTypeButton.setText(changeTypePatternText);
                break;
            case 2:
                patternView.setVisibility(GONE);
                passwordView.setVisibility(VISIBLE);
                String changeTypePinText = context.getString(R.string.applock_lockview_switch_to_pattern) + " >";
                changeTypeButton.setText(changeTypePinText);
                break;
        }
    }

    //根据Id显示顶部文字
    public void showContentRes(int textRes, long delay, boolean animated) {
        showContentText(getResources().getString(textRes), delay, animated);
    }

    public void showContentText(String text, long delay, boolean animated) {
        // Stored before the message is queued. A later call made before this message runs replaces
        // both the text and this flag.
        animateNext = animated;
        // Only the newest pending text is kept. An earlier queued text that has not yet been shown
        // is discarded.
        messageHandler.removeMessages(1);
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = text;
        messageHandler.sendMessageDelayed(msg, delay);
    }

    public void setContentTextColor(int color) {
        if (contentText != null) {
            contentText.setTextColor(color);
        }
    }

    public void resetInputViews() {
        if (passwordView != null) {
            passwordView.clearPassword();
        }
        if (patternView != null) {
            patternView.clearPattern();
        }
    }

    public void onInputError() {
        // Both views get their error state whichever one is showing, but only the pattern grid is
        // shaken.
        if (patternView != null) {
            patternView.showWrongPattern();
            shakePatternView();//非正常状态配合震动
        }
        if (passwordView != null) {
            passwordView.showWrongPassword();
        }
    }

    public void hideContentTextDelayed() {
        messageHandler.removeMessages(2);
        // Restarts the 1000 ms countdown on each call, so only the last call hides the text.
        messageHandler.sendEmptyMessageDelayed(2, FINISH_HINT_DELAY);
    }

    public void shakeContentText() {
        if (animating) return;
        animating = true;
        AnimatorSet set = new AnimatorSet();
        // The shake swings by 20, then 10, 5 and 3 pixels to each side and returns to 0, all
        // within the 600 ms set below.
        ObjectAnimator objectAnimator = AnimUtils.ofFloat(contentText, TRANSLATION_X, 0.0f,
                20.0f, -20.0f, 20.0f, -20.0f, 10.0f, -10.0f, 5.0f, -5.0f, 3.0f, -3.0f, 0.0f);
        set.setInterpolator(new LinearInterpolator());
        set.play(objectAnimator);
        set.setDuration(600);
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The guard is cleared and the input views are emptied only when the shake
                // finishes, so the wrong entry stays visible while the text shakes.
                animating = false;
                resetInputViews();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * 密码状态更新的回调
     */
    public interface LockViewCallback {
        /**
         * Implemented by the owner of the view. Every call comes from this view's listeners on the
         * thread that delivers its input events.
         */
        void onBackClick();

        void onPasswordInput(String password);

        void onPatternComplete(int patternLength, String password);

        void onLockTypeChanged();

        void onInputStart();

        void onMoreClick(View view);

        void onAccountClick();
    }
}
