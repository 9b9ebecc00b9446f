/* Stand-in for the Intel CS for WebRTC client (not served by any registry): written from the app's calls; no media runs. */
package com.intel.webrtc.base;

public class MediaCodec {
    public enum VideoCodec {VP8, VP9, H264}
}
