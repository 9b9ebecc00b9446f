package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the server stand-in: its state, seeded from data.json and the area files in data/
 * (each adds its top-level keys; a list under a key already seeded is appended to it), kept in memory, plus the
 * helpers the answers share (lookup, filter, sort). Records keep the field names the app reads.
 * Times of live courses and offline classes are given in data.json relative to the start
 * (starts_in_hours/hours, starts_in_days/days), so that the lists always hold current items;
 * so are those of the questions and answers in data/qa.json (days_ago, kept as ts in seconds).
 */
class State {
    final JsonObject seed;
    final List<JsonObject> users, courses, lecturers, offline;
    final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, List<JsonObject>> tables = new HashMap<String, List<JsonObject>>();
    private final SecureRandom random = new SecureRandom();

    State(File dataFile) throws IOException {
        try (Reader in = new InputStreamReader(Files.newInputStream(dataFile.toPath()), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        File[] areas = new File(dataFile.getParentFile(), "data").listFiles();
        for (File area : areas == null ? new File[0] : areas) {
            try (Reader in = new InputStreamReader(Files.newInputStream(area.toPath()), StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                    if (seed.has(entry.getKey()) && seed.get(entry.getKey()).isJsonArray() && entry.getValue().isJsonArray()) {
                        seed.getAsJsonArray(entry.getKey()).addAll(entry.getValue().getAsJsonArray());
                    } else {
                        seed.add(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        categoryIds(seed.getAsJsonArray("categories"));
        users = table("users");
        courses = table("courses");
        lecturers = table("lecturers");
        offline = table("offline");
        long now = System.currentTimeMillis() / 1000;
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (JsonObject course : courses) {
            JsonArray sections = course.getAsJsonArray("sections");
            course.addProperty("section_count", sections.size());
            if (course.has("starts_in_hours")) {
                long begin = now / 3600 * 3600 + course.get("starts_in_hours").getAsLong() * 3600;
                course.addProperty("beginTime", String.valueOf(begin));
                course.addProperty("endTime", String.valueOf(begin + course.get("hours").getAsLong() * 3600));
                for (int i = 0; i < sections.size(); i++) {
                    JsonObject section = sections.get(i).getAsJsonObject();
                    section.addProperty("live_id", course.get("id").getAsString());
                    section.addProperty("startDate", day.format(new Date((begin + i * 86400L) * 1000)));
                }
            }
        }
        for (JsonObject course : offline) {
            long begin = now / 86400 * 86400 + course.get("starts_in_days").getAsLong() * 86400;
            course.addProperty("listingtime", String.valueOf(begin));
            course.addProperty("uctime", String.valueOf(begin + course.get("days").getAsLong() * 86400));
        }
        for (String name : new String[]{"wenda", "wenda_answers", "wenda_son_comments", "course_qa"}) {
            for (JsonObject record : table(name)) {
                record.addProperty("ts", now - record.get("days_ago").getAsLong() * 86400);
            }
        }
    }

    /** The records under the data file's key name, kept and changed in memory (empty when absent). */
    List<JsonObject> table(String name) {
        List<JsonObject> records = tables.get(name);
        if (records == null) {
            records = seed.has(name) ? list(seed.getAsJsonArray(name)) : new ArrayList<JsonObject>();
            tables.put(name, records);
        }
        return records;
    }

    static List<JsonObject> list(JsonArray array) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement item : array) {
            list.add(item.getAsJsonObject());
        }
        return list;
    }

    JsonObject userByToken(String token) {
        return find(users, "oauth_token", token);
    }

    /** One more than the largest number in the records' field, 1 for none: the id of a new record. */
    static int nextId(List<JsonObject> records, String field) {
        int next = 1;
        for (JsonObject record : records) {
            next = Math.max(next, record.get(field).getAsInt() + 1);
        }
        return next;
    }

    /** The first record whose field equals value (as text), or null. */
    static JsonObject find(List<JsonObject> records, String field, String value) {
        for (JsonObject record : records) {
            if (!value.isEmpty() && record.has(field) && record.get(field).getAsString().equals(value)) {
                return record;
            }
        }
        return null;
    }

    /** True when the record's uid is the user's (compared as numbers). */
    static boolean owns(JsonObject record, JsonObject user) {
        return record.get("uid").getAsInt() == user.get("uid").getAsInt();
    }

    /** The records whose field equals value (as text), in their order. */
    static List<JsonObject> where(List<JsonObject> records, String field, String value) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject record : records) {
            if (record.get(field).getAsString().equals(value)) {
                found.add(record);
            }
        }
        return found;
    }

    /** The records (the same objects) as a JSON array. */
    static JsonArray array(List<JsonObject> records) {
        JsonArray array = new JsonArray();
        for (JsonObject record : records) {
            array.add(record);
        }
        return array;
    }

    /** A user as the app reads it (bean User): no password. */
    static JsonObject userJson(JsonObject user) {
        JsonObject json = user.deepCopy();
        json.remove("password");
        json.addProperty("userface", user.get("avatar").getAsString());
        json.addProperty("avatar_middle", user.get("avatar").getAsString());
        return json;
    }

    JsonObject addUser(String uname, String password, String phone, String email) {
        JsonObject user = new JsonObject();
        user.addProperty("uid", nextId(users, "uid"));
        user.addProperty("uname", uname);
        user.addProperty("password", password);
        user.addProperty("phone", phone);
        user.addProperty("email", email);
        user.addProperty("avatar", "http://www.school.example/img/user" + user.get("uid") + ".png");
        user.addProperty("oauth_token", randomHex());
        user.addProperty("oauth_token_secret", randomHex());
        user.addProperty("face", 0);
        user.addProperty("intro", "");
        user.addProperty("score", 0);
        user.addProperty("learn", "0.00");
        user.addProperty("split", "0.00");
        users.add(user);
        return user;
    }

    private String randomHex() {
        return String.format("%032x", new java.math.BigInteger(128, random));
    }

    /** Makes a 6-digit SMS code for the phone and writes it to the log. */
    void sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
    }

    /** True when the record lies in the category (its fullcategorypath holds cateId); "" and "0" mean all. */
    static boolean inCategory(JsonObject record, String cateId) {
        if (cateId.isEmpty() || cateId.equals("0")) {
            return true;
        }
        return record.has("fullcategorypath") && ("," + record.get("fullcategorypath").getAsString() + ",").contains("," + cateId + ",");
    }

    static boolean matches(JsonObject record, String field, String keyword) {
        return keyword.isEmpty() || record.get(field).getAsString().toLowerCase().contains(keyword.toLowerCase());
    }

    /** A number field of the record, "a.b" for a nested one; 0 when absent. */
    static double number(JsonObject record, String path) {
        JsonElement value = record;
        for (String name : path.split("\\.")) {
            value = value.getAsJsonObject().get(name);
            if (value == null) {
                return 0;
            }
        }
        return value.getAsDouble();
    }

    /**
     * Sorts by the app's order names: new (newField, newest first), hot/saledesc/saleasc (hotField),
     * scoredesc/scoreasc (video_score), t_price/t_price_down (price); default keeps the data order.
     */
    static void sort(List<JsonObject> records, String order, String newField, String hotField) {
        String field = null;
        boolean descending = true;
        if (order.equals("new")) {
            field = newField;
        } else if (order.equals("hot") || order.startsWith("sale")) {
            field = hotField;
            descending = !order.equals("saleasc");
        } else if (order.startsWith("score")) {
            field = "video_score";
            descending = order.equals("scoredesc");
        } else if (order.startsWith("t_price")) {
            field = "price";
            descending = order.equals("t_price_down");
        }
        if (field == null) {
            return;
        }
        final String by = field;
        final int sign = descending ? -1 : 1;
        Collections.sort(records, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return sign * Double.compare(number(a, by), number(b, by));
            }
        });
    }

    /** The category tree as the app reads it: each level starts with "全部" (all of the parent). */
    JsonArray categoryTree() {
        return withAll(seed.getAsJsonArray("categories"), "0");
    }

    /** The app reads a category's id as zy_currency_category_id. */
    private static void categoryIds(JsonArray level) {
        for (JsonElement item : level) {
            JsonObject node = item.getAsJsonObject();
            node.add("zy_currency_category_id", node.get("id"));
            if (node.has("childs")) {
                categoryIds(node.getAsJsonArray("childs"));
            }
        }
    }

    private static JsonArray withAll(JsonArray level, String parentId) {
        JsonArray tree = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("id", parentId);
        all.addProperty("zy_currency_category_id", parentId);
        all.addProperty("title", "全部");
        tree.add(all);
        for (JsonElement item : level) {
            JsonObject node = item.getAsJsonObject().deepCopy();
            if (node.has("childs")) {
                node.add("childs", withAll(node.getAsJsonArray("childs"), node.get("id").getAsString()));
            }
            tree.add(node);
        }
        return tree;
    }
}
