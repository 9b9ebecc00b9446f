package com.bokecc.dwlivedemo_new.activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;

/**
 * Base of the CC live and replay screens: a name plate with a title bar that closes the screen.
 */
public abstract class LivePlateActivity extends AppCompatActivity {

    /** Shows the plate with the title and the status; info is shown when not null. */
    protected void showPlate(String title, String status, String info) {
        setContentView(R.layout.activity_live_player);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.title)).setText(title);
        toolbar.setNavigationIcon(R.mipmap.arrow_blue);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.live_player_status)).setText(status);
        if (info != null) {
            ((TextView) findViewById(R.id.live_player_info)).setText(info);
        }
    }
}
