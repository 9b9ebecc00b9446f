package com.alnorex.project.alsrobot.moudle.lecturer;

import android.app.Activity;
import android.widget.RadioButton;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LecturerOrderStudyActivityTest extends LecturerTestBase {

    /** 王老师 (online free, offline 200 元): booking needs a login; the free booking is kept, the paid one ends unpaid. */
    @Test
    public void aFreeBookingIsConfirmedAndAPaidOneEndsUnpaid() throws Exception {
        LecturerDetailsActivity page = lecturerPage(lecturerList(), "王老师");
        page.findViewById(R.id.lecturer_order).performClick();
        next(page, LoginActivity.class);
        login();
        page.findViewById(R.id.lecturer_order).performClick();
        LecturerOrderStudyActivity order = next(page, LecturerOrderStudyActivity.class);
        List<String> shown = texts(order.getWindow().getDecorView());
        for (String text : new String[]{"预约老师", "老师姓名：王老师", "在线学习：免费", "线下学习：200.00元"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }

        type(order, R.id.word, "周末上课 & 带电脑");
        book(order, "兑换成功");
        List<JsonObject> bespeaks = server.table("bespeaks");
        assertEquals(1, bespeaks.size());
        assertEquals("online", bespeaks.get(0).get("type").getAsString());
        assertEquals("周末上课 & 带电脑", bespeaks.get(0).get("word").getAsString());
        assertEquals(1, bespeaks.get(0).get("teacher_id").getAsInt());

        order.findViewById(R.id.offline).performClick();
        book(order, "支付未完成");
        assertEquals(1, server.table("bespeaks").size());
    }

    /** The free online booking chosen with 微信支付 is kept and confirmed too. */
    @Test
    public void aFreeBookingWithWeChatPayIsConfirmedToo() throws Exception {
        LecturerDetailsActivity page = wangAskedToBook();
        int before = server.table("bespeaks").size();
        LecturerOrderStudyActivity order = next(page, LecturerOrderStudyActivity.class);
        ShadowToast.reset();
        menu(order, R.id.appointment);
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.wxpay)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.buy).performClick();
        waitForToast("兑换成功");
        assertEquals(before + 1, server.table("bespeaks").size());
    }

    /** The paid offline booking, which leaves no booking behind for the other cases. */
    @Test
    public void bookingSendsTheLoginOverHttps() throws Exception {
        LecturerOrderStudyActivity order = next(wangAskedToBook(), LecturerOrderStudyActivity.class);
        order.findViewById(R.id.offline).performClick();
        book(order, "支付未完成");
        assertEquals("https", server.scheme("Teacher_bespeak"));
    }

    /** 线下 picked, then the screen recreated (turned): the paid offline lesson is booked, so none is kept. */
    @Test
    public void theOfflineChoiceIsBookedAfterTheScreenIsRecreated() throws Exception {
        LecturerDetailsActivity page = wangAskedToBook();
        int before = server.table("bespeaks").size();
        LecturerOrderStudyActivity order = next(page, LecturerOrderStudyActivity.class);
        order.findViewById(R.id.offline).performClick();
        order = recreate(order);
        assertTrue(((RadioButton) order.findViewById(R.id.offline)).isChecked());
        book(order, "支付未完成");
        assertEquals(before, server.table("bespeaks").size());
    }

    /** Logged in, 预约 tapped on 王老师's page. */
    private static LecturerDetailsActivity wangAskedToBook() throws Exception {
        login();
        LecturerDetailsActivity page = lecturerPage(lecturerList(), "王老师");
        page.findViewById(R.id.lecturer_order).performClick();
        return page;
    }

    /** Menu 预约, then 确认预约 in the pay dialog (支付宝), until the toast shows. */
    private static void book(Activity order, final String toast) throws Exception {
        ShadowToast.reset();
        menu(order, R.id.appointment);
        ShadowDialog.getLatestDialog().findViewById(R.id.buy).performClick();
        waitForToast(toast);
    }
}
