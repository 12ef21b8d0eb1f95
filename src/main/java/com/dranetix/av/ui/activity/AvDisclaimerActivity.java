package com.dranetix.av.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import clov.AvScanner;
import com.renbetor.studio.cleaner.R;

/**
 * Popup shown before the first scan; agreeing records the choice and starts the fast scan.
 */
public class AvDisclaimerActivity extends Activity {

    public static void launch(Context c) {
        Intent intent = new Intent(c, AvDisclaimerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        c.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_av_disclaimer);
        findViewById(R.id.av_disclaimer_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AvScanner.acceptDisclaimer(getApplicationContext());
                AntiVirusFastScanActivity.launch(AvDisclaimerActivity.this, "Disclaimer", "");
                finish();
            }
        });
        findViewById(R.id.av_disclaimer_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
