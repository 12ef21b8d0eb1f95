package org.lorvaria.mediation.core.natives;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.lorvaria.mediation.openapi.NativeViewBinder;

/**
 * The views of a NativeViewBinder, looked up in its main view; a view whose id is unset or absent
 * stays null.
 */
public class NativeStaticViewHolder {
    public ViewGroup mainView;
    public TextView titleView;
    public TextView textView;
    public TextView callToActionView;
    public ImageView adIconView;
    public ViewGroup mediaView;
    public ViewGroup adChoiceViewGroup;
    public View closeAdView;
    public Bitmap pauseIcon;
    public int interruptVideoSize;
    public boolean isAdFullView;
    public boolean isShowLk;

    public static NativeStaticViewHolder fromViewBinder(NativeViewBinder binder) {
        NativeStaticViewHolder holder = new NativeStaticViewHolder();
        holder.mainView = binder.mainView;
        if (holder.mainView != null) {
            holder.titleView = find(binder.mainView, binder.titleId);
            holder.textView = find(binder.mainView, binder.textId);
            holder.callToActionView = find(binder.mainView, binder.callToActionId);
            holder.adIconView = find(binder.mainView, binder.iconImageId);
            holder.mediaView = find(binder.mainView, binder.mediaViewId);
            holder.adChoiceViewGroup = find(binder.mainView, binder.adChoiceViewGroupId);
            holder.closeAdView = find(binder.mainView, binder.closeAdViewId);
        }
        holder.pauseIcon = binder.pauseIcon;
        holder.interruptVideoSize = binder.interruptVideoSize;
        holder.isAdFullView = binder.isAdFullView;
        holder.isShowLk = binder.isShowLk;
        return holder;
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(ViewGroup mainView, int id) {
        return id == 0 ? null : (V) mainView.findViewById(id);
    }

    /**
     * The views found that register clicks: title, text, icon, call to action and media.
     */
    public List<View> getViewList() {
        List<View> views = new ArrayList<>();
        View[] all = {titleView, textView, adIconView, callToActionView, mediaView};
        for (View view : all) {
            if (view != null) {
                views.add(view);
            }
        }
        return views;
    }
}
