/*
 * Checks the user tab of the home screen both logged out and logged in. ENTRIES and SCREENS are
 * parallel: the view ENTRIES[i] must start SCREENS[i]. Logged out, every entry before the last
 * FREE_ENTRIES must lead to the login screen instead. Logged in, the tab must show the profile,
 * follow counts, money and VIP badge, fetched through four calls that each go over https.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.content.Intent;
import android.view.View;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.HomeActivity;
import com.alnorex.project.alsrobot.activity.LoginActivity;
import com.alnorex.project.alsrobot.download.DownloadList;
import com.alnorex.project.alsrobot.moudle.more.examination.activity.OwnerExamActivity;
import com.alnorex.project.alsrobot.moudle.more.group.OwnerGroup;
import com.alnorex.project.alsrobot.moudle.owner.article_library.OwnerArticleLibraryActivity;
import com.alnorex.project.alsrobot.moudle.owner.coupon.MyCoupon;
import com.alnorex.project.alsrobot.moudle.owner.money.OwnerMMMActivity;
import com.alnorex.project.alsrobot.moudle.owner.orders.OrdersActivity;
import com.alnorex.project.alsrobot.moudle.owner.study_recode.OwnerStudyRecodeActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OwnerFragmentTest extends OwnerTestBase {

    /**
     * Both arrays hold 27 items and are matched by index. Adding an entry here needs the matching
     * screen at the same position in SCREENS. The last four entries (attention_count, fans_count,
     * member_tag_ll, bank_card_block) are the free ones.
     */
    private static final int[] ENTRIES = {R.id.user_info, R.id.system_set, R.id.msg, R.id.coupon, R.id.my_exam,
            R.id.coin_block, R.id.ticheng_block, R.id.balance_block, R.id.all_orders, R.id.orders_no_payment,
            R.id.orders_exit, R.id.orders_done, R.id.orders_pending, R.id.orders_refunded, R.id.special_block,
            R.id.note_block, R.id.collect_block, R.id.my_library, R.id.my_download, R.id.qa_block, R.id.my_group,
            R.id.study_recode, R.id.my_exchange_record, R.id.attention_count, R.id.fans_count, R.id.member_tag_ll,
            R.id.bank_card_block};
    /**
     * The three money entries share OwnerMMMActivity, and the six order entries share
     * OrdersActivity.
     */
    private static final Class<?>[] SCREENS = {OwnerUserInfo.class, OwnerSettingsActivity.class, OwnerMesActivity.class,
            MyCoupon.class, OwnerExamActivity.class, OwnerMMMActivity.class, OwnerMMMActivity.class, OwnerMMMActivity.class,
            OrdersActivity.class, OrdersActivity.class, OrdersActivity.class, OrdersActivity.class, OrdersActivity.class,
            OrdersActivity.class, OwnerZhiBoAvtivity.class, OwnerNoteActivity.class, OwnerCollectActivity.class,
            OwnerArticleLibraryActivity.class, DownloadList.class, OwnerQaActivity.class, OwnerGroup.class,
            OwnerStudyRecodeActivity.class, OwnerTransactionActivity.class, OwnerAttentionActivity.class,
            OwnerFansActivity.class, OwnerMemberCenterActivity.class, OwneBankCard.class};
    /** The entries that open their screen without a login. */
    private static final int FREE_ENTRIES = 4;

    @Test
    public void loggedOutEntriesLeadToLogin() {
        HomeActivity home = ownerTab();
        // Logged out, the login prompt block is shown and the user info block is not.
        assertTrue(home.findViewById(R.id.ll_denglu_info).isShown());
        assertFalse(home.findViewById(R.id.ll_user_info).isShown());
        // The bound is 27 - 4 = 23, so indexes 0 to 22 are checked, from user_info through
        // my_exchange_record.
        for (int i = 0; i < ENTRIES.length - FREE_ENTRIES; i++) {
            OwnerFragment.getInstance().getView().findViewById(ENTRIES[i]).performClick();
            // Robolectric's getNextStartedActivity removes the intent it returns, so each click is
            // checked against its own start only.
            Intent intent = shadowOf(home).getNextStartedActivity();
            // The view's resource name serves as the assertion message, so a failure names the
            // entry.
            String entry = home.getResources().getResourceEntryName(ENTRIES[i]);
            assertEquals(entry, LoginActivity.class.getName(), intent.getComponent().getClassName());
            // The default of true means a missing extra also fails: the login must be started with
            // SkipToHome explicitly false.
            assertFalse(entry, intent.getBooleanExtra("SkipToHome", true));
        }
    }

    @Test
    public void loggedInShowsTheUsersProfileCountsMoneyAndVipBadge() throws Exception {
        login();
        final HomeActivity home = ownerTab();
        // Expected values include the level name, fan and follow counts, the user name and
        // signature, a count of 120, and the two money amounts.
        waitForText(home, "黄金会员", "1 粉丝", "student", "喜欢搭机器人", "1 关注", "120", "¥35.50", "¥0.00");
        assertTrue(home.findViewById(R.id.member_type_img).isShown());
        assertFalse(home.findViewById(R.id.ll_denglu_info).isShown());
    }

    @Test
    public void loggedInTheProfileCountsMoneyAndVipAreAskedForOverHttps() throws Exception {
        login();
        ownerTab();
        String[] calls = {"User_userContent", "User_show", "User_accountInfo", "User_getUserVip"};
        // The first loop waits until every call has recorded a scheme, so the assertions below do
        // not run before a call has been made.
        for (final String call : calls) {
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return server.scheme(call) != null;
                }
            });
        }
        for (String call : calls) {
            assertEquals(call, "https", server.scheme(call));
        }
    }

    @Test
    public void loggedInEachEntryOpensItsScreen() throws Exception {
        login();
        HomeActivity home = ownerTab();
        // All 27 entries are clicked, including the four free ones, each checked against SCREENS
        // at the same index.
        for (int i = 0; i < ENTRIES.length; i++) {
            View entry = OwnerFragment.getInstance().getView().findViewById(ENTRIES[i]);
            entry.performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(home.getResources().getResourceEntryName(ENTRIES[i]), SCREENS[i].getName(), intent.getComponent().getClassName());
        }
    }
}
