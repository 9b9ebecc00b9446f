/* Stand-in for the Intel CS for WebRTC client (not served by any registry): written from the app's calls; no media runs. */
package com.intel.webrtc.base;

import android.content.Context;

import org.webrtc.EglBase;

/** Holds the application context and the EGL contexts the media engine would use. */
public class ClientContext {
    private static Context context;
    private static EglBase.Context encoderContext;
    private static EglBase.Context decoderContext;

    public static void setApplicationContext(Context c) {
        context = c;
    }

    public static Context getApplicationContext() {
        return context;
    }

    public static void setVideoHardwareAccelerationOptions(EglBase.Context encoder, EglBase.Context decoder) {
        encoderContext = encoder;
        decoderContext = decoder;
    }
}
