/*
 * Shows the signed-in user's list of delivery addresses fetched from a shop web API, and lets the
 * user add, edit, delete or mark one as default. Each network call goes through NetDataHelper,
 * which reports back to one of two Handlers. The list handler rebuilds the adapter, and the action
 * handler shows the server's message and then reloads the list. The list is fetched again in every
 * onResume, so returning from the add or edit screen refreshes it. When started with TORECEIVETYPE
 * 1, tapping a row returns that address to the caller instead of only displaying it.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.ActivityAddReceiveGoodsAddress;
import com.alnorex.project.alsrobot.adapter.ReceiveGoodsAddressListAdapter;
import com.alnorex.project.alsrobot.bean.CollectTheme;
import com.alnorex.project.alsrobot.bean.GroupTheme;
import com.alnorex.project.alsrobot.bean.ReceiveGoodsAddress;
import com.alnorex.project.alsrobot.listener.ListItemClickInterface;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OwnerReceiveGoodsAddressActivity extends MyActivity {
    private static final String TAG = "GroupActivity";
    private ListView receive_goods_list;
    private ArrayList<ReceiveGoodsAddress> listData;
    private LinearLayout receive_goods_refresh_layout;
    /**
     * mReceiveGoodsHandler receives list responses as a JSONArray, while mReceiveGoodHandler
     * receives the JSONObject or String replies to delete and set-default requests.
     */
    private Handler mReceiveGoodsHandler, mReceiveGoodHandler;
    private Context mContext;
    private String url,deleteAddressurl, modifyAddressurl, setdefaultAddressurl;
    /**
     * Static, so it is shared by every instance. It is set to true when a list arrives with code
     * 274 and is never reset in this class.
     */
    public static boolean isLoadOk;
    private ReceiveGoodsAddressListAdapter mCategoryAdapter;
    private Toolbar mToolbar;
    /**
     * Stays 0 when the activity is started without extras; only the value 1 turns a row tap into a
     * result for the caller.
     */
    private int toHereType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_receive_goods);

        initToolBar();

        initView();
    }


    private void initToolBar() {
        // mContext is assigned here, before initView creates the handlers and issues the first
        // request that uses it, so initToolBar must run first.
        mContext = this;
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        openOptionsMenu();
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        TextView titleView = (TextView) mToolbar.findViewById(R.id.title);
        titleView.setText(mContext.getResources().getString(R.string.receive_address));
        initToolbarNav(mToolbar, R.mipmap.arrow_blue);
        mToolbar.setOnMenuItemClickListener(onMenuItemClickListener);
    }

    /**
     * Returns true for every item, so all toolbar menu clicks are consumed, but only the add item
     * does anything.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {

            switch (menuItem.getItemId()) {
                case R.id.receive_address_add:

                    Intent intent = new Intent(OwnerReceiveGoodsAddressActivity.this, ActivityAddReceiveGoodsAddress.class);
                    Bundle bundle = new Bundle();
                    // Aim type "0" opens the editor empty for a new address, while the edit path
                    // below sends "1" together with the current field values.
                    bundle.putString("RECEIVEADDRESSAIMTYPE", "0");
                    intent.putExtras(bundle);
                    OwnerReceiveGoodsAddressActivity.this.startActivity(intent);

                    break;
            }

            return true;
        }
    };


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.receive_address, menu);
        return true;
    }

    @Override
    public void onRefresh() {

    }


    private void initView() {

        if(getIntent().getExtras() != null){
            // getInt yields 0 when the key is absent, which leaves the list in plain browsing
            // mode.
            toHereType = getIntent().getExtras().getInt("TORECEIVETYPE");
        }

        receive_goods_list = (ListView) findViewById(R.id.receive_goods_list);
        receive_goods_refresh_layout = (LinearLayout) findViewById(R.id.receive_goods_refresh_layout);

        mReceiveGoodsHandler = new ReceiveGoodsAdressHandler();
        mReceiveGoodHandler = new ReceiveGoodAdressHandler();

        listData = new ArrayList<>();

        receive_goods_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(toHereType == 1){
                    // Parts are joined with no separator, for example province "P", city "C", area
                    // "A" and address "12 Road" give "PCA12 Road".
                    String address = listData.get(position).getProvince()+listData.get(position).getCity()
                            +listData.get(position).getArea()+listData.get(position).getAddress();
                    String address_id = listData.get(position).getAddress_id();
                    // The caller receives both the readable address and its id, and the activity
                    // closes immediately.
                    setResult(RESULT_OK, new Intent().putExtra("RECEIVEADDRESS", address).putExtra("RECEIVEADDRESSID", address_id));
                    finish();
                }
            }
        });
        // onResume also loads the list, so the first appearance of the screen sends two list
        // requests.
        loadReceiveGoodsAddressListData();
    }

    /**
     * 加载收货地址列表数据
     */
    private void loadReceiveGoodsAddressListData() {

        String endpoint = "http://www.shop-api.example/index.php?" + "app=api&mod=Address&act=getAddressList";
        // The token string is appended straight after the query, and the log line prints only the
        // endpoint, so the token is not written to the log.
        url = endpoint + Utils.getTokenString(this);
        Log.i(TAG, "我的收货地址列表 url: " + endpoint);
        // The call returns without the data; the result arrives later as a Message to
        // mReceiveGoodsHandler.
        NetDataHelper.getJSON_1(mContext, mReceiveGoodsHandler, url, false);
    }

    /**
     * 删除收货地址
     */
    private void removeReceiveGoodsAddressData(String address_id) {
        String endpoint = "http://www.shop-api.example/index.php?" + "app=api&mod=Address&act=rmoveAddress";
        deleteAddressurl = endpoint + Utils.getTokenString(this);
        // address_id is concatenated as is, without URL encoding.
        deleteAddressurl = deleteAddressurl + "&address_id=" + address_id;
        Log.i(TAG, "删除收货地址 url: " + endpoint + "&address_id=" + address_id);
        // The reply goes to mReceiveGoodHandler, which shows the server message and triggers a
        // list reload.
        NetDataHelper.getJSONObject_C2(mContext, mReceiveGoodHandler, deleteAddressurl);
    }

    /**
     * 修改收货地址
     */
    private void setReceiveGoodsAddressData(String address_id) {
        String endpoint = "http://www.shop-api.example/index.php?" + "app=api&mod=Address&act=setAdress";
        modifyAddressurl = endpoint + Utils.getTokenString(this);
        modifyAddressurl = modifyAddressurl + "&address_id=" + address_id;
        Log.i(TAG, "修改收货地址 url: " + endpoint + "&address_id=" + address_id);
        NetDataHelper.getJSONObject_C2(mContext, mReceiveGoodHandler, modifyAddressurl);
    }

    /**
     * 设置默认收货地址
     */
    private void setDefaultReceiveGoodsAddressData(String address_id) {
        String endpoint = "http://www.shop-api.example/index.php?" + "app=api&mod=Address&act=setDefault";
        setdefaultAddressurl = endpoint + Utils.getTokenString(this);
        setdefaultAddressurl = setdefaultAddressurl + "&address_id=" + address_id;
        Log.i(TAG, "设置默认收货地址 url: " + endpoint + "&address_id=" + address_id);
        // Uses the same reply handler as delete, so a successful default change also reloads the
        // list.
        NetDataHelper.getJSONObject_C2(mContext, mReceiveGoodHandler, setdefaultAddressurl);
    }

    /**
     * 将 JSON 数组解析为收货地址并加入列表数据
     */
    private void jsonArrayToList(JSONArray data, ArrayList<ReceiveGoodsAddress> list) {
        // A JSONException on element i ends the loop; elements already parsed before i stay in
        // listData.
        try {
            for (int i = 0; i < data.length(); i++) {
                ReceiveGoodsAddress receiveGoodsAddress = new ReceiveGoodsAddress(
                        data.getJSONObject(i));
                listData.add(receiveGoodsAddress);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新收货地址列表
     */
    private void updateLecturerList(JSONArray jsonArray) {
        ArrayList<ReceiveGoodsAddress> list = new ArrayList<ReceiveGoodsAddress>();
        // Clearing first makes each reload replace the rows rather than append to them; with null
        // input the list ends up empty.
        listData.clear();
        if (jsonArray != null) {
            jsonArrayToList(jsonArray, list);
        }

        // A new adapter is built on each refresh, bound to the shared listData, and its callbacks
        // route row actions by a type string.
        mCategoryAdapter = new ReceiveGoodsAddressListAdapter(mContext,
                listData, new ListItemClickInterface() {
            @Override
            public void themeCallback(GroupTheme datas, String type) {

            }

            @Override
            public void themeCallback(CollectTheme datas, String type) {

            }

            @Override
            public void receiveGoodsCallback(ReceiveGoodsAddress datas, String type) {

                // Type "0" means set default, "1" means edit and "2" means delete; any other value
                // is ignored.
                if (type.equals("0")) {//设置默认收货地址

                    // No request is sent when the address already has is_default "1", so tapping
                    // the current default does nothing.
                    if (!datas.getIs_default().equals("1")) {
                        setDefaultReceiveGoodsAddressData("" + datas.getAddress_id());
                    }
                } else {
                    if (type.equals("1")) {//修改收货地址
                        Intent intent = new Intent(OwnerReceiveGoodsAddressActivity.this, ActivityAddReceiveGoodsAddress.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("RECEIVEADDRESSAIMTYPE", "1");
                        bundle.putString("RECEIVENAME", datas.getName());
                        // The "" + prefix makes each value a String, so a null field arrives in
                        // the editor as the text "null".
                        bundle.putString("RECEIVEPHONE", "" + datas.getPhone());
                        bundle.putString("RECEIVPROVINCE", "" + datas.getProvince());
                        bundle.putString("RECEIVCITY", "" + datas.getCity());
                        bundle.putString("RECEIVEAREA", "" + datas.getArea());
                        bundle.putString("RECEIVEADDRESS", "" + datas.getAddress());
                        bundle.putString("RECEIVEISDEFAULT", "" + datas.getIs_default());
                        bundle.putString("RECEIVEADDRESSID", "" + datas.getAddress_id());
                        intent.putExtras(bundle);
                        OwnerReceiveGoodsAddressActivity.this.startActivity(intent);
                    } else {
                        if (type.equals("2")) {//删除收货地址
                            removeReceiveGoodsAddressData("" + datas.getAddress_id());
                        }
                    }
                }
            }
        });
        receive_goods_list.setAdapter(mCategoryAdapter);
        // Showing the list and hiding the refresh layout happens on every update, including the
        // empty one after code 276.
        receive_goods_list.setVisibility(View.VISIBLE);
        receive_goods_refresh_layout.setVisibility(View.GONE);
    }


    /**
     * Created in initView on the UI thread, so with the default constructor it runs handleMessage
     * on the main looper and may touch views directly.
     */
    public class ReceiveGoodsAdressHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    isLoadOk = true;
                    // Code 274 carries a JSONArray in msg.obj, which is cast and passed straight
                    // to the list rebuild.
                    updateLecturerList((JSONArray) msg.obj);
                    break;

                case 275:
                    String str = (String) msg.obj;
                    // A String reply of "ok", or no string at all, is suppressed; any other text
                    // is shown to the user as a toast.
                    if (str != null && !str.equals("ok")) {
                        Utils.showToast(mContext, str);
                    }
                    break;

                case 276:
                    // Code 276 rebuilds the list from null, which leaves it empty but visible.
                    updateLecturerList(null);
                    break;
            }
        }
    }

    /**
     * Handles replies to the single-address actions, in which code 275 carries a String and code
     * 274 carries a JSONObject.
     */
    public class ReceiveGoodAdressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case 275:

                    String objectd = (String) msg.obj;
                    // The "" + prefix turns a null reply into the text "null" instead of passing
                    // null to the toast.
                    Toast.makeText(mContext, "" + objectd, Toast.LENGTH_SHORT).show();
                    break;
                case 274:

                    JSONObject object = (JSONObject) msg.obj;
                    String jj = null;
                    try {
                        // Reads the server's "msg" field; if it is missing the JSONException is
                        // printed and jj stays null.
                        jj = object.get("msg").toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(mContext, jj, Toast.LENGTH_SHORT).show();
                    // Reloading after each 274 reply keeps the rows and default marks in step with
                    // the server after a delete or default change.
                    loadReceiveGoodsAddressListData();
                    break;


            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        // Also runs after the add or edit activity finishes, which is how new or changed addresses
        // appear without explicit result handling.
        super.onResume();
        //刷新界面
        loadReceiveGoodsAddressListData();
    }

    @Override
    public void onPause() {
        super.onPause();

    }


}
