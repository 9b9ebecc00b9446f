/*
 * Checks the my-notes list from the user centre. The first row's texts must appear in order, and
 * tapping that row opens the note-comment screen with the same author, content, time, like count
 * and comment count. A second case asserts that the note list and a comment posted on the note
 * went over https. Both cases start from myNotes, which logs in and waits for the first row.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.widget.EditText;
import android.widget.ListView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.NoteCommentActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OwnerNoteActivityTest extends OwnerTestBase {

    @Test
    public void showsTheUsersNotesAndOpensOneWithItsComments() throws Exception {
        OwnerNoteActivity notes = myNotes();
        ListView list = (ListView) notes.findViewById(R.id.note_listview);
        // The row's texts in view order are author, time, title, content and the like/comment line
        // with its spacing.
        assertEquals(Arrays.asList("student", "2026-12-01 19:30", "广播消息", "角色之间用广播来传递消息。", "赞 3    评论 1"),
                texts(list.getChildAt(0)));

        list.performItemClick(list.getChildAt(0), 0, 0);
        NoteCommentActivity note = next(notes, NoteCommentActivity.class);
        List<String> shown = texts(note.getWindow().getDecorView());
        // Each value only needs to appear somewhere on the screen; there, the comment count reads
        // 1人评论.
        for (String text : new String[]{"student", "角色之间用广播来传递消息。", "2026-12-01 19:30", "3", "1人评论"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
    }

    @Test
    public void theNotesAndAReplyToOneSendTheLoginOverHttps() throws Exception {
        OwnerNoteActivity notes = myNotes();
        ListView list = (ListView) notes.findViewById(R.id.note_listview);
        assertEquals("https", server.scheme("Home_getNoteList"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        NoteCommentActivity note = next(notes, NoteCommentActivity.class);
        ((EditText) note.findViewById(R.id.edittext)).setText("学到了");
        clickUntilToast(note, R.id.send_btn, "评论成功");
        // Posting the comment is the Video_addNote call.
        assertEquals("https", server.scheme("Video_addNote"));
    }

    /** 我的笔记 from the user centre, logged in, once it shows the student's note. */
    private static OwnerNoteActivity myNotes() throws Exception {
        login();
        OwnerNoteActivity notes = fromUserCentre(R.id.note_block, OwnerNoteActivity.class);
        // Waits for the first row so callers can read getChildAt(0) at once.
        waitForRows((ListView) notes.findViewById(R.id.note_listview), 1);
        return notes;
    }
}
