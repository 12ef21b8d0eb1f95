/*
 * Shows a purchase screen for an ad-free right, styled for one of two entry types read from the
 * tag_pay_type extra. onCreate creates the WeChat API handle and styles the views, then loadGoods
 * starts a spinner, observes the VIP right LiveData and fetches a goods list. It keeps the first
 * goods entry of equity 1004. Every change to the right redraws the status text through
 * refreshRightState. Network results are posted back to the UI thread, which removes the spinner
 * layout and shows or hides an error layout whose refresh button calls loadGoods again. The pay
 * button checks the network, whether WeChat is installed and its API support, then hands off to
 * PayActivity.
 */
package com.renbetor.studio.cleaner.pay.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import clov.ClipboardUtils;
import clov.NetworkUtil;
import clov.VipManager;
import clov.GoodsListParser;
import clov.GoodsListRequest;
import clov.AppContextHolder2;
import clov.ApiCallback;
import clov.ApiCall;
import clov.ApiResult;
import clov.AdFrequencyConfig;
import clov.DensityUtils;
import clov.PackageUtils2;
import clov.ToastUtils;

import com.zenlenix.ui.activity.BaseActivity;
import com.miletix.filesgo.ui.web.WebViewActivity;
import com.google.android.gms.common.util.CollectionUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.renbetor.studio.cleaner.R;
import com.renbetor.studio.cleaner.pay.bean.GoodsReqBean;
import com.renbetor.studio.cleaner.pay.bean.HasRightResBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

