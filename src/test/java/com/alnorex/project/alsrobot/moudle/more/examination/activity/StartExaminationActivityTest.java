package com.alnorex.project.alsrobot.moudle.more.examination.activity;

import android.support.v7.widget.RecyclerView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.moudle.more.examination.ExamTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartExaminationActivityTest extends ExamTestBase {

    private static void waitForToast(final String toast) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return toast.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void practiceAnswersEachKindLeavesComesBackToItsProgressAndSubmits() throws Exception {
        final StartExaminationActivity practice = startPaper(0, 0, R.id.test);
        assertEquals("1", text(practice, R.id.now_number));
        assertEquals("/6", text(practice, R.id.all_number));
        assertEquals("单选题", text(practice, R.id.exam_type));
        assertEquals("机器人的“大脑”是哪一部分？", topic(practice));
        tick(1);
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
        choose(practice, 2);
        choose(practice, 3);
        footer(practice, R.id.next).performClick();
        footer(practice, R.id.next).performClick();
        assertEquals("填空题", text(practice, R.id.exam_type));
        write(practice, 1, "绿");
        write(practice, 2, "伏特");
        footer(practice, R.id.next).performClick();
        assertEquals("问答题", text(practice, R.id.exam_type));
        assertEquals("交卷", ((android.widget.TextView) footer(practice, R.id.next)).getText().toString());

        // leaving keeps the progress
        practice.findViewById(R.id.back_img).performClick();
        answerDialog("(退出将保存练习进度)", "确定");
        waitForToast("已保存练习进度");
        assertTrue(practice.isFinishing());

        // 我的考试 → 练习记录: the unfinished practice goes on where it was left
        OwnerExamActivity mine = openMyExams();
        RecyclerView records = tab(mine, 0, 1);
        assertTrue(texts(records).contains("机器人基础综合卷"));
        clickText(records, "机器人基础综合卷");
        StartExaminationActivity resumed = started(mine);
        card(resumed, 4, 0);
        assertEquals("问答题", text(resumed, R.id.exam_type));
        write(resumed, 1, "超声波测距，太近就转向");
        footer(resumed, R.id.next).performClick();
        answerDialog("是否提交答卷?", "确定");
        waitForToast("交卷成功，得分：15");
        assertTrue(resumed.isFinishing());
    }
}
