package clov;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's image loading, on Glide. Loads started by URL are remembered per URL so that
 * cancelLoad can stop them.
 */
public class ImageLoader {
    private static final Map<String, View> loads = new HashMap<>();

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        remember(url, imageView);
        Glide.with(context).load(url).into(imageView);
    }

    /** An ad's main image, whole and centred in the view. */
    public static void loadMainImage(Context context, String url, ImageView imageView) {
        remember(url, imageView);
        Glide.with(context).load(url).fitCenter().into(imageView);
    }

    public static void loadCircleImage(Context context, String url, final ImageView imageView) {
        remember(url, imageView);
        Glide.with(context).load(url).asBitmap().centerCrop().into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable round = RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                round.setCircular(true);
                imageView.setImageDrawable(round);
            }
        });
    }

    /** Decodes the image at url to the given size, or the error drawable; blocks, so not on the main thread. */
    public static Bitmap loadBitmap(Context context, String url, int width, int height, int errorRes) throws Exception {
        return Glide.with(context).load(url).asBitmap().error(errorRes).into(width, height).get();
    }

    public static void recycleView(Context context, View view) {
        Glide.clear(view);
    }

    public static void cancelLoad(Context context, String url) {
        View view;
        synchronized (loads) {
            view = loads.remove(url);
        }
        if (view != null) {
            Glide.clear(view);
        }
    }

    private static void remember(String url, View view) {
        synchronized (loads) {
            loads.put(url, view);
        }
    }
}
