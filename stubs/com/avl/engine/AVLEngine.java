/*
 * Stand-in for the AVL antivirus engine (com.avl.engine), which no registry serves. It is not the
 * vendor's engine: it looks the MD5 of an APK or file up in the virus database that the app's
 * update (AvDbManager) installs under files/avl/ ("virus.db": one "md5,virusName" per line,
 * "version": the database version).
 */
package com.avl.engine;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AVLEngine {

    public static final String DB_FILE = "virus.db";
    public static final String VERSION_FILE = "version";

    private static File dbDir;
    private static Map<String, String> signatures = new HashMap<>();
    private static String dbVersion = "";

    public static File getDatabaseDir(Context context) {
        return new File(context.getFilesDir(), "avl");
    }

    /**
     * Loads, or reloads after an update, the database of the app's files directory.
     */
    public static synchronized int Init(Context context) {
        dbDir = getDatabaseDir(context);
        Map<String, String> loaded = new HashMap<>();
        File db = new File(dbDir, DB_FILE);
        if (db.isFile()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(db))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    int comma = line.indexOf(',');
                    if (comma > 0) {
                        loaded.put(line.substring(0, comma).trim().toLowerCase(Locale.ENGLISH), line.substring(comma + 1).trim());
                    }
                }
            } catch (Exception e) {
                return -1;
            }
        }
        signatures = loaded;
        dbVersion = readVersion(new File(dbDir, VERSION_FILE));
        return 0;
    }

    private static String readVersion(File file) {
        if (!file.isFile()) {
            return "";
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }

    public static synchronized String GetVirusDatabaseVersion() {
        return dbVersion;
    }

    public static String GetEngineVersion() {
        return "1.0";
    }

    /**
     * Scans an installed package's APK; null when the package is not installed.
     */
    public static AVLAppInfo Scan(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            AVLAppInfo info = Scan(ai.sourceDir);
            if (info != null) {
                info.packageName = packageName;
                info.appName = String.valueOf(pm.getApplicationLabel(ai));
            }
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Scans a file; null when it cannot be read. A clean file gives an info without a virus name.
     */
    public static AVLAppInfo Scan(String path) {
        String md5 = md5(path);
        if (md5 == null) {
            return null;
        }
        AVLAppInfo info = new AVLAppInfo();
        info.path = path;
        synchronized (AVLEngine.class) {
            info.virusName = signatures.get(md5);
        }
        return info;
    }

    private static String md5(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format(Locale.ENGLISH, "%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
