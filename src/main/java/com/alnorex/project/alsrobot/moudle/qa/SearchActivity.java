/*
 * Searches questions by keyword and opens the one tapped. The search button builds a query from
 * the trimmed, URL-encoded text and passes it, together with handler, to
 * NetDataHelper.getJSONArray. The result comes back as a Message to handler, which builds a new
 * adapter for each reply and toggles the empty view te_wu. A tap wraps the tapped JSONObject in a
 * Qa and starts QaDetailsActivity with it as extra "data".
 */
package com.alnorex.project.alsrobot.moudle.qa;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.Qa;
import com.alnorex.project.alsrobot.common.MyConfig;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问答搜索（extra type=3）：按关键字搜索问答，点击结果进入问答详情
 */
public class SearchActivity extends MyActivity {
    private EditText search_edit;
    private ListView listview;
    private TextView te_wu;
    private QaSearchListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_simple_list);
        initCenterTitleToolbar(this, true, "搜索问答");
        // The search bar of the more_simple_list layout is made visible for this screen.
        findViewById(R.id.search_bar).setVisibility(View.VISIBLE);
        search_edit = (EditText) findViewById(R.id.search_edit);
        listview = (ListView) findViewById(R.id.listview);
        te_wu = (TextView) findViewById(R.id.te_wu);
        findViewById(R.id.search_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box still sends a request, with "&str=" left empty.
                String url = MyConfig.QA_CONTENT_URL + Utils.getTokenString(SearchActivity.this)
                        + "&str=" + URLEncoder.encode(search_edit.getText().toString().trim());
                NetDataHelper.getJSONArray(SearchActivity.this, handler, url);
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The item is the raw JSONObject of the latest reply, because adapter is
                    // replaced on every result.
                    Qa qa = new Qa((JSONObject) adapter.getItem(position));
                    Intent intent = new Intent(SearchActivity.this, QaDetailsActivity.class);
                    // Passing Qa as an extra requires it to be Serializable or Parcelable.
                    intent.putExtra("data", qa);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Created during activity construction on the main thread, so handleMessage runs there and may
     * touch the views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 274 with a JSONArray payload counts as data; any other message becomes
            // an empty array, which clears the list and shows te_wu.
            JSONArray data = msg.what == 274 && msg.obj instanceof JSONArray ? (JSONArray) msg.obj : new JSONArray();
            adapter = new QaSearchListAdapter(SearchActivity.this, data);
            listview.setAdapter(adapter);
            te_wu.setVisibility(data.length() == 0 ? View.VISIBLE : View.GONE);
        }
    };
}
