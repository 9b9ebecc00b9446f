/*
 * Shows the user's orders as six swipeable tabs, each backed by an OrderFragment2 for one status.
 * onCreateView inflates the layout, finds the tab strip and pager, fills the pager, and then
 * selects the tab whose index equals pay_status. pay_status travels through the fragment
 * arguments, so the value set by the constructor or by setPay_status is the one read when the view
 * is built.
 */
package com.alnorex.project.alsrobot.moudle.owner.orders;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.moudle.more.group.FragmentBean;
import com.alnorex.project.alsrobot.moudle.more.group.VPFragmentAdapter;
import com.alnorex.project.alsrobot.my.MyFragment_v4;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class OrdersFragment extends MyFragment_v4 {

    public OrdersFragment() {
    }

    /**
     * The value is also stored in the arguments Bundle because Android restores arguments when it
     * recreates a fragment through the no-arg constructor.
     */
    public OrdersFragment(int pay_status) {
        this.pay_status = pay_status;
        Bundle args = new Bundle();
        args.putInt("pay_status", pay_status);
        setArguments(args);
    }

    private MyFragment_v4[] list;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabs;
    /**
     * The list order fixes each tab's index, and pay_status is used directly as that index. For
     * example, pay_status 3 opens "已完成", the fourth entry.
     */
    private void initFragment() {
        ArrayList<FragmentBean> fragmenList = new ArrayList<>();

        fragmenList.add(new FragmentBean("全部", new OrderFragment2(0)));
        fragmenList.add(new FragmentBean("待支付", new OrderFragment2(1)));
        fragmenList.add(new FragmentBean("已取消", new OrderFragment2(2)));
        fragmenList.add(new FragmentBean("已完成", new OrderFragment2(3)));
        fragmenList.add(new FragmentBean("申请退款", new OrderFragment2(4)));
        fragmenList.add(new FragmentBean("已退款", new OrderFragment2(5)));

        tabs.setShouldExpand(true);
        viewPager.setAdapter(new VPFragmentAdapter(getChildFragmentManager(), fragmenList));
        // With six pages the limit is 5, so every tab stays loaded while the user swipes between
        // them.
        viewPager.setOffscreenPageLimit((fragmenList.size()-1));
        // The strip reads its titles from the pager's adapter, so the adapter must be set before
        // this call.
        tabs.setViewPager(viewPager);

        setTab();
    }


    private void initView() {
        // Reads from main, which onCreateView inflates just before calling this method.
        tabs = (PagerSlidingTabStrip) main.findViewById(R.id.tabs);
        viewPager = (ViewPager) main.findViewById(R.id.projectPager);

    }
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        main = inflater.inflate(R.layout.orders_fragment, null);
        // Picks up the value written by the int constructor or by setPay_status.
        pay_status = getArguments().getInt("pay_status");

        initView();
        initFragment();

        return main;
    }
    /*-进入界面时选中的标签页-*/
    private int pay_status;

    /**
     * Can be called before the view exists. The value is saved in the arguments for onCreateView,
     * and the tab switches at once only if the pager is already built.
     */
    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
        getArguments().putInt("pay_status", pay_status);
        setTab();
    }


    private void setTab() {
        // The pager is null until onCreateView has run.
        if (viewPager != null)
            viewPager.setCurrentItem((pay_status));
    }

}
