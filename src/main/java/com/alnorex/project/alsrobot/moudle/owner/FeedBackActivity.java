/*
 * Collects a feedback text and a contact method and submits them to the server as a GET request.
 * Tapping the toolbar's submit item runs check, which trims both fields into content_txt and way.
 * Only when both are non-empty does post build the URL from those fields and send it through
 * NetComTools. On a reply the screen shows the server's message and closes; on a failure it shows
 * a failure toast and stays open for a retry.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.http.JsonDataListener;
import com.alnorex.project.alsrobot.http.NetComTools;
import com.alnorex.project.alsrobot.my.MyFragmentActivity;
import com.alnorex.project.alsrobot.utils.CacheSpUtils;
import com.alnorex.project.alsrobot.utils.IsNet;
import com.alnorex.project.alsrobot.utils.ToastUtils;
import com.alnorex.project.alsrobot.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * description: 意见反馈
 */
public class FeedBackActivity extends MyFragmentActivity {
    private Toolbar mToolbar;

    private EditText content;
    private EditText tel;
    private String content_txt = "";
    private String way = "";
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        initToolBar();
        initView();
    }

    private void initToolBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar's own title is blanked so that only the custom TextView below shows the
        // screen name.
        mToolbar.setTitle("");
        openOptionsMenu();
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        TextView title = (TextView) mToolbar.findViewById(R.id.title);
        title.setText("意见反馈");

        initToolbarNav(mToolbar, R.mipmap.arrow_blue);
        mToolbar.setOnMenuItemClickListener(onMenuItemClickListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.feed_menu, menu);
        return true;
    }

    private void initView() {
        content = (EditText) findViewById(R.id.content);
        tel = (EditText) findViewById(R.id.tel);
    }

    /**
     * Only the submit item is acted on, and every item click returns true, so the click is always
     * treated as consumed.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.feed_do:
                    if (check()) {
                        post();
                    }
                    break;

            }
            return true;
        }

    };

    protected boolean check() {
        boolean isOk = false;
        content_txt = content.getText().toString().trim();
        way = tel.getText().toString().trim();
        // Content is checked before contact, so with both empty only the content prompt appears;
        // whitespace-only input counts as empty because of the trim.
        if (content_txt.equals("")) {
            ToastUtils.show(FeedBackActivity.this, "请输入反馈意见内容！");
        } else if (way.equals("")) {
            ToastUtils.show(FeedBackActivity.this, "请输入联系方式！");
        } else {
            isOk = true;
        }
        return isOk;
    }

    protected void post() {
        try {
            // Both user values are URL-encoded as UTF-8 so spaces, ampersands and Chinese text
            // cannot break the query; the token string from Utils sits between the fixed query and
            // these parameters.
            url = "http://www.edu-portal.example/index.php?app=api&mod=Home&act=feedback" + Utils.getTokenString(mContext)
                    + "&content=" + URLEncoder.encode(content_txt, "utf-8") + "&way=" + URLEncoder.encode(way, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // A null url makes the guard below skip the request, so nothing is sent if encoding
            // fails.
            url = null;
        }
        if (url != null) {
            Log.i("info", "feedback post");
            if (!IsNet.isNets(mContext)) {

            }
            NetComTools.getInstance(mContext).getNetJson(url, new JsonDataListener() {
                @Override
                public void OnReceive(JSONObject jsonObject) {
                    Message mg = new Message();
                    // The raw reply is stored in the cache, keyed by the request URL, before it is
                    // read.
                    CacheSpUtils.setCacheByString(mContext, url, jsonObject.toString());
                    try {
                        // If the reply has no "msg" string, getString throws, the failure toast is
                        // shown instead and the screen stays open.
                        ToastUtils.show(FeedBackActivity.this, jsonObject.getString("msg"));
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show(FeedBackActivity.this, "提交失败！");
                    }

                }

                @Override
                public void OnError(String error) {
                    ToastUtils.show(FeedBackActivity.this, "提交失败！");
                }
            });
        }
    }
}
