package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the server stand-in: buying, orders, coupons, entity cards and refunds (mods Config,
 * Video, Live, Order, Coupon, Exam), seeded from data/orders.json. Orders have order_type 3 (live
 * class), 4 (course), 5 (offline class), 1 (document) or 2 (goods); pay_status 1 unpaid,
 * 2 cancelled, 3 paid, 4 refund asked, 5 refunded, 6 refund refused. A price of 0 (after the
 * coupon) is paid at once; Alipay and WeChat get the order handed over to pay in their SDKs (the
 * stand-ins answer unpaid); balance payment refuses when the balance is short and else answers
 * unpaid. Success code 1 throughout, as the callers read it.
 */
public class OrderApi {

    /** BuyActivity: the pay methods switched on (open 1), {pay: [names]}. */
    public static JsonObject Config_paySwitch(Call c) {
        JsonArray pay = new JsonArray();
        for (JsonObject method : c.state.table("pay_methods")) {
            if (method.get("open").getAsInt() == 1) {
                pay.add(method.get("name"));
            }
        }
        JsonObject data = new JsonObject();
        data.add("pay", pay);
        return Call.ok(1, data);
    }

    /** BuyActivity, BuyCouponFragment: the user's coupons usable for a course (canot=1: the others). */
    public static JsonObject Video_getCanUseCouponList(Call c) {
        return couponList(c, State.find(c.state.courses, "id", c.p("id")));
    }

    /** The same for a live class, by live_id. */
    public static JsonObject Live_getCanUseCouponList(Call c) {
        return couponList(c, State.find(c.state.courses, "id", c.p("live_id")));
    }

