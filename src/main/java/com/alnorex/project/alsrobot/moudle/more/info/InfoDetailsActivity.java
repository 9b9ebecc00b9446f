/*
 * Shows one news item whose id and image arrive in the launching Intent. initData builds the item
 * URL, and getJSONByVolleyArrayCode issues a Volley GET whose listeners turn the reply into
 * handler messages: 274 carries the data object, 275 carries an error text and 276 means empty
 * data. The handler hides the loading view and, on 274, parses the item into info and fills the
 * text views. The toolbar share item opens a Umeng share board built from info and the intent
 * image, and it refuses until info is set. The shared request queue is stopped in onDestroy.
 */
package com.alnorex.project.alsrobot.moudle.more.info;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.ZiXun;
import com.alnorex.project.alsrobot.common.Share;
import com.alnorex.project.alsrobot.moudle.qa.URLImageParser;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.CacheSpUtils;
import com.alnorex.project.alsrobot.utils.IsNet;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoDetailsActivity extends MyActivity {
    private Context mContext;
    private TextView tv_content_title, tv_time, tv_read, tv_abstract, tv_content;
    private Toolbar mToolbar;
    private String img;
    private ZiXun info;
    private LinearLayout ll_loading;
    private RequestQueue mRequestQueue;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // 275 and 276 hide the loading view and show the server's message if any; info
                // stays null.
                case 275:
                case 276:
                    ll_loading.setVisibility(View.GONE);
                    if (msg.obj != null && msg.obj.toString().length() > 0) {
                        Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 274:
                    ll_loading.setVisibility(View.GONE);
                    String json = msg.obj.toString();
                    Gson g = new Gson();
                    // msg.obj is the JSONObject under "data", so its toString is JSON that Gson
                    // maps onto ZiXun; assigning info here is what lets share() proceed.
                    info = g.fromJson(json, ZiXun.class);
                    tv_content_title.setText(info.getTitle());
                    tv_time.setText(info.getDateline());
                    tv_read.setText("阅读：" + info.getReadcount());
                    tv_abstract.setText("　　　" + info.getDesc());
                    // The body is HTML; URLImageParser acts as the image getter for its img tags
                    // and is given tv_content as the view to draw into, and no tag handler is set.
                    tv_content.setText(Html.fromHtml(info.getText(), new URLImageParser(InfoDetailsActivity.this, tv_content), null));
                    break;
            }
        }
    };
    private Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {

            switch (menuItem.getItemId()) {
                case R.id.info_share:
                    share();
                    break;
            }
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_details);
        mContext = InfoDetailsActivity.this;
        initToolBar();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        if (mRequestQueue != null) {
            // Stopping the queue halts its dispatchers so requests still queued are not run after
            // the activity is gone.
            mRequestQueue.stop();
        }
        super.onDestroy();
    }

    private void initToolBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        openOptionsMenu();
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        ((TextView) mToolbar.findViewById(R.id.title)).setText("资讯详情");
        initToolbarNav(mToolbar, R.mipmap.arrow_blue);
        // Menu item clicks are routed to the listener above, which is the only path into share().
        mToolbar.setOnMenuItemClickListener(onMenuItemClickListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.info_share, menu);
        return true;
    }

    private void share() {
        // info stays null until a 274 message arrives, and also after 275 or 276, so sharing is
        // refused in all those cases.
        if (info == null) {
            Toast.makeText(mContext, "加载数据中，请稍后。。。", Toast.LENGTH_SHORT).show();
            return;
        }
        android.util.Log.i("info", "desc = " + (info.getDesc().length() > 30 ? info.getDesc().substring(0, 30) : info.getDesc()) + "  ,  title = " + info.getTitle() + "  ,  img = " + img + "  url = " + getShareUrl());
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundColor(Color.WHITE);
        config.setIndicatorVisibility(false);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setShareboardBackgroundColor(Color.WHITE);
        config.setTitleText("分享给朋友");
        config.setTitleTextColor(Color.BLACK);
        config.setCancelButtonText("取消");
        config.setCancelButtonTextColor(getResources().getColor(R.color.blue));
        config.setIndicatorVisibility(false);
        // The description is cut to its first 30 characters, so a 45-character desc is shared as
        // 30 characters and a 20-character one is kept whole; the thumbnail comes from the img
        // intent extra.
        new ShareAction(this).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ
                , SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(new UMWeb(getShareUrl(), info.getTitle(), info.getDesc().length() > 30 ? info.getDesc().substring(0, 30) : info.getDesc(), new UMImage(mContext, img)))
                .setCallback(umShareListener).open(config);

    }

    private String getShareUrl() {
        // Dereferences info, so it must only run after the null check in share().
        return Share.getZiXunDetails(info.getId());
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

            // The platform is compared by enum name; a WEIXIN_FAVORITE result is reported as
            // saved, and every other platform as shared.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mContext, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    private void initView() {
        tv_content_title = (TextView) findViewById(R.id.tv_content_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_read = (TextView) findViewById(R.id.tv_read);
        tv_abstract = (TextView) findViewById(R.id.tv_abstract);
        tv_content = (TextView) findViewById(R.id.tv_content);
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
    }

    private void initData() {

        Intent intent = getIntent();
        // Both extras are read once here; the id is appended to the request URL as given.
        String id = intent.getStringExtra("id");
        img = intent.getStringExtra("img");
        String url = "http://www.school.example/index.php?app=api&mod=News&act=getInfo&id=" + id;
        getJSONByVolleyArrayCode(InfoDetailsActivity.this, handler, url);
    }

    /**
     * 请求服务器JSON数据，基于Android-Volley开源框架；无网络时等待网络恢复后重试
     */
    public Thread getJSONByVolleyArrayCode(final Context context, final Handler handler,
                                           final String url) {
        // The cache lookup runs on every call, including each retry made after reconnecting or
        // after an exception, and before the network check.
        CacheSpUtils.getCacheByJSONArray(context, handler, url);
        try {
            // When offline, a background thread checks IsNet repeatedly until it reports a
            // connection and then calls this method again from that thread; only this path returns
            // the thread, and the online path returns null.
            if (!IsNet.isNets(context)) {
                Thread thread = new Thread() {

                    @Override
                    public void run() {
                        while (!IsNet.isNets(context))
                            ;
                        getJSONByVolleyArrayCode(context, handler, url);
                    }
                };
                thread.start();
                return thread;
            }
            // One RequestQueue is created on the first call and reused by every later call.
            if (mRequestQueue == null) {
                mRequestQueue = Volley.newRequestQueue(context);
            }
            JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(JsonRequest.Method.GET,
                    url, (JSONObject) null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject jsonObject) {
                    // The returns inside try still pass through finally, so exactly one message is
                    // sent on each path: {"code":1,"data":{...}} gives 274, {"code":1,"data":null}
                    // gives 276 with "", and {"code":0,"msg":"x"} gives 275 with "x".
                    Message msg = new Message();
                    try {
                        if (jsonObject.getInt("code") == 1) {
                            if (jsonObject.get("data") != JSONObject.NULL) {
                                msg.what = 274;
                                msg.obj = jsonObject.getJSONObject("data");
                                // The data object's JSON text is stored under the request URL as
                                // its key.
                                CacheSpUtils.setCacheByString(context, url,
                                        jsonObject.getJSONObject("data").toString());
                                return;
                            }

                            // 下载数据为空
                            msg.what = 276;
                            msg.obj = "";
                            return;
                        }

                        // 服务器返回错误信息
                        msg.what = 275;
                        msg.obj = jsonObject.getString("msg");
                    } catch (JSONException e1) {
                        // When a field is missing, msg.what is still 0, a value no case in the
                        // handler matches, and the request is issued again.
                        e1.printStackTrace();
                        getJSONByVolleyArrayCode(context, handler, url);
                    } finally {
                        handler.sendMessage(msg);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError arg0) {
                    // Any network or HTTP error is reported as 275 with a network hint instead
                    // of retrying.
                    handler.obtainMessage(275, "访问网络失败，请稍后重试！").sendToTarget();
                }
            });
            // The request runs asynchronously, and Volley delivers both listeners on the main
            // thread, where the handler was created.
            mRequestQueue.add(jsonArrayRequest);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building or queuing the request restarts the whole call, cache
            // lookup included.
            getJSONByVolleyArrayCode(context, handler, url);
        }
        return null;
    }
}
