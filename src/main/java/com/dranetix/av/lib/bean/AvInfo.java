package com.dranetix.av.lib.bean;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import clov.SignatureHasher;

import com.miletix.filesgo.App;

import java.io.File;
import java.util.List;

/**
 * One scanned item, an installed package or a file, with what the scan found out about it.
 */
public class AvInfo {
    public static final int SOURCE_PACKAGE = 1;
    public static final int SOURCE_FILE = 2;

    public int sourceType;
    public String packageName;
    public String appName;
    public String path;
    /** MD5 of the package's APK or of the file. */
    public String hash;
    /** Hash of the first signing certificate. */
    public String signature;
    public String originalSignature;
    public boolean ignored;

    public String virusName;
    public int riskLevel;
    /** 1 for a harmful app or file, 2 for a privacy risk. */
    public int riskType = 1;
    /** Cloud verdict: positive is a threat, 0 clean, -2 no answer. */
    public int cloudResult;
    public int threatCount;
    public List<String> behaviors;
    public List<String> behaviorTexts;
    public LocalizedText description;

    /**
     * Fills the item from a file on disk; an APK also gives its package and signature.
     */
    public void load(String filePath) {
        sourceType = SOURCE_FILE;
        path = filePath;
        File f = new File(filePath);
        if (!f.isFile()) {
            return;
        }
        hash = SignatureHasher.md5(f);
        if (filePath.toLowerCase().endsWith(".apk") && App.app != null) {
            PackageInfo pi = App.app.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
            if (pi != null) {
                packageName = pi.packageName;
                if (pi.signatures != null && pi.signatures.length > 0) {
                    signature = SignatureHasher.hash(pi.signatures[0].toByteArray());
                }
            }
        }
    }

    /**
     * Fills the item from an installed package: its APK's hash and its certificate.
     */
    public void load(PackageInfo pi) {
        if (pi == null) {
            return;
        }
        sourceType = SOURCE_PACKAGE;
        packageName = pi.packageName;
        if (pi.applicationInfo != null) {
            path = pi.applicationInfo.sourceDir;
            if (App.app != null) {
                appName = String.valueOf(App.app.getPackageManager().getApplicationLabel(pi.applicationInfo));
            }
            if (path != null) {
                hash = SignatureHasher.md5(new File(path));
            }
        }
        if (pi.signatures != null && pi.signatures.length > 0) {
            signature = SignatureHasher.hash(pi.signatures[0].toByteArray());
        }
    }

    public boolean isMalicious() {
        return !ignored && (!TextUtils.isEmpty(virusName) || cloudResult > 0);
    }

    public boolean isSafe() {
        return !isMalicious();
    }
}
