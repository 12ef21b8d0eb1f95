/*
 * Runs a subscription purchase page that shows a yearly price, fetches the goods list, asks the
 * server for a prepay order and hands a signed payment request to the WeChat SDK. The outcome
 * comes back as an EventBus event and is shown in a success or failure dialog. The launch source
 * from the intent and the stored show count pick the analytics label for every view, click,
 * success and failure event. The goodsId field links the steps: only loadGoods sets it, and
 * payment cannot start until it is set, so a missing id triggers a reload plus the error dialog.
 */
package com.renbetor.studio.cleaner.pay.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import clov.AdConfigReader;
import clov.ApiCall;
import clov.ApiCallback;
import clov.ApiResult;
import clov.CommonDialog;
import clov.ConfirmPaidHolder;
import clov.DensityUtils;
import clov.DialogCloser;
import clov.EventTracker;
import clov.GoodsListParser;
import clov.GoodsListRequest;
import clov.InstallTimeUtils;
import clov.NativeAdViewHolder;
import clov.NetworkUtil;
import clov.PackageUtils2;
import clov.PaySignUtils;
import clov.PrePayParser;
import clov.PrefsHelper2;
import clov.PrepayRequest;
import clov.ToastUtils;
import clov.VipManager;

import com.zenlenix.ui.activity.BaseActivity;
import com.miletix.filesgo.ui.main.MainActivity;
import com.miletix.filesgo.ui.web.WebViewActivity;
import com.google.android.gms.common.util.CollectionUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.renbetor.studio.cleaner.R;
import com.renbetor.studio.cleaner.pay.bean.GoodsReqBean;
import com.renbetor.studio.cleaner.pay.bean.HasRightResBean;
import com.renbetor.studio.cleaner.pay.bean.PrePayResBean;
import com.renbetor.studio.cleaner.wxapi.WXPayEntryActivity;

import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity that also acts as the click listener for every clickable view here; onClick switches on
 * the view id.
 */
public class PayActivity extends BaseActivity implements OnClickListener {


    private ImageView closeButton;
    private TextView priceView;
    private CommonDialog pendingDialog;
    private CommonDialog successDialog;
    private CommonDialog failureDialog;
    private TextView acceptButton;
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;
    private IWXAPI wxApi;
    private int payType;
    private String goodsId;

    /**
     * Number of times the page was shown before this launch, read from preferences in onCreate; a
     * value below 1 marks the first showing and selects the "FirstTime" label.
     */
    private int showCount;

    /**
     * Drives the repeating button pulse: message 1001 plays the animation and then queues itself
     * again, so it repeats until onDestroy removes all messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                playPriceAnimation();
                // Drops any queued 1001 before queuing the next one, so only one pulse is ever
                // pending (first after 1.5 s, then every 2 s).
                handler.removeMessages(1001);
                handler.sendEmptyMessageDelayed(1001, 2000);
            }
        }
    };

    /**
     * Launch source copied from the intent in onCreate; it stays empty when the extra is missing,
     * which the analytics branches treat as "Other".
     */
    private String fromSource = "";
    /**
     * Opens the page with a pay type and a launch source; a null context is ignored and nothing
     * starts.
     */
    public static void start(Context context, int payType, String fromSource) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("tag_pay_type", payType);
        intent.putExtra("pay_from_source", fromSource);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as an application or service context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Shared observer for the VIP right and pay LiveData; a granted right moves the user on to the
     * main screen.
     */
    private Observer<HasRightResBean.DataBean> rightObserver = new Observer() {
        @Override
        public void onChanged(Object o) {
            onRightResult((HasRightResBean.DataBean)o);
        }
        // Launches from pay_detail, home_icon or home_banner are left on this page whatever the
        // result; every other source, including none, goes on to the check below.
        public void onRightResult(HasRightResBean.DataBean result) {
            Intent intent = getIntent();
            if(intent != null) {
                String from = intent.getStringExtra("pay_from_source");
                if(!TextUtils.isEmpty(from)) {
                    if("pay_detail".equals(from)
                            || "home_icon".equals(from)
                            || "home_banner".equals(from)){
                        return;
                    }
                }
            }
            // Only a non-null result whose has value equals 1 counts as granted; openMainActivity
            // starts the main screen but does not finish this page.
            if (result != null && 1 == result.getHas()) {
                openMainActivity();
            }
        }
    };

