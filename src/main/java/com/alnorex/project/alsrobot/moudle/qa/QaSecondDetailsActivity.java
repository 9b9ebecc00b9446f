/*
 * Shows one answer with its comment list and lets the user post a new comment on it. onCreate
 * fills the header views straight from the Intent extras and keeps the "id" extra, which both
 * loadComments and onClick send to the server. loadComments hands the reply JSON to the adapter
 * and shows the empty view te_wu when the adapter's show returns 0. Posting needs a stored
 * "oauth_token", and after a reply with code 0 the box is cleared and the whole list is fetched
 * again.
 */
package com.alnorex.project.alsrobot.moudle.qa;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.LoginActivity;
import com.alnorex.project.alsrobot.common.MyConfig;
import com.alnorex.project.alsrobot.http.JsonDataListener;
import com.alnorex.project.alsrobot.http.NetComTools;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;
import com.alnorex.project.alsrobot.utils.PreferenceUtil;
import com.alnorex.project.alsrobot.utils.Utils;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 回答详情：回答内容、它的评论和发表评论
 */
public class QaSecondDetailsActivity extends MyActivity implements View.OnClickListener {
    private String id;
    private EditText mEdit;
    private ListView listview;
    private TextView te_wu;
    /**
     * Created with null data and filled only through show(result) in loadComments.
     */
    private NoteCommentListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_comment);
        initCenterTitleToolbar(this, true, "回答详情");
        Bundle extras = getIntent().getExtras();
        // Read once here and reused by every list and post request as the "&id=" value.
        id = extras.getString("id");
        ((TextView) findViewById(R.id.name)).setText(extras.getString("name"));
        ((TextView) findViewById(R.id.comment_time)).setText(extras.getString("time"));
        ((TextView) findViewById(R.id.contents)).setText(extras.getString("contents"));
        ((TextView) findViewById(R.id.comment_count)).setText(extras.getString("comment_count") + "人评论");
        ((TextView) findViewById(R.id.zan_count)).setText(extras.getString("zan_count"));
        ImageLoaderUtils.displayImage((ImageView) findViewById(R.id.user_photo), extras.getString("photo"));
        mEdit = (EditText) findViewById(R.id.edittext);
        listview = (ListView) findViewById(R.id.listview);
        te_wu = (TextView) findViewById(R.id.te_wu);
        // The adapter is set before any data arrives, so the list stays empty until the first
        // reply.
        adapter = new NoteCommentListAdapter(this, null);
        listview.setAdapter(adapter);
        findViewById(R.id.send_btn).setOnClickListener(this);
        loadComments();
    }

    private void loadComments() {
        // The URL is the list endpoint, then the token query text from Utils, then the id; for id
        // "42" it ends in "&id=42".
        String url = MyConfig.APPEND_SECOND_COMMENT + Utils.getTokenString(this) + "&id=" + id;
        NetComTools.getInstance(this).getNetJson(url, new JsonDataListener() {
            @Override
            public void OnReceive(JSONObject result) {
                // show fills the adapter from the raw reply, and a return of 0 is treated as no
                // comments, which shows te_wu.
                te_wu.setVisibility(adapter.show(result) == 0 ? View.VISIBLE : View.GONE);
            }

            // A failed request changes nothing, so the list and te_wu keep their last state.
            @Override
            public void OnError(String msg) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.send_btn) {
            return;
        }
        // A missing or empty token sends the user to LoginActivity with SkipToHome false; the
        // typed text stays in the box.
        if (TextUtils.isEmpty(PreferenceUtil.getInstance(this).getString("oauth_token", null))) {
            startActivity(new Intent(this, LoginActivity.class).putExtra("SkipToHome", false));
            return;
        }
        // Trimmed so that input of only spaces counts as empty.
        String content = mEdit.getText().toString().trim();
        if (content.equals("")) {
            Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // The content is URL-encoded so spaces, '&' and Chinese text survive inside the query
        // string.
        String url = MyConfig.ADD_SECOND_COMMENT + Utils.getTokenString(this) + "&id=" + id
                + "&content=" + URLEncoder.encode(content);
        NetComTools.getInstance(this).getNetJson(url, new JsonDataListener() {
            @Override
            public void OnReceive(JSONObject result) {
                // A reply without "code" falls back to -1, so it is handled as a failure and its
                // "msg" is shown.
                if (result.optInt("code", -1) == 0) {
                    mEdit.setText("");
                    // The list is fetched again rather than the new comment being added locally.
                    loadComments();
                } else {
                    Toast.makeText(QaSecondDetailsActivity.this, result.optString("msg"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void OnError(String msg) {
            }
        });
    }
}
