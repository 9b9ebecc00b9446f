/* Stand-in for the Intel CS for WebRTC client (not served by any registry): written from the app's calls; no media runs. */
package com.intel.webrtc.base;

public class RemoteScreenStream extends RemoteStream {
    public RemoteScreenStream(String id, String from, boolean video, boolean audio) {
        super(id, from, video, audio);
    }
}
