package com.bokecc.sskt.bean;

import java.io.Serializable;

/**
 * A roll call the teacher started: how long it runs, its id and who started it.
 */
public class NamedInfo implements Serializable {

    private int duration;
    private String rollcallId;
    private String publisherId;

    public NamedInfo(int duration, String rollcallId, String publisherId) {
        this.duration = duration;
        this.rollcallId = rollcallId;
        this.publisherId = publisherId;
    }

    public int getDuration() {
        return duration;
    }

    public String getRollcallId() {
        return rollcallId;
    }

    public String getPublisherId() {
        return publisherId;
    }
}
