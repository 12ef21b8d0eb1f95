/*
 * Process-wide image loader built on Glide. The nested Holder class creates the single instance
 * when getInstance is first called, because Java runs a class's static initialiser only on first
 * access. loadImage downloads a URL into an ImageView, applies AccountImageTransform to the
 * bitmap, and shows the error drawable if loading fails.
 */
package org.n.account.core.contract;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import clov.AccountImageTransform;

public class ImageLoader {

    /**
     * Private, so Holder.instance is the only instance.
     */
    private ImageLoader() {

    }

    public static ImageLoader getInstance() {
        return Holder.instance;
    }

    public void loadImage(Context context, ImageView imageView, String url, Drawable error) throws Exception {
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .transform(new BitmapTransformation[] {
                        new AccountImageTransform(context)
                })
                .error(error)
                .into(imageView);
    }

    static class Holder {
        static ImageLoader instance = new ImageLoader();
    }
}
