/* Stand-in for the Intel CS for WebRTC client (not served by any registry): written from the app's calls; no media runs. */
package com.intel.webrtc.base;

public class LocalCameraStreamParameters {
    public enum CameraType {FRONT, BACK}

    private CameraType camera = CameraType.FRONT;

    public LocalCameraStreamParameters(boolean video, boolean audio) {
    }

    public void setResolution(int width, int height) {
    }

    public void setFps(int fps) {
    }

    public void setCamera(CameraType camera) {
        this.camera = camera;
    }

    public CameraType getCamera() {
        return camera;
    }
}
