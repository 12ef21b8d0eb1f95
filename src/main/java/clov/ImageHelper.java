/*
 * Forwards each image call straight to ImageLoader with the same arguments, adding no logic of its
 * own: plain and circular loads, view recycling and load cancelling.
 */
package clov;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class ImageHelper {

    public static void loadImage(Context context, String url, ImageView imv) {
        ImageLoader.loadImage(context, url, imv);
    }
    public static void loadCircleImage(Context context, String url, ImageView imv) {
        ImageLoader.loadCircleImage(context, url, imv);
    }
    public static void recycleView(Context context, View imv) {
        ImageLoader.recycleView(context, imv);
    }
    public static void cancelLoad(Context context, String url) {
        ImageLoader.cancelLoad(context, url);
    }
}
