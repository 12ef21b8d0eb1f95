package com.miletix.filesgo.ui.preview;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import clov.AudioPreviewFragment;
import clov.BaseListItem;
import clov.ImagePreviewFragment;
import clov.UnknownFilePreviewFragment;
import clov.UnknownPreviewFragment;
import clov.VideoPreviewFragment;
import clov.ZipPreviewFragment;

import com.scanengine.clean.files.ui.listitem.FileListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One preview page per file, chosen by the file's kind. fragments holds the pages that exist now,
 * by position.
 */
public class PreviewPagerAdapter extends FragmentStatePagerAdapter {
    public final SparseArray<Fragment> fragments = new SparseArray<>();
    private final List<BaseListItem> items = new ArrayList<>();
    private final Context context;

    public PreviewPagerAdapter(FragmentManager fm, List<BaseListItem> items, Context context) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.items.addAll(items);
        this.context = context;
    }

    public void setItems(List<BaseListItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public Fragment getItem(int position) {
        BaseListItem item = items.get(position);
        int kind = item instanceof FileListItem ? ((FileListItem) item).getItemType() : 0;
        switch (kind) {
            case 1: {
                VideoPreviewFragment fragment = new VideoPreviewFragment();
                fragment.setItem(item);
                return fragment;
            }
            case 2: {
                AudioPreviewFragment fragment = new AudioPreviewFragment();
                fragment.setItem(item);
                return fragment;
            }
            case 3: {
                UnknownFilePreviewFragment fragment = new UnknownFilePreviewFragment();
                fragment.setItem(item);
                return fragment;
            }
            case 5: {
                ImagePreviewFragment fragment = new ImagePreviewFragment();
                fragment.setItem(item);
                return fragment;
            }
            case 6: {
                ZipPreviewFragment fragment = new ZipPreviewFragment();
                fragment.setItem(item);
                return fragment;
            }
            default: {
                UnknownPreviewFragment fragment = new UnknownPreviewFragment();
                fragment.setItem(item);
                return fragment;
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /** Pages are rebuilt after a delete, since positions move. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
