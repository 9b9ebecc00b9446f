/*
 * Holds the view references for one recharge price row. The class has no behavior of its own.
 */
package com.alnorex.project.alsrobot.moudle.owner.money;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RechangePriceHolder {
	
	EditText more_money;
	TextView money;
	TextView info;
	LinearLayout ymore;
	
}
