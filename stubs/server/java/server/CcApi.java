package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the server stand-in: the CC classroom (com.bokecc.sskt). Its HTTP API (api.classroom.example
 * /api/..., /own/api/room/update, /servlet/docs, view.service.example /api/view/info) answers
 * {"result":"OK"|"FAIL",...}; its chat and signalling socket is a socket.io 1.x endpoint (engine.io 3,
 * long polling) at /socket.io/, one namespace per room ("/" + roomid). Rooms are the seed's
 * "cc_rooms"; sessions ("cc_sessions"), chat ("cc_chats") and roll-call answers ("cc_rollcalls")
 * are kept in the state.
 */
public class CcApi {

    static final String[] ROLES = {"presenter", "talker", "audience"};

    // ---------------------------------------------------------------- HTTP

    static JsonObject http(String path, Call c) {
        State s = c.state;
        switch (path) {
            case "/api/room/auth":
                return auth(c);
            case "/api/room/join":
                return join(c);
            case "/api/room/room_desc": {
                JsonObject room = room(s, c.p("roomid"));
                if (room == null) return fail("房间不存在");
                JsonObject data = new JsonObject();
                data.addProperty("name", room.get("name").getAsString());
                data.addProperty("desc", room.get("desc").getAsString());
                return ok(data);
            }
            case "/api/live/start":
            case "/api/live/stop": {
                JsonObject session = presenter(c, c.p("roomid"));
                if (session == null) return fail("没有权限");
                JsonObject room = room(s, c.p("roomid"));
                boolean start = path.endsWith("start");
                room.addProperty("live_status", start ? 1 : 0);
                if (!start) {
                    for (JsonObject u : users(room)) u.addProperty("status", 0);
                    room.remove("pageChange");
                }
                Rooms.broadcast(room.get("roomid").getAsString(), start ? "publish_stream" : "end_stream", "{}", null);
                return ok(null);
            }
            case "/api/user/speak/request":
                return speak(c, 1, "直播未开始");
            case "/api/user/speak/cancel":
            case "/api/user/speak/down":
                return speak(c, 0, null);
            case "/api/user/speak/result":
                return speak(c, "1".equals(c.p("published")) ? 3 : 0, null);
            case "/api/user/speak/certain":
            case "/api/user/speak/invite":
            case "/api/user/speak/accept": {
                String talker = path.endsWith("accept") ? c.p("userid") : c.p("talker");
                JsonObject user = onlineUser(s, c.p("roomid"), talker);
                if (user == null) return fail("用户不在课堂");
                user.addProperty("status", path.endsWith("certain") || path.endsWith("accept") ? 2 : 4);
                Rooms.speakContext(room(s, c.p("roomid")));
                return ok(null);
            }
            case "/api/live/release":
            case "/api/live/remove": {
                JsonObject room = room(s, c.p("roomid"));
                if (room == null) return fail("房间不存在");
                String text = path.endsWith("release") ? c.p("announcement") : "";
                room.addProperty("announcement", text);
                JsonObject a = new JsonObject();
                a.addProperty("action", path.endsWith("release") ? "release" : "remove");
                a.addProperty("announcement", text);
                Rooms.broadcast(c.p("roomid"), "announcement", a.toString(), null);
                return ok(null);
            }
            case "/own/api/room/update": {
                if (presenter(c, c.p("live_roomid")) == null) return fail("没有权限");
                JsonObject room = room(s, c.p("live_roomid"));
                String[][] keys = {{"video_mode", "video_mode"}, {"classtype", "class_type"}, {"talker_bitrate", "talker_bitrate"},
                        {"publisher_bitrate", "publisher_bitrate"}, {"templatetype", "template"}, {"is_follow", "is_follow"},
                        {"name", "name"}, {"desc", "desc"}, {"allow_chat", "allow_chat"}, {"allow_audio", "allow_audio"}};
                JsonArray changed = new JsonArray();
                for (String[] k : keys) {
                    if (c.params.containsKey(k[0])) {
                        changed.add(k[0]);
                        String v = c.p(k[0]);
                        if (v.equals("true") || v.equals("false")) room.addProperty(k[1], Boolean.parseBoolean(v));
                        else if (v.matches("-?\\d+")) room.addProperty(k[1], Integer.parseInt(v));
                        else room.addProperty(k[1], v);
                    }
                }
                JsonObject settings = new JsonObject();
                for (String[] k : keys) {
                    if (!k[0].equals("name") && !k[0].equals("desc")) settings.add(k[0], room.get(k[1]));
                }
                settings.add("max_streams", room.get("max_streams"));
                JsonObject change = new JsonObject();
                change.add("changed", changed);
                change.add("settings", settings);
                Rooms.broadcast(c.p("live_roomid"), "switch_settings", change.toString(), null);
                return ok(null);
            }
            case "/api/oss/token": {
                if (session(s, c.p("userid"), c.p("roomid")) == null) return fail("未登录");
                JsonObject data = new JsonObject();
                for (String k : new String[]{"accessid", "callback", "dir", "expire", "host", "policy", "signature"}) {
                    data.addProperty(k, k.equals("host") ? "https://api.classroom.example/img/chat" : k.equals("dir") ? "chatimg/" : k.equals("expire") ? "3600" : "stand-in");
                }
                return ok(data);
            }
            case "/servlet/docs": {
                JsonObject room = room(s, c.p("roomid"));
                if (room == null) return fail("房间不存在");
                JsonObject answer = ok(null);
                answer.addProperty("picDomain", "https://api.classroom.example/img");
                JsonArray docs = new JsonArray();
                for (JsonElement d : room.getAsJsonArray("docs")) {
                    JsonObject doc = d.getAsJsonObject().deepCopy();
                    doc.addProperty("roomId", room.get("roomid").getAsString());
                    docs.add(doc);
                }
                answer.add("docs", docs);
                answer.add("undoneDocs", new JsonArray());
                return answer;
            }
            case "/servlet/doc": {
                JsonObject room = room(s, c.p("roomid"));
                JsonObject doc = room == null ? null : State.find(State.list(room.getAsJsonArray("docs")), "id", c.p("docid"));
                if (doc == null) return fail("文档不存在");
                JsonObject answer = ok(null);
                answer.addProperty("picDomain", "https://api.classroom.example/img");
                doc = doc.deepCopy();
                doc.addProperty("roomId", room.get("roomid").getAsString());
                answer.add("doc", doc);
                return answer;
            }
            case "/servlet/delete": {
                JsonObject room = room(s, c.p("roomid"));
                JsonObject doc = room == null ? null : State.find(State.list(room.getAsJsonArray("docs")), "id", c.p("docid"));
                if (doc == null) return fail("文档不存在");
                room.getAsJsonArray("docs").remove(doc);
                return ok(null);
            }
            case "/api/view/info": {
                JsonObject answer = new JsonObject();
                JsonObject room = room(s, c.p("roomid"));
                answer.addProperty("success", room != null);
                answer.addProperty("msg", room == null ? "房间不存在" : "");
                if (room != null) {
                    JsonObject meta = new JsonObject();
                    JsonArray pages = new JsonArray();
                    if (room.has("pageChange")) {
                        JsonObject now = room.getAsJsonObject("pageChange"), page = new JsonObject();
                        page.add("encryptDocId", now.get("docid"));
                        page.add("pageNum", now.get("page"));
                        page.add("url", now.get("url"));
                        pages.add(page);
                    }
                    meta.add("pageChange", pages);
                    meta.add("draw", new JsonArray());
                    JsonObject datas = new JsonObject();
                    datas.add("meta", meta);
                    answer.add("datas", datas);
                }
                return answer;
            }
            default:
                return fail("stand-in: unknown path " + path);
        }
    }

