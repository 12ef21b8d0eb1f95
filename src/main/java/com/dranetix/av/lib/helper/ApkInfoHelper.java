/*
 * Fills an ApkInfo from an APK file on disk: package name, version name, label and optionally
 * icon, plus whether that package is installed and older than the archive. fillApkInfo gets the
 * archive's PackageInfo through getArchivePackageInfo. It then reads the label either through
 * PackageManager or through a Resources object that createApkResources builds over the APK's own
 * assets. A static default drawable, loaded once and shared by all calls, stands in when no icon
 * loads. Exceptions along the way are swallowed, so fields that could not be read are left as they
 * were.
 */
package com.dranetix.av.lib.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.renbetor.studio.cleaner.R;

import com.dranetix.av.lib.bean.ApkInfo;

import java.lang.reflect.Method;

public class ApkInfoHelper {
    /**
     * 返回安装包信息
     *
     * @param path 安装包所在文件路径
     * @return 返回安装包信息
     */
    public static PackageInfo getArchivePackageInfo(PackageManager pm, String path) {
        // Any Throwable from parsing the archive ends as a null return, and an empty path returns
        // null too, so a null check is all the caller needs.
        try {
            if (TextUtils.isEmpty(path)) {
                return null;
            }
            return pm.getPackageArchiveInfo(path, 0);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * 填充应用信息
     *
     * @param apkInfo 待填充的 apk 信息
     * @param loadIcon 是否加载 icon
     */
    public static void fillApkInfo(Context context, ApkInfo apkInfo, boolean loadIcon) {
        // A null ApkInfo, or an archive that cannot be parsed, returns with nothing filled in.
        if (apkInfo == null) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        // 根据安装包路径获取安装包信息
        PackageInfo packageArchiveInfo = getArchivePackageInfo(pm, apkInfo.path);
        if (packageArchiveInfo == null) {
            return;
        }
        // Stays -1 if reading the archive fails. The later upgradable test "installed versionCode
        // < -1" is then false for any non-negative installed version.
        int archiveVerionCode = -1;
        try {
            apkInfo.packageName = packageArchiveInfo.packageName;
            apkInfo.versionName = packageArchiveInfo.versionName;
            archiveVerionCode = packageArchiveInfo.versionCode;
            // A labelRes of 0 means the label is not a string resource. Pointing sourceDir and
            // publicSourceDir at the archive path makes PackageManager load label and icon from
            // the APK file itself.
            if (packageArchiveInfo.applicationInfo.labelRes == 0) {
                packageArchiveInfo.applicationInfo.sourceDir = apkInfo.path;
                packageArchiveInfo.applicationInfo.publicSourceDir = apkInfo.path;
                apkInfo.label = String.valueOf(pm.getApplicationLabel(packageArchiveInfo.applicationInfo));
                if (loadIcon) {
                    apkInfo.icon = packageArchiveInfo.applicationInfo.loadIcon(pm);
                }
            } else {
                // With a label resource id, the id is resolved against the APK's own resources,
                // not this app's.
                Resources resource = createApkResources(context, apkInfo.path);
                if (resource != null) {
                    try {
                    apkInfo.label = resource.getString(packageArchiveInfo.applicationInfo.labelRes);
                    if (loadIcon) {
                        try {
                            // An icon that fails to load is ignored here, and the default icon
                            // below fills the gap.
                            apkInfo.icon = resource.getDrawable(packageArchiveInfo.applicationInfo.icon);
                        } catch (Throwable t) {

                        }
                    }
                    } finally {
                        // Runs even if getString throws, so the AssetManager opened in
                        // createApkResources is always closed once a Resources object was
                        // obtained.
                        resource.getAssets().close();
                    }
                }
            }
        } catch (Exception e) {

        }
        // The default drawable is loaded from this app's resources on first need, then reused
        // through the static field.
        if (apkInfo.icon == null && loadIcon) {
            if(defaultIcon == null) {
                defaultIcon = context.getResources().getDrawable(R.drawable.default_apk_icon);
            }
            apkInfo.icon = defaultIcon;
        }
        if (TextUtils.isEmpty(apkInfo.packageName)) {
            return;
        }
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // the catch then leaves installed and upgradable untouched.
            PackageInfo installedPkg = pm.getPackageInfo(apkInfo.packageName, 0);
            apkInfo.installed = installedPkg != null;
            if (installedPkg != null) {
                apkInfo.upgradable = installedPkg.versionCode < archiveVerionCode;
            }
            apkInfo.sourceDir = installedPkg.applicationInfo.sourceDir;
        } catch (Exception e) {

        }
    }

    /**
     * Shared by every call, across all contexts.
     */
    private static Drawable defaultIcon;
    @SuppressWarnings("rawtypes")
    public static Resources createApkResources(Context context, String apk) {
        // Returns null when any reflective step fails.
        Resources resource = null;

        // Builds an AssetManager by reflection, adds the APK path to it, and wraps it in Resources
        // using this context's display metrics and configuration, so the APK's ids can be
        // resolved.
        try {
            Class assetClass = Class.forName("android.content.res.AssetManager");
            Object assetObject = assetClass.newInstance();
            Method m = assetClass.getMethod("addAssetPath", new Class[]{String.class});
            m.invoke(assetObject, apk);
            Resources res = context.getResources();
            resource = new Resources((AssetManager) assetObject, res.getDisplayMetrics(), res.getConfiguration());
        } catch (Throwable e) {

        }

        return resource;
    }
}
