/*
 * Inflates the interaction-ad layout into itself and keeps references to its native ad container,
 * banner container and close container. Nothing here fills these containers or wires them up.
 */
package com.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.renbetor.studio.cleaner.R;

import org.lorvaria.mediation.openapi.NativeAdContainer;

/***
 * 插屏广告部分
 */
public class InterActionADView extends RelativeLayout
{
    /**
     * Only the attribute-set constructor is defined, which is the one the layout inflater calls.
     */
    public InterActionADView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }


    private Context context;
    private NativeAdContainer nativeAdContainer;
    private FrameLayout bannerContainer;
    private FrameLayout closeContainer;

    private void initView(Context context)
    {
        this.context = context;
        // Passing this view as root attaches the inflated layout as its children, so the returned
        // view is this view and the lookups search its new children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_interaction_ad, this);
        nativeAdContainer = view.findViewById(R.id.native_ad_container);
        bannerContainer = view.findViewById(R.id.banner_container);
        closeContainer = view.findViewById(R.id.result_ads_close);
    }
}
