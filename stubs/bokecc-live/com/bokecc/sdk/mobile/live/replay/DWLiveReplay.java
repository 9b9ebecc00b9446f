// Stand-in for the CC live SDK (com.bokecc.sdk.mobile.live.replay.DWLiveReplay): no CC server is reached.
// startLogin() hands back a successful login for the room and recording given to setLoginParams, so the app goes
// on to open its replay screen; that screen plays nothing.
package com.bokecc.sdk.mobile.live.replay;

import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;

public class DWLiveReplay {

    private static DWLiveReplay instance;

    private DWLiveReplayLoginListener listener;
    private String roomId;
    private String liveId;
    private RoomInfo roomInfo;

    public static synchronized DWLiveReplay getInstance() {
        if (instance == null) {
            instance = new DWLiveReplay();
        }
        return instance;
    }

    public void setLoginParams(DWLiveReplayLoginListener listener, boolean isClosedCaption, String userId, String roomId,
                               String liveId, String viewerName) {
        setLoginParams(listener, isClosedCaption, userId, roomId, liveId, viewerName, "");
    }

    public void setLoginParams(DWLiveReplayLoginListener listener, boolean isClosedCaption, String userId, String roomId,
                               String liveId, String viewerName, String password) {
        this.listener = listener;
        this.roomId = roomId;
        this.liveId = liveId;
    }

    public void startLogin() {
        roomInfo = new RoomInfo(roomId);
        if (listener != null) {
            listener.onLogin(new TemplateInfo());
        }
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public String getLiveId() {
        return liveId;
    }
}
