package com.alnorex.project.alsrobot.moudle.zhibo;

import android.os.Bundle;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.moudle.zhibo.bean.ZhiBoRoomBean;
import com.alnorex.project.alsrobot.my.MyActivity;

/**
 * Gensee live room of a lesson with no recording, from the room data given as extra "sb". The
 * Gensee player is not part of this build, so only the room's name plate is shown.
 */
public class MyZhiBoActivity extends MyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_player);
        initCenterTitleToolbar(this, true, "直播");
        ZhiBoRoomBean sb = (ZhiBoRoomBean) getIntent().getSerializableExtra("sb");
        ((TextView) findViewById(R.id.live_player_status)).setText("直播");
        if (sb != null && sb.getBody() != null) {
            ((TextView) findViewById(R.id.live_player_info)).setText("房间：" + sb.getBody().getNumber() + "\n观看者：" + sb.getBody().getAccount());
        }
    }
}
