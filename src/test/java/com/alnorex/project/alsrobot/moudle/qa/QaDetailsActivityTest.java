/*
 * Tests the question details, answer comments and search, reusing QaActivityTest's helpers. In the
 * first test, a question is read and answering while logged out leads to login. A face is then
 * inserted, an answer posted, and that answer opened and commented on. The second test searches by
 * keyword, opens a hit, and then searches for a term with no match.
 */
package com.alnorex.project.alsrobot.moudle.qa;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alnorex.project.alsrobot.AppTestBase;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.LoginActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static com.alnorex.project.alsrobot.moudle.qa.QaActivityTest.*;
import static org.junit.Assert.assertTrue;

public class QaDetailsActivityTest extends AppTestBase {

    /** Waits until the list under the activity shows the text; answers the list. */
    static ListView waitForList(Activity activity, String text) throws Exception {
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // Looks for the text inside the list only, so text elsewhere on the screen does not end
        // the wait.
        waitForText(list, text);
        return list;
    }

    static void clickRow(ListView list, int position) {
        // The child index is used as the position, which holds only while the list sits at its
        // top.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void showsTheQuestionAndAnswersAndTakesAnAnswerAndAComment() throws Exception {
        QaActivity qa = openQa();
        clickRow((ListView) qa.findViewById(R.id.listview), 3);
        final QaDetailsActivity details = next(qa, QaDetailsActivity.class);
        ListView answers = waitForList(details, "拐弯前先减速，再调大转向的比例。");
        assertTrue(texts(details.findViewById(R.id.contents)).contains("巡线小车拐弯总是冲出去怎么办？"));

        details.findViewById(R.id.send_btn).performClick();
        // Without a login, the send button starts LoginActivity; after login() the same screen is
        // used to post.
        assertStarted(details, LoginActivity.class);
        login();
        details.findViewById(R.id.smile).performClick();
        GridView faces = (GridView) ((ViewGroup) details.findViewById(R.id.face_view)).getChildAt(0);
        // Lets the face grid lay out, so getChildAt(0) returns a cell.
        idle();
        faces.performItemClick(faces.getChildAt(0), 0, 0);
        // The first face goes into the text box as its code in brackets.
        assertEquals("[smile_01]", ((EditText) details.findViewById(R.id.edittext)).getText().toString());
        details.findViewById(R.id.smile).performClick();
        assertEquals(View.GONE, details.findViewById(R.id.face_view).getVisibility());
        type(details, R.id.edittext, "先把速度降到一半试试。");
        details.findViewById(R.id.send_btn).performClick();
        answers = waitForList(details, "先把速度降到一半试试。");
        // The new answer joins the seeded one, so the adapter holds 2, and the box is empty after
        // sending.
        assertEquals(2, answers.getAdapter().getCount());
        assertEquals("", ((EditText) details.findViewById(R.id.edittext)).getText().toString());

        clickRow(answers, 0);
        final QaSecondDetailsActivity second = next(details, QaSecondDetailsActivity.class);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // te_wu, the empty view, shows once the answer's comments have loaded and none
                // exist.
                return second.findViewById(R.id.te_wu).isShown();
            }
        });
        List<String> shown = texts(second.getWindow().getDecorView());
        assertTrue(shown.containsAll(Arrays.asList("teacher", "拐弯前先减速，再调大转向的比例。", "0人评论", "暂无评论")));
        type(second, R.id.edittext, "谢谢，有用！");
        second.findViewById(R.id.send_btn).performClick();
        waitForList(second, "谢谢，有用！");
        // The first comment hides the empty view again.
        assertEquals(View.GONE, second.findViewById(R.id.te_wu).getVisibility());
    }

    @Test
    public void searchFindsQuestionsByTheirText() throws Exception {
        QaActivity qa = openQa();
        qa.findViewById(R.id.search_btn).performClick();
        final SearchActivity search = next(qa, SearchActivity.class);
        type(search, R.id.search_edit, "舵机");
        search.findViewById(R.id.search_go).performClick();
        ListView found = waitForList(search, "舵机转到 180 度就抖，是电源不够吗？");
        // Exactly one question matches the keyword.
        assertEquals(1, found.getAdapter().getCount());

        clickRow(found, 0);
        QaDetailsActivity details = next(search, QaDetailsActivity.class);
        assertEquals(2, waitForList(details, "多半是电源，换一个 5V 2A 的试试。").getAdapter().getCount());

        // The search screen is still alive under the details screen, so it is typed into again
        // directly.
        type(search, R.id.search_edit, "没有这个词");
        search.findViewById(R.id.search_go).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return search.findViewById(R.id.te_wu).isShown();
            }
        });
        // No match leaves the adapter empty and shows te_wu.
        assertEquals(0, ((ListView) search.findViewById(R.id.listview)).getAdapter().getCount());
    }
}
