package clov;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Puts a file's picture into a view: a frame of an image or video, otherwise the icon of its kind.
 */
public class ThumbnailHelper {

    /** size is the decode size in pixels; 0 keeps the view's own size. */
    public static void loadInto(Context context, ImageView view, String path, String mimeType, int size) {
        String type = mimeType == null || mimeType.isEmpty() ? FileTypeUtils.getMimeType(path) : mimeType;
        int iconRes = FileIconUtils.getIconRes(path);
        if (FileTypeUtils.isImage(type) || FileTypeUtils.isVideo(type)) {
            if (size > 0) {
                Glide.with(context).load(Uri.fromFile(new File(path))).asBitmap().centerCrop()
                        .placeholder(iconRes).error(iconRes).override(size, size).into(view);
            } else {
                Glide.with(context).load(Uri.fromFile(new File(path))).asBitmap().centerCrop()
                        .placeholder(iconRes).error(iconRes).into(view);
            }
        } else {
            view.setImageResource(iconRes);
        }
    }
}
