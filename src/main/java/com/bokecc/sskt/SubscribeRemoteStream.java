/*
 * Pairs a remote media stream with the user data shown for it: id, role, name and audio and video
 * permission flags. The enable and disable methods forward to the stream and do nothing when no
 * stream is set, a case isLocalCameraStream reports as a local camera entry. attach, detach and
 * getStreamId call the stream directly, so they need one set through setRemoteStream. attach and
 * detach rethrow the library's argument exception as StreamException with the same message.
 */
package com.bokecc.sskt;

import com.bokecc.sskt.exception.StreamException;
import com.bokecc.sskt.renderer.CCSurfaceRenderer;
import com.intel.webrtc.base.RemoteStream;
import com.intel.webrtc.base.WoogeenIllegalArgumentException;

public class SubscribeRemoteStream {

    private String userId;
    private int userRole;
    private String userName;
    /**
     * These flags are only stored. Nothing in this class ties them to enableAudio or enableVideo.
     */
    private boolean allowAudio;
    private boolean allowVideo;

    /**
     * Null marks a local camera entry. Only code in this package can set it.
     */
    private RemoteStream remoteStream;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    RemoteStream getRemoteStream() {
        return remoteStream;
    }

    void setRemoteStream(RemoteStream remoteStream) {
        this.remoteStream = remoteStream;
    }

    public boolean isAllowAudio() {
        return allowAudio;
    }

    public void setAllowAudio(boolean allowAudio) {
        this.allowAudio = allowAudio;
    }

    public boolean isAllowVideo() {
        return allowVideo;
    }

    public void setAllowVideo(boolean allowVideo) {
        this.allowVideo = allowVideo;
    }

    public boolean isLocalCameraStream() {
        return null == this.remoteStream;
    }

    public void attach(CCSurfaceRenderer surface) throws StreamException {
        try {
            remoteStream.attach(surface);
        } catch (WoogeenIllegalArgumentException e) {
            throw new StreamException(e.getMessage());
        }
    }

    public void detach(CCSurfaceRenderer surface) throws StreamException {
        try {
            remoteStream.detach(surface);
        } catch (WoogeenIllegalArgumentException e) {
            throw new StreamException(e.getMessage());
        }
    }

    /**
     * The null check turns this and the three methods below into no-ops for a local camera entry.
     */
    public void disableVideo() {
        if (null != remoteStream) {
            this.remoteStream.disableVideo();
        }
    }

    public void disableAudio() {
        if (null != remoteStream) {
            this.remoteStream.disableAudio();
        }
    }

    public void enableVideo() {
        if (null != remoteStream) {
            this.remoteStream.enableVideo();
        }
    }

    public void enableAudio() {
        if (null != remoteStream) {
            this.remoteStream.enableAudio();
        }
    }

    public String getStreamId() {
        return remoteStream.getId();
    }

}
