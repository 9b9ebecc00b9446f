package com.intel.webrtc.conference;

import android.util.Log;

import com.intel.webrtc.base.MediaCodec;

/**
 *
 * Class to describe options for subscribing to a stream.
 */
public class SubscribeOptions {
    /**
     * Defaults subscribe to audio and VP8 video, with no explicit resolution and no quality level.
     */
    private static final String TAG = "WooGeen-SubscribeOptions";
    private MediaCodec.VideoCodec videoCodec = MediaCodec.VideoCodec.VP8;
    private boolean hasAudio = true;
    private boolean hasVideo = true;
    /**
     * 0 means no resolution was chosen. setResolution stores only positive pairs, so width and
     * height are either both 0 or both positive.
     */
    private int resolutionHeight = 0;
    private int resolutionWidth = 0;
    /**
     * Null means no quality level was chosen. The setter accepts null, which clears a previous
     * choice.
     */
    private VideoQualityLevel vql = null;

    /**
     *
     * Class to describe video quality level for a subscribed stream.
     */
    public enum VideoQualityLevel {
        /**
         * The BEST_QUALITY video quality level for a subscribed stream.
         */
        
    	BEST_QUALITY {
            @Override
            public String toString() {
                // Each constant overrides toString, so converting a level to text yields this
                // label rather than the constant name.
                return "BestQuality";
            }
        },
        /**
         * The BETTER_QUALITY video quality level for a subscribed stream.
         */
        BETTER_QUALITY {
            @Override
            public String toString() {
                return "BetterQuality";
            }
        },
        /**
         * The STANDARD video quality level for a subscribed stream.
         */
        STANDARD {
            @Override
            public String toString() {
                return "Standard";
            }
        },
        /**
         * The BETTER_SPEED video quality level for a subscribed stream.
         */
        BETTER_SPEED {
            @Override
            public String toString() {
                return "BetterSpeed";
            }
        },
        /**
         * The BEST_SPEED video quality level for a subscribed stream.
         */
        BEST_SPEED {
            @Override
            public String toString() {
                return "BestSpeed";
            }
        }
    }
    
    /**
     * Set the height and width which the stream will be subscribed with. It can change the
     * resolution of video stream. Values that are not positive are ignored.
     *
     * @param width
     *            The resolution width.
     * @param height
     *            The resolution height.
     */
    
    public void setResolution(int width, int height) {
        // Both values must be positive, or neither is stored, so a bad call never leaves one
        // dimension changed without the other.
        if (width > 0 && height > 0) {
            resolutionWidth = width;
            resolutionHeight = height;
        }
    }

    /**
     * Get the height which the stream will be subscribed with.
     *
     */
    
    public int getResolutionHeight() {
        return resolutionHeight;
    }

    /**
     * Get the width which the stream will be subscribed with.
     */

    public int getResolutionWidth() {
        return resolutionWidth;
    }

    /**
     * Get the video codec which the stream will be subscribed with.
     *
     */
    public MediaCodec.VideoCodec getVideoCodec() {
        return videoCodec;
    }

    /**
     * Return whether audio will be subscribed.
     *
     */
    
    public boolean hasAudio() {
        return hasAudio;
    }

    /**
     * Return whether video will be subscribed.
     *
     */
    
    public boolean hasVideo() {
        return hasVideo;
    }
    
    /**
     * Set the video codec which the stream will be subscribed with.
     * If the parameter is null, the current video codec is kept.
     *
     * @param videoCodec
     *            The codec.
     */
    
    public void setVideoCodec(MediaCodec.VideoCodec videoCodec) {
        if (videoCodec == null) {
            Log.w(TAG, "Cannot set video codec to null.");
            return;
        }
        this.videoCodec = videoCodec;
    }
    
    /**
     * Set whether audio will be subscribed.
     *
     * @param hasAudio
     *            If true, audio will be subscribed; Otherwise, there will be no audio.
     */
    
    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }
    
    /**
     * Set whether video will be subscribed.
     *
     * @param hasVideo
     *            If true, video will be subscribed; Otherwise, there will be no video.
     */
    
    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }
    /**
     * Set the video quality level which the stream will be subscribed with.
     *
     * @param vql
     *            The video quality level.
     * @see VideoQualityLevel
     */
    public void setVideoQualityLevel(VideoQualityLevel vql) {
        // There is no null check here, unlike setVideoCodec, so null resets the level to unset.
        this.vql = vql;
    }
    
    /**
     * Get the video quality level which the stream will be subscribed with.
     * @see VideoQualityLevel
     */
    public VideoQualityLevel getVideoQualityLevel() {
        return vql;
    }
}
