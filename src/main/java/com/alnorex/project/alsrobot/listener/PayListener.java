/*
 * Callback invoked after a payment succeeds.
 */
package com.alnorex.project.alsrobot.listener;

/**
 * 支付成功回调
 */
public interface PayListener {
    void pay();
}
