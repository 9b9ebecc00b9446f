package com.alnorex.project.alsrobot.moudle.more.examination;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnorex.project.alsrobot.AppTestBase;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.HomeActivity;
import com.alnorex.project.alsrobot.moudle.more.examination.activity.MoreOnlineTestActivity;
import com.alnorex.project.alsrobot.moudle.more.examination.activity.TestSelectActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the exam tests share: reaching the papers of a module, tapping rows, answering dialogs. */
public abstract class ExamTestBase extends AppTestBase {

    /** More tab → 在线考试 → the module at row, as the user goes. */
    protected static MoreOnlineTestActivity openModule(int row) throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.tab_more).performClick();
        idle();
        home.findViewById(R.id.rl_online_test).performClick();
        TestSelectActivity select = next(home, TestSelectActivity.class);
        ListView modules = (ListView) select.findViewById(R.id.listview);
        waitForRows(modules, 2);
        row(modules, row).performClick();
        return next(select, MoreOnlineTestActivity.class);
    }

    /** The popup window shown last. */
    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Waits until the list holds at least n rows. */
    protected static void waitForRows(final AdapterView<?> list, final int n) throws Exception {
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
    protected static void tapItem(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, position);
        idle();
    }

    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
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

    /** Taps the shown text under root: the click goes to the nearest clickable view holding it. */
    protected static void clickText(View root, String text) {
        View found = findText(root, text);
        assertTrue("no " + text + " in " + texts(root), found != null);
        while (!found.isClickable() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        found.performClick();
        idle();
    }

    private static View findText(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void assertText(String expected, View view) {
        assertEquals(expected, ((TextView) view).getText().toString());
    }
}
