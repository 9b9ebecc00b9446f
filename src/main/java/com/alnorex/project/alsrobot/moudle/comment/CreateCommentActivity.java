/*
 * Screen for writing a review. The user gives a star rating, picks skill, professional-knowledge
 * and attitude grades from three spinners, and types text whose remaining allowance counts down
 * from 150. onCreate reads the intent extras first, then binds the views and creates
 * CommentHandler, then wires the listeners, so the handler exists before any submit. On submit,
 * onClick validates the input and builds a GET query for either the teacher or the video review
 * endpoint, chosen by type. It sends the query through NetDataHelper, and CommentHandler shows the
 * outcome and closes the screen on success.
 */
package com.alnorex.project.alsrobot.moudle.comment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.my.MyFragmentActivity;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.ToastUtils;
import com.alnorex.project.alsrobot.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 写点评
 */
public class CreateCommentActivity extends MyFragmentActivity implements View.OnClickListener {
    private ImageView iv_close;
    private TextView iv_ok;
    private Spinner skill;
    private Spinner Professional;
    private Spinner attitude;
    private RatingBar ratiing;
    private TextView comment_contents;
    private TextView tv_num;
    /**
     * Review target kind from the intent: 3 selects the teacher endpoint, 4 selects the video
     * endpoint with kztype=3, and anything else selects the video endpoint with kztype=1.
     */
    private int type;
    /**
     * Spinner grades are stored as position + 1, so the default of 1 matches the first entry
     * before any selection callback arrives.
     */
    private int attitude_id = 1;
    private int Professional_id = 1;
    private int skill_id = 1;
    /**
     * Target id from the intent extra kzid, defaulting to 0 when absent.
     */
    private int kzid;
    /**
     * String form of kzid; for type 3 it is sent as teacher_id, so the caller passes the teacher's
     * id under the kzid key.
     */
    private String teacher_id;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.dialog_write_comment);
        initData();
        initView();
        initListener();
    }

    private void initData() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        kzid = intent.getIntExtra("kzid", 0);
        teacher_id = kzid+"";
    }

    private void initView() {
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_ok = (TextView) findViewById(R.id.iv_ok);
        Professional = (Spinner) findViewById(R.id.Professional);
        attitude = (Spinner) findViewById(R.id.attitude);
        ratiing = (RatingBar) findViewById(R.id.grade);
        skill = (Spinner) findViewById(R.id.skill);
        tv_num = (TextView) findViewById(R.id.tv_num);
        comment_contents = (EditText) findViewById(R.id.et_contents);
        // All three spinners share one adapter over the same options, so each grade is chosen from
        // an identical list.
        String[] mItems = getResources().getStringArray(R.array.pingjia_array);
        ArrayAdapter<String> skill_Adapter = new ArrayAdapter<String>(mContext, R.layout.dianping_text, mItems);
        skill.setAdapter(skill_Adapter);
        Professional.setAdapter(skill_Adapter);
        attitude.setAdapter(skill_Adapter);
        // Created here, before initListener runs, so the handler is ready when the submit button
        // is tapped.
        commentHandler = new CommentHandler();
    }

    private void initListener() {
        iv_close.setOnClickListener(this);
        iv_ok.setOnClickListener(this);
        skill.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Positions are zero-based while grades start at 1: picking the third item
                // (position 2) gives skill_id 3.
                skill_id = arg2 + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });
        Professional.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Professional_id = arg2 + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });
        attitude.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                attitude_id = arg2 + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });
        comment_contents.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 剩余可输入字数
                int length = s.length();
                // Shows how many of 150 characters remain; for example, 30 typed characters
                // display 120.
                tv_num.setText((150 - length) + "");

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        String comments;
        switch (v.getId()) {
        case R.id.iv_close:
            finish();
            break;
        case R.id.iv_ok:
            // The rating is truncated to an int, so 2.5 stars gives 2, and a half-star rating of
            // 0.5 gives 0, which is rejected below.
            final int score = (int) ratiing.getRating();
            if (score == 0) {
                ToastUtils.show(mContext, "请评分");
                return;
            }

            if (skill_id == 0) {
                ToastUtils.show(mContext, "请选择教学技能评价");
                return;
            }
            if (attitude_id == 0) {
                ToastUtils.show(mContext, "请选择教学态度评价");
                return;
            }
            if (Professional_id == 0) {
                ToastUtils.show(mContext, "请选择专业知识评价");
                return;
            }
            // Empty text is rejected, but text made only of whitespace passes this check.
            comments = comment_contents.getText().toString();
            if (comments.isEmpty()) {
                ToastUtils.show(mContext, "请输入点评内容");
                return;
            }
            try {
                // Encodes the text as UTF-8 form data so that spaces, ampersands and non-ASCII
                // characters cannot break the query string.
                comments = URLEncoder.encode(comments, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The token is joined directly after the action parameter, ahead of the target and
            // grade parameters.
            String token = Utils.getTokenString(mContext);
            String path;
            // Example: type 3 with kzid 12 gives the teacher endpoint with teacher_id=12&kztype=4,
            // while type 4 with kzid 12 gives the video endpoint with kzid=12&kztype=3.
            if (type == 3) {
                path ="http://www.school.example/index.php?app=api&mod=Teacher&act=addReview"+ token;
                path  += "&teacher_id=" + teacher_id;
                path  += "&kztype=4";
            }else{
                path = "http://www.school.example/index.php?app=api&mod=Video&act=addReview" + token;
                path  += "&kzid=" + kzid;
                if (type == 4) {
                    path  += "&kztype=3";
                }else{
                    path  += "&kztype=1";
                }
            }
            path  += "&content=" + comments;
            path  += "&skill=" + skill_id;
            path  += "&attitude=" + attitude_id;
            path  += "&professional=" + Professional_id;
            path  += "&score=" + score;
            // 日志中不输出登录凭证
            Log.i("点评 url", token == null ? path : path.replace(token, ""));
            // Type 4 is sent through getJSON_0 and every other type through getJSON_1; both report
            // back to commentHandler and pass false as the last argument.
            if (type == 4) {
                NetDataHelper.getJSON_0(mContext, commentHandler, path, false);
                Log.e("sssss", "1111");
            }else{
                Log.e("sssss", "2222");
                NetDataHelper.getJSON_1(mContext, commentHandler, path, false);
            }
            break;
        default:
            break;
        }
    }

    private CommentHandler commentHandler;
    /**
     * Created in onCreate, so it handles messages on the main thread. 0x112 and 0x114 both show a
     * success toast and finish the screen. 0x113 shows msg.obj, which must be a String, and leaves
     * the screen open for another try. Any other code is ignored.
     */
    public class CommentHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0x112:
                ToastUtils.show(mContext, "评论成功");
                finish();
                break;
            case 0x113:
                ToastUtils.show(mContext, (String)msg.obj);
                break;
            case 0x114:
                ToastUtils.show(mContext, "评论成功");
                finish();
                break;

            }
        }
    }

}