// ---------------------------------------------------------------------------
// Activity 跳转：intent extra 携带类型
// ---------------------------------------------------------------------------
public class AdDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final int TYPE_WECHAT = 0;
    private static final int TYPE_AD = 1;

    /**
     * Left at 0 (TYPE_WECHAT) if there is no intent, and read again both when the views are styled
     * and when the right state is redrawn.
     */
    private int payType;
    private GoodsReqBean.GoodsBean goodsBean;
    /**
     * Time in milliseconds of the last accepted pay tap; used to drop quick repeat taps.
     */
    private long lastClickTime = 0;
    private IWXAPI wxApi;
    private ObjectAnimator loadingAnimator;
    private View errorLayout;

    /**
     * Kept in a field so every loadGoods call observes with the same instance.
     */
    private Observer<HasRightResBean.DataBean> rightObserver = new Observer<HasRightResBean.DataBean>() {
        @Override
        public void onChanged(HasRightResBean.DataBean dataBean) {
            refreshRightState(dataBean);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.ac_ad_detail);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        initViews();
        loadGoods();
    }

    private void initViews() {
        if (getIntent() != null) {
            // A missing extra falls back to the WeChat style.
            payType = getIntent().getIntExtra("tag_pay_type", TYPE_WECHAT);
        }
        // The displayed WeChat number comes from the consumer_num.prop config, with the string
        // resource as the fallback; the copy button later reads it back from this view.
        String weChatNum = AdFrequencyConfig.getString(AppContextHolder2.getContext(), "consumer_num.prop",
                "wechat_num", getResources().getString(R.string.we_chat_name));
        TextView weChatExplain = findViewById(R.id.we_chat_explain_img);
        weChatExplain.setText(weChatNum);

        TextView tvVipState = findViewById(R.id.tv_vip_state);
        TextView equityExplain3 = findViewById(R.id.equity_explain3);

        TextView equityAgreementLink = findViewById(R.id.equity_agreement_link);
        equityAgreementLink.setOnClickListener(this);
        equityAgreementLink.setText(
                Html.fromHtml("<strong><u>" + getResources().getString(R.string.equity_explain5)
                        + "</u></strong>"));
        TextView weChatExplainCopy = findViewById(R.id.we_chat_explain_copy);
        weChatExplainCopy.setOnClickListener(this);
        weChatExplainCopy.setText(Html.fromHtml("<u>" + getResources()
                .getString(R.string.click_to_copy) + "</u>"));

        int bgRes = R.drawable.ic_vip_wechat_bg;
        // Any payType other than these two keeps the WeChat background and leaves the colour and
        // text set by the layout.
        if (payType == TYPE_WECHAT) {
            tvVipState.setTextColor(Color.parseColor("#E6E7C2"));
            equityExplain3.setText(R.string.equity_explain3_wechat);
        } else if (payType == TYPE_AD) {
            bgRes = R.drawable.ic_vip_ad_bg;
            tvVipState.setTextColor(Color.parseColor("#A76221"));
            equityExplain3.setText(R.string.equity_explain3_ad);
        }
        ImageView topImage = findViewById(R.id.iv_top_bg);
        ConstraintLayout.LayoutParams param =
                (ConstraintLayout.LayoutParams) topImage.getLayoutParams();
        // The height keeps a 1080:570 ratio to the first value from getScreenSize; for example,
        // 1440 gives 1440 / 1080 × 570 = 760 px.
        param.height = (int) (DensityUtils.getScreenSize(this)[0] / 1080.0f * 570.0f);
        topImage.setLayoutParams(param);
        topImage.setImageResource(bgRes);

        View breakBtn = findViewById(R.id.iv_break);
        breakBtn.setOnClickListener(this);

        View weChatPay = findViewById(R.id.tv_pay);
        // The button is only greyed out here and keeps its click listener, so onClick checks the
        // network and WeChat again on every tap.
        if (!NetworkUtil.isNetworkAvailable(this)
                || !PackageUtils2.isInstalled(this, "com.tencent.mm")) {
            weChatPay.setBackgroundColor(getResources().getColor(R.color.uma_text_color));
        }
        weChatPay.setOnClickListener(this);
        // Without WeChat installed, the tip gets a different trailing icon next to the WeChat pay
        // icon.
        if (!PackageUtils2.isInstalled(this, "com.tencent.mm")) {
            TextView tvMakeSure = findViewById(R.id.tv_wechat_tips);
            tvMakeSure.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_vip_wechat_pay, 0, R.drawable.dialog_app_lock_permission_off_icon,
                    0);
        }

        View loadingLayout = findViewById(R.id.iv_loading);
        // One turn of almost 360° every 1100 ms, repeated without end; loadGoods starts it and
        // hideLoadingLayout cancels it.
        loadingAnimator = ObjectAnimator.ofFloat(loadingLayout, "rotation", 0f, -359f
        ).setDuration(1100L);
        loadingAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);

        errorLayout = findViewById(R.id.iv_error_layout);
        View refreshBtn = findViewById(R.id.tv_refresh);
        refreshBtn.setOnClickListener(this);

        String title = getString(R.string.equity_explain1);
        SpannableStringBuilder titleSpannableBuilder = new SpannableStringBuilder(title);
        StyleSpan titleBoldSpan = new StyleSpan(Typeface.BOLD);
        // The resource must contain this phrase; otherwise indexOf returns -1 and setSpan throws.
        // Bold and colour run from the phrase to the end of the title.
        int startIndex = title.indexOf("权益不会消失");
        int endIndex = title.length();
        titleSpannableBuilder.setSpan(titleBoldSpan, startIndex, endIndex,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        titleSpannableBuilder.setSpan(
                new ForegroundColorSpan(Color.parseColor("#FF974607")),
                startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        TextView equity1 = findViewById(R.id.equity_explain1);
        equity1.setText(titleSpannableBuilder);

        String equity2 = getString(R.string.equity_explain2);
        SpannableStringBuilder equity2Builder = new SpannableStringBuilder(equity2);
        startIndex = equity2.indexOf("不会自动续费");
        // 6 is the character length of the phrase, so only the phrase itself is styled.
        endIndex = startIndex + 6;
        equity2Builder.setSpan(titleBoldSpan, startIndex, endIndex,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        equity2Builder.setSpan(
                new ForegroundColorSpan(Color.parseColor("#FF974607")),
                startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        TextView equity2View = findViewById(R.id.equity_explain2);
        equity2View.setText(equity2Builder);
    }

    private void loadGoods() {
        loadingAnimator.start();
        // A retry calls this again with the same observer and owner, which LiveData accepts
        // without adding a second registration.
        VipManager.getInstance().getRightLiveData().observe(this, rightObserver);
        ApiCall<List<GoodsReqBean>> apiCall = new ApiCall<>(getApplicationContext(),
                new GoodsListRequest(), new GoodsListParser());
        apiCall.execute(new ApiCallback<List<GoodsReqBean>>() {
            @Override
            public void onSuccess(final ApiResult<List<GoodsReqBean>> result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Takes the first non-null entry whose equity id is "1004", then its first
                        // goods item. If none matches, goodsBean keeps whatever an earlier load
                        // set.
                        if (result != null && !CollectionUtils.isEmpty(result.data)) {
                            GoodsReqBean bean = null;
                            for (GoodsReqBean goodsReqBean : result.data) {
                                if (goodsReqBean != null
                                        && "1004"
                                        .equals(goodsReqBean.getEquityId())) {
                                    bean = goodsReqBean;
                                    break;
                                }
                            }
                            if (bean != null && !CollectionUtils.isEmpty(bean.getGoods())) {
                                goodsBean = bean.getGoods().get(0);
                            }
                        }
                        // Both outcomes remove the spinner; only the error path shows the retry
                        // layout.
                        hideLoadingLayout();
                        errorLayout.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onFailure(Exception e) {
                // The callback may arrive off the main thread, so view and toast work is posted
                // through runOnUiThread.
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(Toast.makeText(AdDetailActivity.this, "商品信息获取失败",
                                Toast.LENGTH_SHORT));
                        hideLoadingLayout();
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_break:
                finish();
                break;

            case R.id.tv_pay:
                long currentClickTime = System.currentTimeMillis();
                // Taps within 1000 ms of the last accepted tap are dropped, and only accepted taps
                // move lastClickTime. For example, taps at 5000, 5800 and 6100 ms: the second is
                // dropped and the third is accepted, because 6100 - 5000 = 1100.
                if ((currentClickTime - lastClickTime) <= 1000) {
                    return;
                }
                lastClickTime = currentClickTime;
                if (!NetworkUtil.isNetworkAvailable(AdDetailActivity.this)) {
                    ToastUtils.show(Toast.makeText(AdDetailActivity.this,
                            R.string.applock_gp_error_no_network,
                            Toast.LENGTH_SHORT));
                    return;
                }
                boolean isSupportWxPay =
                        wxApi.getWXAppSupportAPI() >= 570425345;
                if (PackageUtils2
                        .isInstalled(AdDetailActivity.this, "com.tencent.mm")
                        && isSupportWxPay) {
                    Intent intent = new Intent(this, PayActivity.class);
                    intent.putExtra("pay_from_source",
                            "pay_detail");
                    startActivity(intent);
                    // This screen closes once PayActivity is launched, so going back skips it.
                    finish();
                } else {
                    ToastUtils.show(Toast.makeText(AdDetailActivity.this,
                            getString(R.string.not_support_wx_pay), Toast.LENGTH_SHORT));
                }
                return;

            case R.id.equity_agreement_link:
                // Opens the agreement page in the in-app WebViewActivity through its url extra.
                Intent agreement = new Intent(AdDetailActivity.this, WebViewActivity.class);
                agreement.putExtra("url",
                        "http://privacy.example/policy/ALL/zh_cn/1951/user_privacy.html");
                startActivity(agreement);
                return;

            case R.id.we_chat_explain_copy:
                // Copies the text currently shown, which is the configured number or its resource
                // fallback.
                ClipboardUtils.copy(AdDetailActivity.this,
                        ((TextView) findViewById(R.id.we_chat_explain_img)).getText().toString());
                Toast.makeText(AdDetailActivity.this,
                        getResources().getString(R.string.to_add_friend),
                        Toast.LENGTH_SHORT).show();
                return;

            case R.id.tv_refresh:
                loadGoods();
                return;

            default:
                break;
        }
    }

    private void refreshRightState(HasRightResBean.DataBean dataBean) {
        TextView tvVipState = findViewById(R.id.tv_vip_state);
        TextView tvVipTips = findViewById(R.id.tv_vip_tips);

        SpannableStringBuilder spannableBuilder;
        // A has value of 1 marks the right as active. endTime is treated as epoch milliseconds and
        // formatted as yyyy-MM-dd in the device's default time zone.
        if (dataBean != null && 1 == dataBean.getHas()) {
            tvVipState.setVisibility(View.VISIBLE);
            long endTime = dataBean.getEndTime();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String dateStr = format.format(new Date(endTime));
            tvVipState.setText(getString(R.string.expiration_date, dateStr));

            spannableBuilder = new SpannableStringBuilder(getString(R.string.open_func_no_ad_tips));
            AbsoluteSizeSpan sizeSpan =
                    new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.qb_sp_15));
            // Only the first 3 characters of the active-state tip are resized, against 4 in the
            // inactive tip. These lengths must match the leading words of each string resource.
            spannableBuilder.setSpan(sizeSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            tvVipState.setVisibility(View.INVISIBLE);

            spannableBuilder = new SpannableStringBuilder(getString(R.string.not_open_func_no_ad_tips));
            AbsoluteSizeSpan sizeSpan =
                    new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.qb_sp_15));
            spannableBuilder.setSpan(sizeSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int textColor;
        // The tip colour follows the entry type: dark brown for the ad entry and a light cream for
        // every other type.
        if (payType == TYPE_AD) {
            textColor = Color.parseColor("#974607");
        } else {
            textColor = Color.parseColor("#FFEDCA");
        }
        tvVipTips.setTextColor(textColor);
        tvVipTips.setText(spannableBuilder);
    }

    private void hideLoadingLayout() {
        // Cancelled first: a refresh restarts the animator after the layout is already gone.
        loadingAnimator.cancel();
        View loadingView = findViewById(R.id.iv_loading_layout);
        // The loading layout has already been removed after an earlier load, so later calls stop
        // here after cancelling the animator.
        if (loadingView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) loadingView.getParent();
        if (parent != null) {
            parent.removeView(loadingView);
        }
    }
}
