/*
 * Holds one room user's strings (id, name, avatar, ip, stream, times, socket), int role, platform
 * and lianmai states, two booleans and a UserSetting, each with a plain getter and setter. equals
 * and hashCode use userId alone, so collections treat two User objects with the same id as one
 * user, whatever their other fields hold.
 */
package com.bokecc.sskt.bean;

import java.io.Serializable;

/**
 * A user in the room, with role, mic (lianmai) state and settings.
 */
public class User implements Serializable {

    /** A user is known by its id (the room's lists find and replace users by it). */
    @Override
    public boolean equals(Object o) {
        // All other fields are ignored, so an old and a fresh copy of one user compare equal; a
        // null userId equals no User.
        return o instanceof User && userId != null && userId.equals(((User) o).userId);
    }

    @Override
    public int hashCode() {
        // Derived from userId alone so it agrees with equals; a null id hashes to 0. Changing
        // userId while the user sits in a HashSet or as a HashMap key leaves it under the old
        // hash, where lookups miss it.
        return userId == null ? 0 : userId.hashCode();
    }

    private String userId;
    private String userName;
    private String userAvatar;
    private String userIp;
    private String streamId;
    private String requestTime;
    private String publishTime;
    private String socketId;
    private int userRole;
    private int platForm;
    /**
     * lianmaiStatus and lianmaiStatusPre are two separate ints; nothing here keeps them in step or
     * copies one into the other.
     */
    private int lianmaiStatus;
    private int lianmaiStatusPre;
    /**
     * upmai and downmai are set independently; nothing here stops both being true.
     */
    private boolean upmai;
    private boolean downmai;
    private UserSetting userSetting;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserIp() {
        return userIp;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getSocketId() {
        return socketId;
    }

    public void setSocketId(String socketId) {
        this.socketId = socketId;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public int getPlatForm() {
        return platForm;
    }

    public void setPlatForm(int platForm) {
        this.platForm = platForm;
    }

    public int getLianmaiStatus() {
        return lianmaiStatus;
    }

    public void setLianmaiStatus(int lianmaiStatus) {
        this.lianmaiStatus = lianmaiStatus;
    }

    public int getLianmaiStatusPre() {
        return lianmaiStatusPre;
    }

    public void setLianmaiStatusPre(int lianmaiStatusPre) {
        this.lianmaiStatusPre = lianmaiStatusPre;
    }

    public boolean isUpmai() {
        return upmai;
    }

    public void setUpmai(boolean upmai) {
        this.upmai = upmai;
    }

    public boolean isDownmai() {
        return downmai;
    }

    public void setDownmai(boolean downmai) {
        this.downmai = downmai;
    }

    public UserSetting getUserSetting() {
        return userSetting;
    }

    public void setUserSetting(UserSetting userSetting) {
        this.userSetting = userSetting;
    }
}
