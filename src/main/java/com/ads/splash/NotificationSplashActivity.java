/*
 * Sits between a notification tap and the activity that the notification carries, and either
 * forwards at once or first shows a full-screen splash ad. The ad is requested only when the
 * config switch is on and enough minutes have passed since the last display, which is stored in
 * preferences. A delayed message 257 forwards the user if no ad has been shown by the request
 * timeout. After an ad click, onStop sets pendingJump so that onResume forwards when the user
 * returns. Otherwise, skipping the ad or letting its countdown end forwards directly.
 */
package com.ads.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import clov.AdConfigReader;
import clov.EventTracker;
import clov.PermissionCallbackHelper;
import clov.PrefsHelper2;
import com.renbetor.studio.cleaner.R;

import com.zenlenix.ui.activity.BaseActivity;

import org.lorvaria.mediation.bean.AdSize;
import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.listener.SplashAdListener;
import org.lorvaria.mediation.listener.SplashEventListener;
import org.lorvaria.mediation.loader.model.IAdOrder;
import org.lorvaria.mediation.openapi.ISplashAd;
import org.lorvaria.mediation.openapi.SplashAdOptions;

import solvitix.Ads;

public class NotificationSplashActivity extends BaseActivity implements PermissionCallbackHelper.MessageCallback
{
    @Override
    public boolean enableSwipeBack()
    {
        return false;
    }

    /**
     * Gates all debug logging in this class; it starts false and nothing here changes it.
     */
    private boolean debugEnabled = false;

