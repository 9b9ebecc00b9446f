package com.bokecc.dwlivedemo_new.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.bokecc.sdk.mobile.live.DWLive;
import com.alnorex.project.alsrobot.R;

/**
 * CC live room, opened with no extras after DWLive has logged in: it reads the room and the viewer
 * from the DWLive singleton. Only the room's name plate is shown here; no stream is played.
 */
public class PcLivePlayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_player);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.title)).setText("直播");
        toolbar.setNavigationIcon(R.mipmap.arrow_blue);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        DWLive dwLive = DWLive.getInstance();
        ((TextView) findViewById(R.id.live_player_status)).setText("直播中");
        if (dwLive.getRoomInfo() != null && dwLive.getViewer() != null) {
            ((TextView) findViewById(R.id.live_player_info)).setText("房间：" + dwLive.getRoomInfo().getId() + "\n观看者：" + dwLive.getViewer().getName());
        }
    }
}
