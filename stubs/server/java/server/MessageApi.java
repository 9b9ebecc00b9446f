package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Part of the server stand-in: the user's messages. Private letters (mod Message) are kept in the
 * table "letters" {id, list_id, from_uid, to_uid, content, ctime[, is_read]}, one list_id per pair of
 * users (OfflineApi's Message_doPost writes new ones); comments received in "comments" {id, uid (the
 * writer), fid (the one commented on), info, to_comment, ctime[, is_read]}; system notices (Home notify)
 * in "notices" {id, uid, title, body, ctime, is_read}; who follows whom (User user_following,
 * user_followers) in "follows" {uid, fid}. Seed in data/messages.json. What a list shows is read then.
 */
public class MessageApi {

    /** Adds to User userContent's data the unread numbers: letters, comments and notices. */
    static void unread(Call c, JsonObject user, JsonObject data) {
        data.addProperty("no_read_message", String.valueOf(unreadOf(c.state.table("letters"), "to_uid", user)));
        data.addProperty("no_read_comment", String.valueOf(unreadOf(c.state.table("comments"), "fid", user)));
        data.addProperty("no_read_notify", String.valueOf(unreadOf(c.state.table("notices"), "uid", user)));
    }

    /** OwnerSystemMsg (code 0): the user's notices, newest first, as they were; then all are read. */
    public static JsonObject Home_notify(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(0, Call.NOT_LOGGED_IN);
        }
        List<JsonObject> notices = of(c.state.table("notices"), "uid", user);
        if (notices.isEmpty()) {
            return Call.fail(0, "暂无任何消息");
        }
        newestFirst(notices);
        JsonArray data = new JsonArray();
        for (JsonObject notice : State.list(c.page(notices, 20))) {
            data.add(notice.deepCopy());
            notice.addProperty("is_read", 1);
        }
        return Call.ok(0, data);
    }

    /** OwnerLetterActivity (getJSONArray, code 0): the user's conversations, the latest letter first. */
    public static JsonObject Message_index(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(0, Call.NOT_LOGGED_IN);
        }
        List<JsonObject> lasts = new ArrayList<JsonObject>();
        for (JsonObject letter : c.state.table("letters")) {
            if (mine(letter, user)) {
                JsonObject last = State.find(lasts, "list_id", letter.get("list_id").getAsString());
                if (last == null || ctime(letter) >= ctime(last)) {
                    lasts.remove(last);
                    lasts.add(letter);
                }
            }
        }
        newestFirst(lasts);
        JsonArray data = new JsonArray();
        for (JsonObject letter : State.list(c.page(lasts, 20))) {
            JsonObject row = new JsonObject();
            row.add("list_id", letter.get("list_id"));
            row.add("ctime", letter.get("ctime"));
            row.addProperty("list_ctime", time(letter));
            JsonObject last = new JsonObject();
            last.addProperty("from_uid", letter.get("from_uid").getAsString());
            last.addProperty("content", letter.get("content").getAsString());
            last.add("user_info", person(c, letter.get("from_uid").getAsString()));
            row.add("last_message", last);
            row.add("to_user_info", person(c, other(letter, user)));
            data.add(row);
        }
        return Call.list(0, data);
    }

    /** OwnerChatMsgFragment (code 0): the letters of the conversation list_id, oldest first; uid is the caller. */
    public static JsonObject Message_loadMessage(Call c) {
        JsonObject user = c.user();
        List<JsonObject> letters = conversation(c, user, c.p("list_id"));
        if (letters.isEmpty()) {
            return Call.fail(0, user == null ? Call.NOT_LOGGED_IN : "暂无私信");
        }
        JsonArray data = new JsonArray();
        for (JsonObject letter : letters) {
            JsonObject row = letter.deepCopy();
            row.addProperty("mtime", time(letter));
            row.add("uid", user.get("uid"));
            row.add("user_info", person(c, letter.get("from_uid").getAsString()));
            data.add(row);
            if (letter.get("to_uid").equals(user.get("uid"))) {
                letter.addProperty("is_read", 1);
            }
        }
        return Call.ok(0, data);
    }

    /** OwnerChatMsgActivity (code 0, data true): a reply (reply_content) in the conversation id, to its other user. */
    public static JsonObject Message_doReply(Call c) {
        JsonObject user = c.user();
        List<JsonObject> letters = conversation(c, user, c.p("id"));
        if (letters.isEmpty()) {
            return Call.fail(0, user == null ? Call.NOT_LOGGED_IN : "私信不存在");
        }
        if (c.p("reply_content").isEmpty()) {
            return Call.fail(0, "请输入私信内容");
        }
        addLetter(c, user, new JsonPrimitive(Integer.parseInt(other(letters.get(0), user))), letters.get(0).get("list_id"), c.p("reply_content"));
        return Call.ok(0, new JsonPrimitive(true));
    }

    /** LetterListAdapter (getJSONBoolean, code 0): deletes the conversations ids (list_ids, comma separated). */
    public static JsonObject Message_doDelete(Call c) {
        JsonObject user = c.user();
        int removed = 0;
        for (String listId : c.p("ids").split(",")) {
            List<JsonObject> letters = conversation(c, user, listId.trim());
            c.state.table("letters").removeAll(letters);
            removed += letters.size();
        }
        return removed == 0 ? Call.fail(0, "删除失败") : Call.ok(0, new JsonPrimitive(true));
    }

    /** OwnerCommentActivity (code 0): the comments on the user's posts, newest first; then they are read. */
    public static JsonObject Message_comment(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(0, Call.NOT_LOGGED_IN);
        }
        List<JsonObject> comments = of(c.state.table("comments"), "fid", user);
        if (comments.isEmpty()) {
            return Call.fail(0, "暂未收到任何评论");
        }
        newestFirst(comments);
        JsonArray data = new JsonArray();
        for (JsonObject comment : State.list(c.page(comments, 20))) {
            JsonObject row = comment.deepCopy();
            row.add("uidinfo", person(c, comment.get("uid").getAsString()));
            row.add("fidinfo", person(c, comment.get("fid").getAsString()));
            data.add(row);
            comment.addProperty("is_read", 1);
        }
        return Call.ok(0, data);
    }

    /** OwnerCommentListAdapter (code 0, data true): deletes the comment id made on the user's posts. */
    public static JsonObject Message_delComsg(Call c) {
        JsonObject user = c.user();
        JsonObject comment = State.find(c.state.table("comments"), "id", c.p("id"));
        if (user == null || comment == null || !comment.get("fid").equals(user.get("uid"))) {
            return Call.fail(0, user == null ? Call.NOT_LOGGED_IN : "评论不存在");
        }
        c.state.table("comments").remove(comment);
        return Call.ok(0, new JsonPrimitive(true));
    }

    /** OwnerAttentionActivity (code 0): whom user_id follows, each with follow_state towards user_id. */
    public static JsonObject User_user_following(Call c) {
        return follows(c, State.find(c.state.users, "uid", c.p("user_id")), "uid", "fid");
    }

    /** OwnerFansActivity (code 0): who follows the user (user_id, else the caller), with follow_state. */
    public static JsonObject User_user_followers(Call c) {
        JsonObject user = c.p("user_id").isEmpty() ? c.user() : State.find(c.state.users, "uid", c.p("user_id"));
        return follows(c, user, "fid", "uid");
    }

    /** The users that the follows records with user under own point to under their field other; empty as code 1. */
    private static JsonObject follows(Call c, JsonObject user, String own, String other) {
        JsonArray data = new JsonArray();
        List<JsonObject> follows = c.state.table("follows");
        for (JsonObject follow : user == null ? new ArrayList<JsonObject>() : of(follows, own, user)) {
            JsonObject row = person(c, follow.get(other).getAsString());
            JsonObject state = new JsonObject();
            state.addProperty("following", following(follows, user, row) ? 1 : 0);
            state.addProperty("follower", following(follows, row, user) ? 1 : 0);
            row.add("follow_state", state);
            data.add(row);
        }
        return data.size() == 0 ? Call.fail(0, "暂无数据") : Call.ok(0, c.page(State.list(data), 20));
    }

    private static boolean following(List<JsonObject> follows, JsonObject from, JsonObject to) {
        for (JsonObject follow : follows) {
            if (follow.get("uid").equals(from.get("uid")) && follow.get("fid").equals(to.get("uid"))) {
                return true;
            }
        }
        return false;
    }

    /** Keeps a new letter from user to the uid to in the conversation listId (Message doPost, doReply); returns it. */
    static JsonObject addLetter(Call c, JsonObject user, JsonElement to, JsonElement listId, String content) {
        List<JsonObject> letters = c.state.table("letters");
        JsonObject letter = new JsonObject();
        letter.addProperty("id", State.nextId(letters, "id"));
        letter.add("list_id", listId);
        letter.add("from_uid", user.get("uid"));
        letter.add("to_uid", to);
        letter.addProperty("content", content);
        letter.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000));
        letters.add(letter);
        return letter;
    }

    /** The letters of the conversation listId, oldest first, when user takes part in it. */
    private static List<JsonObject> conversation(Call c, JsonObject user, String listId) {
        List<JsonObject> letters = new ArrayList<JsonObject>();
        for (JsonObject letter : c.state.table("letters")) {
            if (user != null && letter.get("list_id").getAsString().equals(listId) && mine(letter, user)) {
                letters.add(letter);
            }
        }
        newestFirst(letters);
        Collections.reverse(letters);
        return letters;
    }

    private static boolean mine(JsonObject letter, JsonObject user) {
        return letter.get("from_uid").equals(user.get("uid")) || letter.get("to_uid").equals(user.get("uid"));
    }

    /** The uid of the letter's other user, seen from user. */
    private static String other(JsonObject letter, JsonObject user) {
        return letter.get(letter.get("from_uid").equals(user.get("uid")) ? "to_uid" : "from_uid").getAsString();
    }

    /** The records whose field is the user's uid. */
    private static List<JsonObject> of(List<JsonObject> records, String field, JsonObject user) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject record : records) {
            if (record.get(field).equals(user.get("uid"))) {
                found.add(record);
            }
        }
        return found;
    }

    private static int unreadOf(List<JsonObject> records, String field, JsonObject user) {
        int count = 0;
        for (JsonObject record : of(records, field, user)) {
            count += record.has("is_read") && record.get("is_read").getAsInt() == 1 ? 0 : 1;
        }
        return count;
    }

    /** A user as another one sees him: no token, password or phone. */
    private static JsonObject person(Call c, String uid) {
        JsonObject user = State.find(c.state.users, "uid", uid);
        JsonObject person = new JsonObject();
        person.addProperty("uid", Integer.parseInt(uid));
        person.addProperty("uname", user == null ? "无名氏" : user.get("uname").getAsString());
        String avatar = user == null ? "" : user.get("avatar").getAsString();
        for (String key : Arrays.asList("avatar_small", "avatar_middle", "userface")) {
            person.addProperty(key, avatar);
        }
        person.addProperty("intro", user == null || !user.has("intro") ? "" : user.get("intro").getAsString());
        return person;
    }

    private static long ctime(JsonObject record) {
        return Long.parseLong(record.get("ctime").getAsString());
    }

    private static String time(JsonObject record) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ctime(record) * 1000));
    }

    private static void newestFirst(List<JsonObject> records) {
        Collections.sort(records, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                int order = Long.compare(ctime(b), ctime(a));
                return order != 0 ? order : Integer.compare(b.get("id").getAsInt(), a.get("id").getAsInt());
            }
        });
    }
}
