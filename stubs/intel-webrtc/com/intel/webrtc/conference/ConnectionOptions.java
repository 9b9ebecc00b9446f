/* Stand-in for the Intel CS for WebRTC conference client (not served by any registry): written from the app's calls; no media or signalling runs. */
package com.intel.webrtc.conference;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;

public class ConnectionOptions {
    private SSLContext sslContext;
    private HostnameVerifier hostnameVerifier;

    public SSLContext getSslContext() {
        return sslContext;
    }

    public void setSslContext(SSLContext sslContext) {
        this.sslContext = sslContext;
    }

    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        this.hostnameVerifier = hostnameVerifier;
    }
}
