/*
 * Exercises OwnerExamActivity, opened from the user centre after login: retrying wrong questions,
 * refreshing the wrong-question tab, uncollecting a question and deleting an exam record.
 * Assertions check both the UI and the rows the test server holds in exam_records and
 * exam_collects. Each step relies on the seeded data and on the earlier steps in the same test, so
 * their order matters.
 */
package com.alnorex.project.alsrobot.moudle.more.examination.activity;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.moudle.more.examination.ExamTestBase;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OwnerExamActivityTest extends ExamTestBase {

    /**
     * Reads the exam_collects rows afresh on every call, so sizes taken before and after an action
     * reflect the change.
     */
    private static List<JsonObject> collected() {
        return server.table("exam_collects");
    }

    @Test
    public void recordsWrongQuestionsPractisedAgainAndCollectedQuestions() throws Exception {
        login();
        final OwnerExamActivity mine = fromUserCentre(R.id.my_exam, OwnerExamActivity.class);
        final RecyclerView wrongs = tab(mine, 2, 1);
        // Before the retry the wrong-question tab reports 2 wrong questions.
        assertTrue(texts(wrongs).contains("2道错题"));

        // 错题重练: the two wrong questions again; one is now right; one is collected on the way
        swipeMenu(wrongs, 0, "错题重练");
        answerDialog("你确定要重练此考试错题吗？", "确定");
        StartExaminationActivity again = started(mine);
        assertEquals("/2", text(again, R.id.all_number));
        assertEquals("舵机主要用来做什么？", topic(again));
        footer(again, R.id.collect_the_exam).performClick();
        choose(again, 0);
        footer(again, R.id.next).performClick();
        // With two questions, the first next click moves to question 2 and the second, on the last
        // question, brings up the hand-in prompt.
        footer(again, R.id.next).performClick();
        answerDialog("是否提交答卷?", "确定");
        waitForToast("交卷成功，还有1道错题");
        // wrong_count falls from 2 to 1, matching the toast.
        assertEquals("1", server.table("exam_records").get(0).get("wrong_count").getAsString());
        assertEquals("102", collected().get(collected().size() - 1).get("source_id").getAsString());
        // pulled down, the list shows the new count
        ViewPager pager = (ViewPager) mine.findViewById(R.id.projectPager);
        ((SwipeRefreshLayout.OnRefreshListener) ((FragmentPagerAdapter) pager.getAdapter()).getItem(2)).onRefresh();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Lays the list out on every poll so that rows rebound after the refresh expose
                // the new text.
                layout(wrongs);
                return texts(wrongs).contains("1道错题");
            }
        });

        // 题目收藏: the seeded question 101 is uncollected
        final RecyclerView collects = tab(mine, 3, 1);
        assertTrue(shows(collects, "机器人的“大脑”是哪一部分？"));
        swipeMenu(collects, 0, "取消收藏");
        answerDialog("你确定要取消收藏该题目吗？", "确定");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                layout(collects);
                return !shows(collects, "机器人的“大脑”是哪一部分？");
            }
        });
        // Exactly one collect row is left after the seeded question is uncollected.
        assertEquals(1, collected().size());

        // 考试记录: a record is deleted
        final RecyclerView exams = tab(mine, 1, 1);
        swipeMenu(exams, 0, "删除");
        answerDialog("你确定要删除该记录吗？", "确定");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                layout(exams);
                return !texts(exams).contains("机器人基础综合卷");
            }
        });
        // Deleting the record leaves one row in exam_records.
        assertEquals(1, server.table("exam_records").size());
    }
}
