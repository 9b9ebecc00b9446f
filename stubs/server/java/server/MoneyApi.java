/*
 * Each handler takes a Call, reads request fields through p and num, looks up the logged-in user
 * with user(), and answers through Call.ok, fail, answer, list or unpaid. The code of the answer
 * (0 or 1) is fixed per handler. Handlers read and change lists held in c.state, and the user
 * object itself. Money is kept on the user as two-decimal strings in learn and split and is parsed
 * and written back through money, setMoney and format. Text that does not parse as a number counts
 * as zero. Every change of money first passes a check against the current figure with a 0.001
 * margin, and then adds a ledger row at the head of money_ledger. Payouts only record a row with
 * status 待处理 in money_withdrawals, and no recharge changes any figure.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Part of the server stand-in: points (score), balance (learn) and income (split) with their
 * ledgers, recharge, exchange and withdrawal; bank cards, the Alipay account, the area and bank
 * lists, and shipping addresses (mods User, Home, Address). Seeded from data/money.json. Every
 * recharge (Alipay, WeChat, recharge card) answers unpaid: no money appears from nothing.
 */
public class MoneyApi {
    /** Points per yuan, as the app shows it (1元=10积分). */
    private static final int SCORE_PER_YUAN = 10;

    /** OwnerMMMActivity (type 1) and OwnerDetailsListActivity: points, code 1. */
    public static JsonObject User_credit(Call c) {
        return summary(c, "credit");
    }

    /** OwnerMMMActivity (type 2) and OwnerDetailsListActivity: income, code 1. */
    public static JsonObject User_spilt(Call c) {
        return summary(c, "spilt");
    }

    /** OwnerMMMActivity (type 3) and OwnerDetailsListActivity: balance, code 1. */
    public static JsonObject User_account(Call c) {
        return summary(c, "account");
    }

