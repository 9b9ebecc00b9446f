/* Stand-in for the Intel CS for WebRTC client (not served by any registry): written from the app's calls; no media runs. */
package com.intel.webrtc.base;

public class LocalCameraStreamParameters {
    public enum CameraType {FRONT, BACK}

    private final boolean video;
    private final boolean audio;
    private int width = 640;
    private int height = 480;
    private int fps = 24;
    private CameraType camera = CameraType.FRONT;

    public LocalCameraStreamParameters(boolean video, boolean audio) {
        this.video = video;
        this.audio = audio;
    }

    public void setResolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setCamera(CameraType camera) {
        this.camera = camera;
    }

    public CameraType getCamera() {
        return camera;
    }

    public boolean isVideo() {
        return video;
    }

    public boolean isAudio() {
        return audio;
    }
}
