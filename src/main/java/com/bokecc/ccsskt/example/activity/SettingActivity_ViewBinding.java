/*
 * Fills a SettingActivity's text fields from string resources once the parent title binding has
 * run, looking each string up through the source view's Resources.
 */
package com.bokecc.ccsskt.example.activity;

import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.view.View;

import com.bokecc.ccsskt.example.base.TitleActivity_ViewBinding;
import com.alnorex.project.alsrobot.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> extends TitleActivity_ViewBinding<T> {
  @UiThread
  public SettingActivity_ViewBinding(T target, View source) {
    // The parent binding gets the same target and source and runs before any string is assigned.
    super(target, source);

    // Strings are read through the source view, so they follow that view's current resource
    // configuration, such as locale.
    Resources res = source.getResources();
    target.mMediaTypeBoth = res.getString(R.string.setting_media_both);
    target.mMediaTypeAudio = res.getString(R.string.setting_media_audio);
    target.mLianmaiTypeFree = res.getString(R.string.setting_lianmai_free);
    target.mLianmaiTypeNamed = res.getString(R.string.setting_lianmai_named);
    target.mBitrateTip = res.getString(R.string.setting_bitrate);
    // The five bitrate labels sit in separate fields, ordered from lowest to highest.
    target.lowest = res.getString(R.string.setting_bitrate_lowest);
    target.lower = res.getString(R.string.setting_bitrate_lower);
    target.medium = res.getString(R.string.setting_bitrate_medium);
    target.higher = res.getString(R.string.setting_bitrate_higher);
    target.highest = res.getString(R.string.setting_bitrate_highest);
    target.kickTip = res.getString(R.string.kick_down_mai_tip);
  }
}
