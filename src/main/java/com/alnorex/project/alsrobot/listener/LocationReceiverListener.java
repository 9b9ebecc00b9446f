/*
 * Callback that hands a location string to the implementer for display.
 */
package com.alnorex.project.alsrobot.listener;

public interface LocationReceiverListener {
    void updateView(String locationStr);
}
