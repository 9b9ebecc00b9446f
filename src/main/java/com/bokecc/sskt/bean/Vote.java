/*
 * Holds a vote's id, publisher id, type and count with plain accessors; nothing here checks or
 * relates them.
 */
package com.bokecc.sskt.bean;

import java.io.Serializable;

/**
 * A vote started by the teacher.
 */
public class Vote implements Serializable {

    private String publisherId;
    private int voteCount;
    /**
     * voteId, voteType and voteCount recur in VoteResult, so a result can be matched to its vote
     * by voteId.
     */
    private String voteId;
    private int voteType;

    public String getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public String getVoteId() {
        return voteId;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    public int getVoteType() {
        return voteType;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }
}
