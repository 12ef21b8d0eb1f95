package com.syvidor.applock.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import clov.AppLockSettings;

import com.renbetor.studio.cleaner.R;
import com.syvidor.applock.base.ProcessBaseAppCompatActivity;
import com.syvidor.applock.utils.LockPrefs;
import com.syvidor.applock.widget.LockView;

/**
 * The door of app lock. Without a secret yet, the user draws a pattern (or enters a PIN) twice to
 * set it, which switches app lock on; with one, it must be entered. Either way the app list
 * (AppLockMainActivity2) opens after.
 */
public class AppLockPasswordActivity extends ProcessBaseAppCompatActivity implements LockView.LockViewCallback {
    private static final int MIN_PATTERN_CELLS = 4;

    private LockView lockView;
    private boolean settingUp;
    /** While setting up: the first entry, waiting for its confirmation. */
    private String firstInput;

    public static void start(Context context) {
        Intent intent = new Intent(context, AppLockPasswordActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lockView = new LockView(this);
        setContentView(lockView);
        lockView.setLockViewCallback(this);
        lockView.setMoreBtnVisible(false);
        lockView.setAccountVisibility(View.GONE);
        lockView.setActionBarTitleText(getString(R.string.applock_app_name));
        settingUp = !LockPrefs.hasPassword(this);
        if (settingUp) {
            lockView.setChangeTypeButtonVisible(true);
            lockView.setContentTextResId(R.string.applock_set_secret);
        } else {
            lockView.setLockType(LockPrefs.getLockType(this));
            lockView.setChangeTypeButtonVisible(false);
            lockView.refreshState();
        }
    }

    @Override
    public void onPatternComplete(int patternLength, String password) {
        if (settingUp && patternLength < MIN_PATTERN_CELLS) {
            lockView.onInputError();
            lockView.showContentRes(R.string.applock_pattern_too_short, 0, true);
            return;
        }
        onSecret(password);
    }

    @Override
    public void onPasswordInput(String password) {
        onSecret(password);
    }

    private void onSecret(String secret) {
        boolean pattern = lockView.getLockType() == 1;
        if (!settingUp) {
            if (pattern ? LockPrefs.checkPattern(this, secret) : LockPrefs.checkPassword(this, secret)) {
                openAppList();
            } else {
                lockView.onInputError();
                lockView.showContentRes(R.string.applock_wrong_secret, 0, true);
                lockView.shakeContentText();
            }
            return;
        }
        if (firstInput == null) {
            firstInput = secret;
            lockView.resetInputViews();
            lockView.showContentRes(R.string.applock_confirm_secret, 0, true);
            lockView.setChangeTypeButtonVisible(false);
        } else if (firstInput.equals(secret)) {
            if (pattern) {
                LockPrefs.setPattern(this, secret);
            } else {
                LockPrefs.setPassword(this, secret);
            }
            AppLockSettings.enable(this);
            openAppList();
        } else {
            firstInput = null;
            lockView.onInputError();
            lockView.showContentRes(R.string.applock_secret_not_match, 0, true);
            lockView.shakeContentText();
            lockView.setChangeTypeButtonVisible(true);
        }
    }

    private void openAppList() {
        Intent intent = new Intent(this, AppLockMainActivity2.class);
        intent.putExtra(AppLockMainActivity2.EXTRA_VERIFIED, true);
        startActivity(intent);
        finish();
    }

    @Override
    public void onLockTypeChanged() {
        firstInput = null;
    }

    @Override
    public void onInputStart() {
        lockView.setContentTextColor(getResources().getColor(android.R.color.white));
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onMoreClick(View view) {
        // The more button is hidden on this screen.
    }

    @Override
    public void onAccountClick() {
        // The account line is hidden on this screen.
    }
}
