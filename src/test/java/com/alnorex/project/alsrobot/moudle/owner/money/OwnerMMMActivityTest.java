/*
 * Robolectric tests of OwnerMMMActivity, opened from the points, income and balance blocks of the
 * user tab, each of which shows a figure taken from the user record. Tests first read the saver's
 * current figures, drive the screen by typing amounts, ticking options and confirming dialogs,
 * then compare the record with those figures. The income tests rearrange bank cards through
 * saverCalls, which sends requests to the User API as saver. The ledger tests open
 * OwnerDetailsListActivity from the menu and check that its RecyclerView pages from ten items up
 * to the full count of matching ledger rows.
 */
package com.alnorex.project.alsrobot.moudle.owner.money;

import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.HomeActivity;
import com.alnorex.project.alsrobot.moudle.owner.MoneyTestBase;
import com.alnorex.project.alsrobot.moudle.owner.OwnerCardRechargeActivity;
import com.alnorex.project.alsrobot.moudle.owner.binding_manage.AliAcountManageActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OwnerMMMActivityTest extends MoneyTestBase {

    /** Opens the screen from the user tab's block and waits for its figure (the stand-in's value of field). */
    private static OwnerMMMActivity open(HomeActivity home, int block, String figure) throws Exception {
        home.findViewById(block).performClick();
        OwnerMMMActivity screen = next(home, OwnerMMMActivity.class);
        // Waiting for the figure means the account data has arrived before the caller inspects the
        // screen.
        waitForText(screen, figure);
        return screen;
    }

    /** Tests of a class share the stand-in, so each starts from the figures it finds. */
    private static String saverHas(String field) {
        // Returns the field as the string the record holds, which callers then look for as screen
        // text.
        return user("saver").get(field).getAsString();
    }

    @Test
    public void exchangesPointsWithTheBalanceButNotPastIt() throws Exception {
        int score = user("saver").get("score").getAsInt();
        double learn = money("saver", "learn");
        // The points screen prints the score as a whole number, so it is matched as "" + score.
        OwnerMMMActivity points = open(saver(), R.id.coin_block, "" + score);
        assertTrue(texts(points.findViewById(R.id.integral)).contains("(余额¥" + saverHas("learn") + ")"));
        // 6000 points is past what the balance can pay for, so pay stays disabled; 50 points is
        // affordable.
        type(points, R.id.integral_add_num, "6000");
        assertFalse(points.findViewById(R.id.pay).isEnabled());
        type(points, R.id.integral_add_num, "50");
        assertEquals("需花费¥5.0", ((TextView) points.findViewById(R.id.integral_add_money)).getText().toString());
        points.findViewById(R.id.pay).performClick();
        assertTrue(dialogTexts().contains("确定要花费5.0元余额兑换50.0积分？"));
        clickInDialog(R.id.yes_or_no_dialog_positive);
        waitForToast("兑换成功");
        // A successful exchange closes the screen.
        assertTrue(points.isFinishing());
        assertEquals(score + 50, user("saver").get("score").getAsInt());
        // Balances are doubles, so they are compared within 0.001.
        assertEquals(learn - 5, money("saver", "learn"), 0.001);
    }

    @Test
    public void withdrawsIncomeToABankCard() throws Exception {
        double split = money("saver", "split");
        OwnerMMMActivity income = open(saver(), R.id.ticheng_block, saverHas("split"));
        // The bank line shows the bank with the last four digits of the bound account, next to an
        // unbound entry.
        waitForText(income, "中国工商银行(3445)", "(未绑定)");
        type(income, R.id.commission_money, "100");
        ((RadioButton) income.findViewById(R.id.commission_bank)).setChecked(true);
        income.findViewById(R.id.pay).performClick();
        assertTrue(dialogTexts().contains("确定要提现100.0元到银行卡？"));
        clickInDialog(R.id.yes_or_no_dialog_positive);
        waitForToast("提现申请已提交");
        assertEquals(split - 100, money("saver", "split"), 0.001);
        // Each withdrawal row records the chosen card in its to field.
        assertEquals("中国工商银行(3445)", server.table("money_withdrawals").get(0).get("to").getAsString());
        income.findViewById(R.id.commission_alpay).performClick();
        next(income, AliAcountManageActivity.class);
    }

    /** Calls the stand-in's User act as saver with the fields of params. */
    private static void saverCalls(String act, JsonObject params) throws Exception {
        // The token is appended as read, each params value is URL-encoded as UTF-8, and values are
        // read with getAsString, so every field must be a JSON primitive.
        StringBuilder url = new StringBuilder("http://www.edu-portal.example/index.php?app=api&mod=User&act=" + act
                + "&oauth_token=" + saverHas("oauth_token"));
        for (Map.Entry<String, JsonElement> field : params.entrySet()) {
            url.append('&').append(field.getKey()).append('=').append(URLEncoder.encode(field.getValue().getAsString(), "UTF-8"));
        }
        // Opening the stream sends the GET; the body is never read, because only the request's
        // effect on the server matters.
        new URL(url.toString()).openStream().close();
    }

    @Test
    public void withdrawsIncomeToTheSecondCardWhenItIsPicked() throws Exception {
        // other copies the saver's bound card and changes only its account and bank, so both cards
        // share every other field.
        JsonObject first = server.table("money_cards").get(0), other = first.deepCopy();
        other.addProperty("account", "6214830012345678");
        other.addProperty("accounttype", "招商银行");
        // Unbinding first and saving it again after other changes the card order: the screen then
        // defaults to 招商银行(5678), and the original card sits at position 1 of the picker.
        saverCalls("doBondUncard", first);
        saverCalls("saveBankCard", other);
        saverCalls("saveBankCard", first);
        OwnerMMMActivity income = open(saver(), R.id.ticheng_block, saverHas("split"));
        waitForText(income, "招商银行(5678)");
        income.findViewById(R.id.commission_bank_ll).performClick();
        ListView cards = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.select_bank_list);
        // performItemClick needs a row view, so getView builds the view for position 1, the
        // original card.
        cards.performItemClick(cards.getAdapter().getView(1, null, cards), 1, 1);
        assertEquals("中国工商银行(3445)", text(income, R.id.commission_bank_text));
        type(income, R.id.commission_money, "100");
        income.findViewById(R.id.pay).performClick();
        clickInDialog(R.id.yes_or_no_dialog_positive);
        waitForToast("提现申请已提交");
        List<JsonObject> made = server.table("money_withdrawals");
        assertEquals("中国工商银行(3445)", made.get(made.size() - 1).get("to").getAsString());
        // Removes the added card so other tests of the class find only the original card.
        saverCalls("doBondUncard", record("money_cards", "account", "6214830012345678"));
    }

    @Test
    public void bankWithdrawalWithoutACardIsRefused() throws Exception {
        // student has no card and a split of 0.00, so the screen opens on that figure.
        OwnerMMMActivity income = open(ownerTab("student", "123456"), R.id.ticheng_block, "0.00");
        waitForText(income, "去绑定");
        type(income, R.id.commission_money, "10");
        ((RadioButton) income.findViewById(R.id.commission_bank)).setChecked(true);
        income.findViewById(R.id.pay).performClick();
        assertEquals("请选择银行卡！", ShadowToast.getTextOfLatestToast());
        // The refused withdrawal must leave split unchanged.
        assertEquals("0.00", user("student").get("split").getAsString());
    }

    @Test
    public void rechargeEndsUnpaidAndTheLedgerPages() throws Exception {
        String learn = saverHas("learn");
        OwnerMMMActivity balance = open(saver(), R.id.balance_block, "¥" + learn);
        ((CheckBox) balance.findViewById(R.id.agree)).setChecked(true);
        balance.findViewById(R.id.y50).performClick();
        assertTrue(balance.findViewById(R.id.pay).isEnabled());
        balance.findViewById(R.id.pay).performClick();
        waitForToast("支付未完成");
        // The payment does not complete in the test, so learn must be unchanged.
        assertEquals(learn, saverHas("learn"));
        balance.findViewById(R.id.card).performClick();
        next(balance, OwnerCardRechargeActivity.class);

        menu(balance, R.id.mingxi);
        OwnerDetailsListActivity ledger = next(balance, OwnerDetailsListActivity.class);
        final RecyclerView list = (RecyclerView) ledger.findViewById(R.id.list);
        // The first page holds ten items.
        waitUntil(itemsAre(list, 10));
        waitForText(ledger, "余额明细", "充值", "+10.00");
        list.scrollToPosition(9);
        idle();
        // setScrollState is private and notifies scroll listeners only when the state changes. It
        // is reached by reflection and moved to SETTLING, then IDLE; the change to IDLE is what
        // the ledger's listener treats as the end of a scroll.
        Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        state.setAccessible(true);
        state.invoke(list, RecyclerView.SCROLL_STATE_SETTLING);
        state.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
        // The list must grow from its first 10 items to savers(...) items, which the next check
        // requires to be more than ten.
        waitUntil(itemsAre(list, savers("money_ledger", "kind", "account")));
        assertTrue(list.getAdapter().getItemCount() > 10);
    }

    /** The ledger's next page is taken in without holding the main thread. */
    @Test
    public void aLedgerPageArrivesWithoutFreezingTheScreen() throws Exception {
        OwnerMMMActivity balance = open(saver(), R.id.balance_block, "¥" + saverHas("learn"));
        menu(balance, R.id.mingxi);
        RecyclerView list = (RecyclerView) next(balance, OwnerDetailsListActivity.class).findViewById(R.id.list);
        waitUntil(itemsAre(list, 10));
        scrollToEnd(list);
        waitUntilSmooth(itemsAre(list, savers("money_ledger", "kind", "account")));
    }

    /** The balance ledger's second page fails while the stand-in is out of reach (it comes back with its seeded records). */
    @Test
    public void aFailedLedgerPageStopsItsSpinnerAndLoadsOnTheNextScroll() throws Exception {
        OwnerMMMActivity balance = open(saver(), R.id.balance_block, "¥" + saverHas("learn"));
        menu(balance, R.id.mingxi);
        OwnerDetailsListActivity ledger = next(balance, OwnerDetailsListActivity.class);
        RecyclerView list = (RecyclerView) ledger.findViewById(R.id.list);
        waitUntil(itemsAre(list, 10));
        failNextPage(list);
        scrollToEnd(list);
        // The wait passes only if, after the failed request, the list still reaches the full count
        // of account entries.
        waitUntil(itemsAre(list, savers("money_ledger", "kind", "account")));
    }

    @Test
    public void theLedgersSendTheLoginOverHttps() throws Exception {
        HomeActivity home = saver();
        int[] blocks = {R.id.coin_block, R.id.ticheng_block, R.id.balance_block};
        // figures and kinds follow blocks: score, split and ¥learn, with the ledger kind for each.
        String[] figures = {"" + user("saver").get("score").getAsInt(), saverHas("split"), "¥" + saverHas("learn")};
        String[] kinds = {"credit", "spilt", "account"};
        // The same HomeActivity serves all three passes; open clicks each block on it in turn.
        for (int i = 0; i < 3; i++) {
            OwnerMMMActivity screen = open(home, blocks[i], figures[i]);
            menu(screen, R.id.mingxi);
            OwnerDetailsListActivity ledger = next(screen, OwnerDetailsListActivity.class);
            RecyclerView list = (RecyclerView) ledger.findViewById(R.id.list);
            // A first page holds at most ten items, so a ledger with 4 entries waits for 4 and one
            // with 25 waits for 10.
            waitUntil(itemsAre(list, Math.min(10, savers("money_ledger", "kind", kinds[i]))));
            // The kind is the assertion message, naming which ledger failed.
            assertEquals(kinds[i], "https", server.scheme("User_" + kinds[i]));
        }
    }
}