    private ISplashAd splashAd;
    private PermissionCallbackHelper timeoutHandler = new PermissionCallbackHelper(this);
    /**
     * Fallback request timeout in seconds, used when the config has no value; requestSplashAd
     * converts it to milliseconds.
     */
    private int defaultTimeoutSeconds = 2;
    private String defaultAdId = "YOUR_SPLASH_AD_ID";
    /**
     * Activity to launch when leaving this screen; when it is null the screen simply finishes.
     */
    private Intent notificationIntent = null;
    /**
     * Set once an ad is on screen, so the timeout message no longer forwards.
     */
    private boolean adShown = false;
    /**
     * Minimum interval between ads in milliseconds; it starts at 0 and onCreate replaces it from
     * config.
     */
    private long displayTimeSpan = 0;
    private FrameLayout splashContainer;
    /**
     * Set in onStop after an ad click, meaning the forward waits until the user comes back.
     */
    public boolean pendingJump = false;
    public boolean adClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_check_ads);

        // The config value is in minutes, with the current field value 0 as default; for example,
        // 30 gives 30 * 1000 * 60 = 1,800,000 ms.
        displayTimeSpan = AdConfigReader.getLong(getApplication(), "splash_ads_config.prop", "notification_splash_ad_display_time_span", displayTimeSpan) * 1000L * 60L;
        // A value of 1 enables the ad and any other value forwards immediately; it defaults to
        // enabled.
        int showNotificationAd = AdConfigReader.getInt(getApplication(), "splash_ads_config.prop", "show_notification_splash_ad", 1);
        EventTracker.logPageEvent("Splash Page Guide", "SplashPage", "Notification");
        adClicked = false;
        if (getIntent() != null)
        {
            // The target arrives as a parcelable extra; without it there is nowhere to forward, so
            // the activity just finishes.
            notificationIntent = getIntent().getParcelableExtra("notification_intent_key");
            if (debugEnabled)
            {
                Log.d("NotiSplashActivity", ": getIntent");
            }
            if (notificationIntent != null)
            {
                if (debugEnabled)
                {
                    Log.d("NotiSplashActivity", ": startActivity" + displayTimeSpan);
                }
                //开关是开的，并且间隔时间符合开关就显示广告
                if (showNotificationAd == 1 && System.currentTimeMillis() - getLastDisplayTime() > displayTimeSpan)
                {
                    requestSplashAd();
                } else
                {
                    jumpToNotification();
                }
            } else
            {
                finish();
            }
        } else
        {
            finish();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        //点击广告后返回到界面就完成跳转
        if (pendingJump)
        {
            jumpToNotification();
        } else
        {
            pendingJump = false;
        }
    }

    private void requestSplashAd()
    {
        splashContainer = findViewById(R.id.splash_container);
        // Config seconds are multiplied by 1000; the default of 2 gives 2000 ms, which is used
        // both for the fallback message and as the SDK source timeout.
        long requestTimeout = AdConfigReader.getInt(getApplication(), "splash_ads_config.prop", "splash_ad_request_timeout", defaultTimeoutSeconds) * 1000;
        String keyAdId = AdConfigReader.getString(getApplication(), "splash_ads_config.prop", "splash_ad_id", defaultAdId);
        String adStrategy = AdConfigReader.getString(getApplication(), "splash_ads_config.prop", "key_splash_ad_category_notify", "pls:YOUR_PLS_AD_ID,txs:YOUR_TXS_AD_ID,bds:YOUR_BDS_AD_ID");

        // 超时后若广告仍未展示则直接跳转
        timeoutHandler.sendEmptyMessageDelayed(257, requestTimeout);

        // The same duration is passed on, so the SDK's source timeout matches the fallback message
        // delay.
        loadSplashAd(keyAdId, adStrategy, requestTimeout);
    }

    private void loadSplashAd(String sourceId, String strategy, long timeout)
    {
        if (debugEnabled)
        {
            Log.d("NotiSplashActivity", "请求开屏广告 pid = " + sourceId + "  adStrategy = " + strategy);
        }
        SplashAdOptions splashAdOptions = new SplashAdOptions.Builder(AdSize.TYPE_FULL_SCREEN).setSourceTimeout(timeout).build();
        // The ad is built with the application context rather than this activity, and the field
        // keeps it referenced while it loads.
        splashAd = Ads.getFactory().createSplashAd(getApplicationContext(), sourceId, strategy, splashAdOptions);

        splashAd.setAdListener(new SplashAdListener()
        {
            @Override
            public void onAdLoaded(ISplashAd iWrapperAd, boolean b)
            {
                showAd(iWrapperAd, b);
            }

            @Override
            public void onAdFail(AdErrorCode adErrorCode, IAdOrder adOrder)
            {
                if (debugEnabled)
                {
                    Log.d("NotiSplashActivity", "请求开屏广告失败 errorCode = " + adErrorCode.toString());
                    if (adOrder != null)
                    {
                        Log.d("NotiSplashActivity", "请求开屏广告失败 getUnitId = " + adOrder.getUnitId());
                        Log.d("NotiSplashActivity", "请求开屏广告失败 getAdPlacementId = " + adOrder.getAdPlacementId());
                        Log.d("NotiSplashActivity", "请求开屏广告失败 getSourceType = " + adOrder.getSourceType());
                    }
                }
            }

            @Override
            public void onRealRequest(IAdOrder adOrder)
            {
                if (adOrder != null && debugEnabled)
                {
                    Log.d("NotiSplashActivity", "真正开始请求开屏广告失败 getUnitId = " + adOrder.getUnitId());
                    Log.d("NotiSplashActivity", "真正开始请求开屏广告失败 getAdPlacementId = " + adOrder.getAdPlacementId());
                    Log.d("NotiSplashActivity", "真正开始请求开屏广告失败 getSourceType = " + adOrder.getSourceType());
                }
            }


            // Marks the ad as shown, which cancels the effect of the timeout forward, and records
            // the display time that onCreate's interval check reads on the next launch.
            public void showAd(ISplashAd splashAd, boolean isCache)
            {
                if (debugEnabled)
                {
                    Log.d("NotiSplashActivity", "请求开屏广告成功");
                }
                splashAd.show(splashContainer);
                adShown = true;
                PrefsHelper2.putLong(getApplicationContext(), "key_notification_splash_ads_last_display_time", System.currentTimeMillis());
                splashContainer.setVisibility(View.VISIBLE);

                // The event listener is attached after show(); skipping the ad or the end of its
                // countdown forwards, unless a click has already moved the forward to onResume.
                splashAd.setEventListener(new SplashEventListener()
                {
                    @Override
                    public void onAdClicked()
                    {
                        if (debugEnabled)
                        {
                            Log.e("NotiSplashActivity", "onAdClicked  canJumpImmediately");
                        }
                        // Only records the click; onStop turns it into pendingJump when the ad
                        // opens another screen.
                        adClicked = true;
                    }

                    @Override
                    public void onAdImpressed()
                    {

                    }

                    @Override
                    public void onAdSkip()
                    {
                        if (debugEnabled)
                        {
                            Log.e("NotiSplashActivity", "onAdSkip canJumpImmediately");
                        }

                        // When pendingJump is set, onResume performs the forward, so this check
                        // avoids a second launch of the target.
                        if (!pendingJump)
                        {
                            jumpToNotification();
                        }
                    }

                    @Override
                    public void onAdTimeOver()
                    {
                        adShown = true;
                        if (debugEnabled)
                        {
                            Log.i("NotiSplashActivity", "load splash ad time out");
                        }
                        if (!pendingJump)
                        {
                            jumpToNotification();
                        }
                    }

                });
            }
        });

        splashAd.load();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Leaving the screen after a click, for example to the ad's landing page, arms the
        // deferred forward.
        if (adClicked)
        {
            pendingJump = true;
        }
    }

    @Override
    protected void onDestroy()
    {
        // Removing the pending timeout stops it from calling jumpToNotification after the activity
        // is destroyed.
        timeoutHandler.removeMessages(257);
        super.onDestroy();
    }

    /**
     * Both branches finish, so this screen always closes; the target activity starts first when it
     * is present.
     */
    private void jumpToNotification()
    {
        if (notificationIntent != null)
        {
            startActivity(notificationIntent);
            finish();
        } else
        {
            finish();
        }
    }

    @Override
    public void onHandleMessage(Message msg)
    {
        // 257 is the timeout message posted in requestSplashAd; it forwards only if no ad reached
        // the screen.
        if (msg.what == 257)
        {
            if (!adShown)
            {
                jumpToNotification();
            }
        }
    }

    /**
     * Returns 0 when no ad has been shown yet, which makes the interval check in onCreate pass.
     */
    private long getLastDisplayTime()
    {
        return PrefsHelper2.getLong(getApplicationContext(), "key_notification_splash_ads_last_display_time", 0L);
    }
}
