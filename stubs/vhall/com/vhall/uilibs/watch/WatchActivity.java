// Stand-in for the Vhall UI library (com.vhall.uilibs.watch.WatchActivity): the Vhall live (type 1) or playback
// (type 2) screen. No Vhall server is reached and nothing is played: it only names the room it was asked to show.
package com.vhall.uilibs.watch;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.vhall.uilibs.Param;

public class WatchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Param param = (Param) getIntent().getSerializableExtra("param");
        int type = getIntent().getIntExtra("type", 1);
        TextView text = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText((type == 1 ? "直播" : "回放") + " " + (param == null ? "" : param.watchId));
        setContentView(text);
    }
}
