package clov;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class AdImageUtils {

    /**
     * On any exception, falls back to the bundled download icon decoded at its native size,
     * ignoring width and height.
     */
    public static Bitmap loadIcon(Context healerContext, org.lorvaria.ssplib.af healerAd, int width, int height) {
        Bitmap iconBitmap;
        try {
            // Video ads take the icon from d(), all others from g().
            iconBitmap = ImageLoader.loadBitmap(healerContext,
                    (isVideoAd(healerAd) ? healerAd.d() : healerAd.g()), width, height, org.lorvaria.ssplib.ab.a.ssp_download_icon);
        } catch (Exception e) {
            iconBitmap = BitmapFactory.decodeResource(healerContext.getResources(), org.lorvaria.ssplib.ab.a.ssp_download_icon);
        }
        return iconBitmap;
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        ImageLoader.loadImage(context, url, imageView);
    }

    /**
     * Only these three video types count as video.
     */
    public static boolean isVideoAd(org.lorvaria.ssplib.af healerAd) {
        return healerAd.f == org.lorvaria.ssplib.ae.a.INTERSTITIAL_VIDEO
            || healerAd.f == org.lorvaria.ssplib.ae.a.NATIVE_VIDEO || healerAd.f == org.lorvaria.ssplib.ae.a.REWARD_VIDEO;
    }

}
