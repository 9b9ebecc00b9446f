/*
 * Holds a classroom's id, name and description as plain strings, each null until set; nothing here
 * checks them.
 */
package com.bokecc.sskt.bean;

import java.io.Serializable;

/**
 * The classroom: id, name and description.
 */
public class Room implements Serializable {

    /**
     * RoomContext keeps its own roomId string rather than a Room.
     */
    private String roomId;
    private String roomName;
    private String roomDesc;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomDesc() {
        return roomDesc;
    }

    public void setRoomDesc(String roomDesc) {
        this.roomDesc = roomDesc;
    }
}
