/*
 * Manages the user's bound Alipay account. On start it asks the server for the current binding and
 * shows either the account info layout or the binding form, with a toolbar title to match. Change
 * and unbind both go through a confirm dialog: change only switches to the form locally, while
 * unbind sends a request with the stored aliId. Submitting the form sends the name and account.
 * Any non-error reply to bind or unbind reloads the binding info, so the layout follows what the
 * server reports, and each request has its own Handler.
 */
package com.alnorex.project.alsrobot.moudle.owner.binding_manage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.moudle.more.examination.activity.MBaseFragmentActivity;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.ToastUtils;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.widget.YesDialog;
import com.alnorex.project.alsrobot.widget.YesOrNoDialog;

import org.json.JSONObject;

/**
 * 支付宝账号管理
 */

public class AliAcountManageActivity extends MBaseFragmentActivity implements View.OnClickListener {
    private LinearLayout aliAcountInfo;//支付宝账号布局
    private TextView aliAcount;//显示 支付宝账号
    private TextView aliAcount_chang;//更改账号
    private TextView aliAcount_delete;//删除账号
    private LinearLayout aliAcountInfo_binder;//绑定布局

    private EditText aliAcount_input;//支付宝账号输入框
    private TextView aliAuther_bind_commmit;

    private EditText aliAuther_input;

    /**
     * Toolbar title; ListMallHandler updates it per reply and then applies it again.
     */
    private String title;
    private Handler bindHandler;
    private Handler deleteBindHandler;
    private Handler listHandler;
    /**
     * Server id of the bound account from the last info reply; it is 0 until one arrives and is
     * sent by the unbind request.
     */
    private int aliId;


    @Override
    protected void initView() {
        title=getActivityName();
        // The handlers are created before loadListDatas, whose reply is posted to listHandler.
        listHandler=new ListMallHandler();
        bindHandler=new BindHandler();
        deleteBindHandler=new DeleteBindHandler();
        aliAcountInfo=(LinearLayout)findViewById( R.id.aliAcountInfo );
        aliAcount=(TextView) findViewById( R.id.aliAcount );
        aliAcount_chang=(TextView) findViewById( R.id.aliAcount_chang );
        aliAcount_delete=(TextView) findViewById( R.id.aliAcount_delete );
        aliAcountInfo_binder=(LinearLayout)findViewById( R.id.aliAcountInfo_binder );

        aliAcount_input=(EditText)findViewById( R.id.aliAcount_input );
        aliAuther_input=(EditText)findViewById( R.id.aliAuther_input );
        aliAuther_bind_commmit=(TextView)findViewById( R.id.aliAuther_bind_commmit );
        loadListDatas();
    }

    private void loadListDatas(){
        // The reply goes to ListMallHandler, which reads a JSONObject with id and account on 274
        // and shows the binding form on 276 or 275.
        String url = "https://www.learning-site.example/index.php?app=api&mod=User&act=alipayInfo"
                + Utils.getTokenString(mContext);
        System.out.println("获取已绑定支付宝账号 url: " + url);
        NetDataHelper.getJSON_1( mContext, listHandler, url, false );
    }

    /**
     * Name and account are URL-encoded into the query. Any reply other than 275 reloads the account
     * info.
     */
    private void bindAlipayAcount(String name, String acount){
        String url = "https://www.learning-site.example/index.php?app=api&mod=User&act=saveAlipay"
                + Utils.getTokenString( mContext);
        url +="&real_name="+Uri.encode(name)+"";
        url +="&alipay_account="+Uri.encode(acount)+"";
        System.out.println("绑定、修改支付宝操作 url: " + url);
        NetDataHelper.getJSON_1( mContext, bindHandler, url, false );
    }

    /**
     * Sends the aliId from the last info reply, or 0 if none has arrived; DeleteBindHandler
     * handles the outcome.
     */
    private void deledtBindAlipayAcount(){
        String url = "https://www.learning-site.example/index.php?app=api&mod=User&act=doBondAlipay"
                + Utils.getTokenString( mContext);
        url +="&id="+aliId+"";
        System.out.println("解除绑定支付宝账号 url: " + url);
        NetDataHelper.getJSON_1( mContext, deleteBindHandler, url, false );
    }

    @Override
    protected String getActivityName() {
        return "支付宝";
    }

    @Override
    protected void initListener() {
        aliAcount_chang.setOnClickListener( this );
        aliAcount_delete.setOnClickListener( this );
        aliAuther_bind_commmit.setOnClickListener( this );
        // Both inputs share one watcher, so the commit button is checked again after either field
        // changes.
        aliAcount_input.addTextChangedListener(textWatcher);
        aliAuther_input.addTextChangedListener(textWatcher);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ali_acount_manage;
    }

    TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            showCommit();
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Change only asks for confirmation and then shows the form; nothing is sent until the
            // form is submitted.
            case R.id.aliAcount_chang:
                showYesOrNoDialog( "确定更改支付宝账号吗?",1,null,null );
                break;
            case R.id.aliAcount_delete:
                showYesOrNoDialog( "确定解绑支付宝账号吗?",2,null,null );
                break;
            case R.id.aliAuther_bind_commmit:
                // Both values are trimmed the same way showCommit checks them.
                String name=aliAuther_input.getText().toString().trim();
                String aliAcount=aliAcount_input.getText().toString().trim();
                bindAlipayAcount(name,aliAcount);

