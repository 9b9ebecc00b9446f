/*
 * Carries one setting change: a user id, a string naming what changed, and the user's UserSetting.
 */
package com.bokecc.sskt.bean;

import java.io.Serializable;

/**
 * A change to one user's settings (which setting changed, for whom).
 */
public class UserSettingResult implements Serializable {

    /**
     * changed is free text here; nothing checks it against the three flags in userSetting.
     */
    private String changed;
    private String userId;
    private UserSetting userSetting;

    public String getChanged() {
        return changed;
    }

    public void setChanged(String changed) {
        this.changed = changed;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public UserSetting getUserSetting() {
        return userSetting;
    }

    public void setUserSetting(UserSetting userSetting) {
        this.userSetting = userSetting;
    }
}
