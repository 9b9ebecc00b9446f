package com.alnorex.project.alsrobot.moudle.owner;

import android.app.Dialog;
import android.widget.ListView;

import com.alnorex.project.alsrobot.R;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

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
        waitUntil(rowsAre(list, 2));
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.indexOf("teacher") < shown.indexOf("parent") && shown.contains("这周的作业做完了吗？"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        OwnerChatMsgActivity chat = next(letters, OwnerChatMsgActivity.class);
        ListView thread = (ListView) chat.findViewById(R.id.listview);
        waitUntil(rowsAre(thread, 3));
        shown = texts(chat.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("teacher的私信") && shown.contains("好的，老师！"));
        assertEquals(1, record("letters", "id", "4").get("is_read").getAsInt());

        chat.findViewById(R.id.send_btn).performClick();
        type(chat, R.id.et_msg, "做完了，明天交。");
        chat.findViewById(R.id.send_btn).performClick();
        waitUntil(rowsAre(thread, 4));
        assertTrue(texts(thread).contains("做完了，明天交。"));
        assertEquals(5, server.table("letters").size());
        JsonObject reply = record("letters", "content", "做完了，明天交。");
        assertEquals(1, reply.get("list_id").getAsInt());
        assertEquals(2, reply.get("to_uid").getAsInt());

        list.getChildAt(1).findViewById(R.id.del).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确认删除该私信?"));
        confirm.findViewById(R.id.ok).performClick();
        waitUntil(rowsAre(list, 1));
        assertNull(record("letters", "list_id", "2"));
    }
}
