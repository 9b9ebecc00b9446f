/*
 * Checks the student side of the classroom. The room record is prepared before entering, so the
 * student joins a class in progress on a set document page. The member count, document page, chat
 * message and mic request are then read back from the screen and from the server's room and chat
 * records. The second test passes bad input straight to ParseCCMsgUtil, keeps its callback outcome
 * in a static field, and then enters a room whose class has not started.
 */
package com.bokecc.ccsskt.example.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.bokecc.ccsskt.example.view.DocView;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class StudentActivityTest extends CcTestBase {

    @Test
    public void studentSeesUsersChatsAndAsksForTheMic() throws Exception {
        room().addProperty("live_status", 1); // the teacher is teaching, on a document's second page
        // Page 1 is the index DocView must report; the comment above calls it the second page, so
        // pages count from 0.
        room().add("pageChange", com.google.gson.JsonParser.parseString("{\"docid\":\"DOC01\",\"page\":1,\"url\":\"https://api.classroom.example/img/image/CCROOM01/DOC01/1.jpg\"}"));
        final StudentActivity student = enter(STUDENT_LINK, "小明", "learn123", StudentActivity.class);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The member count in the title turns to 1 once the student is online.
                return ((TextView) student.findViewById(R.id.id_student_class_user_list)).getText().toString().equals("课堂成员（1）");
            }
        });
        assertEquals("小明", room().getAsJsonArray("online").get(0).getAsJsonObject().get("name").getAsString());
        final DocView doc = (DocView) student.findViewById(R.id.id_lecture_doc_display);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The document arrives later, so its index and doc id are read only once a page
                // exists.
                return doc.getPage() != null;
            }
        });
        assertEquals(1, doc.getPage().getPageIndex());
        assertEquals("DOC01", doc.getPage().getDocId());

        student.findViewById(R.id.id_student_chat).performClick();
        idle(); // the bound clicks take one click per frame
        type(student, R.id.id_student_chat_input, "老师好");
        student.findViewById(R.id.id_student_chat_send).performClick();
        final RecyclerView chat = (RecyclerView) student.findViewById(R.id.id_student_chat_list);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Exactly one item: the message just sent.
                return chat.getAdapter().getItemCount() == 1;
            }
        });
        List<JsonObject> chats = server.table("cc_chats");
        assertEquals("老师好", chats.get(0).get("msg").getAsString());
        assertEquals("小明", chats.get(0).get("username").getAsString());

        // clickUntilToast repeats the raise-hand click until the toast shows; the button then
        // reads queued and the user's online status becomes 1.
        clickUntilToast(student, R.id.id_student_lianmaistyle, "已举手，等待老师同意");
        assertEquals("排麦中", ((TextView) student.findViewById(R.id.id_student_lianmaistyle)).getText().toString());
        assertEquals(1, room().getAsJsonArray("online").get(0).getAsJsonObject().get("status").getAsInt());
    }

    @Test
    public void badLinkWrongPasswordAndNoClassAreRefused() throws Exception {
        final HomeActivity home = open(HomeActivity.class, null);
        new com.bokecc.ccsskt.example.util.ParseCCMsgUtil(home).parseUrl("小明", "x", "https://www.classroom.example/index/talker/?roomid=CCROOM01", new Recorder());
        // Asserted without waiting: a link lacking userid is refused straight away with the
        // link-error message.
        assertEquals("课堂链接错误", Recorder.last);
        new com.bokecc.ccsskt.example.util.ParseCCMsgUtil(home).parseUrl("小明", "wrong", STUDENT_LINK, new Recorder());
        // A wrong password fails only after the server answers, so the test waits for the message;
        // no activity may have started.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "密码错误".equals(Recorder.last);
            }
        });
        assertEquals(null, org.robolectric.Shadows.shadowOf(home).peekNextStartedActivity());

        // live_status 0 means no class is running; the student still enters, but sees the no-class
        // layout and gets the not-started toast on raising a hand.
        room().addProperty("live_status", 0);
        StudentActivity student = enter(STUDENT_LINK, "小红", "learn123", StudentActivity.class);
        assertEquals(android.view.View.VISIBLE, student.findViewById(R.id.id_student_noclass_layout).getVisibility());
        clickUntilToast(student, R.id.id_student_lianmaistyle, "直播未开始");
    }

    /**
     * Keeps the last callback outcome in a static field shared by all instances; onStart and
     * onSuccess write fixed markers, onFailure the error text.
     */
    static class Recorder implements com.bokecc.ccsskt.example.util.ParseCCMsgUtil.ParseCallBack {
        static String last;

        public void onStart() {
            last = "start";
        }

        public void onSuccess() {
            last = "ok";
        }

        public void onFailure(String err) {
            last = err;
        }
    }
}
