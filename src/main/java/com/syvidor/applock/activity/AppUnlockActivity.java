package com.syvidor.applock.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.syvidor.applock.utils.LockPrefs;
import com.syvidor.applock.widget.PasswordUnlockView;

/**
 * Covers a locked app with the unlock pad until the pattern or PIN set in app lock is entered;
 * leaving it goes to the home screen instead of the app.
 */
public class AppUnlockActivity extends Activity implements PasswordUnlockView.UnlockActionListener {
    public static final String EXTRA_PACKAGE = "extra_package";

    private PasswordUnlockView unlockView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unlockView = new PasswordUnlockView(this, 1);
        setContentView(unlockView);
        unlockView.setUnlockViewCallback(this);
        bind(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        bind(intent);
    }

    private void bind(Intent intent) {
        String pkg = intent.getStringExtra(EXTRA_PACKAGE);
        unlockView.setPkgName(pkg);
        unlockView.setPasswordType(LockPrefs.getLockType(this) == 2 ? 1 : 0);
        try {
            PackageManager pm = getPackageManager();
            unlockView.setAppNameText(pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)).toString());
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            unlockView.setAppNameText("");
        }
        unlockView.setIconImg(pkg);
        unlockView.refreshCountDown();
    }

    private void goHome() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(home);
        finish();
    }

    @Override
    public void onUnlockSuccess() {
        finish();
    }

    @Override
    public boolean onBackKeyPressed() {
        goHome();
        return true;
    }

    @Override
    public boolean onMenuKeyPressed() {
        return true;
    }

    @Override
    public void onMoreClicked() {
        AppLockPasswordActivity.start(this);
        finish();
    }

    @Override
    public void onModeChanged(int mode) {
        // Another lock view changed the style; this one shows the style of the stored secret.
    }

    @Override
    public void onBackPressed() {
        goHome();
    }
}
