/* Stand-in for the Intel CS for WebRTC client (not served by any registry): written from the app's calls; no media runs. */
package com.intel.webrtc.base;

/** A stream another user (or the server) publishes. */
public abstract class RemoteStream extends Stream {
    private final String remoteUserId;

    protected RemoteStream(String id, String remoteUserId, boolean video, boolean audio) {
        this.id = id;
        this.remoteUserId = remoteUserId;
    }

    public String getRemoteUserId() {
        return remoteUserId;
    }
}
