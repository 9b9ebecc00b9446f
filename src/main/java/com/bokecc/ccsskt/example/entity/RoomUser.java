/*
 * Pairs a User with a position index. Equality and hash use only the User, so two entries with
 * different indexes count as the same.
 */
package com.bokecc.ccsskt.example.entity;

import com.bokecc.sskt.bean.User;

public class RoomUser {
    // 用户
    private User mUser;
    // 麦上序号
    private int mMaiIndex = -1;

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
    }

    /**
     * Returns -1 until setMaiIndex is called.
     */
    public int getMaiIndex() {
        return mMaiIndex;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RoomUser roomUser = (RoomUser) o;

        return mUser != null ? mUser.equals(roomUser.mUser) : roomUser.mUser == null;
    }

    @Override
    public int hashCode() {
        return mUser != null ? mUser.hashCode() : 0;
    }

    public void setMaiIndex(int maiIndex) {
        mMaiIndex = maiIndex;
    }
}
