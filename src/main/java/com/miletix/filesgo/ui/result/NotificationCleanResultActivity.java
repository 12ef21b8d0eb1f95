package com.miletix.filesgo.ui.result;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.renbetor.studio.cleaner.R;

/**
 * Result page after the notification cleaner (type 308). It shows the title and summary passed
 * by the transition page.
 */
public class NotificationCleanResultActivity extends CommonResultActivity {

    private String bottomTitle;
    private String bottomContent;

    @Override
    public void initViews() {
        titleText.setText(bottomTitle);
        if (!TextUtils.isEmpty(bottomTitle) && !bottomTitle.equals(getString(R.string.string_optimized))) {
            titleText.setTextSize(40);
        }
        if (TextUtils.isEmpty(bottomContent)) {
            contentText.setAlpha(0);
        } else {
            contentText.setText(bottomContent);
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        bottomTitle = extras.getString("commontransition_bottomtitle_text");
        bottomContent = extras.getString("commontransition_bottomcontent_text");
        fromSource = extras.getString("AD_FROM_SOURCE");
    }

    @Override
    protected int getResultType() {
        return 308;
    }
}
