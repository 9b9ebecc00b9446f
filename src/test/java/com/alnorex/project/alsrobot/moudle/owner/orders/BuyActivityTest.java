/*
 * Robolectric tests of BuyActivity checkout for user 1, opened through buyCourse and buyOffline.
 * Each test presses buy under a given pay method or setting, then reads the server's orders and
 * bought tables. orders(1, type, id) is called with 4 for courses, 3 for the live class and 5 for
 * offline classes. A pay_status of 3 marks a paid order, while unpaid ones stay at 1. bought
 * counts purchase rows so a buy can be checked to add exactly one.
 */
package com.alnorex.project.alsrobot.moudle.owner.orders;

import android.widget.CheckBox;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.HomeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class BuyActivityTest extends OrdersTestBase {

    @Test
    public void buysAFreeCourseWhichThenShowsAsPaid() throws Exception {
        login();
        HomeActivity home = home();
        BuyActivity buy = buyCourse(home, 6);
        // Counted before buying so the later check can be rows + 1, whatever earlier tests left.
        int rows = bought(1, 6);
        waitForText(buy, "   (当前账户余额为¥35.50)", "支付宝支付", "微信支付");
        assertTrue(texts(buy.findViewById(android.R.id.content)).containsAll(Arrays.asList("Arduino 点亮 LED", "免费")));
        buy.findViewById(R.id.buy).performClick();
        dialogWith("课程购买成功").findViewById(R.id.yes_dialog_positive).performClick();
        assertTrue(buy.isFinishing());
        // Status 3 marks the free course's order as paid.
        assertEquals(3, orders(1, 4, 6).get(0).get("pay_status").getAsInt());
        assertEquals(rows + 1, bought(1, 6));
        // Each call name is the assertion message, so a failure names the call that went without
        // https.
        for (String call : new String[]{"User_accountInfo", "Config_paySwitch", "Video_buyVideos"}) {
            assertEquals(call, "https", server.scheme(call));
        }

        // The done-orders list on the owner tab must then show the course as paid.
        onTab(home, R.id.tab_owner);
        home.findViewById(R.id.orders_done).performClick();
        OrdersActivity done = next(home, OrdersActivity.class);
        waitForText(done, "Arduino 点亮 LED");
        assertTrue(texts(done.findViewById(android.R.id.content)).contains("已支付"));
    }

    @Test
    public void paidCourseEndsUnpaidByAlipayWechatAndBalance() throws Exception {
        login();
        BuyActivity buy = buyCourse(home(), 5);
        waitForText(buy, "优惠券 30.0  ");
        assertEquals("https", server.scheme("Video_getCanUseCouponList"));
        // 29.0 to pay after a 30.0 coupon means the course lists at 59.0.
        assertEquals("¥29.0", text(buy, R.id.pay_price));
        assertEquals("-¥30.0", text(buy, R.id.discount));
        waitForText(buy, "支付宝支付");
        // Alipay is the default method; its payment fails in the test.
        clickUntilToast(buy, R.id.buy, "支付失败");
        buy.findViewById(R.id.wxpay).performClick();
        clickUntilToast(buy, R.id.buy, "未检测到微信！");
        buy.findViewById(R.id.balance).performClick();
        buy.findViewById(R.id.buy).performClick();
        dialogWith("确定要花费29.0元购买该课程？").findViewById(R.id.yes_or_no_dialog_positive).performClick();
        waitForToast("支付未完成");
        // After all three attempts, no order for course 5 may reach status 3.
        for (JsonObject order : orders(1, 4, 5)) {
            assertTrue(order.toString(), order.get("pay_status").getAsInt() != 3);
        }
        // The order keeps the preselected coupon 101.
        assertEquals(101, orders(1, 4, 5).get(0).get("coupon_id").getAsInt());
    }

    @Test
    public void rulesOfCheckout() throws Exception {
        login();
        HomeActivity home = home();
        // no pay method switched on: its dialog
        for (JsonObject method : liveTable("pay_methods")) method.addProperty("open", 0);
        try {
            BuyActivity buy = buyCourse(home, 2);
            waitForText(buy, "优惠券 30.0  ");
            buy.findViewById(R.id.buy).performClick();
            dialogWith("请选择支付方式！");
        } finally {
            for (JsonObject method : liveTable("pay_methods")) method.addProperty("open", 1);
        }
        // balance short after the coupon: refused
        BuyActivity course = buyCourse(home, 2);
        // Course 2 costs 69.0 after the coupon, more than the 35.50 balance shown for this user,
        // so the balance payment is refused.
        waitForText(course, "¥69.0", "支付宝支付");
        course.findViewById(R.id.balance).performClick();
        course.findViewById(R.id.buy).performClick();
        dialogWith("确定要花费69.0元购买该课程？").findViewById(R.id.yes_or_no_dialog_positive).performClick();
        waitForToast("余额不足");
        // a live class: the agreement unticked blocks, ticked it is handed to Alipay and stays unpaid
        BuyActivity live = buyCourse(home, 9);
        waitForText(live, "支付宝支付");
        // Resetting the shadows means the null checks see only what the unticked click produced.
        ShadowToast.reset();
        ShadowDialog.reset();
        ((CheckBox) live.findViewById(R.id.agree)).setChecked(false);
        live.findViewById(R.id.buy).performClick();
        // idle runs pending main-looper work, so a late toast or dialog would show up before the
        // checks.
        idle();
        assertNull(ShadowToast.getLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        ((CheckBox) live.findViewById(R.id.agree)).setChecked(true);
        clickUntilToast(live, R.id.buy, "支付失败");
        // Exactly one order exists for live class 9, and it is still unpaid.
        assertEquals(1, orders(1, 3, 9).size());
        assertEquals(1, orders(1, 3, 9).get(0).get("pay_status").getAsInt());
        // offline classes: one already bought is refused, a free one goes through
        BuyActivity offline = buyOffline(home, "1");
        waitForText(offline, "支付宝支付");
        clickUntilToast(offline, R.id.buy, "您已购买过该课程");
        BuyActivity free = buyOffline(home, "2");
        waitForText(free, "支付宝支付");
        free.findViewById(R.id.buy).performClick();
        dialogWith("课程购买成功");
        assertEquals(3, orders(1, 5, 2).get(1).get("pay_status").getAsInt());
    }

    /** The stand-in's rows of table bought for the user and course. */
    private static int bought(int uid, int vid) {
        int rows = 0;
        for (JsonObject row : server.table("bought")) {
            // A row counts only when both uid and vid match; with none the result is 0.
            if (row.get("uid").getAsInt() == uid && row.get("vid").getAsInt() == vid) rows++;
        }
        return rows;
    }
}
