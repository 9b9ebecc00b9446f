/*
 * Item callbacks for lists: two themeCallback overloads carry a CollectTheme or a GroupTheme, and
 * receiveGoodsCallback carries a delivery address, each with a flag string.
 */
package com.alnorex.project.alsrobot.listener;

import com.alnorex.project.alsrobot.bean.CollectTheme;
import com.alnorex.project.alsrobot.bean.GroupTheme;
import com.alnorex.project.alsrobot.bean.ReceiveGoodsAddress;

/**
 * $desp Item的回调方法
 */
public interface ListItemClickInterface {
	public  void themeCallback(CollectTheme objId, String flag);
	public  void themeCallback(GroupTheme t, String flag);
	public  void receiveGoodsCallback(ReceiveGoodsAddress r, String flag);
}
