/*
 * Shows the permission guide screen for the full antivirus scan. It gives PermissionGuideActivity
 * a feature name, an image, a formatted title and description, and two permission items. Both a
 * grant click and the granted callback open AntivirusFullScanActivity with this screen's extras,
 * then finish this one.
 */
package com.dranetix.av.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import clov.PermissionGuideActivity;
import clov.PermissionItem;
import com.renbetor.studio.cleaner.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AntiVirusFullScanPermissionActivity extends PermissionGuideActivity {
    private boolean permissionRequested = false;

    public AntiVirusFullScanPermissionActivity() {
    }

    /**
     * A null activity is a no-op; a non-null bundle becomes the intent's extras and is carried on
     * to AntivirusFullScanActivity later.
     */
    public static void launch(Activity context, Bundle bundle) {
        if (context != null) {
            Intent intent = new Intent(context, AntiVirusFullScanPermissionActivity.class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public String getFeatureName() {
        return getString(R.string.string_av_full_scan);
    }

    @Override
    public int getImageResId() {
        return R.drawable.full_scan_permission_image;
    }

    @Override
    public String getTitleText() {
        String featureName = getString(R.string.string_av_full_scan);

        // Locale.US fixes the formatting locale, while the feature name comes from the current
        // resources.
        return String.format(Locale.US, getString(R.string.need_your_permissions_to_work), featureName);
    }

    @Override
    public String getDescriptionText() {
        String featureName = getString(R.string.string_av_full_scan);
        return String.format(Locale.US, getString(R.string.allow_access_to_do), featureName);
    }

    @Override
    public List<PermissionItem> getPermissionItems() {
        List<PermissionItem> permissionItems = new ArrayList<>();

        permissionItems.add(new PermissionItem.Builder()
                .setTitle(getString(R.string.string_applications))
                .setIcon(R.drawable.ic_permission_cleanmore)
                .build()
        );
        permissionItems.add(new PermissionItem.Builder()
                .setTitle(getString(R.string.app_plus__more))
                .setIcon(R.drawable.ic_permission_others)
                .build()
        );

        return permissionItems;
    }

    @Override
    public void onGrantClicked() {
        // The caller's extras are copied on, so the full scan receives the same bundle the
        // launcher passed.
        Intent intent = new Intent(this, AntivirusFullScanActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPermissionGranted() {
        // Same hand-off as onGrantClicked: extras forwarded, then this screen finishes.
        Intent intent = new Intent(this, AntivirusFullScanActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected boolean shouldCheckPermission() {
        return false;
    }
}
