/*
 * Loads the hot questions for the category given by the wdtype extra and parses each into a Qa for
 * a QaListAdapter. A tap opens QaDetailsActivity with the tapped Qa as the "data" extra.
 */
package com.alnorex.project.alsrobot.moudle.qa;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.Qa;
import com.alnorex.project.alsrobot.common.MyConfig;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 一周热门问答（extra wdtype 为问答分类）
 */
public class QaHotActivity extends MyActivity {
    private QaListAdapter adapter;
    private TextView te_wu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_simple_list);
        initCenterTitleToolbar(this, true, "一周热门");
        te_wu = (TextView) findViewById(R.id.te_wu);
        ListView listview = (ListView) findViewById(R.id.listview);
        adapter = new QaListAdapter(this);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(QaHotActivity.this, QaDetailsActivity.class);
                // The Qa at that position becomes the "data" extra, which QaDetailsContent reads
                // back with getParcelableExtra.
                intent.putExtra("data", adapter.getItem(position));
                startActivity(intent);
            }
        });
        // Without the extra, wdtype is 0 and is still sent as &wdtype=0.
        int wdtype = getIntent().getIntExtra("wdtype", 0);
        NetDataHelper.getJSONArray(this, handler, MyConfig.ASK_HOT_URL + Utils.getTokenString(this) + "&wdtype=" + wdtype);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ArrayList<Qa> list = new ArrayList<Qa>();
            if (msg.what == 274 && msg.obj instanceof JSONArray) {
                JSONArray array = (JSONArray) msg.obj;
                for (int i = 0; i < array.length(); i++) {
                    try {
                        // An entry that fails to parse is skipped with its stack trace printed, so
                        // the remaining entries still load.
                        list.add(new Qa(array.getJSONObject(i)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The list given to setData is empty for any reply other than a JSONArray under what
            // 274, and in that case the empty text shows.
            adapter.setData(list);
            te_wu.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        }
    };
}
