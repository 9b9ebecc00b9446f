package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the server stand-in: online exams (mod Exams). Seed in data/exam.json: modules, subjects,
 * papers with their questions and keys, the learners' records and collected questions. A record
 * (exams_type 1 practice, 2 exam) keeps the answers; the stand-in marks them against the keys on
 * doExams (score, wrong questions); doProgressExams only keeps the answers of an unfinished
 * practice. Every caller reads code 1 as success.
 */
public class ExamApi {
    private static final String[][] TYPES = {{"radio", "单选题"}, {"multiselect", "多选题"}, {"judge", "判断题"},
            {"completion", "填空题"}, {"essays", "问答题"}};

    /** TestSelectActivity: the exam modules. */
    public static JsonObject Exams_getExamsMoudles(Call c) {
        return Call.list(1, c.page(c.state.table("exam_modules"), 50));
    }

    /** MoreOnlineTestActivity: the subjects of the filter. */
    public static JsonObject Exams_getSubjectCategory(Call c) {
        return Call.list(1, c.page(c.state.table("exam_subjects"), 50));
    }

    /** MoreOnlineTestActivity: papers of module_id by subject_id ("" = all) and level, paged. */
    public static JsonObject Exams_getPaperList(Call c) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject paper : c.state.table("exam_papers")) {
            if (paper.get("exams_module_id").getAsString().equals(c.p("module_id"))
                    && (c.p("subject_id").isEmpty() || paper.get("subject_id").getAsString().equals(c.p("subject_id")))
                    && (c.p("level").isEmpty() || paper.get("level").getAsString().equals(c.p("level")))) {
                found.add(paperRow(c, paper));
            }
        }
        return Call.list(1, c.page(found, 10));
    }

    /**
     * The paper to answer (exams_type 1 or 2, also a retake), with the user's collected marks; with
     * exams_users_id of an unfinished practice, its kept answers and time go on from there.
     */
    public static JsonObject Exams_getPaperInfo(Call c) {
        JsonObject user = c.user(), paper = State.find(c.state.table("exam_papers"), "exams_paper_id", c.p("paper_id"));
        if (user == null) {
            return Call.fail(1, Call.NOT_LOGGED_IN);
        }
        if (paper == null) {
            return Call.fail(1, "试卷不存在");
        }
        JsonObject record = record(c, user, c.p("exams_users_id"));
        if (record != null && record.get("progress").getAsInt() < 100) {
            JsonObject data = paperData(c, user, paper, null, record.getAsJsonObject("answers"));
            data.addProperty("exams_users_id", record.get("exams_users_id").getAsInt());
            data.addProperty("answer_time", record.get("anser_time").getAsInt());
            return Call.ok(1, data);
        }
        return Call.ok(1, paperData(c, user, paper, null, null));
    }

    /** Leaving a practice: keeps the answers and time of a new or resumed record, unfinished. */
    public static JsonObject Exams_doProgressExams(Call c) {
        JsonObject user = c.user(), paper = State.find(c.state.table("exam_papers"), "exams_paper_id", c.p("paper_id"));
        if (user == null || paper == null) {
            return Call.fail(1, user == null ? Call.NOT_LOGGED_IN : "试卷不存在");
        }
        if (!c.p("wrong_exams_users_id").isEmpty()) {
            return Call.answer(1, "错题重练不保存进度", null);
        }
        JsonObject record = openRecord(c, user, paper);
        JsonObject answers = answers(c, questions(paper, null));
        int answered = 0;
        for (Map.Entry<String, JsonElement> answer : answers.entrySet()) {
            answered += answer.getValue().getAsJsonArray().size() > 0 ? 1 : 0;
        }
        record.add("answers", answers);
        record.addProperty("progress", Math.min(99, answered * 100 / Math.max(1, answers.size())));
        record.addProperty("status", 0);
        return Call.answer(1, "已保存练习进度", null);
    }

    /**
     * Hands a paper in: marks the answers against the keys. With wrong_exams_users_id (wrong
     * questions practised again) the record's wrong list keeps only those still wrong.
     */
    public static JsonObject Exams_doExams(Call c) {
        JsonObject user = c.user(), paper = State.find(c.state.table("exam_papers"), "exams_paper_id", c.p("paper_id"));
        if (user == null || paper == null) {
            return Call.fail(1, user == null ? Call.NOT_LOGGED_IN : "试卷不存在");
        }
        if (!c.p("wrong_exams_users_id").isEmpty()) {
            JsonObject record = record(c, user, c.p("wrong_exams_users_id"));
            if (record == null) {
                return Call.fail(1, "记录不存在");
            }
            List<JsonObject> redone = questions(paper, ids(record.getAsJsonArray("wrong")));
            JsonObject answers = answers(c, redone);
            JsonArray wrong = new JsonArray();
            for (JsonObject question : redone) {
                String id = question.get("exams_question_id").getAsString();
                if (!right(question, answers.getAsJsonArray(id))) {
                    wrong.add(id);
                }
            }
            record.add("wrong", wrong);
            record.addProperty("wrong_count", wrong.size());
            record.addProperty("update_time", String.valueOf(System.currentTimeMillis() / 1000));
            return Call.answer(1, "交卷成功，还有" + wrong.size() + "道错题", null);
        }
        JsonObject record = openRecord(c, user, paper);
        List<JsonObject> all = questions(paper, null);
        JsonObject answers = answers(c, all);
        JsonArray wrong = new JsonArray();
        int score = 0;
        for (JsonObject question : all) {
            String id = question.get("exams_question_id").getAsString();
            if (right(question, answers.getAsJsonArray(id))) {
                score += question.get("score").getAsInt();
            } else {
                wrong.add(id);
            }
        }
        record.add("answers", answers);
        record.add("wrong", wrong);
        record.addProperty("wrong_count", wrong.size());
        record.addProperty("score", score);
        record.addProperty("progress", 100);
        record.addProperty("status", 1);
        return Call.answer(1, "交卷成功，得分：" + score, null);
    }

    /** OwnerExamActivity: the user's records, log_type 1 practice, 2 exam, 3 those with wrong questions. */
    public static JsonObject Exams_examsLog(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(1, Call.NOT_LOGGED_IN);
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject record : c.state.table("exam_records")) {
            boolean wrongOnes = record.get("progress").getAsInt() == 100 && record.get("wrong_count").getAsInt() > 0;
            if (State.owns(record, user)
                    && (c.p("log_type").equals("3") ? wrongOnes : record.get("exams_type").getAsString().equals(c.p("log_type")))) {
                JsonObject row = record.deepCopy();
                row.remove("answers");
                row.remove("wrong");
                JsonObject info = new JsonObject();
                JsonObject paper = State.find(c.state.table("exam_papers"), "exams_paper_id", record.get("exams_paper_id").getAsString());
                info.add("exams_paper_id", paper.get("exams_paper_id"));
                info.add("exams_paper_title", paper.get("exams_paper_title"));
                row.add("paper_info", info);
                found.add(0, row);
            }
        }
        return Call.list(1, c.page(found, 10));
    }

    /** ExamFragment: deletes one of the user's records. */
    public static JsonObject Exams_deleteExamsLog(Call c) {
        JsonObject user = c.user(), record = record(c, user, c.p("exams_users_id"));
        if (record == null) {
            return Call.fail(1, user == null ? Call.NOT_LOGGED_IN : "记录不存在");
        }
        c.state.table("exam_records").remove(record);
        return Call.answer(1, "删除成功", new JsonObject());
    }

    /** 错题重练: the record's wrong questions, blank, to answer again (exams_type 3). */
    public static JsonObject Exams_wrongExams(Call c) {
        return recordPaper(c, true, false);
    }

    /** TestResultActivity 全部解析: the record's paper with the user's answers. */
    public static JsonObject Exams_getExamsResult(Call c) {
        return recordPaper(c, false, true);
    }

    /** TestResultActivity 错题解析: the record's wrong questions with the user's answers. */
    public static JsonObject Exams_showWrongList(Call c) {
        return recordPaper(c, true, true);
    }

    /**
     * TestResultActivity: the marked records of the same paper and kind, best score first (then
     * the shorter time): {list: page of rows, now: the row of exams_users_id}.
     */
    public static JsonObject Exams_getExamsRank(Call c) {
        JsonObject user = c.user(), mine = record(c, user, c.p("exams_users_id"));
        if (mine == null) {
            return Call.fail(1, user == null ? Call.NOT_LOGGED_IN : "记录不存在");
        }
        List<JsonObject> ranked = new ArrayList<JsonObject>();
        for (JsonObject record : c.state.table("exam_records")) {
            if (record.get("exams_paper_id").equals(mine.get("exams_paper_id")) && record.get("exams_type").equals(mine.get("exams_type"))
                    && record.get("status").getAsInt() == 1 && record.get("progress").getAsInt() == 100) {
                ranked.add(record);
            }
        }
        Collections.sort(ranked, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                int byScore = b.get("score").getAsInt() - a.get("score").getAsInt();
                return byScore != 0 ? byScore : a.get("anser_time").getAsInt() - b.get("anser_time").getAsInt();
            }
        });
        List<JsonObject> rows = new ArrayList<JsonObject>();
        JsonObject data = new JsonObject();
        for (JsonObject record : ranked) {
            JsonObject row = new JsonObject(), who = State.find(c.state.users, "uid", record.get("uid").getAsString());
            row.addProperty("rank_nomber", String.valueOf(rows.size() + 1));
            row.add("userface", who.get("avatar"));
            row.add("username", who.get("uname"));
            row.add("anser_time", record.get("anser_time"));
            row.addProperty("score", record.get("score").getAsString());
            rows.add(row);
            if (record == mine) {
                data.add("now", row);
            }
        }
        data.add("list", c.page(rows, 20));
        return Call.ok(1, data);
    }

    /** Collects (action 1) or uncollects (action 0) the question source_id. */
    public static JsonObject Exams_collect(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(1, Call.NOT_LOGGED_IN);
        }
        if (question(c, c.p("source_id")) == null) {
            return Call.fail(1, "题目不存在");
        }
        JsonObject collected = collect(c, user, c.p("source_id"));
        if (c.p("action").equals("1") && collected == null) {
            JsonObject row = new JsonObject();
            row.add("uid", user.get("uid"));
            row.addProperty("source_id", c.p("source_id"));
            row.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000));
            c.state.table("exam_collects").add(row);
        } else if (c.p("action").equals("0") && collected != null) {
            c.state.table("exam_collects").remove(collected);
        }
        return Call.answer(1, c.p("action").equals("1") ? "收藏成功" : "已取消收藏", new JsonObject());
    }

    /** CollectExamFragment: the user's collected questions, newest first. */
    public static JsonObject Exams_getCollectList(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(1, Call.NOT_LOGGED_IN);
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject collected : c.state.table("exam_collects")) {
            if (State.owns(collected, user)) {
                JsonObject row = collected.deepCopy(), info = new JsonObject();
                info.add("content", question(c, collected.get("source_id").getAsString()).get("content"));
                row.add("paper_info", info);
                found.add(0, row);
            }
        }
        return Call.list(1, c.page(found, 10));
    }

    /** A paper as the list shows it: title, total score, question and record counts, time limit. */
    private static JsonObject paperRow(Call c, JsonObject paper) {
        JsonObject row = paper.deepCopy();
        row.remove("questions");
        int score = 0, taken = 0;
        for (JsonObject question : questions(paper, null)) {
            score += question.get("score").getAsInt();
        }
        for (JsonObject record : c.state.table("exam_records")) {
            taken += record.get("exams_paper_id").equals(paper.get("exams_paper_id")) ? 1 : 0;
        }
        row.addProperty("score", String.valueOf(score));
        row.addProperty("questions_count", paper.getAsJsonArray("questions").size());
        row.addProperty("exams_count", taken);
        return row;
    }

    /**
     * The paper with its questions (only those in only, when given) grouped by kind as
     * paper_options.options_type, the keys in answer_true_option, and the given answers marked
     * (selector for a chosen option, content for a written one).
     */
    private static JsonObject paperData(Call c, JsonObject user, JsonObject paper, Set<String> only, JsonObject answers) {
        Map<String, JsonArray> groups = new LinkedHashMap<String, JsonArray>();
        for (String[] type : TYPES) {
            groups.put(type[0], new JsonArray());
        }
        for (JsonObject question : questions(paper, only)) {
            String id = question.get("exams_question_id").getAsString(), kind = question.get("type").getAsString();
            JsonArray given = answers != null && answers.has(id) ? answers.getAsJsonArray(id) : new JsonArray();
            JsonObject item = new JsonObject();
            item.addProperty("exams_question_id", id);
            item.add("type_info", typeInfo(kind));
            item.add("content", question.get("content"));
            item.add("analyze", question.get("analyze"));
            item.addProperty("is_collect", collect(c, user, id) == null ? 0 : 1);
            item.add("answer_true_option", question.get("keys"));
            JsonArray options = new JsonArray();
            if (question.has("options")) {
                for (JsonElement choice : question.getAsJsonArray("options")) {
                    JsonObject option = new JsonObject();
                    option.add("select", choice.getAsJsonArray().get(0));
                    option.add("content", choice.getAsJsonArray().get(1));
                    option.addProperty("selector", given.contains(choice.getAsJsonArray().get(0)));
                    options.add(option);
                }
            } else {
                for (int i = 0; i < question.getAsJsonArray("keys").size(); i++) {
                    JsonObject blank = new JsonObject();
                    blank.addProperty("select", kind.equals("essays") ? "" : String.valueOf(i + 1));
                    blank.addProperty("content", i < given.size() ? given.get(i).getAsString() : "");
                    options.add(blank);
                }
            }
            item.add("answer_options", options);
            groups.get(kind).add(item);
        }
        JsonArray optionsType = new JsonArray();
        for (Map.Entry<String, JsonArray> group : groups.entrySet()) {
            if (group.getValue().size() > 0) {
                JsonObject type = new JsonObject();
                type.addProperty("question_type_key", group.getKey());
                type.add("type_info", typeInfo(group.getKey()));
                type.add("options_questions_data", group.getValue());
                optionsType.add(type);
            }
        }
        JsonObject data = paperRow(c, paper), paperOptions = new JsonObject();
        paperOptions.add("options_type", optionsType);
        data.add("paper_options", paperOptions);
        return data;
    }

    /** The paper of the user's record exams_users_id: its wrong questions only, with or without the user's answers. */
    private static JsonObject recordPaper(Call c, boolean wrongOnly, boolean withAnswers) {
        JsonObject user = c.user(), record = record(c, user, c.p("exams_users_id"));
        if (record == null) {
            return Call.fail(1, user == null ? Call.NOT_LOGGED_IN : "记录不存在");
        }
        if (wrongOnly && record.getAsJsonArray("wrong").size() == 0) {
            return Call.fail(1, "没有错题");
        }
        JsonObject paper = State.find(c.state.table("exam_papers"), "exams_paper_id", record.get("exams_paper_id").getAsString());
        JsonObject data = paperData(c, user, paper, wrongOnly ? ids(record.getAsJsonArray("wrong")) : null,
                withAnswers ? record.getAsJsonObject("answers") : null);
        if (!withAnswers) {
            data.addProperty("wrong_exams_users_id", record.get("exams_users_id").getAsInt());
        }
        return Call.ok(1, data);
    }

    /** The record the call goes on with (exams_users_id of the user's unfinished one), else a new one. */
    private static JsonObject openRecord(Call c, JsonObject user, JsonObject paper) {
        JsonObject record = record(c, user, c.p("exams_users_id"));
        if (record == null || record.get("progress").getAsInt() == 100) {
            List<JsonObject> records = c.state.table("exam_records");
            record = new JsonObject();
            record.addProperty("exams_users_id", String.valueOf(State.nextId(records, "exams_users_id")));
            record.add("uid", user.get("uid"));
            record.add("exams_paper_id", paper.get("exams_paper_id"));
            record.addProperty("score", 0);
            record.addProperty("wrong_count", 0);
            record.add("wrong", new JsonArray());
            records.add(record);
        }
        record.addProperty("exams_type", c.num("exams_type", 1));
        record.addProperty("anser_time", c.num("anser_time", 0));
        record.addProperty("update_time", String.valueOf(System.currentTimeMillis() / 1000));
        return record;
    }

    /** The user's record of that id, or null. */
    private static JsonObject record(Call c, JsonObject user, String id) {
        JsonObject record = State.find(c.state.table("exam_records"), "exams_users_id", id);
        return user == null || record == null || !State.owns(record, user) ? null : record;
    }

    /** The answers the form sends for the questions: user_answer[id] or user_answer[id][], blanks dropped for choices. */
    private static JsonObject answers(Call c, List<JsonObject> questions) {
        JsonObject answers = new JsonObject();
        for (JsonObject question : questions) {
            String id = question.get("exams_question_id").getAsString();
            List<String> values = c.all("user_answer[" + id + "]");
            values.addAll(c.all("user_answer[" + id + "][]"));
            JsonArray given = new JsonArray();
            boolean any = false;
            for (String value : values) {
                given.add(value.trim());
                any |= !value.trim().isEmpty();
            }
            answers.add(id, any ? given : new JsonArray());
        }
        return answers;
    }

    /** A choice is right when the chosen set is the key set; a written answer when each blank equals its key. */
    private static boolean right(JsonObject question, JsonArray given) {
        JsonArray keys = question.getAsJsonArray("keys");
        if (question.has("options")) {
            Set<JsonElement> chosen = new HashSet<JsonElement>();
            for (JsonElement value : given) {
                chosen.add(value);
            }
            Set<JsonElement> wanted = new HashSet<JsonElement>();
            for (JsonElement key : keys) {
                wanted.add(key);
            }
            return chosen.equals(wanted);
        }
        if (given.size() != keys.size()) {
            return false;
        }
        for (int i = 0; i < keys.size(); i++) {
            if (!given.get(i).getAsString().equalsIgnoreCase(keys.get(i).getAsString())) {
                return false;
            }
        }
        return true;
    }

    /** The paper's questions (those whose id is in only, when given). */
    private static List<JsonObject> questions(JsonObject paper, Set<String> only) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject question : State.list(paper.getAsJsonArray("questions"))) {
            if (only == null || only.contains(question.get("exams_question_id").getAsString())) {
                found.add(question);
            }
        }
        return found;
    }

    private static JsonObject question(Call c, String id) {
        for (JsonObject paper : c.state.table("exam_papers")) {
            JsonObject question = State.find(questions(paper, null), "exams_question_id", id);
            if (question != null) {
                return question;
            }
        }
        return null;
    }

    private static JsonObject collect(Call c, JsonObject user, String questionId) {
        for (JsonObject collected : c.state.table("exam_collects")) {
            if (State.owns(collected, user) && collected.get("source_id").getAsString().equals(questionId)) {
                return collected;
            }
        }
        return null;
    }

    private static Set<String> ids(JsonArray array) {
        Set<String> ids = new HashSet<String>();
        for (JsonElement id : array) {
            ids.add(id.getAsString());
        }
        return ids;
    }

    private static JsonObject typeInfo(String kind) {
        JsonObject info = new JsonObject();
        info.addProperty("question_type_key", kind);
        for (String[] type : TYPES) {
            if (type[0].equals(kind)) {
                info.addProperty("question_type_title", type[1]);
            }
        }
        return info;
    }
}
