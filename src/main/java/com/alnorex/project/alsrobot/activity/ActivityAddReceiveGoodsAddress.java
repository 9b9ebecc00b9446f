/*
 * A form screen that either adds a new delivery address or edits an existing one, depending on a
 * type string in the launching intent ("0" adds, "1" modifies). In modify mode onCreate copies the
 * address from intent extras into fields and inputs, then builds the toolbar, whose title depends
 * on that mode. Province, city and district come back from a separate area-picker screen, while
 * name, phone and detail address are read from the text inputs when the user saves. Saving checks
 * the values in a fixed order, builds a request URL with each value URL-encoded, and passes it
 * with one shared Handler to NetDataHelper. That handler shows the server's message and closes the
 * screen for one message code.
 */
package com.alnorex.project.alsrobot.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.moudle.owner.binding_manage.AreaSelectActivity;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.widget.wheel.WheelView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAddReceiveGoodsAddress extends MyActivity implements View.OnClickListener{

    private static final String TAG = "ActivityAddReceiveGoodsAddress";

    private Context mContext;
    private Toolbar mToolbar;
    private TextView titleView;
    private LinearLayout select_receive_address_area_lay;
    private EditText receive_people_input;      //收货人姓名
    private EditText receive_phone_input;       //手机号码
    private TextView receive_area;              //所在地区
    private EditText receive_address_input;     //详细地址
    private CheckBox agree_cb;                  //是否为默认地址
    private PopupWindow mPopupWindow;
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;
    /**
     * Rebuilt from scratch by each save, so a failed or repeated save never reuses parameters from
     * an earlier attempt.
     */
    private String url;
    /**
     * Created in initView with the no-argument Handler constructor, which binds it to the Looper
     * of the thread that runs onCreate, so its replies are handled on the UI thread.
     */
    private Handler addReceiveAddressHandler;

    private String receiveAddressAimType;       //收货地址操作类型
    // 0--添加
    // 1--修改

    private String receiveName;                 //收货人
    private String receivePhone;                //联系电话

    /**
     * Province, city and district are never read from a text input: they come either from the
     * intent extras in modify mode or from the area picker's result.
     */
    private String receiveProvince;             //省
    private String receiveCity;                 //市
    private String receiveArea;                 //区
    private String receiveAddress;              //详细地址
    /**
     * Holds "0" or "1". Add mode starts at "0", and afterwards only the checkbox listener changes
     * it.
     */
    private String receiveIsDefault;            //默认地址
    private String receiveAddressId;            //地址ID

    /**
     * Filled in initView and read by initToolBar, so it must be set before the toolbar is built.
     */
    private String titleStr = "";

    /**
     * Handles the toolbar's save item. It first refreshes name, phone and detail address from the
     * inputs, because those fields otherwise hold the prefilled or picker values. Any type other
     * than "0" or "1" sends nothing.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.add_address_save: {

                    receiveName = receive_people_input.getText().toString().trim();
                    receivePhone = receive_phone_input.getText().toString().trim();
                    receiveAddress = receive_address_input.getText().toString().trim();

                    if ("0".equals(receiveAddressAimType)) {
                        addReceiveAddress(receiveProvince, receiveCity, receiveArea, receiveName, receivePhone, receiveAddress, "" + receiveIsDefault);
                    } else if ("1".equals(receiveAddressAimType)) {
                        setReceiveAddress(receiveProvince, receiveCity, receiveArea, receiveName, receivePhone, receiveAddress, "" + receiveIsDefault, receiveAddressId);
                    }

                    break;
                }
            }
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_add_receive_goods_address);

        // initView has to run first: it sets titleStr and the mode fields that initToolBar and the
        // save paths rely on.
        initView();

        initToolBar();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker gives no RESULT_OK, so the earlier region stays in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 0 matches the one onClick passes when it opens the area picker.
                case 0:
                    // The picker returns a HashMap whose provName, cityName and districtName
                    // entries become the three region fields.
                    HashMap addressInfo = (HashMap) data.getSerializableExtra("addressInfo");
                    receiveProvince = addressInfo.get("provName").toString();
                    receiveCity = addressInfo.get("cityName").toString();
                    receiveArea = addressInfo.get("districtName").toString();
                    // The detail-address field is read again from its input on save, so this
                    // joined value only lasts until then. For example, "A", "B" and "C" give
                    // "ABC", which is also what the area label shows.
                    receiveAddress = receiveProvince + receiveCity + receiveArea;

                    receive_area.setText(receiveAddress);
                    break;
            }
        }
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
        titleView = (TextView) mToolbar.findViewById(R.id.title);
        titleView.setText(titleStr);
        initToolbarNav(mToolbar, R.mipmap.arrow_blue);
        // The save item's id comes from the menu inflated in onCreateOptionsMenu.
        mToolbar.setOnMenuItemClickListener(onMenuItemClickListener);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_address, menu);
        return true;
    }

    private void initView() {

        // Kept as a field so the inner handler and the toasts can reach the activity.
        mContext = this;

        //1、获取收货地址操作类型
        receiveAddressAimType = this.getIntent().getExtras().getString("RECEIVEADDRESSAIMTYPE");

        //2、初始化Handler
        addReceiveAddressHandler = new AddReceiveAddressHandler();

        //3、获取相关控件
        agree_cb = (CheckBox) findViewById(R.id.agree_cb);
        receive_area = (TextView) findViewById(R.id.receive_area_input);
        receive_phone_input = (EditText) findViewById(R.id.receive_phone_input);
        receive_people_input = (EditText) findViewById(R.id.receive_people_input);
        receive_address_input = (EditText) findViewById(R.id.receive_address_input);

        //4、所在地区点击事件
        select_receive_address_area_lay = (LinearLayout) findViewById(R.id.select_receive_address_area_lay);

        //5、初始化界面信息
        if ("0".equals(receiveAddressAimType)) {

            titleStr = mContext.getResources().getString(R.string.add_new_receive_address);
            receiveIsDefault = "0";

        } else if ("1".equals(receiveAddressAimType)) {

            titleStr = mContext.getResources().getString(R.string.modify_new_receive_address);

            //1、摘取Bundle信息
            receiveName = this.getIntent().getExtras().getString("RECEIVENAME");
            receivePhone = this.getIntent().getExtras().getString("RECEIVEPHONE");
            // The province and city extras are read under the keys exactly as spelled here, so the
            // launching screen must use the same spelling.
            receiveProvince = this.getIntent().getExtras().getString("RECEIVPROVINCE");
            receiveCity = this.getIntent().getExtras().getString("RECEIVCITY");
            receiveArea = this.getIntent().getExtras().getString("RECEIVEAREA");
            receiveAddress = this.getIntent().getExtras().getString("RECEIVEADDRESS");
            receiveIsDefault = this.getIntent().getExtras().getString("RECEIVEISDEFAULT");
            receiveAddressId = this.getIntent().getExtras().getString("RECEIVEADDRESSID");

            //2、填充界面
            receive_people_input.setText(receiveName);
            receive_phone_input.setText(receivePhone);
            // The area label shows the three region names joined with no separator, the same way
            // onActivityResult builds it.
            receive_area.setText(receiveProvince + receiveCity + receiveArea);
            receive_address_input.setText(receiveAddress);

            // Any value other than "0" or "1" leaves the checkbox in its layout default.
            if ("0".equals(receiveIsDefault)) {
                agree_cb.setChecked(false);
            } else if ("1".equals(receiveIsDefault)) {
                agree_cb.setChecked(true);
            }

        }

        // A tap on the area row goes to onClick, which opens the picker for a result.
        select_receive_address_area_lay.setOnClickListener(this);

        // Registered after the prefill, so the setChecked calls above do not pass through this
        // listener. After that, each toggle writes "1" or "0" into receiveIsDefault for the next
        // save.
        agree_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    receiveIsDefault = "0";
                } else {
                    receiveIsDefault = "1";
                }
            }
        });
    }

    /**
     * 新增普通收货地址接口
     *
     * @param province   省份
     * @param city       城市
     * @param area       区域
     * @param name       收货人姓名
     * @param phone      联系电话
     * @param address    详细地址
     * @param is_default 是否默认
     */
    private void addReceiveAddress(final String province, final String city, final String area, final String name,
                                   final String phone, final String address, final String is_default) {

        // Checks run in the order name, phone, phone format, province, city, district, detail
        // address. The first failure shows a toast and sends nothing. A null value fails the
        // second half of each check, since "".equals(null) is false. A missing province, city or
        // district all show the same area message.
        if (!"".equals(name) && name != null) {
            if (!"".equals(phone) && phone != null) {
                // Only the add path checks the phone format. setReceiveAddress accepts any
                // non-empty phone.
                if (!Utils.isPhone(phone)) {
                    Toast.makeText(mContext, "请输入正确的电话号码", Toast.LENGTH_SHORT).show();
                } else {
                    if (!"".equals(province) && province != null) {
                        if (!"".equals(city) && city != null) {
                            if (!"".equals(area) && area != null) {
                                if (!"".equals(address) && address != null) {

                                    try {
                                        url = "http://www.store.example/index.php?app=api&mod=Address&act=addAdress" + Utils.getTokenString(this);
                                        // Each value is encoded with URLEncoder, so spaces become
                                        // "+" and non-ASCII text becomes UTF-8 percent escapes.
                                        url += "&province=" + URLEncoder.encode(province,"utf-8");
                                        url += "&city=" + URLEncoder.encode(city,"utf-8");
                                        url += "&area=" + URLEncoder.encode(area,"utf-8");
                                        // location joins the three encoded region names with a
                                        // literal "%20". For example, province "A", city "B" and
                                        // district "C" give "location=A%20B%20C".
                                        url += "&location=" + URLEncoder.encode(province,"utf-8") + "%20" + URLEncoder.encode(city,"utf-8") + "%20" + URLEncoder.encode(area,"utf-8");
                                        url += "&address=" + URLEncoder.encode(address,"utf-8");
                                        url += "&name=" + URLEncoder.encode(name,"utf-8");
                                        url += "&phone=" + URLEncoder.encode(phone,"utf-8");
                                        url += "&is_default=" + URLEncoder.encode(is_default,"utf-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }

                                    // the url carries the login token, so it is not logged
                                    Log.i(TAG, "新增收货地址");
                                    // The server's reply reaches AddReceiveAddressHandler through
                                    // addReceiveAddressHandler. Nothing else happens here, so the
                                    // screen stays open until that handler runs.
                                    NetDataHelper.getJSONObject_C2(mContext, addReceiveAddressHandler, url);
                                } else {
                                    Toast.makeText(mContext, getString(R.string.please_input_address), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(mContext, getString(R.string.please_input_area), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext, getString(R.string.please_input_area), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, getString(R.string.please_input_area), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(mContext, getString(R.string.please_input_contacter), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, getString(R.string.please_input_receiver), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 设置收货地址接口
     *
     * @param province   省份
     * @param city       城市
     * @param area       区域
     * @param name       收货人姓名
     * @param phone      联系电话
     * @param address    详细地址
     * @param is_default 是否默认
     */
    private void setReceiveAddress(final String province, final String city, final String area,
                                   final String name,
                                   final String phone, final String address, final String is_default, String address_id) {
        // Same order of checks as addReceiveAddress, but without the phone-format test.
        if (!"".equals(name) && name != null) {
            if (!"".equals(phone) && phone != null) {
                if (!"".equals(province) && province != null) {
                    if (!"".equals(city) && city != null) {
                        if (!"".equals(area) && area != null) {
                            if (!"".equals(address) && address != null) {

                                try {
                                    // The modify request carries address_id from the intent extras
                                    // so the server can tell which address to replace. Unlike the
                                    // add request, it sends no location parameter.
                                    url = "http://www.store.example/index.php?app=api&mod=Address&act=setAdress" + Utils.getTokenString(this);
                                    url += "&province=" + URLEncoder.encode(province,"utf-8");
                                    url += "&city=" + URLEncoder.encode(city,"utf-8");
                                    url += "&area=" + URLEncoder.encode(area,"utf-8");
                                    url += "&address=" + URLEncoder.encode(address,"utf-8");
                                    url += "&name=" + URLEncoder.encode(name,"utf-8");
                                    url += "&phone=" + URLEncoder.encode(phone,"utf-8");
                                    url += "&address_id=" + URLEncoder.encode(address_id,"utf-8");
                                    url += "&is_default=" + URLEncoder.encode(is_default,"utf-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                                // the url carries the login token, so it is not logged
                                Log.i(TAG, "修改收货地址");
                                // Uses the same handler as the add path, so both saves end the
                                // same way.
                                NetDataHelper.getJSONObject_C2(mContext, addReceiveAddressHandler, url);
                            } else {
                                Toast.makeText(mContext, getString(R.string.please_input_address), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext, getString(R.string.please_input_area), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, getString(R.string.please_input_area), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, getString(R.string.please_input_area), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, getString(R.string.please_input_contacter), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, getString(R.string.please_input_receiver), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_receive_address_area_lay:{
                // Request code 0 is the one onActivityResult checks.
                startActivityForResult(new Intent(this,AreaSelectActivity.class),0);
                break;
            }
            // Repeats the menu save logic: it refreshes the text fields, then adds or modifies
            // according to the mode.
            case R.id.title_right: {

                receiveName = receive_people_input.getText().toString().trim();
                receivePhone = receive_phone_input.getText().toString().trim();
                receiveAddress = receive_address_input.getText().toString().trim();

                if ("0".equals(receiveAddressAimType)) {
                    addReceiveAddress(receiveProvince, receiveCity, receiveArea, receiveName, receivePhone, receiveAddress, "" + receiveIsDefault);
                } else if ("1".equals(receiveAddressAimType)) {
                    setReceiveAddress(receiveProvince, receiveCity, receiveArea, receiveName, receivePhone, receiveAddress, "" + receiveIsDefault, receiveAddressId);
                }

                break;
            }

        }
    }

    /**
     * A non-static inner class, so it can call finish and use mContext on the activity that
     * created it.
     */
    public class AddReceiveAddressHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Only message code 274 is acted on. Any other what value leaves the screen open with
            // no feedback.
            super.handleMessage(msg);

            switch (msg.what) {

                // request succeeded
                case 274: {

                    // msg.obj is cast straight to JSONObject, so it must hold the parsed reply for
                    // this code.
                    JSONObject receiveIdJO = (JSONObject) msg.obj;
                    String jj = null;
                    try {
                        // If the reply has no "msg" key, the JSONException is caught and jj stays
                        // null.
                        jj = receiveIdJO.get("msg").toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Toast.makeText(mContext, jj, Toast.LENGTH_SHORT).show();
                    // Closes the form after the toast, returning to the screen that opened it.
                    finish();
                    break;
                }

            }

        }
    }

}