                break;
        }
    }

    /**
     * Enables commit only when both trimmed fields are non-empty, e.g. a name made only of spaces
     * keeps it disabled, and the background colour follows the enabled state. This runs only from
     * the text watcher, so the button keeps its layout state until the first edit.
     */
    private void showCommit(){
        String name=aliAuther_input.getText().toString().trim();
        String aliAcount=aliAcount_input.getText().toString().trim();
        if ("".equals(aliAcount)){
            aliAuther_bind_commmit.setEnabled(false);
            aliAuther_bind_commmit.setBackgroundResource(R.color.unpay);
            return;
        }
        if ("".equals(name)){
            aliAuther_bind_commmit.setEnabled(false);
            aliAuther_bind_commmit.setBackgroundResource(R.color.unpay);
            return;
        }
        aliAuther_bind_commmit.setEnabled(true);
        aliAuther_bind_commmit.setBackgroundResource(R.color.lan);
    }


    /**
     * Single-button message dialog whose button only dismisses it.
     */
    private  void showDialog(String toast){
        YesDialog.Builder builder = new YesDialog.Builder(mContext);
        builder.setMessage(toast);
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    public class ListMallHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    // msg.obj is read as a JSONObject; optInt and optString give 0 and an empty
                    // string when id or account is missing.
                    System.out.println("返回结果 SUCCESS" + msg.obj.toString());
                    title="支付宝";
                    JSONObject jsonObject=(JSONObject)msg.obj;
                    aliId=jsonObject.optInt( "id" );
                    aliAcount.setText( jsonObject.optString( "account" ) );
                    aliAcountInfo.setVisibility( View.VISIBLE );
                    aliAcountInfo_binder.setVisibility( View.GONE );
                    break;
                // Empty and error replies both show the binding form with the binding title.
                case 276:
                    title="支付宝绑定";
                    aliAcountInfo.setVisibility( View.GONE );
                    aliAcountInfo_binder.setVisibility( View.VISIBLE );
                    System.out.println("返回结果 EMPTY");
                    break;
                case 275:
                    System.out.println("返回结果 ERROR");
                    title="支付宝绑定";
                    aliAcountInfo.setVisibility( View.GONE );
                    aliAcountInfo_binder.setVisibility( View.VISIBLE );
                    break;
            }
            // Runs for every reply code, so the toolbar shows the title chosen above, or the
            // previous one for any other code.
            initCenterTitleToolbar( AliAcountManageActivity.this,true,title );
        }
    }

    public class BindHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // On error, the server text is shown if there is any, and the page is left as it
                // is, so the typed input stays.
                case 275:
                    if (msg.obj !=null){
                        ToastUtils.show( mContext,(String)msg.obj);
                    }
                    break;
                default:
                    // Any other code counts as done: a String payload is shown as a toast, and the
                    // info is reloaded so the layout switches to match the new binding.
                    if (msg.obj instanceof String){
                        ToastUtils.show(mContext,(String)msg.obj);
                    }
                    //刷新页面
                    loadListDatas();
                    break;
            }

        }
    }


    public class DeleteBindHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // On error the current layout stays, and the message is shown if one came with the
                // reply.
                case 275:
                    System.out.println("返回结果 ERROR");
                    if (msg.obj !=null){
                        ToastUtils.show( mContext,(String)msg.obj);
                    }
                    break;

                // Any other code reloads the info, and ListMallHandler then picks the layout from
                // the server's answer.
                default:
                    //刷新页面
                    loadListDatas();
                    break;

            }

        }
    }

    /**
     * Same type handling as showYesOrNoDialog, but on a platform AlertDialog that cannot be closed
     * by the back key or an outside touch.
     */
    private void showRationaleDialog(String message, final int type) {
        new AlertDialog.Builder(this)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (type == 1){
                            aliAcountInfo.setVisibility( View.GONE );
                            aliAcountInfo_binder.setVisibility( View.VISIBLE );
                            initCenterTitleToolbar( AliAcountManageActivity.this,true,"支付宝绑定" );

                        } else if (type == 2){
                            deledtBindAlipayAcount();
                        }

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .setMessage(message)
                .show();
    }

    /**
     * The builder is created once and reused; each call resets its message and both buttons, so
     * the previous type does not carry over.
     */
    YesOrNoDialog.Builder yesOrNoDialog;
    private void  showYesOrNoDialog(String message, final int type,final DialogInterface.OnClickListener onClickListener,final DialogInterface.OnClickListener dismisListener ){
        if (yesOrNoDialog == null){
            yesOrNoDialog = new YesOrNoDialog.Builder(this);
        }
        yesOrNoDialog.setMessage(message);
        // type 1: 更改账号，type 2: 解绑账号
        yesOrNoDialog.setPositiveButton("确定",onClickListener ==null? new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (type == 1){
                    aliAcountInfo.setVisibility( View.GONE );
                    aliAcountInfo_binder.setVisibility( View.VISIBLE );
                    initCenterTitleToolbar( AliAcountManageActivity.this,true,"支付宝绑定" );

                } else if (type == 2){
                    deledtBindAlipayAcount();
                }

            }
        }:onClickListener);
        // A null dismiss listener falls back to one that only closes the dialog.
        yesOrNoDialog.setNegativeButton("取消", dismisListener ==null?new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }:dismisListener );
        yesOrNoDialog.create().show();
    }
}
