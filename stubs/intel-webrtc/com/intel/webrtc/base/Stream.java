/* Stand-in for the Intel CS for WebRTC client (not served by any registry): written from the app's calls; no media runs. */
package com.intel.webrtc.base;

import org.webrtc.SurfaceViewRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** A media stream: its id, attributes, audio/video switches and the renderers it is attached to. */
public abstract class Stream {
    protected String id;
    protected boolean videoEnabled = true;
    protected boolean audioEnabled = true;
    private HashMap<String, String> attributes = new HashMap<>();
    private final List<SurfaceViewRenderer> renderers = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setAttributes(HashMap<String, String> attributes) {
        this.attributes = attributes;
    }

    public HashMap<String, String> getAttributes() {
        return attributes;
    }

    public void attach(SurfaceViewRenderer renderer) throws WoogeenIllegalArgumentException {
        if (renderer == null) {
            throw new WoogeenIllegalArgumentException("renderer is null");
        }
        if (!renderers.contains(renderer)) {
            renderers.add(renderer);
        }
    }

    public void detach(SurfaceViewRenderer renderer) throws WoogeenIllegalArgumentException {
        if (renderer == null) {
            throw new WoogeenIllegalArgumentException("renderer is null");
        }
        renderers.remove(renderer);
    }

    public boolean isAttached(SurfaceViewRenderer renderer) {
        return renderers.contains(renderer);
    }

    public boolean enableVideo() {
        videoEnabled = true;
        return true;
    }

    public boolean disableVideo() {
        videoEnabled = false;
        return true;
    }

    public boolean enableAudio() {
        audioEnabled = true;
        return true;
    }

    public boolean disableAudio() {
        audioEnabled = false;
        return true;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }
}
