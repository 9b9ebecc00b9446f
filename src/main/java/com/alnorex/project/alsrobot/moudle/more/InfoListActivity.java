/*
 * Fetches the list of news categories and shows each one as a swipeable tab. onCreate sets up the
 * toolbar and views, then getJSONByVolleyArrayCodePop either reads the cached response for the URL
 * when there is no network or requests it with Volley. Both paths turn the result into a Message
 * for handler, which runs on the main thread. Code 274 carries the category JSON array and builds
 * one InfoListFragment per category, and 275 carries text shown as a toast. The Volley queue is
 * static and shared by every instance of the activity.
 */
package com.alnorex.project.alsrobot.moudle.more;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.astuetz.PagerSlidingTabStrip;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.SelectClassifyInfo;
import com.alnorex.project.alsrobot.moudle.more.group.FragmentBean;
import com.alnorex.project.alsrobot.moudle.more.group.VPFragmentAdapter;
import com.alnorex.project.alsrobot.moudle.more.info.InfoListFragment;
import com.alnorex.project.alsrobot.my.MyFragmentActivity;
import com.alnorex.project.alsrobot.utils.CacheSpUtils;
import com.alnorex.project.alsrobot.utils.IsNet;
import com.alnorex.project.alsrobot.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯列表
 */
public class InfoListActivity extends MyFragmentActivity {

    /**
     * Created lazily on the first network request and reused afterwards; being static, it outlives
     * any single activity, which is why it is built from the application context.
     */
    private static RequestQueue sRequestQueue;
    private ArrayList<SelectClassifyInfo> popInfos;
    private PagerSlidingTabStrip tabs;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_list);
        initCenterTitleToolbar(this, true,"资讯");
        initView();
        // Runs after initView because the handler's 274 case writes to viewPager and tabs, which
        // must already be found by then.
        initPopData();
    }

    private void initPopData() {
        getJSONByVolleyArrayCodePop(this, "http://www.edu-portal.example/index.php?app=api&mod=News&act=getCate");
    }

    private void initView() {
        tabs=(PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager= (ViewPager) findViewById(R.id.zixunPager);
        tabs.setShouldExpand(true);
    }

/**
 * Created while the activity is constructed on the main thread, so the offline path and the Volley
 * callbacks are both handled here on the UI thread. Message 276 (a cached success with null data)
 * has no case here and is dropped.
 */
private  Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 274://有缓存和有网状态这里状态码相同都为274
                    // Both senders put a JSONArray in obj; its toString gives the array text Gson
                    // parses, so a two-element array becomes a list of two SelectClassifyInfo.
                    String json=msg.obj.toString();
                    Gson gson = new Gson();
                    popInfos = gson.fromJson(json, new TypeToken<List<SelectClassifyInfo>>() {
                    }.getType());
                    ArrayList<FragmentBean> fragmenList=new ArrayList<FragmentBean>();
                    for (int i = 0; i <popInfos.size(); i++) {
                        fragmenList.add(new FragmentBean(popInfos.get(i).getTitle(), new InfoListFragment(popInfos.get(i))));
                    }

                    viewPager.setAdapter(new VPFragmentAdapter(getSupportFragmentManager(), fragmenList));
                    // Keeps every page but the current one alive off screen, so switching tabs
                    // does not recreate fragments; e.g. 5 categories give a limit of 4, covering
                    // all 5 pages.
                    viewPager.setOffscreenPageLimit(fragmenList.size()-1);
                    tabs.setViewPager(viewPager);
                    break;
                case 275:
                    ToastUtils.show(InfoListActivity.this, msg.obj.toString());
                    break;
            }
        }
    };

    public void getJSONByVolleyArrayCodePop(Context context, final String url) {

        try {
            // The cache is keyed by the full URL and holds the raw envelope written by onResponse,
            // so both paths parse the same code/data/msg shape.
            String cacheStr = CacheSpUtils.getCacheByString(InfoListActivity.this, url);

            // Offline with an empty cache sends no message at all, so the pager is left without an
            // adapter.
            if (!IsNet.isNets(context)) {
                // 没有网络--有缓存
                if (!TextUtils.isEmpty(cacheStr)) {

                    Message msg = new Message();
                    try {
                        JSONObject cacheJson = new JSONObject(cacheStr);
                        // A code of 1 marks success; any other code forwards the server's msg
                        // text.
                        if (cacheJson.getInt("code") == 1) {
                            if (cacheJson.get("data") != JSONObject.NULL) {
                                msg.what = 274;
                                msg.obj = cacheJson.getJSONArray("data");
                            }
                            else {
                                msg.what = 276;
                                msg.obj = "";
                            }
                        }
                        else {
                            msg.what = 275;
                            msg.obj = cacheJson.getString("msg");
                        }

                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        msg.what = 275;
                        msg.obj = "数据解析失败";
                    }  finally {
                        // In finally so a message goes out even when parsing threw; the catch has
                        // already set it to 275 with a parse-failure text.
                        handler.sendMessage(msg);
                    }

                }

            }
            else {

                if (sRequestQueue == null) {
                    sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
                }
                // The null JSONObject cast selects the constructor that takes a request body, here
                // none, for a plain GET.
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                        Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // The whole response is cached before it is checked, so even an error
                        // envelope becomes the offline copy for this URL.
                        CacheSpUtils.setCacheByString(InfoListActivity.this, url, jsonObject.toString());
                        Message msg = new Message();
                        try {
                            if (jsonObject.getInt("code") == 1) {
                                if (jsonObject.get("data") != JSONObject.NULL) {
                                    msg.what = 274;
                                    msg.obj = jsonObject.getJSONArray("data");
                                }
                                else {
                                    // Online, a null data field becomes a 275 toast, unlike the
                                    // offline path's 276.
                                    msg.what = 275;
                                    msg.obj = "没有分类数据";
                                }
                            }
                            else {
                                msg.what = 275;
                                msg.obj = jsonObject.getString("msg");
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                            msg.what = 275;
                            msg.obj = "数据解析失败";
                        } finally {
                            handler.sendMessage(msg);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Message msg = new Message();
                        msg.what = 275;
                        msg.obj = "访问网络失败，请稍后重试！";
                        handler.sendMessage(msg);
                    }
                });
                sRequestQueue.add(jsonObjectRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
