/*
 * Covers the member centre, opened from the user tab's VIP badge by openCenter. The centre shows
 * level names, an expiry line, newest members and one pager page per level, each page filled with
 * its own courses. The upgrade screen's price follows the chosen period, and a payment started
 * through the pay dialog's alipay button ends unpaid without changing the user's VIP type.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.HomeActivity;
import com.alnorex.project.alsrobot.activity.MemberUpgradeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OwnerMemberCenterActivityTest extends OwnerTestBase {

    /** From the VIP badge of the user tab, once the tab knows the user's level. */
    private static OwnerMemberCenterActivity openCenter() throws Exception {
        login();
        final HomeActivity home = ownerTab();
        waitForText(home, "黄金会员");
        OwnerFragment.getInstance().getView().findViewById(R.id.member_tag_ll).performClick();
        return next(home, OwnerMemberCenterActivity.class);
    }

    @Test
    public void showsTheLevelsEachLevelsCoursesAndTheNewestVips() throws Exception {
        OwnerMemberCenterActivity center = openCenter();
        waitForText(center, "钻石会员", "teacher", "student", "升级/续费", "黄金会员", "铂金会员");
        // The instro view must begin with the expiry label.
        assertTrue(((TextView) center.findViewById(R.id.instro)).getText().toString().startsWith("到期时间："));
        ViewPager levels = (ViewPager) center.findViewById(R.id.projectPager);
        // Three levels give three pager pages.
        assertEquals(3, levels.getChildCount());
        // each level's courses come in their own answer
        waitForText(levels.getChildAt(0), "Scratch 动画入门", "Python 零基础");
        waitForText(levels.getChildAt(2), "乐高 WeDo 搭建");
        // Page 0 must not show page 2's course, so each page holds only its own level's list.
        assertFalse(texts(levels.getChildAt(0)).contains("乐高 WeDo 搭建"));
    }

    @Test
    public void upgradingEndsUnpaid() throws Exception {
        OwnerMemberCenterActivity center = openCenter();
        waitForText(center, "钻石会员");
        center.findViewById(R.id.open_member).performClick();
        MemberUpgradeActivity upgrade = next(center, MemberUpgradeActivity.class);
        assertEquals("当前会员：黄金会员", ((TextView) upgrade.findViewById(R.id.member_current)).getText().toString());
        // The price starts at ¥30 and becomes ¥300 once the year option is chosen.
        assertEquals("¥30", ((TextView) upgrade.findViewById(R.id.member_price)).getText().toString());
        upgrade.findViewById(R.id.radio_year).performClick();
        assertEquals("¥300", ((TextView) upgrade.findViewById(R.id.member_price)).getText().toString());
        upgrade.findViewById(R.id.member_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_dialog_alipay).performClick();
        waitForToast("支付未完成");
        // After the unfinished payment the screen stays open and its result code is 0, the value
        // of RESULT_CANCELED. The first user_vips record keeps vip_type 1.
        assertFalse(upgrade.isFinishing());
        assertEquals(1, server.table("user_vips").get(0).get("vip_type").getAsInt());
        assertEquals(0, shadowOf(upgrade).getResultCode());
    }
}
