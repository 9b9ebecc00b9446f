/* Stand-in for the Intel CS for WebRTC client (not served by any registry): written from the app's calls; no media runs. */
package com.intel.webrtc.base;

import org.webrtc.SurfaceViewRenderer;

import java.util.HashMap;

/** A media stream and its id; attaching checks the renderer, and the audio/video switches answer true. No media runs. */
public abstract class Stream {
    protected String id;

    public String getId() {
        return id;
    }

    public void setAttributes(HashMap<String, String> attributes) {
    }

    public void attach(SurfaceViewRenderer renderer) throws WoogeenIllegalArgumentException {
        if (renderer == null) {
            throw new WoogeenIllegalArgumentException("renderer is null");
        }
    }

    public void detach(SurfaceViewRenderer renderer) throws WoogeenIllegalArgumentException {
        if (renderer == null) {
            throw new WoogeenIllegalArgumentException("renderer is null");
        }
    }

    public boolean enableVideo() {
        return true;
    }

    public boolean disableVideo() {
        return true;
    }

    public boolean enableAudio() {
        return true;
    }

    public boolean disableAudio() {
        return true;
    }
}
