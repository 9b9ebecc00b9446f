// Stand-in for the CC live SDK (com.bokecc.sdk.mobile.live.DWLive): plays nothing. startLogin() asks the CC server
// (the server stand-in, see CcServer) for the room given to setDWLiveLoginParams and hands back the room, the
// viewer and the room's template, or the server's refusal. A chat message or a question sent goes to the server,
// which echoes it back to the room's listener.
package com.bokecc.sdk.mobile.live;

import android.content.Context;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.Question;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

import org.json.JSONObject;

public class DWLive {

    private static DWLive instance;

    private DWLiveLoginListener listener;
    private DWLiveListener playListener;
    private String userId;
    private String roomId;
    private String viewerName;
    private String password;
    private Viewer viewer;
    private RoomInfo roomInfo;
    private TemplateInfo templateInfo;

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
        this.password = password;
    }

    public void startLogin() {
        final DWLiveLoginListener loginListener = listener;
        CcServer.call("room", new CcServer.Answer() {
            @Override
            public void onData(JSONObject data) {
                viewer = new Viewer(viewerName);
                roomInfo = new RoomInfo(roomId, data);
                templateInfo = new TemplateInfo(data.optJSONObject("template"));
                if (loginListener != null) {
                    loginListener.onLogin(templateInfo, viewer, roomInfo, new PublishInfo());
                }
            }

            @Override
            public void onException(DWLiveException e) {
                if (loginListener != null) {
                    loginListener.onException(e);
                }
            }
        }, "userid", userId, "roomid", roomId, "password", password);
    }

    /** The listener of what the room sends while it is watched. */
    public void setDWLivePlayParams(DWLiveListener listener, Context context) {
        playListener = listener;
    }

    public void sendPublicChatMsg(String msg) {
        send("chat", msg);
    }

    public void sendQuestionMsg(String msg) {
        send("question", msg);
    }

    private void send(final String act, String msg) {
        final DWLiveListener target = playListener;
        CcServer.call(act, new CcServer.Answer() {
            @Override
            public void onData(JSONObject data) {
                if (target == null) {
                    return;
                }
                if ("chat".equals(act)) {
                    target.onPublicChatMessage(new ChatMessage(data.optString("name"), data.optString("msg")));
                } else {
                    target.onQuestion(new Question(data.optString("name"), data.optString("msg")));
                }
            }

            @Override
            public void onException(DWLiveException e) {
                if (target != null) {
                    target.onException(e);
                }
            }
        }, "roomid", roomId, "name", viewerName, "msg", msg);
    }

    /** Leaves the room: nothing it sends reaches the last listener any more. */
    public void stop() {
        playListener = null;
    }

    public Viewer getViewer() {
        return viewer;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public TemplateInfo getTemplateInfo() {
        return templateInfo;
    }
}
