package com.k.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/** Asks the user for runtime permissions and reports each result to a PermissionCallback. */
public final class PermissionManager {

    private static final String TAG = "com.k.permission.request";

    private PermissionManager() {
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        return PermissionChecker.hasPermissions(context, permissions);
    }

    /** context must be a FragmentActivity for the system to ask; otherwise only held permissions pass. */
    public static void request(final Context context, final PermissionConfig config, final PermissionCallback callback) {
        if (!config.enabled) {
            callback.onComplete();
            return;
        }
        if (TextUtils.isEmpty(config.title) && TextUtils.isEmpty(config.message)) {
            ask(context, config, callback);
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(config.title)
                .setMessage(config.message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ask(context, config, callback);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onCancel();
                    }
                })
                .show();
    }

    private static void ask(Context context, PermissionConfig config, PermissionCallback callback) {
        List<PermissionItem> missing = new ArrayList<>();
        for (PermissionItem item : config.permissions) {
            if (hasPermissions(context, new String[]{item.permission})) {
                callback.onGranted(item.permission);
            } else {
                missing.add(item);
            }
        }
        if (missing.isEmpty()) {
            callback.onComplete();
            return;
        }
        if (Build.VERSION.SDK_INT < 23 || !(context instanceof FragmentActivity)) {
            for (PermissionItem item : missing) {
                callback.onDenied(item.permission, false);
            }
            callback.onComplete();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.items = missing;
        fragment.showGuide = config.showGuide;
        fragment.callback = callback;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /** Headless fragment that asks the system and receives the answer. */
    public static class RequestFragment extends Fragment {
        List<PermissionItem> items;
        boolean showGuide;
        PermissionCallback callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // Recreated by the system without a request: nothing to ask.
                requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            String[] permissions = new String[items.size()];
            for (int i = 0; i < permissions.length; i++) {
                permissions[i] = items.get(i).permission;
            }
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            for (int i = 0; i < items.size(); i++) {
                PermissionItem item = items.get(i);
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    callback.onGranted(item.permission);
                } else {
                    boolean permanent = !shouldShowRequestPermissionRationale(item.permission);
                    callback.onDenied(item.permission, permanent);
                    if (permanent && showGuide && item.guide) {
                        callback.onGoSetting(item);
                    }
                }
            }
            callback.onComplete();
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
