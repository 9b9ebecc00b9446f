package com.bokecc.dwlivedemo_new.activity;

import android.os.Bundle;

import com.bokecc.sdk.mobile.live.DWLive;

/**
 * CC live room, opened with no extras after DWLive has logged in: it reads the room and the viewer
 * from the DWLive singleton. Only the room's name plate is shown here; no stream is played.
 */
public class PcLivePlayActivity extends LivePlateActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DWLive dwLive = DWLive.getInstance();
        showPlate("直播", "直播中", dwLive.getRoomInfo() != null && dwLive.getViewer() != null
                ? "房间：" + dwLive.getRoomInfo().getId() + "\n观看者：" + dwLive.getViewer().getName() : null);
    }
}
