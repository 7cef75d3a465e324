/*
 * Feeds a fragment pager from a list of fragments and optional page titles, and can swap in a new
 * set of pages at run time. setFragments removes the old fragments before notifying the pager, so
 * the new ones are created rather than the old ones reattached.
 */
package app.framework.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import app.framework.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 布局主界面顶部的Tab，提供数据
 */

public class NewsAdapter extends FragmentPagerAdapter {

    List<Fragment> fragmentList = new ArrayList<Fragment>();

    private List<String> mTitles;

    public NewsAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragmentList = fragments;
    }

    public NewsAdapter(FragmentManager fm, List<Fragment> list, List<String> titles) {
        super(fm);
        this.fragmentList = list;
        this.mTitles = titles;
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are looked up by position, so a non-empty title list needs at least as many
        // entries as there are fragments.
        return UiUtil.isEmpty(mTitles) ? "" : mTitles.get(position);
    }

    public void setFragments(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        mTitles = titles;
        if (fragmentList != null) {
            // FragmentPagerAdapter finds existing pages by a tag built from their position. The
            // old fragments are therefore removed and the removal executed at once, before
            // notifyDataSetChanged; otherwise the pager would reattach them.
            // commitAllowingStateLoss lets this run even after the host has saved its state.
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : fragmentList) {
                ft.remove(f);
            }
            ft.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        fragmentList = fragments;
        notifyDataSetChanged();
    }
}
