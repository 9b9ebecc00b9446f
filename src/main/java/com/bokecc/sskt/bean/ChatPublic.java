/*
 * Pairs a sender User with a ChatMsg; both are held and returned by reference and are null until
 * set.
 */
package com.bokecc.sskt.bean;

import java.io.Serializable;

/**
 * A chat message and who sent it.
 */
public class ChatPublic implements Serializable {

    private User from;
    private ChatMsg msg;

    public User getFrom() {
        return from;
    }

    public void setFrom(User from) {
        this.from = from;
    }

    public ChatMsg getMsg() {
        return msg;
    }

    public void setMsg(ChatMsg msg) {
        this.msg = msg;
    }
}
