/*
 * Holds the portrait overlay's views for a PcLivePlayActivity and sends their clicks to it. The
 * constructor shows the room name, sets the announcement dot from whether the announcement text is
 * empty, and starts the barrage button selected. toggleControls hides or shows three groups
 * together; unlike landscape, there is no chat bar among them. Toggle buttons mirror the
 * activity's returned state in their selected flag.
 */
package com.bokecc.dwlivedemo_new.manage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.bokecc.dwlivedemo_new.activity.PcLivePlayActivity;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;

import butterknife.ButterKnife;

/** The live room's controls over the video in portrait: close, title, announcement, barrage, sound only, full screen. */
public class PcLivePortraitViewManager {

    RelativeLayout mTopLayout;
    ImageView ivPortraitLiveClose;
    TextView mTitle;
    TextView tvPortraitLiveAnnounce;
    ImageView ivAnnounceNew;
    LinearLayout mRightLayout;
    ImageView ivChangeAudioVideo;
    ImageView ivPortraitLiveBarrage;
    ImageView ivFullScreen;
    LinearLayout mLeftLayout;
    ImageView rtcView;
    ImageView ivPortraitLiveChangeLine;
    TextView tvPortraitLiveUserCount;
    RelativeLayout rlPcPortraitLayout;

    private PcLivePlayActivity activity;

    public PcLivePortraitViewManager(PcLivePlayActivity activity, View source, RoomInfo room) {
        this.activity = activity;
        ButterKnife.bind(this, source);
        mTitle.setText(room.getName());
        ivAnnounceNew.setVisibility(room.getAnnouncement().isEmpty() ? View.GONE : View.VISIBLE);
        ivPortraitLiveBarrage.setSelected(true);
    }

    public void toggleControls() {
        // Keyed off the top bar: VISIBLE turns all three GONE, and any other state turns all three
        // VISIBLE.
        int visibility = mTopLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        mTopLayout.setVisibility(visibility);
        mLeftLayout.setVisibility(visibility);
        mRightLayout.setVisibility(visibility);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_portrait_live_close:
                // In portrait, close ends the whole activity, whereas the landscape close only
                // goes back to portrait.
                activity.finish();
                break;
            case R.id.tv_portrait_live_announce:
                ivAnnounceNew.setVisibility(View.GONE);
                activity.showAnnouncement();
                break;
            case R.id.iv_portrait_live_change_audio_video:
                ivChangeAudioVideo.setSelected(activity.toggleAudioVideo());
                break;
            case R.id.iv_portrait_live_barrage:
                ivPortraitLiveBarrage.setSelected(activity.toggleBarrage());
                break;
            default:
                // rtc and change line: the stand-in room has one line and takes no viewer's camera
                break;
        }
    }

    /**
     * The clicked view is ignored; this always asks the activity for landscape.
     */
    public void showLandscapeLayout(View v) {
        activity.setScreen(true);
    }
}
