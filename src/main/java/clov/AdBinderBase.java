package clov;

import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Collects where an ad's views are (a layout inflated into a container, or the container itself,
 * and the ids inside it); show() binds the ad there and reports it shown.
 */
public abstract class AdBinderBase implements NativeViewConfig {
    protected final NativeAd ad;
    /** The view the ad's views are looked up in, set by show(). */
    protected ViewGroup layoutId;
    protected ViewGroup container;
    protected int layoutRes;
    protected boolean autoClose;
    protected boolean showLk;
    protected int titleId;
    protected int textId;
    protected int iconId;
    protected int mediaId;
    protected int callToActionId;
    protected int closeId;
    protected int adChoiceId;
    protected NativeAdInteractionListener listener;

    public AdBinderBase(NativeAd ad) {
        this.ad = ad;
    }

    public abstract void bindInteractionListener(NativeAdInteractionListener listener);

    @Override
    public void show() {
        if (layoutRes != 0) {
            container.removeAllViews();
            layoutId = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(layoutRes, container, false);
            container.addView(layoutId);
        } else {
            layoutId = container;
        }
        bindInteractionListener(listener);
        if (listener != null) {
            listener.onShow(ad);
        }
    }

    /** With auto close on, a dismissed ad takes its views out of the container. */
    void onDismissed() {
        if (autoClose && container != null) {
            container.removeAllViews();
        }
    }

    @Override
    public NativeViewConfig setLayoutId(int layoutId) {
        this.layoutRes = layoutId;
        return this;
    }

    @Override
    public NativeViewConfig setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    @Override
    public NativeViewConfig setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
        return this;
    }

    @Override
    public NativeViewConfig setTitleId(int titleId) {
        this.titleId = titleId;
        return this;
    }

    @Override
    public NativeViewConfig setTextId(int textId) {
        this.textId = textId;
        return this;
    }

    @Override
    public NativeViewConfig setIconId(int iconId) {
        this.iconId = iconId;
        return this;
    }

    @Override
    public NativeViewConfig setMediaId(int mediaId) {
        this.mediaId = mediaId;
        return this;
    }

    @Override
    public NativeViewConfig setCallToActionId(int callToActionId) {
        this.callToActionId = callToActionId;
        return this;
    }

    @Override
    public NativeViewConfig setCloseId(int closeId) {
        this.closeId = closeId;
        return this;
    }

    @Override
    public NativeViewConfig setAdChoiceId(int adChoiceId) {
        this.adChoiceId = adChoiceId;
        return this;
    }
}
