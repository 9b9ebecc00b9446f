package com.alnorex.project.alsrobot.bean;

import java.io.Serializable;

/**
 * 收藏的小组话题
 */
public class CollectTheme implements Serializable {
	private static final long serialVersionUID = 1L;
}
