/* Stand-in for the Intel CS for WebRTC conference client (not served by any registry): written from the app's calls; no media or signalling runs. */
package com.intel.webrtc.conference;

public class PublishOptions {
    private int maximumVideoBandwidth;

    public void setMaximumVideoBandwidth(int maximumVideoBandwidth) {
        this.maximumVideoBandwidth = maximumVideoBandwidth;
    }

    public int getMaximumVideoBandwidth() {
        return maximumVideoBandwidth;
    }
}
