package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Part of the server stand-in: one recorded course (CoursesDetailsActivity and its tabs): details,
 * catalog, learning records, collect, reviews, notes and their comments. Seed data in
 * data/course.json: catalog (chapters by vid), bought {uid, vid}, collections {uid, sctype,
 * source_id}, learn_records, reviews {kztype, kzid}, notes (pid 0 = a note, else a comment on note pid).
 */
public class CourseApi {

    /** CoursesDetailsActivity: the seconds a viewer who has not bought may watch; data is the number. */
    public static JsonObject Video_getFreeTime(Call c) {
        return Call.ok(0, c.state.seed.get("free_play_seconds"));
    }

    /** DetailsFragment (getJSONObject, code 0): the course with the user's collect and buy state. */
    public static JsonObject Video_videoInfo(Call c) {
        JsonObject course = State.find(c.state.courses, "id", c.p("id"));
        if (course == null) {
            return Call.fail(0, "课程不存在");
        }
        JsonObject user = c.user();
        int id = course.get("id").getAsInt();
        JsonObject info = course.deepCopy();
        info.remove("sections");
        info.addProperty("section_count", sections(c, id).size());
        info.addProperty("iscollect", user != null && collection(c, user, "2", id) != null ? 1 : 0);
        info.addProperty("isBuy", user != null && bought(c, user, id) ? 1 : 0);
        int count = 0, good = 0;
        for (JsonObject review : c.state.table("reviews")) {
            if (review.get("kztype").getAsInt() == 1 && review.get("kzid").getAsInt() == id) {
                count++;
                good += review.get("star").getAsInt() >= 4 ? 1 : 0;
            }
        }
        info.addProperty("reviewCount", count);
        info.addProperty("video_score_rate", (count == 0 ? 100 : good * 100 / count) + "%");
        info.addProperty("is_play_all", 0);
        JsonArray recommend = new JsonArray();
        for (JsonObject other : c.state.courses) {
            if (other != course && other.get("type").getAsString().equals("1") && recommend.size() < 3) {
                recommend.add(other);
            }
        }
        info.add("recommend_list", recommend);
        return Call.ok(0, info);
    }

    /** DetailsFragment lecturer card (code 0): one lecturer by teacher_id. */
    public static JsonObject Teacher_getTeacher(Call c) {
        JsonObject lecturer = State.find(c.state.lecturers, "id", c.p("teacher_id"));
        return lecturer == null ? Call.fail(0, "讲师不存在") : Call.ok(0, lecturer);
    }

    /** CoursesSectionFragment (code 1): the chapters of course id, each with its sections (child). */
    public static JsonObject Video_getCatalog(Call c) {
        return Call.ok(1, State.array(State.where(c.state.table("catalog"), "vid", c.p("id"))));
    }

