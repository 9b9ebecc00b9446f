/*
 * Robolectric tests of OrdersActivity, whose pager holds one OrderFragment2 per status tab. Each
 * fragment is found by the "android:switcher:<pager id>:<position>" tag that FragmentPagerAdapter
 * gives it. Name-ascending order runs the listing test first; the pay test then cancels order 2
 * and deletes order 5, and the last test relies on that cancel. In each tab(orders, position, n)
 * call here, n equals the number of ids the test then expects in that tab; row finds a row by
 * order id.
 */
package com.alnorex.project.alsrobot.moudle.owner.orders;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.HomeActivity;
import com.alnorex.project.alsrobot.bean.Courses;
import com.alnorex.project.alsrobot.moudle.course.CoursesDetailsActivity;
import com.alnorex.project.alsrobot.moudle.offline.OffLineDetailsActivity;
import com.alnorex.project.alsrobot.moudle.owner.OwnerFragment;
import com.alnorex.project.alsrobot.moudle.zhibo.ZhiBoDetailsActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stand-in is shared by the tests of the class: the list is read before the orders change. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OrdersTest extends OrdersTestBase {

    @Test
    public void listsTheTabsByStatusPagesOnAndOpensTheItem() throws Exception {
        login();
        OrdersActivity orders = fromUserCentre(R.id.all_orders, OrdersActivity.class);
        waitForText(orders, "已取消");
        assertTrue(texts(orders.findViewById(R.id.tabs)).containsAll(Arrays.asList("全部", "待支付", "已取消", "已完成", "申请退款", "已退款")));
        // The first page of the All tab shows eight orders, newest id first.
        ListView all = tab(orders, 0, 8);
        assertEquals(Arrays.asList(10, 9, 8, 7, 6, 5, 4, 3), ids(all));
        // Scrolls at most 100 steps of 50 px until the last row is visible. The list's own scroll
        // listener is then called with IDLE, since the ListView is itself the listener, which
        // loads the next page: 8 orders become 10.
        for (int i = 0; i < 100 && all.getLastVisiblePosition() < all.getCount() - 1; i++) all.scrollListBy(50);
        ((AbsListView.OnScrollListener) all).onScrollStateChanged(all, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        tab(orders, 0, 10);
        assertEquals(Arrays.asList(10, 9, 8, 7, 6, 5, 4, 3, 2, 1), ids(all));
        // Positions follow the tab labels: 1 unpaid, 3 done, 4 refund requested, 5 refunded.
        assertEquals(Arrays.asList(7, 2, 1), ids(tab(orders, 1, 3)));
        assertEquals(Arrays.asList(8, 6, 4, 3), ids(tab(orders, 3, 4)));
        assertEquals(Arrays.asList(9), ids(tab(orders, 4, 1)));
        assertEquals(Arrays.asList(10), ids(tab(orders, 5, 1)));

        // The course area is tapped: order 2 opens course 4, order 3 live class 8, and order 4
        // offline class "1".
        row(all, 2).findViewById(R.id.course).performClick();
        Intent course = shadowOf(orders).getNextStartedActivity();
        assertEquals(CoursesDetailsActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(4, ((Courses) course.getSerializableExtra("data")).getId());
        row(all, 3).findViewById(R.id.course).performClick();
        Intent live = shadowOf(orders).getNextStartedActivity();
        assertEquals(ZhiBoDetailsActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(8, ((Courses) live.getSerializableExtra("data")).getLiveId());
        row(all, 4).findViewById(R.id.course).performClick();
        Intent offline = shadowOf(orders).getNextStartedActivity();
        assertEquals(OffLineDetailsActivity.class.getName(), offline.getComponent().getClassName());
        assertEquals("1", offline.getStringExtra("OFFLINEID"));
    }

    @Test
    public void paysCancelsAndDeletesOrders() throws Exception {
        login();
        OrdersActivity orders = fromUserCentre(R.id.orders_no_payment, OrdersActivity.class);
        ListView unpaid = tab(orders, 1, 3);
        // Paying order 1 by Alipay and order 7 by WeChat both fail in the test, so both stay at
        // status 1.
        row(unpaid, 1).findViewById(R.id.go_pay).performClick();
        dialogWith("¥99.0").findViewById(R.id.pay_dialog_alipay).performClick();
        waitForToast("支付失败");
        row(unpaid, 7).findViewById(R.id.go_pay).performClick();
        dialogWith("¥49.0").findViewById(R.id.pay_dialog_wxpay).performClick();
        waitForToast("未检测到微信！");
        assertEquals(1, order(1).get("pay_status").getAsInt());
        assertEquals(1, order(7).get("pay_status").getAsInt());
        assertEquals(1, orders(1, 3, 9).size());

        // Cancelling order 2 sets its status to 2 and drops it from the unpaid tab: 7, 2, 1
        // becomes 7, 1.
        row(unpaid, 2).findViewById(R.id.exit).performClick();
        waitForToast("订单已取消");
        assertEquals(2, order(2).get("pay_status").getAsInt());
        final ListView list = unpaid;
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ids(list).equals(Arrays.asList(7, 1));
            }
        });
        ((OrderFragment2) orders.getSupportFragmentManager().findFragmentById(R.id.content).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.projectPager + ":2")).onRefresh();
        // The cancelled tab's fragment loaded before the cancel, so the onRefresh just above makes
        // it show order 2 beside order 5.
        ListView cancelled = tab(orders, 2, 2);
        assertEquals(Arrays.asList(5, 2), ids(cancelled));
        row(cancelled, 5).performLongClick();
        dialogWith("订单记录删除").findViewById(R.id.ok).performClick();
        waitForToast("删除成功！");
        // After the confirmed long-press delete, the order is gone from the table.
        assertNull(order(5));
    }

    @Test
    public void refreshingAnEmptyTabStopsItsSpinner() throws Exception {
        // parent has no orders, so the All tab shows its empty view kc_wu.
        login("parent", "parent1");
        OrdersActivity orders = fromUserCentre(R.id.all_orders, OrdersActivity.class);
        final OrderFragment2 all = (OrderFragment2) orders.getSupportFragmentManager().findFragmentById(R.id.content)
                .getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.projectPager + ":0");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return all.getView().findViewById(R.id.kc_wu).isShown();
            }
        });
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) all.getView().findViewById(R.id.listview).getParent();
        // The spinner is turned on by hand, as a pull would do; the wait passes only if the empty
        // result turns it off.
        swipe.setRefreshing(true);
        all.onRefresh();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !swipe.isRefreshing();
            }
        });
    }

    /** 待支付 opened from the user centre, then the screen turned (recreated): that tab stays on with its orders. */
    @Test
    public void theUnpaidTabStaysOnWhenTheScreenIsRecreated() throws Exception {
        login();
        HomeActivity home = ownerTab();
        OwnerFragment.getInstance().getView().findViewById(R.id.orders_no_payment).performClick();
        OrdersActivity orders = next(home, OrdersActivity.class);
        // The earlier test cancelled order 2, so the unpaid tab holds 7 and 1, hence 2.
        tab(orders, 1, 2);
        orders = recreate(orders);
        // The recreated pager must stay on position 1.
        assertEquals(1, ((ViewPager) orders.findViewById(R.id.projectPager)).getCurrentItem());
        tab(orders, 1, 2);
    }
}
