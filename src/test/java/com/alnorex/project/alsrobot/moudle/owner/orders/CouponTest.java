/*
 * Robolectric tests of coupons for course 2, whose buy screen starts with a 30.0 coupon. They open
 * BuyCouponAvtivity or EntityCardUseActivity from BuyActivity and act there. The result intent is
 * handed back to the buy screen with receiveResult, and the discount and price labels are then
 * checked. The figures trace to a 99.0 price: a 5.0 discount card takes 49.5, and a 20.0 card
 * coupon leaves 79.0. One test also checks the user centre's coupon list.
 */
package com.alnorex.project.alsrobot.moudle.owner.orders;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.moudle.owner.coupon.CouponBean;
import com.alnorex.project.alsrobot.moudle.owner.coupon.MyCoupon;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CouponTest extends OrdersTestBase {

    @Test
    public void choosesAnotherCouponWhichTakesItsPriceOff() throws Exception {
        BuyActivity buy = buyingCourse2();
        buy.findViewById(R.id.card).performClick();
        final BuyCouponAvtivity coupons = next(buy, BuyCouponAvtivity.class);
        // The course has one unusable coupon and two usable ones.
        waitForText(coupons, "不可用优惠券(1)");
        waitForText(coupons, "可用优惠券(2)");
        assertEquals("https", server.scheme("Video_getCanUseCouponList"));
        // The list lives inside the pager, so it is looked up there.
        final RecyclerView list = (RecyclerView) coupons.findViewById(R.id.projectPager).findViewById(R.id.list);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == 2;
            }
        });
        assertTrue(texts(list.getChildAt(0)).containsAll(Arrays.asList("30.0", "优惠券", "满50元可用！")));
        list.getChildAt(1).performClick();
        // The first coupon is already selected, so picking the second is refused with a toast
        // asking to deselect the other first.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请取消选择的"));
        // Deselect the first, then pick the second; idle lets each click's update finish.
        list.getChildAt(0).performClick();
        idle();
        list.getChildAt(1).performClick();
        idle();
        coupons.findViewById(R.id.sure).performClick();
        assertTrue(coupons.isFinishing());
        Intent result = shadowOf(coupons).getResultIntent();
        // The chosen coupon, the second row, is 102.
        assertEquals(102, ((CouponBean) result.getSerializableExtra("couponBean")).getCoupon_id());
        shadowOf(buy).receiveResult(coupons.getIntent(), Activity.RESULT_OK, result);
        assertEquals("打折卡 5.0折  ", text(buy, R.id.card));
        // 5.0 halves 99.0, giving -49.5 off and 49.5 to pay.
        assertEquals("-¥49.5", text(buy, R.id.discount));
        assertEquals("¥49.5", text(buy, R.id.pay_price));
    }

    /** The coupon screen turned (recreated): both tabs count the course's coupons again. */
    @Test
    public void aRecreatedCouponScreenCountsTheCouponsAgain() throws Exception {
        BuyActivity buy = buyingCourse2();
        buy.findViewById(R.id.card).performClick();
        BuyCouponAvtivity coupons = next(buy, BuyCouponAvtivity.class);
        waitForText(coupons, "可用优惠券(2)");
        // recreate returns the new instance, and both tab counts must come back on it.
        waitForText(recreate(coupons), "可用优惠券(2)", "不可用优惠券(1)");
    }

    /** Logged in, the buy screen of course 2 once it shows its coupon. */
    private static BuyActivity buyingCourse2() throws Exception {
        login();
        BuyActivity buy = buyCourse(home(), 2);
        waitForText(buy, "优惠券 30.0  ");
        return buy;
    }

    @Test
    public void myCouponsFromTheUserCentre() throws Exception {
        login();
        MyCoupon mine = fromUserCentre(R.id.coupon, MyCoupon.class);
        waitForText(mine, "满90元可用！");
        List<String> texts = texts(mine.findViewById(R.id.list));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("满50元可用！", "满0元可用！", "打折卡")));
    }

    @Test
    public void redeemsAnEntityCardAndCancelsIt() throws Exception {
        BuyActivity buy = buyingCourse2();
        buy.findViewById(R.id.number_card_ll).performClick();
        EntityCardUseActivity card = next(buy, EntityCardUseActivity.class);
        // Inputs are tried in turn: empty, an unknown number, a used card, then a valid one.
        clickUntilToast(card, R.id.card_recharge_commit, "请输入实体卡卡号");
        type(card, R.id.card_recharge_input, "1234-5678");
        clickUntilToast(card, R.id.card_recharge_commit, "实体卡不存在");
        type(card, R.id.card_recharge_input, "8888-0002");
        clickUntilToast(card, R.id.card_recharge_commit, "该实体卡已被使用");
        type(card, R.id.card_recharge_input, "8888-0001");
        card.findViewById(R.id.card_recharge_commit).performClick();
        waitFinishing(card);
        // Redeeming assigns coupon 201 to user 1.
        assertEquals(1, record("coupons", "coupon_id", 201).get("uid").getAsInt());
        // The result is delivered with request code 101.
        shadowOf(buy).receiveResult(card.getIntent(), 101, shadowOf(card).getResultIntent());
        assertEquals("优惠券 20.0  ", text(buy, R.id.number_card_bt));
        // 99.0 - 20.0 leaves 79.0; while the card coupon is in use, the other coupon button is
        // disabled.
        assertEquals("¥79.0", text(buy, R.id.pay_price));
        assertTrue(!buy.findViewById(R.id.card).isEnabled());

        buy.findViewById(R.id.number_card_bt).performClick();
        EntityCardUseActivity again = next(buy, EntityCardUseActivity.class);
        assertTrue(texts(again.findViewById(android.R.id.content)).containsAll(Arrays.asList("8888-0001", "优惠券 20.0", "取消使用")));
        again.findViewById(R.id.card_recharge_commit).performClick();
        waitForText(again, "确定使用");
        // Cancelling sets the uid of coupon 201 back to 0.
        assertEquals(0, record("coupons", "coupon_id", 201).get("uid").getAsInt());
    }
}
