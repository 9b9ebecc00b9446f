package com.bokecc.dwlivedemo_new.activity;

import android.os.Bundle;

import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;

/**
 * CC replay, opened with no extras after DWLiveReplay has logged in: it reads the room and the
 * recording from the DWLiveReplay singleton. Only their name plate is shown; nothing is played.
 */
public class ReplayActivity extends LivePlateActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DWLiveReplay replay = DWLiveReplay.getInstance();
        showPlate("回放", "回放", replay.getRoomInfo() != null
                ? "房间：" + replay.getRoomInfo().getId() + "\n回放：" + replay.getLiveId() : null);
    }
}
