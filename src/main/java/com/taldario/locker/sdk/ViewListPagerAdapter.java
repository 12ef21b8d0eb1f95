/*
 * Serves a fixed list of LockerBaseView pages to a ViewPager and uses each page view itself as the
 * page key, so isViewFromObject compares identity.
 */
package com.taldario.locker.sdk;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 页面维护列表
 */

public class ViewListPagerAdapter extends PagerAdapter {
    public final List<LockerBaseView> views;

    public ViewListPagerAdapter(List<LockerBaseView> pages) {
        // The given list is kept as is, so getCount always reflects its current size.
        this.views = pages;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is returned as the key, which isViewFromObject matches by identity.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by position, relying on the list order being unchanged since the page was added.
        container.removeView(views.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
