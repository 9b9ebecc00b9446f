/*
 * Plays one DBVideoBean passed as the Serializable extra "dvb": the toolbar shows its name, and a
 * VideoViewFragment is attached and given the bean, marked as bought.
 */
package com.alnorex.project.alsrobot.download;

import android.os.Bundle;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.my.MyActivity;

import io.vov.vitamio.DBVideoBean;
import io.vov.vitamio.fragment.VideoViewFragment;

/**
 * 播放一个视频(extra dvb): 下载好的章节或相册里的视频, 无需购买
 */
public class VideoPlayer extends MyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        DBVideoBean dvb = (DBVideoBean) getIntent().getSerializableExtra("dvb");
        initCenterTitleToolbar(this, true, dvb.getName());
        VideoViewFragment vvf = VideoViewFragment.getInstance(this);
        // commitNow runs the transaction before returning, so the fragment is added before
        // setIsBuy and setData are called.
        getSupportFragmentManager().beginTransaction().add(R.id.video, vvf).commitNow();
        vvf.setIsBuy(true);
        vvf.setData(dvb);
    }
}
