package com.rubbish.scanner.base;

import android.os.Bundle;

import com.renbetor.studio.cleaner.R;

/**
 * Base of the scan and result pages: slides in when shouldUseAnim() says so and, unless the
 * page draws its own toolbar, titles the window with getPageTitle().
 */
public abstract class BaseActivity extends com.zenlenix.ui.activity.BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (shouldUseAnim()) {
            overridePendingTransition(R.anim.slide_right_in, R.anim.no_slide);
        }
        super.onCreate(savedInstanceState);
        if (!isCustomToolbar()) {
            setTitle(getPageTitle());
        }
    }

    /** Whether the page lays out its own toolbar. */
    protected boolean isCustomToolbar() {
        return false;
    }

    protected String getPageTitle() {
        return String.valueOf(getTitle());
    }

    /** Name of the page in logs and statistics. */
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    protected String getPageTag() {
        return getPageName();
    }

    protected boolean shouldUseAnim() {
        return false;
    }
}
