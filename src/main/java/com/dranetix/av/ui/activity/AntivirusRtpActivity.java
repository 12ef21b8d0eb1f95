package com.dranetix.av.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import clov.IgnoreStore;
import com.renbetor.studio.cleaner.R;

import com.dranetix.av.lib.bean.AvInfo;

import java.io.File;

/**
 * Alert of real-time protection: a newly installed app or a file is a threat. The user removes it
 * (uninstall or delete) or ignores it in later scans.
 */
public class AntivirusRtpActivity extends Activity implements View.OnClickListener {

    private AvInfo info;

    public static void launch(Context context, AvInfo info) {
        Intent intent = new Intent(context, AntivirusRtpActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_source_type", info.sourceType);
        intent.putExtra("extra_pkg", info.packageName);
        intent.putExtra("extra_path", info.path);
        intent.putExtra("extra_app_name", info.appName);
        intent.putExtra("extra_virus_name", info.virusName);
        intent.putExtra("extra_hash", info.hash);
        intent.putExtra("extra_signature", info.signature);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_antivirus_rtp);
        Intent intent = getIntent();
        info = new AvInfo();
        info.sourceType = intent.getIntExtra("extra_source_type", AvInfo.SOURCE_FILE);
        info.packageName = intent.getStringExtra("extra_pkg");
        info.path = intent.getStringExtra("extra_path");
        info.appName = intent.getStringExtra("extra_app_name");
        info.virusName = intent.getStringExtra("extra_virus_name");
        info.hash = intent.getStringExtra("extra_hash");
        info.signature = intent.getStringExtra("extra_signature");
        String name = !TextUtils.isEmpty(info.appName) ? info.appName
                : info.path == null ? info.packageName : new File(info.path).getName();
        ((TextView) findViewById(R.id.av_rtp_title)).setText(getString(R.string.av_rtp_threat_title, name));
        ((TextView) findViewById(R.id.av_rtp_virus)).setText(info.virusName);
        Button remove = findViewById(R.id.av_rtp_remove);
        remove.setText(info.sourceType == AvInfo.SOURCE_PACKAGE ? R.string.av_result_uninstall : R.string.av_result_delete);
        remove.setOnClickListener(this);
        findViewById(R.id.av_rtp_ignore).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.av_rtp_remove) {
            if (info.sourceType == AvInfo.SOURCE_PACKAGE) {
                startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + info.packageName)));
            } else if (info.path != null) {
                new File(info.path).delete();
            }
        } else if (v.getId() == R.id.av_rtp_ignore) {
            new IgnoreStore().add(info);
        }
        finish();
    }
}
