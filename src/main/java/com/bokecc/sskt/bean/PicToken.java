/*
 * Holds the seven string fields of an image upload token as given. No getter parses, checks or
 * combines them, so any use of them is left to the caller.
 */
package com.bokecc.sskt.bean;

import java.io.Serializable;

/**
 * The upload token for a chat image.
 */
public class PicToken implements Serializable {

    private String accessid;
    private String callback;
    private String dir;
    /**
     * expire is stored as a String, not a number, so comparing it with the clock needs parsing
     * first.
     */
    private String expire;
    private String host;
    private String policy;
    private String signature;

    public String getAccessid() {
        return accessid;
    }

    public void setAccessid(String accessid) {
        this.accessid = accessid;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
