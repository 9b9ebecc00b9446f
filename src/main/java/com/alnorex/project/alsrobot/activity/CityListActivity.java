/*
 * Shows a city picker: a header with the recently chosen cities and a location label, above a list
 * built from city JSON that is fetched over the network or taken from the static cache
 * MyConfig.cityListDatas. Picking a city puts its name in the result under "CITYNAME", records it
 * at the end of the comma-separated "citySelect" preference, and finishes. A LocationService and a
 * receiver for "locationAction" are started and registered in initView or onResume and torn down
 * in onPause, with receiverRegistered as the guard; the receiver reports the located name through
 * updateView. Touching the side letter bar shows that letter in an overlay, jumps the list to its
 * section and hides the overlay one second after the last touch.
 */
package com.alnorex.project.alsrobot.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.adapter.CitySearchHotGridAdapter;
import com.alnorex.project.alsrobot.common.MyConfig;
import com.alnorex.project.alsrobot.listener.LocationReceiverListener;
import com.alnorex.project.alsrobot.moudle.home.city.City;
import com.alnorex.project.alsrobot.moudle.home.city.CityListAdapter;
import com.alnorex.project.alsrobot.moudle.home.city.LocationBroadcastReceiver;
import com.alnorex.project.alsrobot.moudle.home.city.LocationService;
import com.alnorex.project.alsrobot.moudle.home.city.MyLetterListView;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.utils.ViewUtils;
import com.alnorex.project.alsrobot.widget.GridViewNoScroll;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;

public class CityListActivity extends MyActivity implements View.OnClickListener, LocationReceiverListener{

    private static final String TAG = "CityListActivity";

    private Context mContext;

    /*层级一*/
    private ListView cityListView;
    private MyLetterListView letterList;
    private TextView letter_text;

    private TextView title, titleBack, location_again;
    private CityListAdapter contactsListAdapter;
    private ArrayList<City> cityList;

    private String cityName, citySelect;

    /**
     * Set by cotainSelectContent to the position of the last matching history entry; both click
     * handlers read it straight after that call to drop that entry.
     */
    int index;

    private String url;

    private Handler letterHandler;
    private OverlayMatchedListThread overlayMatchedListThread;
    /**
     * Fixes the section order: updateLecturerList emits one header row per letter here, then the
     * cities whose letter equals it, so a city with any other letter is never listed.
     */
    private String[] indexLetters = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * Receives the network result started by loadCityListData; it must exist before
     * getCityListData runs.
     */
    private Handler cityHandler;
    /** 历史选择的城市数据项 */
    private ArrayList<String> citySelctGridData;
    /** 历史选择的城市 */
    private GridViewNoScroll citySelctGridView;

    private LocationBroadcastReceiver receiver;
    /**
     * True while receiver is registered, so onPause never unregisters twice and onResume never
     * registers twice; initView sets it after its own registration, so the first onResume skips
     * registering and starting the service.
     */
    private boolean receiverRegistered;
    /**
     * The same explicit LocationService intent is used for every start and for the stop in
     * onPause.
     */
    private Intent intent;

