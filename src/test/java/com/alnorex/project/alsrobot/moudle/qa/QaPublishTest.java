/*
 * Tests asking a question from the Q&A list's menu: the login gate, picking one category, the two
 * input checks, and recovery from a failed send. Categories arrive from the server as a four-cell
 * grid, so the tests wait on cells before picking one. Stopping the server or the network drives
 * the failure paths.
 */
package com.alnorex.project.alsrobot.moudle.qa;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alnorex.project.alsrobot.AppTestBase;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.alnorex.project.alsrobot.moudle.qa.QaActivityTest.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Asking a question (QaPublish, from the Q&A list's menu). */
public class QaPublishTest extends AppTestBase {

    @Test
    public void askingNeedsLoginAndTheQuestionShowsInItsCategory() throws Exception {
        QaActivity qa = openQa();
        menu(qa, R.id.qa_publish);
        QaPublish publish = next(qa, QaPublish.class);
        GridView grid = cells(publish, 4);
        menu(publish, R.id.publish);
        // Publishing while logged out starts LoginActivity, and the form stays open to be filled
        // after login().
        assertStarted(publish, LoginActivity.class);
        login();

        grid.getChildAt(2).findViewById(R.id.classify_name).performClick();
        idle();
        // The category cells act as one group: checking cell 2 leaves cell 0 unchecked.
        assertTrue(((RadioButton) grid.getChildAt(2).findViewById(R.id.classify_name)).isChecked());
        assertFalse(((RadioButton) grid.getChildAt(0).findViewById(R.id.classify_name)).isChecked());
        type(publish, R.id.content_edit, "步进电机要怎么接线？");
        menu(publish, R.id.publish);
        waitForToast("发布问答成功");
        assertTrue(publish.isFinishing());
        // Back on the list, which now shows the picked category: the new question first and one
        // older question, 2 in all.
        assertEquals(2, waitForRows(qa, "步进电机要怎么接线？"));
        assertEquals(Arrays.asList("步进电机要怎么接线？", "LED 要串多大的电阻？"), contents(qa));
    }

    @Test
    public void askingRefusesNoCategoryAndNoText() throws Exception {
        login();
        QaActivity qa = openQa();
        // With the server stopped, the category load fails, the toast below reports it, and no
        // category can be picked.
        server.stop();
        try {
            menu(qa, R.id.qa_publish);
            QaPublish publish = next(qa, QaPublish.class);
            waitForToast("网络不好，请稍后重试！");
            type(publish, R.id.content_edit, "有人吗？");
            menu(publish, R.id.publish);
            // The category check runs before any request, so its toast is read at once without
            // waiting.
            assertEquals("请选择分类！", ShadowToast.getTextOfLatestToast());
            assertFalse(publish.isFinishing());
        } finally {
            // Restarts the server from the same seed file and TLS directory even when an assertion
            // fails, so the steps and tests after this one have a server to reach.
            server = StandInServer.start(new File("stubs/server/data.json"), new File(System.getProperty("tls.dir")));
        }
        menu(qa, R.id.qa_publish);
        QaPublish publish = next(qa, QaPublish.class);
        cells(publish, 4);
        menu(publish, R.id.publish);
        // With categories loaded but no text typed, the check sets an error on the text box
        // instead of showing a toast.
        assertEquals("请输入内容！", ((EditText) publish.findViewById(R.id.content_edit)).getError().toString());
        assertFalse(publish.isFinishing());
    }

    @Test
    public void askingWithoutNetworkFailsAndCanBeAskedAgain() throws Exception {
        login();
        QaActivity qa = openQa();
        menu(qa, R.id.qa_publish);
        QaPublish publish = next(qa, QaPublish.class);
        cells(publish, 4).getChildAt(0).findViewById(R.id.classify_name).performClick();
        type(publish, R.id.content_edit, "蓝牙模块怎么配对？");
        ConnectivityManager cm = (ConnectivityManager) publish.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the send fails; the saved network info is put back in finally.
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            menu(publish, R.id.publish);
            waitForToast("发布问答失败");
        } finally {
            shadowOf(cm).setActiveNetworkInfo(online);
        }
        // After the failure, the publish item still reads its normal label, and a second send
        // succeeds and closes the screen.
        assertEquals("发布", ((TextView) publish.findViewById(R.id.publish)).getText().toString());
        menu(publish, R.id.publish);
        waitForToast("发布问答成功");
        assertTrue(publish.isFinishing());
    }
}
