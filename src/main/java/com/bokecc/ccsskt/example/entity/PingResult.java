/*
 * Holds one serializable measured time, which starts at Float.MAX_VALUE so an unset result reads
 * as the largest possible time.
 */
package com.bokecc.ccsskt.example.entity;

import java.io.Serializable;

public class PingResult implements Serializable {

    // 耗时计时
    private float mUseTime = Float.MAX_VALUE;

    public float getUseTime() {
        return mUseTime;
    }

    public void setUseTime(float useTime) {
        mUseTime = useTime;
    }
}