    /** Checks room, role and password, and opens a session. */
    static JsonObject auth(Call c) {
        State s = c.state;
        JsonObject room = room(s, c.p("roomid"));
        if (room == null) return fail("房间不存在");
        int role = c.num("role", -1);
        if (role < 0 || role > 2) return fail("角色错误");
        String pwd = role == 0 ? room.get("presenter_password").getAsString() : role == 1 ? room.get("talker_password").getAsString() : "";
        if (!pwd.isEmpty() && !pwd.equals(c.p("password"))) return fail("密码错误");
        if (c.p("name").isEmpty()) return fail("请输入昵称");
        JsonObject session = new JsonObject();
        session.addProperty("sessionid", UUID.randomUUID().toString().replace("-", ""));
        session.addProperty("roomid", room.get("roomid").getAsString());
        session.addProperty("userid", c.p("userid") + "_" + ROLES[role] + "_" + c.p("name").hashCode());
        session.addProperty("role", ROLES[role]);
        session.addProperty("name", c.p("name"));
        s.table("cc_sessions").add(session);
        JsonObject data = new JsonObject();
        data.addProperty("sessionid", session.get("sessionid").getAsString());
        return ok(data);
    }

    static JsonObject join(Call c) {
        State s = c.state;
        JsonObject session = State.find(s.table("cc_sessions"), "sessionid", c.p("sessionid"));
        if (session == null) return fail("会话已失效");
        JsonObject room = room(s, session.get("roomid").getAsString());
        JsonObject data = new JsonObject();
        JsonArray chat = new JsonArray();
        chat.add("https://api.classroom.example");
        data.add("chart_server", chat);
        JsonArray doc = new JsonArray();
        doc.add("https://api.classroom.example/");
        data.add("doc_server", doc);
        data.addProperty("rtspurl", "");
        data.addProperty("allow_audio", room.get("allow_audio").getAsBoolean());
        JsonObject live = new JsonObject();
        live.addProperty("atlas_token", "atlas-" + session.get("sessionid").getAsString());
        live.addProperty("status", room.get("live_status").getAsInt());
        data.add("live", live);
        JsonObject user = new JsonObject();
        user.addProperty("name", session.get("name").getAsString());
        user.addProperty("id", session.get("userid").getAsString());
        user.addProperty("role", session.get("role").getAsString());
        user.addProperty("sessionid", session.get("sessionid").getAsString());
        user.addProperty("roomid", room.get("roomid").getAsString());
        data.add("user", user);
        for (String k : new String[]{"talker_bitrate", "publisher_bitrate", "name", "desc", "video_mode", "max_streams", "max_users", "is_follow", "allow_chat", "class_type", "template"}) {
            data.add(k, room.get(k));
        }
        return ok(data);
    }

