package com.dranetix.av.ui.activity;

import android.os.Bundle;

import clov.AvScanner;

/**
 * The full scan: the fast scan's page and steps, over the system apps as well as the user's.
 */
public class AntivirusFullScanActivity extends AntiVirusFastScanActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AvScanner.setIncludeSystemApps(getApplicationContext(), true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AvScanner.setIncludeSystemApps(getApplicationContext(), false);
    }
}
