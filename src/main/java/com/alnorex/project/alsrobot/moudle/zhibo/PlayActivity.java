package com.alnorex.project.alsrobot.moudle.zhibo;

import android.os.Bundle;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.my.MyActivity;

/**
 * Gensee recording (点播) of a lesson, by the vod id given as extra "play_param". The Gensee player
 * is not part of this build, so only the recording's id is shown.
 */
public class PlayActivity extends MyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_player);
        initCenterTitleToolbar(this, true, "回放");
        ((TextView) findViewById(R.id.live_player_status)).setText("回放");
        ((TextView) findViewById(R.id.live_player_info)).setText("点播：" + getIntent().getStringExtra("play_param"));
    }
}