    /** MyCoupon: every coupon and card the user holds and has not used. */
    public static JsonObject Coupon_getMyCouponList(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(1, Call.NOT_LOGGED_IN);
        }
        JsonArray list = new JsonArray();
        for (JsonObject coupon : c.state.table("coupons")) {
            if (State.owns(coupon, user) && coupon.get("status").getAsInt() == 0) {
                list.add(coupon);
            }
        }
        return Call.list(1, list);
    }

    /** EntityCardUseActivity: takes the card of coupon_code for the user when it fits the price. */
    public static JsonObject Video_getExchangeCard(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(1, Call.NOT_LOGGED_IN);
        }
        JsonObject card = card(c);
        if (card == null) {
            return Call.fail(1, "实体卡不存在");
        }
        if (card.get("uid").getAsInt() != 0 && !State.owns(card, user) || card.get("status").getAsInt() != 0) {
            return Call.fail(1, "该实体卡已被使用");
        }
        if (!usable(card, c.num("price", 0))) {
            return Call.fail(1, "该实体卡不能用于此课程");
        }
        card.add("uid", user.get("uid"));
        return Call.ok(1, card);
    }

    /** EntityCardUseActivity: gives back an unused card the user took. */
    public static JsonObject Video_cancelExchangeCard(Call c) {
        JsonObject user = c.user();
        JsonObject card = card(c);
        if (user == null || card == null || !State.owns(card, user) || card.get("status").getAsInt() != 0) {
            return Call.fail(1, "无法取消该实体卡");
        }
        card.addProperty("uid", 0);
        return Call.ok(1, card);
    }

    /** Buys a course (vids). */
    public static JsonObject Video_buyVideos(Call c) {
        JsonObject course = State.find(c.state.courses, "id", c.p("vids"));
        return buy(c, 4, course, course == null ? 0 : State.number(course, "price"));
    }

    /** Buys a live class (live_id). */
    public static JsonObject Live_buyOperating(Call c) {
        JsonObject course = State.find(c.state.courses, "id", c.p("live_id"));
        return buy(c, 3, course, course == null ? 0 : State.number(course, "price"));
    }

    /** Buys an offline class (vids = course_id). */
    public static JsonObject Video_buyLineClass(Call c) {
        JsonObject course = State.find(c.state.offline, "course_id", c.p("vids"));
        return buy(c, 5, course, course == null ? 0 : State.number(course, "price"));
    }

    /** Pays an unpaid order of another kind (order_id). */
    public static JsonObject Order_payOrder(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(1, Call.NOT_LOGGED_IN);
        }
        JsonObject order = order(c, user);
        if (order == null || order.get("pay_status").getAsInt() != 1) {
            return Call.fail(1, "该订单不能支付");
        }
        return pay(c, user, order, null);
    }

    /** OrderFragment2 (type=course: kinds 3, 4, 5, by pay_status, 0 = all), OwnerTransactionActivity (type=exchange). */
    public static JsonObject Order_getOrder(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(1, Call.NOT_LOGGED_IN);
        }
        boolean exchange = c.p("type").equals("exchange");
        int status = c.num("pay_status", 0);
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject order : c.state.table("orders")) {
            int type = order.get("order_type").getAsInt();
            if (State.owns(order, user) && exchange == (type < 3)
                    && (status == 0 || order.get("pay_status").getAsInt() == status)) {
                mine.add(withSource(c, order));
            }
        }
        State.sort(mine, "new", "ctime", "ctime");
        if (exchange && mine.isEmpty()) {
            return Call.fail(1, "没有任何记录");
        }
        return Call.list(1, c.page(mine, 10));
    }

    /** OrderFragment2: cancels an unpaid order; the app shows msg. */
    public static JsonObject Order_cancel(Call c) {
        JsonObject order = c.user() == null ? null : order(c, c.user());
        if (order == null || order.get("pay_status").getAsInt() != 1) {
            return Call.fail(1, "该订单不能取消");
        }
        order.addProperty("pay_status", 2);
        return Call.answer(1, "订单已取消", null);
    }

    /** OrderFragment2 (long press): deletes an order not under refund review. */
    public static JsonObject Order_deleteOrder(Call c) {
        JsonObject order = c.user() == null ? null : order(c, c.user());
        if (order == null || order.get("pay_status").getAsInt() == 4) {
            return Call.fail(1, "该订单不能删除");
        }
        c.state.table("orders").remove(order);
        JsonObject data = new JsonObject();
        data.add("order_id", order.get("order_id"));
        return Call.answer(1, "删除成功", data);
    }

    /** ReimburseActivity: for a paid order, the days of refund without reason, the pay way and the price. */
    public static JsonObject Order_refund_info(Call c) {
        JsonObject order = c.user() == null ? null : order(c, c.user());
        if (order == null || order.get("pay_status").getAsInt() != 3) {
            return Call.fail(1, "该订单不能退款");
        }
        JsonObject data = new JsonObject();
        data.add("refundConfig", c.state.seed.get("refund_days"));
        data.addProperty("pay_type", payName(order.get("pay_type").getAsString()));
        data.add("price", order.get("price"));
        return Call.ok(1, data);
    }

    /** ReimburseActivity: asks a refund (reason 1..4, note, voucher "|id|id|"); the order waits for review. */
    public static JsonObject Order_refund(Call c) {
        JsonObject order = c.user() == null ? null : order(c, c.user());
        if (order == null || order.get("pay_status").getAsInt() != 3) {
            return Call.fail(1, "该订单不能退款");
        }
        if (c.p("refund_reason").isEmpty() || c.p("refund_note").isEmpty()) {
            return Call.fail(1, "请填写退款原因和说明");
        }
        order.addProperty("pay_status", 4);
        order.addProperty("refund_reason", c.p("refund_reason"));
        order.addProperty("refund_note", c.p("refund_note"));
        order.addProperty("voucher", c.p("voucher"));
        return Call.answer(1, "退款申请已提交", null);
    }

    /** True when the user has a paid order of the kind (3 live, 4 course, 5 offline) for the source id. */
    static boolean bought(State state, JsonObject user, int orderType, String sourceId) {
        for (JsonObject order : state.table("orders")) {
            if (user != null && State.owns(order, user) && order.get("order_type").getAsInt() == orderType
                    && order.get("source_id").getAsString().equals(sourceId) && order.get("pay_status").getAsInt() == 3) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject buy(Call c, int orderType, JsonObject source, double price) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(1, Call.NOT_LOGGED_IN);
        }
        if (source == null) {
            return Call.fail(1, "课程不存在");
        }
        String sourceId = source.get(orderType == 5 ? "course_id" : "id").getAsString();
        if (bought(c.state, user, orderType, sourceId)) {
            return Call.fail(1, "您已购买过该课程");
        }
        JsonObject coupon = null;
        if (!c.p("coupon_id").isEmpty()) {
            coupon = State.find(c.state.table("coupons"), "coupon_id", c.p("coupon_id"));
            if (coupon == null || !State.owns(coupon, user) || !usable(coupon, price)) {
                return Call.fail(1, "优惠券不可用");
            }
        }
        JsonObject order = null;
        for (JsonObject old : c.state.table("orders")) {
            if (State.owns(old, user) && old.get("order_type").getAsInt() == orderType
                    && old.get("source_id").getAsString().equals(sourceId) && old.get("pay_status").getAsInt() == 1) {
                order = old;
            }
        }
        if (order == null) {
            List<JsonObject> orders = c.state.table("orders");
            order = new JsonObject();
            order.addProperty("order_id", State.nextId(orders, "order_id"));
            order.add("uid", user.get("uid"));
            order.addProperty("order_type", orderType);
            order.addProperty("source_id", Integer.parseInt(sourceId));
            order.addProperty("pay_status", 1);
            order.addProperty("pay_type", "");
            order.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000));
            orders.add(order);
        }
        order.addProperty("old_price", price);
        order.addProperty("price", price);
        order.addProperty("coupon_id", 0);
        return pay(c, user, order, coupon);
    }

    /**
     * Settles the order by pay_for: free orders are paid (a course or live course also goes to
     * table bought {uid, vid}, which the course and live calls read); others are handed to the
     * payment, which never completes.
     */
    private static JsonObject pay(Call c, JsonObject user, JsonObject order, JsonObject coupon) {
        double price = order.get("old_price").getAsDouble();
        if (coupon != null) {
            int type = coupon.get("type").getAsInt();
            price = type == 1 ? Math.max(0, price - coupon.get("price").getAsDouble())
                    : type == 2 ? price * coupon.get("discount").getAsDouble() / 10 : 0;
            order.add("coupon_id", coupon.get("coupon_id"));
            order.addProperty("discount", order.get("old_price").getAsDouble() - price);
        }
        order.addProperty("price", price);
        JsonObject data = new JsonObject();
        String payFor = c.p("pay_for");
        if (price == 0) {
            order.addProperty("pay_status", 3);
            order.addProperty("ptime", String.valueOf(System.currentTimeMillis() / 1000));
            if (coupon != null) {
                coupon.addProperty("status", 1);
            }
            int kind = order.get("order_type").getAsInt();
            if (kind == 3 || kind == 4) {
                JsonObject bought = new JsonObject();
                bought.add("uid", user.get("uid"));
                bought.add("vid", order.get("source_id"));
                c.state.table("bought").add(bought);
            }
            data.addProperty("is_free", 1);
            return Call.answer(1, "购买成功", data);
        }
        data.addProperty("is_free", 0);
        String trade = "out_trade_no=" + order.get("order_id") + "&total_amount=" + MoneyApi.format(price);
        if (payFor.equals("alipay")) {
            JsonObject alipay = new JsonObject();
            alipay.addProperty("public", trade + "&subject=order&sign=stand-in");
            data.add("alipay", alipay);
            return Call.ok(1, data);
        }
        if (payFor.equals("wxpay")) {
            JsonObject pub = new JsonObject();
            pub.addProperty("appid", "YOUR_WECHAT_APP_ID");
            pub.addProperty("partnerid", "stand-in");
            pub.addProperty("prepayid", "wx" + order.get("order_id"));
            pub.addProperty("package", "Sign=WXPay");
            pub.addProperty("noncestr", "stand-in");
            pub.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            pub.addProperty("sign", "stand-in");
            JsonObject wxpay = new JsonObject();
            wxpay.add("public", pub);
            data.add("wxpay", wxpay);
            return Call.ok(1, data);
        }
        if (payFor.equals("lcnpay") && MoneyApi.money(user, "learn") < price) {
            return Call.fail(1, "余额不足");
        }
        return Call.unpaid(1);
    }

    private static JsonObject couponList(Call c, JsonObject course) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(1, Call.NOT_LOGGED_IN);
        }
        if (course == null) {
            return Call.fail(1, "课程不存在");
        }
        boolean unusable = c.p("canot").equals("1");
        JsonArray list = new JsonArray();
        for (JsonObject coupon : c.state.table("coupons")) {
            if (State.owns(coupon, user) && coupon.get("status").getAsInt() == 0 && !coupon.has("entity")
                    && usable(coupon, State.number(course, "price")) != unusable) {
                list.add(coupon);
            }
        }
        return Call.list(1, list);
    }

    /** Unused, in its time and the price reaches maxprice. */
    private static boolean usable(JsonObject coupon, double price) {
        double now = System.currentTimeMillis() / 1000;
        return coupon.get("status").getAsInt() == 0 && State.number(coupon, "stime") <= now
                && now <= State.number(coupon, "etime") && price >= Double.parseDouble(coupon.get("maxprice").getAsString());
    }

    private static JsonObject card(Call c) {
        for (JsonObject coupon : c.state.table("coupons")) {
            if (coupon.has("entity") && coupon.get("code").getAsString().equalsIgnoreCase(c.p("coupon_code"))
                    && !c.p("coupon_code").isEmpty()) {
                return coupon;
            }
        }
        return null;
    }

    private static JsonObject order(Call c, JsonObject user) {
        JsonObject order = State.find(c.state.table("orders"), "order_id", c.p("order_id"));
        return order != null && State.owns(order, user) ? order : null;
    }

    /** The order as the app reads it: its course, live (with live_id) or offline class in source_info. */
    private static JsonObject withSource(Call c, JsonObject order) {
        JsonObject json = order.deepCopy();
        json.remove("uid");
        int type = order.get("order_type").getAsInt();
        String id = order.get("source_id").getAsString();
        JsonObject source = type == 5 ? State.find(c.state.offline, "course_id", id)
                : type > 2 ? State.find(c.state.courses, "id", id) : null;
        if (source != null) {
            source = source.deepCopy();
            if (type == 3) {
                source.addProperty("live_id", order.get("source_id").getAsInt());
            }
            json.add("source_info", source);
        }
        return json;
    }

    private static String payName(String payType) {
        return payType.equals("alipay") ? "支付宝" : payType.equals("wxpay") ? "微信" : payType.equals("lcnpay") ? "余额" : "免费";
    }
}
