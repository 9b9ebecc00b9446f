/*
 * Holds three permission flags (chat, video and audio), each with a plain getter and setter.
 */
package com.bokecc.sskt.bean;

import java.io.Serializable;

/**
 * What a user may do in the room: chat, send video, send audio.
 */
public class UserSetting implements Serializable {

    /**
     * Without arguments, every permission starts allowed, because this chains to the
     * three-argument constructor with true, true, true.
     */
    public UserSetting() {
        this(true, true, true);
    }

    /**
     * Takes the three flags in the order chat, video, audio; swapping arguments silently swaps
     * permissions.
     */
    public UserSetting(boolean allowChat, boolean allowVideo, boolean allowAudio) {
        this.allowChat = allowChat;
        this.allowVideo = allowVideo;
        this.allowAudio = allowAudio;
    }

    private boolean allowChat;
    private boolean allowVideo;
    private boolean allowAudio;

    public boolean isAllowChat() {
        return allowChat;
    }

    public void setAllowChat(boolean allowChat) {
        this.allowChat = allowChat;
    }

    public boolean isAllowVideo() {
        return allowVideo;
    }

    public void setAllowVideo(boolean allowVideo) {
        this.allowVideo = allowVideo;
    }

    public boolean isAllowAudio() {
        return allowAudio;
    }

    public void setAllowAudio(boolean allowAudio) {
        this.allowAudio = allowAudio;
    }
}
