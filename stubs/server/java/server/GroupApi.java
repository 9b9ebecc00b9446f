package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Part of the server stand-in: groups (mod Group) and the picture upload they use (Exam/addAttach).
 * Tables from data/groups.json: group_cates, groups (type "open" lets anyone join at once, else a
 * request waits for a manager), group_members (level creator|admin|member, status member|apply),
 * group_topics (top, dist, lock "0"/"1"), group_replies, group_collects; uploads go to attaches.
 * Every call here counts code 1 as success.
 */
public class GroupApi {

    /** GroupActivity tabs: [{id, title}]. */
    public static JsonObject Group_getGroupCate(Call c) {
        return Call.list(1, State.array(c.state.table("group_cates")));
    }

    /** GroupFragment: the groups of cate_id, by page: [{title (the category), group_list: [...]}]. */
    public static JsonObject Group_getList(Call c) {
        JsonObject cate = State.find(c.state.table("group_cates"), "id", c.p("cate_id"));
        if (cate == null) {
            return Call.fail(1, "分类不存在");
        }
        JsonObject data = new JsonObject();
        data.add("title", cate.get("title"));
        data.add("group_list", groups(c, c.page(State.where(c.state.table("groups"), "cid0", c.p("cate_id")), 10)));
        JsonArray list = new JsonArray();
        list.add(data);
        return Call.ok(1, list);
    }

    /** A group's home page: the group, with is_join and is_admin for the caller. */
    public static JsonObject Group_getGroupInfo(Call c) {
        JsonObject group = group(c);
        if (group == null) {
            return Call.fail(1, "小组不存在");
        }
        JsonObject info = groupJson(c, group);
        JsonObject me = member(c, group, c.user());
        info.addProperty("is_join", me != null && status(me).equals("member") ? "1" : "0");
        info.addProperty("is_admin", me != null && !level(me).equals("member") && status(me).equals("member") ? 1 : 0);
        JsonObject cate = State.find(c.state.table("group_cates"), "id", group.get("cid0").getAsString());
        info.addProperty("cname1", cate == null ? "" : cate.get("title").getAsString());
        return Call.ok(1, info);
    }

