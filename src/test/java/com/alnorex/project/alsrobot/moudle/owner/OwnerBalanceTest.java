/*
 * Walks the balance screen as saver. It is opened with a plain Intent and shows the stored points.
 * The recharge screen rejects each invalid attempt and leaves the stored learn value as it was. A
 * withdrawal of 100 lowers that value by exactly 100, and the transaction button starts
 * OwnerTransactionActivity. Logged out, the balance request ends in a login toast. A withdrawal
 * above the balance passed in the Intent is refused without changing the stored value.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.content.Intent;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** OwnerBalance has no starter in the code: it opens with a plain Intent. */
public class OwnerBalanceTest extends MoneyTestBase {

    @Test
    public void showsTheBalanceRechargesUnpaidAndWithdraws() throws Exception {
        login("saver", "money16");
        // The value is read before any action, so every later check compares against the starting
        // amount.
        double learn = money("saver", "learn");
        OwnerBalance balance = open(OwnerBalance.class, new Intent(RuntimeEnvironment.getApplication(), OwnerBalance.class));
        waitForText(balance, "我的余额", user("saver").get("learn").getAsString() + " 积分");

        balance.findViewById(R.id.recharge).performClick();
        OwnerRechargeActivity recharge = next(balance, OwnerRechargeActivity.class);
        // The default amount is 10, and recharging is disabled until the agreement box is ticked.
        assertEquals("10元", ((TextView) recharge.findViewById(R.id.money)).getText().toString());
        assertFalse(recharge.findViewById(R.id.recharge).isEnabled());
        clickUntilToast(recharge, R.id.recharge, "请同意《云课堂虚拟货币服务协议》");
        recharge.findViewById(R.id.agree).performClick();
        assertTrue(recharge.findViewById(R.id.recharge).isEnabled());
        recharge.findViewById(R.id.fifty).performClick();
        // Choosing fifty with the default payment method ends unpaid.
        clickUntilToast(recharge, R.id.recharge, "支付未完成");
        recharge.findViewById(R.id.weixin).performClick();
        type(recharge, R.id.learn_edit, "30");
        // The typed amount drives the label. An empty amount is then refused.
        assertEquals("30元", ((TextView) recharge.findViewById(R.id.money)).getText().toString());
        type(recharge, R.id.learn_edit, "");
        clickUntilToast(recharge, R.id.recharge, "充值金额不能为空");
        recharge.findViewById(R.id.online_pay).performClick();
        clickUntilToast(recharge, R.id.recharge, "暂时没开发");
        // None of the recharge attempts changed the stored points.
        assertEquals(learn, money("saver", "learn"), 0.001);

        balance.findViewById(R.id.crash).performClick();
        OwnerCrashActivity crash = next(balance, OwnerCrashActivity.class);
        waitForText(crash, "提现", user("saver").get("learn").getAsString() + "积分");
        clickUntilToast(crash, R.id.confirm_btn, "请输入提现金额！");
        type(crash, R.id.crash_money, "150");
        // 150 is refused with this toast, and 100 is then accepted.
        clickUntilToast(crash, R.id.confirm_btn, "输入不合法");
        type(crash, R.id.crash_money, "100");
        clickUntilToast(crash, R.id.confirm_btn, "申请成功");
        assertTrue(crash.isFinishing());
        // A successful withdrawal finishes the screen and takes exactly 100 off the stored value,
        // within 0.001.
        assertEquals(learn - 100, money("saver", "learn"), 0.001);

        balance.findViewById(R.id.transaction).performClick();
        // Only the class of the next started activity is checked. The transaction screen itself is
        // not opened.
        assertEquals(OwnerTransactionActivity.class.getName(), shadowOf(balance).getNextStartedActivity().getComponent().getClassName());
    }

    /** Logged out, the server refuses the balance: the screen says so, once, and doesn't ask again and again. */
    @Test
    public void aRefusedBalanceIsToldSo() throws Exception {
        open(OwnerBalance.class, new Intent(RuntimeEnvironment.getApplication(), OwnerBalance.class));
        waitForToast("请先登录");
    }

    @Test
    public void aWithdrawalPastTheBalanceIsRefused() throws Exception {
        login("student", "123456");
        // The balance comes from the extra "35.50". Asking for 100 exceeds it, and the stored
        // value stays the same.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OwnerCrashActivity.class).putExtra("balance", "35.50");
        OwnerCrashActivity crash = open(OwnerCrashActivity.class, intent);
        type(crash, R.id.crash_money, "100");
        clickUntilToast(crash, R.id.confirm_btn, "余额不足");
        assertEquals("35.50", user("student").get("learn").getAsString());
    }
}
