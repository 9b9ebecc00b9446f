/*
 * Shows the about screen: it loads its layout, sets a fixed title and closes itself when the back
 * view in the title bar is tapped.
 */
package com.alnorex.project.alsrobot.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.my.MyActivity;

public class AboutAppActivity extends MyActivity {

    private TextView title,title_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
        title=findViewById(R.id.title);
        title_back=findViewById(R.id.title_back);
        title.setText("关于我们-星辰学堂");
        // Tapping back only calls finish, so no result is handed to the caller.
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
