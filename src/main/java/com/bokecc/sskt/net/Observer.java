package com.bokecc.sskt.net;

/**
 * Told when the network changes.
 */
public abstract class Observer {

    public abstract void update();
}
