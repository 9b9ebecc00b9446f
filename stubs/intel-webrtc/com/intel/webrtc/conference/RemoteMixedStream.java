/* Stand-in for the Intel CS for WebRTC conference client (not served by any registry): written from the app's calls; no media or signalling runs. */
package com.intel.webrtc.conference;

import com.intel.webrtc.base.RemoteStream;

import java.util.ArrayList;
import java.util.List;

/** The server's mix of all streams. */
public class RemoteMixedStream extends RemoteStream {
    private final List<int[]> resolutions = new ArrayList<>();
    private String currentRegions;

    public RemoteMixedStream(String id, String view, boolean video, boolean audio) {
        super(id, view, video, audio);
    }

    public void addSupportedResolution(int height, int width) {
        resolutions.add(new int[]{width, height});
    }

    public void setCurrentRegions(String regions) {
        currentRegions = regions;
    }

    public String getCurrentRegions() {
        return currentRegions;
    }
}
