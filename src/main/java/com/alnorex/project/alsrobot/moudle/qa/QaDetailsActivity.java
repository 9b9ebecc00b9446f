/*
 * Shows one Q&A entry: its content lives in a QaDetailsContent child fragment, below which are a
 * comment box and an emoji panel. The Qa passed in the intent under "data" is read before the
 * views are set up, since setup uses its id and uid. Each onStart asks the server for the follow
 * state and reloads the child fragment. Sending a comment requires a stored oauth_token; without
 * one, LoginActivity is opened instead. With a token, the trimmed text is URL-encoded and sent,
 * and on success the box is cleared and the fragment reloaded. Emoji taps insert "[name]" at the
 * cursor, and startOtherActivity turns a reply's JSON into extras for QaSecondDetailsActivity.
 */
package com.alnorex.project.alsrobot.moudle.qa;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.LoginActivity;
import com.alnorex.project.alsrobot.bean.Qa;
import com.alnorex.project.alsrobot.http.HttpAtt;
import com.alnorex.project.alsrobot.http.JsonDataListener;
import com.alnorex.project.alsrobot.http.NetComTools;
import com.alnorex.project.alsrobot.my.MyFragmentActivity;
import com.alnorex.project.alsrobot.my.MyFragment_v4;
import com.alnorex.project.alsrobot.utils.IsNet;
import com.alnorex.project.alsrobot.utils.PreferenceUtil;
import com.alnorex.project.alsrobot.utils.SociaxUIUtils;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.widget.FaceLayout_old;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class QaDetailsActivity extends MyFragmentActivity implements View.OnClickListener{
    private FaceLayout_old face_view;
    private ImageView mSmile;
    private EditText mEdit;
    private Button send_btn;
    private String title_str = "问答详情";
    /**
     * Null until the first loadChildFragment call; after that it always holds the fragment most
     * recently added or shown.
     */
    private MyFragment_v4 detailsContent;
    private FragmentManager manager;
    private Qa qa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qa_details_fragment);
        initCenterTitleToolbar(this, true, title_str);
        // getData must run before initView, which dereferences qa.
        getData();
        initView();
        // manager is first used in loadChildFragment from onStart, which runs after onCreate
        // returns.
        manager = getSupportFragmentManager();
    }
    private void getData(){
        Intent intent = getIntent();
        // The launching intent must carry a Qa Parcelable under "data"; initView, isGuanZhu and
        // startOtherActivity all dereference qa.
        qa = intent.getParcelableExtra("data");
    }
    private void initView(){
        mSmile = (ImageView) findViewById(R.id.smile);
        mEdit = (EditText) findViewById(R.id.edittext);
        face_view = (FaceLayout_old) findViewById(R.id.face_view);
        send_btn = (Button) findViewById(R.id.send_btn);
        face_view.setFaceAdapter(mFaceAdapter);

        // Passes the question id and its author uid as strings, along with handler.
        HttpAtt.getAtt(this, qa.getId()+"", qa.getUid()+"" , handler);


        mEdit.setOnClickListener(this);
        mSmile.setOnClickListener(this);
        mEdit.clearFocus();
        send_btn.setOnClickListener(this);

    }
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on first display and again whenever the activity returns to the foreground,
        // refreshing both the follow state and the content fragment.
        isGuanZhu();
        loadChildFragment();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                this.finish();
                break;
            case R.id.edittext:
                // Tapping the text field while the emoji panel is open closes the panel, restores
                // the emoji icon and brings up the keyboard.
                if( face_view.getVisibility() == View.VISIBLE){
                    face_view.setVisibility(View.GONE);
                    mSmile.setImageResource(R.mipmap.biaoqing);
                    SociaxUIUtils.showSoftKeyborad(this, mEdit);
                }
                break;
            case R.id.send_btn:
                // A missing or empty token opens login with SkipToHome set to false, and nothing
                // is sent.
                if(TextUtils.isEmpty(PreferenceUtil.getInstance(this).getString("oauth_token", null))){
                    Intent intent1 = new Intent(this,LoginActivity.class);
                    startActivity(intent1.putExtra("SkipToHome",false));
                }else{
                    // Input that is empty or only whitespace is ignored.
                    if (!mEdit.getText().toString().trim().equals("")){
                        String comment = mEdit.getText().toString().trim();
                        try {
                            // The text goes into a query string; URLEncoder turns a space into "+"
                            // and non-ASCII into %XX bytes. If encoding fails, the raw trimmed
                            // text is used.
                            comment = URLEncoder.encode(comment, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();

                        }
                        String qa_id = qa.getId()+"";
                        // The URL is built from the token string, the question id as wid, and the
                        // encoded text as content.
                        String url = "http://www.school.example/index.php?app=api&mod=Wenda&act=doWendaComment" + Utils.getTokenString(QaDetailsActivity.this)+"&wid=" + qa_id + "&content=" + comment;

                        SociaxUIUtils.hideSoftKeyboard(QaDetailsActivity.this, mEdit);
                        appendQaComment(url);
                    }
                }
                break;
            case R.id.smile:
                // Toggles between the emoji panel and the soft keyboard, swapping the icon to
                // match.
                if(face_view.getVisibility() == View.GONE){
                    face_view.setVisibility(View.VISIBLE);
                    mSmile.setImageResource(R.mipmap.jianpan);
                    SociaxUIUtils.hideSoftKeyboard(this, mEdit);
                }else if(face_view.getVisibility() == View.VISIBLE){
                    face_view.setVisibility(View.GONE);
                    mSmile.setImageResource(R.mipmap.biaoqing);
                    SociaxUIUtils.showSoftKeyborad(this, mEdit);
                }
                break;
        }
    }

    // 加关注
    private void attention(String path) {
        try {
            // When IsNet.isNets reports no network, no request is made and nothing is shown.
            if (IsNet.isNets(this)) {
                NetComTools.getInstance(this).getNetJson(path, new JsonDataListener() {
                    @SuppressLint("ShowToast")
                    @Override
                    public void OnReceive(JSONObject jsonObject) {
                        try {
                            if (jsonObject.getInt("code") == 0) {
                                jsonObject.getJSONObject("data");
                            } else {
                                Toast.makeText(QaDetailsActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @SuppressLint("ShowToast")
                    @Override
                    public void OnError(String error) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void appendQaComment(String path){
        Log.i("info", "问答回复 path = " + path);
        try {
            if (IsNet.isNets(this)) {
                NetComTools.getInstance(this).getNetJson(path, new JsonDataListener() {
                    @SuppressLint("ShowToast")
                    @Override
                    public void OnReceive(JSONObject jsonObject) {
                        try {
                            // Success needs code 0 and a boolean true in data; otherwise the
                            // server's msg is toasted. A data value that is not a boolean throws
                            // JSONException, which is only printed.
                            if (jsonObject.getInt("code") == 0 && jsonObject.getBoolean("data")) {
                                mEdit.setText("");
                                loadChildFragment();
                            } else {
                                Toast.makeText(QaDetailsActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @SuppressLint("ShowToast")
                    @Override
                    public void OnError(String error) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void loadChildFragment(){
        // The first call adds the fragment to R.id.contents. Later calls replace detailsContent
        // with getInstance(4).updata(), hide it and show it again in the same transaction, then
        // call onAttach.
        FragmentTransaction transaction = manager.beginTransaction();
        if(detailsContent != null){
            detailsContent = QaDetailsContent.getInstance(4).updata();
            transaction.hide(detailsContent);
        }
        if(detailsContent == null){
            detailsContent = QaDetailsContent.getInstance(4);
            transaction.add(R.id.contents,detailsContent);
        }else{
            transaction.show(detailsContent);
            detailsContent.onAttach(this);
        }
        transaction.commit();
    }

    /**
     * isGuanZhu sends the server's following value here as msg.what; handleMessage only calls
     * super.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };
    /**
     * 判断关注
     */
    private void isGuanZhu() {
        try {
            if (IsNet.isNets(this)) {
                String url = "http://www.school.example/index.php?app=api&mod=Wenda&act=detail" + Utils.getTokenString(QaDetailsActivity.this)
                        + "&wid=" + qa.getId() + "&uid=" + qa.getUid();
                Log.i("info", url);
                NetComTools.getInstance(this).getNetJson(url, new JsonDataListener() {

                    @Override
                    public void OnReceive(JSONObject jsonObject) {
                        Log.i("info", jsonObject.toString());
                        try {
                            // On code 0, reads data.follow_state.following as an int and posts it
                            // to handler as the message's what.
                            if (jsonObject.getInt("code") == 0 && jsonObject.getString("data") != null) {
                                JSONObject object = jsonObject.getJSONObject("data");
                                Message msg = new Message();
                                JSONObject object2 = object.getJSONObject("follow_state");
                                msg.what = object2.getInt("following");
                                handler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void OnError(String error) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 表情点击
     */
    private FaceLayout_old.FaceAdapter mFaceAdapter = new FaceLayout_old.FaceAdapter() {

        @Override
        public void doAction(int index, String faceName) {
            // Example: text "abc" with the cursor at 2 and faceName "x" becomes "ab[x]c", and the
            // cursor moves to 2 + 3 = 5.
            final EditText edit = mEdit;
            int start = edit.getSelectionStart();
            int end = edit.getSelectionEnd();
            String string = "[" + faceName + "]";
            String str1 = QaDetailsActivity.this.mEdit.getText().toString();
            SpannableStringBuilder style = new SpannableStringBuilder();
            // Copying 0..start and end..length replaces any selected range with the face token
            // rather than keeping it.
            style.append(str1, 0, start);
            style.append(string);
            style.append(str1, end, str1.length());
            // Highlighting runs on the builder before it is set, so the field receives the styled
            // spans.
            SociaxUIUtils.highlightContent(QaDetailsActivity.this, style);
            edit.setText(style, TextView.BufferType.SPANNABLE);
            edit.setSelection(start + string.length());
            Log.v("Tag", edit.getText().toString());
        }

    };
    /**
     * 跳转到下一界面
     * @param object
     */
    public void startOtherActivity(JSONObject object) {
        Log.i("info", "跳转__________object = " + object.toString());
        Intent intent = new Intent(QaDetailsActivity.this, QaSecondDetailsActivity.class);
        Bundle bundle = new Bundle();
        try {
            // Every value is stored as a String. A JSONException stops the filling, leaving later
            // keys absent, but the activity is still started.
            bundle.putString("id", object.getInt("id")+"");
            bundle.putString("wid", qa.getId()+"");
            bundle.putString("uid", object.getString("uid"));
            bundle.putString("contents", object.getString("description"));
            bundle.putString("name", object.getJSONObject("userinfo").getString("uname"));
            // ctime is passed through parseTime, so the extra holds a yyyy-MM-dd date.
            bundle.putString("time", parseTime(object.getString("ctime")));
            bundle.putString("photo", object.getString("userface"));
            bundle.putString("comment_count", object.getInt("comment_count") + "");
            bundle.putString("zan_count", object.getInt("help_count") + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtras(bundle);
        // CLEAR_TOP brings an existing QaSecondDetailsActivity in the task to the front and closes
        // the activities above it rather than stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    private String parseTime(String date){
        // Expects seconds since the epoch as a numeric string, multiplied by 1000 to get
        // milliseconds. Example: "86400" gives 86400000 ms, which formats as "1970-01-02" in a UTC
        // time zone; the device's default zone is used.
        long _time = Long.parseLong(date);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date dateInit = new Date(_time * 1000);
        String str = sdf.format(dateInit);
        return str;
    }
}
