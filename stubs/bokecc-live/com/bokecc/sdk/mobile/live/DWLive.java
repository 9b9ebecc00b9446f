// Stand-in for the CC live SDK (com.bokecc.sdk.mobile.live.DWLive): no CC server is reached. startLogin() hands
// back what setDWLiveLoginParams was given (viewer name, room id) as a successful login, so the app goes on to
// open its live screen; that screen plays nothing.
package com.bokecc.sdk.mobile.live;

import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

public class DWLive {

    private static DWLive instance;

    private DWLiveLoginListener listener;
    private String userId;
    private String roomId;
    private String viewerName;
    private Viewer viewer;
    private RoomInfo roomInfo;

    public static synchronized DWLive getInstance() {
        if (instance == null) {
            instance = new DWLive();
        }
        return instance;
    }

    public void setDWLiveLoginParams(DWLiveLoginListener listener, String userId, String roomId, String viewerName) {
        setDWLiveLoginParams(listener, userId, roomId, viewerName, "");
    }

    public void setDWLiveLoginParams(DWLiveLoginListener listener, String userId, String roomId, String viewerName, String password) {
        this.listener = listener;
        this.userId = userId;
        this.roomId = roomId;
        this.viewerName = viewerName;
    }

    public void startLogin() {
        viewer = new Viewer(userId, viewerName);
        roomInfo = new RoomInfo(roomId);
        if (listener != null) {
            listener.onLogin(new TemplateInfo(), viewer, roomInfo, new PublishInfo());
        }
    }

    public Viewer getViewer() {
        return viewer;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }
}