    /** A talker's mic state (0 idle, 1 asking, 3 on the mic); asking needs a live class. */
    static JsonObject speak(Call c, int status, String notLive) {
        JsonObject room = room(c.state, c.p("roomid"));
        JsonObject user = onlineUser(c.state, c.p("roomid"), c.p("userid"));
        if (room == null || user == null) return fail("用户不在课堂");
        if (notLive != null && room.get("live_status").getAsInt() != 1) return fail(notLive);
        user.addProperty("status", status);
        if (status == 1) user.addProperty("requestTime", String.valueOf(System.currentTimeMillis()));
        if (status == 3) {
            user.addProperty("publishTime", String.valueOf(System.currentTimeMillis()));
            user.addProperty("streamId", c.p("streamid"));
        }
        Rooms.speakContext(room);
        return ok(null);
    }

    static JsonObject room(State s, String roomid) {
        return State.find(s.table("cc_rooms"), "roomid", roomid);
    }

    static JsonObject session(State s, String userid, String roomid) {
        for (JsonObject session : s.table("cc_sessions")) {
            if (session.get("userid").getAsString().equals(userid) && session.get("roomid").getAsString().equals(roomid)) return session;
        }
        return null;
    }

    /**
     * The presenter's session behind the call: its userid or loginid is a presenter's session, or
     * its userid is the room's account and a presenter is in the room; else null.
     */
    static JsonObject presenter(Call c, String roomid) {
        for (String id : new String[]{c.p("userid"), c.p("loginid")}) {
            JsonObject session = session(c.state, id, roomid);
            if (session != null && session.get("role").getAsString().equals("presenter")) return session;
        }
        JsonObject room = room(c.state, roomid);
        if (room != null && room.get("userid").getAsString().equals(c.p("userid"))) {
            for (JsonObject u : users(room)) {
                if (u.get("role").getAsString().equals("presenter")) return session(c.state, u.get("id").getAsString(), roomid);
            }
        }
        return null;
    }

    static List<JsonObject> users(JsonObject room) {
        if (!room.has("online")) room.add("online", new JsonArray());
        return State.list(room.getAsJsonArray("online"));
    }

    static JsonObject onlineUser(State s, String roomid, String userid) {
        JsonObject room = room(s, roomid);
        return room == null ? null : State.find(users(room), "id", userid);
    }

    static JsonObject ok(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", "OK");
        if (data != null) answer.add("data", data);
        return answer;
    }

    static JsonObject fail(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", "FAIL");
        answer.addProperty("errorMsg", msg);
        return answer;
    }

    // ---------------------------------------------------------------- socket.io (engine.io 3, polling)

    /** One client connection: its room, user and the packets waiting for its next poll. */
    static class Conn {
        final String sid = UUID.randomUUID().toString().replace("-", "");
        final LinkedList<String> out = new LinkedList<String>();
        State state;
        String nsp;
        String roomid;
        JsonObject session;
        boolean closed;
    }

