package com.bokecc.dwlivedemo_new.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.alnorex.project.alsrobot.R;

/**
 * CC replay, opened with no extras after DWLiveReplay has logged in: it reads the room and the
 * recording from the DWLiveReplay singleton. Only their name plate is shown; nothing is played.
 */
public class ReplayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_player);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.title)).setText("回放");
        toolbar.setNavigationIcon(R.mipmap.arrow_blue);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        DWLiveReplay replay = DWLiveReplay.getInstance();
        ((TextView) findViewById(R.id.live_player_status)).setText("回放");
        if (replay.getRoomInfo() != null) {
            ((TextView) findViewById(R.id.live_player_info)).setText("房间：" + replay.getRoomInfo().getId() + "\n回放：" + replay.getLiveId());
        }
    }
}
