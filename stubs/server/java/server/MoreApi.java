package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the server stand-in: the More tab's news (mod News), mall (mod Goods) and document
 * library (mod Doc), seeded from data/more.json. All of these callers take code 1 for success.
 */
public class MoreApi {

    /** InfoListActivity tabs: the news categories. */
    public static JsonObject News_getCate(Call c) {
        return Call.list(1, State.array(c.state.table("news_categories")));
    }

    /** InfoListFragment: the news of category cid, paged (count 8). */
    public static JsonObject News_getList(Call c) {
        return Call.list(1, c.page(State.where(c.state.table("news"), "cid", c.p("cid")), 8));
    }

    /** InfoDetailsActivity: one article; each reading counts. */
    public static JsonObject News_getInfo(Call c) {
        JsonObject news = State.find(c.state.table("news"), "id", c.p("id"));
        if (news == null) {
            return Call.fail(1, "资讯不存在");
        }
        news.addProperty("readcount", news.get("readcount").getAsInt() + 1);
        return Call.ok(1, news);
    }

    /** MallNewActivity and CommonCategorySelectActivity: the children of goods_category_id (0: the whole tree). */
    public static JsonObject Goods_getGoodsCate(Call c) {
        return Call.list(1, children(c.state.table("goods_categories"), "goods_category_id", c.p("goods_category_id")));
    }

    /** MallNewActivity ranking strip (type rank): the best-selling goods matching keyword, paged. */
    public static JsonObject Goods_index(Call c) {
        List<JsonObject> found = filter(c.state.table("goods"), "", c.p("keyword"));
        State.sort(found, "hot", "sales", "sales");
        JsonObject data = new JsonObject();
        data.add("rank", c.page(found, 6));
        return Call.ok(1, data);
    }

    /** FragmentMall: the goods of goods_category_id (and its children) matching keyword, paged. */
    public static JsonObject Goods_getGoodsList(Call c) {
        return Call.list(1, c.page(filter(c.state.table("goods"), c.p("goods_category_id"), c.p("keyword")), 6));
    }

    /** CommonCategorySelectActivity: the children of doc_category_id (0: the whole tree). */
    public static JsonObject Doc_getDocCategory(Call c) {
        return Call.list(1, children(c.state.table("doc_categories"), "doc_category_id", c.p("doc_category_id")));
    }

    /** ArticleLibraryActivity: the documents of doc_category_id matching keyword, paged; is_buy for the caller. */
    public static JsonObject Doc_getDocList(Call c) {
        JsonObject user = c.user();
        JsonArray page = c.page(filter(c.state.table("docs"), c.p("doc_category_id"), c.p("keyword")), 10);
        for (int i = 0; i < page.size(); i++) {
            JsonObject doc = page.get(i).getAsJsonObject().deepCopy();
            doc.addProperty("is_buy", user != null && owned(c, user, doc.get("doc_id").getAsString()) ? 1 : 0);
            page.set(i, doc);
        }
        return Call.list(1, page);
    }

    /** OwnerArticleLibraryActivity: the caller's exchanged documents matching keyword, paged. */
    public static JsonObject Doc_getMyDocList(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(1, Call.NOT_LOGGED_IN);
        }
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject doc : filter(c.state.table("docs"), "", c.p("keyword"))) {
            if (owned(c, user, doc.get("doc_id").getAsString())) {
                JsonObject copy = doc.deepCopy();
                copy.addProperty("is_buy", 1);
                mine.add(copy);
            }
        }
        return Call.list(1, c.page(mine, 4));
    }

    /** ArticleLibraryActivity exchange: a document of price 0 becomes the caller's; any price is a payment (unpaid). */
    public static JsonObject Doc_exchange(Call c) {
        JsonObject user = c.user();
        JsonObject doc = State.find(c.state.table("docs"), "doc_id", c.p("doc_id"));
        if (user == null) {
            return Call.fail(1, Call.NOT_LOGGED_IN);
        }
        if (doc == null) {
            return Call.fail(1, "文档不存在");
        }
        if (owned(c, user, c.p("doc_id"))) {
            return Call.fail(1, "已兑换过该文档");
        }
        if (doc.get("price").getAsDouble() > 0) {
            return Call.unpaid(1);
        }
        JsonObject order = new JsonObject();
        order.addProperty("uid", user.get("uid").getAsInt());
        order.addProperty("doc_id", c.p("doc_id"));
        c.state.table("doc_orders").add(order);
        return Call.answer(1, "兑换成功", order);
    }

    private static boolean owned(Call c, JsonObject user, String docId) {
        for (JsonObject order : c.state.table("doc_orders")) {
            if (State.owns(order, user) && order.get("doc_id").getAsString().equals(docId)) {
                return true;
            }
        }
        return false;
    }

    /** The records in the category (fullcategorypath) whose title holds keyword. */
    private static List<JsonObject> filter(List<JsonObject> records, String cateId, String keyword) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject record : records) {
            if (State.inCategory(record, cateId) && State.matches(record, "title", keyword)) {
                found.add(record);
            }
        }
        return found;
    }

    /** The child categories ("childs") of the node whose idField is id, searched through the tree; "" or 0: the top level. */
    private static JsonArray children(List<JsonObject> level, String idField, String id) {
        if (id.isEmpty() || id.equals("0")) {
            return State.array(level);
        }
        for (JsonObject node : level) {
            JsonArray childs = node.has("childs") ? node.getAsJsonArray("childs") : new JsonArray();
            if (node.get(idField).getAsString().equals(id)) {
                return childs;
            }
            JsonArray found = children(State.list(childs), idField, id);
            if (found.size() > 0) {
                return found;
            }
        }
        return new JsonArray();
    }
}
