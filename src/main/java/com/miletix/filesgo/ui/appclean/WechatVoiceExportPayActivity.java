/*
 * Shows a paid unlock screen for exported voice messages and runs a WeChat payment for it. On
 * start it reads the folder path and title from the intent, fills the summary rows from the files
 * in that folder, loads the goods list to get a product id and price, and starts a pulsing
 * animation on the buy button. A tap on the buy button checks the network and the WeChat install,
 * requests a prepay order from the server, signs it and hands it to the WeChat SDK. The payment
 * result comes back as a ConfirmPaidHolder event on EventBus, which opens either the success
 * dialog, leading to the export detail screen, or a retry dialog.
 */
package com.miletix.filesgo.ui.appclean;

import bolts.Continuation;
import bolts.Task;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import clov.AdConfigReader;
import clov.ApiCall;
import clov.ApiCallback;
import clov.ApiResult;
import clov.DialogCloser;
import clov.EventTracker;
import clov.FileSizeFormatter;
import clov.GoodsListParser;
import clov.GoodsListRequest;
import clov.InstallTimeUtils;
import clov.CommonDialog;
import clov.ConfirmPaidHolder;
import clov.PackageUtils2;
import clov.PaySignUtils;
import clov.PrePayParser;
import clov.PrepayRequest;
import clov.ToastUtils;
import clov.VipManager;
import clov.VoiceRecordManager;
import clov.NetworkUtil;