    static final Map<String, Conn> CONNS = new HashMap<String, Conn>();

    static void socketIo(HttpExchange exchange, State state) throws IOException {
        try {
            Map<String, String> q = new Call(state, exchange.getRequestURI().getRawQuery(), null, new byte[0]).params;
            String sid = q.get("sid");
            if (sid == null) {
                Conn conn = new Conn();
                conn.state = state;
                synchronized (state) {
                    conn.session = State.find(state.table("cc_sessions"), "sessionid", q.containsKey("sessionid") ? q.get("sessionid") : "");
                }
                synchronized (CONNS) {
                    CONNS.put(conn.sid, conn);
                }
                send(exchange, payload("0{\"sid\":\"" + conn.sid + "\",\"upgrades\":[],\"pingInterval\":25000,\"pingTimeout\":60000}"));
                return;
            }
            Conn conn;
            synchronized (CONNS) {
                conn = CONNS.get(sid);
            }
            if (conn == null || conn.closed) {
                exchange.sendResponseHeaders(400, -1);
                return;
            }
            if ("POST".equals(exchange.getRequestMethod())) {
                byte[] body = StandInServer.readAll(exchange.getRequestBody());
                for (String packet : body.length > 0 && body[0] <= 1 ? decodeBinary(body) : decode(new String(body, StandardCharsets.UTF_8))) {
                    receive(conn, packet);
                }
                send(exchange, "ok");
            } else {
                StringBuilder sb = new StringBuilder();
                synchronized (conn) {
                    long end = System.currentTimeMillis() + 1000;
                    while (conn.out.isEmpty() && !conn.closed && System.currentTimeMillis() < end) {
                        conn.wait(Math.max(1, end - System.currentTimeMillis()));
                    }
                    if (conn.out.isEmpty()) conn.out.add("6");
                    while (!conn.out.isEmpty()) sb.append(payload(conn.out.removeFirst()));
                }
                send(exchange, sb.toString());
            }
        } catch (InterruptedException e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    static void push(Conn conn, String packet) {
        synchronized (conn) {
            conn.out.add(packet);
            conn.notifyAll();
        }
    }

    /** Emits event (its data a JSON text) on the room's namespace. */
    static void emit(Conn conn, String event, String data) {
        JsonArray args = new JsonArray();
        args.add(event);
        if (data != null) args.add(data);
        push(conn, "42" + conn.nsp + "," + args);
    }

    static void receive(Conn conn, String packet) {
        if (packet.equals("2")) {
            push(conn, "3");
        } else if (packet.equals("1")) {
            leave(conn);
        } else if (packet.startsWith("40")) {
            conn.nsp = packet.substring(2).split("\\?")[0];
            if (conn.nsp.isEmpty()) conn.nsp = "/";
            push(conn, "40" + (conn.nsp.equals("/") ? "" : conn.nsp));
            enter(conn);
        } else if (packet.startsWith("41")) {
            // In socket.io a "41" packet disconnects only that one namespace and leaves the
            // engine.io connection open. Here leave() closes the whole connection and drops it
            // from CONNS, so later polls on the same sid get a 400.
            leave(conn);
        } else if (packet.startsWith("42")) {
            String rest = packet.substring(2);
            if (rest.startsWith("/")) rest = rest.substring(rest.indexOf(',') + 1);
            int i = 0;
            while (i < rest.length() && Character.isDigit(rest.charAt(i))) i++;
            String ackId = rest.substring(0, i);
            JsonArray args = JsonParser.parseString(rest.substring(i)).getAsJsonArray();
            String event = args.get(0).getAsString();
            String data = args.size() > 1 ? (args.get(1).isJsonPrimitive() ? args.get(1).getAsString() : args.get(1).toString()) : null;
            synchronized (conn.state) {
                Rooms.event(conn, event, data);
            }
            if (!ackId.isEmpty()) push(conn, "43" + (conn.nsp.equals("/") ? "" : conn.nsp + ",") + ackId + "[]");
        }
    }

    static void enter(Conn conn) {
        synchronized (conn.state) {
            if (conn.session == null) {
                emit(conn, "kick_out", "{\"reason\":\"session\"}");
                return;
            }
            conn.roomid = conn.session.get("roomid").getAsString();
            JsonObject room = room(conn.state, conn.roomid);
            List<JsonObject> users = users(room);
            JsonObject user = State.find(users, "id", conn.session.get("userid").getAsString());
            if (user == null) {
                user = new JsonObject();
                user.addProperty("id", conn.session.get("userid").getAsString());
                user.addProperty("name", conn.session.get("name").getAsString());
                user.addProperty("role", conn.session.get("role").getAsString());
                user.addProperty("ip", "127.0.0.1");
                user.addProperty("platform", "2");
                user.addProperty("status", 0);
                user.addProperty("requestTime", "");
                user.addProperty("publishTime", "");
                user.addProperty("streamId", "");
                room.getAsJsonArray("online").add(user);
            }
            user.addProperty("socketId", conn.sid);
            Rooms.roomContext(room);
        }
    }

    static void leave(Conn conn) {
        conn.closed = true;
        synchronized (CONNS) {
            CONNS.remove(conn.sid);
        }
        synchronized (conn) {
            conn.notifyAll();
        }
        if (conn.roomid == null) return;
        synchronized (conn.state) {
            JsonObject room = room(conn.state, conn.roomid);
            JsonObject user = State.find(users(room), "id", conn.session.get("userid").getAsString());
            if (user != null && conn.sid.equals(user.get("socketId").getAsString())) {
                room.getAsJsonArray("online").remove(user);
                Rooms.roomContext(room);
            }
        }
    }

    /** What the room's socket does with the events its users send. */
    static class Rooms {

        static List<Conn> conns(String roomid) {
            List<Conn> list = new ArrayList<Conn>();
            synchronized (CONNS) {
                for (Conn c : CONNS.values()) {
                    if (roomid.equals(c.roomid) && !c.closed) list.add(c);
                }
            }
            return list;
        }

        /** Emits to the room's users, all but except. */
        static void broadcast(String roomid, String event, String data, Conn except) {
            for (Conn c : conns(roomid)) {
                if (c != except) emit(c, event, data);
            }
        }

        static JsonObject context(JsonObject room) {
            JsonObject ctx = new JsonObject();
            ctx.addProperty("roomId", room.get("roomid").getAsString());
            ctx.addProperty("userCount", users(room).size());
            ctx.addProperty("time", System.nanoTime());
            ctx.add("onlineUsers", room.getAsJsonArray("online").deepCopy());
            JsonObject settings = new JsonObject();
            for (JsonObject u : users(room)) {
                JsonObject set = new JsonObject();
                set.addProperty("allow_chat", !u.has("allow_chat") || u.get("allow_chat").getAsBoolean());
                set.addProperty("allow_video", !u.has("allow_video") || u.get("allow_video").getAsBoolean());
                set.addProperty("allow_audio", !u.has("allow_audio") || u.get("allow_audio").getAsBoolean());
                settings.add(u.get("id").getAsString(), set);
            }
            ctx.add("userSettings", settings);
            return ctx;
        }

        static void roomContext(JsonObject room) {
            broadcast(room.get("roomid").getAsString(), "room_context", context(room).toString(), null);
        }

        static void speakContext(JsonObject room) {
            broadcast(room.get("roomid").getAsString(), "speak_context", context(room).toString(), null);
        }

        static void event(Conn conn, String event, String data) {
            if (conn.roomid == null) return;
            JsonObject room = room(conn.state, conn.roomid);
            JsonObject me = State.find(users(room), "id", conn.session.get("userid").getAsString());
            if (me == null) return;
            String role = me.get("role").getAsString();
            JsonObject json = data != null && data.startsWith("{") ? JsonParser.parseString(data).getAsJsonObject() : new JsonObject();
            switch (event) {
                case "chat_message": {
                    if (!room.get("allow_chat").getAsBoolean() && !role.equals("presenter")) return;
                    JsonObject msg = new JsonObject();
                    msg.addProperty("userid", me.get("id").getAsString());
                    msg.addProperty("username", me.get("name").getAsString());
                    msg.addProperty("userrole", role);
                    msg.addProperty("useravatar", "");
                    msg.addProperty("msg", data);
                    msg.addProperty("time", new java.text.SimpleDateFormat("HH:mm:ss").format(new java.util.Date()));
                    JsonObject kept = msg.deepCopy();
                    kept.addProperty("roomid", conn.roomid);
                    conn.state.table("cc_chats").add(kept);
                    broadcast(conn.roomid, "chat_message", msg.toString(), null);
                    break;
                }
                case "page_change":
                    if (!role.equals("presenter")) return;
                    room.add("pageChange", json.get("value"));
                    broadcast(conn.roomid, "page_change", data, conn);
                    break;
                case "start_rollcall": {
                    if (!role.equals("presenter")) return;
                    room.addProperty("rollcall", json.get("rollcallId").getAsString());
                    JsonObject list = new JsonObject();
                    list.addProperty("allowRollcall", true);
                    list.add("userList", room.getAsJsonArray("online").deepCopy());
                    emit(conn, "rollcall_list", list.toString());
                    broadcast(conn.roomid, "start_rollcall", data, conn);
                    break;
                }
                case "answer_rollcall": {
                    if (!room.has("rollcall")) return;
                    JsonObject answer = new JsonObject();
                    answer.addProperty("roomid", conn.roomid);
                    answer.addProperty("rollcallId", room.get("rollcall").getAsString());
                    answer.addProperty("userId", me.get("id").getAsString());
                    answer.addProperty("userName", me.get("name").getAsString());
                    conn.state.table("cc_rollcalls").add(answer);
                    for (Conn c : conns(conn.roomid)) {
                        JsonObject u = State.find(users(room), "socketId", c.sid);
                        if (u != null && u.get("role").getAsString().equals("presenter")) emit(c, "answer_rollcall", answer.toString());
                    }
                    break;
                }
                case "room_user_count": {
                    int talkers = 0, audience = 0;
                    for (JsonObject u : users(room)) {
                        if (u.get("role").getAsString().equals("audience")) audience++;
                        else talkers++;
                    }
                    emit(conn, "room_user_count", "{\"class_user_count\":" + talkers + ",\"live_user_count\":" + audience + "}");
                    break;
                }
                case "switch_user_settings": {
                    if (!role.equals("presenter") && !json.has("userId")) return;
                    JsonObject target = State.find(users(room), "id", json.has("userId") ? json.get("userId").getAsString() : "");
                    if (target == null || !json.has("changed")) return;
                    target.addProperty(json.get("changed").getAsString(), Boolean.parseBoolean(json.get("value").getAsString()));
                    JsonObject change = new JsonObject();
                    change.addProperty("changed", json.get("changed").getAsString());
                    change.addProperty("userId", target.get("id").getAsString());
                    change.add("settings", context(room).getAsJsonObject("userSettings").get(target.get("id").getAsString()));
                    broadcast(conn.roomid, "switch_user_settings", change.toString(), null);
                    break;
                }
                case "kick_out": {
                    if (!role.equals("presenter")) return;
                    JsonObject target = State.find(users(room), "id", json.get("userId").getAsString());
                    if (target != null) {
                        room.getAsJsonArray("online").remove(target);
                        for (Conn c : conns(conn.roomid)) {
                            if (c.sid.equals(target.get("socketId").getAsString())) emit(c, "kick_out", data);
                        }
                        roomContext(room);
                    }
                    break;
                }
                default:
                    broadcast(conn.roomid, event, data, conn);
            }
        }
    }

    // ---------------------------------------------------------------- engine.io text payloads

    /** A text payload: the client reads each packet as UTF-8 bytes carried one per char. */
    static String payload(String packet) {
        String bytes = new String(packet.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
        return bytes.length() + ":" + bytes;
    }

    static List<String> decode(String body) {
        List<String> packets = new ArrayList<String>();
        int i = 0;
        while (i < body.length()) {
            int colon = body.indexOf(':', i);
            if (colon < 0) break;
            int n = Integer.parseInt(body.substring(i, colon));
            packets.add(body.substring(colon + 1, colon + 1 + n));
            i = colon + 1 + n;
        }
        return packets;
    }

    /** A binary payload: per packet a type byte (0 text), the length's digits as bytes, 255, then the packet's UTF-8 bytes. */
    static List<String> decodeBinary(byte[] body) {
        List<String> packets = new ArrayList<String>();
        int i = 0;
        while (i < body.length) {
            boolean text = body[i++] == 0;
            int n = 0;
            while (i < body.length && (body[i] & 0xff) != 255) n = n * 10 + body[i++];
            i++;
            // Only type-0 (text) packets are kept; a packet whose type byte is 1 is skipped. An
            // engine.io server would instead deliver it to the application as a binary message.
            if (text) packets.add(new String(body, i, Math.min(n, body.length - i), StandardCharsets.UTF_8));
            i += n;
        }
        return packets;
    }

    static void send(HttpExchange exchange, String body) throws IOException {
        exchange.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
        StandInServer.send(exchange, "text/plain; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }
}