    @Override
    protected boolean useImmersiveStatusBar() {
        return false;
    }

    @Override
    protected boolean useTransparentNavigationBar() {
        return false;
    }

    /**
     * Back works only for the pay_detail, home_icon and home_banner sources; for any other or
     * missing source, and for a null intent, the press is consumed and the page stays open.
     */
    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        if(intent != null) {
            String from = intent.getStringExtra("pay_from_source");
            if(!TextUtils.isEmpty(from)) {
                if("pay_detail".equals(from)
                        || "home_icon".equals(from)
                        || "home_banner".equals(from)){
                    super.onBackPressed();
                }
            }
        }
    }

    /**
     * Records the showing, wires the WeChat API and the observers, builds the views, registers for
     * payment results, starts the pulse timer and logs a page-show event labelled by source.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // Refreshes VIP state before the observers are attached below, so they receive the current
        // value.
        VipManager.getInstance().refreshIfExpired();
        setStatusBarColor(getResources().getColor(R.color.white));
        setLightStatusBar(true);
        // The stored count is read before it is incremented, so the first showing sees 0 here and
        // is logged as "FirstTime"; the next showing sees 1.
        showCount = PrefsHelper2.getInt(
                getApplicationContext(),
                "pay_view_show_count",
                0);
        long curTime = System.currentTimeMillis();
        PrefsHelper2.putLong(
                getApplicationContext(),
                "pay_view_show_count_time",
                curTime);
        // Saves the incremented count along with the showing time written just above.
        PrefsHelper2.putInt(
                getApplicationContext(),
                "pay_view_show_count",
                showCount + 1);
        // The WeChat API handle is created before any click can reach startWxPay, which calls
        // sendReq on it.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

        VipManager.getInstance().getRightLiveData().observe(this,rightObserver);

        initViews();
        // observeRights depends on payType, which initViews reads from the intent, so it must run
        // after initViews.
        observeRights();
        // Registration must happen before any payment result is posted, otherwise showPayResult
        // never receives it; onDestroy undoes it.
        EventBus.getDefault().register(this);
        // First pulse comes 1.5 s after creation; later ones are 2 s apart.
        handler.sendEmptyMessageDelayed(1001, 1500);

        final Intent intent = getIntent();
        if(intent != null) {
            fromSource = intent.getStringExtra("pay_from_source");
            if(!TextUtils.isEmpty(fromSource)) {
                if("splash_activity".equals(fromSource)) {
                    // From the splash screen, a first showing (count 0) is labelled "FirstTime"
                    // and any later one "AppStart"; the same split is repeated for clicks,
                    // successes and failures.
                    if(showCount < 1) {
                        EventTracker.logEvent("SubscriptionPageShow", "", "FirstTime");
                    } else {
                        EventTracker.logEvent("SubscriptionPageShow", "", "AppStart");
                    }
                } else if("home_banner".equals(fromSource)) {
                    EventTracker.logEvent("SubscriptionPageShow", "", "Banner");
                } else if("home_icon".equals(fromSource)) {
                    EventTracker.logEvent("SubscriptionPageShow", "", "HomeIcon");
                } else {
                    EventTracker.logEvent("SubscriptionPageShow", "", "Other");
                }

            } else {
                EventTracker.logEvent("SubscriptionPageShow", "", "Other");
            }
        } else {
            EventTracker.logEvent("SubscriptionPageShow", "", "Other");
        }
    }

    /**
     * Reads the pay type, sets texts and the default price, switches to a compact layout on short
     * screens and attaches the click listeners.
     */
    private void initViews() {
        if (getIntent() != null) {
            // Missing extra yields 0, which observeRights treats as the pay LiveData case.
            payType = getIntent().getIntExtra("tag_pay_type", 0);
        }
        closeButton = findViewById(R.id.iv_close);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(this);

        TextView payTv = findViewById(R.id.pay_no_ad);
        payTv.setVisibility(View.VISIBLE);
        payTv.setText(R.string.string_wechat_voice_pay_zy);
        findViewById(R.id.wel_agreement).setVisibility(View.GONE);
        TextView useNormal = findViewById(R.id.pay_use_normal);
        acceptButton = findViewById(R.id.pay_accept);
        LinearLayout bottomLinearLayout = findViewById(R.id.pay_bottom_price);


        useNormal.setVisibility(View.GONE);
        acceptButton.setText(getString(R.string.string_pay_agree));
        bottomLinearLayout.setVisibility(View.VISIBLE);

        priceView = findViewById(R.id.pay_price);
        TextView agreement = findViewById(R.id.pay_agree);

        TextView title = findViewById(R.id.no_ad_title);
        TextView desc = findViewById(R.id.no_ad_sub_title);
        ImageView icon = findViewById(R.id.no_ad_icon);

        TextView titleSafe = findViewById(R.id.clean_no_ad_title);
        TextView descSafe = findViewById(R.id.clean_no_ad_sub_title);
        ImageView iconSafe = findViewById(R.id.clean_no_ad_icon);

        title.setText(getString(R.string.string_pay_title));
        desc.setText(getString(R.string.string_pay_sub_title));

        titleSafe.setText(getString(R.string.string_wel_safe_title));
        descSafe.setText(getString(R.string.string_wel_safe_sub_title));

        // Default yearly price shown until the goods list arrives, taken from config with 29 as
        // fallback; showGoodsPrice later replaces it with the server price.
        int def_price = AdConfigReader.getInt(
                this,
                "p_show_p.prop",
                "p_show_p_f",
                29);
        priceView.setText(String.format(Locale.US, getString(R.string.pay_price_year), "" + def_price));

        // Example: 1080×1920 gives 1.78, below 1.8, so the smaller icons and tighter margins
        // apply; 1080×2340 gives 2.17 and keeps the normal layout. A zero width skips the division
        // and keeps the normal layout.
        int screenWidth = NativeAdViewHolder.getScreenWidth(this);
        float screenHeight = NativeAdViewHolder.getScreenHeight(this);
        // compact layout for screens with a height/width ratio below 1.8
        if (screenWidth != 0 && screenHeight / screenWidth < 1.8) {
            iconSafe.setImageResource(R.drawable.wel_safe_s_icon);
            icon.setImageResource(R.drawable.pay_no_ad_s_icon);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dp2px(this, 10f);
            title.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) titleSafe.getLayoutParams();
            layoutParams2.topMargin = DensityUtils.dp2px(this, 8f);
            titleSafe.setLayoutParams(layoutParams2);
            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) useNormal.getLayoutParams();
            layoutParams3.topMargin = DensityUtils.dp2px(this, 10f);
            useNormal.setLayoutParams(layoutParams3);
            RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) acceptButton.getLayoutParams();
            layoutParams4.topMargin = DensityUtils.dp2px(this, 10f);
            acceptButton.setLayoutParams(layoutParams4);
        } else {
            iconSafe.setImageResource(R.drawable.wel_safe_icon);
            icon.setImageResource(R.drawable.pay_no_ad_icon);
        }


        // The close button got its listener earlier; these three complete the ids handled in
        // onClick.
        agreement.setOnClickListener(this);
        useNormal.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
    }

    /**
     * Pulses the accept button twice in one second, scaling both axes from 1.0 down to 0.88 and
     * back; a null button skips the animation.
     */
    private void playPriceAnimation() {
        if (acceptButton != null) {
            // The animators are kept in fields so onDestroy can cancel one still running.
            scaleXAnimator = ObjectAnimator.ofFloat(acceptButton, "scaleX", 1.0f, 0.88f, 1.0f, 0.88f, 1.0f);
            scaleYAnimator = ObjectAnimator.ofFloat(acceptButton, "scaleY", 1.0f, 0.88f, 1.0f, 0.88f, 1.0f);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(1000);
            animatorSet.setInterpolator(new AccelerateInterpolator());

            animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
            animatorSet.start();
        }
    }


    /**
     * Pay type 0 observes the pay LiveData and any other value the right LiveData, both through
     * rightObserver; the goods list is then requested.
     */
    private void observeRights() {
        if (payType == 0) {
            VipManager.getInstance().getPayLiveData().observe(this, rightObserver);
        } else {
            VipManager.getInstance().getRightLiveData().observe(this, rightObserver);
        }

        loadGoods();
    }

    /**
     * Fetches the goods list, picks the item whose equity id is "1004" and shows the price of its
     * first goods; that call is what sets goodsId for payment.
     */
    private void loadGoods() {
        GoodsListRequest request = new GoodsListRequest();
        ApiCall<List<GoodsReqBean>> apiCall = new ApiCall<>(getApplicationContext(), request, new GoodsListParser());

        apiCall.execute(new ApiCallback<List<GoodsReqBean>>() {
            @Override
            public void onSuccess(final ApiResult<List<GoodsReqBean>> apiResult) {
                // The callback thread is not assumed to be the UI thread, so view updates are
                // posted to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result or empty list leaves the current price and goodsId
                        // untouched.
                        if (apiResult == null || CollectionUtils.isEmpty(apiResult.data)) {
                            return;
                        }
                        GoodsReqBean goodsReqBean = null;
                        List<GoodsReqBean> data = apiResult.data;
                        // First matching entry wins; null items are skipped, and when nothing
                        // matches the price stays unchanged.
                        for (GoodsReqBean item : data) {
                            if (item != null && "1004".equals(item.getEquityId())) {
                                goodsReqBean = item;
                                break;
                            }
                        }
                        if (goodsReqBean != null && !CollectionUtils.isEmpty(goodsReqBean.getGoods())) {
                            // the first goods of the matching equity is offered
                            GoodsReqBean.GoodsBean goodsBean = goodsReqBean.getGoods().get(0);
                            showGoodsPrice(goodsBean);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(Toast.makeText(PayActivity.this, "商品信息获取失败", Toast.LENGTH_SHORT));
                    }
                });
            }
        });

    }

    /**
     * A null goods hides the price; otherwise it stores the goods id needed by startWxPay and
     * shows the server price in the yearly price format.
     */
    private void showGoodsPrice(GoodsReqBean.GoodsBean goodsBean) {
        if (goodsBean == null) {
            priceView.setVisibility(View.INVISIBLE);
        } else {
            goodsId = goodsBean.getGoodsId();
            priceView.setVisibility(View.VISIBLE);
            priceView.setText(String.format(Locale.US, getString(R.string.pay_price_year), goodsBean.getPrice()));
        }
    }


    /**
     * Close and "use normal" both log an exit, open the main screen and finish; accept runs the
     * purchase checks; the agreement link opens a web page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
            case R.id.pay_use_normal:
                //用户点击关闭按钮
                EventTracker.logClick("", "SubscriptionPageExitClick", "");
                openMainActivity();
                finish();
                break;
            // The purchase click is logged before the debounce, so every tap is counted, including
            // those then ignored.
            case R.id.pay_accept:
                if(!TextUtils.isEmpty(fromSource)) {
                    if("splash_activity".equals(fromSource)) {
                        if(showCount < 1) {
                            EventTracker.logClick("FirstTime", "SubscriptionPagePurchaseClick", "");
                        } else {
                            EventTracker.logClick("AppStart", "SubscriptionPagePurchaseClick", "");
                        }
                    } else if("home_banner".equals(fromSource)) {
                        EventTracker.logClick("Banner", "SubscriptionPagePurchaseClick", "");
                    } else if("home_icon".equals(fromSource)) {
                        EventTracker.logClick("HomeIcon", "SubscriptionPagePurchaseClick", "");
                    } else {
                        EventTracker.logClick("Other", "SubscriptionPagePurchaseClick", "");
                    }

                } else {
                    EventTracker.logClick("Other", "SubscriptionPagePurchaseClick", "");
                }
                // Taps within 1000 ms of the last accepted tap are ignored; for example taps at 0
                // ms and 800 ms start one payment, and a tap at 1200 ms starts another.
                long current = System.currentTimeMillis();
                if (current - lastClickTime <= 1000) {
                    return;
                }
                lastClickTime = current;

                // With no network, the user is shown a toast and nothing is sent.
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtils.show(Toast.makeText(this, R.string.applock_gp_error_no_network, Toast.LENGTH_SHORT));
                    return;
                }
                // 微信购买是否可用
                boolean isWxPay = true;

                // 判断是否安装微信，判断微信版本是否支持购买
                int wxSupportAPI = wxApi.getWXAppSupportAPI();
                // Any reported API level below this threshold marks WeChat pay unavailable;
                // together with the install check below, either failure gives the same toast.
                if (wxSupportAPI < 0x22000001) {
                    isWxPay = false;
                }

                boolean isWeChatInstall = PackageUtils2.isInstalled(this, "com.tencent.mm");
                if (!isWeChatInstall || !isWxPay) {
                    ToastUtils.show(Toast.makeText(this, getString(R.string.not_support_wx_pay), Toast.LENGTH_SHORT));
                    return;
                }

                // Without a goods id the list is requested again and the error dialog is shown;
                // the user can retry from its confirm button once loading has finished.
                if (TextUtils.isEmpty(goodsId)) {
                    loadGoods();
                    showPayErrorDialog();
                    return;
                }
                startWxPay(goodsId);
                break;
            // Opens the privacy page in the in-app web view.
            case R.id.pay_agree:
                Intent i = new Intent(this, WebViewActivity.class);
                i.putExtra("url", "http://privacy.example/policy/app/ALL/zh_cn/user_privacy.html");
                startActivity(i);
                break;
        }
    }

    /**
     * Starts the main screen, forwarding NEW_URL and the navigator and action-type extras
     * (defaulting to -1) and setting the enter animation to 2, but only when this intent carries
     * extras.
     */
    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                intent.putExtra("NEW_URL", bundle.getString("NEW_URL"));
                intent.putExtra("extra_type_enter_anim", 2);
                intent.putExtra("extra_from_activity_stack_navigator",
                        getIntent().getIntExtra("extra_from_activity_stack_navigator", -1));
                intent.putExtra("extra_action_type",
                        getIntent().getIntExtra("extra_action_type", -1));
            }
        }
        startActivity(intent);
    }


    /**
     * Creates a prepay order for the goods on the current channel, signs the payment fields and
     * sends them to WeChat; an empty channel, failed request or empty response shows the error
     * dialog instead.
     */
    private void startWxPay(String goodsId) {
        // 创建支付请求对象
        if (!TextUtils.isEmpty(VipManager.getInstance().getChannel())) {
            PrepayRequest request = new PrepayRequest(VipManager.getInstance().getChannel(), goodsId);
            ApiCall<PrePayResBean.DataBean> apiCall = new ApiCall<>(getApplicationContext(), request, new PrePayParser());
            apiCall.execute(new ApiCallback<PrePayResBean.DataBean>() {
                @Override
                public void onSuccess(final ApiResult<PrePayResBean.DataBean> apiResult) {
                    // The static prepay id is cleared first, so it keeps a value only when a
                    // request is actually sent below.
                    WXPayEntryActivity.currentPrepayId = "";
                    if (apiResult == null || apiResult.data == null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showPayErrorDialog();
                            }
                        });
                        return;
                    }
                    PayReq req = new PayReq();
                    PrePayResBean.DataBean prePayBean = apiResult.data;
                    if (prePayBean != null) {
                        String timeStamp = PaySignUtils.getTimeStamp();
                        String nonce = PaySignUtils.getNonceStr();
                        String prepayid = prePayBean.getPrepayid();


                        // TreeMap keeps keys in ascending order, so the parameters reach
                        // createSign sorted by name.
                        TreeMap<String, String> signParams = new TreeMap<>();
                        signParams.put("appid", "YOUR_WX_APP_ID");
                        signParams.put("prepayid", prepayid);
                        signParams.put("partnerid", "YOUR_WX_PARTNER_ID");
                        signParams.put("package", "Sign=WXPay");
                        signParams.put("timestamp", timeStamp);
                        signParams.put("noncestr", nonce);
                        String sign = PaySignUtils.createSign(signParams);

                        // The request carries the same values that were signed, so each field here
                        // must match its signParams entry or the signature will not fit them.
                        req.sign = sign;
                        req.appId = "YOUR_WX_APP_ID";
                        req.prepayId = prepayid;
                        req.partnerId = "YOUR_WX_PARTNER_ID";
                        req.packageValue = "Sign=WXPay";
                        req.timeStamp = timeStamp;
                        req.nonceStr = nonce;
                        // Publishes the prepay id in the static field on WXPayEntryActivity just
                        // before the request goes out.
                        WXPayEntryActivity.currentPrepayId = prepayid;
                        EventTracker.logEvent("VIP_REQ_WX_PAG", "", "");
                        wxApi.sendReq(req);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showPayErrorDialog();
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showPayErrorDialog();
                        }
                    });
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showPayErrorDialog();
                }
            });
        }
    }


    /**
     * Logs a success event labelled by source and by days since install, then shows the success
     * dialog, creating it on first use; either dialog button opens the main screen and closes this
     * page.
     */
    private void showPaySuccessDialog() {
        // Whole days since install by integer division; for example, 3.5 days gives 3.
        long day = (System.currentTimeMillis() - InstallTimeUtils.getInstallTime(this.getApplicationContext())) / (1000 * 60 * 60 * 24L);
        // Values below 1 are raised to 1, so an install less than a day old is reported as "day1"
        // and 3 days as "day3".
        String dayGroup = "day" + ((int)Math.ceil(day) < 1 ? 1 : (int)Math.ceil(day));

        if(!TextUtils.isEmpty(fromSource)) {
            if("splash_activity".equals(fromSource)) {
                if(showCount < 1) {
                    EventTracker.logEventWithDay("SubscriptionPagePurchaseSuccess", "", "FirstTime", dayGroup);
                } else {
                    EventTracker.logEventWithDay("SubscriptionPagePurchaseSuccess", "", "AppStart", dayGroup);
                }
            } else if("home_banner".equals(fromSource)) {
                EventTracker.logEventWithDay("SubscriptionPagePurchaseSuccess", "", "Banner", dayGroup);
            } else if("home_icon".equals(fromSource)) {
                EventTracker.logEventWithDay("SubscriptionPagePurchaseSuccess", "", "HomeIcon", dayGroup);
            } else {
                EventTracker.logEventWithDay("SubscriptionPagePurchaseSuccess", "", "Other", dayGroup);
            }
        } else {
            EventTracker.logEventWithDay("SubscriptionPagePurchaseSuccess", "", "Other", dayGroup);
        }

        // The dialog is built once and reused on later successes; it cannot be dismissed by back
        // or outside touch.
        if (successDialog == null) {
            successDialog = new CommonDialog(this, R.layout.dialog_pay_success);
            successDialog.setCancelable(false);
            String payAdContent = getString(R.string.pay_success_tips, "免广告");
            SpannableStringBuilder builder = new SpannableStringBuilder(payAdContent);
            ForegroundColorSpan colorSpan =
                    new ForegroundColorSpan(Color.parseColor("#ff0000"));
            // Colours the three characters of the highlighted phrase red, located by its first
            // occurrence in the formatted text.
            builder.setSpan(colorSpan,
                    payAdContent.indexOf("免广告"),
                    payAdContent.indexOf("免广告") + 3,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            successDialog.setMessage(builder);
            successDialog.setCallback(new CommonDialog.Callback() {
                @Override
                public void onCancel(CommonDialog dlg) {
                    openMainActivity();
                    finish();
                }

                @Override
                public void onConfirm(CommonDialog dlg) {
                    openMainActivity();
                    finish();
                }
            });
        }
        DialogCloser.show(successDialog);
    }

    /**
     * Time of the last purchase tap that passed the 1000 ms debounce; 0 until the first one, so
     * the first tap always passes.
     */
    private long lastClickTime;

    /**
     * Logs a failure event labelled by source, then shows the failure dialog, creating it on first
     * use; cancel just dismisses it and confirm retries the payment.
     */
    private void showPayErrorDialog() {
        if(!TextUtils.isEmpty(fromSource)) {
            if("splash_activity".equals(fromSource)) {
                if(showCount < 1) {
                    EventTracker.logEvent("SubscriptionPagePurchaseFailed", "", "FirstTime");
                } else {
                    EventTracker.logEvent("SubscriptionPagePurchaseFailed", "", "AppStart");
                }
            } else if("home_banner".equals(fromSource)) {
                EventTracker.logEvent("SubscriptionPagePurchaseFailed", "", "Banner");
            } else if("home_icon".equals(fromSource)) {
                EventTracker.logEvent("SubscriptionPagePurchaseFailed", "", "HomeIcon");
            } else {
                EventTracker.logEvent("SubscriptionPagePurchaseFailed", "", "Other");
            }
        } else {
            EventTracker.logEvent("SubscriptionPagePurchaseFailed", "", "Other");
        }

        if (failureDialog == null) {
            failureDialog = new CommonDialog(this, R.layout.dialog_pay_error);
            failureDialog.setCancelable(false);
            failureDialog.setCallback(
                    new CommonDialog.Callback() {
                        @Override
                        public void onCancel(CommonDialog dlg) {
                            DialogCloser.dismiss(dlg);
                        }

                        @Override
                        public void onConfirm(CommonDialog dlg) {
                            // Retry without a goods id requests the list again and shows this
                            // dialog again instead of paying.
                            if (TextUtils.isEmpty(goodsId)) {
                                loadGoods();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showPayErrorDialog();
                                    }
                                });
                                return;
                            }
                            // The dialog is closed before the retry, so a new failure can show it
                            // again.
                            DialogCloser.dismiss(failureDialog);
                            startWxPay(goodsId);
                        }
                    });
        }
        DialogCloser.show(failureDialog);
    }


    /**
     * Receives payment confirmations on the main thread; a null holder or null data counts as a
     * failure, anything else as a success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showPayResult(final ConfirmPaidHolder paidHolder) {
        if (paidHolder == null || paidHolder.data == null) {
            showPayErrorDialog();
            return;
        }
        EventTracker.logEvent("ad_pay_success", null, "ad_free_page");
        showPaySuccessDialog();
    }

    /**
     * Stops event delivery, detaches dialog callbacks, removes queued pulse messages so the loop
     * ends, and cancels running animators.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this unregister the event bus would keep delivering payment results to the
        // destroyed page.
        EventBus.getDefault().unregister(this);
        if (successDialog != null) {
            successDialog.setCallback((CommonDialog.Callback) null);
            successDialog = null;
        }
        if (pendingDialog != null) {
            pendingDialog.setCallback((CommonDialog.Callback) null);
            pendingDialog = null;
        }

        // Passing null removes every pending message and callback, including the queued 1001
        // pulse.
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (scaleXAnimator != null) {
            scaleXAnimator.cancel();
        }
        if (scaleYAnimator != null) {
            scaleYAnimator.cancel();
        }
    }
}