    /** The figures and the ways to spend them; with tab=1 the ledger, page by page (limit, page). */
    private static JsonObject summary(Call c, String kind) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(1, Call.NOT_LOGGED_IN);
        }
        JsonObject data = new JsonObject();
        if (c.p("tab").equals("1")) {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject row : c.state.table("money_ledger")) {
                if (State.owns(row, user) && row.get("kind").getAsString().equals(kind)) {
                    rows.add(row);
                }
            }
            data.add("data", c.page(rows, c.num("limit", 10)));
            return Call.ok(1, data);
        }
        JsonObject info = new JsonObject();
        JsonArray payType = new JsonArray();
        if (kind.equals("credit")) {
            info.addProperty("score", user.get("score").getAsInt());
            data.add("credit_info", info);
            data.addProperty("pay_note", "(注 : 1元=" + SCORE_PER_YUAN + "积分)");
            payType.add(payType("lcnpay", "balance", user.get("learn").getAsString(), "余额¥" + user.get("learn").getAsString()));
            payType.add(payType("spipay", "balance", user.get("split").getAsString(), "收入¥" + user.get("split").getAsString()));
            data.add("pay_type", payType);
        } else if (kind.equals("spilt")) {
            info.addProperty("balance", user.get("split").getAsString());
            data.add("spilt_info", info);
            data.addProperty("pay_note", "收入可兑换到余额，或提现到银行卡、支付宝");
            payType.add(payType("lcnpay", "learn_balance", user.get("learn").getAsString(), "余额"));
            JsonObject bank = payType("unionpay", "balance", user.get("split").getAsString(), "银行卡");
            JsonArray cards = new JsonArray();
            for (JsonObject card : c.state.table("money_cards")) {
                if (State.owns(card, user)) {
                    JsonObject item = new JsonObject();
                    item.add("id", card.get("id"));
                    item.addProperty("card_info", cardInfo(card));
                    cards.add(item);
                }
            }
            bank.add("card_list", cards);
            payType.add(bank);
            JsonObject alipay = alipayOf(c, user);
            payType.add(payType("alipay", "balance", user.get("split").getAsString(), alipay == null ? "" : alipay.get("account").getAsString()));
            data.add("pay_type", payType);
        } else {
            info.addProperty("balance", user.get("learn").getAsString());
            data.add("learncoin_info", info);
            data.addProperty("pay_note", "充值到账户余额，可用于购买课程");
            JsonArray pay = new JsonArray();
            pay.add("alipay");
            pay.add("wxpay");
            pay.add("cardpay");
            data.add("pay", pay);
            data.add("rechange_default", c.state.seed.get("money_rechange_default"));
        }
        return Call.ok(1, data);
    }

    private static JsonObject payType(String payNum, String balanceKey, String balance, String note) {
        JsonObject item = new JsonObject();
        item.addProperty("pay_num", payNum);
        item.addProperty(balanceKey, balance);
        item.addProperty("pay_type_note", note);
        return item;
    }

    /**
     * OwnerMMMActivity: buys exchange_score points with the balance (type=lcnpay) or the income
     * (type=spipay), refused past what the user has. The app shows msg whatever the code.
     */
    public static JsonObject User_rechargeScore(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(1, Call.NOT_LOGGED_IN);
        }
        String field = c.p("type").equals("lcnpay") ? "learn" : c.p("type").equals("spipay") ? "split" : null;
        double score = number(c.p("exchange_score"));
        if (field == null || score < 1) {
            return Call.fail(1, "兑换数量不正确");
        }
        double cost = score / SCORE_PER_YUAN;
        if (cost > money(user, field) + 0.001) {
            return Call.fail(1, field.equals("learn") ? "余额不足" : "收入不足");
        }
        setMoney(user, field, money(user, field) - cost);
        user.addProperty("score", user.get("score").getAsInt() + (int) score);
        ledger(c, user, "credit", "兑换积分", "+" + (int) score);
        ledger(c, user, field.equals("learn") ? "account" : "spilt", "兑换积分", "-" + format(cost));
        return Call.answer(1, "兑换成功", new JsonPrimitive(true));
    }

    /**
     * OwnerMMMActivity (type 2): moves exchange_balance of the income to the balance (lcnpay), or
     * asks to pay it out to one of the user's cards (unionpay, card_id) or the bound Alipay account.
     */
    public static JsonObject User_applySpiltWithdraw(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(1, Call.NOT_LOGGED_IN);
        }
        double amount = number(c.p("exchange_balance"));
        String type = c.p("type"), to;
        if (amount <= 0) {
            return Call.fail(1, "请输入提现金额");
        }
        if (amount > money(user, "split") + 0.001) {
            return Call.fail(1, "收入不足");
        }
        if (type.equals("lcnpay")) {
            to = "余额";
        } else if (type.equals("unionpay")) {
            JsonObject card = State.find(c.state.table("money_cards"), "id", c.p("card_id"));
            if (card == null || !State.owns(card, user)) {
                return Call.fail(1, "请选择银行卡！");
            }
            to = cardInfo(card);
        } else if (type.equals("alipay")) {
            JsonObject alipay = alipayOf(c, user);
            if (alipay == null) {
                return Call.fail(1, "请先绑定支付宝账号");
            }
            to = "支付宝 " + alipay.get("account").getAsString();
        } else {
            return Call.fail(1, "请选择提现方式");
        }
        setMoney(user, "split", money(user, "split") - amount);
        if (type.equals("lcnpay")) {
            setMoney(user, "learn", money(user, "learn") + amount);
            ledger(c, user, "account", "收入兑换", "+" + format(amount));
        } else {
            withdrawal(c, user, to, amount);
        }
        ledger(c, user, "spilt", "提现到" + to, "-" + format(amount));
        return Call.answer(1, type.equals("lcnpay") ? "兑换成功" : "提现申请已提交", new JsonPrimitive(true));
    }

    /**
     * Recharge: pay_for=alipay|wxpay with money ("n" or "n=>bonus"), code 1 for the order; or
     * pay_for=cardpay with card_number, code 1 when paid. The stand-in takes no payment, so every
     * recharge answers unpaid; a card it does not hold is refused.
     */
    public static JsonObject User_pay(Call c) {
        if (c.user() == null) {
            return Call.fail(1, Call.NOT_LOGGED_IN);
        }
        if (c.p("pay_for").equals("cardpay")) {
            if (c.p("card_number").isEmpty()) {
                return Call.fail(1, "请输入充值卡卡号");
            }
            if (State.find(c.state.table("money_recharge_cards"), "card_number", c.p("card_number")) == null) {
                return Call.fail(1, "充值卡不存在");
            }
            return Call.unpaid(1);
        }
        if (number(c.p("money").split("=>")[0]) <= 0) {
            return Call.fail(1, "充值金额不正确");
        }
        return Call.unpaid(1);
    }

    /** OwnerBalance: the balance, code 0, as data.score. */
    public static JsonObject Home_learnc(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(0, Call.NOT_LOGGED_IN);
        }
        JsonObject data = new JsonObject();
        data.addProperty("score", user.get("learn").getAsString());
        return Call.ok(0, data);
    }

    /** OwnerCrashActivity: asks to pay money of the balance out, code 0 with data. */
    public static JsonObject User_withdraw(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(0, Call.NOT_LOGGED_IN);
        }
        double amount = number(c.p("money"));
        if (amount < 100 || amount % 100 != 0) {
            return Call.fail(0, "输入不合法");
        }
        if (amount > money(user, "learn") + 0.001) {
            return Call.fail(0, "余额不足");
        }
        setMoney(user, "learn", money(user, "learn") - amount);
        withdrawal(c, user, "余额提现", amount);
        ledger(c, user, "account", "提现", "-" + format(amount));
        return Call.answer(0, "申请成功", new JsonPrimitive(true));
    }

    /** BankListActivity, BankManageActivity: the user's cards, code 1, data.card_list[]. */
    public static JsonObject User_banks(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(1, Call.NOT_LOGGED_IN);
        }
        List<JsonObject> cards = new ArrayList<JsonObject>();
        for (JsonObject card : c.state.table("money_cards")) {
            if (State.owns(card, user)) {
                JsonObject item = new JsonObject();
                item.add("id", card.get("id"));
                item.add("accounttype", card.get("accounttype"));
                String account = card.get("account").getAsString();
                item.addProperty("card_info_endnum", account.substring(account.length() - 4));
                cards.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("card_list", c.page(cards, c.num("limit", 10)));
        return Call.ok(1, data);
    }

    /** OwneBankCard: the user's (first) card, code 0; data null when there is none. */
    public static JsonObject User_card(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(0, Call.NOT_LOGGED_IN);
        }
        for (JsonObject card : c.state.table("money_cards")) {
            if (State.owns(card, user)) {
                return Call.ok(0, card);
            }
        }
        return Call.answer(0, "暂无数据", JsonNull.INSTANCE);
    }

    /**
     * OwnerAddBankCard: binds a card (account of 16 to 22 digits, holder, bank, branch, region,
     * phone), or changes the user's card with the same number. Code 1.
     */
    public static JsonObject User_saveBankCard(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(1, Call.NOT_LOGGED_IN);
        }
        if (!c.p("account").matches("\\d{16,22}")) {
            return Call.fail(1, "银行卡号不正确");
        }
        for (String name : new String[]{"accountmaster", "accounttype", "bankofdeposit", "tel_num"}) {
            if (c.p(name).isEmpty()) {
                return Call.fail(1, "请填写完整的银行卡信息");
            }
        }
        if (c.num("province", 0) == 0 || c.num("city", 0) == 0 || c.num("area", 0) == 0) {
            return Call.fail(1, "请选择开户地区");
        }
        List<JsonObject> cards = c.state.table("money_cards");
        JsonObject card = null;
        for (JsonObject each : cards) {
            if (State.owns(each, user) && each.get("account").getAsString().equals(c.p("account"))) {
                card = each;
            }
        }
        if (card == null) {
            card = new JsonObject();
            card.addProperty("id", State.nextId(cards, "id"));
            card.add("uid", user.get("uid"));
            cards.add(card);
        }
        for (String name : new String[]{"account", "accountmaster", "accounttype", "bankofdeposit", "location", "tel_num"}) {
            card.addProperty(name, c.p(name));
        }
        for (String name : new String[]{"province", "city", "area"}) {
            card.addProperty(name, c.num(name, 0));
        }
        JsonObject data = new JsonObject();
        data.add("id", card.get("id"));
        return Call.answer(1, "绑定成功", data);
    }

    /** BankManageActivity: unbinds the user's card id, code 1. */
    public static JsonObject User_doBondUncard(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(1, Call.NOT_LOGGED_IN);
        }
        JsonObject card = State.find(c.state.table("money_cards"), "id", c.p("id"));
        if (card == null || !State.owns(card, user)) {
            return Call.fail(1, "银行卡不存在");
        }
        c.state.table("money_cards").remove(card);
        return Call.answer(1, "解绑成功", new JsonPrimitive(true));
    }

    /**
     * BankSelectActivity (area_id=-1): data.bank[], the bank names; AreaFragment: data.area[], the
     * areas under area_id (0 = provinces). Code 1.
     */
    public static JsonObject User_addBankCard(Call c) {
        JsonObject data = new JsonObject();
        if (c.p("area_id").equals("-1")) {
            data.add("bank", c.state.seed.get("money_banks"));
            return Call.ok(1, data);
        }
        data.add("area", State.array(State.where(c.state.table("money_areas"), "pid", String.valueOf(c.num("area_id", 0)))));
        return Call.ok(1, data);
    }

    /** UpDataCityService: every area and bank, kept on the device, code 0. */
    public static JsonObject User_addCard(Call c) {
        JsonObject data = new JsonObject();
        data.add("area", State.array(c.state.table("money_areas")));
        data.add("bank", c.state.seed.get("money_banks"));
        return Call.ok(0, data);
    }

    /** AliAcountManageActivity: the bound account {id, account}, code 1; {} when none. */
    public static JsonObject User_alipayInfo(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(1, Call.NOT_LOGGED_IN);
        }
        JsonObject alipay = alipayOf(c, user);
        return alipay == null ? Call.answer(1, "未绑定支付宝账号", new JsonObject()) : Call.ok(1, alipay);
    }

    /** AliAcountManageActivity: binds real_name and alipay_account, or changes the bound one. Code 1. */
    public static JsonObject User_saveAlipay(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(1, Call.NOT_LOGGED_IN);
        }
        if (c.p("real_name").isEmpty() || c.p("alipay_account").isEmpty()) {
            return Call.fail(1, "请填写支付宝账号和真实姓名");
        }
        JsonObject alipay = alipayOf(c, user);
        if (alipay == null) {
            List<JsonObject> accounts = c.state.table("money_alipay");
            alipay = new JsonObject();
            alipay.addProperty("id", State.nextId(accounts, "id"));
            alipay.add("uid", user.get("uid"));
            accounts.add(alipay);
        }
        alipay.addProperty("account", c.p("alipay_account"));
        alipay.addProperty("real_name", c.p("real_name"));
        return Call.answer(1, "绑定成功", new JsonPrimitive(true));
    }

    /** AliAcountManageActivity: unbinds the account id, code 1. */
    public static JsonObject User_doBondAlipay(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(1, Call.NOT_LOGGED_IN);
        }
        JsonObject alipay = alipayOf(c, user);
        if (alipay == null || !alipay.get("id").getAsString().equals(c.p("id"))) {
            return Call.fail(1, "支付宝账号不存在");
        }
        c.state.table("money_alipay").remove(alipay);
        return Call.answer(1, "解绑成功", new JsonPrimitive(true));
    }

    /** OwnerReceiveGoodsAddressActivity: the user's addresses, code 1, data[]. */
    public static JsonObject Address_getAddressList(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(1, Call.NOT_LOGGED_IN);
        }
        JsonArray list = new JsonArray();
        for (JsonObject address : c.state.table("money_addresses")) {
            if (State.owns(address, user)) {
                list.add(address);
            }
        }
        return Call.list(1, list);
    }

    /** ActivityAddReceiveGoodsAddress: a new address, code 1 with data and msg. */
    public static JsonObject Address_addAdress(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(1, Call.NOT_LOGGED_IN);
        }
        String problem = addressProblem(c);
        if (problem != null) {
            return Call.fail(1, problem);
        }
        List<JsonObject> addresses = c.state.table("money_addresses");
        JsonObject address = new JsonObject();
        address.addProperty("address_id", String.valueOf(State.nextId(addresses, "address_id")));
        address.add("uid", user.get("uid"));
        addresses.add(address);
        return saveAddress(c, user, address, "添加成功");
    }

    /** ActivityAddReceiveGoodsAddress: changes the user's address address_id, code 1. */
    public static JsonObject Address_setAdress(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(1, Call.NOT_LOGGED_IN);
        }
        JsonObject address = userAddress(c, user);
        if (address == null) {
            return Call.fail(1, "地址不存在");
        }
        String problem = addressProblem(c);
        return problem != null ? Call.fail(1, problem) : saveAddress(c, user, address, "修改成功");
    }

    /** OwnerReceiveGoodsAddressActivity: makes address_id the default, code 1. */
    public static JsonObject Address_setDefault(Call c) {
        JsonObject user = c.user();
        JsonObject address = user == null ? null : userAddress(c, user);
        if (address == null) {
            return Call.fail(1, user == null ? Call.NOT_LOGGED_IN : "地址不存在");
        }
        makeDefault(c, user, address);
        return Call.answer(1, "设置成功", new JsonObject());
    }

    /** OwnerReceiveGoodsAddressActivity: deletes address_id, code 1. */
    public static JsonObject Address_rmoveAddress(Call c) {
        JsonObject user = c.user();
        JsonObject address = user == null ? null : userAddress(c, user);
        if (address == null) {
            return Call.fail(1, user == null ? Call.NOT_LOGGED_IN : "地址不存在");
        }
        c.state.table("money_addresses").remove(address);
        return Call.answer(1, "删除成功", new JsonObject());
    }

    private static String addressProblem(Call c) {
        if (c.p("name").isEmpty()) {
            return "请输入收货人";
        }
        if (!c.p("phone").matches("1[3-9]\\d{9}")) {
            return "请输入正确的电话号码";
        }
        if (c.p("province").isEmpty() || c.p("city").isEmpty() || c.p("area").isEmpty()) {
            return "请选择所在地区";
        }
        return c.p("address").isEmpty() ? "请输入详细地址" : null;
    }

    private static JsonObject saveAddress(Call c, JsonObject user, JsonObject address, String msg) {
        for (String name : new String[]{"name", "phone", "province", "city", "area", "address"}) {
            address.addProperty(name, c.p(name));
        }
        address.addProperty("is_default", "0");
        if (c.p("is_default").equals("1")) {
            makeDefault(c, user, address);
        }
        JsonObject data = new JsonObject();
        data.add("address_id", address.get("address_id"));
        return Call.answer(1, msg, data);
    }

    private static void makeDefault(Call c, JsonObject user, JsonObject address) {
        for (JsonObject each : c.state.table("money_addresses")) {
            if (State.owns(each, user)) {
                each.addProperty("is_default", each == address ? "1" : "0");
            }
        }
    }

    private static JsonObject userAddress(Call c, JsonObject user) {
        JsonObject address = State.find(c.state.table("money_addresses"), "address_id", c.p("address_id"));
        return address != null && State.owns(address, user) ? address : null;
    }

    private static JsonObject alipayOf(Call c, JsonObject user) {
        for (JsonObject alipay : c.state.table("money_alipay")) {
            if (State.owns(alipay, user)) {
                return alipay;
            }
        }
        return null;
    }

    private static String cardInfo(JsonObject card) {
        String account = card.get("account").getAsString();
        return card.get("accounttype").getAsString() + "(" + account.substring(account.length() - 4) + ")";
    }

    /** A withdrawal waiting to be paid out by hand (kept in the table money_withdrawals). */
    private static void withdrawal(Call c, JsonObject user, String to, double amount) {
        JsonObject row = new JsonObject();
        row.add("uid", user.get("uid"));
        row.addProperty("to", to);
        row.addProperty("money", format(amount));
        row.addProperty("status", "待处理");
        c.state.table("money_withdrawals").add(row);
    }

    /** A ledger line of kind credit (points), spilt (income) or account (balance), newest first. */
    private static void ledger(Call c, JsonObject user, String kind, String note, String num) {
        List<JsonObject> rows = c.state.table("money_ledger");
        JsonObject row = new JsonObject();
        row.addProperty("id", String.valueOf(State.nextId(rows, "id")));
        row.add("uid", user.get("uid"));
        row.addProperty("kind", kind);
        row.addProperty("note", note);
        row.addProperty("num", num);
        row.addProperty("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        rows.add(0, row);
    }

    /** The user's money field (learn: balance, split: income) as a number. */
    static double money(JsonObject user, String field) {
        return number(user.get(field).getAsString());
    }

    private static void setMoney(JsonObject user, String field, double value) {
        user.addProperty(field, format(value));
    }

    /** Money as the stand-in keeps and shows it: two decimals, a point. */
    static String format(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