    /** A group's topics, top ones first, then newest; dist=dist gives the best only; keysord filters the title. */
    public static JsonObject Group_getGroupTopList(Call c) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject topic : c.state.table("group_topics")) {
            if (topic.get("group_id").getAsString().equals(c.p("group_id"))
                    && (!c.p("dist").equals("dist") || topic.get("dist").getAsString().equals("1"))
                    && State.matches(topic, "title", c.p("keysord"))) {
                found.add(topic);
            }
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                int top = b.get("top").getAsString().compareTo(a.get("top").getAsString());
                return top != 0 ? top : Double.compare(State.number(b, "ctime"), State.number(a, "ctime"));
            }
        });
        return Call.list(1, topics(c, c.page(found, 10)));
    }

    public static JsonObject Group_createGroup(Call c) {
        JsonObject user = c.user();
        String refused = user == null ? Call.NOT_LOGGED_IN : checkGroup(c, null, true);
        if (refused != null) {
            return Call.fail(1, refused);
        }
        JsonObject group = new JsonObject();
        group.addProperty("id", String.valueOf(State.nextId(c.state.table("groups"), "id")));
        group.addProperty("uid", user.get("uid").getAsString());
        group.addProperty("ctime", System.currentTimeMillis() / 1000);
        setGroup(c, group);
        c.state.table("groups").add(group);
        JsonObject creator = new JsonObject();
        creator.add("group_id", group.get("id"));
        creator.addProperty("uid", user.get("uid").getAsString());
        creator.addProperty("level", "creator");
        creator.addProperty("status", "member");
        creator.addProperty("reason", "");
        c.state.table("group_members").add(creator);
        return answer("创建成功", groupJson(c, group));
    }

    /** The creator edits the group; an empty group_logo keeps the logo. */
    public static JsonObject Group_editGroup(Call c) {
        JsonObject group = group(c);
        String refused = group == null ? "小组不存在" : !isCreator(c, group) ? "只有创建者可以编辑小组" : checkGroup(c, group, false);
        if (refused != null) {
            return Call.fail(1, refused);
        }
        setGroup(c, group);
        return answer("编辑成功", groupJson(c, group));
    }

    /** The creator dissolves the group: its members, topics and their replies and collections go too. */
    public static JsonObject Group_deleteGroup(Call c) {
        JsonObject group = group(c);
        if (group == null || !isCreator(c, group)) {
            return Call.fail(1, group == null ? "小组不存在" : "只有创建者可以解散小组");
        }
        c.state.table("groups").remove(group);
        removeWhere(c.state.table("group_members"), "group_id", group.get("id").getAsString());
        for (JsonObject topic : new ArrayList<JsonObject>(c.state.table("group_topics"))) {
            if (topic.get("group_id").equals(group.get("id"))) {
                deleteTopic(c, topic);
            }
        }
        return answer("解散成功", new JsonObject());
    }

    /** Joins with a reason: an open group takes the user at once, another one keeps a request. */
    public static JsonObject Group_joinGroup(Call c) {
        JsonObject group = group(c), user = c.user();
        if (user == null || group == null) {
            return Call.fail(1, user == null ? Call.NOT_LOGGED_IN : "小组不存在");
        }
        JsonObject me = member(c, group, user);
        if (me != null) {
            return Call.fail(1, status(me).equals("member") ? "你已经是小组成员" : "已申请，请等待审核");
        }
        if (c.p("reason").isEmpty()) {
            return Call.fail(1, "请输入加入理由");
        }
        boolean open = group.get("type").getAsString().equals("open");
        me = new JsonObject();
        me.add("group_id", group.get("id"));
        me.addProperty("uid", user.get("uid").getAsString());
        me.addProperty("level", "member");
        me.addProperty("status", open ? "member" : "apply");
        me.addProperty("reason", c.p("reason"));
        c.state.table("group_members").add(me);
        return answer(open ? "加入成功" : "申请已提交，请等待审核", new JsonObject());
    }

    public static JsonObject Group_quitGroup(Call c) {
        JsonObject group = group(c);
        JsonObject me = group == null ? null : member(c, group, c.user());
        if (me == null || !status(me).equals("member")) {
            return Call.fail(1, "你不是小组成员");
        }
        if (level(me).equals("creator")) {
            return Call.fail(1, "创建者不能退出小组");
        }
        c.state.table("group_members").remove(me);
        return answer("退出成功", new JsonObject());
    }

    /** Members (type "") or, for the group's managers only, the requests (type "apply"). */
    public static JsonObject Group_getGroupMember(Call c) {
        JsonObject group = group(c);
        if (group == null) {
            return Call.fail(1, "小组不存在");
        }
        String status = c.p("type").equals("apply") ? "apply" : "member";
        List<JsonObject> found = new ArrayList<JsonObject>();
        if (status.equals("member") || isManager(c, group)) {
            for (JsonObject member : c.state.table("group_members")) {
                if (member.get("group_id").equals(group.get("id")) && status(member).equals(status)) {
                    JsonObject user = State.find(c.state.users, "uid", member.get("uid").getAsString());
                    JsonObject json = member.deepCopy();
                    json.addProperty("uname", user.get("uname").getAsString());
                    json.addProperty("userface", user.get("avatar").getAsString());
                    found.add(json);
                }
            }
        }
        return Call.list(1, c.page(found, 10));
    }

    /**
     * GroupMemberManageActivity: a manager agrees to or refuses a request, or removes a member;
     * the creator also makes a member an admin or takes it back (action agree|refuse|remove|admin|unadmin).
     */
    public static JsonObject Group_member(Call c) {
        JsonObject group = group(c);
        if (group == null || !isManager(c, group)) {
            return Call.fail(1, group == null ? "小组不存在" : "没有管理权限");
        }
        JsonObject member = null;
        for (JsonObject record : c.state.table("group_members")) {
            if (record.get("group_id").equals(group.get("id")) && record.get("uid").getAsString().equals(c.p("uid"))) {
                member = record;
            }
        }
        String action = c.p("action");
        boolean apply = member != null && status(member).equals("apply");
        if (member == null || level(member).equals("creator")) {
            return Call.fail(1, member == null ? "该用户不在小组中" : "不能操作小组创建者");
        } else if (apply != (action.equals("agree") || action.equals("refuse"))) {
            return Call.fail(1, apply ? "请先审核该申请" : "该用户没有申请");
        } else if (action.equals("admin") || action.equals("unadmin")) {
            if (!isCreator(c, group)) {
                return Call.fail(1, "只有创建者可以设置管理员");
            }
            member.addProperty("level", action.equals("admin") ? "admin" : "member");
            return answer(action.equals("admin") ? "已设为管理员" : "已取消管理员", new JsonObject());
        } else if (!level(member).equals("member") && !isCreator(c, group)) {
            return Call.fail(1, "不能移除管理员");
        } else if (action.equals("agree")) {
            member.addProperty("status", "member");
            return answer("已通过申请", new JsonObject());
        } else if (action.equals("refuse") || action.equals("remove")) {
            c.state.table("group_members").remove(member);
            return answer(action.equals("refuse") ? "已拒绝申请" : "已移出小组", new JsonObject());
        }
        return Call.fail(1, "未知操作");
    }

    /** A member posts a topic; attach holds the ids of the uploaded pictures, comma separated. */
    public static JsonObject Group_addTopic(Call c) {
        JsonObject group = group(c);
        JsonObject me = group == null ? null : member(c, group, c.user());
        if (me == null || !status(me).equals("member")) {
            return Call.fail(1, group == null ? "小组不存在" : "请先加入小组");
        }
        if (c.p("title").isEmpty() || c.p("content").length() < 10) {
            return Call.fail(1, c.p("title").isEmpty() ? "主题标题不能为空" : "内容不能少于10个字符");
        }
        JsonObject topic = new JsonObject();
        topic.addProperty("id", String.valueOf(State.nextId(c.state.table("group_topics"), "id")));
        topic.add("group_id", group.get("id"));
        topic.add("uid", me.get("uid"));
        topic.addProperty("title", c.p("title"));
        topic.addProperty("content", c.p("content"));
        topic.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000));
        topic.addProperty("top", "0");
        topic.addProperty("dist", "0");
        topic.addProperty("lock", "0");
        topic.addProperty("attach", c.p("attach"));
        c.state.table("group_topics").add(topic);
        JsonObject data = new JsonObject();
        data.add("id", topic.get("id"));
        return answer("发布成功", data);
    }

    /** action 1 sets, 2 clears type top|dist|lock (the group's managers) or collect (anyone logged in). */
    public static JsonObject Group_operatTopic(Call c) {
        JsonObject topic = State.find(c.state.table("group_topics"), "id", c.p("tid")), user = c.user();
        String type = c.p("type");
        boolean set = c.p("action").equals("1");
        String[] names = {"top", "置顶", "dist", "精华", "lock", "锁定", "collect", "收藏"};
        int at = java.util.Arrays.asList(names).indexOf(type);
        if (user == null || topic == null || at < 0 || at % 2 == 1) {
            return Call.fail(1, user == null ? Call.NOT_LOGGED_IN : topic == null ? "话题不存在" : "未知操作");
        }
        String done = (set ? "" : "取消") + names[at + 1] + "成功";
        if (type.equals("collect")) {
            JsonObject mine = collect(c, topic, user);
            if (set && mine == null) {
                mine = new JsonObject();
                mine.add("uid", user.get("uid"));
                mine.add("tid", topic.get("id"));
                c.state.table("group_collects").add(mine);
            } else if (!set && mine != null) {
                c.state.table("group_collects").remove(mine);
            }
            return answer(done, new JsonObject());
        }
        if (!isManager(c, group(c, topic))) {
            return Call.fail(1, "没有管理权限");
        }
        topic.addProperty(type, set ? "1" : "0");
        return answer(done, new JsonObject());
    }

    /** The author or a manager of its group deletes a topic. */
    public static JsonObject Group_deleteTopic(Call c) {
        JsonObject topic = State.find(c.state.table("group_topics"), "id", c.p("tid")), user = c.user();
        if (user == null || topic == null) {
            return Call.fail(1, user == null ? Call.NOT_LOGGED_IN : "话题不存在");
        }
        if (!topic.get("uid").getAsString().equals(user.get("uid").getAsString()) && !isManager(c, group(c, topic))) {
            return Call.fail(1, "只能删除自己的话题");
        }
        deleteTopic(c, topic);
        return answer("删除成功", new JsonObject());
    }

    /** A reply to a topic that is not locked. */
    public static JsonObject Group_commentTopic(Call c) {
        JsonObject topic = State.find(c.state.table("group_topics"), "id", c.p("tid")), user = c.user();
        if (user == null || topic == null) {
            return Call.fail(1, user == null ? Call.NOT_LOGGED_IN : "话题不存在");
        }
        if (c.p("content").isEmpty() || topic.get("lock").getAsString().equals("1")) {
            return Call.fail(1, c.p("content").isEmpty() ? "请输入回复内容" : "话题已锁定，不能回复");
        }
        JsonObject reply = new JsonObject();
        reply.add("tid", topic.get("id"));
        reply.addProperty("uid", user.get("uid").getAsString());
        reply.addProperty("content", c.p("content"));
        reply.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000));
        c.state.table("group_replies").add(reply);
        return answer("回复成功", new JsonObject());
    }

    /** OwnerGroup: the groups the user created (type=create) or joined (type=join). */
    public static JsonObject Group_getMyGroupList(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(1, Call.NOT_LOGGED_IN);
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject group : c.state.table("groups")) {
            JsonObject me = member(c, group, user);
            if (me != null && status(me).equals("member") && level(me).equals("creator") == c.p("type").equals("create")) {
                found.add(group);
            }
        }
        return Call.list(1, groups(c, c.page(found, 20)));
    }

    /** FragmentCollectGambit: the topics the user collected, each with tid, gid and is_admin. */
    public static JsonObject Group_getCollectList(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(1, Call.NOT_LOGGED_IN);
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject topic : c.state.table("group_topics")) {
            if (collect(c, topic, user) != null && State.matches(topic, "title", c.p("keysord"))) {
                found.add(topic);
            }
        }
        JsonArray list = topics(c, c.page(found, 10));
        for (int i = 0; i < list.size(); i++) {
            JsonObject topic = list.get(i).getAsJsonObject();
            topic.add("tid", topic.get("id"));
            topic.add("gid", topic.get("group_id"));
            topic.addProperty("is_admin", isManager(c, group(c, found.get(i))) ? 1 : 0);
        }
        return Call.list(1, list);
    }

    /**
     * The upload of one picture (form file face): keeps it (with a hash of its bytes, which the face
     * calls compare) and answers data [id]. A face log-in uploads before there is a user (uid 0).
     */
    public static JsonObject Exam_addAttach(Call c) {
        byte[] file = c.files.get("face");
        if (file == null || file.length == 0) {
            return Call.fail(1, "请选择图片");
        }
        List<JsonObject> attaches = c.state.table("attaches");
        JsonObject attach = new JsonObject();
        attach.addProperty("id", State.nextId(attaches, "id"));
        attach.addProperty("name", c.p("face"));
        attach.addProperty("size", file.length);
        attach.addProperty("uid", c.user() == null ? 0 : c.user().get("uid").getAsInt());
        attach.addProperty("hash", FaceApi.hash(file));
        attaches.add(attach);
        JsonArray ids = new JsonArray();
        ids.add(attach.get("id"));
        return Call.ok(1, ids);
    }

    /** A C2 answer: code 1, the message and an object. */
    private static JsonObject answer(String msg, JsonObject data) {
        return Call.answer(1, msg, data);
    }

    /** Checks name, category, logo (on create) and the texts, and a name that another group has. */
    private static String checkGroup(Call c, JsonObject self, boolean create) {
        if (c.p("name").isEmpty() || c.p("intro").isEmpty() || c.p("announce").isEmpty()) {
            return "请填写小组名称、简介和公告";
        }
        if (State.find(c.state.table("group_cates"), "id", c.p("cate_id")) == null) {
            return "请选择小组类别";
        }
        if (create && State.find(c.state.table("attaches"), "id", c.p("group_logo")) == null) {
            return "请上传图片";
        }
        JsonObject same = State.find(c.state.table("groups"), "name", c.p("name"));
        return same != null && same != self ? "小组名称已存在" : null;
    }

    private static void setGroup(Call c, JsonObject group) {
        group.addProperty("name", c.p("name"));
        group.addProperty("cid0", c.p("cate_id"));
        group.addProperty("type", c.p("type"));
        group.addProperty("intro", c.p("intro"));
        group.addProperty("announce", c.p("announce"));
        if (!c.p("group_logo").isEmpty()) {
            group.addProperty("logo", c.p("group_logo"));
            group.addProperty("logourl", "http://www.school.example/img/attach" + c.p("group_logo") + ".png");
        }
    }

    private static JsonObject group(Call c) {
        return State.find(c.state.table("groups"), "id", c.p("group_id"));
    }

    private static JsonObject group(Call c, JsonObject topic) {
        return State.find(c.state.table("groups"), "id", topic.get("group_id").getAsString());
    }

    /** The user's membership record (a member or a request) in the group, or null. */
    private static JsonObject member(Call c, JsonObject group, JsonObject user) {
        if (user == null) {
            return null;
        }
        for (JsonObject member : c.state.table("group_members")) {
            if (member.get("group_id").equals(group.get("id")) && member.get("uid").getAsString().equals(user.get("uid").getAsString())) {
                return member;
            }
        }
        return null;
    }

    private static String status(JsonObject member) {
        return member.get("status").getAsString();
    }

    private static String level(JsonObject member) {
        return member.get("level").getAsString();
    }

    private static boolean isCreator(Call c, JsonObject group) {
        JsonObject me = member(c, group, c.user());
        return me != null && level(me).equals("creator");
    }

    /** The creator or an admin of the group. */
    private static boolean isManager(Call c, JsonObject group) {
        JsonObject me = group == null ? null : member(c, group, c.user());
        return me != null && status(me).equals("member") && !level(me).equals("member");
    }

    private static JsonObject collect(Call c, JsonObject topic, JsonObject user) {
        for (JsonObject mine : c.state.table("group_collects")) {
            if (mine.get("tid").getAsString().equals(topic.get("id").getAsString())
                    && mine.get("uid").getAsString().equals(user.get("uid").getAsString())) {
                return mine;
            }
        }
        return null;
    }

    private static void deleteTopic(Call c, JsonObject topic) {
        c.state.table("group_topics").remove(topic);
        removeWhere(c.state.table("group_replies"), "tid", topic.get("id").getAsString());
        removeWhere(c.state.table("group_collects"), "tid", topic.get("id").getAsString());
    }

    private static void removeWhere(List<JsonObject> records, String field, String value) {
        for (Iterator<JsonObject> it = records.iterator(); it.hasNext(); ) {
            if (it.next().get(field).getAsString().equals(value)) {
                it.remove();
            }
        }
    }

    /** A group as the lists and the home page read it, with its counts. */
    private static JsonObject groupJson(Call c, JsonObject group) {
        JsonObject json = group.deepCopy();
        int members = 0, topics = 0;
        for (JsonObject member : c.state.table("group_members")) {
            if (member.get("group_id").equals(group.get("id")) && status(member).equals("member")) {
                members++;
            }
        }
        for (JsonObject topic : c.state.table("group_topics")) {
            if (topic.get("group_id").equals(group.get("id"))) {
                topics++;
            }
        }
        json.addProperty("membercount", String.valueOf(members));
        json.addProperty("threadcount", String.valueOf(topics));
        return json;
    }

    private static JsonArray groups(Call c, JsonArray page) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < page.size(); i++) {
            list.add(groupJson(c, page.get(i).getAsJsonObject()));
        }
        return list;
    }

    /** Topics as GroupTheme reads them: with the author's name, the reply count and is_collect for the caller. */
    private static JsonArray topics(Call c, JsonArray page) {
        JsonArray list = new JsonArray();
        JsonObject user = c.user();
        for (int i = 0; i < page.size(); i++) {
            JsonObject topic = page.get(i).getAsJsonObject().deepCopy();
            int replies = 0;
            for (JsonObject reply : c.state.table("group_replies")) {
                if (reply.get("tid").equals(topic.get("id"))) {
                    replies++;
                }
            }
            topic.addProperty("replycount", String.valueOf(replies));
            topic.addProperty("uname", State.find(c.state.users, "uid", topic.get("uid").getAsString()).get("uname").getAsString());
            topic.addProperty("is_collect", user != null && collect(c, page.get(i).getAsJsonObject(), user) != null ? 1 : 0);
            list.add(topic);
        }
        return list;
    }
}