    /**
     * Result code used for all three exits: a history pick, a list pick and the back button.
     */
    public static final int SELECT_CITY_SUCCESS = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        initView();
    }

    @Override
    protected void onPause() {
        // 接收器在initView和onResume中注册，避免重复注销
        if (receiverRegistered) {
            unregisterReceiver(receiver);
            receiverRegistered = false;
        }
        // The service is stopped on every pause; onResume starts it again only together with
        // re-registering the receiver.
        stopService(intent);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("locationAction");
            registerReceiver(receiver, filter);
            receiverRegistered = true;
            startService(intent);
        }
        // Rebinds only when rows exist; after a network load starts in initView the list is still
        // empty here, and the handler fills it instead.
        if (null != cityList && cityList.size()>0) {
            getCityListData();
        }
    }

    /**
     * Order matters: the header must be inflated before getCitySelectListData fills its grid, and
     * cityHandler must exist before getCityListData may hand it to the network call.
     */
    protected void initView() {
        mContext = this;
        citySelctGridData = new ArrayList<String>();
        title = (TextView) findViewById(R.id.title);
        title.setText("全部城市");
        titleBack = (TextView) findViewById(R.id.title_back);

        letterList = (MyLetterListView) findViewById(R.id.letter_view);
        letter_text = (TextView) findViewById(R.id.letter_text);
        cityListView = (ListView) findViewById(R.id.cityListView);

        //头部
        View headerView = getLayoutInflater().inflate(R.layout.activity_city_header, null);
        citySelctGridView = (GridViewNoScroll) headerView.findViewById(R.id.city_select_grid);

        location_again = (TextView) headerView.findViewById(R.id.location_again);

        // The header takes list position 0, so every list position is one past its index in
        // cityList.
        cityListView.addHeaderView(headerView);

        getCitySelectListData();

        letterHandler = new Handler();
        cityHandler = new CityHandler();
        overlayMatchedListThread = new OverlayMatchedListThread();

        titleBack.setOnClickListener(this);

        letterList.setOnTouchingLetterChangedListener(new LetterListViewListener());
        receiver = new LocationBroadcastReceiver(this);

        location_again.setText("定位中...");
        getCityListData();
        titleBack.setOnClickListener(this);
        location_again.setOnClickListener(this);

        letterList.setOnTouchingLetterChangedListener(new LetterListViewListener());
        intent = new Intent();
        intent.setClass(this, LocationService.class);
        // Starting the service and registering here, with receiverRegistered set, makes the first
        // onResume skip both.
        startService(intent);
        IntentFilter filter = new IntentFilter();
        filter.addAction("locationAction");
        registerReceiver(receiver, filter);
        receiverRegistered = true;
    }

    @Override
    public void updateView(String cityname) {
        location_again.setText(cityname);
    }

    /**
     * History is stored oldest first as "name," pairs; reversing shows the newest first, e.g.
     * "X,Y," splits into X, Y (split drops the trailing empty entry) and is shown as Y, X.
     */
    private void getCitySelectListData() {
        citySelect = Utils.getPreferences(mContext, "citySelect");
        if (citySelect != null) {
            String[] city = citySelect.split(",");
            for (int i = 0; i < city.length; i++) {
                citySelctGridData.add(city[i]);
            }
            Collections.reverse(citySelctGridData);
            citySelctGridView.setAdapter(new CitySearchHotGridAdapter(mContext, citySelctGridData));
            citySelctGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    Intent mIntent = new Intent();
                    cityName = citySelctGridData.get(position);
                    mIntent.putExtra("CITYNAME", cityName);
                    setResult(SELECT_CITY_SUCCESS, mIntent);
                    String cityname = Utils.getPreferences(mContext, "citySelect");
                    // An empty name changes only cityName, so the history read above is saved back
                    // as it was.
                    if ("".equals(cityName)) {
                        cityName = cityName + ",";
                    } else {
                        // Moves an existing entry to the end: with "X,Y,Z," stored and Y picked,
                        // index is 1, the loop keeps "X,Z," and appending gives "X,Z,Y,"; a new
                        // name is just appended.
                        if (true == cotainSelectContent(cityName, cityname)) {
                            String[] xx = cityname.split(",");
                            String cc = "";
                            for (int i = 0; i < xx.length; i++) {
                                if (i != index) {
                                    cc += xx[i] + ",";
                                }
                            }
                            cc = cc + cityName + ",";
                            cityname = cc;
                        } else {
                            cityname += cityName + ",";
                        }
                    }
                    Utils.savePreferences(mContext, "citySelect", cityname);
                    finish();
                }
            });
        }
    }

    /**
     * Binds the adapter to the cityList object itself, so the clear and add calls in
     * updateLecturerList followed by notifyDataSetChanged update the screen; with the cache set,
     * no request is made.
     */
    private void getCityListData() {
        if (MyConfig.cityListDatas == null) {
            cityList = new ArrayList<City>();
            loadCityListData();
        } else {
            cityList = MyConfig.cityListDatas;
        }
        this.contactsListAdapter = new CityListAdapter(mContext, cityList);
        cityListView.setAdapter(contactsListAdapter);
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Skips position 0, the header, and rows of type 0, which are the letter headings;
                // position - 1 maps the rest onto cityList.
                if (position > 0 && cityList.get(position - 1).getType() != 0) {
                    Intent mIntent = new Intent();
                    cityName = cityList.get(position - 1).getTitle();
                    mIntent.putExtra("CITYNAME", cityName);
                    setResult(SELECT_CITY_SUCCESS, mIntent);
                    String cityname = Utils.getPreferences(mContext, "citySelect");
                    if ("".equals(cityName)) {
                        cityName = cityName + ",";
                    } else {
                        if (true == cotainSelectContent(cityName, cityname)) {
                            String[] xx = cityname.split(",");
                            String cc = "";
                            for (int i = 0; i < xx.length; i++) {
                                if (i != index) {
                                    cc += xx[i] + ",";
                                }
                            }
                            cc = cc + cityName + ",";
                            cityname = cc;
                        } else {
                            cityname += cityName + ",";
                        }
                    }
                    Utils.savePreferences(mContext, "citySelect", cityname);
                    finish();
                }

            }
        });
    }

    /**
     * Returns true when any comma-separated entry of cityName2 equals cityName, leaving index at
     * the last match; a null history returns false and leaves index as it was.
     */
    private boolean cotainSelectContent(String cityName, String cityName2) {
        if (cityName2 != null) {
            String[] cc = cityName2.split(",");
            Integer n = 0;
            for (int i = 0; i < cc.length; i++) {
                if (cc[i].equals(cityName)) {
                    n++;
                    index = i;
                }
            }
            if (n > 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private void loadCityListData() {
        // The token is appended to the query string, and the JSON result comes back on
        // cityHandler.
        String token = Utils.getTokenString(mContext);
        url = "http://www.app-host.example/index.php?app=api&mod=Home&act=getArea" + token;
        // 日志中不输出令牌
        Log.i(TAG, "城市列表 groupurl: " + (token == null ? url : url.replace(token, "")));
        NetDataHelper.getJSON_1(mContext, cityHandler, url, true);
    }

    /**
     * 解析json对象数据
     *
     * @param data
     */
    private void updateLecturerList(JSONArray data) {
        try {
            cityList.clear();
            for (int i = 0; i < indexLetters.length; i++) {
                City city = new City();
                city.setTitle(indexLetters[i]);
                city.setType(0);
                cityList.add(city);

                for (int j = 0; j < data.length(); j++) {
                    City city1 = new City(data.getJSONObject(j));
                    ArrayList<City> cityll = city1.getCitylist();
                    for (int k = 0; k < cityll.size(); k++) {
                        if (indexLetters[i].equals(cityll.get(k).getLetter())){
                            cityll.get(k).setType(1);
                            cityList.add(cityll.get(k));
                        }
                    }
                }
            }
            // Caching the list lets later openings skip the request; on a JSONException the list
            // stays partly filled and the cache keeps its old value.
            MyConfig.cityListDatas = cityList;
            contactsListAdapter.notifyDataSetChanged();
            ViewUtils.setListViewHeightBasedOnChildren(cityListView);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.location_again:
                location_again.setText("定位中...");
                startService(intent);
                break;
            case R.id.title_back:
                Intent mIntent = new Intent();
                // Back returns the saved "city" preference rather than a new choice, still with
                // SELECT_CITY_SUCCESS.
                cityName = Utils.getPreferences(mContext, "city");
                mIntent.putExtra("CITYNAME", cityName);
                setResult(SELECT_CITY_SUCCESS, mIntent);
                finish();
                break;
            default:
                break;
        }
    }


    /*
	 * 监听字母导航的监听器
	 */
    class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener{

        @Override
        public void onTouchingLetterChanged(final String s) {
            letter_text.setText(s);
            letter_text.setVisibility(View.VISIBLE);
            // Removing the pending hide before posting it again means the overlay disappears one
            // second after the last letter change, not the first.
            letterHandler.removeCallbacks(overlayMatchedListThread);
            letterHandler.postDelayed(overlayMatchedListThread, 1000);
            int position = contactsListAdapter.getMatchCells(s);
            // The adapter gives -1 when no row matches the letter, and the list is then left where
            // it is.
            if (-1 != position) {
                cityListView.requestFocusFromTouch();
                cityListView.setSelection(position);
            }
        }
    }

    /**
     * Runs on the thread of letterHandler's looper, which was created in initView, not on a thread
     * of its own.
     */
    private class OverlayMatchedListThread implements Runnable {

        public void run() {
            letter_text.setVisibility(View.GONE);
        }
    }

    /**
     * Message 274 carries the city JSONArray; 275 carries a String that is shown as a toast unless
     * it equals "ok".
     */
    public class CityHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 274:
                    updateLecturerList((JSONArray)msg.obj);
                    break;
                case 275:
                    String data = (String)msg.obj;
                    if (!data.equals("ok")) {
                        Utils.showToast(mContext, data);
                    }
                    break;
                default:
                    break;
            }

        }
    }

}
