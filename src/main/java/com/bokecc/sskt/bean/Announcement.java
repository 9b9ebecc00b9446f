package com.bokecc.sskt.bean;

import java.io.Serializable;

/**
 * The room announcement and what was done to it (release/remove).
 */
public class Announcement implements Serializable {

    private String action;
    private String msg;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
