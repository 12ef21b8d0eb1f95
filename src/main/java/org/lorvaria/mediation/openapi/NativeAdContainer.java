/*
 * Plain FrameLayout subclass with only the attribute-set constructor used for XML inflation; it
 * adds no behavior.
 */
package org.lorvaria.mediation.openapi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/***
 * 广告专用容器
 */
public class NativeAdContainer extends FrameLayout
{

    public NativeAdContainer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

}
