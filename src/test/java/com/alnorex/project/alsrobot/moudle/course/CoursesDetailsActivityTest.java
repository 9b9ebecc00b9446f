/*
 * Walks CoursesDetailsActivity through the CourseTestBase steps: open a course from home, switch
 * the pager tabs (1 for sections, 2 for reviews) and tap sections by flat list position. Each test
 * performs a screen action, then checks the server's learn_records, collections or reviews tables,
 * or the next started Intent, and waits where the answer comes asynchronously. In these tests a
 * played section first passes the mobile-data question, and the player then shows the section
 * title followed by an unplayable note.
 */
package com.alnorex.project.alsrobot.moudle.course;

import android.content.Intent;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.LoginActivity;
import com.alnorex.project.alsrobot.bean.Courses;
import com.alnorex.project.alsrobot.bean.Lecturer;
import com.alnorex.project.alsrobot.moudle.comment.CreateCommentActivity;
import com.alnorex.project.alsrobot.moudle.lecturer.LecturerDetailsActivity;
import com.alnorex.project.alsrobot.moudle.owner.orders.BuyActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CoursesDetailsActivityTest extends CourseTestBase {

    @Test
    public void detailsTabShowsTheCourseAndItsLecturer() throws Exception {
        CoursesDetailsActivity details = openCourse("Python 零基础");
        waitForText(details, "李老师");
        List<String> shown = texts(details.findViewById(R.id.projectPager));
        // Each string must be among the pager's texts, including the recommended courses and their
        // price; the failure message prints the whole list.
        for (String text : new String[]{"Python 零基础", "100%好评", "免费", "原价：¥29", "从 print 开始学 Python。",
                "共3节", "1人评论", "推荐课程", "Scratch 动画入门", "Scratch 游戏设计", "￥199.0"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        assertEquals(5f, ((RatingBar) details.findViewById(R.id.details_score)).getRating(), 0f);
        clickText(details.findViewById(R.id.lecturer_listview), "李老师");
        // Tapping the lecturer starts LecturerDetailsActivity with the Lecturer object under the
        // extra "teacher".
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(LecturerDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("李老师", ((Lecturer) intent.getSerializableExtra("teacher")).getName());
    }

    @Test
    public void sectionsTabPlaysAFreeSectionAndRecordsIt() throws Exception {
        login();
        CoursesDetailsActivity details = sections("Scratch 动画入门", "第2章 做游戏");
        assertTrue(texts(details.findViewById(R.id.expandableListView)).contains("角色动起来"));
        // Position 1 is the section that plays as 认识舞台 and is recorded with sid 101.
        tapSection(details, 1);
        watchOnMobileData();
        waitForText(details, "认识舞台：无法播放");
        // The record arrives asynchronously, so the wait needs the row for sid 101 to carry uid 1
        // and vid 1.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                JsonObject record = record("learn_records", "sid", 101);
                return record != null && record.get("uid").getAsInt() == 1 && record.get("vid").getAsInt() == 1;
            }
        });
        // the section with no address
        tapSection(details, 4);
        // Position 4 has no address, so a toast appears instead of the mobile-data question.
        assertEquals("没有播放地址哟，请稍后重试！", ShadowToast.getTextOfLatestToast());
    }

    /** The course turned (recreated): its sections tab lists the chapters again. */
    @Test
    public void aRecreatedCourseListsItsSections() throws Exception {
        CoursesDetailsActivity details = recreate(sections("Scratch 动画入门", "第2章 做游戏"));
        // The Sections tab is chosen again on the recreated instance, and the chapter is awaited
        // inside the list itself.
        tab(details, 1);
        waitForText(details.findViewById(R.id.expandableListView), "第2章 做游戏");
    }

    @Test
    public void sectionsTabLoadsTheChaptersOverHttps() throws Exception {
        login();
        sections("Scratch 动画入门", "第2章 做游戏");
        assertEquals("https", server.scheme("Video_getCatalog"));
    }

    @Test
    public void collectingAndRecordingStudySendTheLoginOverHttps() throws Exception {
        login();
        CoursesDetailsActivity details = sections("Scratch 动画入门", "第2章 做游戏");
        details.findViewById(R.id.like_btn).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return record("collections", "source_id", 1) != null;
            }
        });
        // The size is kept before the tap, so the wait passes on any new row rather than a
        // particular one.
        final int records = server.table("learn_records").size();
        tapSection(details, 1);
        watchOnMobileData();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return server.table("learn_records").size() > records;
            }
        });
        assertEquals("https", server.scheme("Video_collect"));
        assertEquals("https", server.scheme("User_addRecord"));
    }

    @Test
    public void aPaidSectionNotBoughtLeadsToBuying() throws Exception {
        login();
        CoursesDetailsActivity details = sections("Python 算法启蒙", "冒泡排序");
        tapSection(details, 1);
        watchOnMobileData();
        // The paid section shows a buy notice in place of the unplayable note, and no learning
        // record is added for sid 401.
        waitForText(details, "冒泡排序：购买后观看完整课程");
        assertNull(record("learn_records", "sid", 401));
        assertEquals("购买", ((TextView) details.findViewById(R.id.shopping_button)).getText().toString());
        details.findViewById(R.id.shopping_button).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(BuyActivity.class.getName(), intent.getComponent().getClassName());
        // The buy button starts BuyActivity carrying the course with id 4.
        assertEquals(4, ((Courses) intent.getSerializableExtra("course")).getId());
    }

    @Test
    public void reviewsTabShowsTheReviewsAndWritesOne() throws Exception {
        login();
        CoursesDetailsActivity details = openCourse("Scratch 动画入门");
        tab(details, 2);
        waitForText(details, "入门合适。");
        details.findViewById(R.id.comment_btn).performClick();
        CreateCommentActivity write = next(details, CreateCommentActivity.class);
        // Saving is tried three times: without a rating, without content, then complete. Each
        // toast is awaited before the next field is filled.
        clickUntilToast(write, R.id.iv_ok, "请评分");
        ((RatingBar) write.findViewById(R.id.grade)).setRating(4);
        clickUntilToast(write, R.id.iv_ok, "请输入点评内容");
        ((Spinner) write.findViewById(R.id.skill)).setSelection(2);
        idle();
        type(write, R.id.et_contents, "例子多，好懂。");
        clickUntilToast(write, R.id.iv_ok, "评论成功");
        assertTrue(write.isFinishing());
        JsonObject review = record("reviews", "id", 3);
        assertEquals("例子多，好懂。", review.get("review_description").getAsString());
        assertEquals(1, review.get("kzid").getAsInt());
        assertEquals(4, review.get("star").getAsInt());
        // Spinner position 2 is stored as skill 3, one above the position.
        assertEquals(3, review.get("skill").getAsInt());
        assertEquals(1, review.get("uid").getAsInt());
        back(details);
        // Back on the details, the reviews tab must reload to show the new text.
        waitForText(details, "例子多，好懂。");
    }

    @Test
    public void likeCollectsAndUncollectsTheCourse() throws Exception {
        login();
        final CoursesDetailsActivity details = openCourse("Arduino 点亮 LED");
        waitForText(details, "张老师");
        // The same button toggles: the first press adds a collections row for course 6 with uid 1
        // and sctype 2, and the second press removes that row.
        details.findViewById(R.id.like_btn).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                JsonObject collect = record("collections", "source_id", 6);
                return collect != null && collect.get("uid").getAsInt() == 1 && collect.get("sctype").getAsInt() == 2;
            }
        });
        details.findViewById(R.id.like_btn).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return record("collections", "source_id", 6) == null;
            }
        });
    }

    @Test
    public void shareOpensTheBoardAndIsNotCompleted() throws Exception {
        CoursesDetailsActivity details = openCourse("Python 零基础");
        waitForText(details, "李老师");
        details.findViewById(R.id.share).performClick();
        ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("分享给朋友", board.getTitle().toString());
        // Item 2 of the share board is WEIXIN; choosing it ends with the cancel toast instead of a
        // completed share.
        assertEquals("WEIXIN", board.getItems()[2].toString());
        board.clickOnItem(2);
        assertEquals("WEIXIN 分享取消了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likePlayAndBuyNeedALogin() throws Exception {
        CoursesDetailsActivity details = sections("Python 零基础", "安装与第一行代码");
        for (int id : new int[]{R.id.like_btn, R.id.shopping_button}) {
            details.findViewById(id).performClick();
            // Like and buy while logged out each start an Intent whose SkipToHome is false. The
            // default of true makes a missing extra fail.
            assertFalse(shadowOf(details).getNextStartedActivity().getBooleanExtra("SkipToHome", true));
        }
        tapSection(details, 1);
        // A logged-out tap on a section starts LoginActivity, and no collections row exists for
        // course 3.
        assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        assertNull(record("collections", "source_id", 3));
        // logged in, back on the course, the same section plays
        login();
        back(details);
        tapSection(details, 1);
        watchOnMobileData();
        waitForText(details, "安装与第一行代码：无法播放");
    }
}
