package com.zenlenix.glidemodel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

/**
 * The icon of an app for Glide.with(c).from(IconModel.class).load(new IconModel(pkg)): of the
 * installed package, or, when not installed, of its APK file. Loading it also records the app's
 * label in AppLabels. IconGlideModule registers the loader.
 */
public class IconModel {

    final String packageName;
    final boolean installed;
    final String apkPath;

    public IconModel(String packageName) {
        this(packageName, true, null);
    }

    public IconModel(String packageName, boolean installed, String apkPath) {
        this.packageName = packageName;
        this.installed = installed;
        this.apkPath = apkPath;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IconModel && getKey().equals(((IconModel) o).getKey());
    }

    @Override
    public int hashCode() {
        return getKey().hashCode();
    }

    String getKey() {
        return installed ? "icon:" + packageName : "icon:" + packageName + ":" + apkPath;
    }

    public static class Factory implements ModelLoaderFactory<IconModel, InputStream> {
        @Override
        public ModelLoader<IconModel, InputStream> build(final Context context, GenericLoaderFactory factories) {
            final Context app = context.getApplicationContext();
            return new ModelLoader<IconModel, InputStream>() {
                @Override
                public DataFetcher<InputStream> getResourceFetcher(final IconModel model, int width, int height) {
                    return new BitmapFetcher(model.getKey()) {
                        @Override
                        Bitmap decode() throws Exception {
                            PackageManager pm = app.getPackageManager();
                            ApplicationInfo info;
                            if (model.installed) {
                                info = pm.getApplicationInfo(model.packageName, 0);
                            } else {
                                PackageInfo archive = pm.getPackageArchiveInfo(model.apkPath, 0);
                                if (archive == null || archive.applicationInfo == null) {
                                    return null;
                                }
                                info = archive.applicationInfo;
                                info.sourceDir = model.apkPath;
                                info.publicSourceDir = model.apkPath;
                            }
                            AppLabels.put(model.packageName, info.loadLabel(pm));
                            return toBitmap(info.loadIcon(pm));
                        }
                    };
                }
            };
        }

        @Override
        public void teardown() {
        }
    }
}
