package clov;

import android.content.Context;
import android.widget.ImageView;

/**
 * Puts a file's picture into a view: a frame of an image or video, otherwise the icon of its kind.
 */
public class ThumbnailHelper {

    /** size is the decode size in pixels; 0 keeps the view's own size. */
    public static void loadInto(Context context, ImageView view, String path, String mimeType, int size) {
        IconLoader.loadFileIcon(context, view, path, mimeType == null || mimeType.isEmpty() ? null : mimeType,
                size > 0 ? size : null);
    }
}
