/*
 * Walks one refund request from start to finish. From the owner tab's finished orders, the result
 * button of order 3 opens ReimburseActivity. The form's checks are tripped one at a time, a photo
 * is picked and a note typed. The submitted request is then checked in the server's order and
 * attach records and in the pending orders list. Each validation step is reached only after the
 * previous field is filled, so the order of clicks matters.
 */
package com.alnorex.project.alsrobot.moudle.owner.orders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.ActivitySelectPhoto;
import com.alnorex.project.alsrobot.activity.HomeActivity;
import com.alnorex.project.alsrobot.widget.ActionItem;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReimburseActivityTest extends OrdersTestBase {

    @Test
    public void asksARefundWithAPhotoAndTheOrderShowsIt() throws Exception {
        login();
        HomeActivity home = ownerTab();
        home.findViewById(R.id.orders_done).performClick();
        OrdersActivity orders = next(home, OrdersActivity.class);
        // Waits until tab 3 holds at least four orders, then clicks the result button of the row
        // whose order id is 3; row() scrolls that row into view first.
        row(tab(orders, 3, 4), 3).findViewById(R.id.result).performClick();
        final ReimburseActivity refund = next(orders, ReimburseActivity.class);
        waitForText(refund, "原支付途径（支付宝）");
        assertTrue(texts(refund.findViewById(android.R.id.content)).containsAll(Arrays.asList("图像识别直播课", "¥ 299")));

        // Each submit below trips the next missing field: first the agreement box, then the
        // reason, then the note. The toast shows which check fired.
        refund.findViewById(R.id.refund_submit).performClick();
        assertEquals("请同意云课堂在线退款服务协议才能退款！", latestToast());
        ((CheckBox) refund.findViewById(R.id.ok)).setChecked(true);
        refund.findViewById(R.id.refund_submit).performClick();
        assertEquals("请选择退款原因", latestToast());
        refund.findViewById(R.id.refund_reason_rl).performClick();
        ListView reasons = (ListView) popup();
        assertEquals("7天无理由退款", ((ActionItem) reasons.getAdapter().getItem(2)).mTitle);
        // The reason at position 2 is the one later stored on the order as "3".
        reasons.performItemClick(null, 2, 2);
        waitForText(refund, "7天无理由退款");
        refund.findViewById(R.id.refund_submit).performClick();
        assertEquals("请填写退款说明", latestToast());

        refund.findViewById(R.id.refund_file).performClick();
        Intent gallery = shadowOf(refund).getNextStartedActivity();
        assertEquals(ActivitySelectPhoto.class.getName(), gallery.getComponent().getClassName());
        File photo = File.createTempFile("voucher", ".png");
        // Eight bytes are written here, and the attach record's size of 8 is checked against them
        // further down.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        ArrayList<String> chosen = new ArrayList<String>(Arrays.asList(photo.getPath()));
        // Hands the file path back as the picker's result under the dataList extra; the photo grid
        // turning visible shows the screen took it.
        shadowOf(refund).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("dataList", chosen));
        assertEquals(View.VISIBLE, refund.findViewById(R.id.theme_publish_grid_wow).getVisibility());
        type(refund, R.id.refund_declare, "时间冲突，上不了课");
        refund.findViewById(R.id.refund_submit).performClick();
        waitFinishing(refund);
        assertEquals("退款申请已提交", latestToast());
        // All three calls made by the submit must have reached the server over https.
        for (String call : new String[]{"Order_refund_info", "Exam_addAttach", "Order_refund"}) {
            assertEquals(call, "https", server.scheme(call));
        }
        JsonObject order = order(3);
        assertEquals(4, order.get("pay_status").getAsInt());
        assertEquals("3", order.get("refund_reason").getAsString());
        assertEquals("时间冲突，上不了课", order.get("refund_note").getAsString());
        JsonObject attach = server.table("attaches").get(0);
        // The order's voucher holds the first attach's id between bars, so for an id of 12 it
        // reads "|12|".
        assertEquals("|" + attach.get("id").getAsString() + "|", order.get("voucher").getAsString());
        assertEquals(8, attach.get("size").getAsInt());

        back(home);
        home.findViewById(R.id.orders_pending).performClick();
        OrdersActivity pending = next(home, OrdersActivity.class);
        // Tab 4 of the pending orders, once it shows two orders, lists order 3 with its course
        // title and its refund status text.
        assertTrue(texts(row(tab(pending, 4, 2), 3)).containsAll(Arrays.asList("图像识别直播课", "退款审核中")));
    }

    private static String latestToast() throws Exception {
        // Runs queued main-looper work first, so a toast posted by the last click is already the
        // latest one.
        idle();
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }
}
