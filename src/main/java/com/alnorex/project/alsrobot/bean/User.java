/*
 * Builds the signed-in user from a login or profile JSON object and turns it back into JSON for
 * storage. Both constructors and initUserInfo share readInfo, which overwrites name, avatar and
 * email only when their keys are present, so a partial profile update keeps earlier values. toJSON
 * writes the same keys the main constructor reads, so a stored user can be rebuilt with new
 * User(json).
 */
package com.alnorex.project.alsrobot.bean;

import android.content.Context;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 登录用户 (登录、注册、用户资料接口返回的 data)
 */
public class User implements Serializable {
    private static final long serialVersionUID = 1L;

    private int uid;
    private String userName;
    private String userFace;
    private String avatar_middle;
    private String email;
    private String oauthToken;
    private String oauthTokenSecret;

    public User(JSONObject data) {
        this.uid = data.optInt("uid");
        // A missing token stays null rather than becoming an empty string, because the fallback
        // passed is null.
        this.oauthToken = data.optString("oauth_token", null);
        this.oauthTokenSecret = data.optString("oauth_token_secret", null);
        readInfo(data);
    }

    public User(JSONObject data, Context context) {
        this(data);
    }

    /** 用用户资料接口的数据更新昵称、头像、邮箱 */
    public void initUserInfo(JSONObject data, Context context) {
        readInfo(data);
    }

    private void readInfo(JSONObject data) {
        if (data.has("uname")) userName = data.optString("uname");
        if (data.has("avatar_middle")) avatar_middle = data.optString("avatar_middle");
        if (data.has("email")) email = data.optString("email");
        // userface falls back to avatar_middle when it is absent. For example, a profile with only
        // avatar_middle "a.png" sets userFace to "a.png"; if both keys are absent, userFace
        // becomes null.
        userFace = data.optString("userface", avatar_middle);
    }

    /** 保存到数据库的 JSON */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put removes a key whose value is null, so a user without tokens is stored
            // without the oauth keys and reads back with null tokens.
            json.put("uid", uid).put("uname", userName).put("avatar_middle", avatar_middle).put("email", email)
                    .put("userface", userFace).put("oauth_token", oauthToken).put("oauth_token_secret", oauthTokenSecret);
        } catch (org.json.JSONException e) {
            // put throws only for a null key or a non-finite number, neither of which occurs here,
            // so the exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        return json;
    }

    public int getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserFace() {
        return userFace;
    }

    public String getAvatar_middle() {
        return avatar_middle;
    }

    public String getEmail() {
        return email;
    }

    public String getOauthToken() {
        return oauthToken;
    }

    public String getOauthTokenSecret() {
        return oauthTokenSecret;
    }
}
