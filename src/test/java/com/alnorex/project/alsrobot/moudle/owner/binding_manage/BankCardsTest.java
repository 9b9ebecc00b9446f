/*
 * Covers one user's bank cards. It adds a card through the bank list, the bank picker and the area
 * picker, then lists the cards and deletes one after confirming. It also shows the bound card on
 * the my-card screen, edits it, saves it over https, and fails while the server is stopped. The
 * cases share the server's money_cards table, whose first row is the saver's bound card.
 * boundCardToSaveAgain and myCard reach that card's screens.
 */
package com.alnorex.project.alsrobot.moudle.owner.binding_manage;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.HomeActivity;
import com.alnorex.project.alsrobot.moudle.more.mall.HeaderAndFooterRecyclerViewAdapter;
import com.alnorex.project.alsrobot.moudle.owner.MoneyTestBase;
import com.alnorex.project.alsrobot.moudle.owner.OwneBankCard;
import com.alnorex.project.alsrobot.moudle.owner.OwnerAddBankCard;
import com.alnorex.project.alsrobot.utils.UpDataCityService;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BankCardsTest extends MoneyTestBase {

    @Test
    public void bindsACardListsItAndUnbindsOneAfterConfirming() throws Exception {
        BingdingManageActivity hub = hub();
        hub.findViewById(R.id.unpay).performClick();
        BankListActivity banks = next(hub, BankListActivity.class);
        waitForText(banks, "中国工商银行(3445)");
        // The add form is opened through the footer view of the list's header-and-footer adapter.
        RecyclerView list = (RecyclerView) banks.findViewById(R.id.list);
        ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getFooterView().performClick();
        OwnerAddBankCard add = next(banks, OwnerAddBankCard.class);
        // Every started service is drained until getNextStartedService returns null. The flag is
        // set if any of them is UpDataCityService.
        boolean started = false;
        for (Intent service; (service = shadowOf(add).getNextStartedService()) != null; ) {
            started |= service.getComponent().getClassName().equals(UpDataCityService.class.getName());
        }
        assertTrue("the area and bank lists are fetched", started);

        type(add, R.id.account_number, "62148300123456");
        type(add, R.id.account_name, "储小蓄");
        type(add, R.id.account_address, "南山支行");
        type(add, R.id.account_phone, "13800000016");
        // The bank comes from BankSelectActivity and the area from AreaSelectActivity.
        // returnResult hands each choice back to the form.
        add.findViewById(R.id.open_account).performClick();
        BankSelectActivity bank = next(add, BankSelectActivity.class);
        pick((ListView) bank.findViewById(R.id.refresh_list_view), "招商银行");
        returnResult(add, bank);
        add.findViewById(R.id.account_pca).performClick();
        AreaSelectActivity area = next(add, AreaSelectActivity.class);
        pickArea(area, "广东省", "深圳市", "南山区");
        returnResult(add, area);
        // The three picked names are joined without separators in the account_pca label.
        assertEquals("广东省深圳市南山区", ((TextView) add.findViewById(R.id.account_pca)).getText().toString());
        // The 14-digit number leaves confirm disabled; the 16-digit number typed next enables it.
        assertFalse("14 digits", add.findViewById(R.id.confirm_btn).isEnabled());
        type(add, R.id.account_number, "6214830012345678");
        assertTrue(add.findViewById(R.id.confirm_btn).isEnabled());
        add.findViewById(R.id.confirm_btn).performClick();
        waitFinishing(add);
        // The new card is the second row. Its bank, the province, city and area codes, and the
        // location are joined with "|" so that one assert covers all five.
        JsonObject card = server.table("money_cards").get(1);
        assertEquals("招商银行|440000|440300|440305|广东省深圳市南山区", card.get("accounttype").getAsString() + "|" + card.get("province")
                + "|" + card.get("city") + "|" + card.get("area") + "|" + card.get("location").getAsString());

        back(banks);
        // Back on the list, both cards show as a bank name followed by the last four digits, such
        // as (5678) for the new number.
        waitForText(banks, "中国工商银行(3445)", "招商银行(5678)");
        menu(banks, R.id.bank_manage);
        BankManageActivity manage = next(banks, BankManageActivity.class);
        final RecyclerView managed = (RecyclerView) manage.findViewById(R.id.list);
        waitUntil(itemsAre(managed, 2));
        idle();
        // Deleting the first row after confirming must leave one card for uid 16, and that card is
        // the one just added.
        managed.getChildAt(0).findViewById(R.id.bank_delete).performClick();
        assertTrue(dialogTexts().contains("确定解除绑定该银行卡吗?"));
        clickInDialog(R.id.yes_or_no_dialog_positive);
        waitUntil(itemsAre(managed, 1));
        assertEquals(1, savers("money_cards", "uid", "16"));
        assertEquals("招商银行", server.table("money_cards").get(0).get("accounttype").getAsString());
    }

    @Test
    public void myCardShowsTheBoundCard() throws Exception {
        JsonObject first = server.table("money_cards").get(0);
        HomeActivity home = saver();
        OwneBankCard mine = myCard(home);
        // The screen shows its title and the first card's bank and account, and its title-bar
        // button stays invisible while a card is bound.
        waitForText(mine, "我的银行卡", first.get("accounttype").getAsString(), first.get("account").getAsString());
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.title_right).getVisibility());
    }

    @Test
    public void theBoundCardIsEditedWithoutPickingItsBankAndRegionAgain() throws Exception {
        JsonObject first = server.table("money_cards").get(0);
        HomeActivity home = saver();
        OwneBankCard mine = myCard(home);
        waitForText(mine, first.get("account").getAsString());
        ListView list = (ListView) mine.findViewById(R.id.listview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        OwnerAddBankCard edit = next(mine, OwnerAddBankCard.class);
        // The edit form opens with the stored location already set. Changing only the phone is
        // enough to enable confirm.
        assertEquals(first.get("location").getAsString(), text(edit, R.id.account_pca));
        type(edit, R.id.account_phone, "13900000016");
        assertTrue(edit.findViewById(R.id.confirm_btn).isEnabled());
        edit.findViewById(R.id.confirm_btn).performClick();
        waitFinishing(edit);
        // first was fetched before the save, so its changed tel_num shows that the existing row
        // was updated in place.
        assertEquals("13900000016", first.get("tel_num").getAsString());
    }

    @Test
    public void savingACardSendsTheLoginAndTheCardOverHttps() throws Exception {
        OwnerAddBankCard edit = boundCardToSaveAgain();
        edit.findViewById(R.id.confirm_btn).performClick();
        waitFinishing(edit);
        assertEquals("https", server.scheme("User_saveBankCard"));
    }

    /** The stand-in comes back with its seeded records, which the other cases start from too. */
    @Test
    public void savingACardWithTheServerOutOfReachSaysSoAndKeepsTheForm() throws Exception {
        OwnerAddBankCard edit = boundCardToSaveAgain();
        // With the server stopped, clicks must end in the network-failure toast. finally restarts
        // the server even if that wait fails, and the form must stay open.
        server.stop();
        try {
            clickUntilToast(edit, R.id.confirm_btn, "访问网络失败，请稍后重试！");
        } finally {
            startServer();
        }
        assertFalse(edit.isFinishing());
    }

    @Test
    public void myCardOffersToAddOneWhenThereIsNone() throws Exception {
        // student has no card, so the screen offers "添加", which opens the add form.
        HomeActivity home = ownerTab("student", "123456");
        OwneBankCard none = myCard(home);
        waitForText(none, "添加", "您还没有绑定银行卡");
        none.findViewById(R.id.title_right).performClick();
        next(none, OwnerAddBankCard.class);
    }

    /** Saver's bound card opened for editing, with its own phone typed in again (saving it changes nothing). */
    private static OwnerAddBankCard boundCardToSaveAgain() throws Exception {
        // The phone is read from the first record before the screens open, so the value typed in
        // matches the stored one.
        JsonObject first = server.table("money_cards").get(0);
        OwneBankCard mine = myCard(saver());
        waitForText(mine, first.get("account").getAsString());
        ListView list = (ListView) mine.findViewById(R.id.listview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        OwnerAddBankCard edit = next(mine, OwnerAddBankCard.class);
        type(edit, R.id.account_phone, first.get("tel_num").getAsString());
        return edit;
    }

    /** 我的银行卡, from the user centre's bank card block. */
    private static OwneBankCard myCard(HomeActivity home) {
        home.findViewById(R.id.bank_card_block).performClick();
        return next(home, OwneBankCard.class);
    }
}
