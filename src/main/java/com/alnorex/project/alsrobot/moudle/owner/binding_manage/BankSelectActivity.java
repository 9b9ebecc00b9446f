/*
 * Fetches a list of bank names from the server and returns the one the user taps to the calling
 * activity. onCreate sets the layout, registers the item listener and sends the request.
 * ListMallHandler builds a BankAdapter from the "bank" array. A tap sets RESULT_OK with the name
 * under the "bankName" extra and closes the screen. Error and empty replies are only logged, so
 * the list stays without an adapter.
 */
package com.alnorex.project.alsrobot.moudle.owner.binding_manage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankSelectActivity extends MyActivity implements AdapterView.OnItemClickListener {

    private Handler listHandler;
    BankAdapter adapter;
    ListView mRefreshListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_select);
        initCenterTitleToolbar(this,true,"银行卡选择");
        listHandler = new ListMallHandler();
        mRefreshListView = (ListView) findViewById(R.id.refresh_list_view);
        mRefreshListView.setOnItemClickListener(this);
        loadListDatas();
    }

    /**
     * Appends the token string and an area_id of -1 to the request.
     */
    private void loadListDatas(){
        String baseUrl = "http://www.appserver.example/index.php?app=api&mod=User&act=addBankCard";
        String url = baseUrl + Utils.getTokenString(this);
        url += "&area_id=-1";
        // the token is left out of the logged url
        System.out.println("添加新的银行卡界面信息 url: " + baseUrl + "&area_id=-1");
        NetDataHelper.getJSON_1(this, listHandler, url, false);
    }

    /**
     * The name sent back is the toString() of the tapped adapter item. With the strings that
     * ListMallHandler stores, that is the bank name as the server sent it.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent();
        intent.putExtra("bankName",adapterView.getAdapter().getItem(i).toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    public class ListMallHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274: // success
                    System.out.println("返回结果 SUCCESS"+msg.obj.toString());
                    JSONObject jsonObject = (JSONObject)msg.obj;
                    try {
                        List<String> newList = new ArrayList<>();
                        // Each array element is stored through toString(), so both plain strings
                        // and JSON values become text.
                        JSONArray array = jsonObject.getJSONArray("bank");
                        for (int i=0;i<array.length();i++){
                            newList.add(array.get(i).toString());
                        }
                        // A new adapter replaces any earlier one on every successful reply.
                        adapter = new BankAdapter(mContext,newList);
                        mRefreshListView.setAdapter(adapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 275: // error
                    System.out.println("返回结果 ERROR");
                    break;
                case 276: // empty
                    System.out.println("返回结果 EMPTY");
                    break;

            }
        }
    }
}
