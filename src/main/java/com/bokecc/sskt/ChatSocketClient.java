/*
 * Keeps one socket.io connection for a classroom session and routes server events to handlers
 * supplied beforehand. The setters only store the handlers; connect binds them to event names when
 * it builds a new socket, so a handler must be set before connect to work on that connection.
 * connect releases any previous socket, registers the connection and message listeners, resets the
 * counters and opens the connection. The outgoing methods build JSON strings and pass them through
 * emit. A lost connection is reported through DisconnectListener.
 */
package com.bokecc.sskt;

import android.text.TextUtils;
import android.util.Log;

import com.bokecc.sskt.exception.ChatMsgIllegalException;
import com.bokecc.sskt.util.LogUtil;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ChatSocketClient {

    private final static String TAG = ChatSocketClient.class.getSimpleName();

    /**
     * Raised on a disconnect event while not released, and on connect errors once either counter
     * reaches five.
     */
    interface DisconnectListener {
        void onDisconnect();
    }

    /**
     * Null before the first connect, after release, and when the url passed to connect fails to
     * parse.
     */
    private Socket socket;
    /**
     * Taken in connect and read by the connect handler to re-report a live stream.
     */
    private CCInteractSession session;
    private int role;

    /**
     * Both counters are reset by every connect event and by every connect call. A count of
     * five in either one raises a disconnect.
     */
    private int reconnectCount = 0;
    private int errorCount = 0;
    /**
     * Set to true by disconnectSocket and cleared by connect once the new socket is set up.
     */
    private boolean released = false;

    /**
     * Each handler is stored by its setter and bound to its server event name by
     * registerMessageListeners.
     */
    private Emitter.Listener chatMessageListener;
    private Emitter.Listener chatImageListener;
    private Emitter.Listener startLiveListener;
    private Emitter.Listener stopLiveListener;
    private Emitter.Listener roomCountListener;
    private Emitter.Listener announcementListener;
    private Emitter.Listener roomSettingListener;
    private Emitter.Listener roomContextListener;
    private Emitter.Listener kickOutListener;
    private Emitter.Listener speakContextListener;
    private Emitter.Listener startRollCallListener;
    private Emitter.Listener rollCallListListener;
    private Emitter.Listener answerRollCallListener;
    private Emitter.Listener pageChangeListener;
    private Emitter.Listener drawListener;
    private Emitter.Listener userSettingListener;
    private Emitter.Listener teacherDownListener;
    private Emitter.Listener roomTimerListener;
    private Emitter.Listener startAnswerListener;
    private Emitter.Listener stopAnswerListener;
    private Emitter.Listener answerResultListener;

    private DisconnectListener disconnectListener;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static final class SingletonHolder {
        private static final ChatSocketClient instance = new ChatSocketClient();
    }

    private ChatSocketClient() {
    }

    static ChatSocketClient getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Called from connect right after the socket is created, so each new socket gets its own
     * lifecycle handlers.
     */
    private void registerConnectionListeners() {

        // Registered with on, so every connection of this socket runs it, reconnects included,
        // and each one resets the counters here.
        this.socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {

            @Override
            public void call(Object... objects) {
                LogUtil.i(TAG, "---- connect ----");

                reconnectCount = 0;
                errorCount = 0;
                // Only for role 0 while the room is live, and only when the session has a local
                // stream id: the publish result "1" for that stream is reported again after every
                // connect.
                if (0 == role && true == session.isRoomLive()) {
                    String streamId = session.getLocalStreamId();
                    if (!TextUtils.isEmpty(streamId)) {
                        session.reportPublishResult("1", streamId, null);
                    }
                }

            }

        });

        this.socket.on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                LogUtil.i(TAG, "---- disconnect ---- " + Arrays.toString(args));
                // disconnectSocket sets released before disconnecting, so a teardown started by
                // release or by a new connect is not reported here.
                if (!released && null != disconnectListener) {
                    disconnectListener.onDisconnect();
                }
            }

        });

        this.socket.on(Socket.EVENT_CONNECT_TIMEOUT, new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                LogUtil.i(TAG, "---- timeout ---- " + Arrays.toString(args));
            }

        });

        this.socket.on(Socket.EVENT_CONNECT_ERROR, new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                LogUtil.i(TAG, "---- error ---- " + Arrays.toString(args));
                // Counts errors since the last connect event. Errors 1 to 4 do nothing, error 5
                // calls the listener, and error 6 calls it again, because nothing resets the
                // counts until the next connect.
                errorCount ++;
                if (reconnectCount >= 5 || errorCount >= 5) {
                    if (null != disconnectListener) {
                        disconnectListener.onDisconnect();
                    }
                }
            }

        });

        this.socket.on(Socket.EVENT_RECONNECTING, new Emitter.Listener() {

            @Override
            public void call(Object... objects) {
                LogUtil.i(TAG, "---- reconnect ---- ");
                // connect limits the socket to five reconnection attempts, so this count can reach
                // five only on the last one.
                reconnectCount ++;
            }

        });
    }

    /**
     * The handler fields are read now, so a setter called after connect does not affect the
     * current socket.
     */
    private void registerMessageListeners() {
        this.socket.on("chat_message", this.chatMessageListener);
        this.socket.on("media_chat", this.chatImageListener);
        this.socket.on("publish_stream", this.startLiveListener);
        this.socket.on("end_stream", this.stopLiveListener);
        this.socket.on("room_user_count", this.roomCountListener);
        this.socket.on("announcement", this.announcementListener);
        this.socket.on("switch_settings", this.roomSettingListener);
        this.socket.on("room_context", this.roomContextListener);
        this.socket.on("kick_out", this.kickOutListener);
        this.socket.on("speak_context", this.speakContextListener);
        this.socket.on("start_rollcall", this.startRollCallListener);
        this.socket.on("rollcall_list", this.rollCallListListener);
        this.socket.on("answer_rollcall", this.answerRollCallListener);
        this.socket.on("page_change", this.pageChangeListener);
        this.socket.on("draw", this.drawListener);
        this.socket.on("switch_user_settings", this.userSettingListener);
        this.socket.on("warn_teacher_selfdown", this.teacherDownListener);
        this.socket.on("room_timer", this.roomTimerListener);
        this.socket.on("start_vote", this.startAnswerListener);
        this.socket.on("stop_vote", this.stopAnswerListener);
        this.socket.on("vote_result", this.answerResultListener);
    }

    void setChatMessageListener(Emitter.Listener chatMessageListener) {
        this.chatMessageListener = chatMessageListener;
    }

    void setChatImageListener(Emitter.Listener chatImageListener) {
        this.chatImageListener = chatImageListener;
    }

    void setStartLiveListener(Emitter.Listener startLiveListener) {
        this.startLiveListener = startLiveListener;
    }

    void setStopLiveListener(Emitter.Listener stopLiveListener) {
        this.stopLiveListener = stopLiveListener;
    }

    void setRoomCountListener(Emitter.Listener roomCountListener) {
        this.roomCountListener = roomCountListener;
    }

    void setAnnouncementListener(Emitter.Listener announcementListener) {
        this.announcementListener = announcementListener;
    }

    void setRoomSettingListener(Emitter.Listener roomSettingListener) {
        this.roomSettingListener = roomSettingListener;
    }

    void setRoomContextListener(Emitter.Listener roomContextListener) {
        this.roomContextListener = roomContextListener;
    }

    void setKickOutListener(Emitter.Listener kickOutListener) {
        this.kickOutListener = kickOutListener;
    }

    void setSpeakContextListener(Emitter.Listener speakContextListener) {
        this.speakContextListener = speakContextListener;
    }

    void setStartRollCallListener(Emitter.Listener startRollCallListener) {
        this.startRollCallListener = startRollCallListener;
    }

    void setAnswerRollCallListener(Emitter.Listener answerRollCallListener) {
        this.answerRollCallListener = answerRollCallListener;
    }

    void setRollCallListListener(Emitter.Listener rollCallListListener) {
        this.rollCallListListener = rollCallListListener;
    }

    void setPageChangeListener(Emitter.Listener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    void setDrawListener(Emitter.Listener drawListener) {
        this.drawListener = drawListener;
    }

    void setUserSettingListener(Emitter.Listener userSettingListener) {
        this.userSettingListener = userSettingListener;
    }

    void setDisconnectListener(DisconnectListener disconnectListener) {
        this.disconnectListener = disconnectListener;
    }

    void setTeacherDownListener(Emitter.Listener teacherDownListener) {
        this.teacherDownListener = teacherDownListener;
    }

    void setRoomTimerListener(Emitter.Listener roomTimerListener) {
        this.roomTimerListener = roomTimerListener;
    }

    void setStartAnswerListener(Emitter.Listener startAnswerListener) {
        this.startAnswerListener = startAnswerListener;
    }

    void setStopAnswerListener(Emitter.Listener stopAnswerListener) {
        this.stopAnswerListener = stopAnswerListener;
    }

    void setAnswerResultListener(Emitter.Listener answerResultListener) {
        this.answerResultListener = answerResultListener;
    }

    /**
     * Stores the session and role, tears down any previous socket, then creates a fresh one.
     * forceNew avoids reusing a shared manager, and reconnection is allowed up to five attempts.
     * Listeners are registered before socket.connect so no early event is missed. A malformed url
     * throws URISyntaxException after the old socket has already been released.
     */
    void connect(String url, int role) throws URISyntaxException {
        this.session = CCInteractSession.getInstance();
        this.role = role;
        this.release();
        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.reconnection = true;
        options.reconnectionAttempts = 5;
        this.socket = IO.socket(url, options);
        registerConnectionListeners();
        registerMessageListeners();
        // Reset after release set released to true, so disconnect events from the new socket reach
        // the listener again.
        this.errorCount = 0;
        this.reconnectCount = 0;
        this.released = false;
        this.socket.connect();
    }

    /**
     * Disconnects, removes every listener with off(), and drops the socket. emit then only logs
     * until connect runs again.
     */
    void release() {
        this.disconnectSocket();
        this.socket = null;
    }

    private void disconnectSocket() {
        this.released = true;
        if (null != this.socket) {
            this.socket.disconnect();
            this.socket.off();
        }
    }

    /**
     * Sends only while connected. Otherwise the event is logged and dropped with no queue or
     * retry, and the caller gets no signal of the failure.
     */
    private void emit(String event, Object... args) {
        if (null != this.socket && this.socket.connected()) {
            this.socket.emit(event, args);
        } else {
            LogUtil.e(TAG, "pusher offline please wait...");
        }
    }

    /**
     * Rejects null or empty text and anything longer than 300 chars, counted by String.length in
     * UTF-16 units. For example, 300 chars pass and 301 throw.
     */
    private void validateChatMessage(String message) throws ChatMsgIllegalException {
        if (TextUtils.isEmpty(message)) {
            throw new ChatMsgIllegalException("禁止发送空消息");
        }
        if (message.length() > 300) {
            throw new ChatMsgIllegalException("聊天内容超出字符限制");
        }
        LogUtil.i(TAG, "send chat message [ " + message + " ]");
    }

    /**
     * Sends {"action":"page_change","value":{docid, fileName, totalPage, url, page},"time":time}
     * as one JSON string.
     */
    void sendPageChange(String docid, String name, int length, String docPath, int page, long time) throws JSONException {

        JSONObject receiveObject = new JSONObject();

        receiveObject.put("action", "page_change");

        JSONObject contentObject = new JSONObject();
        contentObject.put("docid", docid);
        contentObject.put("fileName", name);
        contentObject.put("totalPage", length);
        contentObject.put("url", docPath);
        contentObject.put("page", page);
        receiveObject.put("value", contentObject);

        receiveObject.put("time", time);

        emit("page_change", receiveObject.toString());

    }

    /**
     * Sends {"type":"img","content":url}. Only emptiness is checked, not the 300 character limit
     * that text messages get.
     */
    void sendPic(String url) throws ChatMsgIllegalException, JSONException {
        if (TextUtils.isEmpty(url)) {
            throw new ChatMsgIllegalException("禁止发送空消息");
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", "img");
        jsonObject.put("content", url);
        emit("media_chat", jsonObject.toString());
    }

    void sendMsg(String message) throws ChatMsgIllegalException {
        validateChatMessage(message);
        emit("chat_message", message);
    }

    /**
     * With isSingle, only answers.get(0) is sent as a number, and an empty list throws
     * IndexOutOfBoundsException. Otherwise all answers go as an array in order; for example, [0,
     * 2] is sent as voteOption [0,2].
     */
    void sendVoteReply(String voteId, String userId, String userName, boolean isSingle, ArrayList<Integer> answers) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("voteId", voteId);
        jsonObject.put("publisherId", userId);
        jsonObject.put("userName", userName);
        if (isSingle) {
            jsonObject.put("voteOption", answers.get(0));
        } else {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < answers.size(); i++) {
                jsonArray.put(i, answers.get(i));
            }
            jsonObject.put("voteOption", jsonArray);
        }
        Log.e(TAG, jsonObject.toString());
        emit("reply_vote", jsonObject.toString());
    }

    /**
     * Completes an object a caller started. It adds the target userId and the flag as the string
     * "true" or "false" rather than a JSON boolean, then emits switch_user_settings.
     */
    private void sendUserSetting(JSONObject jsonObject, boolean value, String userId) throws JSONException {

        jsonObject.put("userId", userId);
        jsonObject.put("value", String.valueOf(value));

        emit("switch_user_settings", jsonObject.toString());
    }

    /**
     * Only the chat setting also carries a role field.
     */
    void setAllowChat(boolean value, String userId, String role) throws JSONException {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("changed", "allow_chat");
        jsonObject.put("role", role);

        sendUserSetting(jsonObject, value, userId);
    }

    void setAllowAudio(boolean value, String userId) throws JSONException {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("changed", "allow_audio");

        sendUserSetting(jsonObject, value, userId);
    }

    void setAllowVideo(boolean value, String userId) throws JSONException {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("changed", "allow_video");

        sendUserSetting(jsonObject, value, userId);
    }

    void kickOut(String userId) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        emit("kick_out", jsonObject.toString());
    }

    /**
     * Sends the event with no payload. The same event name is bound to roomCountListener for
     * incoming messages.
     */
    void requestUserCount() {
        emit("room_user_count");
    }

    /**
     * The caller's userId fills both publisherId and rollcallId.
     */
    void startRollCall(String userId, long time) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("publisherId", userId);
        jsonObject.put("rollcallId", userId);
        jsonObject.put("duration", time);
        Log.e(TAG, "startNamed: " + jsonObject.toString());
        emit("start_rollcall", jsonObject.toString());
    }

    void answerRollCall(String rollcallId, String publisherId, String userId, String userName) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("publisherId", publisherId);
        jsonObject.put("rollcallId", rollcallId);
        jsonObject.put("userId", userId);
        jsonObject.put("userName", userName);
        emit("answer_rollcall", jsonObject.toString());
    }

    /**
     * The given id is sent under the key teacherId.
     */
    void warnTeacherSelfDown(String userId) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("teacherId", userId);
        emit("warn_teacher_selfdown", jsonObject.toString());
    }

}
