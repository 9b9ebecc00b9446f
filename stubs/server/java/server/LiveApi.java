package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the server stand-in: one live course (ZhiBoDetailsActivity), entering its lessons
 * (ZhiBoCourseListFragment) and the user's bought courses (OwnerZhiBoAvtivity). Seed data in
 * data/live.json: live_details (intro, original price by course id), live_rooms (the room of each
 * lesson by section_id: type 1 Gensee, 4 CC live, 5 Vhall, 6 CC classroom link, with its join
 * data), bought (rows {uid, vid} added to course.json's) and line_bought
 * (bought offline classes {uid, course_id}). A free course counts as bought.
 */
public class LiveApi {

    /** ZhiBoDetailsActivity (code 1): the live course live_id with its lessons and the user's buy and collect state. */
    public static JsonObject Live_getDetail(Call c) {
        JsonObject course = live(c, c.p("live_id"));
        if (course == null) {
            return Call.fail(1, "直播不存在");
        }
        JsonObject user = c.user();
        JsonObject detail = course.deepCopy();
        JsonObject more = State.find(c.state.table("live_details"), "id", c.p("live_id"));
        for (Map.Entry<String, JsonElement> entry : (more == null ? new JsonObject() : more).entrySet()) {
            detail.add(entry.getKey(), entry.getValue());
        }
        detail.add("live_id", course.get("id"));
        detail.addProperty("isBuy", owns(c, user, course) ? 1 : 0);
        detail.addProperty("iscollect", user != null && CourseApi.collection(c, user, "2", course.get("id").getAsInt()) != null ? 1 : 0);
        return Call.ok(1, detail);
    }

    /**
     * ZhiBoCourseListFragment (code 1): the room of lesson section_id of live_id, for the logged-in
     * user (is_teacher 1 when the user is the course's lecturer). Who has not bought the course gets
     * only the room's type, no way in.
     */
    public static JsonObject Live_getLiveUrl(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(1, Call.NOT_LOGGED_IN);
        }
        JsonObject course = live(c, c.p("live_id"));
        JsonObject room = State.find(c.state.table("live_rooms"), "section_id", c.p("section_id"));
        if (course == null || room == null || State.find(State.list(course.getAsJsonArray("sections")), "id", c.p("section_id")) == null) {
            return Call.fail(1, "该课时不存在");
        }
        JsonObject answer = new JsonObject();
        answer.add("type", room.get("type"));
        if (owns(c, user, course)) {
            answer = room.deepCopy();
            answer.remove("section_id");
            JsonObject body = answer.getAsJsonObject("body");
            body.add("uid", user.get("uid"));
            body.add("account", user.get("uname"));
            JsonObject lecturer = State.find(c.state.lecturers, "id", course.get("teacher_id").getAsString());
            body.addProperty("is_teacher", lecturer != null && lecturer.get("uid").equals(user.get("uid")) ? 1 : 0);
        }
        return Call.ok(1, answer);
    }

    /** ZhiBoCourseListFragment, Vhall rooms (code 1): the user's Vhall id, {user_id}. */
    public static JsonObject Live_getWhUserId(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(1, Call.NOT_LOGGED_IN);
        }
        JsonObject data = new JsonObject();
        data.addProperty("user_id", "vh" + user.get("uid").getAsString());
        return Call.ok(1, data);
    }

    /** OwnerZhiBoFragment, live tab (code 1): the live courses the user bought, by page and count. */
    public static JsonObject Live_getMyLiveList(Call c) {
        return bought(c, "2", 1);
    }

    /** OwnerZhiBoFragment, recorded tab (code 0): the recorded courses the user bought, by page and count. */
    public static JsonObject Video_getBuyVideosList(Call c) {
        return bought(c, "1", 0);
    }

    /** OwnerOfflineCoursesFragment (code 0): the offline classes the user bought (line_bought or a paid order), by page and count. */
    public static JsonObject User_getLineClassList(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(0, Call.NOT_LOGGED_IN);
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject course : c.state.offline) {
            String id = course.get("course_id").getAsString();
            boolean booked = OrderApi.bought(c.state, user, 5, id);
            for (JsonObject buy : c.state.table("line_bought")) {
                booked |= buy.get("uid").equals(user.get("uid")) && buy.get("course_id").getAsString().equals(id);
            }
            if (booked) {
                found.add(course);
            }
        }
        return Call.list(0, c.page(found, 10));
    }

    private static JsonObject bought(Call c, String type, int okCode) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(okCode, Call.NOT_LOGGED_IN);
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject course : c.state.courses) {
            if (course.get("type").getAsString().equals(type) && CourseApi.bought(c, user, course.get("id").getAsInt())) {
                found.add(course);
            }
        }
        return Call.list(okCode, c.page(found, 10));
    }

    /** The live course (type 2) with the id, or null. */
    private static JsonObject live(Call c, String id) {
        JsonObject course = State.find(c.state.courses, "id", id);
        return course != null && course.get("type").getAsString().equals("2") ? course : null;
    }

    /** True when the user bought the course, or it is free. */
    private static boolean owns(Call c, JsonObject user, JsonObject course) {
        return State.number(course, "price") == 0 || (user != null && CourseApi.bought(c, user, course.get("id").getAsInt()));
    }
}
