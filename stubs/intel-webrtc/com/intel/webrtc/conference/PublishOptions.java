/* Stand-in for the Intel CS for WebRTC conference client (not served by any registry): written from the app's calls; no media or signalling runs. */
package com.intel.webrtc.conference;

public class PublishOptions {
    public void setMaximumVideoBandwidth(int maximumVideoBandwidth) {
    }
}
