/*
 * Runs StartExaminationActivity in practice, exam and empty-paper cases, checking navigation by
 * footer and answer card, the countdown, saving and resuming practice progress, timed
 * auto-submission, blank answers that survive a relayout, and what the server records. startPaper
 * and openPaper open a paper with either R.id.test for practice or R.id.exam for an exam. tick
 * advances the clock in seconds, as the countdown assertions show, while choose, write and card
 * act on the current question. Toasts, dialogs and server tables are checked after each hand-in.
 */
package com.alnorex.project.alsrobot.moudle.more.examination.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.moudle.more.examination.ExamTestBase;
import com.alnorex.project.alsrobot.moudle.more.examination.bean.MExamBean;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import com.google.gson.JsonObject;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartExaminationActivityTest extends ExamTestBase {

    @Test
    public void practiceAnswersEachKindLeavesComesBackToItsProgressAndSubmits() throws Exception {
        final StartExaminationActivity practice = startPaper(0, 0, R.id.test);
        assertEquals("1", text(practice, R.id.now_number));
        assertEquals("/6", text(practice, R.id.all_number));
        assertEquals("单选题", text(practice, R.id.exam_type));
        assertEquals("机器人的“大脑”是哪一部分？", topic(practice));
        tick(1);
        // One tick takes a 30-minute limit down to 00:29:59, so tick counts seconds.
        assertEquals("00:29:59", text(practice, R.id.title));
        choose(practice, 1);
        footer(practice, R.id.next).performClick();
        assertEquals("舵机主要用来做什么？", topic(practice));
        choose(practice, 0);
        // the answer card jumps to the judge question, then back to the multiselect one
        card(practice, 2, 0);
        assertEquals("判断题", text(practice, R.id.exam_type));
        assertEquals("4", text(practice, R.id.now_number));
        choose(practice, 0);
        card(practice, 1, 0);
        assertEquals("多选题", text(practice, R.id.exam_type));
        choose(practice, 0);
        choose(practice, 1);
        choose(practice, 2);
        // Option 2 is tapped a second time before option 3, which covers pressing an already
        // chosen option again.
        choose(practice, 2);
        choose(practice, 3);
        footer(practice, R.id.next).performClick();
        // The first next goes to the judge question answered above, and the second goes to the
        // fill-in question.
        footer(practice, R.id.next).performClick();
        assertEquals("填空题", text(practice, R.id.exam_type));
        write(practice, 1, "绿");
        write(practice, 2, "伏特");
        footer(practice, R.id.next).performClick();
        assertEquals("问答题", text(practice, R.id.exam_type));
        // On the last question the next button carries the hand-in label instead.
        assertEquals("交卷", ((android.widget.TextView) footer(practice, R.id.next)).getText().toString());

        // leaving keeps the progress
        practice.findViewById(R.id.back_img).performClick();
        // Confirming the dialog that promises to save progress finishes the activity.
        answerDialog("(退出将保存练习进度)", "确定");
        waitForToast("已保存练习进度");
        assertTrue(practice.isFinishing());

        // 我的考试 → 练习记录: the unfinished practice goes on where it was left
        OwnerExamActivity mine = fromUserCentre(R.id.my_exam, OwnerExamActivity.class);
        RecyclerView records = tab(mine, 0, 1);
        assertTrue(texts(records).contains("机器人基础综合卷"));
        clickText(records, "机器人基础综合卷");
        StartExaminationActivity resumed = started(mine);
        // The resumed practice keeps the earlier answers, so the card can jump straight to the
        // essay question and hand in.
        card(resumed, 4, 0);
        assertEquals("问答题", text(resumed, R.id.exam_type));
        write(resumed, 1, "超声波测距，太近就转向");
        footer(resumed, R.id.next).performClick();
        answerDialog("是否提交答卷?", "确定");
        // With every kind of question answered, the hand-in reports a score of 15.
        waitForToast("交卷成功，得分：15");
        assertTrue(resumed.isFinishing());
    }

    @Test
    public void examClockCountsDownAndTheHandedInPaperIsMarked() throws Exception {
        // the stand-in's face scene is off (seed), so the exam starts with no face check
        StartExaminationActivity exam = startPaper(0, 0, R.id.exam);
        Menu menu = ((Toolbar) exam.findViewById(R.id.toolbar)).getMenu();
        // In exam mode the pause item is hidden and open_the_answer is GONE, so answers cannot be
        // peeked.
        assertFalse(menu.findItem(R.id.pause).isVisible());
        assertEquals(View.GONE, footer(exam, R.id.open_the_answer).getVisibility());
        tick(2);
        int left = clock(exam);
        // After 2 ticks the remaining seconds must be below 1800, which is the 30-minute limit.
        assertTrue(left < 1800);
        tick(60);
        // Sixty more ticks lower the clock by exactly 60.
        assertEquals(left - 60, clock(exam));
        choose(exam, 1);
        card(exam, 4, 0);
        footer(exam, R.id.next).performClick();
        answerDialog("是否提交答卷?", "确定");
        waitForToast("交卷成功，得分：2");
        assertTrue(exam.isFinishing());
        List<JsonObject> records = server.table("exam_records");
        JsonObject mine = records.get(records.size() - 1);
        assertEquals(2, mine.get("exams_type").getAsInt());
        // anser_time is the time used; for example, if left is 1798, then 1800 - 1798 + 60 = 62
        // seconds.
        assertEquals(1800 - left + 60, mine.get("anser_time").getAsInt());
        // Only question 101 was answered, with option B, so five of the six questions count as
        // wrong and the score is 2.
        assertEquals(5, mine.get("wrong_count").getAsInt());
        // Answers are keyed by question id, each holding a JSON array of the chosen letters.
        assertEquals("[\"B\"]", mine.get("answers").getAsJsonObject().get("101").toString());
    }

    @Test
    public void anExamHandsItselfInAtTheLimitAndLeavingItKeepsNothing() throws Exception {
        // Counted first, so the abandoned exam can be shown to add no record.
        int before = server.table("exam_records").size();
        login();
        MoreOnlineTestActivity papers = openModule(1);
        StartExaminationActivity left = openPaper(papers, 0, R.id.exam);
        choose(left, 1);
        left.findViewById(R.id.back_img).performClick();
        answerDialog("(退出不会保存考试进度)", "确定");
        assertTrue(left.isFinishing());
        // Runs the pending looper tasks, so any upload the exit started would have reached the
        // server before the count is checked.
        idle();
        assertEquals(before, server.table("exam_records").size());

        StartExaminationActivity timed = openPaper(papers, 0, R.id.exam);
        assertEquals("程序可以没有结束条件。", topic(timed));
        choose(timed, 1);
        // an hour goes by, minute by minute, until the clock hands the paper in
        for (int minute = 0; minute < 70 && !texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("(正在自动交卷)"); minute++) {
            tick(60);
        }
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("考试时间结束"));
        waitForToast("交卷成功，得分：10");
        // The timed hand-in adds exactly one record.
        assertEquals(before + 1, server.table("exam_records").size());
    }

    @Test
    public void blanksKeepTheirAnswersWhenTheListIsLaidOutAgain() throws Exception {
        StartExaminationActivity exam = startPaper(0, 0, R.id.exam);
        // Jumps to the fill-in question, which has two blanks.
        card(exam, 3, 0);
        write(exam, 1, "绿");
        write(exam, 2, "伏特");
        // the keyboard going away makes the list taller; it binds its rows again
        ListView list = questionList(exam);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight() + 200, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() + 200);
        assertEquals("绿", ((EditText) row(list, 2).findViewById(R.id.editText)).getText().toString());
        assertEquals("伏特", ((EditText) row(list, 3).findViewById(R.id.editText)).getText().toString());
    }

    @Test
    public void aPaperWithNoQuestionsSaysSoAndCloses() throws Exception {
        // The paper's options_type list is empty, so it has no questions; the activity is opened
        // straight from an intent rather than through the paper list.
        MExamBean empty = new MExamBean(new JSONObject("{\"exams_paper_id\":\"30\",\"exams_paper_title\":\"空白卷\",\"reply_time\":30,\"paper_options\":{\"options_type\":[]}}"));
        StartExaminationActivity exam = open(StartExaminationActivity.class, new Intent().putExtra("data", empty).putExtra("type", 2));
        answerDialog("该试卷暂时没有题！", "确定");
        assertTrue(exam.isFinishing());
    }
}
