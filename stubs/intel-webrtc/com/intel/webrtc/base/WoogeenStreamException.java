/* Stand-in for the Intel CS for WebRTC client (not served by any registry): written from the app's calls; no media runs. */
package com.intel.webrtc.base;

public class WoogeenStreamException extends WoogeenException {
    public WoogeenStreamException(String message) {
        super(message);
    }
}
