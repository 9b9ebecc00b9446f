package com.alnorex.project.alsrobot.common;

/**
 * Addresses of the web pages that a share points at.
 */
public class Share {
    /** 点播课程详情页 */
    public static String getCourseDetails(String id) {
        return MyConfig.DOMAIN_NAME_DAFENGCHE + "app=course&mod=Video&act=view&id=" + id;
    }

    /** 直播课程详情页 */
    public static String getZhiBoDetails(String id) {
        return MyConfig.DOMAIN_NAME_DAFENGCHE + "app=live&mod=Live&act=view&id=" + id;
    }

    /** 资讯详情页 */
    public static String getZiXunDetails(Object id) {
        return MyConfig.DOMAIN_NAME_DAFENGCHE + "app=news&mod=News&act=view&id=" + id;
    }
}
