/*
 * Shows the about screen: a white status bar with dark icons, a back arrow that closes the screen,
 * and the version name formatted into a string resource. Taps on the icon are counted so that
 * build details can be revealed later.
 */
package com.miletix.filesgo.ui.about;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import clov.AppContextHolder2;

import com.zenlenix.ui.activity.BaseActivity;
import com.renbetor.studio.cleaner.R;

import java.util.Locale;

public class AboutUsActivity extends BaseActivity {

    private TextView versionText;
    /**
     * Only ever grows. The fourth tap is the only one that sees exactly 3, so the build info is
     * appended once.
     */
    private int clickCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int white = getResources().getColor(R.color.white);
        setStatusBarColor(white);
        setLightStatusBar(true);
        setContentView(R.layout.activity_about_us);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        versionText = findViewById(R.id.app_version);
        String versionName = AppContextHolder2.getVersionName();
        // Locale.US fixes how the template's locale-sensitive specifiers render, whatever the
        // device locale.
        String startup = String.format(Locale.US, getString(R.string.about_app_version),versionName);
        versionText.setText(startup);
    }

    public void onClickIcon(View view) {
        // The fourth tap on the icon appends extra build details below the version
        if (clickCount == 3) {
            StringBuffer sb = new StringBuffer().append(versionText.getText().toString()).append("\n").append(
                    AppContextHolder2.getBuildInfo());
            versionText.setText(sb.toString());
        }
        // Counting after the check means taps one to three see 0, 1 and 2, and tap four sees 3.
        clickCount++;

    }
}
