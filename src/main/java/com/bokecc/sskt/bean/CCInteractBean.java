/*
 * Serializable holder for the values a join answers with: strings for the user, the servers, the
 * token and the live time; int counts and modes; two booleans; two long times; and a nested
 * UserSetting and Room. Every accessor is a plain get or set of one field with no checks,
 * conversion or copying. Fields not set keep Java defaults: null, 0, false or 0L.
 */
package com.bokecc.sskt.bean;

import java.io.Serializable;

/**
 * What joining a room answers: the user, the room, its servers and its settings.
 */
public class CCInteractBean implements Serializable {

    /**
     * Addresses and the token are kept as strings exactly as given; nothing here checks their
     * format.
     */
    private String chatURL;
    private String docServer;
    private String pushUrl;
    private String liveToken;
    /**
     * liveTime is a String, while startTime and lastTime below are longs; nothing here converts
     * between them.
     */
    private String liveTime;
    private String userName;
    private String userId;
    /**
     * userRole is a String here, whereas User holds its userRole as an int.
     */
    private String userRole;
    private String userSessionId;
    private String followId;
    /**
     * A 0 in any of these ints can mean either a value of 0 that was set or a field never set; the
     * bean keeps no flag to tell which.
     */
    private int liveStatus;
    private int roomMaxMaiCount;
    private int vunionCount;
    private int mediaMode;
    private int lianmaiMode;
    private int talkerBitrate;
    private int presenterBitrate;
    private int template;
    /**
     * Both booleans read false until set.
     */
    private boolean aollowChat;
    private boolean allAllowAudio;
    private long startTime;
    private long lastTime;
    /**
     * Both nested types are Serializable too, which Java serialization of this bean needs; either
     * may be null if never set.
     */
    private UserSetting userSetting;
    private Room room;

    public String getChatURL() {
        return chatURL;
    }

    public void setChatURL(String chatURL) {
        this.chatURL = chatURL;
    }

    public String getDocServer() {
        return docServer;
    }

    public void setDocServer(String docServer) {
        this.docServer = docServer;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getLiveToken() {
        return liveToken;
    }

    public void setLiveToken(String liveToken) {
        this.liveToken = liveToken;
    }

    public String getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getUserSessionId() {
        return userSessionId;
    }

    public void setUserSessionId(String userSessionId) {
        this.userSessionId = userSessionId;
    }

    public String getFollowId() {
        return followId;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public int getRoomMaxMaiCount() {
        return roomMaxMaiCount;
    }

    public void setRoomMaxMaiCount(int roomMaxMaiCount) {
        this.roomMaxMaiCount = roomMaxMaiCount;
    }

    public int getVunionCount() {
        return vunionCount;
    }

    public void setVunionCount(int vunionCount) {
        this.vunionCount = vunionCount;
    }

    public int getMediaMode() {
        return mediaMode;
    }

    public void setMediaMode(int mediaMode) {
        this.mediaMode = mediaMode;
    }

    public int getLianmaiMode() {
        return lianmaiMode;
    }

    public void setLianmaiMode(int lianmaiMode) {
        this.lianmaiMode = lianmaiMode;
    }

    public int getTalkerBitrate() {
        return talkerBitrate;
    }

    public void setTalkerBitrate(int talkerBitrate) {
        this.talkerBitrate = talkerBitrate;
    }

    public int getPresenterBitrate() {
        return presenterBitrate;
    }

    public void setPresenterBitrate(int presenterBitrate) {
        this.presenterBitrate = presenterBitrate;
    }

    public int getTemplate() {
        return template;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public boolean isAollowChat() {
        return aollowChat;
    }

    public void setAollowChat(boolean aollowChat) {
        this.aollowChat = aollowChat;
    }

    public boolean isAllAllowAudio() {
        return allAllowAudio;
    }

    public void setAllAllowAudio(boolean allAllowAudio) {
        this.allAllowAudio = allAllowAudio;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    /**
     * Returns the held UserSetting itself, so changes made through it show in this bean.
     */
    public UserSetting getUserSetting() {
        return userSetting;
    }

    public void setUserSetting(UserSetting userSetting) {
        this.userSetting = userSetting;
    }

    /**
     * Returns the held Room itself, so changes made through it show in this bean.
     */
    public Room getRoom() {
        return room;
    }

    public void setRoom(Room room) {
        this.room = room;
    }
}
