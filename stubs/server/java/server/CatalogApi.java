package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the server stand-in: the public lists (mods Home, Video, Live, Teacher): the home tab,
 * categories, search, hot keywords, cities, live and offline classes, lecturers. Courses have
 * type "1" (recorded) or "2" (live). Each method answers mod_act with its caller's success code.
 */
public class CatalogApi {

    /** HomeFragmentNew live strip: live courses not yet over, code 1. */
    public static JsonObject Home_indexNewLive(Call c) {
        List<JsonObject> lives = new ArrayList<JsonObject>();
        for (JsonObject course : courses(c, "2", "", "")) {
            if (State.number(course, "endTime") > now()) {
                lives.add(course);
            }
        }
        return Call.list(1, c.page(lives, 20));
    }

    /** HomeFragmentNew recommended lecturers, code 1. */
    public static JsonObject Home_indexReTeacher(Call c) {
        return Call.list(1, c.page(c.state.lecturers, 20));
    }

    /** HomeFragmentNew featured categories: those of every level, the first level first, code 1. */
    public static JsonObject Home_getRecCateList(Call c) {
        List<JsonObject> all = State.list(c.state.seed.getAsJsonArray("categories"));
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).has("childs")) {
                all.addAll(State.list(all.get(i).getAsJsonArray("childs")));
            }
        }
        return Call.list(1, c.page(all, 20));
    }

    /** HomeFragmentNew banner: the adverts of the place, code 1. */
    public static JsonObject Home_getAdvert(Call c) {
        return Call.list(1, State.array(State.where(State.list(c.state.seed.getAsJsonArray("adverts")), "place", c.p("place"))));
    }

    /** HomeFragmentNew newest courses, code 1. */
    public static JsonObject Home_indexNewCourse(Call c) {
        List<JsonObject> all = courses(c, "", "", "");
        State.sort(all, "new", "ctime", "video_order_count");
        return Call.list(1, c.page(all, 4));
    }

    /** HomeFragmentNew hottest courses, code 1. */
    public static JsonObject Home_indexHotCourse(Call c) {
        List<JsonObject> all = courses(c, "", "", "");
        State.sort(all, "hot", "ctime", "video_order_count");
        return Call.list(1, c.page(all, 4));
    }

    /** The 3-level course categories, code 1. */
    public static JsonObject Home_getCateList(Call c) {
        return Call.ok(1, c.state.categoryTree());
    }

    /** Search: keyword, type (1 recorded, 2 live), cate_id, order, page, count; code 1, data [{list}]. */
    public static JsonObject Home_search(Call c) {
        List<JsonObject> found = courses(c, c.p("type").equals("2") ? "2" : "1", c.p("cate_id"), c.p("keyword"));
        State.sort(found, c.p("order"), "ctime", "video_order_count");
        JsonObject result = new JsonObject();
        result.add("list", c.page(found, 10));
        result.addProperty("count", found.size());
        JsonArray data = new JsonArray();
        data.add(result);
        return Call.ok(1, data);
    }

    /** Hot search keywords, code 1. */
    public static JsonObject Home_getHotKeyword(Call c) {
        return Call.list(1, c.page(State.list(c.state.seed.getAsJsonArray("hot_keywords")), 9));
    }

    /** CityListActivity: provinces with their cities (title, letter), code 1. */
    public static JsonObject Home_getArea(Call c) {
        return Call.ok(1, c.state.seed.getAsJsonArray("areas"));
    }

    /** Offline classes (with the user's is_buy, is_collect): cateId, school_id, time ("from,to" in seconds), orderBy, page, count; code 0. */
    public static JsonObject Video_lineClassList(Call c) {
        String[] time = (c.p("time") + ", ").split(",");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject course : c.state.offline) {
            if (State.inCategory(course, c.p("cateId"))
                    && (c.p("school_id").isEmpty() || course.get("school_id").getAsString().equals(c.p("school_id")))
                    && State.number(course, "uctime") >= seconds(time[0], 0)
                    && State.number(course, "listingtime") <= seconds(time[1], Long.MAX_VALUE)) {
                found.add(OfflineApi.withUser(c, course));
            }
        }
        State.sort(found, c.p("orderBy"), "listingtime", "course_order_count");
        return Call.list(0, c.page(found, 10));
    }

    /** The campuses of offline classes, code 0, data {school: [...]}. */
    public static JsonObject Video_screen(Call c) {
        JsonObject data = new JsonObject();
        data.add("school", c.page(State.list(c.state.seed.getAsJsonArray("campuses")), 10));
        return Call.ok(0, data);
    }

    /**
     * ZhiboListActivity: live courses by cate_id, keyword, teacher_id, status (living, free),
     * begin_time/end_time (0 = any), order, page, count; code 1.
     */
    public static JsonObject Live_getLiveList(Call c) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        long begin = seconds(c.p("begin_time"), 0), end = seconds(c.p("end_time"), 0);
        for (JsonObject course : courses(c, "2", c.p("cate_id"), c.p("keyword"))) {
            double from = State.number(course, "beginTime"), to = State.number(course, "endTime");
            if ((c.num("teacher_id", 0) == 0 || c.num("teacher_id", 0) == course.get("teacher_id").getAsInt())
                    && (!c.p("status").equals("living") || (from <= now() && now() < to))
                    && (!c.p("status").equals("free") || State.number(course, "price") == 0)
                    && from >= begin && (end == 0 || from <= end)) {
                found.add(course);
            }
        }
        State.sort(found, c.p("order"), "beginTime", "video_order_count");
        return Call.list(1, c.page(found, 10));
    }

    /** The lecturers who give live courses, code 1, [{id, name}]. */
    public static JsonObject Live_getLiveTeachers(Call c) {
        JsonArray teachers = new JsonArray();
        List<JsonObject> lives = courses(c, "2", "", "");
        for (JsonObject lecturer : c.state.lecturers) {
            if (State.find(lives, "teacher_id", lecturer.get("id").getAsString()) != null) {
                JsonObject teacher = new JsonObject();
                teacher.add("id", lecturer.get("id"));
                teacher.add("name", lecturer.get("name"));
                teachers.add(teacher);
            }
        }
        return Call.list(1, teachers);
    }

    /** LecturerFragment: lecturers by cateId, school_id (campus), orderBy (new, hot), page, count; code 0. */
    public static JsonObject Teacher_getTeacherList(Call c) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject lecturer : c.state.lecturers) {
            if (State.inCategory(lecturer, c.p("cateId"))
                    && (c.p("school_id").isEmpty() || lecturer.get("school_id").getAsString().equals(c.p("school_id")))) {
                found.add(lecturer);
            }
        }
        State.sort(found, c.p("orderBy"), "id", "ext_info.follower_count");
        return Call.list(0, c.page(found, 10));
    }

    /** LectureListActivity: the lecturer categories (the course categories), code 0. */
    public static JsonObject Teacher_getTeacherCategory(Call c) {
        return Call.ok(0, c.state.categoryTree());
    }

    /** Courses of the type ("" = any) in the category whose title holds the keyword. */
    private static List<JsonObject> courses(Call c, String type, String cateId, String keyword) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject course : c.state.courses) {
            if ((type.isEmpty() || course.get("type").getAsString().equals(type))
                    && State.inCategory(course, cateId) && State.matches(course, "video_title", keyword)) {
                found.add(course);
            }
        }
        return found;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static long seconds(String text, long fallback) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
