package com.alnorex.project.alsrobot.global;

/**
 * Function: 常量记录
 */

public class ALL_NUM {

    /**
     * Compared as string values. NETWORK_NO's value is NETWORK_NO_ISNO, not its name.
     */
    public static final String NETWORK_NO = "NETWORK_NO_ISNO"; //--没有网络连接

    public static final String NETWORK_OK_ISWIFI = "NETWORK_OK_ISWIFI"; //--有网络连接  wifi

    public static final String NETWORK_OK_ISMOBILE = "NETWORK_OK_ISMOBILE"; //-- 有网络连接 mobile


}
