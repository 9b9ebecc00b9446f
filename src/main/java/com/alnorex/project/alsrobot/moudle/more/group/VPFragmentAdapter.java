package com.alnorex.project.alsrobot.moudle.more.group;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager adapter over a list of FragmentBean; the page titles are the beans' titles, so a tab
 * strip shows them (and shows a changed title after notifyDataSetChanged).
 */
public class VPFragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<FragmentBean> fragmens;

    public VPFragmentAdapter(FragmentManager fm, ArrayList<FragmentBean> fragmenList) {
        super(fm);
        this.fragmens = fragmenList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmens.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return fragmens.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmens.get(position).getTitle();
    }
}
