// Stand-in for the Gensee SDK (com.gensee.entity.VodObject): the details of a recording.
package com.gensee.entity;

public class VodObject {

    private long duration;
    private long startTime;
    private long endTime;
    private String storage;

    public long getDuration() {
        return duration;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getStorage() {
        return storage;
    }
}
