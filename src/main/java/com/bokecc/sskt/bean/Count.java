package com.bokecc.sskt.bean;

import java.io.Serializable;

/**
 * How many watch the room and how many are in the class.
 */
public class Count implements Serializable {

    private int audienceCount;
    private int classCount;

    public int getAudienceCount() {
        return audienceCount;
    }

    public void setAudienceCount(int audienceCount) {
        this.audienceCount = audienceCount;
    }

    public int getClassCount() {
        return classCount;
    }

    public void setClassCount(int classCount) {
        this.classCount = classCount;
    }
}
