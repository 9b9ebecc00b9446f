/*
 * Shows two tabs, the user's questions and the user's answers, each an OwnerQaFragment built with
 * its own list URL, inside a ViewPager linked to a sliding tab strip. initView fills the
 * FragmentBean list, hands it to TabPageIndicatorAdapter, and only then binds the strip to the
 * pager, since the strip takes its tab count and titles from the pager's adapter. The adapter
 * serves fragments and titles straight from that list.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.fragment.OwnerQaFragment;
import com.alnorex.project.alsrobot.moudle.more.group.FragmentBean;
import com.alnorex.project.alsrobot.my.MyFragmentActivity;

import java.util.ArrayList;

public class OwnerQaActivity extends MyFragmentActivity implements View.OnClickListener{
	private PagerSlidingTabStrip tabs;
	private ViewPager viewPager;

    /**
     * Tab order here is page order: index 0 is the questions tab, index 1 the answers tab.
     */
    private ArrayList<FragmentBean> fragments = new ArrayList<FragmentBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_qa);
		initCenterTitleToolbar(this,true,"我的问答");
		initView();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
	
	private void initView() {
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.owner_qa_vp);

        String myWenti= "http://www.school.example/index.php?app=api&mod=Wenda&act=getWenda";
        String myAnswer= "http://www.school.example/index.php?app=api&mod=Wenda&act=getAnswer";
        fragments.add(new FragmentBean("我的问题", new OwnerQaFragment(myWenti)));
        fragments.add(new FragmentBean("我的回答", new OwnerQaFragment(myAnswer)));
        // Tabs are stretched to share the strip's full width.
        tabs.setShouldExpand(true);
        viewPager.setAdapter(new TabPageIndicatorAdapter(
                this.getSupportFragmentManager(), fragments));
        // For two tabs the limit is 2 - 1 = 1, so both fragments stay alive and switching tabs
        // does not rebuild either one.
        viewPager.setOffscreenPageLimit(fragments.size()-1);
        tabs.setViewPager(viewPager);
	}

	class TabPageIndicatorAdapter extends FragmentPagerAdapter {

        /**
         * Holds the activity's own list by reference after construction, not a copy of it.
         */
        private ArrayList<FragmentBean> fragmens = new ArrayList<FragmentBean>();
        private FragmentManager fm;

        public TabPageIndicatorAdapter(FragmentManager fm, ArrayList<FragmentBean> fragmenLists) {
            super(fm);
            this.fm = fm;
            this.fragmens = fragmenLists;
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

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Removes the current fragments from the FragmentManager in one transaction and runs it at
         * once before swapping in the new list; otherwise FragmentPagerAdapter would find the old
         * fragments by their position-based tags and reattach them instead of asking for the new
         * ones.
         */
        public void setFragments(ArrayList<FragmentBean> fragments) {
            if (this.fragmens != null) {
                FragmentTransaction ft = fm.beginTransaction();
                for ( int i = 0; i < fragmens.size(); i++) {
                    ft.remove(fragmens.get(i).getFragment());
                }
                ft.commit();
                fm.executePendingTransactions();
            }

            this.fragmens = fragments;
            notifyDataSetChanged();
        }
    }

	@Override
	public void onDestroy() {
		super.onDestroy();

	}
}
