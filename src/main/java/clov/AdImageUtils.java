/*
 * Loads ad images through ImageLoader, falling back to a bundled download icon when loading
 * throws, and tells video ad types apart from the rest.
 */
package clov;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class AdImageUtils {

    public static Bitmap loadIcon(Context healerContext, org.lorvaria.ssplib.SspAdOffer healerAd, int width, int height) {
        Bitmap iconBitmap;
        try {
            // Video ads take the icon from the video cover, all others from the icon URL.
            iconBitmap = ImageLoader.loadBitmap(healerContext,
                    (isVideoAd(healerAd) ? healerAd.getVideoCover() : healerAd.getIconUrl()), width, height, com.renbetor.studio.cleaner.R.drawable.ssp_download_icon);
        } catch (Exception e) {
            // Any exception inside the try falls back to decoding the bundled download icon,
            // including one thrown by the offer getters. This is the same drawable that was handed
            // to the loader.
            iconBitmap = BitmapFactory.decodeResource(healerContext.getResources(), com.renbetor.studio.cleaner.R.drawable.ssp_download_icon);
        }
        return iconBitmap;
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        ImageLoader.loadImage(context, url, imageView);
    }

    /**
     * Exactly three types count as video: interstitial video, native video and reward video. Every
     * other type returns false.
     */
    public static boolean isVideoAd(org.lorvaria.ssplib.SspAdOffer healerAd) {
        return healerAd.getAdType() == org.lorvaria.ssplib.AdTypes.AdType.INTERSTITIAL_VIDEO
            || healerAd.getAdType() == org.lorvaria.ssplib.AdTypes.AdType.NATIVE_VIDEO || healerAd.getAdType() == org.lorvaria.ssplib.AdTypes.AdType.REWARD_VIDEO;
    }

}
