package clov;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * Icons and thumbnails of list rows: app icons by package, thumbnails of images and videos (Glide
 * decodes a video frame), the icon inside an APK, and the type icon of any other file.
 */
public class IconLoader {

    public static void loadIcon(Context context, ImageView view, String packageName) {
        view.setImageDrawable(AppIconLoader.loadIcon(context, packageName));
    }

    public static void loadThumbnail(Context context, ImageView view, String path, Long mediaId) {
        request(context, path, FileIconUtils.getIconRes(path)).into(view);
    }

    public static void loadThumbnailWithCallback(Context context, ImageView view, String path, long mediaId,
                                                 final ImageLoadCallback callback, int placeholder, int error) {
        Glide.with(context).load(new File(path)).placeholder(placeholder).error(error).centerCrop()
                .listener(new RequestListener<File, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, File model, Target<GlideDrawable> target, boolean isFirstResource) {
                        callback.onLoadFailed();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, File model, Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        callback.onLoadSuccess();
                        return false;
                    }
                }).into(view);
    }

    /** size, when given, is the edge in pixels the thumbnail is decoded to. */
    public static void loadFileIcon(Context context, ImageView view, String path, String mimeType, Integer size) {
        String type = mimeType != null ? mimeType : path;
        if (FileTypeUtils.isImage(type) || FileTypeUtils.isVideo(type)) {
            DrawableRequestBuilder<File> request = request(context, path, FileIconUtils.getIconRes(path));
            if (size != null) {
                request = request.override(size, size);
            }
            request.into(view);
        } else if (FileTypeUtils.isApk(path)) {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(path, 0);
            if (info != null && info.applicationInfo != null) {
                ApplicationInfo ai = info.applicationInfo;
                ai.sourceDir = path;
                ai.publicSourceDir = path;
                view.setImageDrawable(ai.loadIcon(pm));
            } else {
                view.setImageResource(FileIconUtils.getIconRes(path));
            }
        } else {
            view.setImageResource(FileIconUtils.getIconRes(path));
        }
    }

    private static DrawableRequestBuilder<File> request(Context context, String path, int fallback) {
        return Glide.with(context).load(new File(path)).placeholder(fallback).error(fallback).centerCrop();
    }
}
