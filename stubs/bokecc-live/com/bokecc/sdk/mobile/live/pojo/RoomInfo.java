// Stand-in for the CC live SDK (com.bokecc.sdk.mobile.live.pojo.RoomInfo): the room logged into, as given to the login.
package com.bokecc.sdk.mobile.live.pojo;

public class RoomInfo {

    private String id;

    public RoomInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
