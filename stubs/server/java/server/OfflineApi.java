package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

/**
 * Part of the server stand-in: an offline class's page (mod Video) and the private letters sent to
 * a class's teacher (mod Message). Seed data in data/offline.json (more offline classes). Letters
 * are kept by MessageApi.addLetter in the table "letters" {id, list_id, from_uid, to_uid, content,
 * ctime}, one list_id per pair of users. An offline class is bought when the user has a paid order
 * of order_type 5 for it (table "orders"); it is collected under sctype 7 (table "collections").
 */
public class OfflineApi {

    /** OffLineDetailsActivity (getJSON_0, code 0): the class id with the user's is_buy and is_collect. */
    public static JsonObject Video_lineClassInfo(Call c) {
        JsonObject course = State.find(c.state.offline, "course_id", c.p("id"));
        return course == null ? Call.fail(0, "课程不存在") : Call.ok(0, withUser(c, course));
    }

    /**
     * ShareCodeNet (type 3 offline class, else course; vid): the address of the page to share, data a
     * text. Its act= takes a page address that itself holds act=view, so the call arrives as Video_view.
     */
    public static JsonObject Video_view(Call c) {
        return Call.ok(0, new JsonPrimitive("http://www.school.example/share/" + (c.p("type").equals("3") ? "offline/" : "course/") + c.p("vid")));
    }

    /** OwnerPrivateLetterDialog (code 0): a letter (content) to the user uid to; needs a login. */
    public static JsonObject Message_doPost(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(0, Call.NOT_LOGGED_IN);
        }
        JsonObject to = State.find(c.state.users, "uid", c.p("to"));
        if (to == null || to == user) {
            return Call.fail(0, "收信人不存在");
        }
        if (c.p("content").isEmpty()) {
            return Call.fail(0, "请输入私信内容");
        }
        List<JsonObject> letters = c.state.table("letters");
        int listId = 0;
        for (JsonObject old : letters) {
            if ((old.get("from_uid").equals(user.get("uid")) && old.get("to_uid").equals(to.get("uid")))
                    || (old.get("from_uid").equals(to.get("uid")) && old.get("to_uid").equals(user.get("uid")))) {
                listId = old.get("list_id").getAsInt();
            }
        }
        JsonPrimitive list = new JsonPrimitive(listId == 0 ? State.nextId(letters, "list_id") : listId);
        return Call.ok(0, MessageApi.addLetter(c, user, to.get("uid"), list, c.p("content")));
    }

    /** The class as the calling user sees it: is_buy, is_collect ("0"/"1") and t_price (the list price). */
    static JsonObject withUser(Call c, JsonObject course) {
        JsonObject user = c.user();
        String id = course.get("course_id").getAsString();
        JsonObject json = course.deepCopy();
        json.addProperty("is_buy", OrderApi.bought(c.state, user, 5, id) ? "1" : "0");
        json.addProperty("is_collect", user != null && CourseApi.collection(c, user, "7", Integer.parseInt(id)) != null ? "1" : "0");
        if (!json.has("t_price")) {
            json.add("t_price", course.get("course_price"));
        }
        return json;
    }
}
