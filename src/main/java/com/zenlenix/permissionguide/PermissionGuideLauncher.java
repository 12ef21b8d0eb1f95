/*
 * Builds extras bundles that describe a permission guide card (title, click row, switch row,
 * icons, type) and routes them through launchGuide. launchGuide chooses between an overlay-based
 * PermissionGuideRequest and SecurityPermissionGuideActivity. Several entry points first open the
 * matching system settings screen and then launch the guide, so the guide appears over that
 * screen. Most builders are gated by a DensityUtils support check and return null when it fails. A
 * non-null result means the overlay route was taken: the activity route, unsupported devices and
 * exceptions all return null.
 */
package com.zenlenix.permissionguide;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import clov.DensityUtils;
import clov.OverlayUtils;
import com.renbetor.studio.cleaner.R;

public class PermissionGuideLauncher {
    public static PermissionGuideRequest launchGuide(Activity activity, Bundle extras) {
        // Returns null for a null activity or a null extras bundle.
        if(activity == null || extras == null) {
            return null;
        }

        try {
            // One brand, matched without regard to case, always gets the activity route even when
            // overlays are allowed; other devices get it only when OverlayUtils reports that
            // overlays cannot be shown.
            if("vivo".equalsIgnoreCase(Build.BRAND)) {
                // vivo 特殊处理
                SecurityPermissionGuideActivity.start(activity, extras);
                return null;
            } else if(OverlayUtils.canShowOverlay(activity)) {
                return new PermissionGuideRequest(activity, extras);
            } else {
                SecurityPermissionGuideActivity.start(activity, extras);
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    //添加使用权限
    public static PermissionGuideRequest requestUsageAccess(Activity activity) {
        if(DensityUtils.isGuideSupported(true)){
            // The settings screen opens first; if starting it throws, general settings opens
            // instead, and the guide launches either way.
            try {
                    activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
            } catch (Exception e) {
                activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
            Bundle bundle = new Bundle();
            bundle.putString("title", defaultTitle(activity));
            bundle.putString("bottom_click_title", activity.getResources().getString(R.string.string_app_name));
            bundle.putString("bottom_click_desc",activity.getResources().getString(R.string.string_off));
            bundle.putInt("bottom_click_icon", R.drawable.ic_launcher);
            bundle.putInt("bottom_switch_icon",R.drawable.ic_launcher);
            bundle.putString("bottom_switch_title",activity.getResources().getString(R.string.string_app_name));
            // These keys must match the names SecurityPermissionGuideActivity.readIntent reads;
            // icons are passed as drawable resource ids.
            bundle.putInt("type", 2);
            return launchGuide(activity, bundle);
        }
        return null;
    }

    /**
     * vivo 手机打开权限页面
     */
    public static void openVivoPermissionPage(Context context){
        // Chosen by model string: the listed models get a tab-based permission screen with tabId
        // "1", and all others get the per-app detail screen through its action and component.
        if ((android.os.Build.MODEL.contains("Y85") && !android.os.Build.MODEL.contains("Y85A")) || Build.MODEL.contains("vivo Y53L")) {
            Intent intent = new Intent();
            intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.PurviewTabActivity");
            intent.putExtra("packagename", context.getPackageName());
            intent.putExtra("tabId", "1");
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if(!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }else {
            Intent intent = new Intent();
            intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity");
            intent.setAction("secure.intent.action.softPermissionDetail");
            intent.putExtra("packagename", context.getPackageName());
            if(!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
    //打开悬浮窗页面
    public static PermissionGuideRequest overlayGuide( Activity activity){
        if(DensityUtils.isGuideSupported(true)){
            try {
                // This brand match is case-sensitive, unlike the one in launchGuide.
                if(Build.BRAND.equals("vivo")){//vivo手机特殊处理
                    openVivoPermissionPage(activity);
                }else {
                    // The "package:" URI points the overlay settings screen at this app.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + activity.getPackageName()));
                    if(!(activity instanceof Activity)) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                // A failure in either branch falls back to general settings, and the guide still
                // launches.
                activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
            Bundle bundle = new Bundle();
            bundle.putString("title", activity.getString(R.string.permission_guide_float_default));
            bundle.putString("bottom_click_title", activity.getResources().getString(R.string.permission_guide_float));
            bundle.putString("bottom_click_desc",activity.getResources().getString(R.string.string_off));
            bundle.putInt("bottom_click_icon", R.drawable.ic_launcher);
            bundle.putInt("bottom_switch_icon",R.drawable.ic_launcher);
            bundle.putString("bottom_switch_title",activity.getResources().getString(R.string.string_app_name));
            bundle.putInt("type", 2);
            return launchGuide(activity, bundle);
        }
        return null;
    }

    public static PermissionGuideRequest accessibilityDescGuide(final Activity activity) {
        if(DensityUtils.isAccessibilityGuideSupported(true)){
            // Builds a heading followed by three numbered lines in the form
            // "heading:\n1.step\n2.step\n3.step", which is sent as the card's content.
            String descContent =
                    activity.getResources().getString(R.string.permission_guide_desc_acc) + ":\n" +
                            "1." + activity.getResources().getString(R.string.permission_guide_desc_acc_1) + "\n" +
                            "2." + activity.getResources().getString(R.string.permission_guide_desc_acc_2) + "\n" +
                            "3." + activity.getResources().getString(R.string.permission_guide_desc_acc_3);

            Bundle bundle = new Bundle();
            bundle.putString("title", defaultTitle(activity));
            bundle.putString("content", descContent);
            bundle.putString("bottom_click_title", activity.getResources().getString(R.string.string_app_name));
            bundle.putString("bottom_click_desc",activity.getResources().getString(R.string.string_off));
            // There is no bottom_click_icon key, so on the activity route the card's click icon is
            // left unset.
            bundle.putInt("bottom_switch_icon",R.drawable.ic_launcher);
            bundle.putString("bottom_switch_title",activity.getResources().getString(R.string.string_app_name));
            bundle.putInt("type", 2);
            return launchGuide(activity, bundle);
        }
        return null;
    }

    public static PermissionGuideRequest simpleGuide(final Activity activity) {
        if(DensityUtils.isGuideSupported(true)){
            Bundle bundle = new Bundle();
            bundle.putString("title", defaultTitle(activity));
            bundle.putInt("bottom_switch_icon",R.drawable.ic_launcher);
            bundle.putString("bottom_switch_title",activity.getResources().getString(R.string.string_app_name));
            // Type 1, with only a title and a switch row; the type 2 builders also fill the click
            // row.
            bundle.putInt("type", 1);
            return launchGuide(activity, bundle);
        }
        return null;
    }

    // 层叠权限
    public static PermissionGuideRequest layerOverlapGuide(final Activity activity) {
        if(DensityUtils.isLayerGuideSupported(true)) {
            Bundle bundle = new Bundle();
            // formatTitle fills the default title template with the given string instead of the
            // app name.
            bundle.putString("title", formatTitle(activity,R.string.string_layer_overlapping_permissions));
            bundle.putString("bottom_click_title", activity.getResources().getString(R.string.string_layer_overlapping_permissions));
            bundle.putString("bottom_click_desc", activity.getResources().getString(R.string.permission_states_no));
            bundle.putInt("bottom_switch_icon",R.drawable.ic_launcher);
            bundle.putString("bottom_switch_title",activity.getResources().getString(R.string.string_app_name));
            bundle.putInt("type", 2);
            return launchGuide(activity, bundle);
        }
        return null;
    }

    public static PermissionGuideRequest storagePermissionGuide(final Activity activity) {
        // Unlike the gated builders, this one has no support check and opens no settings screen.
        Bundle bundle = new Bundle();
        bundle.putString("title",String.format(activity.getResources().getString(R.string.permission_guide_title)
                , activity.getResources().getString(R.string.string_permissions), activity.getResources().getString(R.string.string_storage)));
        bundle.putString("bottom_click_title", activity.getResources().getString(R.string.string_permissions));
        bundle.putInt("bottom_switch_icon",R.drawable.ic_folder);
        bundle.putString("bottom_switch_title",activity.getResources().getString(R.string.string_storage));
        bundle.putInt("bottom_click_icon",R.drawable.ic_launcher);
        bundle.putString("bottom_click_desc", activity.getResources().getString(R.string.string_off));
        bundle.putInt("type", 2);
        return launchGuide(activity, bundle);
    }

    public static PermissionGuideRequest phoneStorageGuide(final Activity activity) {
        String readPhoneTip = "";
        String storageTip = "";
        // Each missing permission adds its label, so the title names only what is still denied.
        boolean hasPhoneStatePermission = com.k.permission.PermissionChecker.hasPermissions(activity.getApplicationContext(),
                new String[] {Manifest.permission.READ_PHONE_STATE});
        if(!hasPhoneStatePermission) {
            readPhoneTip = activity.getResources().getString(R.string.string_phone);
        }
        boolean hasStoragePermission = com.k.permission.PermissionChecker.hasPermissions(activity.getApplicationContext(),
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE});
        if(!hasStoragePermission) {
            storageTip = activity.getResources().getString(R.string.string_storage);
        }
        String slash = "";
        // The slash is added only when both permissions are missing, giving storage label + "/" +
        // phone label. With one denied that label stands alone, and with neither denied the text
        // is empty.
        if(!TextUtils.isEmpty(readPhoneTip) && !TextUtils.isEmpty(storageTip)) {
            slash = "/";
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", String.format(activity.getResources().getString(R.string.permission_guide_title)
                , activity.getResources().getString(R.string.string_permissions), storageTip + slash + readPhoneTip));
        bundle.putString("bottom_click_title", activity.getResources().getString(R.string.string_permissions));
        bundle.putInt("bottom_switch_icon",R.drawable.ic_folder);
        bundle.putString("bottom_switch_title",storageTip + slash + readPhoneTip);
        bundle.putInt("bottom_click_icon",R.drawable.ic_launcher);
        bundle.putString("bottom_click_desc", activity.getResources().getString(R.string.string_off));
        bundle.putInt("type", 2);
        return launchGuide(activity, bundle);
    }

    //默认标题
    private static String defaultTitle(Context context){
        // The app name is the first format argument to the default title template.
        return String.format(context.getResources().getString(R.string.permission_guide_title_default)
                , context.getResources().getString(R.string.string_app_name));
    }

    private static String formatTitle(Activity activity,int stringRid){
        return String.format(activity.getResources().getString(R.string.permission_guide_title_default)
                , activity.getResources().getString(stringRid));
    }
}
