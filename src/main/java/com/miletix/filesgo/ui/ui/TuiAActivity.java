package com.miletix.filesgo.ui.ui;

import android.os.Bundle;

import com.miletix.filesgo.ui.web.WebViewActivity;

/**
 * The activity page of the advanced features (TUI_A_AD_URL): a web page like the others.
 */
public class TuiAActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", getIntent().getStringExtra("TUI_A_AD_URL"));
        super.onCreate(savedInstanceState);
    }
}
