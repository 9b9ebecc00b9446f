/*
 * Holds the landscape overlay's views for a PcLivePlayActivity and sends their clicks to it. The
 * constructor fills in the title, the announcement dot and the barrage state from the RoomInfo,
 * and links the emoji grid to the chat input. toggleControls shows or hides the four control
 * groups together, keyed off the top bar. onClick keeps the emoji grid and its mask layer in step.
 * Screen, barrage, sound-only and chat actions are carried out by the activity, and the buttons
 * only mirror the returned state in their selected flag.
 */
package com.bokecc.dwlivedemo_new.manage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.bokecc.dwlivedemo_new.activity.PcLivePlayActivity;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;

import butterknife.ButterKnife;

/** The live room's controls over the full-screen video in landscape, with a chat input of their own. */
public class PcLiveLandscapeViewManager {

    TextView mUserCount;
    LinearLayout mLeftLayout;
    TextView mLiveAnnounce;
    ImageView mBarrageControl;
    ImageView mLiveClose;
    ImageView mEmoji;
    EditText mInput;
    RelativeLayout mChatLayout;
    GridView mEmojiGrid;
    FrameLayout mMaskLayer;
    RelativeLayout mTopLayout;
    ImageView mChangeSource;
    ImageView ivChangeAudioVideo;
    Button idPushChatSend;
    LinearLayout idPushBottom;
    TextView mTitle;
    LinearLayout mRightLayout;
    ImageView ivAnnounceNew;
    ImageView rtcView;

    private PcLivePlayActivity activity;

    /**
     * The fields are read right after the bind call, so bind must stay first. The new-announcement
     * dot shows only when the room's announcement text is non-empty, and the barrage button starts
     * selected (on).
     */
    public PcLiveLandscapeViewManager(PcLivePlayActivity activity, View source, RoomInfo room) {
        this.activity = activity;
        ButterKnife.bind(this, source);
        mTitle.setText(room.getName());
        ivAnnounceNew.setVisibility(room.getAnnouncement().isEmpty() ? View.GONE : View.VISIBLE);
        mBarrageControl.setSelected(true);
        PcLivePlayActivity.bindEmoji(mEmojiGrid, mInput);
    }

    public void toggleControls() {
        // The top bar decides for all four groups: if it is VISIBLE, everything goes GONE;
        // otherwise (GONE or INVISIBLE), everything becomes VISIBLE, so the groups come back in
        // sync even if one drifted.
        int visibility = mTopLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        mTopLayout.setVisibility(visibility);
        idPushBottom.setVisibility(visibility);
        mLeftLayout.setVisibility(visibility);
        mRightLayout.setVisibility(visibility);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_phone_live_close:
                // Close here leaves landscape through setScreen(false) rather than finishing the
                // activity.
                activity.setScreen(false);
                break;
            case R.id.tv_phone_live_announce:
                ivAnnounceNew.setVisibility(View.GONE);
                activity.showAnnouncement();
                break;
            case R.id.iv_phone_live_barrage:
                mBarrageControl.setSelected(activity.toggleBarrage());
                break;
            case R.id.iv_land_live_change_audio_video:
                ivChangeAudioVideo.setSelected(activity.toggleAudioVideo());
                break;
            case R.id.id_push_chat_emoji:
                PcLivePlayActivity.toggleEmoji(mEmojiGrid);
                // The mask copies the grid's new visibility, so a tap on the mask (the next case)
                // can close the grid.
                mMaskLayer.setVisibility(mEmojiGrid.getVisibility());
                break;
            case R.id.id_land_live_push_mask_layer:
                mEmojiGrid.setVisibility(View.GONE);
                mMaskLayer.setVisibility(View.GONE);
                break;
            case R.id.id_push_chat_send:
                // Grid and mask are closed before sending, so the input is left bare after a send.
                mEmojiGrid.setVisibility(View.GONE);
                mMaskLayer.setVisibility(View.GONE);
                activity.sendChat(mInput);
                break;
            default:
                // change source, rtc and definition: the stand-in room has one source in one definition
                // and takes no viewer's camera
                break;
        }
    }
}
