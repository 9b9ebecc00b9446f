/* Stand-in for the Intel CS for WebRTC client (not served by any registry): written from the app's calls; no media runs. */
package com.intel.webrtc.base;

import android.content.Context;

import org.webrtc.EglBase;

/** Takes the application context and the EGL contexts the media engine would use; no engine runs here. */
public class ClientContext {
    public static void setApplicationContext(Context c) {
    }

    public static void setVideoHardwareAccelerationOptions(EglBase.Context encoder, EglBase.Context decoder) {
    }
}
