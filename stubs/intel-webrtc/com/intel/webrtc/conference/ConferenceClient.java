/* Stand-in for the Intel CS for WebRTC conference client (not served by any registry): written from the app's calls; no media or signalling runs. */
package com.intel.webrtc.conference;

import com.intel.webrtc.base.ActionCallback;
import com.intel.webrtc.base.LocalCameraStream;
import com.intel.webrtc.base.RemoteCameraStream;
import com.intel.webrtc.base.RemoteStream;
import com.intel.webrtc.base.Stream;
import com.intel.webrtc.base.WoogeenException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Joins a conference by token, publishes the local stream (the conference then announces it back
 * as an added stream, as a real one does), subscribes and unsubscribes remote streams and keeps
 * external outputs. Calls answer at once on the caller's thread.
 */
public class ConferenceClient implements SocketClient.SocketClientObserver {

    public interface ConferenceClientObserver {
        void onServerDisconnected();

        void onStreamAdded(RemoteStream stream);

        void onStreamRemoved(RemoteStream stream);

        void onStreamError(Stream stream, WoogeenException e);

        void onUserJoined(User user);

        void onUserLeft(User user);

        void onMessageReceived(String sender, String message, boolean broadcast);
    }

    private final List<ConferenceClientObserver> observers = new ArrayList<>();
    private final Map<String, RemoteStream> remoteStreams = new HashMap<>();
    private final List<String> subscribed = new ArrayList<>();
    private final List<String> externalOutputs = new ArrayList<>();
    private LocalCameraStream published;
    private User me;

    /**
     * The configuration (its ICE servers) is ignored in this stub, unlike the real client, which
     * uses it for the peer connections it opens.
     */
    public ConferenceClient(ConferenceClientConfiguration configuration) {
    }

    public synchronized void addObserver(ConferenceClientObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    private synchronized List<ConferenceClientObserver> observers() {
        return new ArrayList<>(observers);
    }

    public void join(String token, ActionCallback<User> callback) {
        if (token == null || token.isEmpty()) {
            fail(callback, "Invalid token");
            return;
        }
        try {
            // Builds the participant's id from the token's hash, with an empty name, where the
            // real client connects to the conference server with the token and gets its user from
            // the server's answer.
            me = new User(new JSONObject().put("id", "participant-" + Math.abs(token.hashCode())).put("name", ""));
        } catch (JSONException | WoogeenException e) {
            fail(callback, e.getMessage());
            return;
        }
        if (callback != null) {
            callback.onSuccess(me);
        }
    }

    public void leave(ActionCallback<Void> callback) {
        if (me == null) {
            fail(callback, "Not in a conference");
            return;
        }
        clear();
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public void publish(LocalCameraStream stream, PublishOptions options, ActionCallback<Void> callback) {
        if (me == null) {
            fail(callback, "Not in a conference");
            return;
        }
        if (stream == null) {
            fail(callback, "No stream");
            return;
        }
        published = stream;
        if (callback != null) {
            callback.onSuccess(null);
        }
        RemoteStream echo = new RemoteCameraStream(stream.getId(), me.getId(), true, true);
        remoteStreams.put(echo.getId(), echo);
        for (ConferenceClientObserver o : observers()) {
            o.onStreamAdded(echo);
        }
    }

    public void unpublish(LocalCameraStream stream, ActionCallback<Void> callback) {
        if (stream == null || published == null || !published.getId().equals(stream.getId())) {
            fail(callback, "Stream not published");
            return;
        }
        published = null;
        RemoteStream echo = remoteStreams.remove(stream.getId());
        if (callback != null) {
            callback.onSuccess(null);
        }
        if (echo != null) {
            for (ConferenceClientObserver o : observers()) {
                o.onStreamRemoved(echo);
            }
        }
    }

    /**
     * Only the stream's id is recorded here; the real client negotiates a media connection with
     * the server for the stream, and this stub sets up no media.
     */
    public void subscribe(RemoteStream stream, SubscribeOptions options, ActionCallback<RemoteStream> callback) {
        if (me == null || stream == null) {
            fail(callback, me == null ? "Not in a conference" : "No stream");
            return;
        }
        if (!subscribed.contains(stream.getId())) {
            subscribed.add(stream.getId());
        }
        if (callback != null) {
            callback.onSuccess(stream);
        }
    }

    public void unsubscribe(RemoteStream stream, ActionCallback<Void> callback) {
        if (stream == null || !subscribed.remove(stream.getId())) {
            fail(callback, "Stream not subscribed");
            return;
        }
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public void pauseAudio(Stream stream, ActionCallback<Void> callback) {
        if (stream == null) {
            fail(callback, "No stream");
            return;
        }
        stream.disableAudio();
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public void playAudio(Stream stream, ActionCallback<Void> callback) {
        if (stream == null) {
            fail(callback, "No stream");
            return;
        }
        stream.enableAudio();
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    /**
     * The region id is ignored, so success changes nothing, unlike the real client, which asks the
     * server to move the stream within the mixed view.
     */
    public void setRegion(RemoteStream stream, String regionId, ActionCallback<Void> callback) {
        if (stream == null) {
            fail(callback, "No stream");
        } else if (callback != null) {
            callback.onSuccess(null);
        }
    }

    /**
     * Only the URL is kept, a repeated one too; the real client asks the server to start sending
     * the conference to that address.
     */
    public void addExternalOutput(String url, ActionCallback<ExternalOutputAck> callback) {
        if (me == null || url == null) {
            fail(callback, "Cannot add external output");
            return;
        }
        externalOutputs.add(url);
        if (callback != null) {
            callback.onSuccess(new ExternalOutputAck(url));
        }
    }

    public void removeExternalOutput(String url, ActionCallback<Void> callback) {
        if (!externalOutputs.remove(url)) {
            fail(callback, "No such external output");
            return;
        }
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    private void clear() {
        me = null;
        published = null;
        remoteStreams.clear();
        subscribed.clear();
        externalOutputs.clear();
    }

    private static void fail(ActionCallback<?> callback, String message) {
        if (callback != null) {
            callback.onFailure(new WoogeenException(message));
        }
    }

    // SocketClient.SocketClientObserver: SocketClient's constructor takes a ConferenceClient, so the
    // stand-in implements the interface; nothing here makes a SocketClient, so only
    // onRoomDisconnected (which CCInteractSession calls) does anything.

    @Override
    public void onRoomConnected(User user) {
    }

    /** The connection to the conference is gone: forget it and tell the observers, if there was one. */
    @Override
    public void onRoomDisconnected() {
        if (me == null) {
            return;
        }
        clear();
        for (ConferenceClientObserver o : observers()) {
            o.onServerDisconnected();
        }
    }

    @Override
    public void onReconnecting() {
    }

    @Override
    public void onRoomConnectFailed(String reason) {
    }

    @Override
    public void onSignalingMessage(boolean isPub, String remoteId, String msg) {
    }

    @Override
    public void onUserJoined(User participant) {
    }

    @Override
    public void onUserLeft(User participant) {
    }

    @Override
    public void onStreamAdded(RemoteStream stream) {
    }

    @Override
    public void onStreamRemoved(String streamId) {
    }

    @Override
    public void onStreamError(String streamId, String message) {
    }

    @Override
    public void onStreamUpdated(String id, String event, String data) {
    }

    @Override
    public void onCustomMessage(String from, String data, boolean isGlobal) {
    }
}
