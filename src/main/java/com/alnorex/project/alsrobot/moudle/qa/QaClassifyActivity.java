/*
 * Loads the question categories from the server into a grid, retrying the request on failure, and
 * appends two fixed entries after them. Tapping a category hands it to the running QaActivity
 * through its static instance and onChange, while the two trailing entries open the hot and honor
 * screens. Every tap then closes this screen.
 */
package com.alnorex.project.alsrobot.moudle.qa;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.QaBean;
import com.alnorex.project.alsrobot.http.JsonDataListener;
import com.alnorex.project.alsrobot.http.NetComTools;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.ToastUtils;
import com.alnorex.project.alsrobot.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QaClassifyActivity extends MyActivity {
    /**
     * Backing list for the grid and its adapter; server categories come first, and the two fixed
     * entries are appended after them.
     */
    private ArrayList<QaBean> list;
    /**
     * Filled from QaActivity.getInstance on each tap, just before it is used.
     */
    private QaActivity qa;
    private GridView gv;
    private QaClassifyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qa_classify_new);
        initCenterTitleToolbar(this, true, "选择分类", Color.WHITE);

        list = new ArrayList<QaBean>();
        initView();

        // The first attempt passes 0 as the count of earlier failures.
        getClassifyItem(0);

    }

    /**
     * Fetches the categories and fills the grid on success; i counts earlier failed attempts, and
     * OnError reads it to decide whether to try again.
     */
    private void getClassifyItem(int i) {
        String url = "http://www.qa-site.example/index.php?app=api&mod=Wenda&act=getCate" + Utils.getTokenString(this);
        try {
            NetComTools.getInstance(QaClassifyActivity.this).getNetJson(url, new JsonDataListener() {
                @Override
                public void OnReceive(JSONObject json) {
                    try {
                        int code = json.getInt("code");
                        // Only code 1 with non-null data fills the list. The two fixed entries are
                        // added after the server items so they sit in the last two positions,
                        // which the click handler relies on.
                        if (code == 1) {
                            if (json.get("data") != JSONObject.NULL) {
                                JSONArray jsonArray = json.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    list.add(new QaBean(jsonArray.getJSONObject(i)));
                                }
                                list.add(new QaBean(-1, "一周热门", ""));
                                list.add(new QaBean(-1, "光荣榜", ""));
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void OnError(String e) {
                    // retry until the tenth attempt fails
                    int retry = i;
                    // No further request is made once the screen is closing.
                    if (QaClassifyActivity.this.isFinishing()) {
                        return;
                    }
                    // With the first call passing 0, failures at counts 0 to 9 each start a new
                    // request with the count plus one, and a failure at count 10 shows the message
                    // instead.
                    if (retry == 10) {
                        ToastUtils.show(QaClassifyActivity.this, "网络不好，请稍后重试！");
                    } else {
                        retry++;
                        getClassifyItem(retry);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        gv = findViewById(R.id.gv);
        adapter = new QaClassifyAdapter(this);
        gv.setAdapter(adapter);
    }

    public class QaClassifyAdapter extends BaseAdapter {
        private Context mContext;

        public QaClassifyAdapter(Context c) {
            mContext = c;
        }

        public int getCount() {
            return list.size();
        }

        public QaBean getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the row view and keeps its TextView in the tag to avoid another lookup. The click
         * listener is attached again on every call so it captures the current position.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextView tx;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.qa_classify_list_item, null);
                tx = convertView.findViewById(R.id.classify_name);
                convertView.setTag(tx);
            } else {
                tx = (TextView) convertView.getTag();
            }
            tx.setText(getItem(position).getTitle());

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    qa = QaActivity.getInstance();
                    // With n entries, position n-1 is the honor entry and n-2 the weekly-hot
                    // entry. For example, with 3 server categories plus the 2 fixed ones, position
                    // 4 opens QaHonorActivity and position 3 opens QaHotActivity, passing
                    // QaActivity's current wdtype.
                    if (position == list.size() - 1) {
                        Intent intent = new Intent(QaClassifyActivity.this, QaHonorActivity.class);
                        startActivity(intent);
                    } else if (position == list.size() - 2) {
                        Intent intent = new Intent(QaClassifyActivity.this, QaHotActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("wdtype", qa.getWdtype());
                        intent.putExtras(bundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        // Any other position is a server category, handed straight to the running
                        // QaActivity, which reloads its list.
                        qa.onChange(getItem(position));
                    }
                    // Every tap closes this screen, returning to QaActivity.
                    finish();
                }
            });
            return convertView;
        }
    }

}
