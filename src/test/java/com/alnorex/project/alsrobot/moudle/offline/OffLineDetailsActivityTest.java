/*
 * Drives the offline class detail screen under Robolectric. openPage reaches it the way a user
 * does: it opens the home tab's offline list, clicks a row, takes the started activity and waits
 * for the class title. The tests then cover recreation, the fields shown, collecting against the
 * server's collections table, sharing, writing a review, a class id the server lacks, and the
 * login gate. Collect acts as a toggle: a second menu click removes the record the first one
 * added, so the tests that collect a loaded class leave the table as they found it.
 */
package com.alnorex.project.alsrobot.moudle.offline;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;

import com.alnorex.project.alsrobot.AppTestBase;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.LoginActivity;
import com.alnorex.project.alsrobot.moudle.comment.CreateCommentActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OffLineDetailsActivityTest extends AppTestBase {

    /** Taps the class at the position of the offline list (opened from the home tab) and opens its page. */
    public static OffLineDetailsActivity openPage(int position, String name) throws Exception {
        OfflineListActivity list = OfflineListActivityTest.openList();
        row(list, position).performClick();
        OffLineDetailsActivity page = next(list, OffLineDetailsActivity.class);
        waitForText(page, name);
        return page;
    }

    /**
     * The position must already be laid out. Otherwise findViewHolderForAdapterPosition returns
     * null and reading itemView throws.
     */
    static View row(OfflineListActivity list, int position) {
        return ((RecyclerView) list.findViewById(R.id.list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The class page turned (recreated): its details tab shows the introduction again. */
    @Test
    public void aRecreatedClassPageShowsItsIntroduction() throws Exception {
        // recreate rebuilds the page as a configuration change would. The introduction is searched
        // for inside the pager only, so the details tab itself has to come back.
        OffLineDetailsActivity page = recreate(openPage(1, "Scratch 体验课"));
        waitForText(page.findViewById(R.id.projectPager), "免费体验一次编程课。");
    }

    @Test
    public void showsTheClassWithItsTabsCollectsAndShares() throws Exception {
        // Logged in, so the collect item reaches the server instead of starting LoginActivity as
        // in the last test.
        login();
        final OffLineDetailsActivity page = openPage(1, "Scratch 体验课");
        List<String> shown = texts(page.getWindow().getDecorView());
        // texts yields whole view texts and contains compares full strings, so each label must
        // match a view's text exactly.
        for (String text : new String[]{"主讲人：王老师", "已报名：88", "免费", "原价：¥0", "上课地点：北京海淀校区", "免费体验一次编程课。"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }

        menu(page, R.id.offine_collect);
        waitForToast("收藏成功");
        // The row is found by the class's source_id 2. The sctype and uid checks pin the values
        // the server stored for this class and the logged-in user.
        JsonObject collect = record("collections", "source_id", 2);
        assertEquals(7, collect.get("sctype").getAsInt());
        assertEquals(1, collect.get("uid").getAsInt());
        menu(page, R.id.offine_collect);
        waitForToast("取消收藏成功");
        // The second click of the same item deletes that row, so the lookup now finds nothing.
        assertNull(record("collections", "source_id", 2));

        menu(page, R.id.offine_share);
        // The share dialog does not show at once, so poll for it before clicking its first item.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The toast is read straight after picking the first target, with no wait.
        assertEquals("QQ 分享取消了", ShadowToast.getTextOfLatestToast());

        ((ViewPager) page.findViewById(R.id.projectPager)).setCurrentItem(1);
        // Idling lets the pager build the reviews tab before waiting for its empty-list text.
        idle();
        waitForText(page, "暂无点评");
        page.findViewById(R.id.comment_btn).performClick();
        CreateCommentActivity write = next(page, CreateCommentActivity.class);
        ((RatingBar) write.findViewById(R.id.grade)).setRating(5);
        type(write, R.id.et_contents, "老师很耐心。");
        clickUntilToast(write, R.id.iv_ok, "评论成功");
        // The new review is looked up by its text. Its kztype is checked against the value the
        // server stored for a class review.
        assertEquals(3, record("reviews", "review_description", "老师很耐心。").get("kztype").getAsInt());
        // A fresh page from the same Intent loads the class again, so its reviews tab must now
        // list the review just written.
        OffLineDetailsActivity again = open(OffLineDetailsActivity.class, page.getIntent());
        waitForText(again, "已报名：88");
        ((ViewPager) again.findViewById(R.id.projectPager)).setCurrentItem(1);
        waitForText(again, "老师很耐心。");
    }

    /** Collects the class, then takes it back out, as the other cases find it. */
    @Test
    public void collectingTheClassSendsTheLoginOverHttps() throws Exception {
        login();
        OffLineDetailsActivity page = openPage(1, "Scratch 体验课");
        menu(page, R.id.offine_collect);
        waitForToast("收藏成功");
        assertEquals("https", server.scheme("Video_collect"));
        menu(page, R.id.offine_collect);
        waitForToast("取消收藏成功");
    }

    /** The page of a class the server no longer has: collect, consult and share do nothing. */
    @Test
    public void aClassThatDoesNotLoadLeavesItsActionsIdle() throws Exception {
        login();
        // Id 99 is not in the server's data. The three actions run on a page with no class loaded,
        // and the only check is that no collection row for 99 appears.
        OffLineDetailsActivity page = open(OffLineDetailsActivity.class, new Intent().putExtra("OFFLINEID", "99"));
        menu(page, R.id.offine_collect);
        page.findViewById(R.id.zixun).performClick();
        menu(page, R.id.offine_share);
        idle();
        assertNull(record("collections", "source_id", 99));
    }

    @Test
    public void collectingAndConsultingNeedALogin() throws Exception {
        // Without login(), collect and consult each start LoginActivity, and next asserts that
        // started activity.
        OffLineDetailsActivity page = openPage(1, "Scratch 体验课");
        menu(page, R.id.offine_collect);
        next(page, LoginActivity.class);
        page.findViewById(R.id.zixun).performClick();
        next(page, LoginActivity.class);
    }
}
