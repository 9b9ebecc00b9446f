package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Part of the server stand-in: log-in, registration, password reset and the
 * user's own data (mods Login, User; face calls are in FaceApi). Each method answers mod_act; the success
 * code (0 or 1) is the one its caller in the app checks.
 */
public class AccountApi {

    /** Api.Oauth.authorize: uname (name, phone or e-mail) and upwd; code 0 with the user and token. */
    public static JsonObject Login_login(Call c) {
        JsonObject user = findLogin(c, c.p("uname"));
        if (user == null) {
            return Call.fail(0, "用户不存在");
        }
        if (!user.get("password").getAsString().equals(c.p("upwd"))) {
            return Call.fail(0, "密码错误");
        }
        return Call.ok(0, State.userJson(user));
    }

    /** LoginActivity third-party log-in: code 0 with the user bound to app_token, else sent to register. */
    public static JsonObject Login_login_sync(Call c) {
        JsonObject user = State.find(c.state.users, "oauth_bind", c.p("app_login_type") + ":" + c.p("app_token"));
        return user == null ? Call.fail(0, "该账号未绑定，请先注册") : Call.ok(0, State.userJson(user));
    }

    /** Api.Oauth.sendCode (PhoneRegDone): the SMS code for a new phone; the app shows msg. */
    public static JsonObject Login_GetRegphoneCode(Call c) {
        String phone = c.p("phone");
        if (!phone.matches("1\\d{10}")) {
            return Call.fail(0, "手机号码格式不正确");
        }
        if (State.find(c.state.users, "phone", phone) != null) {
            return Call.fail(0, "该手机号已注册");
        }
        c.state.sendSms(phone);
        return Call.answer(0, "验证码已发送", null);
    }

    /**
     * Registration (MyConfig.REGISTER_URL): login (a phone, with the SMS code; or an e-mail),
     * uname, password, optional type_oauth/type_uid to bind a third-party account. Code 0 with the
     * new user, logged in.
     */
    public static JsonObject Login_app_regist(Call c) {
        String login = c.p("login"), uname = c.p("uname"), password = c.p("password");
        boolean byPhone = !login.contains("@");
        if (byPhone && !c.p("code").equals(c.state.smsCodes.get(login))) {
            return Call.fail(0, "验证码错误");
        }
        String problem = checkNew(c, uname, password, byPhone ? login : "", byPhone ? "" : login);
        if (problem != null) {
            return Call.fail(0, problem);
        }
        c.state.smsCodes.remove(login);
        JsonObject user = c.state.addUser(uname, password, byPhone ? login : "", byPhone ? "" : login);
        if (!c.p("type_oauth").isEmpty()) {
            user.addProperty("oauth_bind", c.p("type_oauth") + ":" + c.p("type_uid"));
        }
        return Call.ok(0, State.userJson(user));
    }

    /** Api.Oauth.register (e-mail): uname, email, password, sex; answers a bare 1 (registered) or 0. */
    public static JsonPrimitive Login_register(Call c) {
        String problem = checkNew(c, c.p("uname"), c.p("password"), "", c.p("email"));
        if (problem != null) {
            System.out.println("[stand-in] register refused: " + problem);
            return new JsonPrimitive(0);
        }
        c.state.addUser(c.p("uname"), c.p("password"), "", c.p("email")).addProperty("sex", c.p("sex").equals("2") ? 2 : 1);
        return new JsonPrimitive(1);
    }

    /** Password reset, step 1: the SMS code for a registered phone. */
    public static JsonObject Login_clickRepwdCode(Call c) {
        if (State.find(c.state.users, "phone", c.p("phone")) == null) {
            return Call.fail(0, "该手机号未注册");
        }
        c.state.sendSms(c.p("phone"));
        return Call.answer(0, "验证码已发送", null);
    }

