package com.valdeza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import clov.DisplayUtils;
import clov.EventTracker;

import com.miletix.filesgo.ui.result.CommonResultActivity;
import com.renbetor.studio.cleaner.R;

/**
 * Battery saver result page: the extended battery time (or "optimized") passed by the saver
 * through the transition page; reports result type 326.
 */
public class SavePowerResultActivity extends CommonResultActivity {
    private String bottomTitle;
    private String bottomContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.logEvent("PowerSaveResult", "page", null);
    }

    @Override
    public void initViews() {
        titleText.setPadding(0, DisplayUtils.dpToPx(getApplicationContext(), 4.0F), 0, DisplayUtils.dpToPx(getApplicationContext(), 4.0F));
        titleText.setText(bottomTitle);
        if (TextUtils.isEmpty(bottomContent)) {
            contentText.setAlpha(0);
        } else {
            contentText.setText(bottomContent);
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            bottomTitle = getString(R.string.string_optimized);
            return;
        }
        Bundle bundle = intent.getExtras();
        bottomTitle = bundle.getString("commontransition_bottomtitle_text", getString(R.string.string_optimized));
        bottomContent = bundle.getString("commontransition_bottomcontent_text");
    }

    @Override
    protected int getResultType() {
        return 326;
    }
}
