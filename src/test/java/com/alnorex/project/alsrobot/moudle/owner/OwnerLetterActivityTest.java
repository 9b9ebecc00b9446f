/*
 * Tests the private-letter list and its chat screen. As student, the first case opens a
 * conversation, which marks a letter read. It then sends a reply, stored with the conversation's
 * list id and the partner's uid, and deletes the other conversation after confirming. The other
 * two cases first have parent post to teacher through parentCalls, which calls the server's
 * Message act directly. Teacher then logs in to delete that conversation, or to see a reply that
 * arrived while the chat was open show up after returning to it.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.app.Dialog;
import android.widget.ListView;

import com.alnorex.project.alsrobot.R;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class OwnerLetterActivityTest extends MessagesTestBase {

    @Test
    public void aConversationShowsItsLettersTakesAReplyAndAnotherIsDeletedAfterConfirming() throws Exception {
        login("student", "123456");
        OwnerLetterActivity letters = fromHub(R.id.sixin_block, OwnerLetterActivity.class);
        ListView list = (ListView) letters.findViewById(R.id.letter_listview);
        // Student has two conversations: teacher's first, then parent's.
        waitUntil(rowsAre(list, 2));
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.indexOf("teacher") < shown.indexOf("parent") && shown.contains("这周的作业做完了吗？"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        OwnerChatMsgActivity chat = next(letters, OwnerChatMsgActivity.class);
        ListView thread = (ListView) chat.findViewById(R.id.listview);
        // Opening the first conversation shows a thread of three letters and sets is_read on
        // letter 4.
        waitUntil(rowsAre(thread, 3));
        shown = texts(chat.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("teacher的私信") && shown.contains("好的，老师！"));
        assertEquals(1, record("letters", "id", "4").get("is_read").getAsInt());

        // The first send tap is made with nothing typed. Only after typing does a send produce the
        // fourth thread row.
        chat.findViewById(R.id.send_btn).performClick();
        type(chat, R.id.et_msg, "做完了，明天交。");
        chat.findViewById(R.id.send_btn).performClick();
        waitUntil(rowsAre(thread, 4));
        assertTrue(texts(thread).contains("做完了，明天交。"));
        // After the reply the letters table holds five records.
        assertEquals(5, server.table("letters").size());
        JsonObject reply = record("letters", "content", "做完了，明天交。");
        // The reply joins conversation 1 and goes to uid 2, the teacher's uid, as the to=2 posts
        // to teacher below show.
        assertEquals(1, reply.get("list_id").getAsInt());
        assertEquals(2, reply.get("to_uid").getAsInt());

        // list still belongs to the letters screen behind the chat. Its row 1 is parent's
        // conversation, list id 2, which the confirm dialog's ok removes.
        list.getChildAt(1).findViewById(R.id.del).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确认删除该私信?"));
        confirm.findViewById(R.id.ok).performClick();
        waitUntil(rowsAre(list, 1));
        assertNull(record("letters", "list_id", "2"));
    }

    /** Calls the stand-in's Message act as parent. */
    private static void parentCalls(String actAndParams) throws Exception {
        // The request carries parent's oauth_token from the users table. The response stream is
        // opened and closed unread, so only the call's effect on the server counts.
        new URL("http://www.app-server.example/index.php?app=api&mod=Message&act=" + actAndParams
                + "&oauth_token=" + record("users", "uname", "parent").get("oauth_token").getAsString()).openStream().close();
    }

    @Test
    public void deletingALetterSendsTheLoginOverHttps() throws Exception {
        // Posting to uid 2 gives teacher a conversation with parent before teacher logs in.
        parentCalls("doPost&to=2&content=" + URLEncoder.encode("周六见。", "UTF-8"));
        login("teacher", "abc123");
        OwnerLetterActivity letters = fromHub(R.id.sixin_block, OwnerLetterActivity.class);
        ListView list = (ListView) letters.findViewById(R.id.letter_listview);
        waitForText(list, "parent");
        // The row that shows parent's name is located by its position, and its delete button is
        // pressed.
        list.getChildAt(list.getPositionForView(find(list, "parent"))).findViewById(R.id.del).performClick();
        dialogWith("确认删除该私信?").findViewById(R.id.ok).performClick();
        waitUntil(rowsAre(list, 1));
        assertEquals("https", server.scheme("Message_doDelete"));
    }

    @Test
    public void aConversationShowsOnReturnTheLetterThatCameMeanwhile() throws Exception {
        parentCalls("doPost&to=2&content=" + URLEncoder.encode("老师好，周六几点上课？", "UTF-8"));
        // The new conversation's list id is read from the letters table so the reply and the later
        // delete can address it.
        String listId = record("letters", "content", "老师好，周六几点上课？").get("list_id").getAsString();
        login("teacher", "abc123");
        OwnerLetterActivity letters = fromHub(R.id.sixin_block, OwnerLetterActivity.class);
        ListView list = (ListView) letters.findViewById(R.id.letter_listview);
        waitForText(list, "parent");
        int row = list.getPositionForView(find(list, "parent"));
        list.performItemClick(list.getChildAt(row), row, row);
        OwnerChatMsgActivity chat = next(letters, OwnerChatMsgActivity.class);
        ListView thread = (ListView) chat.findViewById(R.id.listview);
        // Teacher's thread first holds only parent's one letter.
        waitUntil(rowsAre(thread, 1));
        // Parent replies while teacher's chat is open. After back(chat), the thread must hold that
        // reply as a second row.
        parentCalls("doReply&id=" + listId + "&reply_content=" + URLEncoder.encode("九点，别忘了带充电器。", "UTF-8"));
        back(chat);
        waitUntil(rowsAre(thread, 2));
        assertTrue(texts(thread).contains("九点，别忘了带充电器。"));
        parentCalls("doDelete&ids=" + listId);
        // Loading the thread must have gone over https.
        assertEquals("https", server.scheme("Message_loadMessage"));
    }
}
