package com.alnorex.project.alsrobot.moudle.more.examination;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.AppTestBase;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.moudle.more.examination.activity.MoreOnlineTestActivity;
import com.alnorex.project.alsrobot.moudle.more.examination.activity.OwnerExamActivity;
import com.alnorex.project.alsrobot.moudle.more.examination.activity.StartExaminationActivity;
import com.alnorex.project.alsrobot.moudle.more.examination.activity.TestSelectActivity;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the exam tests share: reaching the papers of a module, tapping rows, answering dialogs. */
public abstract class ExamTestBase extends AppTestBase {

    /** More tab → 在线考试 → the module at row, as the user goes. */
    public static MoreOnlineTestActivity openModule(int row) throws Exception {
        TestSelectActivity select = fromMoreTab(R.id.rl_online_test, TestSelectActivity.class);
        ListView modules = (ListView) select.findViewById(R.id.listview);
        waitForRows(modules, 2);
        row(modules, row).performClick();
        return next(select, MoreOnlineTestActivity.class);
    }

    /** Waits until the list holds at least n rows. */
    public static void waitForRows(final AdapterView<?> list, final int n) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() >= n;
            }
        });
    }

    /** The row view at the adapter position: the one laid out on screen, else a freshly made one. */
    protected static View row(AdapterView<?> list, int position) {
        layout(list);
        View shown = list.getChildAt(position - list.getFirstVisiblePosition());
        if (shown != null && position >= list.getFirstVisiblePosition()) {
            return shown;
        }
        Adapter adapter = list.getAdapter();
        return adapter.getView(position, null, (ViewGroup) list);
    }

    /** Taps the row as AdapterView does. */
    public static void tapItem(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, position);
        idle();
    }

    /** Lays the view out at its size on screen (a new size would make a list bind its rows again), or tall when it has none. */
    protected static void layout(View view) {
        int width = view.getWidth() > 0 ? view.getWidth() : 480, height = view.getHeight() > 0 ? view.getHeight() : 4000;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getLeft() + width, view.getTop() + height);
    }

    /** The shown dialog's message, after checking it; then taps its button with the text. */
    protected static void answerDialog(String message, String button) {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).toString(), texts(dialog.getWindow().getDecorView()).contains(message));
        clickText(dialog.getWindow().getDecorView(), button);
        idle();
    }

    /** Logs in, then 更多 → 在线考试 → the module → the paper at row → the popup's button (练习 or 考试). */
    protected static StartExaminationActivity startPaper(int module, int row, int button) throws Exception {
        login();
        return openPaper(openModule(module), row, button);
    }

    /** In the paper list, the paper at row → the popup's button (练习 or 考试). */
    protected static StartExaminationActivity openPaper(MoreOnlineTestActivity papers, int row, int button) throws Exception {
        ListView list = (ListView) papers.findViewById(R.id.lv_test);
        waitForRows(list, 1);
        tapItem(list, row);
        popup().findViewById(button).performClick();
        return started(papers);
    }

    /** Waits for the answering screen that from opens, and for its clock (started with the menu). */
    public static StartExaminationActivity started(Activity from) throws Exception {
        StartExaminationActivity exam = waitForNext(from, StartExaminationActivity.class);
        idle();
        return exam;
    }

    /** The question's list: header, answer rows, footer. */
    protected static ListView questionList(Activity exam) {
        return (ListView) exam.findViewById(R.id.listview);
    }

    /** Taps the answer row i (0 = first option) of the shown question. */
    protected static void choose(Activity exam, int i) {
        row(questionList(exam), 1 + i).performClick();
        idle();
    }

    /** Touches the input at list row i (after the header) and types the text into it. */
    protected static void write(Activity exam, int i, String text) {
        EditText input = (EditText) row(questionList(exam), 1 + i).findViewById(R.id.editText);
        input.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        input.setText(text);
        idle();
    }

    /** A view of the footer under the question (next, last, open_the_answer, collect_the_exam, answers). */
    protected static View footer(Activity exam, int id) {
        ListView list = questionList(exam);
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(id);
    }

    /** In the answer card, taps question n of group. */
    protected static void card(Activity exam, int group, int n) {
        menu(exam, R.id.card);
        GridView grid = (GridView) row((ListView) exam.findViewById(R.id.card_listview), group).findViewById(R.id.grid);
        tapItem(grid, n);
    }

    /** Lets the seconds pass on the main looper's clock. */
    protected static void tick(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The seconds the exam's title shows (HH:mm:ss). */
    protected static int clock(Activity exam) {
        String[] parts = text(exam, R.id.title).split(":");
        return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
    }

    protected static String topic(Activity exam) {
        return text(exam, R.id.topic);
    }

    /** The list of the tab (0 练习记录, 1 考试记录, 2 错题记录, 3 题目收藏), once it holds n rows. */
    protected static RecyclerView tab(OwnerExamActivity mine, int tab, final int n) throws Exception {
        ViewPager pager = (ViewPager) mine.findViewById(R.id.projectPager);
        pager.setCurrentItem(tab);
        idle();
        final RecyclerView list = (RecyclerView) page(pager, tab).findViewById(R.id.recycler_view);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() >= n + 1;
            }
        });
        layout(list);
        return list;
    }

    /** Swipes the row open and taps its menu button. */
    protected static void swipeMenu(RecyclerView list, int position, String button) {
        SwipeMenuLayout row = (SwipeMenuLayout) item(list, position);
        row.smoothOpenRightMenu(0);
        row.computeScroll();
        clickText(row, button);
    }

    protected static View item(RecyclerView list, int position) {
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** True when a shown text under view reads text (HTML paragraphs end in line breaks). */
    protected static boolean shows(View view, String text) {
        for (String shown : texts(view)) {
            if (shown.trim().equals(text)) return true;
        }
        return false;
    }

    protected static void assertText(String expected, View view) {
        assertEquals(expected, ((TextView) view).getText().toString());
    }
}
