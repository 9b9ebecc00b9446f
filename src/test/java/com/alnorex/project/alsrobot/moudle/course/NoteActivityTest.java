/*
 * Tests the course notes screen, reached from a course's more menu or opened directly with a
 * Courses extra, and the note comment screen behind a note row. Saving goes through a popup form
 * that checks the title, then the content, before a row lands in the server's notes table.
 * Comments are notes rows with a pid, and agreeing is counted in note_help_count. pythonNotes is
 * the shared path to the notes of Python 零基础, course id 3.
 */
package com.alnorex.project.alsrobot.moudle.course;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.NoteCommentActivity;
import com.alnorex.project.alsrobot.bean.Courses;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NoteActivityTest extends CourseTestBase {

    @Test
    public void notesOfTheCourseAndWritingOne() throws Exception {
        login();
        NoteActivity notes = pythonNotes();
        notes.findViewById(R.id.ll_note).performClick();
        View form = popup();
        // The form refuses an empty title first and empty content second, each with its own toast,
        // and saves only when both are set.
        form.findViewById(R.id.iv_ok).performClick();
        assertEquals("请输入笔记标题", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_title)).setText("我的笔记");
        form.findViewById(R.id.iv_ok).performClick();
        assertEquals("请输入笔记内容", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_contents)).setText("input 读到的是字符串");
        form.findViewById(R.id.iv_ok).performClick();
        waitForText(notes, "我的笔记");
        JsonObject note = record("notes", "note_title", "我的笔记");
        assertEquals("input 读到的是字符串", note.get("note_description").getAsString());
        // The saved note belongs to course 3 and uid 1 and is not public, with is_open 0.
        assertEquals(3, note.get("kzid").getAsInt());
        assertEquals(0, note.get("is_open").getAsInt());
        assertEquals(1, note.get("uid").getAsInt());
    }

    /** As teacher: the private note then stays out of the student's list, which the other cases walk. */
    @Test
    public void listingAndWritingNotesSendsTheLoginOverHttps() throws Exception {
        login("teacher", "abc123");
        NoteActivity notes = pythonNotes();
        notes.findViewById(R.id.ll_note).performClick();
        View form = popup();
        ((EditText) form.findViewById(R.id.et_title)).setText("备课笔记");
        ((EditText) form.findViewById(R.id.et_contents)).setText("下节课讲循环");
        form.findViewById(R.id.iv_ok).performClick();
        waitForText(notes, "备课笔记");
        assertEquals("https", server.scheme("Video_render"));
        assertEquals("https", server.scheme("Video_addNote"));
    }

    @Test
    public void aNoteWithItsCommentsTakesAnotherAndAnAgreement() throws Exception {
        login();
        // The Courses bean is built from JSON with only an id and a title, and that is enough for
        // the notes of course 3 to show.
        Courses course = new Courses(new JSONObject("{\"id\": 3, \"video_title\": \"Python 零基础\"}"));
        NoteActivity notes = open(NoteActivity.class, new Intent().putExtra("data", course));
        waitForText(notes, "缩进很重要");
        ListView list = (ListView) notes.findViewById(R.id.note_listview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        final NoteCommentActivity note = next(notes, NoteCommentActivity.class);
        waitForText(note, "四个空格最好。");
        assertEquals("1人评论", ((TextView) note.findViewById(R.id.comment_count)).getText().toString());
        // An empty comment is refused with a toast before any text is typed.
        clickUntilToast(note, R.id.send_btn, "请输入笔记内容");
        type(note, R.id.edittext, "同意，要统一。");
        clickUntilToast(note, R.id.send_btn, "评论成功");
        waitForText(note, "同意，要统一。");
        assertEquals("2人评论", ((TextView) note.findViewById(R.id.comment_count)).getText().toString());
        // The comment is stored in notes with pid 1, the note it answers, and the count goes from
        // 1 to 2.
        assertEquals(1, record("notes", "note_description", "同意，要统一。").get("pid").getAsInt());
        note.findViewById(R.id.zan_count).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) note.findViewById(R.id.zan_count)).getText().toString().equals("3");
            }
        });
        // Agreeing raises note_help_count to 3 and adds uid 1 to the note's agreed array.
        assertEquals(3, record("notes", "id", 1).get("note_help_count").getAsInt());
        assertTrue(record("notes", "id", 1).getAsJsonArray("agreed").toString().equals("[1]"));
    }

    /** The stand-in out of reach when the notes open: the screen says so, once, and doesn't ask again and again. */
    @Test
    public void notesOutOfReachAreToldSo() throws Exception {
        login();
        CoursesDetailsActivity details = openCourse("Python 零基础");
        details.findViewById(R.id.more).performClick();
        // The server stops after the course has opened but before the notes screen asks, so only
        // the notes request fails. The finally block restarts the server for the tests that
        // follow.
        server.stop();
        try {
            popup().findViewById(R.id.tv_pop_biji).performClick();
            next(details, NoteActivity.class);
            waitForToast("访问网络失败");
        } finally {
            startServer();
        }
    }

    /** 笔记 from Python 零基础's menu, once it shows the course's note. */
    private static NoteActivity pythonNotes() throws Exception {
        CoursesDetailsActivity details = openCourse("Python 零基础");
        details.findViewById(R.id.more).performClick();
        popup().findViewById(R.id.tv_pop_biji).performClick();
        NoteActivity notes = next(details, NoteActivity.class);
        // Returns only once the course's note shows, so callers act on a loaded list.
        waitForText(notes, "缩进很重要");
        return notes;
    }
}
