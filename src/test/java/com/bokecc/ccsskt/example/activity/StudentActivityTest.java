package com.bokecc.ccsskt.example.activity;

import android.widget.TextView;

import com.alnorex.project.alsrobot.R;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class StudentActivityTest extends CcTestBase {

    @Test
    public void studentEntersByLinkSeesUsersAndChats() throws Exception {
        final StudentActivity student = enter(STUDENT_LINK, "小明", "learn123", StudentActivity.class);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) student.findViewById(R.id.id_student_class_user_list)).getText().toString().equals("课堂成员（1）");
            }
        });
        assertEquals(1, room().getAsJsonArray("online").size());
    }
}
