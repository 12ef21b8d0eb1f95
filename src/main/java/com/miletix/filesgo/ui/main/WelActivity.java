/*
 * Welcome and consent screen built on the pay layout. It hides the price, skip and normal-use
 * views and relabels the title texts and the accept button. The privacy check box starts checked
 * or unchecked depending on the channel ID. Accepting is allowed only while the box is selected;
 * it stores the agreement flag, opens PayActivity with extras forwarded from the incoming intent,
 * and finishes this screen. The two links open the privacy policy and user agreement pages through
 * SettingActivity.
 */
package com.miletix.filesgo.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clov.AppContextHolder2;
import clov.DensityUtils;
import clov.EventTracker;
import clov.NativeAdViewHolder;
import clov.PrefsHelper2;
import clov.ToastHelper;
import clov.VipManager;

import com.zenlenix.ui.activity.BaseActivity;
import com.miletix.filesgo.ui.setting.SettingActivity;
import com.renbetor.studio.cleaner.R;
import com.renbetor.studio.cleaner.pay.ui.PayActivity;

public class WelActivity extends BaseActivity implements View.OnClickListener {

    private ImageView privacyCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        VipManager.getInstance().refreshIfExpired();
        setStatusBarColor(getResources().getColor(R.color.white));
        setLightStatusBar(true);
        // INVISIBLE rather than GONE keeps the hidden views' space in the layout, so the remaining
        // views stay where the pay layout places them.
        TextView skipView = findViewById(R.id.pay_no_ad);
        skipView.setVisibility(View.INVISIBLE);
        privacyCheckBox = findViewById(R.id.iv_privacy);

        String channel = AppContextHolder2.getChannelId();
        // Only these two channel IDs start with the box unchecked, so the user must tick it before
        // accepting; every other channel starts with it already checked.
        if ("226016".equals(channel) || "226014".equals(channel)) {
            privacyCheckBox.setSelected(false);
        } else {
            privacyCheckBox.setSelected(true);
        }


        EventTracker.trackEvent("WelcomePageShow", "", "");
        TextView privacyTextView = findViewById(R.id.wel_privacy);
        TextView waitActButton = findViewById(R.id.wel_agree);
        TextView payUseNormal = findViewById(R.id.pay_use_normal);
        TextView payAccept = findViewById(R.id.pay_accept);

        LinearLayout bottomLayout = findViewById(R.id.pay_bottom_price);

        payUseNormal.setVisibility(View.INVISIBLE);
        payAccept.setText(getString(R.string.string_wel_agree));
        bottomLayout.setVisibility(View.INVISIBLE);

        TextView titleTx = findViewById(R.id.no_ad_title);
        TextView subTitleTx = findViewById(R.id.no_ad_sub_title);
        ImageView noAdBg = findViewById(R.id.no_ad_icon);
        TextView cleanTitleTx = findViewById(R.id.clean_no_ad_title);
        TextView cleanTitleSubTx = findViewById(R.id.clean_no_ad_sub_title);
        ImageView cleanAdBg = findViewById(R.id.clean_no_ad_icon);
        LinearLayout agreementLayout = findViewById(R.id.wel_agreement);
        titleTx.setText(getString(R.string.string_wel_title));
        subTitleTx.setText(getString(R.string.string_wel_sub_title));
        cleanTitleTx.setText(getString(R.string.string_wel_safe_title1));
        cleanTitleSubTx.setText(getString(R.string.string_wel_safe_sub_title1));

        int width = NativeAdViewHolder.getScreenWidth(this);
        float height = NativeAdViewHolder.getScreenHeight(this);
        //非全面屏
        if (width != 0 && height / width < 1.8) {
            cleanAdBg.setImageResource(R.drawable.wel_safe_s_icon1);
            noAdBg.setImageResource(R.drawable.wel_space_free_s_icon);

            // These casts require each view's parent in the layout to be a RelativeLayout; any
            // other parent type would throw ClassCastException here.
            RelativeLayout.LayoutParams noLp = (RelativeLayout.LayoutParams) titleTx.getLayoutParams();
            noLp.topMargin = DensityUtils.dp2px(this, 10.0F);
            titleTx.setLayoutParams(noLp);

            RelativeLayout.LayoutParams clLp = (RelativeLayout.LayoutParams) cleanTitleTx.getLayoutParams();
            clLp.topMargin = DensityUtils.dp2px(this, 8.0F);
            cleanTitleTx.setLayoutParams(clLp);

            RelativeLayout.LayoutParams agreeLp = (RelativeLayout.LayoutParams) agreementLayout.getLayoutParams();
            agreeLp.topMargin = DensityUtils.dp2px(this, 12.0F);
            agreementLayout.setLayoutParams(agreeLp);

            RelativeLayout.LayoutParams acceLp = (RelativeLayout.LayoutParams) payAccept.getLayoutParams();
            acceLp.topMargin = DensityUtils.dp2px(this, 10.0F);
            payAccept.setLayoutParams(acceLp);
        } else {
            cleanAdBg.setImageResource(R.drawable.wel_safe_icon1);
            noAdBg.setImageResource(R.drawable.wel_space_free_icon);
        }


        // All four clickable views share the onClick below, which chooses the action by view ID.
        waitActButton.setOnClickListener(this);
        privacyTextView.setOnClickListener(this);
        payAccept.setOnClickListener(this);
        privacyCheckBox.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.wel_privacy:
                //隐私政策
                SettingActivity.openWebPage(WelActivity.this,
                        "http://www.app-policy.example/policy/app/privacy.html");
                break;
            // wel_agree opens the user agreement page; acceptance itself is handled by pay_accept.
            case R.id.wel_agree:
                //用户协议
                SettingActivity.openWebPage(WelActivity.this,
                        "http://www.app-policy.example/policy/app/user_privacy.html");
                break;
            case R.id.pay_accept:
                // The check box's selected state is the consent flag; while it is clear, accepting
                // only shows a toast and stays on this screen.
                if (!privacyCheckBox.isSelected()) {
                    new ToastHelper(getApplicationContext(), 0).show(R.string.please_privacy_agreement);
                    return;
                }
                // The agreement flag is written before navigating, since this activity finishes
                // right after starting PayActivity.
                PrefsHelper2.putBoolean(getApplicationContext(), "key_has_agreement_splash", true);
                Intent intent = new Intent(WelActivity.this, PayActivity.class);
                intent.putExtra("pay_from_source", "splash_activity");

                intent.putExtra("extra_type_enter_anim", 2);
                // Both extras are copied from the intent that opened this screen, with -1 passed
                // on when the incoming intent lacks them.
                intent.putExtra("extra_from_activity_stack_navigator",
                        getIntent().getIntExtra("extra_from_activity_stack_navigator", -1));
                intent.putExtra("extra_action_type", getIntent().getIntExtra("extra_action_type", -1));
                startActivity(intent);
                // Finishing removes this screen from the back stack, so going back from
                // PayActivity does not return here.
                finish();
                break;
            case R.id.iv_privacy:
                // Toggles the selection that the accept branch checks.
                if (privacyCheckBox.isSelected()) {
                    privacyCheckBox.setSelected(false);
                } else {
                    privacyCheckBox.setSelected(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean shouldCheckAgreement() {
        return false;
    }

    @Override
    protected boolean shouldShowSplash() {
        return false;
    }
}
