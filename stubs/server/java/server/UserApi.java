package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

/**
 * Part of the server stand-in: the user centre (profile, avatar, password, feedback, app version,
 * VIP levels and upgrade, study records, collections, notes). data/user.json: vip_levels (with the
 * ids of their courses), user_vips {uid, vip_type, vip_expire, ctime}, follows {uid, fid},
 * collections {uid, sctype (2 course or live, 7 offline class), source_id}, learn_records
 * {uid, vid, sid, time, ctime}, notes (pid 0 = a note, else a comment on note pid), app_version;
 * kept: feedbacks, uploads. The user's own summary (User show, userContent, getUserVip) is in AccountApi.
 */
public class UserApi {

    /** OwnerUserInfo save (getJSONBoolean, code 0): uname, sex 1|2, intro. */
    public static JsonObject User_saveUserInfo(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(0, Call.NOT_LOGGED_IN);
        }
        String uname = c.p("uname");
        if (uname.isEmpty()) {
            return Call.fail(0, "昵称不能为空");
        }
        JsonObject other = State.find(c.state.users, "uname", uname);
        if (other != null && other != user) {
            return Call.fail(0, "该昵称已被使用");
        }
        user.addProperty("uname", uname);
        user.addProperty("sex", c.p("sex").equals("2") ? 2 : 1);
        user.addProperty("intro", c.p("intro"));
        return Call.answer(0, "修改成功", new JsonPrimitive(true));
    }

    /** OwnerUserInfo avatar: the multipart file "face" is kept; answers {status 1, info, data.id}. */
    public static JsonObject User_upload_face(Call c) {
        JsonObject user = c.user();
        JsonObject answer = new JsonObject();
        byte[] face = c.files.get("face");
        if (user == null || face == null || face.length == 0) {
            answer.addProperty("status", 0);
            answer.addProperty("info", user == null ? Call.NOT_LOGGED_IN : "请选择头像图片");
            return answer;
        }
        List<JsonObject> uploads = c.state.table("uploads");
        JsonObject upload = new JsonObject();
        upload.addProperty("id", State.nextId(uploads, "id"));
        upload.add("uid", user.get("uid"));
        upload.addProperty("name", c.p("face"));
        upload.addProperty("content", Base64.getEncoder().encodeToString(face));
        uploads.add(upload);
        user.addProperty("avatar", "http://www.school.example/img/face" + user.get("uid") + "_" + upload.get("id") + ".png");
        JsonObject data = new JsonObject();
        data.add("id", upload.get("id"));
        answer.addProperty("status", 1);
        answer.addProperty("info", "头像上传成功");
        answer.add("data", data);
        return answer;
    }

    /** OwnerChangePwd (code 0, data true): oldpassword, password, repassword. */
    public static JsonObject User_doModifyPassword(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(0, Call.NOT_LOGGED_IN);
        }
        if (!user.get("password").getAsString().equals(c.p("oldpassword"))) {
            return Call.fail(0, "原密码错误");
        }
        if (c.p("password").isEmpty()) {
            return Call.fail(0, "新密码不能为空");
        }
        if (!c.p("password").equals(c.p("repassword"))) {
            return Call.fail(0, "两次输入的密码不一致");
        }
        user.addProperty("password", c.p("password"));
        return Call.answer(0, "修改成功", new JsonPrimitive(true));
    }

    /** FeedBackActivity: content and way (contact) kept; the app shows msg. */
    public static JsonObject Home_feedback(Call c) {
        if (c.p("content").isEmpty() || c.p("way").isEmpty()) {
            return Call.fail(0, "请填写反馈内容和联系方式");
        }
        JsonObject user = c.user();
        JsonObject feedback = new JsonObject();
        feedback.addProperty("uid", user == null ? 0 : user.get("uid").getAsInt());
        feedback.addProperty("content", c.p("content"));
        feedback.addProperty("way", c.p("way"));
        feedback.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000));
        c.state.table("feedbacks").add(feedback);
        return Call.answer(0, "提交成功，感谢您的反馈", null);
    }

    /** OwnerSettingsActivity version check (code 1): data.android.{version, down_url}. */
    public static JsonObject Config_getAppVersion(Call c) {
        return Call.ok(1, c.state.seed.getAsJsonObject("app_version"));
    }

    /** OwnerMemberCenterActivity (code 1): the VIP levels. */
    public static JsonObject User_getUserVipList(Call c) {
        return Call.list(1, State.array(c.state.table("vip_levels")));
    }

    /** OwnerMemberCenterActivity (code 1): the newest VIPs, limit of them. */
    public static JsonObject User_getNewUserVipList(Call c) {
        List<JsonObject> vips = new ArrayList<JsonObject>(c.state.table("user_vips"));
        State.sort(vips, "new", "ctime", "ctime");
        JsonArray newest = new JsonArray();
        for (JsonObject vip : vips.subList(0, Math.min(vips.size(), c.num("limit", 6)))) {
            JsonObject user = State.find(c.state.users, "uid", vip.get("uid").getAsString());
            JsonObject item = new JsonObject();
            item.add("uid", user.get("uid"));
            item.add("uname", user.get("uname"));
            item.add("userface", user.get("avatar"));
            item.addProperty("vip_type_txt", level(c, vip.get("vip_type").getAsString()).get("title").getAsString());
            newest.add(item);
        }
        return Call.list(1, newest);
    }

    /** FragmentMember (code 1): the courses of VIP level vip_id. */
    public static JsonObject User_userVipCourse(Call c) {
        JsonObject level = level(c, c.p("vip_id"));
        JsonArray courses = new JsonArray();
        for (JsonObject course : c.state.courses) {
            if (level != null && level.getAsJsonArray("courses").contains(course.get("id"))) {
                JsonObject item = course.deepCopy();
                item.add("vip_level", level.get("id"));
                courses.add(item);
            }
        }
        return Call.list(1, courses);
    }

    /** MemberUpgradeActivity (code 1): user_vip, type month|year, pay_for; a price above 0 stays unpaid. */
    public static JsonObject User_rechargeVip(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(1, Call.NOT_LOGGED_IN);
        }
        JsonObject level = level(c, c.p("user_vip"));
        if (level == null) {
            return Call.fail(1, "会员等级不存在");
        }
        if (State.number(level, c.p("type").equals("year") ? "vip_year" : "vip_month") > 0) {
            return Call.unpaid(1);
        }
        JsonObject vip = vip(c, user);
        if (vip == null) {
            vip = new JsonObject();
            vip.add("uid", user.get("uid"));
            c.state.table("user_vips").add(vip);
        }
        long now = System.currentTimeMillis() / 1000;
        vip.add("vip_type", level.get("id"));
        vip.addProperty("ctime", now);
        vip.addProperty("vip_expire", now + (c.p("type").equals("year") ? 365 : 30) * 86400L);
        JsonObject data = new JsonObject();
        data.addProperty("is_free", 1);
        return Call.ok(1, data);
    }

    /** OwnerStudyRecodeActivity (code 1): the user's records, newest first, with course and section titles. */
    public static JsonObject User_getRecord(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(1, Call.NOT_LOGGED_IN);
        }
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject record : c.state.table("learn_records")) {
            if (record.get("uid").equals(user.get("uid"))) {
                JsonObject item = record.deepCopy();
                JsonObject course = State.find(c.state.courses, "id", record.get("vid").getAsString());
                item.addProperty("video_title", course == null ? "" : course.get("video_title").getAsString());
                item.addProperty("section_title", sectionTitle(c, record.get("sid").getAsString()));
                mine.add(item);
            }
        }
        State.sort(mine, "new", "ctime", "ctime");
        return Call.list(1, c.page(mine, 50));
    }

    /** OwnerStudyRecodeActivity (code 1): deletes the user's records whose ids are listed in ids. */
    public static JsonObject User_delRecords(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(1, Call.NOT_LOGGED_IN);
        }
        List<String> ids = Arrays.asList(c.p("ids").split(","));
        int deleted = 0;
        for (JsonObject record : new ArrayList<JsonObject>(c.state.table("learn_records"))) {
            if (record.get("uid").equals(user.get("uid")) && record.has("id") && ids.contains(record.get("id").getAsString())) {
                c.state.table("learn_records").remove(record);
                deleted++;
            }
        }
        if (deleted == 0) {
            return Call.fail(1, "记录不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", deleted);
        return Call.answer(1, "删除成功", data);
    }

    /** FragmentCollectCourse (code 0): the collected courses of type 1 (recorded) or 2 (live). */
    public static JsonObject Video_getCollectVideoList(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(0, Call.NOT_LOGGED_IN);
        }
        JsonArray courses = new JsonArray();
        for (JsonObject collect : collected(c, user, "2")) {
            JsonObject course = State.find(c.state.courses, "id", collect.get("source_id").getAsString());
            if (course != null && course.get("type").getAsString().equals(c.p("type"))) {
                courses.add(course);
            }
        }
        return Call.list(0, courses);
    }

    /** OwnerOfflineCoursesFragment(1) (code 0): the collected offline classes, paged. */
    public static JsonObject User_getCollectLineClass(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(0, Call.NOT_LOGGED_IN);
        }
        List<JsonObject> classes = new ArrayList<JsonObject>();
        for (JsonObject collect : collected(c, user, "7")) {
            JsonObject course = State.find(c.state.offline, "course_id", collect.get("source_id").getAsString());
            if (course != null) {
                JsonObject item = course.deepCopy();
                item.addProperty("is_collect", "1");
                classes.add(item);
            }
        }
        return Call.list(0, c.page(classes, 5));
    }

    /** OwnerNoteActivity (code 0): the user's own notes, newest first. */
    public static JsonObject Home_getNoteList(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(0, Call.NOT_LOGGED_IN);
        }
        List<JsonObject> notes = new ArrayList<JsonObject>();
        for (JsonObject note : c.state.table("notes")) {
            if (note.get("pid").getAsInt() == 0 && note.get("uid").equals(user.get("uid"))) {
                notes.add(note);
            }
        }
        Collections.reverse(notes);
        return Call.list(0, c.page(notes, 20));
    }

    /** The user's collections of kind sctype, newest first. */
    private static List<JsonObject> collected(Call c, JsonObject user, String sctype) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject collect : c.state.table("collections")) {
            if (collect.get("uid").equals(user.get("uid")) && collect.get("sctype").getAsString().equals(sctype)) {
                found.add(collect);
            }
        }
        State.sort(found, "new", "ctime", "ctime");
        return found;
    }

    /** The VIP level with the id, or null. */
    static JsonObject level(Call c, String id) {
        return State.find(c.state.table("vip_levels"), "id", id);
    }

    /** The user's membership (user_vips), or null. */
    static JsonObject vip(Call c, JsonObject user) {
        return State.find(c.state.table("user_vips"), "uid", user.get("uid").getAsString());
    }

    /** The title of section sid in the course catalog (data of the course area), or "". */
    private static String sectionTitle(Call c, String sid) {
        for (JsonObject chapter : c.state.table("catalog")) {
            JsonObject section = State.find(State.list(chapter.getAsJsonArray("child")), "zy_video_section_id", sid);
            if (section != null) {
                return section.get("title").getAsString();
            }
        }
        return "";
    }

    /** How many records of the table have field equal to the user's uid. */
    static int count(Call c, String table, String field, JsonObject user) {
        int count = 0;
        for (JsonObject record : c.state.table(table)) {
            if (record.get(field).equals(user.get("uid")) && (!record.has("pid") || record.get("pid").getAsInt() == 0)) {
                count++;
            }
        }
        return count;
    }
}
