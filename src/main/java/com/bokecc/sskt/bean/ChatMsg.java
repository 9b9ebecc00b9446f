package com.bokecc.sskt.bean;

import java.io.Serializable;

/**
 * One chat message: text or image url (type 0 text, 1 image) and its time.
 */
public class ChatMsg implements Serializable {

    private String msg;
    private String time;
    private int type;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
