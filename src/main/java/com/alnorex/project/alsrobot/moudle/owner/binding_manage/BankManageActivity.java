/*
 * Shows the user's bound bank cards and lets them unbind one. initView sends the list request, and
 * its reply goes to ListMallHandler, which passes the JSON to updateMallGoodsList to fill
 * listDatas and the adapter. Tapping an item's delete control opens a confirm dialog whose yes
 * button calls deleteBank. The unbind reply goes to handler, which removes the entry at
 * deletePosition. listDatas and deletePosition are the shared state, so list positions must stay
 * in step with adapter positions. tv_wu (the empty label) and mRecyclerView are toggled so that
 * only one of them is visible.
 */
package com.alnorex.project.alsrobot.moudle.owner.binding_manage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.adapter.BankRecylerAdapter;
import com.alnorex.project.alsrobot.bean.MyBank;
import com.alnorex.project.alsrobot.exception.DataInvalidException;
import com.alnorex.project.alsrobot.moudle.more.examination.activity.MBaseFragmentActivity;
import com.alnorex.project.alsrobot.moudle.more.mall.HeaderAndFooterRecyclerViewAdapter;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.ToastUtils;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.widget.YesOrNoDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankManageActivity extends MBaseFragmentActivity implements View.OnClickListener {

    private static final String LOAD_MORE = "load_more";
    private static final String LOAD_NEW = "load_new";
    private static final String TAG = "BuyCouponFragment";
    /**
     * Chooses how a list reply is applied. Only LOAD_NEW is ever assigned here, so
     * updateMallGoodsList always replaces the adapter contents.
     */
    private String LoadType = "";
    private RecyclerView mRecyclerView = null;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    private BankRecylerAdapter mDataAdapter = null;
    /**
     * Holds the parsed cards, indexed the same way as the adapter rows, so that deleting by
     * adapter position removes the matching card here.
     */
    private ArrayList<MyBank> listDatas;

    private Handler listHandler;

    private TextView tv_wu;

    @Override
    protected void initView() {
        initCenterTitleToolbar(this, true, getActivityName());
        listHandler = new ListMallHandler();
        listDatas = new ArrayList<>();
        LoadType = LOAD_NEW;
        loadListDatas();
        tv_wu = (TextView) findViewById(R.id.tv_wu);
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mDataAdapter = new BankRecylerAdapter(this);
        mDataAdapter.addAll(listDatas);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDataAdapter);
        // The position given here is used twice: to read the card id now, and later, through
        // deletePosition, to remove the card from listDatas once the server replies.
        mDataAdapter.setOnItemClickListener(new BankRecylerAdapter.OnItemDeleteClickListener(){
            @Override
            public void onItemClick(View view, int position) {
                MyBank myBank = (MyBank) mDataAdapter.getItem(position);
                showYesOrNoDialog(myBank.getId(),position,null,null);
            }
        });
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setNestedScrollingEnabled(true);
    }
    /**
     * Requests at most ten cards, with the session token string appended. The reply arrives on
     * listHandler as a success, error or empty message.
     */
    private void loadListDatas(){
        String baseUrl = "http://www.appserver.example/index.php?app=api&mod=User&act=banks";
        String url = baseUrl + Utils.getTokenString(mContext);
        url += "&limit=10";
        // the token is left out of the logged url
        System.out.println("BuyCouponFragment已绑定银行卡列表 url: " + baseUrl + "&limit=10");
        NetDataHelper.getJSON_1(mContext, listHandler, url, false);
    }

    /**
     * Turns the "card_list" array into MyBank objects and adds each one both to listDatas and to
     * the local lists. If an element fails to parse, control jumps to a catch block, so the
     * visibility and adapter updates below are skipped.
     */
    private void updateMallGoodsList(JSONObject jsonObject){
        try{
            JSONArray listArray = jsonObject.getJSONArray("card_list");
            ArrayList<MyBank> lists = new ArrayList<MyBank>();
            for (int i = 0; i < listArray.length(); i++) {
                MyBank list = new MyBank(listArray.getJSONObject(i));
                listDatas.add(list);
                lists.add(list);
            }
            // An empty array shows the empty label in place of the list.
            if(lists.size()==0){
                tv_wu.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }else{
                tv_wu.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }

            // The adapter gets only this reply's cards, which are held in lists. After the single
            // initial load, listDatas holds the same cards, so the two stay aligned.
            if(LoadType.equals(LOAD_NEW)) {
                System.out.println("重新加载数据"+listDatas.size()+lists.size());
                mDataAdapter.setDatas(lists);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        } catch (DataInvalidException e) {
            e.printStackTrace();
        }
    }



    @Override
    protected String getActivityName() {
        return "银行卡管理";
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_manage;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
        }
    }

    /**
     * Confirms the unbind with a platform dialog. Setting cancelable to false means back presses
     * and outside taps cannot close it, so the user must choose a button. Yes calls deleteBank
     * before dismissing.
     */
    private void showRationaleDialog(final String id, final int position) {
        new AlertDialog.Builder(this)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        deleteBank(id,position);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .setMessage("确定解除绑定该银行卡吗?")
                .show();
    }

    /**
     * Created once and then reused. Each showYesOrNoDialog call overwrites its message and
     * buttons, so the yes listener always captures the id and position of the latest tap.
     */
    YesOrNoDialog.Builder yesOrNoDialog;
    /**
     * A null listener is replaced by a default: yes dismisses the dialog and then unbinds, and no
     * only dismisses. The item click passes null for both, so the defaults always apply there.
     */
    private void showYesOrNoDialog(final String id,final int position, DialogInterface.OnClickListener yesBtnClickListner,
                                   DialogInterface.OnClickListener noBtnClickListener) {
        if(yesOrNoDialog == null) {
            yesOrNoDialog = new YesOrNoDialog.Builder(this);
        }
        yesOrNoDialog.setMessage("确定解除绑定该银行卡吗?");
        yesOrNoDialog.setPositiveButton("确定" , (yesBtnClickListner==null)?(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteBank(id,position);
            }
        }):yesBtnClickListner);
        yesOrNoDialog.setNegativeButton("取消" , (noBtnClickListener==null)?(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }):noBtnClickListener);
        yesOrNoDialog.create().show();
    }


    /**
     * Position of the most recent unbind request, read by handler when the reply arrives. It is -1
     * until deleteBank first runs.
     */
    int deletePosition = -1;
    public void deleteBank(final String id, final int position){
        deletePosition = position;
        // The card id is sent as the id query parameter after the token string.
        String url = "http://www.appserver.example/index.php?app=api&mod=User&act=doBondUncard" + Utils.getTokenString(BankManageActivity.this);
        url += "&id="+id;
        // the token is left out of the logged url
        Log.i("info", "解除绑定银行卡 : "+"http://www.appserver.example/index.php?app=api&mod=User&act=doBondUncard&id="+id);
        NetDataHelper.getJSON_1(BankManageActivity.this, handler, url, false);
    }


    /**
     * Success and empty replies both count as the card being gone: the card is removed at
     * deletePosition and the list is pushed back to the adapter. An empty reply also shows the
     * server text. An error reply only shows that text and keeps the card.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 274: // success
                    listDatas.remove(deletePosition);
                    mDataAdapter.setDatas(listDatas);
                    break;
                case 275: // error
                    if (msg.obj != null) {
                        ToastUtils.show(mContext, msg.obj.toString());
                    }
                    break;
                case 276: // empty
                    listDatas.remove(deletePosition);
                    mDataAdapter.setDatas(listDatas);
                    if (msg.obj != null) {
                        ToastUtils.show(mContext, msg.obj.toString());
                    }
                    break;
            }

            // Runs after every reply code. When the last card is gone, the empty label replaces
            // the list. Nothing here shows the list again.
            if(listDatas.size()==0){
                tv_wu.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        }
    };


    /**
     * On success the message object is cast to JSONObject and parsed. Error and empty replies both
     * show the empty label.
     */
    public class ListMallHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274: // success
                    System.out.println("返回结果 SUCCESS"+msg.obj.toString());
                    JSONObject jsonObject = (JSONObject)msg.obj;
                    updateMallGoodsList(jsonObject);
                    break;
                case 275: // error
                    tv_wu.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    System.out.println("返回结果 ERROR");
                    break;
                case 276: // empty
                    tv_wu.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    System.out.println("返回结果 EMPTY");
                    break;
            }
        }
    }

}
