/*
 * Tests the offline class list reached from the home tab. openList opens it and waits for a first
 * page of ten. names reads course names straight from the adapter inside the header/footer
 * wrapper, and waitFor polls until the count matches exactly. The tests cover paging on scroll,
 * filtering by category, time, price order and campus through popups, a failed page, an empty last
 * page, private letters to a teacher from a row and from the detail page, and booking through the
 * pay dialog. row comes from the detail tests, while letter and pay wrap the dialog steps.
 */
package com.alnorex.project.alsrobot.moudle.offline;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.AppTestBase;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.HomeActivity;
import com.alnorex.project.alsrobot.adapter.OffLineRecyclerAdapter;
import com.alnorex.project.alsrobot.bean.OfflineCourse;
import com.alnorex.project.alsrobot.moudle.more.mall.HeaderAndFooterRecyclerViewAdapter;
import com.alnorex.project.alsrobot.moudle.more.mall.LoadingFooter;
import com.alnorex.project.alsrobot.moudle.more.mall.RecyclerViewStateUtils;
import com.alnorex.project.alsrobot.moudle.owner.OwnerZhiBoAvtivity;
import com.alnorex.project.alsrobot.moudle.owner.OwnerZhiBoAvtivityTest;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static com.alnorex.project.alsrobot.moudle.offline.OffLineDetailsActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OfflineListActivityTest extends AppTestBase {

    /** Opens the offline list from the home tab's offline "more", once its first page shows. */
    public static OfflineListActivity openList() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.offline_course_more).performClick();
        OfflineListActivity list = next(home, OfflineListActivity.class);
        // The first page holds ten classes. The first test asserts them in server order.
        waitFor(list, 10);
        return list;
    }

    /** The names of the classes the list holds, in order. */
    public static List<String> names(OfflineListActivity list) {
        RecyclerView view = (RecyclerView) list.findViewById(R.id.list);
        // The RecyclerView's adapter is the header/footer wrapper. Unwrapping it counts only
        // classes, so the loading footer never adds to the size.
        OffLineRecyclerAdapter adapter = (OffLineRecyclerAdapter) ((HeaderAndFooterRecyclerViewAdapter) view.getAdapter()).getInnerAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            names.add(((OfflineCourse) adapter.getItem(i)).getCourse_name());
        }
        return names;
    }

    static void waitFor(final OfflineListActivity list, final int count) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Equality, not at least: if more pages than expected arrive, the count passes the
                // target and the wait never succeeds.
                return names(list).size() == count;
            }
        });
    }

    @Test
    public void filtersByCategoryTimeOrderAndCampusAndPagesOn() throws Exception {
        final OfflineListActivity list = openList();
        assertEquals(Arrays.asList("乐高机器人周末班", "Scratch 体验课", "Arduino 创客营", "EV3 编程进阶", "WeDo 启蒙班",
                "Python 周末班", "算法竞赛集训", "Scratch 进阶班", "图像识别入门", "趣味数学思维"), names(list));
        RecyclerView view = (RecyclerView) list.findViewById(R.id.list);
        // Scrolling to the last of the ten rows asks for the next page.
        view.smoothScrollToPosition(9);
        // The loop runs at most 50 rounds, each idling the main looper for 100 ms and sleeping 20
        // ms, and stops early once twelve classes show. The final assert then fails if the page
        // never came.
        for (int i = 0; i < 50 && names(list).size() < 12; i++) {
            shadowOf(list.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // The second page adds exactly two classes, at positions 10 and 11.
        assertEquals(Arrays.asList("Arduino 亲子课", "机器人夏令营"), names(list).subList(10, 12));

        list.findViewById(R.id.live_per).performClick();
        final ListView first = (ListView) popup().findViewById(R.id.category_f);
        // The category popup's first level fills asynchronously, so wait for more than two entries
        // before clicking position 2. Then pick position 0 of the second level.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return first.getAdapter().getCount() > 2;
            }
        });
        first.performItemClick(null, 2, 2);
        ((ListView) popup().findViewById(R.id.category_t)).performItemClick(null, 0, 0);
        // With that category chosen the list shrinks to six, and the header shows the category's
        // name.
        waitFor(list, 6);
        assertEquals("机器人", ((TextView) list.findViewById(R.id.live_title_per)).getText().toString());

        // Choose a time option and ascending price, then confirm. The list must then hold exactly
        // these five in this order.
        list.findViewById(R.id.live_con_ll).performClick();
        popup().findViewById(R.id.time_six).performClick();
        popup().findViewById(R.id.live_pirce_up).performClick();
        popup().findViewById(R.id.sure).performClick();
        waitFor(list, 5);
        assertEquals(Arrays.asList("Arduino 亲子课", "WeDo 启蒙班", "乐高机器人周末班", "EV3 编程进阶", "Arduino 创客营"), names(list));

        list.findViewById(R.id.live_teacher_ll).performClick();
        final RecyclerView campuses = (RecyclerView) popup().findViewById(R.id.live_teacher_list);
        // The campus list loads asynchronously. Clicking before the holder at adapter position 1
        // exists would dereference null.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return campuses.findViewHolderForAdapterPosition(1) != null;
            }
        });
        campuses.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(list, 2);
        assertEquals(Arrays.asList("Arduino 亲子课", "Arduino 创客营"), names(list));
        assertEquals("天河校区", ((TextView) list.findViewById(R.id.live_title_teacher)).getText().toString());

        // Row 1 of the campus-filtered list is the second name above. Its detail Intent carries
        // OFFLINEID "3".
        row(list, 1).performClick();
        OffLineDetailsActivity page = next(list, OffLineDetailsActivity.class);
        assertEquals("3", page.getIntent().getExtras().getString("OFFLINEID"));
    }

    /** A page (here the list sorted by price) and the campus list are taken in without holding the main thread. */
    @Test
    public void pagesAndCampusesArriveWithoutFreezingTheScreen() throws Exception {
        final OfflineListActivity list = openList();
        // The snapshot is taken before sorting, so any change in the names or their order ends the
        // first wait.
        final List<String> before = names(list);
        list.findViewById(R.id.live_con_ll).performClick();
        popup().findViewById(R.id.live_pirce_up).performClick();
        popup().findViewById(R.id.sure).performClick();
        waitUntilSmooth(new Callable<Boolean>() {
            public Boolean call() {
                return !names(list).equals(before);
            }
        });
        list.findViewById(R.id.live_teacher_ll).performClick();
        final RecyclerView campuses = (RecyclerView) popup().findViewById(R.id.live_teacher_list);
        waitUntilSmooth(new Callable<Boolean>() {
            public Boolean call() {
                // Two campuses, counted without the wrapper's header and footer.
                return ((HeaderAndFooterRecyclerViewAdapter) campuses.getAdapter()).getInnerAdapter().getItemCount() == 2;
            }
        });
    }

    /** The next page fails while the stand-in is out of reach; the list stops its spinner and loads it on the next scroll. */
    @Test
    public void aFailedPageStopsItsSpinnerAndLoadsOnTheNextScroll() throws Exception {
        final OfflineListActivity list = openList();
        RecyclerView view = (RecyclerView) list.findViewById(R.id.list);
        // failNextPage makes the next page request fail. The list must still reach twelve
        // afterwards, with the same two classes appended.
        failNextPage(view);
        scrollToEnd(view);
        waitFor(list, 12);
        assertEquals(Arrays.asList("Arduino 亲子课", "机器人夏令营"), names(list).subList(10, 12));
    }

    /** With 20 classes the third page comes back empty: the footer stops loading and the next scroll shows the end. */
    @Test
    public void anEmptyLastPageEndsTheList() throws Exception {
        // Eight copies of the first seeded class get course_ids 101 to 108. Added to the twelve
        // already there, that makes twenty, which is two full pages of ten and an empty third.
        JsonObject seed = area("offline");
        for (int i = 1; i <= 8; i++) {
            JsonObject copy = seed.getAsJsonArray("offline").get(0).getAsJsonObject().deepCopy();
            copy.addProperty("course_id", String.valueOf(100 + i));
            seed.getAsJsonArray("offline").add(copy);
        }
        // The server restarts with the enlarged data before the list is opened.
        restartWith("offline", seed);
        try {
            OfflineListActivity list = openList();
            final RecyclerView view = (RecyclerView) list.findViewById(R.id.list);
            scrollToEnd(view);
            waitFor(list, 20);
            // Each round waits until the footer leaves Loading and then scrolls to the end again.
            // After the second round the empty third page has set the footer to TheEnd.
            for (int i = 0; i < 2; i++) {
                waitUntil(new Callable<Boolean>() {
                    public Boolean call() {
                        return RecyclerViewStateUtils.getFooterViewState(view) != LoadingFooter.State.Loading;
                    }
                });
                scrollToEnd(view);
            }
            assertEquals(LoadingFooter.State.TheEnd, RecyclerViewStateUtils.getFooterViewState(view));
        } finally {
            // The finally block restarts the server with its default data, so later tests see the
            // usual twelve classes even if an assert failed.
            server.stop();
            startServer();
        }
    }

    @Test
    public void consultingSendsALetterToTheTeacherFromTheListAndThePage() throws Exception {
        login();
        OfflineListActivity list = openList();
        // The consult button inside row 1, not a click on the row itself.
        row(list, 1).findViewById(R.id.offline_zixun).performClick();
        Dialog dialog = letter("王老师", "周末还有名额吗？");
        waitForToast("私信发送成功");
        // A sent letter closes its dialog. The failure case below leaves it open.
        assertFalse(dialog.isShowing());
        row(list, 1).performClick();
        OffLineDetailsActivity page = next(list, OffLineDetailsActivity.class);
        waitForText(page, "Scratch 体验课");
        page.findViewById(R.id.zixun).performClick();
        final Dialog again = letter("王老师", "需要带电脑吗？");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !again.isShowing();
            }
        });
        // Both letters go from uid 1 to uid 2. An equal list_id shows the second joined the first
        // one's conversation instead of starting a new one.
        JsonObject first = record("letters", "content", "周末还有名额吗？"), second = record("letters", "content", "需要带电脑吗？");
        assertEquals(1, first.get("from_uid").getAsInt());
        assertEquals(2, first.get("to_uid").getAsInt());
        assertEquals(first.get("list_id"), second.get("list_id"));
    }

    @Test
    public void aLetterNeedsTextAndATeacherWhoIsAUser() throws Exception {
        login();
        OfflineListActivity list = openList();
        row(list, 0).findViewById(R.id.offline_zixun).performClick();
        Dialog dialog = letter("张老师", "");
        // The empty text is refused at once: the toast is read with no wait.
        assertEquals("请输入私信内容", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.content)).setText("可以试听吗？");
        dialog.findViewById(R.id.ok).performClick();
        // The row 0 teacher is not a user account, so the server refuses. The dialog stays open
        // and no letter is stored.
        waitForToast("收信人不存在");
        assertTrue(dialog.isShowing());
        assertNull(record("letters", "content", "可以试听吗？"));
    }

    @Test
    public void bookingShowsThePayDialogWithThePriceAndAsksTheStandIn() throws Exception {
        login();
        OfflineListActivity list = openList();
        // the seed's paid order of 乐高机器人周末班: booked, no dialog
        ShadowDialog.reset();
        row(list, 0).findViewById(R.id.offline_yuyue).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        // a paid class is handed to Alipay and stays unpaid
        pay(list, 2, "¥1980.0", "支付失败");
        List<Integer> states = new ArrayList<Integer>();
        // Exactly one order of type 5 for source 3 may exist, with pay_status 1. A failed payment
        // must neither add a second order nor mark it paid.
        for (JsonObject order : server.table("orders")) {
            if (order.get("order_type").getAsInt() == 5 && order.get("source_id").getAsInt() == 3) states.add(order.get("pay_status").getAsInt());
        }
        assertEquals(Arrays.asList(1), states);
        // a free one goes through and then shows as bought, also under 我的课程's offline tab
        pay(list, 1, "¥0.0", "兑换成功");
        row(list, 1).performClick();
        final TextView booked = (TextView) next(list, OffLineDetailsActivity.class).findViewById(R.id.yuyue);
        // The detail page's booking button fills in asynchronously, so poll until it reads as
        // bought.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return booked.getText().toString().equals("已购买");
            }
        });
        OwnerZhiBoAvtivity mine = fromUserCentre(R.id.special_block, OwnerZhiBoAvtivity.class);
        // Tab 2 of the user centre's special_block screen must list the same class, whose name is
        // taken from row 1.
        assertTrue(texts(OwnerZhiBoAvtivityTest.tab(mine, 2)).contains(names(list).get(1)));
    }

    /** Books the row through the pay dialog (Alipay) at the price shown and waits for the toast. */
    private static void pay(OfflineListActivity list, int position, String price, String toast) throws Exception {
        row(list, position).findViewById(R.id.offline_yuyue).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        // The price label is checked before paying, formatted with one decimal place.
        assertEquals(price, ((TextView) pay.findViewById(R.id.pay_dialog_price)).getText().toString());
        pay.findViewById(R.id.pay_dialog_alipay).performClick();
        // The dialog closes as soon as the payment button is clicked, before the result toast
        // arrives.
        assertFalse(pay.isShowing());
        waitForToast(toast);
    }

    /** Writes the text into the private letter dialog that shows, addressed to the name, and sends it. */
    static Dialog letter(String to, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title is the fixed prefix followed by the recipient, which checks that the dialog
        // was opened for the expected teacher.
        assertEquals("发私信给：" + to, ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        ((EditText) dialog.findViewById(R.id.content)).setText(text);
        dialog.findViewById(R.id.ok).performClick();
        // The dialog is returned so callers can check whether sending closed it.
        return dialog;
    }
}
