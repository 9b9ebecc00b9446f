/*
 * Fetches the honour list once through NetDataHelper.getJSONArray. The handler turns each entry
 * into one numbered text line, shown by a plain ArrayAdapter.
 */
package com.alnorex.project.alsrobot.moudle.qa;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.common.MyConfig;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 光荣榜：按回答数排序的用户
 */
public class QaHonorActivity extends MyActivity {
    private ListView listview;
    private TextView te_wu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_simple_list);
        initCenterTitleToolbar(this, true, "光荣榜");
        te_wu = (TextView) findViewById(R.id.te_wu);
        listview = (ListView) findViewById(R.id.listview);
        NetDataHelper.getJSONArray(this, handler, MyConfig.ASK_HONOR_URL + Utils.getTokenString(this));
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // rows starts empty, so any reply that is not a JSONArray under what 274 gives an
            // empty list and shows the empty text.
            ArrayList<String> rows = new ArrayList<String>();
            if (msg.what == 274 && msg.obj instanceof JSONArray) {
                JSONArray array = (JSONArray) msg.obj;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    // Each rank is the array position plus one, so the order is the server's; for
                    // example the third entry with uname A and count 12 reads "3.  A    回答：12".
                    rows.add((i + 1) + ".  " + obj.optString("uname") + "    回答：" + obj.optString("count"));
                }
            }
            // A new adapter is set on every reply instead of updating the previous one.
            listview.setAdapter(new ArrayAdapter<String>(QaHonorActivity.this, R.layout.more_simple_text, rows));
            te_wu.setVisibility(rows.size() == 0 ? View.VISIBLE : View.GONE);
        }
    };
}
