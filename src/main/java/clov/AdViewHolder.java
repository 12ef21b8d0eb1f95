package clov;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renbetor.studio.cleaner.R;

import org.greenrobot.eventbus.EventBus;
import org.lorvaria.mediation.listener.NativeEventListener;
import org.lorvaria.mediation.openapi.INativeAd;
import org.lorvaria.mediation.openapi.NativeViewBinder;

public class AdViewHolder extends BaseCardHolder implements View.OnClickListener {
    private NativeAdListItem data;
    private FrameLayout root;
    private ImageView closeButton;
    /** Told when the user dismisses the ad. */
    public DismissCallback callback;

    public interface DismissCallback {
        void onDismiss();
    }

    public AdViewHolder(Context context, View view) {
        super(context, view);
        root = view.findViewById(R.id.root);
        closeButton = view.findViewById(com.renbetor.studio.cleaner.R.id.ad_close);
        if (closeButton != null) {
            closeButton.setVisibility(AdDislikeConfig.getDislikeVisibility());
        }
    }

    @Override
    public void bind(BaseListItem listItem) {
        super.bind(listItem);
        this.data = (NativeAdListItem) listItem;
        bindAd(data.nativeAd);
    }

    private void bindAd(INativeAd nativeAd) {
        nativeAd.prepare(new NativeViewBinder.Builder(root)
                .titleId(R.id.title)
                .textId(com.renbetor.studio.cleaner.R.id.summary)
                .iconImageId(com.renbetor.studio.cleaner.R.id.logo)
                .mediaViewId(com.renbetor.studio.cleaner.R.id.banner)
                .callToActionId(com.renbetor.studio.cleaner.R.id.action)
                .adChoiceViewGroupId(com.renbetor.studio.cleaner.R.id.ads_source)
                .closeAdViewId(com.renbetor.studio.cleaner.R.id.ad_close)
                .build());

        nativeAd.setNativeEventListener(new NativeEventListener() {
            @Override
            public void onAdImpressed() {

            }

            @Override
            public void onAdClicked() {
                EventBus.getDefault().post(new ItemClickEvent(data));
            }

            @Override
            public void onAdDismissed() {
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });
    }
}
