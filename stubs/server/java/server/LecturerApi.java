package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Part of the server stand-in: a lecturer's page (courses, albums and their photos, articles) and
 * booking a lecturer (mod Teacher). Seed: data/lecturer.json. Each method answers mod_act with its
 * caller's success code. The lecturer list itself is in CatalogApi.
 */
public class LecturerApi {

    /** LecturerCourseFragment and the lecturer's page: the courses of teacher_id, paged; code 0. */
    public static JsonObject Teacher_teacherVideoList(Call c) {
        return Call.list(0, c.page(State.where(c.state.courses, "teacher_id", c.p("teacher_id")), 8));
    }

    /** The lecturer's page: the albums of teacher_id with their picture and video counts; code 1. */
    public static JsonObject Teacher_getTeacherPhotos(Call c) {
        JsonArray albums = new JsonArray();
        for (JsonObject album : State.where(c.state.table("teacher_photos"), "tid", c.p("teacher_id"))) {
            int pictures = 0, videos = 0;
            for (JsonObject item : State.where(c.state.table("teacher_photo_items"), "photo_id", album.get("id").getAsString())) {
                if (item.get("type").getAsString().equals("2")) {
                    videos++;
                } else {
                    pictures++;
                }
            }
            album.addProperty("picture_count", pictures);
            album.addProperty("video_count", videos);
            albums.add(album);
        }
        return Call.list(1, albums);
    }

    /** LecturerAlbumActivity: the photos and videos of album photos_id of teacher_id; code 1. */
    public static JsonObject Teacher_getTeacherPhotosInfo(Call c) {
        List<JsonObject> items = State.where(State.where(c.state.table("teacher_photo_items"), "tid", c.p("teacher_id")), "photo_id", c.p("photos_id"));
        return Call.list(1, c.page(items, 100));
    }

    /** The lecturer's page: the articles of teacher_id, newest first, paged; code 1. */
    public static JsonObject Teacher_getArticleList(Call c) {
        List<JsonObject> articles = State.where(c.state.table("teacher_articles"), "tid", c.p("teacher_id"));
        State.sort(articles, "new", "ctime", "ctime");
        return Call.list(1, c.page(articles, 10));
    }

    /**
     * LecturerOrderStudyActivity: books teacher_id, type online or offline, with the message word;
     * needs a login. At the lecturer's price 0 the booking is kept and answered {is_free: 1};
     * any other price is a payment and answers unpaid. Code 1.
     */
    public static JsonObject Teacher_bespeak(Call c) {
        JsonObject user = c.user();
        JsonObject teacher = State.find(c.state.lecturers, "id", c.p("teacher_id"));
        String type = c.p("type");
        if (user == null) {
            return Call.fail(1, Call.NOT_LOGGED_IN);
        }
        if (teacher == null || !(type.equals("online") || type.equals("offline"))) {
            return Call.fail(1, "预约信息有误");
        }
        if (State.number(teacher, type + "_price") != 0) {
            return Call.unpaid(1);
        }
        List<JsonObject> bespeaks = c.state.table("bespeaks");
        JsonObject bespeak = new JsonObject();
        bespeak.addProperty("id", State.nextId(bespeaks, "id"));
        bespeak.add("uid", user.get("uid"));
        bespeak.add("teacher_id", teacher.get("id"));
        bespeak.addProperty("type", type);
        bespeak.addProperty("word", c.p("word"));
        bespeak.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000));
        bespeaks.add(bespeak);
        JsonObject data = new JsonObject();
        data.addProperty("is_free", 1);
        return Call.ok(1, data);
    }
}
