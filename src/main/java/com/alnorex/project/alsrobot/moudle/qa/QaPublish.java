/*
 * Lets a user write a question, pick one category from a grid of radio buttons and send it to the
 * Q&A server. onCreate reads the starting category from the intent, builds the handler and grid,
 * then fetches the category list. Pressing publish checks login and validates through publishQa.
 * publishQas builds the request URL and appendQa sends it, and its network callbacks post SUCCESS,
 * ERROR or EMPTY messages to QaPublishHandler. The publicshs flag blocks repeat sends while a
 * request is in flight, and only a failure clears it, where resetPublishButton puts back the saved
 * button label and colour.
 */
package com.alnorex.project.alsrobot.moudle.qa;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.LoginActivity;
import com.alnorex.project.alsrobot.bean.QaBean;
import com.alnorex.project.alsrobot.http.JsonDataListener;
import com.alnorex.project.alsrobot.http.NetComTools;
import com.alnorex.project.alsrobot.my.MyFragmentActivity;
import com.alnorex.project.alsrobot.utils.IsNet;
import com.alnorex.project.alsrobot.utils.PreferenceUtil;
import com.alnorex.project.alsrobot.utils.ToastUtils;
import com.alnorex.project.alsrobot.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class QaPublish extends MyFragmentActivity implements View.OnClickListener {

    private GridView gv;
    private MyAdapter adapter;
    /**
     * Created in onCreate before the first request, with the no-argument constructor on the main
     * thread, so callbacks can post to it and handleMessage may touch views.
     */
    private QaPublishHandler handler;
    private TextView content;

    private String contents;

    private Toolbar mToolbar;

    // 标签组
    private ArrayList<Integer> tagIds = new ArrayList<>();
    /**
     * Categories shown in the grid; entries whose category id is 0 are dropped on load, so an id
     * of 0 in qb means no category has been chosen.
     */
    private ArrayList<QaBean> list = new ArrayList<>();

    /**
     * True from the moment a send starts until the handler gets ERROR or EMPTY; on SUCCESS it
     * stays true because the screen finishes.
     */
    private boolean publicshs;
    /**
     * Label and colour of the publish button, saved before it shows the sending text so a failed
     * send can restore them; null until the menu path has saved them.
     */
    private CharSequence publishLabel;
    private int publishColor;
    private QaActivity qa;
    /**
     * Chosen category: first the object passed as the "qb" extra, then the first list item if its
     * id is 0, then whichever radio button the user taps.
     */
    private QaBean qb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qa_publish_index);

        initToolBar();

        // Must be set before initView and any publish, because getView and publishQa read qb
        // without a null check.
        this.qb = (QaBean) getIntent().getSerializableExtra("qb");

        handler = new QaPublish.QaPublishHandler();
        initView();
        getClassifyItem(0);
    }

    private void initToolBar(){
        // 获取 toolbar
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(""); // 不显示标题
        openOptionsMenu();

        // 支持 ActionBar， 使用 ActionBar 来设置 toolbar
        setSupportActionBar(mToolbar);

        // 不显示默认的返回按钮
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(false);
        }

        // 设置标题
        TextView title = (TextView) mToolbar.findViewById(R.id.title);
        title.setText("发布问题");

        // 初始化左上角导航按钮
        initToolbarNav(mToolbar, R.mipmap.arrow_blue);

        mToolbar.setOnMenuItemClickListener(onMenuItemClickListener);
    }

    private Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.publish:
                    // 如果未登录跳转登录
                    if (TextUtils.isEmpty(PreferenceUtil.getInstance(mContext).getString("oauth_token", null))) {
                        startActivity(new Intent(mContext, LoginActivity.class).putExtra("SkipToHome", false));
                        break;
                    }

                    // A second press while a send is pending only shows a toast, so the same
                    // question is not posted twice.
                    if (publicshs) {
                        Toast.makeText(mContext,"正在发布问题，请稍候！",Toast.LENGTH_SHORT).show();
                    }else {
                        if(publishQa()){
                            publishQas();
                            publicshs = true;
                            // The button's current text and colour are saved before being changed,
                            // so resetPublishButton can restore them after a failure.
                            TextView p = (TextView)findViewById(R.id.publish);
                            publishLabel = p.getText();
                            publishColor = p.getCurrentTextColor();
                            p.setText("正在发送..."); //设置按钮文字
                            p.setTextColor(getResources().getColor(R.color.list_item_txt));
                        }
                    }
                    break;
            }
            return true;
        }
    };
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.qa_publish_menu, menu);
        return true;
    }

    private void getClassifyItem(final int i) {

        // 问答分类接口，失败时重试至第 10 次
        String url = "https://www.qa-service.example/index.php?app=api&mod=Wenda&act=getCate" + Utils.getTokenString(this);

        try {
            NetComTools.getInstance(this).getNetJson(url, new JsonDataListener() {
                @Override
                public void OnReceive(JSONObject result) {
                    try {
                        // Only code 1 with a non-null data array counts as success here; any other
                        // reply leaves the grid empty with no retry, since retries happen only in
                        // OnError.
                        if (result.getInt("code") == 1 && !JSONObject.NULL.equals(result.get("data"))) {
                            JSONArray array = result.getJSONArray("data");
                            if (list == null) list = new ArrayList<QaBean>();
                            for (int i = 0; i < array.length(); i++) {
                                QaBean qb = new QaBean(array.getJSONObject(i));
                                if(qb.getZy_wenda_category_id()!=0){
                                    list.add(qb);
                                }

                            }
                            // Refreshing the grid runs getView, which also makes the first
                            // category the choice if none was chosen yet.
                            adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void OnError(String s) {
                    // Once the activity is closing, no further request or toast follows.
                    if (isFinishing()) {
                        return;
                    }
                    // Traced from the call with 0: each failure calls again with i + 1, so
                    // attempts 0 to 10 give at most 11 requests before the toast is shown.
                    if (i == 10 ){
                        if (QaPublish.this != null) {
                            ToastUtils.show(QaPublish.this, "网络不好，请稍后重试！");
                        }
                    }  else {
                        getClassifyItem(i + 1);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void initView() {
        gv = (GridView) findViewById(R.id.gv);

        adapter = new MyAdapter();
        gv.setAdapter(adapter);

        content = (TextView) findViewById(R.id.content_edit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 发布
            case R.id.title_right:

                // 如果未登录跳转登录
                if (TextUtils.isEmpty(PreferenceUtil.getInstance(this).getString("oauth_token", null))) {
                    startActivity(new Intent(this, LoginActivity.class).putExtra("SkipToHome", false));
                    break;
                }

                // This path neither saves nor changes the button label, so resetPublishButton
                // restores it only if the menu path saved one earlier.
                if (publicshs) {
                    Toast.makeText(this,"正在发布问题，请稍候！",Toast.LENGTH_SHORT).show();
                }else {
                    if(publishQa()){
                        publishQas();
                        publicshs = true;
                    }
                }

                break;
        }

    }

    /**
     * Returns true only when a category is chosen and the trimmed text is non-empty; otherwise it
     * reports the first failing check, category before content, and returns false.
     */
    private boolean publishQa() {
        contents = content.getText().toString().trim();
        if (qb.getZy_wenda_category_id() == 0) {
            ToastUtils.show(this, "请选择分类！");
        } else if ("".equals(contents)) {
            content.setError("请输入内容！");
        } else {
            return true;
        }

        return false;
    }

    /* 发布问答 */
    private void publishQas() {
        try {
            // The trimmed text goes straight into the query string, so it is percent-encoded as
            // UTF-8 first; Java always supports UTF-8, so the catch is not reached in practice.
            contents = URLEncoder.encode(contents, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = "https://www.qa-service.example/index.php?app=api&mod=Wenda&act=postWenda" + Utils.getTokenString(this);
        url += "&typeid=" + qb.getZy_wenda_category_id();
        url += "&content=" + contents;
        // Joins the selected tag ids with commas, for example [4, 9] gives "4,9"; with no tags the
        // parameter is left out.
        String tags = "";
        for (int i = 0; i < tagIds.size(); i++) {
            tags += tagIds.get(i);
            if (i != tagIds.size() - 1) tags += ",";
        }
        if(!"".equals(tags)) url += "&tags=" + tags;
        appendQa(url);
    }

    /* 提交到服务器 */
    private void appendQa(String url){

        try {
            // With no connection the request is skipped and EMPTY is posted, so the flag and
            // button are reset just as for a failed request.
            boolean b = IsNet.isNets(this);

            if(b){
                NetComTools.getInstance(this).getNetJson(url, new JsonDataListener() {
                    @Override
                    public void OnReceive(JSONObject result) {

                        try {
                            // This endpoint reports success as code 0 and returns an int in data,
                            // which becomes msg.obj; any other code passes the server's msg to the
                            // ERROR branch.
                            if (result.getInt("code")==0) {
                                content.setText("");
                                Message msg = handler.obtainMessage(QaPublishHandler.SUCCESS);
                                msg.obj = result.getInt("data");
                                handler.sendMessage(msg);
                            } else {
                                Message msg = handler.obtainMessage(QaPublishHandler.ERROR);
                                msg.obj = result.get("msg");
                                handler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that cannot be read is handled like a network failure.
                            Message msg = handler.obtainMessage(QaPublishHandler.EMPTY);
                            handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void OnError(String s) {
                        Message msg = handler.obtainMessage(QaPublishHandler.EMPTY);
                        handler.sendMessage(msg);
                    }
                });
            } else {
                Message msg = handler.obtainMessage(QaPublishHandler.EMPTY);
                handler.sendMessage(msg);
            }

        }catch(Exception e){
            Message msg = handler.obtainMessage(QaPublishHandler.EMPTY);
            handler.sendMessage(msg);
        }


    }


    /**
     * Inner, non-static handler so it can reach the activity's fields and views; the three what
     * codes only need to differ from one another.
     */
    public class QaPublishHandler extends Handler {

        public static final int EMPTY = 272;

        public static final int SUCCESS = 16;

        public static final int ERROR = 17;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // On success publicshs is left set, since the activity closes; the chosen category
                // is handed to the QaActivity instance before finishing.
                case SUCCESS: {
                    Toast.makeText(QaPublish.this, "发布问答成功", Toast.LENGTH_SHORT).show();
                    qa = QaActivity.getInstance();
                    qa.onChange(qb);
                    finish();
                }
                break;
                case ERROR: {
                    // Clearing the flag lets the user press publish again after an error.
                    publicshs = false;
                    resetPublishButton();
                    Toast.makeText(QaPublish.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                }
                break;

                case EMPTY: {
                    publicshs = false;
                    resetPublishButton();
                    Toast.makeText(QaPublish.this, "发布问答失败", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }

    }

    /**
     * Does nothing if the publish view is not found or no label was saved by the menu path.
     */
    private void resetPublishButton() {
        TextView p = (TextView) findViewById(R.id.publish);
        if (p != null && publishLabel != null) {
            p.setText(publishLabel);
            p.setTextColor(publishColor);
        }
    }

    /**
     * Keeps at most 3 ids in the order chosen; for example [2, 5, 7] with 9 stays unchanged, and
     * with 5 becomes [2, 7]. The == between Integer and int unboxes, so ids compare by value.
     */
    public void setTags(int id, String name) {
        // 已选则移除，未选且不足 3 个则添加
        int p = -1;
        for (int i = 0; i < tagIds.size(); i++) {
            if (tagIds.get(i) == id) {
                p = i;
                break;
            }
        }
        if (p != -1) {
            tagIds.remove(p);
        } else {
            if (tagIds.size() < 3) {
                tagIds.add(id);
            }
        }

    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list is replaced by an empty one, so the grid sees a count of 0 rather than
            // failing.
            if (list == null) list = new ArrayList<QaBean>();
            return list.size();
        }

        @Override
        public QaBean getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // With no category chosen yet, the first loaded item becomes the choice; getView only
            // runs when the count is above 0, so item 0 exists.
            if (qb.getZy_wenda_category_id() == 0) qb = getItem(0);

            final RadioButton tx;
            if (convertView == null){
                convertView = LayoutInflater.from(QaPublish.this).inflate(R.layout.qa_classify_list_add, null);
                tx = (RadioButton) convertView.findViewById(R.id.classify_name);
                convertView.setTag(tx);
            }else tx = (RadioButton) convertView.getTag();

            tx.setText(getItem(position).getTitle());

            // Compared by reference, so a button is checked only when qb is the very object held
            // in list.
            if (qb == getItem(position)) {
                tx.setChecked(true);
            }else {
                tx.setChecked(false);
            }

            // Each tap replaces qb and redraws the grid, so the check moves to the tapped button.
            tx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    qb = getItem(position);
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }
    }

}
