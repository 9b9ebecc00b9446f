package com.alnorex.project.alsrobot.moudle.more.group;

import android.support.v4.app.Fragment;

/**
 * One page of a tabbed ViewPager: the tab title and the fragment it shows.
 */
public class FragmentBean {
    private String title;
    private Fragment fragment;

    public FragmentBean(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
