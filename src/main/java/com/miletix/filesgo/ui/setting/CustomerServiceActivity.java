/*
 * Shows a customer-service screen with the app's install-day count and a contact number. The
 * screen can appear over the lock screen. launch() passes a "locker" flag that onCreate reads to
 * decide whether the window may show while locked. initViews fills the views and stores the
 * contact number in a field. onClick later reads that field: it either closes the screen or, when
 * the target messaging package is installed, copies the number and opens that app's launcher
 * activity.
 */
package com.miletix.filesgo.ui.setting;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import clov.AdFrequencyConfig;
import clov.AppContextHolder2;
import clov.ClipboardUtils;
import clov.InstallTimeUtils;
import clov.PackageUtils2;

import com.zenlenix.ui.activity.BaseActivity;
import com.renbetor.studio.cleaner.R;

public class CustomerServiceActivity extends BaseActivity implements View.OnClickListener {
    private String wechatNumber;

    /**
     * Starts this screen from any context. A non-activity context has no task to join, so
     * FLAG_ACTIVITY_NEW_TASK is added only in that case. openFromLockerScreen travels as the
     * "locker" boolean extra that onCreate reads back.
     */
    public static void launch(Context context, boolean openFromLockerScreen) {
        Intent intent = new Intent(context, CustomerServiceActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("locker", openFromLockerScreen);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);

        Intent intent = getIntent();
        // Lock-screen display is enabled only when the "locker" extra is true, and a missing extra
        // counts as false. API 28 and later use setShowWhenLocked, while older releases fall back
        // to the window flag.
        if (intent != null && intent.getBooleanExtra("locker", false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                setShowWhenLocked(true);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            }
        }

        setLightStatusBar(true);
        setStatusBarColor(getResources().getColor(R.color.color_white));
        initViews();
    }

    private void initViews() {
        TextView mTitleView = findViewById(R.id.tv_title);
        mTitleView.setText(R.string.customer_service);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_go_to_wechat).setOnClickListener(this);

        TextView tvAppInstallDate = findViewById(R.id.tv_app_install_date);
        // The install-day count from InstallTimeUtils is formatted into the app_install_date
        // string resource.
        tvAppInstallDate.setText(getResources().getString(R.string.app_install_date, InstallTimeUtils.getInstallDays(this)));

        // The number is read from key wechat_num in consumer_num.prop, with the we_chat_name
        // resource passed as the fallback value. It is stored in the field because onClick copies
        // it later.
        wechatNumber = AdFrequencyConfig.getString(AppContextHolder2.getContext(), "consumer_num.prop", "wechat_num", getResources().getString(R.string.we_chat_name));
        String wechatContentText = getResources().getString(R.string.customer_service_wechat) + wechatNumber;

        TextView tvTipsWehat = findViewById(R.id.tv_tips_wechat);
        tvTipsWehat.setText(wechatContentText);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_go_to_wechat) {
            // If the target package is not installed, only a toast is shown and nothing is copied.
            if (!PackageUtils2.isInstalled(CustomerServiceActivity.this, "com.tencent.mm")) {
                Toast.makeText(CustomerServiceActivity.this, getString(R.string.not_install_wechat), Toast.LENGTH_SHORT).show();
            } else {
                // The number is copied before the launch, so it is already on the clipboard when
                // the other app opens and can be pasted there.
                ClipboardUtils.copy(CustomerServiceActivity.this, wechatNumber);
                Toast.makeText(CustomerServiceActivity.this, "微信已复制到剪切板", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent();
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                // startActivity throws ActivityNotFoundException if the named component cannot be
                // started. The exception is swallowed, so the tap ends with just the copy and the
                // toast.
                try {
                    startActivity(intent);
                } catch(Exception e) {
                    // Do nothing
                }
            }
        }
    }
}
