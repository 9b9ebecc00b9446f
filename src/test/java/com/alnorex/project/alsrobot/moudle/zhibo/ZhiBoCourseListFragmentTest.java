package com.alnorex.project.alsrobot.moudle.zhibo;

import android.app.Activity;
import android.content.Intent;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.HomeActivity;
import com.alnorex.project.alsrobot.activity.LoginActivity;
import com.alnorex.project.alsrobot.bean.Courses;
import com.alnorex.project.alsrobot.moudle.owner.OwnerZhiBoAvtivity;
import com.alnorex.project.alsrobot.moudle.owner.OwnerZhiBoAvtivityTest;
import com.alnorex.project.alsrobot.moudle.owner.orders.BuyActivity;
import com.alnorex.project.alsrobot.moudle.zhibo.bean.ZhiBoRoomBean;
import com.bokecc.ccsskt.example.activity.StudentActivity;
import com.bokecc.ccsskt.example.activity.TeacherActivity;
import com.bokecc.dwlivedemo_new.activity.PcLivePlayActivity;
import com.bokecc.sskt.CCInteractSession;
import com.bokecc.dwlivedemo_new.activity.ReplayActivity;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.google.gson.JsonObject;
import com.vhall.uilibs.Param;
import com.vhall.uilibs.watch.WatchActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ZhiBoCourseListFragmentTest extends LiveTestBase {

    /** Taps the lesson and answers the Intent of the screen it starts, which is screen. */
    static Intent starts(ZhiBoDetailsActivity details, String lesson, Class<? extends Activity> screen) throws Exception {
        Intent started = tapLesson(details, lesson, null);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /** The live course turned (recreated): its lessons tab lists the lessons again. */
    @Test
    public void aRecreatedLiveCourseListsItsLessons() throws Exception {
        ZhiBoDetailsActivity details = recreate(openLive(home(), "EV3 机器人直播课"));
        tab(details, 1);
        waitForText(details.findViewById(R.id.setion_list), "第1讲 巡线", "第2讲 避障");
    }

    @Test
    public void aLessonNeedsALoginAndABoughtOrFreeCourse() throws Exception {
        HomeActivity home = home();
        ZhiBoDetailsActivity free = openLive(home, "EV3 机器人直播课");
        tapLesson(free, "第1讲 巡线", null);
        Intent login = shadowOf(free).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(login.getBooleanExtra("SkipToHome", true));
        login();
        back(free);
        // a free course's live CC lesson: the CC login hands back the room and the viewer
        starts(free, "第1讲 巡线", PcLivePlayActivity.class);
        assertEquals("CCROOM71", DWLive.getInstance().getRoomInfo().getId());
        assertEquals("student", DWLive.getInstance().getViewer().getName());
        // a course not bought leads to buying it
        back(home);
        ZhiBoDetailsActivity paid = openLive(home, "趣味数学直播课");
        Intent buy = starts(paid, "第1讲 数独", BuyActivity.class);
        assertEquals(9, ((Courses) buy.getSerializableExtra("course")).getId());
    }

    @Test
    public void eachRoomTypeOpensItsScreen() throws Exception {
        login();
        HomeActivity home = home();
        ZhiBoDetailsActivity bought = openLive(home, "图像识别直播课");
        // Gensee live, and a Gensee recording
        Intent live = starts(bought, "第1讲 认识图片", MyZhiBoActivity.class);
        assertEquals("81810001", ((ZhiBoRoomBean) live.getSerializableExtra("sb")).getBody().getNumber());
        assertEquals("21830945", starts(bought, "第2讲 训练模型", PlayActivity.class).getStringExtra("play_param"));
        // Vhall playback, as the user's Vhall id
        Intent watch = starts(bought, "第3讲 做识别器", WatchActivity.class);
        assertEquals(2, watch.getIntExtra("type", 0));
        assertEquals("583001", ((Param) watch.getSerializableExtra("param")).watchId);
        assertEquals("vh1", ((Param) watch.getSerializableExtra("param")).userVhallId);
        assertEquals("https", server.scheme("Live_getLiveUrl"));
        assertEquals("https", server.scheme("Live_getWhUserId"));
        // Vhall room neither live nor recorded
        room("83").getAsJsonObject("body").addProperty("livePlayback", 0);
        tapLesson(bought, "第3讲 做识别器", "数据信息错误");
        // a type the app does not know
        room("81").addProperty("type", 2);
        tapLesson(bought, "第1讲 认识图片", "暂不支持此直播类型！");
        // CC replay of a lesson that is over, or the toast when it has none
        back(home);
        ZhiBoDetailsActivity free = openLive(home, "EV3 机器人直播课");
        starts(free, "第2讲 避障", ReplayActivity.class);
        assertEquals("CCREPLAY72", DWLiveReplay.getInstance().getLiveId());
        room("72").getAsJsonObject("body").addProperty("livePlayback", "");
        tapLesson(free, "第2讲 避障", "该课时暂时没有回放");
        assertNull(shadowOf(free).getNextStartedActivity());
    }

    /** A CC room answered without a password enters its own room, not the one of the lesson opened before. */
    @Test
    public void aCcRoomWithoutPasswordEntersItsOwnRoom() throws Exception {
        login();
        HomeActivity home = home();
        ZhiBoDetailsActivity free = openLive(home, "EV3 机器人直播课");
        starts(free, "第2讲 避障", ReplayActivity.class);
        room("71").getAsJsonObject("body").remove("pwd");
        starts(free, "第1讲 巡线", PcLivePlayActivity.class);
        assertEquals("CCROOM71", DWLive.getInstance().getRoomInfo().getId());
        room("71").getAsJsonObject("body").addProperty("pwd", "");
    }

    /** The free course's classroom lesson: a student enters as a student, the course's lecturer (teacher) as the teacher. */
    @Test
    public void theClassroomLessonTakesItsLecturerAsTheTeacher() throws Exception {
        HomeActivity home = home();
        for (String[] user : new String[][]{{"student", "123456"}, {"teacher", "abc123"}}) {
            login(user[0], user[1]);
            Class<? extends Activity> screen = user[0].equals("teacher") ? TeacherActivity.class : StudentActivity.class;
            starts(openLive(home, "EV3 机器人直播课"), "第3讲 互动课堂", screen);
            CCInteractSession.getInstance().releaseAll();
        }
    }

    /** teacher buys 趣味数学直播课 for ¥0 with his ¥50 coupon: it is bought, its lesson opens the room, it is among his live courses. */
    @Test
    public void aLiveCourseBoughtForNothingCountsAsBought() throws Exception {
        login("teacher", "abc123");
        HomeActivity home = home();
        BuyActivity buy = enter(openLive(home, "趣味数学直播课"), "第1讲 数独", BuyActivity.class);
        waitForText(buy, "优惠券 50.0  ", "支付宝支付");
        buy.findViewById(R.id.buy).performClick();
        dialogWith("课程购买成功");
        back(home);
        ZhiBoDetailsActivity bought = openLive(home, "趣味数学直播课");
        assertEquals("已购买", text(bought, R.id.shopping_button));
        assertEquals("91910001", ((ZhiBoRoomBean) starts(bought, "第1讲 数独", MyZhiBoActivity.class).getSerializableExtra("sb")).getBody().getNumber());
        back(home);
        OwnerZhiBoAvtivity mine = fromUserCentre(home, R.id.special_block, OwnerZhiBoAvtivity.class);
        assertTrue(texts(OwnerZhiBoAvtivityTest.tab(mine, 0)).contains("趣味数学直播课"));
    }

    /** The stand-in's room of the lesson. */
    static JsonObject room(String section) {
        return record("live_rooms", "section_id", section);
    }
}
