package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Part of the server stand-in: questions and answers (mod Wenda), seeded from data/qa.json:
 * wenda_categories, wenda (questions, "type" = category id), wenda_answers (by "wid"),
 * wenda_son_comments (comments on an answer, by "aid") and course_qa (course questions). Seed
 * times are given as days_ago (State keeps them as ts). Lists answer code 0, the categories code 1.
 */
public class QaApi {

    /** QaClassifyActivity and QaPublish: the question categories, code 1. */
    public static JsonObject Wenda_getCate(Call c) {
        return Call.list(1, c.page(c.state.table("wenda_categories"), 100));
    }

    /** QaActivity: wdtype (0 all), type 1 newest, 2 most read, 3 not yet answered; page, count. */
    public static JsonObject Wenda_getWendaList(Call c) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject question : questions(c, c.num("wdtype", 0))) {
            if (c.num("type", 1) != 3 || answers(c, "wid", question).isEmpty()) {
                found.add(question);
            }
        }
        State.sort(found, c.num("type", 1) == 2 ? "hot" : "new", "ts", "wd_browse_count");
        return Call.list(0, json(c, c.page(found, 10)));
    }

    /** QaHotActivity: the questions of the last seven days in the category wdtype, most read first. */
    public static JsonObject Wenda_sevendayHot(Call c) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject question : questions(c, c.num("wdtype", 0))) {
            if (ts(question) > System.currentTimeMillis() / 1000 - 7 * 86400) {
                found.add(question);
            }
        }
        State.sort(found, "hot", "ts", "wd_browse_count");
        return Call.list(0, json(c, c.page(found, 10)));
    }

    /** QaHonorActivity: users by the number of their answers, most first. */
    public static JsonObject Wenda_wendaCommentDesc(Call c) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject user : c.state.users) {
            JsonObject row = person(c, user.get("uid").getAsInt());
            row.addProperty("uid", user.get("uid").getAsInt());
            row.addProperty("count", answers(c, "uid", user).size());
            if (row.get("count").getAsInt() > 0) {
                rows.add(row);
            }
        }
        State.sort(rows, "hot", "ts", "count");
        return Call.list(0, c.page(rows, 10));
    }

    /** SearchActivity: questions whose title or text holds str. */
    public static JsonObject Wenda_strSearch(Call c) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject question : questions(c, 0)) {
            if (State.matches(question, "wd_title", c.p("str")) || State.matches(question, "wd_description", c.p("str"))) {
                found.add(question);
            }
        }
        State.sort(found, "new", "ts", "wd_browse_count");
        return Call.list(0, json(c, c.page(found, 20)));
    }

    /** QaPublish (login): typeid, content, tags; code 0 and the new question's id. */
    public static JsonObject Wenda_postWenda(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(0, Call.NOT_LOGGED_IN);
        }
        if (State.find(c.state.table("wenda_categories"), "zy_wenda_category_id", c.p("typeid")) == null) {
            return Call.fail(0, "请选择分类");
        }
        if (c.p("content").isEmpty()) {
            return Call.fail(0, "请输入内容");
        }
        List<JsonObject> all = c.state.table("wenda");
        JsonObject question = new JsonObject();
        question.addProperty("id", State.nextId(all, "id"));
        question.addProperty("uid", user.get("uid").getAsInt());
        question.addProperty("type", c.num("typeid", 0));
        question.addProperty("wd_title", c.p("content"));
        question.addProperty("wd_description", c.p("content"));
        question.addProperty("wd_browse_count", 0);
        question.addProperty("wd_help_count", 0);
        question.addProperty("ts", System.currentTimeMillis() / 1000);
        all.add(question);
        return Call.ok(0, question.get("id"));
    }

    /** QaDetailsActivity and HttpAtt: a question (wid), read once more; follow_state of the asker (uid). */
    public static JsonObject Wenda_detail(Call c) {
        JsonObject question = State.find(c.state.table("wenda"), "id", c.p("wid"));
        if (question == null) {
            return Call.fail(0, "问题不存在");
        }
        question.addProperty("wd_browse_count", question.get("wd_browse_count").getAsInt() + 1);
        JsonObject data = json(c, question);
        JsonObject follow = new JsonObject();
        follow.addProperty("following", 0);
        follow.addProperty("follower", 0);
        data.add("follow_state", follow);
        return Call.ok(0, data);
    }

    /** QaDetailsContent: the answers of the question wid, oldest first. */
    public static JsonObject Wenda_wendaComment(Call c) {
        JsonArray rows = new JsonArray();
        for (JsonObject answer : answers(c, "wid", State.find(c.state.table("wenda"), "id", c.p("wid")))) {
            JsonObject row = comment(c, answer);
            row.addProperty("comment_count", sonComments(c, answer).size());
            rows.add(row);
        }
        return Call.list(0, rows);
    }

    /** QaDetailsActivity (login): answers the question wid with content; code 0, data true. */
    public static JsonObject Wenda_doWendaComment(Call c) {
        return add(c, "wenda_answers", "wid", State.find(c.state.table("wenda"), "id", c.p("wid")));
    }

    /** QaSecondDetailsActivity: the comments on the answer id. */
    public static JsonObject Wenda_getSonComment(Call c) {
        JsonArray rows = new JsonArray();
        for (JsonObject son : sonComments(c, State.find(c.state.table("wenda_answers"), "id", c.p("id")))) {
            rows.add(comment(c, son));
        }
        return Call.list(0, rows);
    }

    /** QaSecondDetailsActivity (login): comments on the answer id with content. */
    public static JsonObject Wenda_doSonComment(Call c) {
        return add(c, "wenda_son_comments", "aid", State.find(c.state.table("wenda_answers"), "id", c.p("id")));
    }

    /** OwnerQaActivity "我的问题" (login): the user's questions, newest first. */
    public static JsonObject Wenda_getWenda(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(0, Call.NOT_LOGGED_IN);
        }
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject question : questions(c, 0)) {
            if (State.owns(question, user)) {
                mine.add(question);
            }
        }
        State.sort(mine, "new", "ts", "wd_browse_count");
        return Call.list(0, json(c, c.page(mine, 100)));
    }

    /** OwnerQaActivity "我的回答" (login): the user's answers as rows of their question (id = wid). */
    public static JsonObject Wenda_getAnswer(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(0, Call.NOT_LOGGED_IN);
        }
        List<JsonObject> mine = answers(c, "uid", user);
        State.sort(mine, "new", "ts", "help_count");
        JsonArray rows = new JsonArray();
        for (JsonObject answer : mine) {
            JsonObject row = person(c, answer.get("uid").getAsInt());
            row.addProperty("id", answer.get("wid").getAsInt());
            row.addProperty("uid", answer.get("uid").getAsInt());
            row.addProperty("wd_description", answer.get("description").getAsString());
            row.addProperty("wd_comment_count", sonComments(c, answer).size());
            row.addProperty("ctime", date(ts(answer)));
            rows.add(row);
        }
        return Call.list(0, rows);
    }

    /** QaCourseActivity: the course questions; order 1 newest, 2 most helped, 3 most answered. */
    public static JsonObject Wenda_getWendaByCourse(Call c) {
        List<JsonObject> all = new ArrayList<JsonObject>(c.state.table("course_qa"));
        int order = c.num("order", 1);
        State.sort(all, order == 2 || order == 3 ? "hot" : "new", "ts", order == 2 ? "qst_help_count" : "qst_comment_count");
        JsonArray rows = new JsonArray();
        for (JsonObject question : State.list(c.page(all, 10))) {
            JsonObject row = question.deepCopy();
            row.add("uname", person(c, question.get("uid").getAsInt()).get("uname"));
            row.add("userface", person(c, question.get("uid").getAsInt()).get("userface"));
            row.addProperty("ctime", date(ts(question)));
            rows.add(row);
        }
        return Call.list(0, rows);
    }

    /** Adds an answer (to a question) or a comment (to an answer) as the logged-in user; code 0, data true. */
    private static JsonObject add(Call c, String table, String parentField, JsonObject parent) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(0, Call.NOT_LOGGED_IN);
        }
        if (parent == null) {
            return Call.fail(0, "内容不存在");
        }
        if (c.p("content").isEmpty()) {
            return Call.fail(0, "请输入内容");
        }
        List<JsonObject> all = c.state.table(table);
        JsonObject item = new JsonObject();
        item.addProperty("id", State.nextId(all, "id"));
        item.addProperty(parentField, parent.get("id").getAsInt());
        item.addProperty("uid", user.get("uid").getAsInt());
        item.addProperty("description", c.p("content"));
        item.addProperty("help_count", 0);
        item.addProperty("ts", System.currentTimeMillis() / 1000);
        all.add(item);
        return Call.ok(0, new JsonPrimitive(true));
    }

    /** The questions of the category (0: all). */
    private static List<JsonObject> questions(Call c, int category) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject question : c.state.table("wenda")) {
            if (category == 0 || question.get("type").getAsInt() == category) {
                found.add(question);
            }
        }
        return found;
    }

    /** The answers whose field (wid or uid) is the record's id or uid; none for a missing record. */
    private static List<JsonObject> answers(Call c, String field, JsonObject record) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject answer : c.state.table("wenda_answers")) {
            if (record != null && answer.get(field).getAsInt() == record.get(field.equals("wid") ? "id" : "uid").getAsInt()) {
                found.add(answer);
            }
        }
        return found;
    }

    private static List<JsonObject> sonComments(Call c, JsonObject answer) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject son : c.state.table("wenda_son_comments")) {
            if (answer != null && son.get("aid").getAsInt() == answer.get("id").getAsInt()) {
                found.add(son);
            }
        }
        return found;
    }

    /** A question as QaListAdapter and Qa read it: asker's name and face, time as text, answer count. */
    private static JsonObject json(Call c, JsonObject question) {
        JsonObject row = question.deepCopy();
        JsonObject asker = person(c, question.get("uid").getAsInt());
        row.add("uname", asker.get("uname"));
        row.add("userface", asker.get("userface"));
        row.addProperty("ctime", date(ts(question)));
        row.addProperty("wd_comment_count", answers(c, "wid", question).size());
        return row;
    }

    private static JsonArray json(Call c, JsonArray questions) {
        JsonArray rows = new JsonArray();
        for (int i = 0; i < questions.size(); i++) {
            rows.add(json(c, questions.get(i).getAsJsonObject()));
        }
        return rows;
    }

    /** An answer or comment as NoteCommentListAdapter and startOtherActivity read it (ctime in seconds). */
    private static JsonObject comment(Call c, JsonObject item) {
        JsonObject row = item.deepCopy();
        JsonObject author = person(c, item.get("uid").getAsInt());
        row.add("uname", author.get("uname"));
        row.add("userface", author.get("userface"));
        row.add("userinfo", author);
        row.addProperty("ctime", String.valueOf(ts(item)));
        return row;
    }

    /** {uname, userface} of the user uid. */
    private static JsonObject person(Call c, int uid) {
        JsonObject user = State.find(c.state.users, "uid", String.valueOf(uid));
        JsonObject person = new JsonObject();
        person.addProperty("uname", user == null ? "无名氏" : user.get("uname").getAsString());
        person.addProperty("userface", user == null ? "" : user.get("avatar").getAsString());
        return person;
    }

    /** The record's time in seconds (State turns a seed record's days_ago into ts). */
    private static long ts(JsonObject record) {
        return record.get("ts").getAsLong();
    }

    private static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }
}
