/*
 * Submits feedback from the settings screen: missing content and then missing contact each give a
 * toast, keep the screen open and store nothing, and a full form finishes the screen and leaves
 * exactly one feedbacks row with content, way and uid 1.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import com.alnorex.project.alsrobot.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FeedBackActivityTest extends OwnerTestBase {

    @Test
    public void refusesEmptyTextOrContactThenSendsAndTheStandInKeepsIt() throws Exception {
        FeedBackActivity feedback = fromSettings(R.id.feedback, FeedBackActivity.class);
        menu(feedback, R.id.feed_do);
        waitForToast("请输入反馈意见内容！");
        type(feedback, R.id.content, "希望增加更多机器人课程");
        menu(feedback, R.id.feed_do);
        waitForToast("请输入联系方式！");
        assertFalse(feedback.isFinishing());
        // Checked after the second refusal, so neither refused submit reached the server.
        assertTrue(server.table("feedbacks").isEmpty());

        type(feedback, R.id.tel, "13800000001");
        menu(feedback, R.id.feed_do);
        waitForToast("提交成功，感谢您的反馈");
        assertTrue(feedback.isFinishing());
        List<JsonObject> kept = server.table("feedbacks");
        assertEquals(1, kept.size());
        assertEquals("希望增加更多机器人课程", kept.get(0).get("content").getAsString());
        assertEquals("13800000001", kept.get(0).get("way").getAsString());
        assertEquals(1, kept.get(0).get("uid").getAsInt());
    }
}
