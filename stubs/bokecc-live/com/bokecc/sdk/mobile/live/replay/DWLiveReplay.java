// Stand-in for the CC live SDK (com.bokecc.sdk.mobile.live.replay.DWLiveReplay): plays nothing. startLogin() asks
// the CC server (the server stand-in, see CcServer) for the room and recording given to setLoginParams and hands
// back the room's template, or the server's refusal; the room (with the recording's length) is kept for the
// replay screen.
package com.bokecc.sdk.mobile.live.replay;

import com.bokecc.sdk.mobile.live.CcServer;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;

import org.json.JSONObject;

public class DWLiveReplay {

    private static DWLiveReplay instance;

    private DWLiveReplayLoginListener listener;
    private String userId;
    private String roomId;
    private String liveId;
    private String password;
    private RoomInfo roomInfo;
    private TemplateInfo templateInfo;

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

    /**
     * In this stub isClosedCaption and viewerName are dropped and never reach the server, unlike
     * the CC SDK, whose replay login sends the viewer's name.
     */
    public void setLoginParams(DWLiveReplayLoginListener listener, boolean isClosedCaption, String userId, String roomId,
                               String liveId, String viewerName, String password) {
        this.listener = listener;
        this.userId = userId;
        this.roomId = roomId;
        this.liveId = liveId;
        this.password = password;
    }

    public void startLogin() {
        final DWLiveReplayLoginListener loginListener = listener;
        CcServer.call("room", new CcServer.Answer() {
            @Override
            public void onData(JSONObject data) {
                roomInfo = new RoomInfo(roomId, data);
                templateInfo = new TemplateInfo(data.optJSONObject("template"));
                if (loginListener != null) {
                    loginListener.onLogin(templateInfo);
                }
            }

            @Override
            public void onException(DWLiveException e) {
                if (loginListener != null) {
                    loginListener.onException(e);
                }
            }
        }, "userid", userId, "roomid", roomId, "password", password, "liveid", liveId);
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public TemplateInfo getTemplateInfo() {
        return templateInfo;
    }

    public String getLiveId() {
        return liveId;
    }
}
