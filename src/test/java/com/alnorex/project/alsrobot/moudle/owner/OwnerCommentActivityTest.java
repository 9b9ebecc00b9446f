/*
 * Exercises the comment list reached from the message hub. The student's two comments show author
 * line, title and content in separate views, and the first is marked read once displayed. One
 * comment is removed only after its confirm dialog's ok, and the delete and list calls must use
 * https. An unreadable record, an unreachable server and a user with no comments (teacher) each
 * get their own message.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class OwnerCommentActivityTest extends MessagesTestBase {

    @Test
    public void commentsShowTitleAndContentApartAndOneIsDeletedAfterConfirming() throws Exception {
        login("student", "123456");
        OwnerCommentActivity comments = fromHub(R.id.comment_block, OwnerCommentActivity.class);
        ListView list = (ListView) comments.findViewById(R.id.listview);
        // The student starts with exactly two comments.
        waitUntil(rowsAre(list, 2));
        View row = list.getChildAt(0);
        assertEquals("teacher回复我：", text(row, R.id.user_name));
        assertEquals("广播消息的笔记", text(row, R.id.comment_title));
        assertEquals("思路很清楚，继续加油！", text(row, R.id.comment_content));
        // Showing the list is enough to set is_read to 1 on comment 1 in the server's comments
        // table.
        assertEquals(1, record("comments", "id", "1").get("is_read").getAsInt());

        row.findViewById(R.id.del_comment).performClick();
        // The delete button raises a confirm dialog whose texts include 删除评论, and only its ok
        // button is pressed to delete.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("删除评论"));
        confirm.findViewById(R.id.ok).performClick();
        waitForToast("删除成功");
        waitUntil(rowsAre(list, 1));
        // After the toast the list reloads to one row and comment 1 is gone from the table. The
        // row left is the other comment.
        assertNull(record("comments", "id", "1"));
        assertEquals("我的第一个机器人", text(list.getChildAt(0), R.id.comment_title));
    }

    /** Also checks the list's call. Takes one of the student's comments; JUnit's order (by the names' hash) runs it after the case above. */
    @Test
    public void deletingACommentSendsTheLoginOverHttps() throws Exception {
        login("student", "123456");
        OwnerCommentActivity comments = fromHub(R.id.comment_block, OwnerCommentActivity.class);
        ListView list = (ListView) comments.findViewById(R.id.listview);
        // The wait is for any row rather than exactly two, because the case above may already have
        // removed one.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows(list) > 0;
            }
        });
        list.getChildAt(0).findViewById(R.id.del_comment).performClick();
        dialogWith("删除评论").findViewById(R.id.ok).performClick();
        waitForToast("删除成功");
        // Both the delete call and the list's own fetch must have gone over https.
        assertEquals("https", server.scheme("Message_delComsg"));
        assertEquals("https", server.scheme("Message_comment"));
    }

    /** A comment without its text: the screen says the reply could not be read, once, and doesn't ask again. */
    @Test
    public void aCommentThatCantBeReadIsToldSo() throws Exception {
        // The comment whose fid is 1 is handed over with its info field named, together with the
        // hub row and screen to open.
        unreadable(record("comments", "fid", "1"), "info", R.id.comment_block, OwnerCommentActivity.class);
    }

    @Test
    public void commentsOutOfReachAreToldSo() throws Exception {
        outOfReach(R.id.comment_block, OwnerCommentActivity.class);
    }

    @Test
    public void noCommentsShowTheEmptyText() throws Exception {
        login("teacher", "abc123");
        OwnerCommentActivity comments = fromHub(R.id.comment_block, OwnerCommentActivity.class);
        // Teacher has no comments, so the screen must show its empty text.
        waitForText(comments, "暂未收到任何评论");
    }

    /**
     * Reads the text of a TextView inside a row by view id.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
