/*
 * Checks the card-recharge screen for the user saver. A submit with no card number is refused with
 * a prompt. Each of two card numbers must then end in a dialog containing 充值失败. The user's learn
 * balance, read before the attempts, must be the same afterwards.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.content.Intent;

import com.alnorex.project.alsrobot.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** Opened with the Intent OwnerMMMActivity builds (its 充值卡充值 row). */
public class OwnerCardRechargeActivityTest extends MoneyTestBase {

    @Test
    public void refusesAnEmptyOrUnknownCardAndAHeldOneEndsUnpaid() throws Exception {
        login("saver", "money16");
        // The balance is read up front so the final assertion proves that neither failed attempt
        // credited anything.
        String learn = user("saver").get("learn").getAsString();
        OwnerCardRechargeActivity card = open(OwnerCardRechargeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OwnerCardRechargeActivity.class));
        clickUntilToast(card, R.id.card_recharge_commit, "请输入充值卡卡号");
        for (String number : new String[]{"NOSUCHCARD", "CZK20260001"}) {
            ShadowToast.reset();
            type(card, R.id.card_recharge_input, number);
            card.findViewById(R.id.card_recharge_commit).performClick();
            // Each pass waits for a dialog that is present and whose texts include the failure
            // title.
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowDialog.getLatestDialog() != null && dialogTexts().contains("充值失败");
                }
            });
            // The dialog is dismissed and ShadowDialog is reset, so getLatestDialog is null again.
            // Without this, the next pass's wait would see the previous pass's failure dialog and
            // return at once.
            ShadowDialog.getLatestDialog().dismiss();
            ShadowDialog.reset();
        }
        // The balance is compared as a string, exactly as the user record returns it.
        assertEquals(learn, user("saver").get("learn").getAsString());
    }
}
