/*
 * Fans each received broadcast out to the registered Observers. Callers register and unregister
 * observers, and every onReceive calls update on each one, whatever the Intent holds.
 */
package com.bokecc.sskt.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Hears network changes and tells each registered Observer.
 */
public class NetStatusReceive extends BroadcastReceiver {

    private final List<Observer> observers = new ArrayList<>();

    public void registerNetStatusReceiver(Observer observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterNetStatusReceiver(Observer observer) {
        observers.remove(observer);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Iterates a copy, so an observer can unregister itself or others inside update without
        // breaking the loop.
        for (Observer observer : new ArrayList<>(observers)) {
            observer.update();
        }
    }
}
