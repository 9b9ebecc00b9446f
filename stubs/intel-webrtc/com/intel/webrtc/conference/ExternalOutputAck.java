/* Stand-in for the Intel CS for WebRTC conference client (not served by any registry): written from the app's calls; no media or signalling runs. */
package com.intel.webrtc.conference;

public class ExternalOutputAck {
    private final String url;

    public ExternalOutputAck(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
