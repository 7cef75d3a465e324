package app.framework.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import app.framework.ui.fragment.BaseFragment;

import java.util.List;

/**
 * Pages the news detail fragments; a state pager keeps only the pages near the current one and
 * releases the others.
 */
public class NewsDetailStatePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The caller's list, not a copy. The pager reads it on each call, so changes show after
     * notifyDataSetChanged.
     */
    private List<BaseFragment> fragmentList;

    public NewsDetailStatePagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragmentList = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
