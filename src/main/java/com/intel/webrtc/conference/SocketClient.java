/*
 * Maintains the Socket.IO signaling link between a conference client and its server. It decodes
 * the room token to find the server, opens the socket on a dedicated looper thread, logs in, and
 * turns server events into calls on a SocketClientObserver. Session state lives in the loggedIn
 * flag, the reconnectAttempts counter and a Timer guarded by timerLock. Each connect resets the
 * counter and the timer, then sends "login" the first time or "relogin" with the stored
 * reconnection ticket after a reconnect. Each ticket received schedules a refresh at its expiry,
 * and each refresh reply schedules the next, until a disconnect cancels the timer.
 */
package com.intel.webrtc.conference;

import android.os.Looper;
import android.text.format.Time;
import android.util.Base64;
import android.util.Log;

import com.intel.webrtc.base.RemoteCameraStream;
import com.intel.webrtc.base.RemoteScreenStream;
import com.intel.webrtc.base.RemoteStream;
import com.intel.webrtc.base.WoogeenException;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SocketClient {
    private static final String TAG = "WooGeen-SocketClient";
    private Socket socketClient;
    /**
     * Must hold a Base64 "token" whose decoded JSON names the host; the whole object is also sent
     * unchanged as the "login" payload.
     */
    private JSONObject loginInfo;

    /**
     * Latest ticket from login, relogin or a refresh reply; relogin sends it back so the server
     * can restore the session after a reconnect.
     */
    private String reconnectionTicket;
    /**
     * Created anew on every "connect" and cancelled and nulled by triggerDisconnected. A null
     * value stops any further ticket refresh from being scheduled or sent. It is read and written
     * only under timerLock.
     */
    private Timer refreshTimer;
    private SocketClientObserver socketClientObserver = null;

    /**
     * Also passed to Socket.IO as its reconnection limit, so the library gives up at the same
     * count at which connectionErrorCallback reports failure.
     */
    private final int MAX_RECONNECT_ATTEMPTS = 5;
    /**
     * Raised on each "reconnecting" event and reset to 0 on "connect" and in triggerDisconnected.
     * A "drop" event forces it to the limit.
     */
    private int reconnectAttempts = 0;
    /**
     * Guards refreshTimer, because socket event threads and Timer threads both create, cancel and
     * test it.
     */
    private final Object timerLock = new Object();
    /**
     * Volatile so that disconnect(), running on another thread, sees the looper set by the socket
     * thread and can quit it.
     */
    private volatile Looper socketLooper;

    SocketClient(ConferenceClient observer) {
        this.socketClientObserver = observer;
    }

    /**
     * Returns once the socket thread has started. The socket itself is created and connected
     * asynchronously, so sendMsg may still throw for a short time after this call. The observer
     * learns the outcome through onRoomConnected or onRoomConnectFailed.
     */
    void ConnectToRoom(final JSONObject loginInfo, final ConnectionOptions options) throws JSONException {
        this.loginInfo = loginInfo;

        String decodeJwtToken = new String(Base64.decode((String) loginInfo.get("token"), Base64.DEFAULT));
        JSONObject jwtToken = new JSONObject(decodeJwtToken);
        String host = jwtToken.getString("host");
        final boolean isSecure = jwtToken.getBoolean("secure");
        final String url = (isSecure ? "https" : "http") + "://" + host;

        // The thread prepares a Looper and then blocks in Looper.loop(), so it stays alive until
        // disconnect() quits that looper.
        Thread socketThread = new Thread() {
            public void run() {
                Looper.prepare();
                socketLooper = Looper.myLooper();
                Log.d(TAG, "Socket thread is started.");
                IO.Options opt = new IO.Options();
                // forceNew gives this client its own connection rather than sharing one with other
                // sockets to the same URL.
                opt.forceNew = true;
                opt.reconnection = true;
                opt.reconnectionAttempts = MAX_RECONNECT_ATTEMPTS;
                opt.secure = isSecure;
                // Custom TLS settings are applied only when the options supply them; otherwise the
                // library defaults stay in force.
                if (options != null && options.getSslContext() != null) {
                    opt.sslContext = options.getSslContext();
                }
                if (options != null && options.getHostnameVerifier() != null) {
                    opt.hostnameVerifier = options.getHostnameVerifier();
                }
                try {
                    socketClient = IO.socket(url, opt);
                } catch (URISyntaxException e) {
                    // A malformed URL is reported as a room connect failure, and the thread ends
                    // without entering its loop.
                    socketClientObserver.onRoomConnectFailed(e.getMessage());
                    return;
                }

                // Listeners are bound before connect() so that an early "connect" or
                // "connect_error" event is not missed.
                bindCallbacks();
                socketClient.connect();

                // Blocks this thread until the looper is quit.
                Looper.loop();
            }
        };

        socketThread.start();
    }

    /**
     * "disconnect" is left out on purpose; disconnect() binds it itself, so only a
     * client-initiated close triggers the disconnected path.
     */
    private void bindCallbacks() {
        socketClient.on("add_stream", addStreamCallback)
                .on("remove_stream", removeStreamCallback)
                .on("update_stream", updateStreamCallback)
                .on("user_join", clientJoinCallback)
                .on("user_leave", clientLeaveCallback)
                .on("custom_message", messageCallback)
                .on("signaling_message_erizo", signalingMessageErizoCallback)
                .on("drop", dropCallback)
                .on("connection_failed", connectionFailedCallback)
                .on("connect_error", connectionErrorCallback)
                .on("connect", connectedCallback)
                .on("reconnecting", reconnectingCallback);
    }

    /**
     * Set by a successful login and cleared by triggerDisconnected or a failed login reply. It
     * decides whether a connect sends "login" or "relogin", and whether reconnection and connect
     * failure are passed on as room events.
     */
    private boolean loggedIn = false;

    /**
     * Called from connectedCallback on the first connect. A "success" reply carries room JSON.
     * Every stream and user in it is reported to the observer, then onRoomConnected is called with
     * the entry whose id equals "clientId". Any other status, or a parse error, becomes
     * onRoomConnectFailed.
     */
    private void login() {
        if (!checkSocketClient()) {
            Log.e(TAG, "Socket is disconnected.");
            return;
        }
        socketClient.emit("login", loginInfo, new Ack() {

            @Override
            public void call(Object... args) {
                try {
                    if (args == null || args[0] == null) {
                        socketClientObserver.onRoomConnectFailed("connect callback replied with unexpected message.");
                        return;
                    }
                    if (extractMsg(0, args).equals("success")) {
                        // Set before the payload is parsed; the failure paths below clear it
                        // again.
                        loggedIn = true;
                        // The second ack argument is a JSON string with "streams", "clientId",
                        // "users" and optionally "reconnectionTicket".
                        JSONObject joinRoomInfo = new JSONObject(extractMsg(1, args));
                        JSONArray remoteStreams = joinRoomInfo.getJSONArray("streams");
                        for (int j = 0; j < remoteStreams.length(); ++j) {
                            JSONObject streamJson = remoteStreams.getJSONObject(j);
                            // Streams that buildRemoteStream cannot parse come back as null and
                            // are skipped, not treated as a failed join.
                            RemoteStream stream = buildRemoteStream(streamJson);
                            if (stream != null) {
                                socketClientObserver.onStreamAdded(stream);
                            }
                        }
                        // The local user also appears in "users", so it is reported through
                        // onUserJoined as well as onRoomConnected.
                        User myInfo = null;
                        String id = joinRoomInfo.getString("clientId");
                        JSONArray users = joinRoomInfo.getJSONArray("users");
                        for (int i = 0; i < users.length(); i++) {
                            User user = new User(users.getJSONObject(i));
                            if (user.getId().equals(id)) {
                                myInfo = user;
                            }
                            socketClientObserver.onUserJoined(user);
                        }
                        // By this point the other users have already been reported; only the final
                        // connected callback is replaced by a failure.
                        if (myInfo == null) {
                            loggedIn = false;
                            socketClientObserver.onRoomConnectFailed("Received message invalid. Failed to find myself information.");
                            return;
                        } else {
                            socketClientObserver.onRoomConnected(myInfo);
                        }

                        // Without a ticket, no refresh is scheduled, and a later relogin sends a
                        // null ticket.
                        if (joinRoomInfo.has("reconnectionTicket")) {
                            onReconnectionTicket(joinRoomInfo.getString("reconnectionTicket"));
                        }

                    } else {
                        // The second ack argument carries the server's reason; extractMsg gives ""
                        // when it is absent.
                        String responseFailed = extractMsg(1, args);
                        socketClientObserver.onRoomConnectFailed("Received unexpected data from server." + responseFailed);
                    }
                } catch (JSONException | WoogeenException e) {
                    loggedIn = false;
                    socketClientObserver.onRoomConnectFailed("Received unexpected message from server while joining a conference.");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called when a connect happens while still logged in. Success returns a fresh ticket, which
     * restarts the refresh chain on the new timer. Any other reply ends the session through
     * triggerDisconnected.
     */
    private void relogin() {
        if (!checkSocketClient()) {
            Log.e(TAG, "Socket is disconnected.");
            return;
        }
        socketClient.emit("relogin", reconnectionTicket, new Ack() {
            @Override
            public void call(Object... args) {
                // extractMsg returns "" for a missing argument, so an empty or short reply counts
                // as failure instead of throwing.
                if (!extractMsg(0, args).equals("success")) {
                    Log.e(TAG, "Failed to relogin: " + extractMsg(1, args));
                    triggerDisconnected();
                } else {
                    onReconnectionTicket(extractMsg(1, args));
                }
            }
        });
    }

    /**
     * Runs on a Timer thread. It exits quietly when the timer has been cleared by a disconnect, or
     * when the socket is gone or not connected.
     */
    private void refreshReconnectionTicket() {
        synchronized (timerLock) {
            if (refreshTimer == null) {
                return;
            }
        }
        // A local copy keeps the null check and the emit on the same reference while disconnect()
        // may null the field.
        Socket socket = socketClient;
        if (socket == null || !socket.connected()) {
            Log.e(TAG, "Socket is disconnected.");
            return;
        }
        socket.emit("refreshReconnectionTicket", new Ack() {
            @Override
            public void call(Object... args) {
                // The ack must hold "success" plus a new ticket. On failure, nothing is
                // rescheduled, so refreshing stops until the next login or relogin.
                if (args == null || !extractMsg(0, args).equals("success") || args.length < 2) {
                    Log.e(TAG, "refresh reconnection ticket failed.");
                    return;
                }
                Log.d(TAG, "succeed to refresh reconnection ticket");
                onReconnectionTicket(extractMsg(1, args));
            }
        });
    }

    /**
     * Stores the ticket and schedules its refresh at the ticket's "notAfter" time in epoch
     * milliseconds. For example, now 1,000,000 and notAfter 1,060,000 give a delay of 60,000 ms,
     * logged as 60s.
     */
    private void onReconnectionTicket(String ticket) {
        try {
            reconnectionTicket = ticket;
            String decodeTicket = new String(Base64.decode(ticket, Base64.DEFAULT));
            JSONObject ticketJson = new JSONObject(decodeTicket);
            Time now = new Time();
            now.setToNow();
            Long notAfter = ticketJson.getLong("notAfter");
            // Fallback used when notAfter is not in the future: 300,000 ms, so an expired ticket
            // is still refreshed five minutes later.
            Long delay = 5 * 60 * 1000l;
            if (now.toMillis(false) < notAfter) {
                delay = notAfter - now.toMillis(false);
            }
            Log.d(TAG, "reconnection ticket will be refreshed in " + delay / 1000 + "s");

            synchronized (timerLock) {
                // When the timer is null, the ticket is still stored but no refresh is queued.
                if (refreshTimer != null) {
                    refreshTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            refreshReconnectionTicket();
                        }
                    }, delay);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Single place that ends a session. It clears loggedIn so the next connect logs in afresh,
     * resets the retry count, and cancels the timer so no pending refresh runs. Then it notifies
     * the observer.
     */
    private void triggerDisconnected() {
        loggedIn = false;
        reconnectAttempts = 0;
        synchronized (timerLock) {
            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer = null;
            }
        }
        socketClientObserver.onRoomDisconnected();
    }

    /**
     * All sendMsg overloads emit without an ack or with the caller's ack. They check only that the
     * socket object exists, not that it is connected, and throw once disconnect() has nulled it.
     */
    void sendMsg(String event, JSONObject message) throws WoogeenException {
        if (socketClient == null) {
            throw new WoogeenException("Conference is disconnected.");
        }
        socketClient.emit(event, message);
    }

    void sendMsg(String event, String message) throws WoogeenException {
        if (socketClient == null) {
            throw new WoogeenException("Conference is disconnected.");
        }
        socketClient.emit(event, message);
    }

    void sendMsg(String event, JSONObject message, Ack acknow) throws WoogeenException {
        if (socketClient == null) {
            throw new WoogeenException("Conference is disconnected.");
        }
        socketClient.emit(event, message, acknow);
    }

    void sendMsg(String event, String message, Ack acknow) throws WoogeenException {
        if (socketClient == null) {
            throw new WoogeenException("Conference is disconnected.");
        }
        socketClient.emit(event, message, acknow);
    }

    /**
     * Sends two payload arguments, a JSON object then a string, followed by the ack.
     */
    void sendMsg(String event, JSONObject a, String b, Ack ack) throws WoogeenException {
        if (socketClient == null) {
            throw new WoogeenException("Conference is disconnected.");
        }
        socketClient.emit(event, a, b, ack);
    }

    /**
     * Safe to call repeatedly; each part is skipped when already cleared.
     */
    void disconnect() {
        if (socketClient != null) {
            Log.d(TAG, "SocketIOClient Disconnected.");
            // The listener is bound just before closing, so onRoomDisconnected fires for this
            // local close through triggerDisconnected.
            socketClient.on("disconnect", disconnectedCallback);
            socketClient.disconnect();
            // Nulling the field makes later sendMsg calls throw and makes login, relogin and
            // refresh bail out.
            socketClient = null;
        }
        Looper looper = socketLooper;
        if (looper != null) {
            // Lets the socket thread return from Looper.loop() and end.
            looper.quit();
            socketLooper = null;
        }
    }

    /**
     * True only when the socket exists and the library reports it connected.
     */
    private boolean checkSocketClient() {
        return socketClient != null && socketClient.connected();
    }

    /**
     * Fires once per retry. Only the first retry of an outage is reported, and only for a
     * logged-in session, because "connect" resets the count to 0.
     */
    private Emitter.Listener reconnectingCallback = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            Log.v(TAG, "Socket event reconnecting");
            reconnectAttempts += 1;
            if (loggedIn && reconnectAttempts == 1) {
                socketClientObserver.onReconnecting();
            }
        }
    };
    /**
     * Bound only by disconnect(), so it runs for the local close, not for drops the library
     * retries.
     */
    private Emitter.Listener disconnectedCallback = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            Log.v(TAG, "Socket event disconnect");
            triggerDisconnected();
        }
    };

    private Emitter.Listener connectionErrorCallback = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            // An error event without arguments yields an empty message.
            String errorMsg = extractMsg(0, args);
            Log.v(TAG, "Socket event connection error: " + errorMsg);
            // Earlier errors are followed by another Socket.IO retry, so only an error at or past
            // the limit is final. A "drop" event jumps the count straight to the limit. Before login
            // there is no session to end, so only the connect failure is reported.
            if (reconnectAttempts >= MAX_RECONNECT_ATTEMPTS) {
                socketClientObserver.onRoomConnectFailed("Socket.IO connected failed: " + errorMsg);
                if (loggedIn) triggerDisconnected();
            }
        }
    };
    /**
     * Runs on the first connect and on every successful reconnect.
     */
    private Emitter.Listener connectedCallback = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            Log.v(TAG, "Socket event connect");
            reconnectAttempts = 0;
            synchronized (timerLock) {
                if (refreshTimer != null) {
                    refreshTimer.cancel();
                    refreshTimer = null;
                }
                // A fresh timer is needed because a cancelled Timer cannot schedule again; this
                // re-arms the ticket refresh chain that login or relogin will start.
                refreshTimer = new Timer();
            }
            // loggedIn survives socket reconnects, so the same session is resumed with relogin
            // instead of a new login.
            if (!loggedIn) {
                login();
            } else {
                relogin();
            }
        }
    };

    /**
     * Reports a per-stream failure from the server, carried as JSON with "streamId", without
     * ending the room session.
     */
    private Emitter.Listener connectionFailedCallback = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            if (args == null || args[0] == null) {
                Log.e(TAG, "connection_failed callback replied with unexpected message.");
                return;
            }

            try {
                JSONObject info = new JSONObject(extractMsg(0, args));
                String streamId = info.getString("streamId");
                socketClientObserver.onStreamError(streamId, "Server reported error.");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The payload is ignored; only the retry count changes.
     */
    private Emitter.Listener dropCallback = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            reconnectAttempts = MAX_RECONNECT_ATTEMPTS; // Treat reconnection as
                                                        // exhausted, so the next
                                                        // connection error reports
                                                        // failure.
        }
    };

    /**
     * The payload JSON holds "mess" and either "streamId" or "peerId".
     */
    private Emitter.Listener signalingMessageErizoCallback = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            try {
                if (args == null || args[0] == null) {
                    Log.e(TAG, "signaling_message_erizo callback replied with unexpected message.");
                    return;
                }
                JSONObject message = new JSONObject(extractMsg(0, args));
                boolean isStream = message.has("streamId");
                // For example, {"streamId":"s1","mess":"m"} gives onSignalingMessage(true, "s1",
                // "m"), while a message with only "peerId" gives false. It throws and is logged
                // when neither key is present.
                String remoteId = isStream ? message.getString("streamId") : message.getString("peerId");
                String mess = message.getString("mess");
                socketClientObserver.onSignalingMessage(isStream, remoteId, mess);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Payload is JSON with a "user" object. A user that the User constructor rejects is logged and
     * not reported.
     */
    private Emitter.Listener clientLeaveCallback = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            if (args == null || args[0] == null) {
                Log.e(TAG, "client leave callback replied with unexpected message.");
                return;
            }
            try {
                JSONObject message = new JSONObject(extractMsg(0, args));
                Log.d(TAG, "ClientLeave Receive event: " + message.toString());
                JSONObject user = message.getJSONObject("user");
                try {
                    User particiant = new User(user);
                    socketClientObserver.onUserLeft(particiant);
                } catch (WoogeenException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Same payload shape as user_leave; parse or User errors are logged and the event is dropped.
     */
    private Emitter.Listener clientJoinCallback = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            if (args == null || args[0] == null) {
                Log.e(TAG, "client join callback replied with unexpected message.");
                return;
            }
            try {
                JSONObject message = new JSONObject(extractMsg(0, args));
                Log.d(TAG, "ClientJoin Receive event: " + message.toString());
                JSONObject user = message.getJSONObject("user");
                User newParticiant = new User(user);
                socketClientObserver.onUserJoined(newParticiant);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (WoogeenException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Payload JSON holds "from", "data" and "to"; all three must be present or the message is
     * logged and dropped.
     */
    private Emitter.Listener messageCallback = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            if (args == null || args[0] == null) {
                Log.e(TAG, "message callback replied with unexpected message.");
                return;
            }
            try {
                JSONObject message = new JSONObject(extractMsg(0, args));
                Log.d(TAG, "Received custom message." + message.toString());
                String from = message.getString("from");
                String data = message.getString("data");
                // A message is global only when "to" is exactly "all"; any user id makes it
                // private.
                boolean isGlobal = message.getString("to").equals("all");
                socketClientObserver.onCustomMessage(from, data, isGlobal);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Streams without an id, or that buildRemoteStream cannot parse, are logged and never reach
     * the observer.
     */
    private Emitter.Listener addStreamCallback = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            if (args == null || args[0] == null) {
                Log.e(TAG, "add stream callback replied with unexpected message.");
                return;
            }
            try {
                JSONObject message = new JSONObject(extractMsg(0, args));
                Log.d(TAG, "Receive addStream" + " : " + message.toString());
                // Fails with JSONException when the stream has no id.
                message.getString("id");
                // buildRemoteStream returns null on a JSON error, which is turned into the
                // exception below.
                RemoteStream stream = buildRemoteStream(message);
                if (stream == null) {
                    throw new WoogeenException("received unknown stream");
                }
                socketClientObserver.onStreamAdded(stream);
            } catch (JSONException | WoogeenException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Only the stream id is forwarded; the rest of the payload is ignored.
     */
    private Emitter.Listener removeStreamCallback = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            if (args == null || args[0] == null) {
                Log.e(TAG, "remove stream callback replied with unexpected message.");
                return;
            }
            try {
                JSONObject message = new JSONObject(extractMsg(0, args));
                Log.d(TAG, "Receive removeStream" + " : " + message.toString());
                String streamId = message.getString("id");
                socketClientObserver.onStreamRemoved(streamId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Forwards "id", "event" and "data" as strings; the meaning of event and data is left to the
     * observer.
     */
    private Emitter.Listener updateStreamCallback = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            if (args == null || args[0] == null) {
                Log.e(TAG, "update stream callback replied with unexpected message.");
                return;
            }
            Log.d(TAG, "Receive updateStream");
            try {
                JSONObject message = new JSONObject(extractMsg(0, args));
                String id = message.getString("id");
                String event = message.getString("event");
                String data = message.getString("data");
                socketClientObserver.onStreamUpdated(id, event, data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Chooses the stream type from "video". A boolean gives a camera stream with that video flag.
     * An object gives a camera stream when "device" is missing or unknown, a screen stream for
     * "screen", and a mixed stream for "mcu". It returns null when a required field is missing or
     * has the wrong type.
     */
    private RemoteStream buildRemoteStream(JSONObject streamJson) {
        RemoteStream rtnStream = null;
        try {
            String streamId = streamJson.getString("id");
            String remoteUserId = streamJson.getString("from");
            boolean hasAudio = false;
            if (streamJson.has("audio")) {
                // Audio defaults to false when absent; any value other than "false" counts as
                // true.
                hasAudio = !streamJson.getString("audio").equals("false");
            }
            JSONObject attributes = null;
            // A missing, JSON-null or empty-string "attributes" leaves attributes null, and the
            // stream then gets null attributes.
            if (streamJson.has("attributes") && streamJson.get("attributes") != JSONObject.NULL && !streamJson.getString("attributes").equals("")) {
                attributes = streamJson.getJSONObject("attributes");
            }
            // getString renders a JSON boolean as "true" or "false", so this tells a plain flag
            // from a video details object.
            if (streamJson.getString("video").equals("true") || streamJson.getString("video").equals("false")) {
                rtnStream = new RemoteCameraStream(streamId, remoteUserId, streamJson.getBoolean("video"), hasAudio);
            } else {

                JSONObject videoDetails = streamJson.getJSONObject("video");
                if (!videoDetails.has("device")) {
                    rtnStream = new RemoteCameraStream(streamId, remoteUserId, true, hasAudio);
                } else if (videoDetails.getString("device").equals("mcu")) {
                    String view = "";
                    if (streamJson.has("view")) {
                        view = streamJson.getString("view");
                    }
                    // A mixed stream takes the "view" label (default "") in place of the sender
                    // id.
                    rtnStream = new RemoteMixedStream(streamId, view, true, hasAudio);
                    JSONArray resolutions = videoDetails.getJSONArray("resolutions");
                    for (int i = 0; i < resolutions.length(); i++) {
                        // Reading stops at the first null entry, so later resolutions are dropped.
                        if (resolutions.isNull(i)) {
                            break;
                        }
                        // Each entry is added height first: {"width":640,"height":480} gives
                        // addSupportedResolution(480, 640).
                        JSONObject resolution = (JSONObject) resolutions.get(i);
                        ((RemoteMixedStream) rtnStream).addSupportedResolution(resolution.getInt("height"),
                                resolution.getInt("width"));
                    }
                    ((RemoteMixedStream) rtnStream).setCurrentRegions(videoDetails.getString("layout"));
                } else if (videoDetails.getString("device").equals("screen")) {
                    rtnStream = new RemoteScreenStream(streamId, remoteUserId, true, hasAudio);
                } else {
                    rtnStream = new RemoteCameraStream(streamId, remoteUserId, true, hasAudio);
                }
            }

            // Every branch above has assigned a stream before this line.
            rtnStream.setAttributes(convertToStreamAttr(attributes));
        } catch (JSONException e) {
            Log.e(TAG, "Unexpected JSON format from MCU");
            e.printStackTrace();
        }
        return rtnStream;
    }

    /**
     * Copies each attribute as a string. It returns null for null input, and a key whose value
     * cannot be read is skipped instead of failing the whole map.
     */
    private HashMap<String, String> convertToStreamAttr(JSONObject attrObj) {
        HashMap<String, String> rtnObj = null;
        if (attrObj != null) {
            rtnObj = new HashMap<String, String>();
            Iterator<String> itKey = attrObj.keys();
            while (itKey.hasNext()) {
                try {
                    String key = itKey.next();
                    String value = attrObj.getString(key);
                    rtnObj.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return rtnObj;
    }

    /**
     * Returns the argument's text, or "" when the index is negative, beyond the array, or the
     * entry is null. For example, extractMsg(1, "success") gives "" because only one argument
     * exists.
     */
    private String extractMsg(int id, Object... args) {
        return (id >= 0 && args != null && args.length >= id + 1 && args[id] != null) ? args[id].toString() : "";
    }

    /**
     * Callback target for every room event; the constructor shows ConferenceClient implements it.
     * Callbacks come from socket event threads and Timer threads, not the caller's thread.
     */
    interface SocketClientObserver {
        void onRoomConnected(User user);

        void onRoomDisconnected();

        void onReconnecting();

        void onRoomConnectFailed(String reason);

        void onSignalingMessage(boolean isPub, String remoteId, String msg);

        void onUserJoined(User participant);

        void onUserLeft(User participant);

        void onStreamAdded(RemoteStream stream);

        void onStreamRemoved(String streamId);

        void onStreamError(String streamId, String message);

        void onStreamUpdated(String id, String event, String data);

        void onCustomMessage(String from, String data, boolean isGlobal);
    }
}
