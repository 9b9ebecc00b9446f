/*
 * Opens a finished exam record from the user's exam centre and checks TestResultActivity: the
 * score, time, rank and ranking list, then the full and wrong-only reviews it starts in
 * StartExaminationActivity. The reviews are read-only, since commit is hidden, and open_the_answer
 * reveals the user's answer, the right one and the analysis. A second test checks that back()
 * leaves an open review in place.
 */
package com.alnorex.project.alsrobot.moudle.more.examination.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.moudle.more.examination.ExamTestBase;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TestResultActivityTest extends ExamTestBase {

    @Test
    public void showsScoreRankAndTheAnswersWithTheRightOnes() throws Exception {
        login();
        OwnerExamActivity mine = fromUserCentre(R.id.my_exam, OwnerExamActivity.class);
        RecyclerView exams = tab(mine, 1, 1);
        assertTrue(texts(exams).contains("8分"));
        clickText(exams, "机器人基础综合卷");
        final TestResultActivity result = next(mine, TestResultActivity.class);
        // The rank is filled in after its own request, so the test waits for 2 before reading the
        // other fields.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(result, R.id.test_rank).equals("2");
            }
        });
        assertEquals("8", text(result, R.id.test_score_s));
        // The time used is 15 minutes and 0 seconds.
        assertEquals("15′0″", text(result, R.id.test_time));
        assertEquals("student", text(result, R.id.test_username));
        RecyclerView ranking = (RecyclerView) result.findViewById(R.id.recycler_view);
        layout(ranking);
        List<String> rows = texts(ranking);
        // Order is checked, not only presence: teacher must come before the score 13, which must
        // come before the last student entry.
        assertTrue(rows.toString(), rows.indexOf("teacher") < rows.indexOf("13") && rows.indexOf("13") < rows.lastIndexOf("student"));

        // 全部解析: every question, the user's answer beside the right one
        result.findViewById(R.id.all_explain).performClick();
        StartExaminationActivity review = started(result);
        assertEquals("/6", text(review, R.id.all_number));
        // The review has no commit button, since nothing is handed in.
        assertEquals(View.GONE, review.findViewById(R.id.commit).getVisibility());
        footer(review, R.id.next).performClick();
        assertEquals("舵机主要用来做什么？", topic(review));
        footer(review, R.id.open_the_answer).performClick();
        assertEquals(View.VISIBLE, footer(review, R.id.analysis_ll).getVisibility());
        // The user chose C where A is right, so this question also appears in the wrong-only
        // review below.
        assertText("C", footer(review, R.id.me_answer));
        assertText("A", footer(review, R.id.answer));
        assertText("舵机按信号转到指定角度。", footer(review, R.id.analysis));
        card(review, 3, 0);
        // Each blank's answer is numbered and preceded by two spaces.
        assertEquals("  1、 绿  2、 伏特", ((android.widget.TextView) footer(review, R.id.answer_txt)).getText().toString());
        review.findViewById(R.id.back_img).performClick();
        assertTrue(review.isFinishing());

        // 错题解析: only the two wrong ones
        result.findViewById(R.id.wrong_explain).performClick();
        StartExaminationActivity wrong = started(result);
        // Only the two wrong questions are counted.
        assertEquals("/2", text(wrong, R.id.all_number));
        assertEquals("舵机主要用来做什么？", topic(wrong));
        footer(wrong, R.id.next).performClick();
        assertEquals("问答题", text(wrong, R.id.exam_type));
        // On the last wrong question the next button reads 退出, since there is nothing to hand in.
        assertEquals("退出", ((android.widget.TextView) footer(wrong, R.id.next)).getText().toString());
    }

    @Test
    public void theAnswersStayOpenWhenTheUserComesBackToTheApp() throws Exception {
        login();
        OwnerExamActivity mine = fromUserCentre(R.id.my_exam, OwnerExamActivity.class);
        clickText(tab(mine, 1, 1), "机器人基础综合卷");
        TestResultActivity result = next(mine, TestResultActivity.class);
        result.findViewById(R.id.all_explain).performClick();
        StartExaminationActivity review = started(result);
        // After back() the review must still be running and still show all six questions.
        back(review);
        assertFalse(review.isFinishing());
        assertEquals("/6", text(review, R.id.all_number));
    }
}
