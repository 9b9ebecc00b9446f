// Stand-in for the app's modified Vitamio module (io.vov.vitamio.listener.MyVideoViewListener):
// what the player reports to the screen that holds it.
package io.vov.vitamio.listener;

public class MyVideoViewListener {
    public interface OnFullScreenListener {
        void onFullScreenListener(boolean isFullScreen);

        /** The section tid was watched up to time (seconds). */
        void addRecode(String tid, long time);
    }
}
