// Stand-in for the CC live SDK (com.bokecc.sdk.mobile.live.pojo.RoomInfo): the room logged into, as the CC server
// (the server stand-in) describes it.
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

public class RoomInfo {

    private String id;
    private String name;
    private String desc;
    private String announcement;
    private int duration;

    public RoomInfo(String id, JSONObject room) {
        this.id = id;
        name = room.optString("name");
        desc = room.optString("desc");
        announcement = room.optString("announcement");
        duration = room.optInt("duration");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getAnnouncement() {
        return announcement;
    }

    /** A replay's length in seconds (0 for a live room). */
    public int getDuration() {
        return duration;
    }
}
