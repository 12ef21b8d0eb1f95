package com.zenlenix.glidemodel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.File;
import java.io.InputStream;

/** Glide loading of the icon inside an APK file: Glide.with(c).using(new ApkModelLoader()).load(model). */
public final class ApkGlide {

    private ApkGlide() {
    }

    public static class ApkFile {
        final Context context;
        final String path;

        public ApkFile(Context context, String path) {
            this.context = context.getApplicationContext();
            this.path = path;
        }
    }

    public interface ApkModel {
        ApkFile getApkFile();
    }

    public static class ApkModelLoader implements StreamModelLoader<ApkModel> {
        @Override
        public DataFetcher<InputStream> getResourceFetcher(ApkModel model, int width, int height) {
            final ApkFile file = model.getApkFile();
            return new BitmapFetcher("apk:" + file.path + ":" + new File(file.path).lastModified()) {
                @Override
                Bitmap decode() {
                    return toBitmap(loadApkIcon(file.context, file.path));
                }
            };
        }
    }

    /** The icon of the APK at path, or null when it cannot be parsed. */
    static android.graphics.drawable.Drawable loadApkIcon(Context context, String path) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(path, 0);
        if (info == null || info.applicationInfo == null) {
            return null;
        }
        ApplicationInfo app = info.applicationInfo;
        app.sourceDir = path;
        app.publicSourceDir = path;
        return app.loadIcon(pm);
    }
}
