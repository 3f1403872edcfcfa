/*
 * Serves a list of fragments to a ViewPager, one page for each entry, in list order.
 */
package app.loan.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments under tabs; the callers set the tab titles themselves.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * The list is held as passed rather than copied, so the caller's list decides the pages; after
     * changing it, call notifyDataSetChanged.
     */
    private final List<Fragment> fragments;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions run from 0 to getCount() - 1.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
