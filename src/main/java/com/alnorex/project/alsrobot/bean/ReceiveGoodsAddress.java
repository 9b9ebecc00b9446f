package com.alnorex.project.alsrobot.bean;

import java.io.Serializable;

/**
 * 收货地址
 */
public class ReceiveGoodsAddress implements Serializable {
	private static final long serialVersionUID = 1L;
}
