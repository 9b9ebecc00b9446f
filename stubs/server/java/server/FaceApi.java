package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Part of the server stand-in: face recognition (mod Youtu) and the face scenes (Config).
 * A user's enrolled faces are the table "faces" ({uid, hash}); the status getFaceStatus answers
 * follows their count: 0 no person, 2 a person with one face (more wanted), 1 enrolled.
 * A picture matches a face when the hashes of their bytes are equal. Success is code 1 with data.
 * The seed (data/face.json) enrols teacher with the pictures whose bytes are the texts
 * "teacher face 1" and "teacher face 2".
 */
public class FaceApi {

    /** Net.checkFaceScene: {is_open, open_scene[]} from the switch per scene in face_scenes. */
    public static JsonObject Config_getFaceScene(Call c) {
        JsonArray open = new JsonArray();
        for (JsonObject scene : c.state.table("face_scenes")) {
            if (scene.get("open").getAsInt() == 1) {
                open.add(scene.get("scene"));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_open", open.size() > 0 ? 1 : 0);
        data.add("open_scene", open);
        return Call.ok(1, data);
    }

    /** {status} of the user's enrolment. */
    public static JsonObject Youtu_getFaceStatus(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(1, Call.NOT_LOGGED_IN);
        }
        return Call.ok(1, status(c, user));
    }

    /** Creates the user's person with the face in attach_id. */
    public static JsonObject Youtu_newperson(Call c) {
        JsonObject user = c.user();
        String hash = attachHash(c, c.p("attach_id"));
        if (user == null || hash == null) {
            return Call.fail(1, user == null ? Call.NOT_LOGGED_IN : "图片不存在");
        }
        if (faces(c, user) > 0) {
            return Call.fail(1, "人物已存在");
        }
        addFace(c, user, hash);
        return Call.ok(1, status(c, user));
    }

    /** Adds the faces in attach_ids (comma separated) to the user's person. */
    public static JsonObject Youtu_addFace(Call c) {
        JsonObject user = c.user();
        if (user == null || faces(c, user) == 0) {
            return Call.fail(1, user == null ? Call.NOT_LOGGED_IN : "请先创建人物");
        }
        for (String id : c.p("attach_ids").split(",")) {
            String hash = attachHash(c, id.trim());
            if (hash == null) {
                return Call.fail(1, "图片不存在");
            }
            addFace(c, user, hash);
        }
        return Call.ok(1, status(c, user));
    }

    /** Whether the picture in attach_id is one of the user's faces. */
    public static JsonObject Youtu_faceverify(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(1, Call.NOT_LOGGED_IN);
        }
        JsonObject face = match(c, attachHash(c, c.p("attach_id")));
        if (face == null || !State.owns(face, user)) {
            return Call.fail(1, "人脸验证失败");
        }
        return Call.ok(1, status(c, user));
    }

    /** Log-in by the picture in attach_id: the user whose face it is, with the token. */
    public static JsonObject Youtu_faceLogin(Call c) {
        JsonObject face = match(c, attachHash(c, c.p("attach_id")));
        JsonObject user = face == null ? null : State.find(c.state.users, "uid", face.get("uid").getAsString());
        if (user == null) {
            return Call.fail(1, "未找到匹配的人脸");
        }
        JsonObject data = new JsonObject();
        data.add("uid", user.get("uid"));
        data.add("oauth_token", user.get("oauth_token"));
        data.add("oauth_token_secret", user.get("oauth_token_secret"));
        return Call.ok(1, data);
    }

    static String hash(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int faces(Call c, JsonObject user) {
        int count = 0;
        for (JsonObject face : c.state.table("faces")) {
            if (State.owns(face, user)) {
                count++;
            }
        }
        return count;
    }

    private static JsonObject status(Call c, JsonObject user) {
        int faces = faces(c, user);
        JsonObject data = new JsonObject();
        data.addProperty("status", faces == 0 ? 0 : faces == 1 ? 2 : 1);
        return data;
    }

    private static String attachHash(Call c, String id) {
        JsonObject attach = State.find(c.state.table("attaches"), "id", id);
        return attach == null || !attach.has("hash") ? null : attach.get("hash").getAsString();
    }

    private static void addFace(Call c, JsonObject user, String hash) {
        JsonObject face = new JsonObject();
        face.add("uid", user.get("uid"));
        face.addProperty("hash", hash);
        c.state.table("faces").add(face);
    }

    private static JsonObject match(Call c, String hash) {
        return hash == null ? null : State.find(c.state.table("faces"), "hash", hash);
    }
}
