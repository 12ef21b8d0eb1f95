package clov;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbetor.studio.cleaner.R;

import org.lorvaria.mediation.openapi.INativeAd;

/**
 * Builds the full-screen view an interstitial is bound into. It holds every id the callers bind:
 * big_ads_app_name, big_ads_desc, big_ads_icon, big_ads_img, big_ads_btn, resule_ads_source and
 * result_ads_close.
 */
public class AdViewFactory {

    public static ViewGroup createAdView(int adType, INativeAd nativeAd, Context context) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_inter_ad_view, null, false);
        view.setTag(adType);
        TextView button = view.findViewById(R.id.big_ads_btn);
        String action = nativeAd != null ? nativeAd.getCallToAction() : null;
        button.setText(TextUtils.isEmpty(action) ? context.getString(R.string.ad_view_open) : action);
        return view;
    }
}