import com.zenlenix.ui.activity.BaseActivity;
import com.miletix.filesgo.ui.web.WebViewActivity;
import com.google.android.gms.common.util.CollectionUtils;
import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.renbetor.studio.cleaner.R;
import com.renbetor.studio.cleaner.pay.bean.GoodsReqBean;
import com.renbetor.studio.cleaner.pay.bean.HasRightResBean;
import com.renbetor.studio.cleaner.pay.bean.PrePayResBean;
import com.renbetor.studio.cleaner.wxapi.WXPayEntryActivity;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WechatVoiceExportPayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Formats the start and end times in the summary row as a four-digit year, a dot and a
     * two-digit month.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM");
    private ImageView topBgView;
    private ImageView backView;
    private TextView timeView;
    private TextView messageView;
    private TextView sizeView;
    private TextView formatView;
    private TextView acceptButton;
    private TextView priceView;
    private TextView agreeButton;
    private CommonDialog successDialog;
    private CommonDialog errorDialog;
    private String pageTitle;
    private String filePath;
    /**
     * Time of the last accepted buy tap in epoch millis, used to drop a second tap within one
     * second.
     */
    private long lastClickTime = 0;
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;
    /**
     * Drives the repeating pulse: message 1001 is first posted 1500 ms after onCreate, and each
     * time it is handled it animates the button and posts itself again 2000 ms later, so one pulse
     * runs every two seconds until onDestroy removes it.
     */
    private Handler pulseHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                animateAcceptButton();
                // Clearing pending 1001 messages before re-posting keeps at most one in the queue,
                // so the pulse cannot speed up if a message was ever sent twice.
                pulseHandler.removeMessages(1001);
                pulseHandler.sendEmptyMessageDelayed(1001, 2000);
            }
        }
    };

    //微信支付
    private IWXAPI wxApi;
    /**
     * Product id from the goods list; it stays null until loadGoods succeeds, and the buy button
     * will not start a payment while it is empty.
     */
    private String goodsId;
    private int wxPayType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setStatusBarColor(getResources().getColor(R.color.translucent));
        setContentView(R.layout.activity_wechat_voice_export_pay);
        EventBus.getDefault().register(this);
        // 付费页面展示
        EventTracker.logEvent("VoiceMsgSubscriptionPageShow", "", "");
        this.filePath = getIntent().getStringExtra("path");
        this.pageTitle = getIntent().getStringExtra("title");
        topBgView = findViewById(R.id.iv_top_bg);
        int width = getResources().getDisplayMetrics().widthPixels;
        // Keeps the header image at the 1080 by 879 aspect ratio for any screen width; for example
        // a 720 px wide screen gives 720 * 879 / 1080 = 586 px.
        int height = (int) (width * 879 / 1080f);
        ViewGroup.LayoutParams params = topBgView.getLayoutParams();
        params.height = height;
        topBgView.setLayoutParams(params);
        backView = findViewById(R.id.iv_back);
        timeView = findViewById(R.id.tv_time);
        messageView = findViewById(R.id.tv_msg);
        sizeView = findViewById(R.id.tv_size);
        formatView = findViewById(R.id.tv_mp3);
        acceptButton = findViewById(R.id.pay_accept);
        priceView = findViewById(R.id.pay_price);
        agreeButton = findViewById(R.id.pay_agree);
        backView.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        pulseHandler.sendEmptyMessageDelayed(1001, 1500);



        // Config price with a default of 29, shown only until loadGoods replaces it with the
        // server price through showGoodsPrice.
        int live_price_year = AdConfigReader.getInt(this, "p_show_p.prop", "p_show_p_f", 29);
        priceView.setText(String.format(Locale.US, getString(R.string.pay_price_year), "" + live_price_year));

        // 设置支付类型
        wxPayType = 1;
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // The observer is bound to this activity's lifecycle, so LiveData stops calling it once
        // the activity is destroyed.
        VipManager.getInstance().getRightLiveData().observe(this, rightObserver);
        // 加载商品信息
        loadGoods();
        if (!TextUtils.isEmpty(filePath)) {
            Task.call(new Callable<List<FileListItem>>() {
                @Override
                public List<FileListItem> call() throws Exception {
                    try {
                        List<FileListItem> items = VoiceRecordManager.getInstance().listFilesIn(filePath);
                        // Sorts oldest first by modification time, so the list's first and last
                        // items give the earliest and latest times used in the summary below.
                        Collections.sort(items, new Comparator<FileListItem>() {
                            @Override
                            public int compare(FileListItem a, FileListItem b) {
                                if (a.modifiedTime > b.modifiedTime) {
                                    return 1;
                                } else if (a.modifiedTime < b.modifiedTime) {
                                    return -1;
                                } else {
                                    return 0;
                                }
                            }
                        });
                        return items;
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }).continueWith(new Continuation<List<FileListItem>, Object>() {
                @Override
                public Object then(Task<List<FileListItem>> task) throws Exception {
                    List<FileListItem> result = task.getResult();
                    if (result != null) {
                        // A title ending in "==" marks a single exported message whose time range
                        // is encoded in its file name rather than taken from modification times.
                        if (pageTitle.endsWith("==")) {
                            FileListItem fileItem = result.get(0);
                            long length = fileItem.size;
                            String path = fileItem.path;
                            path = path.replace(".mp3", "");
                            // Parses names shaped like prefix==start-end.mp3: for "a==100-200.mp3"
                            // the ".mp3" is removed, the second "==" part is "100-200", and
                            // splitting on "-" gives start 100 and end 200 in epoch millis.
                            String[] entries = path.split("==");
                            String name = entries[1];
                            String[] times = name.split("-");
                            long startTime = Long.valueOf(times[0]);
                            // 结束时间
                            long endTime = Long.valueOf(times[1]);
                            timeView.setText(Html.fromHtml("时间 <font color='#F78050'>" + dateFormat.format(new Date(startTime)) + "-" + dateFormat.format(new Date(endTime)) + "</font>"));
                            // 展示消息信息
                            messageView.setText(Html.fromHtml("消息 <font color='#F78050'>1条语音信息</font>"));
                            sizeView.setText(Html.fromHtml("大小 <font color='#F78050'>" + FileSizeFormatter.format(length) + "</font>"));
                            formatView.setText(Html.fromHtml("格式 <font color='#F78050'>MP3</font>"));
                        } else {
                            long length = 0;
                            long startTime = 0;
                            long endTime = 0;
                            // For a folder, the size is the sum of every file and the message
                            // count is the number of files.
                            for (FileListItem item : result) {
                                length += item.size;
                            }
                            startTime = result.get(0).modifiedTime;
                            endTime = result.get(result.size() - 1).modifiedTime;
                            timeView.setText(Html.fromHtml("时间 <font color='#F78050'>" + dateFormat.format(new Date(startTime)) + "-" + dateFormat.format(new Date(endTime)) + "</font>"));
                            // 展示消息信息
                            messageView.setText(Html.fromHtml("消息 <font color='#F78050'>" + result.size() + "条语音信息</font>"));
                            sizeView.setText(Html.fromHtml("大小 <font color='#F78050'>" + FileSizeFormatter.format(length) + "</font>"));
                            formatView.setText(Html.fromHtml("格式 <font color='#F78050'>MP3</font>"));
                        }
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.pay_accept:
                // The click is logged before the debounce check, so rapid repeat taps are still
                // counted even though they do nothing.
                EventTracker.logClick("", "VoiceMsgSubscriptionPageClick", "");
                long now = System.currentTimeMillis();
                if (now - lastClickTime <= 1000) {
                    return;
                }
                lastClickTime = now;
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtils.show(Toast.makeText(this, R.string.applock_gp_error_no_network, Toast.LENGTH_SHORT));
                    return;
                }
                // The installed WeChat must report an SDK API level at least this constant for the
                // pay request to be accepted; otherwise the user only sees a not-supported toast.
                boolean isSupport = wxApi.getWXAppSupportAPI() >= 0x22000001;
                if (!PackageUtils2.isInstalled(this, "com.tencent.mm") || !isSupport) {
                    ToastUtils.show(Toast.makeText(this, getString(R.string.not_support_wx_pay), Toast.LENGTH_SHORT));
                    return;
                }
                //如果商品id为空，重新获取商品
                if (TextUtils.isEmpty(goodsId)) {
                    loadGoods();
                    showPayErrorDialog();
                    return;
                }
                // 开始微信支付
                startPrepay(goodsId);
                break;
            case R.id.pay_agree:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", "http://privacy.example/policy/user_privacy.html");
                startActivity(intent);
                break;
        }
    }

    /**
     * Creates the retry dialog once and reuses it, logging a failure event each time it is shown.
     * It cannot be dismissed with back, so the user must pick cancel or confirm.
     */
    private void showPayErrorDialog() {
        EventTracker.logEvent("VoiceMsgSubscriptionFailed", "", "");
        if (errorDialog == null) {
            errorDialog = new CommonDialog(this, R.layout.dialog_pay_error);
            errorDialog.setCancelable(false);
            errorDialog.setCallback(new CommonDialog.Callback() {
                @Override
                public void onCancel(CommonDialog cd) {
                    DialogCloser.dismiss(cd);
                }

                @Override
                public void onConfirm(CommonDialog cd) {
                    // Confirming while the product id is still missing starts a new goods request
                    // and shows the dialog again. Otherwise it closes the dialog and retries the
                    // prepay with the known id.
                    if (TextUtils.isEmpty(goodsId)) {
                        //尝试重新请求商品列表
                        loadGoods();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showPayErrorDialog();
                            }
                        });
                    } else {
                        DialogCloser.dismiss(errorDialog);
                        startPrepay(goodsId);
                    }
                }
            });
        }
        DialogCloser.show(errorDialog);
    }

    /**
     * Delivered on the main thread, so the dialogs can be shown directly; a holder with non-null
     * data counts as paid, and a null holder or null data counts as failed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showPayResult(ConfirmPaidHolder errCode) {
        if (errCode != null && errCode.data != null) {
            EventTracker.logEvent("ad_pay_success", null, "ad_free_page");
            showPaySuccessDialog();
        } else {
            showPayErrorDialog();
        }
    }

    /**
     * Scales the button down to 88% and back twice within one second on both axes together, with
     * accelerating timing.
     */
    private void animateAcceptButton() {
        if (null != acceptButton) {
            scaleXAnimator = ObjectAnimator.ofFloat(acceptButton, "scaleX", 1, 0.88f, 1f,
                    0.88f, 1f);
            scaleYAnimator = ObjectAnimator.ofFloat(acceptButton, "scaleY", 1, 0.88f, 1f,
                    0.88f, 1f);
            AnimatorSet animSet = new AnimatorSet();
            animSet.setDuration(1000);
            animSet.setInterpolator(new AccelerateInterpolator());
            animSet.playTogether(scaleXAnimator, scaleYAnimator);
            animSet.start();

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending pulse message stops the handler from animating a destroyed
        // activity, and unregistering pairs with the EventBus register in onCreate.
        pulseHandler.removeMessages(1001);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Requests the goods list and picks the first non-null group whose equity id is "1004"; its
     * first goods entry supplies the product id and price. The callbacks switch to the UI thread
     * before touching views, and a failure only shows a toast, leaving goodsId as it was.
     */
    private void loadGoods() {
        GoodsListRequest apiRequest = new GoodsListRequest();
        ApiCall<List<GoodsReqBean>> call = new ApiCall<>(getApplicationContext(), apiRequest, new GoodsListParser());
        call.execute(new ApiCallback<List<GoodsReqBean>>() {
            @Override
            public void onSuccess(final ApiResult<List<GoodsReqBean>> result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null && !CollectionUtils.isEmpty(result.data)) {
                            List<GoodsReqBean> data = result.data;
                            GoodsReqBean bean = null;
                            for (GoodsReqBean goodsReqBean : data) {
                                if (goodsReqBean == null) {
                                    continue;
                                }
                                if ("1004".equals(goodsReqBean.getEquityId())) {
                                    bean = goodsReqBean;
                                    break;
                                }
                            }
                            if (null != bean && !CollectionUtils.isEmpty(bean.getGoods())) {
                                showGoodsPrice(bean.getGoods().get(0));
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(Exception ex) {
                ex.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(Toast.makeText(WechatVoiceExportPayActivity.this, "商品信息获取失败", Toast.LENGTH_SHORT));
                    }
                });
            }
        });
    }

    /**
     * The only place that sets goodsId; a null entry hides the price instead of showing a stale
     * one.
     */
    private void showGoodsPrice(GoodsReqBean.GoodsBean bean) {
        if (null == bean) {
            priceView.setVisibility(View.INVISIBLE);
        } else {
            goodsId = bean.getGoodsId();
            priceView.setVisibility(View.VISIBLE);
            priceView.setText(String.format(Locale.US, getString(R.string.pay_price_year), bean.getPrice()));
        }
    }

    /**
     * Asks the server for a prepay order for the product under the user's VIP channel and, on
     * success, builds and sends a signed WeChat PayReq. A missing channel, a failed request or an
     * empty response each shows the retry dialog on the UI thread instead.
     */
    private void startPrepay(String goodsId) {
        if (!TextUtils.isEmpty(VipManager.getInstance().getChannel())) {
            PrepayRequest prepayRequest = new PrepayRequest(VipManager.getInstance().getChannel(), goodsId);
            ApiCall<PrePayResBean.DataBean> call = new ApiCall<>(getApplicationContext(), prepayRequest, new PrePayParser());
            call.execute(new ApiCallback<PrePayResBean.DataBean>() {
                @Override
                public void onSuccess(final ApiResult<PrePayResBean.DataBean> result) {
                    // The cached prepay id is cleared first, so a failed order leaves no id from
                    // an earlier attempt behind.
                    WXPayEntryActivity.currentPrepayId = "";
                    if (result == null || result.data == null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showPayErrorDialog();
                            }
                        });
                        return;
                    }
                    PayReq req = new PayReq();
                    PrePayResBean.DataBean dataBean = result.data;
                    if (dataBean != null) {
                        final String timestamp = PaySignUtils.getTimeStamp();
                        final String noncestr = PaySignUtils.getNonceStr();
                        final String prepayId = dataBean.getPrepayid();
                        // The TreeMap keeps the six fields sorted by key (appid, noncestr,
                        // package, partnerid, prepayid, timestamp), so the signing helper sees
                        // them in that fixed order.
                        TreeMap<String, String> map = new TreeMap<>();
                        map.put("appid", "YOUR_WX_APP_ID");
                        map.put("prepayid", prepayId);
                        map.put("partnerid", "YOUR_WX_PARTNER_ID");
                        map.put("package", "Sign=WXPay");
                        map.put("timestamp", timestamp);
                        map.put("noncestr", noncestr);
                        String sign = PaySignUtils.createSign(map);
                        // The request fields must hold exactly the values that were signed;
                        // changing one without the matching map entry makes the signature stop
                        // matching the request.
                        req.sign = sign;
                        req.appId = "YOUR_WX_APP_ID";
                        req.prepayId = prepayId;
                        req.partnerId = "YOUR_WX_PARTNER_ID";
                        req.packageValue = "Sign=WXPay";
                        req.timeStamp = timestamp;
                        req.nonceStr = noncestr;
                        // Cache prepay id.
                        WXPayEntryActivity.currentPrepayId = prepayId;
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
                public void onFailure(Exception ex) {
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

    private Observer<HasRightResBean.DataBean> rightObserver = new Observer<HasRightResBean.DataBean>() {
        @Override
        public void onChanged(HasRightResBean.DataBean data) {
            // Right changes are not handled on this page.
        }
    };

    private void showPaySuccessDialog() {
        long settingInstallTime = InstallTimeUtils.getInstallTime(getApplicationContext());
        long now = System.currentTimeMillis();
        // The division is between longs, so diff holds whole elapsed days: 36 hours gives
        // 129600000 / 86400000 = 1, and Math.ceil leaves it at 1. Less than a day gives 0, which
        // the check below raises to 1.
        double diff = (now - settingInstallTime) / (1000 * 60 * 60 * 24L);
        int day = (int) Math.ceil(diff);
        if (day < 1) {
            day = 1;
        }
        EventTracker.logEvent("VoiceMsgSubscriptionSuccess", "", "");
        if (successDialog == null) {
            successDialog = new CommonDialog(this, R.layout.dialog_pay_success);
            successDialog.setCancelable(false);
            // Colors the inserted phrase red by finding it in the formatted message; the end
            // offset adds 8, the phrase's length in characters.
            String message = getString(R.string.pay_success_tips, "免广告和语音导出");
            SpannableStringBuilder builder = new SpannableStringBuilder(message);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff0000"));
            builder.setSpan(colorSpan, message.indexOf("免广告和语音导出"), message.indexOf("免广告和语音导出") + 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            successDialog.setMessage(builder);
            // Both buttons open the export detail screen and then close this page, so a successful
            // payment always leaves the pay screen.
            successDialog.setCallback(new CommonDialog.Callback() {
                @Override
                public void onCancel(CommonDialog cd) {
                    openExportDetail();
                    finish();
                }

                @Override
                public void onConfirm(CommonDialog cd) {
                    openExportDetail();
                    finish();
                }
            });
        }
        DialogCloser.show(successDialog);
    }

    /**
     * Passes on the same path and title this page received, plus a from_unlock marker for the
     * detail screen.
     */
    private void openExportDetail() {
        Intent intent = new Intent(this, WechatVoiceExportDetailActivity.class);
        intent.putExtra("path", filePath);
        intent.putExtra("title", pageTitle);
        intent.putExtra("from", "from_unlock");
        startActivity(intent);
    }
}
