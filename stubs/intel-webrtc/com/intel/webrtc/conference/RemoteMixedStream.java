/* Stand-in for the Intel CS for WebRTC conference client (not served by any registry): written from the app's calls; no media or signalling runs. */
package com.intel.webrtc.conference;

import com.intel.webrtc.base.RemoteStream;

/** The server's mix of all streams. */
public class RemoteMixedStream extends RemoteStream {
    public RemoteMixedStream(String id, String view, boolean video, boolean audio) {
        super(id, view, video, audio);
    }

    public void addSupportedResolution(int height, int width) {
    }

    public void setCurrentRegions(String regions) {
    }
}
