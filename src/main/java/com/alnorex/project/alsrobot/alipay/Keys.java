/*
 * Groups three mutable public static strings that the payment code uses as configuration.
 */
package com.alnorex.project.alsrobot.alipay;

public final class Keys {
    // 合作身份者id
	public static String DEFAULT_PARTNER = "";
    
    // 卖家支付宝账号
    public static String DEFAULT_SELLER = "";
    
    // 商户的私钥
    public static String PRIVATE = "";
}
