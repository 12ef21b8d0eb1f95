/*
 * Result page shown after junk files are cleaned, built on CommonResultActivity. handleIntent
 * stores the title, subtitle and source extras handed on by the transition page, and initViews
 * puts them on screen and records the clean through CleanRecord. On creation it also stores the
 * clean time and a cleaned flag in preferences and, when the share config reads "1", shows a share
 * entry that opens ShareDialog.
 */
package com.miletix.filesgo.ui.result;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import clov.AdConfigReader;
import clov.EventTracker;
import clov.PrefsHelper2;
import clov.ShareDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.renbetor.studio.cleaner.R;

public class RubbishCleanedResultActivity extends CommonResultActivity {

    private String subtitle;
    private String title;
    long sysCacheSize;
    boolean isDeepClean;


    private ObjectAnimator animator;

    private ShareDialog shareDialog3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Written on each creation, so the stored time is that of the latest opened junk result
        // page.
        PrefsHelper2.putLong(this, "sp_home_back_guide_rubbish_time", System.currentTimeMillis());
        PrefsHelper2.putBoolean(this, "sp_home_back_guide_key_isrubbishcleaned", true);

        String shareCfg = AdConfigReader.getString(this, "common_result_priority.prop",
                "share_clean_event_weixin", "1");
        // The config defaults to "1", so the share entry shows unless the config sets another
        // value.
        if ("1".equals(shareCfg)) {
            findViewById(R.id.ll_share).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_share).setOnClickListener(this);

            LottieAnimationView lav = findViewById(R.id.lav_share);
            lav.playAnimation();
        }
    }

    @Override
    public void initViews() {
        titleText.setText(title);
        // A custom title other than string_optimized is drawn at size 40; a null or empty title
        // keeps the layout size.
        if (!TextUtils.isEmpty(title) && !title.equals(getResources().getString(R.string.string_optimized))) {
            titleText.setTextSize(40);
        }

        com.rubbish.scanner.base.CleanRecord.save(this, 3);

        // With no subtitle, the fallback summary is set but left fully transparent.
        if (TextUtils.isEmpty(subtitle)) {
            contentText.setAlpha(0.0f);
            contentText.setText(getString(R.string.junk_cleaned_summary));
        } else {
            contentText.setText(subtitle);
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent == null) return;
        Bundle extras = intent.getExtras();
        if (extras == null) return;
        // The same keys the transition page received; it copies all its extras into this intent.
        title = extras.getString("commontransition_bottomtitle_text");
        subtitle = extras.getString("commontransition_bottomcontent_text");
        isDeepClean = getIntent().getBooleanExtra("key_extra_is_deep_clean", false);
        sysCacheSize = extras.getLong("BUNDLE_SYS_CACHE_SIZE", 0);
        fromSource = extras.getString("AD_FROM_SOURCE");
        fromWeixinPage = extras.getBoolean("FORM_WEIXIN_PAGE", false);
    }

    @Override
    protected int getResultType() {
        // FORM_WEIXIN_PAGE switches the result type to 507; otherwise it is 303, the value that
        // routes here from the transition page.
        if (fromWeixinPage) {
            return 507;
        }
        return 303;
    }

    @Override
    protected String getPageName() {
        return "ResultPage";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_share) {
            // Created on the first tap and reused for later ones.
            if (shareDialog3 == null) {
                shareDialog3 = ShareDialog.newInstance();
            }
            shareDialog3.show(getSupportFragmentManager(), CommonResultActivity.class.getSimpleName());

            EventTracker.logOperation(null, "share_clean_event_weixin", null);
        }
    }

    private boolean fromWeixinPage;
}
