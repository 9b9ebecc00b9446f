package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the server stand-in: the CC live server that the CC live SDK stand-in (stubs/bokecc-live,
 * CcServer) reaches, with success code 0. Seed data in data/cclive.json: cc_rooms (roomid, the CC
 * account userid, pwd, name, desc, announcement, template, replays [{liveid, duration}]) and
 * cc_messages (chat messages and questions sent, {roomid, kind, name, msg}).
 */
public class CcLiveApi {

    /** DWLive / DWLiveReplay login: the room roomid of account userid, with its password; liveid names a replay of it. */
    public static JsonObject CcLive_room(Call c) {
        JsonObject room = State.find(c.state.table("cc_rooms"), "roomid", c.p("roomid"));
        if (room == null || !room.get("userid").getAsString().equals(c.p("userid"))) {
            return Call.fail(0, "直播间不存在");
        }
        if (!room.get("pwd").getAsString().equals(c.p("password"))) {
            return Call.fail(0, "密码错误");
        }
        JsonObject answer = room.deepCopy();
        answer.remove("pwd");
        answer.remove("replays");
        if (!c.p("liveid").isEmpty()) {
            JsonObject replay = null;
            for (JsonElement r : room.getAsJsonArray("replays")) {
                if (r.getAsJsonObject().get("liveid").getAsString().equals(c.p("liveid"))) {
                    replay = r.getAsJsonObject();
                }
            }
            if (replay == null) {
                return Call.fail(0, "回放不存在");
            }
            answer.add("duration", replay.get("duration"));
        }
        return Call.ok(0, answer);
    }

    /** DWLive.sendPublicChatMsg: keeps the message and echoes it to the room. */
    public static JsonObject CcLive_chat(Call c) {
        return message(c, "chat");
    }

    /** DWLive.sendQuestionMsg: keeps the question and echoes it to the room. */
    public static JsonObject CcLive_question(Call c) {
        return message(c, "question");
    }

    private static JsonObject message(Call c, String kind) {
        if (State.find(c.state.table("cc_rooms"), "roomid", c.p("roomid")) == null) {
            return Call.fail(0, "直播间不存在");
        }
        if (c.p("msg").isEmpty()) {
            return Call.fail(0, "内容不能为空");
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("roomid", c.p("roomid"));
        msg.addProperty("kind", kind);
        msg.addProperty("name", c.p("name"));
        msg.addProperty("msg", c.p("msg"));
        c.state.table("cc_messages").add(msg);
        return Call.ok(0, msg);
    }
}
