/*
 * Holds a room id, a user count and a list of online users, each set independently.
 */
package com.bokecc.sskt.bean;

import java.io.Serializable;

/**
 * The room's users at one moment.
 */
public class RoomContext implements Serializable {

    private String roomId;
    /**
     * userCount is stored apart from the list, so nothing here keeps it equal to
     * onLineUsers.size().
     */
    private int userCount;
    private java.util.ArrayList<User> onLineUsers;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    /**
     * Returns the held list itself, so changes to it show in this object.
     */
    public java.util.ArrayList<User> getOnLineUsers() {
        return onLineUsers;
    }

    public void setOnLineUsers(java.util.ArrayList<User> onLineUsers) {
        this.onLineUsers = onLineUsers;
    }
}
