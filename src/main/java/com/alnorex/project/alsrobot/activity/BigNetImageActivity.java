/*
 * Shows the picture at the intent's "url" extra in one ImageView and closes the screen when it is
 * tapped.
 */
package com.alnorex.project.alsrobot.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;

/**
 * Shows the web picture of the extra "url" on the whole screen; a tap closes it.
 */
public class BigNetImageActivity extends MyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.img);
        ImageView image = (ImageView) findViewById(R.id.iv);
        ImageLoaderUtils.displayImage(image, getIntent().getStringExtra("url"));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
