/* Stand-in for the Intel CS for WebRTC conference client (not served by any registry): written from the app's calls; no media or signalling runs. */
package com.intel.webrtc.conference;

import org.webrtc.PeerConnection;

import java.util.ArrayList;
import java.util.List;

public class ConferenceClientConfiguration {
    private List<PeerConnection.IceServer> iceServers = new ArrayList<>();

    public void setIceServers(ArrayList<PeerConnection.IceServer> iceServers) {
        this.iceServers = iceServers;
    }

    public List<PeerConnection.IceServer> getIceServers() {
        return iceServers;
    }
}
