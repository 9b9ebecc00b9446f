/*
 * Lets a screen ask its host to show or hide its top and bottom bars.
 */
package com.bokecc.ccsskt.example.bridge;

public interface OnDisplayInteractionListener {
    // 切换上下栏显示
    void toggleTopAndBottom();
}
