/*
 * Walks the payment-account screen, reached from the binding hub, through binding, changing and
 * unbinding an account. After each step it checks which of two panels is visible and what the
 * server's money_alipay table holds. While nothing is bound, the binder form shows; after a bind,
 * the info panel shows.
 */
package com.alnorex.project.alsrobot.moudle.owner.binding_manage;

import android.view.View;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.moudle.owner.MoneyTestBase;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AliAcountManageActivityTest extends MoneyTestBase {

    /**
     * Builds a poll condition from a view's visibility, so waitUntil can wait for either panel.
     */
    private static Callable<Boolean> shown(final View view) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        };
    }

    @Test
    public void bindsChangesAndUnbindsTheAccount() throws Exception {
        BingdingManageActivity hub = hub();
        hub.findViewById(R.id.alipay).performClick();
        AliAcountManageActivity ali = next(hub, AliAcountManageActivity.class);
        View form = ali.findViewById(R.id.aliAcountInfo_binder), info = ali.findViewById(R.id.aliAcountInfo);
        waitUntil(shown(form));
        waitForText(ali, "支付宝绑定");
        type(ali, R.id.aliAcount_input, "saver@pay.example");
        // The commit button stays disabled while only the account is filled in, and is enabled
        // once the real name is typed as well.
        assertFalse(ali.findViewById(R.id.aliAuther_bind_commmit).isEnabled());
        type(ali, R.id.aliAuther_input, "储小蓄");
        // The bind must end in "绑定成功". The info panel then shows the account, and the table stores
        // the real name.
        clickUntilToast(ali, R.id.aliAuther_bind_commmit, "绑定成功");
        waitUntil(shown(info));
        assertEquals("saver@pay.example", ((TextView) ali.findViewById(R.id.aliAcount)).getText().toString());
        assertEquals("储小蓄", server.table("money_alipay").get(0).get("real_name").getAsString());

        ali.findViewById(R.id.aliAcount_chang).performClick();
        assertTrue(dialogTexts().contains("确定更改支付宝账号吗?"));
        // Confirming the change dialog brings back the form at once, before any request is made.
        clickInDialog(R.id.yes_or_no_dialog_positive);
        assertEquals(View.VISIBLE, form.getVisibility());
        type(ali, R.id.aliAcount_input, "13800000016");
        ali.findViewById(R.id.aliAuther_bind_commmit).performClick();
        waitUntil(shown(info));
        assertEquals("13800000016", ((TextView) ali.findViewById(R.id.aliAcount)).getText().toString());
        // Changing the account keeps a single row, so the new account replaced the old one.
        assertEquals(1, server.table("money_alipay").size());

        ali.findViewById(R.id.aliAcount_delete).performClick();
        assertTrue(dialogTexts().contains("确定解绑支付宝账号吗?"));
        // Confirming the unbind empties the table, and the form shows again.
        clickInDialog(R.id.yes_or_no_dialog_positive);
        waitUntil(shown(form));
        assertEquals(0, server.table("money_alipay").size());
    }
}
