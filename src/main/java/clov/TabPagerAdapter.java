/*
 * Feeds a ViewPager from a fixed list of fragments, reading each page title from a parallel list
 * at the same index. Both lists are stored as passed in. getCount comes from the fragment list, so
 * the title list needs at least as many entries.
 */
package clov;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> fragments;
    private List<String> titles;
    private boolean withTitles;

    public TabPagerAdapter(FragmentManager fm, List<BaseFragment> fragments,
                           List<String> titles, boolean withTitles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
        this.withTitles = withTitles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
