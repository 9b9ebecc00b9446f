/* Stand-in for the Intel CS for WebRTC client (not served by any registry): written from the app's calls; no media runs. */
package com.intel.webrtc.base;

import java.util.UUID;

/** The local camera and microphone; no device is opened here. */
public class LocalCameraStream extends Stream {
    private boolean front;
    private boolean closed;

    public LocalCameraStream(LocalCameraStreamParameters parameters) throws WoogeenStreamException {
        if (parameters == null) {
            throw new WoogeenStreamException("no parameters");
        }
        id = UUID.randomUUID().toString().replace("-", "");
        front = parameters.getCamera() == LocalCameraStreamParameters.CameraType.FRONT;
    }

    /** Switches between front and back camera; the callback hears true when the front one is on. */
    public void switchCamera(ActionCallback<Boolean> callback) {
        if (closed) {
            if (callback != null) {
                callback.onFailure(new WoogeenStreamException("stream closed"));
            }
            return;
        }
        front = !front;
        if (callback != null) {
            callback.onSuccess(front);
        }
    }

    public void close() {
        closed = true;
    }
}
