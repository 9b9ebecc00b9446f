/* Stand-in for the Intel CS for WebRTC conference client (not served by any registry): written from the app's calls; no media or signalling runs. */
package com.intel.webrtc.conference;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;

/** Read by SocketClient; nothing here sets a context or verifier, so both are absent. */
public class ConnectionOptions {
    public SSLContext getSslContext() {
        return null;
    }

    public HostnameVerifier getHostnameVerifier() {
        return null;
    }
}
