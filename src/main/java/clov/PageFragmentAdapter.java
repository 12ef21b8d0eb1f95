/*
 * Serves a list of fragments to a pager by position, treating a null list as zero pages. Every
 * item position is reported as POSITION_NONE, so each data change rebuilds all pages from the
 * list.
 */
package clov;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class PageFragmentAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> fragments;

    public PageFragmentAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments != null) {
            return fragments.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
