/*
 * Shows the result of a notification boost using texts passed in by the boost flow. handleIntent
 * stores the bottom title and summary extras, and initViews writes them into the title and content
 * views of CommonResultActivity. initViews calls equals on bottomTitle, so it relies on
 * handleIntent having stored a value first. getResultType reports 307, the same type the boost
 * screen sends. A share entry is shown when a config value equals "1", and tapping it opens a
 * reused share dialog.
 */
package com.miletix.filesgo.ui.boost;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import clov.AdConfigReader;
import clov.DisplayUtils;
import clov.EventTracker;
import clov.ShareDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.miletix.filesgo.ui.result.CommonResultActivity;
import com.rubbish.scanner.base.CleanRecord;
import com.renbetor.studio.cleaner.R;

public class NotificationBoostResultActivity extends CommonResultActivity {
    private ObjectAnimator titleAnimator;
    private String bottomTitle;
    private String bottomContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.logEvent("RAMresult", "page", null);
        // The share entry appears only when the config value is "1"; "1" is also passed as the
        // fallback.
        if ("1".equals(AdConfigReader.getString(this, "common_result_priority.prop", "share_clean_event_weixin", "1"))) {
            findViewById(R.id.ll_share).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_share).setOnClickListener(this);
            ((LottieAnimationView) findViewById(R.id.lav_share)).playAnimation();
        }
    }

    @Override
    public void initViews() {
        titleText.setPadding(0, DisplayUtils.dpToPx(getApplicationContext(), 4.0F), 0, DisplayUtils.dpToPx(getApplicationContext(), 4.0F));
        titleText.setText(bottomTitle);
        // Any title other than the optimized string, such as a size or percentage, is enlarged to
        // 40.
        if (!bottomTitle.equals(getResources().getString(R.string.string_optimized))) {
            titleText.setTextSize(40);
        }
        CleanRecord.save(this, 3);

        // With an empty summary, the content view is made transparent but still receives a
        // fallback text.
        if (TextUtils.isEmpty(bottomContent)) {
            contentText.setAlpha(0);
            contentText.setText(getString(R.string.junk_cleaned_summary));
        } else {
            contentText.setText(bottomContent);
        }

    }

    @Override
    protected void handleIntent(Intent intent) {
        // A null intent or missing extras leave both texts null.
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        bottomTitle = bundle.getString("commontransition_bottomtitle_text");
        bottomContent = bundle.getString("commontransition_bottomcontent_text");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (titleAnimator != null && titleAnimator.isRunning()) {
            titleAnimator.cancel();
        }
    }

    @Override
    protected int getResultType() {
        return 307;
    }

    private ShareDialog shareDialog2;

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.ll_share) {
            // The share dialog is created on the first tap and reused on later taps.
            if (shareDialog2 == null) {
                shareDialog2 = ShareDialog.newInstance();
            }
            shareDialog2.show(getSupportFragmentManager(), CommonResultActivity.class.getSimpleName());
            EventTracker.logAction(null, "share_boost_event_weixin", null);
        }
    }
}
