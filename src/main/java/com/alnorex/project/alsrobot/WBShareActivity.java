/*
 * Empty subclass whose behaviour comes entirely from Umeng's Weibo share callback activity.
 */
package com.alnorex.project.alsrobot;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
