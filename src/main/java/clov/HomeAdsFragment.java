/*
 * Shows one cached ad on the home screen and reports its events back to a host through Listener.
 * When the view is first built, it takes an ad from AdCache under key 320 and binds it either as a
 * native layout or into a banner container. refreshAd repeats that take-and-bind. Impressions and
 * clicks are reported with the ad's placement, unit and source data. A click asks the host to
 * reload, while dismissal or a tap on the dislike icon asks it to dismiss; the host hears these
 * only if a listener has been set.
 */
package clov;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ads.view.AdCache;
import com.renbetor.studio.cleaner.R;

import org.lorvaria.mediation.listener.NativeEventListener;
import org.lorvaria.mediation.openapi.INativeAd;
import org.lorvaria.mediation.openapi.NativeAdContainer;
import org.lorvaria.mediation.openapi.NativeViewBinder;

public class HomeAdsFragment extends BaseFragment implements View.OnClickListener {

    private NativeAdContainer adContainer;
    private FrameLayout bannerContainer;
    private View rootView;
    private ImageView dislikeIcon;
    private TextView ctaText;
    /**
     * Application context taken in onCreate and used for the ad request made while building the
     * view.
     */
    private Context context;
    private Listener listener;

    public static final HomeAdsFragment newInstance() {
        HomeAdsFragment fragment = new HomeAdsFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext().getApplicationContext();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container,
                                    @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so a later call returns it as is and
        // does not take another ad from the cache.
        if(rootView != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.layout_home_ads_fragment, container, false);
        adContainer = rootView.findViewById(R.id.native_ad_container);
        bannerContainer = rootView.findViewById(R.id.banner_container);
        dislikeIcon = rootView.findViewById(R.id.img_juhe_native_dislike);
        ctaText = rootView.findViewById(R.id.call_to_action);
        // The dislike icon's visibility comes from AdDislikeConfig; a layout without the icon
        // skips this wiring.
        if(dislikeIcon != null) {
            dislikeIcon.setVisibility(AdDislikeConfig.getDislikeVisibility());
            dislikeIcon.setOnClickListener(this);
        }
        requestAd(context);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.img_juhe_native_dislike && listener != null) {
            listener.onDismiss();
        }
    }

    private void requestAd(Context context) {
        if(context == null) {
            return;
        }
        // When the cache returns null, nothing is bound and the current views stay as they are.
        INativeAd nativeAd = AdCache.getInstance().consumeNativeAd(320);
        if(nativeAd != null) {
            bindAd(nativeAd);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void refreshAd(Context context) {
        requestAd(context);
    }

    /**
     * A native ad shows adContainer with an id mapped for each asset. Any other ad shows the
     * banner container, which is emptied first so an earlier banner is not left beside the new
     * one.
     */
    private void bindAd(INativeAd inativeAd) {
        NativeViewBinder mNativeViewBinder;
        if (inativeAd.isNative()) {
            adContainer.setVisibility(View.VISIBLE);
            bannerContainer.setVisibility(View.GONE);
            mNativeViewBinder = new NativeViewBinder.Builder(adContainer)
                    .titleId(R.id.ads_titile)
                    .textId(R.id.ads_summary)
                    .iconImageId(R.id.ads_icon)
                    .mediaViewId(R.id.ads_image)
                    .callToActionId(R.id.call_to_action)
                    .adChoiceViewGroupId(com.renbetor.studio.cleaner.R.id.ads_choice)
                    .closeAdViewId(R.id.img_juhe_native_dislike)
                    .build();
        } else {
            adContainer.setVisibility(View.GONE);
            bannerContainer.setVisibility(View.VISIBLE);
            bannerContainer.removeAllViews();
            mNativeViewBinder = new NativeViewBinder.Builder(bannerContainer)
                    .adChoiceViewGroupId(R.id.banner_container)
                    .build();
        }
        // Captured into locals so the listener below can report them with each event.
        String placementId = inativeAd.getPlacementId();
        String unitId = inativeAd.getUnitId();
        String sourceType = inativeAd.getSourceType();
        String source = inativeAd.getSource();
        inativeAd.prepare(mNativeViewBinder);
        inativeAd.setNativeEventListener(new NativeEventListener() {
            @Override
            public void onAdImpressed() {
                NativeAdViewHolder.reportAdEvent(320, inativeAd, "ad_impression", placementId, unitId, source, sourceType);
                AdCache.getInstance().clearExpiredAds(320);
            }

            @Override
            public void onAdClicked() {
                if(listener != null) {
                    listener.onReload();
                }
                NativeAdViewHolder.reportAdEvent(320, inativeAd, "ad_click", placementId, unitId, source, sourceType);

            }

            @Override
            public void onAdDismissed() {
                if(listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    public interface Listener {
        void onDismiss();
        void onReload();
    }
}
