package com.dranetix.av.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import clov.AvInfoStore;
import clov.AvScanner;
import clov.ExitRouter;
import clov.IgnoreStore;
import clov.PackageUtil;
import com.miletix.filesgo.ui.result.ResultCommonTransitionActivity;
import com.renbetor.studio.cleaner.R;

import com.dranetix.av.lib.bean.AvInfo;
import com.zenlenix.ui.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The threats of the last scan, each with a way to remove it (uninstall the app, delete the file)
 * or to ignore it in later scans. Opened by the scan pages with their launch extras.
 */
public class AntivirusResultActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout listView;
    private TextView summaryView;
    private ImageView iconView;
    private final List<AvInfo> threats = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_antivirus_result);
        setStatusBarColor(getResources().getColor(R.color.color_main));
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.av_app_name);
        findViewById(R.id.iv_back).setOnClickListener(this);
        listView = findViewById(R.id.av_result_list);
        summaryView = findViewById(R.id.av_result_summary);
        iconView = findViewById(R.id.av_result_icon);
        List<AvInfo> result = AvScanner.getLastResult();
        if (result == null) {
            result = new AvInfoStore().loadAll();
        }
        threats.addAll(result);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uninstalled apps and deleted files drop out when the user comes back.
        List<AvInfo> present = new ArrayList<>();
        for (AvInfo info : threats) {
            if (info.sourceType == AvInfo.SOURCE_PACKAGE
                    ? PackageUtil.getPackageInfo(this, info.packageName) != null
                    : info.path != null && new File(info.path).exists()) {
                present.add(info);
            }
        }
        threats.clear();
        threats.addAll(present);
        new AvInfoStore().save(threats);
        showThreats();
    }

    private void showThreats() {
        listView.removeAllViews();
        if (threats.isEmpty()) {
            openCleanedResult();
            return;
        }
        iconView.setImageResource(R.drawable.ic_circle_scan_danger);
        summaryView.setText(getString(R.string.av_result_threats, threats.size()));
        for (final AvInfo info : threats) {
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(0, 0, 0, 24);
            TextView name = new TextView(this);
            name.setTextColor(Color.BLACK);
            name.setTextSize(16);
            name.setText(TextUtils.isEmpty(info.appName) ? info.path : info.appName);
            row.addView(name);
            TextView virus = new TextView(this);
            virus.setTextColor(Color.rgb(0xD3, 0x2F, 0x2F));
            String desc = info.description == null ? null : info.description.get(clov.ScanConfig.getLanguageKey());
            virus.setText(TextUtils.isEmpty(desc) ? info.virusName : info.virusName + " - " + desc);
            row.addView(virus);
            LinearLayout buttons = new LinearLayout(this);
            Button remove = new Button(this);
            remove.setText(info.sourceType == AvInfo.SOURCE_PACKAGE ? R.string.av_result_uninstall : R.string.av_result_delete);
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remove(info);
                }
            });
            buttons.addView(remove);
            Button ignore = new Button(this);
            ignore.setText(R.string.av_result_ignore);
            ignore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new IgnoreStore().add(info);
                    threats.remove(info);
                    new AvInfoStore().save(threats);
                    showThreats();
                }
            });
            buttons.addView(ignore);
            row.addView(buttons);
            listView.addView(row);
        }
    }

    /** No threat is left (all handled, or none found): the transition page leads to the cleaned result. */
    private void openCleanedResult() {
        boolean full = "full_scan".equals(getIntent().getStringExtra("extra_from"));
        Intent intent = new Intent(this, ResultCommonTransitionActivity.class).putExtras(getIntent());
        intent.putExtra("commontransition_title_text", getString(full ? R.string.string_av_full_scan : R.string.av_app_name));
        intent.putExtra("commontransition_bottomtitle_text", getString(R.string.av_result_safe));
        intent.putExtra("commontransition_bottomcontent_text", "");
        intent.putExtra("RESULT_TYPE", full ? 315 : 305);
        intent.putExtra("AD_INTERACTION_TYPE", full ? 703 : 701);
        startActivity(intent);
        finish();
    }

    private void remove(AvInfo info) {
        if (info.sourceType == AvInfo.SOURCE_PACKAGE) {
            startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + info.packageName)));
        } else if (info.path != null && new File(info.path).delete()) {
            threats.remove(info);
            new AvInfoStore().save(threats);
            showThreats();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        ExitRouter.onExit(this, RESULT_OK);
        finish();
    }
}
