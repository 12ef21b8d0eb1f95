/*
 * Binds an ad item into adContainer. It stores the item, wires the item's native ad to the
 * container's title, text, icon, media, action, close and source views, and attaches a listener.
 * The listener passes clicks and dismissals to the item's own AdCardListener. A draw listener then
 * records the container's measured height, minus a fixed dimension, into item.maxHeight. Each bind
 * replaces the previous draw listener, so a holder keeps one at a time.
 */
package clov;

import android.content.Context;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.miletix.filesgo.ui.main.MainActivity;
import com.renbetor.studio.cleaner.R;

import org.lorvaria.mediation.listener.NativeEventListener;
import org.lorvaria.mediation.openapi.INativeAd;
import org.lorvaria.mediation.openapi.NativeViewBinder;

public class MainAdViewHolder extends BaseViewHolder {

    private boolean debug;
    private Context context;
    private AdItem item;
    private INativeAd nativeAd;
    private FrameLayout adContainer;
    private ViewTreeObserver.OnDrawListener drawListener;


    /**
     * A null item returns early. An AdItem without a native ad is stored, but nothing is wired to
     * the view.
     */
    @Override
    public void bind(BaseListItem item) {
        super.bind(item);
        if (debug) {
            Log.d("MainAdHolder", "bindView " + item);
        }
        if (item == null) {
            return;
        }
        this.item = (AdItem) item;

        if (this.item.nativeAd == null) {
            return;
        }
        nativeAd = this.item.nativeAd;

        NativeViewBinder binder = new NativeViewBinder
                .Builder(adContainer)
                .titleId(R.id.title)
                .textId(R.id.summary)
                .iconImageId(R.id.logo)
                .mediaViewId(R.id.banner)
                .callToActionId(R.id.action)
                .closeAdViewId(R.id.ad_close)
                .adChoiceViewGroupId(R.id.ads_source)
                .build();

        nativeAd.prepare(binder);

        nativeAd.setNativeEventListener(new NativeEventListener() {
            @Override
            public void onAdImpressed() {
            }

            @Override
            public void onAdClicked() {
                // Every ad click turns off MainActivity's static tip-check flag before the click
                // is passed on.
                MainActivity.sTipCheckEnabled = false;
                if (MainAdViewHolder.this.item.nativeAd != null) {
                    if (debug) {
                        Log.d("MainAdHolder", ":onAdClicked ");
                    }
                    if (MainAdViewHolder.this.item.listener != null) {
                        // The listener receives the holder's current adapter position and the
                        // item's placement id.
                        MainAdViewHolder.this.item.listener.onClick(MainAdViewHolder.this.item, getAdapterPosition(), MainAdViewHolder.this.item.placementId);
                    }

                }
            }

            @Override
            public void onAdDismissed() {
                if (MainAdViewHolder.this.item.listener != null) {
                    MainAdViewHolder.this.item.listener.onDismiss(MainAdViewHolder.this.item);
                }
            }
        });
        // The previous draw listener is removed so that repeated binds of this holder do not stack
        // listeners on the container.
        if (drawListener != null) {
            adContainer.getViewTreeObserver().removeOnDrawListener(drawListener);
        }
        drawListener =
                new ViewTreeObserver.OnDrawListener() {
                    @Override
                    public void onDraw() {
                        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) adContainer.getLayoutParams();
                        // Runs on every draw but writes only once the container has a real height,
                        // that is, after layout.
                        if (adContainer != null && adContainer.getHeight() > 0) {
                            if (debug) {
                                Log.d("MainAdHolder", ": " + adContainer.getHeight() + "-----" + layoutParams.topMargin + "----" + layoutParams.topMargin);
                            }
                            // Example: a height of 300 px with 10 px top and bottom margins gives
                            // maxHeight = 320 minus the qb_px_48 dimension in pixels.
                            MainAdViewHolder.this.item.maxHeight = adContainer.getHeight() + layoutParams.topMargin + layoutParams.bottomMargin - adContainer.getContext().getResources().getDimensionPixelOffset(R.dimen.qb_px_48);
                        }
                    }
                };
        adContainer.getViewTreeObserver().addOnDrawListener(drawListener);
    }

    /**
     * Passes a null view to the base holder.
     */
    protected MainAdViewHolder() {
        super(null);
    }

    /**
     * Callbacks an AdItem supplies to receive dismissal, and clicks with position and placement
     * id.
     */
    public interface AdCardListener {
        void onDismiss(BaseListItem item);

        void onClick(BaseListItem item, int position, String placementId);
    }

}
