/*
 * Drives the live-course details screen from the home screen through the server tables that
 * LiveTestBase provides. Each test opens the course with openLive. The tests check what the pager
 * shows, which records a click leaves in the tables, and what the screen shows again after the
 * activity is recreated. The collected helper reads the shared "collections" table, so the
 * collecting checks compare against the state found before the click rather than a fixed value.
 */
package com.alnorex.project.alsrobot.moudle.zhibo;

import android.widget.RatingBar;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.moudle.comment.CreateCommentActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ZhiBoDetailsActivityTest extends LiveTestBase {

    /** True when the stand-in holds the student's collection of the course (sctype 2). */
    static boolean collected(int id) {
        // Scans every collection row; a match needs user 1, type 2 and this source id together, so
        // a collection of the same id under another type does not count.
        for (JsonObject collect : server.table("collections")) {
            if (collect.get("uid").getAsInt() == 1 && collect.get("sctype").getAsInt() == 2 && collect.get("source_id").getAsInt() == id) return true;
        }
        return false;
    }

    @Test
    public void thePageShowsItsTabsCollectsAndShares() throws Exception {
        login();
        final ZhiBoDetailsActivity details = openLive(home(), "EV3 机器人直播课");
        // The pager fills in after the course loads, so its texts are read only once this text has
        // appeared.
        waitForText(details, "王老师");
        List<String> shown = texts(details.findViewById(R.id.projectPager));
        for (String text : new String[]{"EV3 机器人直播课", "免费", "原价：¥99", "用 EV3 搭一台巡线小车，边搭边讲。",
                "第1讲 巡线", "第2讲 避障"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        // reviews: none yet, then one written
        tab(details, 2);
        assertTrue(texts(details.findViewById(R.id.projectPager)).contains("暂无点评"));
        details.findViewById(R.id.comment_btn).performClick();
        // next returns the activity the details screen started, here the review form.
        CreateCommentActivity write = next(details, CreateCommentActivity.class);
        ((RatingBar) write.findViewById(R.id.grade)).setRating(5);
        type(write, R.id.et_contents, "边看边搭，很有意思。");
        clickUntilToast(write, R.id.iv_ok, "评论成功");
        JsonObject review = record("reviews", "review_description", "边看边搭，很有意思。");
        // The new review must point at course 7, the same id the collection checks use, with
        // kztype 1.
        assertEquals(7, review.get("kzid").getAsInt());
        assertEquals(1, review.get("kztype").getAsInt());
        back(details);
        // The review list is expected to show the new text after returning, so the reviews are
        // read again when the screen comes back.
        waitForText(details, "边看边搭，很有意思。");
        // like collects the live course (or uncollects it, if collected), a second tap turns it back
        final boolean before = collected(7);
        for (final boolean after : new boolean[]{!before, before}) {
            details.findViewById(R.id.like_btn).performClick();
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return collected(7) == after;
                }
            });
        }
        // share: the board opens, and sharing is not completed
        details.findViewById(R.id.share).performClick();
        // The share board is the latest alert dialog; clicking its first item ends in the
        // cancelled-share toast, so no share completes.
        ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("分享给朋友", board.getTitle().toString());
        board.clickOnItem(0);
        assertEquals("SINA 分享取消了", ShadowToast.getTextOfLatestToast());
    }

    /** The live course turned (recreated): its reviews tab asks for the course's reviews again. */
    @Test
    public void aRecreatedLiveCourseLoadsItsReviews() throws Exception {
        // No login happens in this test, so the recreated screen must load its reviews without
        // one.
        ZhiBoDetailsActivity details = recreate(openLive(home(), "EV3 机器人直播课"));
        tab(details, 2);
        waitForText(details.findViewById(R.id.projectPager), "暂无点评");
    }

    /** The live course turned (recreated): its details tab shows the course again. */
    @Test
    public void aRecreatedLiveCourseShowsItsDetails() throws Exception {
        ZhiBoDetailsActivity details = recreate(openLive(home(), "EV3 机器人直播课"));
        waitForText(details.findViewById(R.id.projectPager), "EV3 机器人直播课", "原价：¥99", "用 EV3 搭一台巡线小车，边搭边讲。");
    }

    @Test
    public void collectingTheLiveCourseSendsTheLoginOverHttps() throws Exception {
        login();
        ZhiBoDetailsActivity details = openLive(home(), "EV3 机器人直播课");
        // Same before/after pattern: the wait ends once the collection state flips either way.
        final boolean before = collected(7);
        details.findViewById(R.id.like_btn).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return collected(7) != before;
            }
        });
        // server.scheme gives the scheme of the recorded Video_collect request, so this asserts
        // the collect call went over https.
        assertEquals("https", server.scheme("Video_collect"));
    }
}