    /** A section was watched: vid, sid, time (seconds); needs a login. */
    public static JsonObject User_addRecord(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return fail(Call.NOT_LOGGED_IN);
        }
        JsonObject record = new JsonObject();
        record.add("uid", user.get("uid"));
        record.addProperty("vid", c.num("vid", 0));
        record.addProperty("sid", c.num("sid", 0));
        record.addProperty("time", c.num("time", 0));
        record.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000));
        record.addProperty("id", State.nextId(c.state.table("learn_records"), "id"));
        c.state.table("learn_records").add(record);
        return Call.ok(0, record);
    }

    /**
     * Collect (type 1) or uncollect (type 0) source_id of kind sctype (2 course, 7 offline class); code 0
     * with data (OffLineDetailsActivity reads it through getJSON_0, where an answer without data fails).
     */
    public static JsonObject Video_collect(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return fail(Call.NOT_LOGGED_IN);
        }
        int id = c.num("source_id", 0);
        JsonObject old = collection(c, user, c.p("sctype"), id);
        List<JsonObject> collections = c.state.table("collections");
        if (c.p("type").equals("1") && old == null) {
            JsonObject collect = new JsonObject();
            collect.add("uid", user.get("uid"));
            collect.addProperty("sctype", c.num("sctype", 0));
            collect.addProperty("source_id", id);
            collect.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000));
            collections.add(collect);
        } else if (c.p("type").equals("0")) {
            collections.remove(old);
        }
        JsonObject state = new JsonObject();
        state.addProperty("sctype", c.num("sctype", 0));
        state.addProperty("source_id", id);
        state.addProperty("type", c.num("type", 0));
        return Call.answer(0, c.p("type").equals("1") ? "收藏成功" : "取消收藏成功", state);
    }

    /**
     * Video render: kztype (1 course, 3 offline class), kzid; type 2 the reviews (CommentFragment,
     * code 0), type 3 the notes, public ones and the user's own (NoteActivity, code 0). Newest first.
     */
    public static JsonObject Video_render(Call c) {
        JsonObject user = c.user();
        boolean notes = c.p("type").equals("3");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject item : c.state.table(notes ? "notes" : "reviews")) {
            boolean shown = !notes || (item.get("pid").getAsInt() == 0
                    && (item.get("is_open").getAsInt() == 1 || (user != null && item.get("uid").equals(user.get("uid")))));
            if (shown && item.get("kztype").getAsString().equals(c.p("kztype")) && item.get("kzid").getAsString().equals(c.p("kzid"))) {
                found.add(item);
            }
        }
        Collections.reverse(found);
        return Call.list(0, State.array(found));
    }

    /**
     * CreateCommentActivity: a review of kzid (kztype 1 course, code 1; 3 offline class, code 0)
     * with its ratings.
     */
    public static JsonObject Video_addReview(Call c) {
        int okCode = c.p("kztype").equals("3") ? 0 : 1;
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(okCode, Call.NOT_LOGGED_IN);
        }
        if (c.p("content").isEmpty()) {
            return Call.fail(okCode, "请输入点评内容");
        }
        int score = c.num("score", 0);
        if (score < 1 || score > 5) {
            return Call.fail(okCode, "请评分");
        }
        JsonObject review = item(c, user, "reviews");
        review.addProperty("kztype", c.num("kztype", 1));
        review.addProperty("kzid", c.num("kzid", 0));
        review.addProperty("star", score);
        for (String rating : new String[]{"skill", "attitude", "professional"}) {
            review.addProperty(rating, c.num(rating, 1));
        }
        review.addProperty("review_description", c.p("content"));
        c.state.table("reviews").add(review);
        return Call.ok(okCode, review);
    }

    /**
     * A note (title, content, kztype, kzid, is_open; NoteActivity) or, with pid, a comment on note pid
     * (content; NoteCommentActivity). Code 0 with the new id; a failure carries msg and message.
     */
    public static JsonObject Video_addNote(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return fail(Call.NOT_LOGGED_IN);
        }
        int pid = c.num("pid", 0);
        JsonObject parent = null;
        if (pid != 0) {
            parent = State.find(c.state.table("notes"), "id", String.valueOf(pid));
            if (parent == null) {
                return fail("笔记不存在");
            }
        } else if (c.p("title").isEmpty()) {
            return fail("请输入笔记标题");
        }
        if (c.p("content").isEmpty()) {
            return fail("请输入笔记内容");
        }
        JsonObject note = item(c, user, "notes");
        note.addProperty("pid", pid);
        note.addProperty("kztype", c.num("kztype", 1));
        note.addProperty("kzid", c.num("kzid", 0));
        note.addProperty("note_title", c.p("title"));
        note.addProperty("note_description", c.p("content"));
        note.addProperty("is_open", pid != 0 ? 1 : c.num("is_open", 0));
        note.addProperty("note_help_count", 0);
        note.addProperty("note_comment_count", 0);
        note.add("agreed", new JsonArray());
        c.state.table("notes").add(note);
        if (parent != null) {
            parent.addProperty("note_comment_count", parent.get("note_comment_count").getAsInt() + 1);
        }
        return Call.ok(0, note.get("id"));
    }

    /** NoteCommentActivity (code 0): the comments on note pid, oldest first. */
    public static JsonObject Video_noteDetail(Call c) {
        JsonArray comments = new JsonArray();
        for (JsonObject note : c.state.table("notes")) {
            if (note.get("pid").getAsString().equals(c.p("pid")) && !c.p("pid").equals("0")) {
                comments.add(note);
            }
        }
        return Call.ok(0, comments);
    }

    /** NoteCommentActivity: agree with note rid (type 3), once per user; code 0. */
    public static JsonObject Video_tongwen(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return fail(Call.NOT_LOGGED_IN);
        }
        JsonObject note = State.find(c.state.table("notes"), "id", c.p("rid"));
        if (note == null) {
            return fail("笔记不存在");
        }
        JsonArray agreed = note.getAsJsonArray("agreed");
        if (agreed.contains(user.get("uid"))) {
            return fail("您已经赞过了");
        }
        agreed.add(user.get("uid"));
        note.addProperty("note_help_count", note.get("note_help_count").getAsInt() + 1);
        return Call.answer(0, "成功", null);
    }

    /** The sections of course vid, over its chapters. */
    private static List<JsonElement> sections(Call c, int vid) {
        List<JsonElement> sections = new ArrayList<JsonElement>();
        for (JsonObject chapter : c.state.table("catalog")) {
            if (chapter.get("vid").getAsInt() == vid) {
                for (JsonElement section : chapter.getAsJsonArray("child")) {
                    sections.add(section);
                }
            }
        }
        return sections;
    }

    static JsonObject collection(Call c, JsonObject user, String sctype, int id) {
        for (JsonObject collect : c.state.table("collections")) {
            if (collect.get("uid").equals(user.get("uid")) && collect.get("sctype").getAsString().equals(sctype)
                    && collect.get("source_id").getAsInt() == id) {
                return collect;
            }
        }
        return null;
    }

    /** True when the user bought course vid (table bought: {uid, vid}). */
    static boolean bought(Call c, JsonObject user, int vid) {
        for (JsonObject buy : c.state.table("bought")) {
            if (buy.get("uid").equals(user.get("uid")) && buy.get("vid").getAsInt() == vid) {
                return true;
            }
        }
        return false;
    }

    /** A new record of the table written by the user: the next id, the author and the time. */
    private static JsonObject item(Call c, JsonObject user, String table) {
        JsonObject item = new JsonObject();
        item.addProperty("id", State.nextId(c.state.table(table), "id"));
        item.add("uid", user.get("uid"));
        item.add("uname", user.get("uname"));
        item.add("userface", user.get("avatar"));
        item.addProperty("strtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        return item;
    }

    /** A failure for callers that check code 0 and read message (or msg). */
    private static JsonObject fail(String msg) {
        JsonObject answer = Call.fail(0, msg);
        answer.add("message", new JsonPrimitive(msg));
        return answer;
    }
}
