/*
 * Holds a ReplayActivity's player controls and handles their clicks. The constructor sets the
 * title, the seek bar's maximum and both time labels from the room's duration, shows the first
 * speed label and selects the play icon. Back and full screen call into the activity, while the
 * play icon and the speed button only change their own view state here.
 */
package com.bokecc.dwlivedemo_new.manage;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.bokecc.dwlivedemo_new.activity.ReplayActivity;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;

import java.util.Locale;

import butterknife.ButterKnife;

/** The replay's player controls: back, title, play/pause, position and length, speed, full screen. */
public class ReplayPlayerManager {

    /**
     * The speed button cycles through these in order; index 0 is the starting label.
     */
    private static final String[] SPEEDS = {"1.0x", "1.25x", "1.5x", "2.0x", "0.5x"};

    TextView mTitle;
    LinearLayout playControlBottom;
    LinearLayout playControlTop;
    LinearLayout playControlTopLeftLayout;
    TextView currentTime;
    TextView durationTextView;
    TextView replaySign;
    ImageView back;
    ImageView playIcon;
    SeekBar playSeekBar;
    Button playSpeed;
    ImageView fullScreen;

    private ReplayActivity activity;
    private int speed;

    public ReplayPlayerManager(ReplayActivity activity, View source, RoomInfo room) {
        this.activity = activity;
        ButterKnife.bind(this, source);
        mTitle.setText(room.getName());
        playSeekBar.setMax(room.getDuration());
        currentTime.setText(time(0));
        durationTextView.setText(time(room.getDuration()));
        playSpeed.setText(SPEEDS[0]);
        playIcon.setSelected(true);
    }

    /**
     * Formats seconds as minutes:seconds with two-digit fields: 125 gives 02:05. Minutes are not
     * capped, so 3725 gives 62:05.
     */
    static String time(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public void toggleControls() {
        int visibility = playControlTop.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        playControlTop.setVisibility(visibility);
        playControlBottom.setVisibility(visibility);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.replay_back:
                // In landscape, back first returns to portrait; only in portrait does it close the
                // screen.
                if (activity.isLandscape()) {
                    activity.setScreen(false);
                } else {
                    activity.finish();
                }
                break;
            case R.id.replay_play_icon:
                // Only the icon's selected state flips; no call goes to the activity.
                playIcon.setSelected(!playIcon.isSelected());
                break;
            case R.id.replay_speed:
                // Wraps after the last label: from index 4 (0.5x), (4 + 1) % 5 = 0 gives 1.0x
                // again. Only the button text changes.
                speed = (speed + 1) % SPEEDS.length;
                playSpeed.setText(SPEEDS[speed]);
                break;
            case R.id.replay_full_screen:
                activity.setScreen(!activity.isLandscape());
                break;
        }
    }
}