    /** Password reset, step 2: phone, code, password (or pwd), optional repassword; code 0, data true. */
    public static JsonObject Login_savePwd(Call c) {
        JsonObject user = State.find(c.state.users, "phone", c.p("phone"));
        String password = c.params.containsKey("password") ? c.p("password") : c.p("pwd");
        if (user == null) {
            return Call.fail(0, "该手机号未注册");
        }
        if (!c.p("code").equals(c.state.smsCodes.get(c.p("phone")))) {
            return Call.fail(0, "验证码错误");
        }
        if (password.isEmpty()) {
            return Call.fail(0, "密码不能为空");
        }
        if (c.params.containsKey("repassword") && !c.p("repassword").equals(password)) {
            return Call.fail(0, "两次输入的密码不一致");
        }
        c.state.smsCodes.remove(c.p("phone"));
        user.addProperty("password", password);
        return Call.answer(0, "密码修改成功", new JsonPrimitive(true));
    }

    /** OwnerFragment, OwnerUserInfo: the user's profile, code 0; sex (kept as 1|2) as the text 男|女. */
    public static JsonObject User_show(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(0, Call.NOT_LOGGED_IN);
        }
        JsonObject data = State.userJson(user);
        data.addProperty("sex", user.has("sex") && user.get("sex").getAsInt() == 2 ? "女" : "男");
        return Call.ok(0, data);
    }

    /** OwnerFragment.getUserInfo: counts, intro and unread numbers, code 0. */
    public static JsonObject User_userContent(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(0, Call.NOT_LOGGED_IN);
        }
        JsonObject data = new JsonObject();
        for (String zero : new String[]{"wdcont", "card", "no_read_message", "no_read_comment", "no_read_notify"}) {
            data.addProperty(zero, "0");
        }
        data.addProperty("note", String.valueOf(UserApi.count(c, "notes", "uid", user)));
        data.addProperty("follow", String.valueOf(UserApi.count(c, "follows", "uid", user)));
        data.addProperty("fans", String.valueOf(UserApi.count(c, "follows", "fid", user)));
        data.addProperty("score", user.get("score").getAsInt());
        data.addProperty("intr", user.get("intro").getAsString());
        data.addProperty("balance", user.get("learn").getAsString());
        MessageApi.unread(c, user, data);
        return Call.ok(0, data);
    }

    /** OwnerFragment: score, balance (learn) and commission (split), code 1. */
    public static JsonObject User_accountInfo(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(1, Call.NOT_LOGGED_IN);
        }
        JsonObject data = new JsonObject();
        data.addProperty("score", user.get("score").getAsInt());
        data.addProperty("learn", user.get("learn").getAsString());
        data.addProperty("split", user.get("split").getAsString());
        return Call.ok(1, data);
    }

    /** OwnerFragment: the membership (UserApi's user_vips and vip_levels), code 1; vip_type 0 for none. */
    public static JsonObject User_getUserVip(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Call.fail(1, Call.NOT_LOGGED_IN);
        }
        JsonObject vip = UserApi.vip(c, user);
        JsonObject level = vip == null || vip.get("vip_expire").getAsLong() < System.currentTimeMillis() / 1000
                ? null : UserApi.level(c, vip.get("vip_type").getAsString());
        JsonObject data = new JsonObject();
        data.addProperty("vip_type", level == null ? "0" : level.get("id").getAsString());
        data.addProperty("vip_type_txt", level == null ? "" : level.get("title").getAsString());
        data.addProperty("cover", level == null ? "" : level.get("cover").getAsString());
        data.addProperty("vip_expire", level == null ? 0 : vip.get("vip_expire").getAsLong());
        return Call.ok(1, data);
    }

    private static JsonObject findLogin(Call c, String login) {
        for (String field : new String[]{"uname", "phone", "email"}) {
            JsonObject user = State.find(c.state.users, field, login);
            if (user != null) {
                return user;
            }
        }
        return null;
    }

    /** Why a new account can't be made, or null. */
    private static String checkNew(Call c, String uname, String password, String phone, String email) {
        if (uname.isEmpty()) {
            return "用户名不能为空";
        }
        if (password.isEmpty()) {
            return "密码不能为空";
        }
        if (phone.isEmpty() && !email.contains("@")) {
            return "邮箱格式不正确";
        }
        if (findLogin(c, uname) != null) {
            return "用户名已存在";
        }
        if (State.find(c.state.users, "phone", phone) != null) {
            return "该手机号已注册";
        }
        return State.find(c.state.users, "email", email) != null ? "该邮箱已注册" : null;
    }
}
