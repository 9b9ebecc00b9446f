/*
 * Shows one note's header (author, avatar, time, like count, comment count, text) from the
 * starting intent's extras, then loads the note's comment list from the server into a ListView.
 * Each network call goes through NetComTools with a JsonDataListener. The list loader sends its
 * results as Message objects to a Handler, which updates the views. The first successful load
 * builds the adapter, and later loads swap in new data and raise the comment counter. Posting a
 * comment and tapping the like count are separate requests. A successful post triggers a reload
 * through the static path field set in onCreate.
 */
package com.alnorex.project.alsrobot.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.http.JsonDataListener;
import com.alnorex.project.alsrobot.http.NetComTools;
import com.alnorex.project.alsrobot.moudle.qa.NoteCommentListAdapter;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;
import com.alnorex.project.alsrobot.utils.IsNet;
import com.alnorex.project.alsrobot.utils.SociaxUIUtils;
import com.alnorex.project.alsrobot.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the toolbar helper inherited from MyActivity, and handles clicks on the input box, the send
 * button and the like count itself.
 */
public class NoteCommentActivity extends MyActivity implements View.OnClickListener {


    private TextView te_wu;
    private String title_str = "笔记评论";
    private Thread re;

    private EditText mEdit;
    private Button send_btn;

    private ListView listview;
    private NoteCommentListAdapter adapter;
    /**
     * Tells the handler whether to build the adapter (true) or refresh the existing one (false).
     * It is set to true in onCreate and becomes false after the first list arrives.
     */
    private boolean isFirstLoad;
    /**
     * Comment-list URL, built once in onCreate. It is static so that the anonymous post callback
     * can reload the same list.
     */
    private static String path;
    private int id;
    private TextView contents;
    private TextView name;
    private TextView time;
    private ImageView photo;
    private TextView comment_count;
    /**
     * Like count shown on screen. It is raised by one locally after the server accepts a like; it
     * is never reread from the server.
     */
    private int zan;
    private TextView zan_count;
    /**
     * Comment total shown in the header. It starts from the intent extra and is incremented on
     * every refreshed load after the first.
     */
    private int commentCount;
    private String userName;
    private String noteTitle;
    private String noteDescription;
    private String strtime;
    private String noteCommentCount;
    private String userFace;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_comment);
        initCenterTitleToolbar(this, true, title_str);
        isFirstLoad = true;

        // Falls back to 0 when the extra is absent. This id is sent as pid, rid and kzid in every
        // request.
        id = getIntent().getIntExtra("id", 0);
        userName = getIntent().getStringExtra("userName");
        noteTitle = getIntent().getStringExtra("noteTitle");
        noteDescription = getIntent().getStringExtra("noteDescription");
        strtime = getIntent().getStringExtra("strtime");
        // The caller must pass zan and noteCommentCount as numeric strings; Integer.parseInt
        // throws on null or non-numeric text, and onCreate then fails.
        zan = Integer.parseInt(getIntent().getStringExtra("zan"));
        noteCommentCount = getIntent().getStringExtra("noteCommentCount");
        commentCount = Integer.parseInt(noteCommentCount);
        userFace = getIntent().getStringExtra("userFace");
        String pathContent = "http://www.robotcourse.example/index.php?app=api&mod=Wenda&act=detail" + Utils.getTokenString(this) + "&wid=" +
                id;
        te_wu = (TextView) findViewById(R.id.te_wu);

        // Must run after the extras are read, because it copies userName, zan, strtime and the
        // other fields into the views.
        initView();
        path = "http://www.robotcourse.example/index.php?app=api&mod=Video&act=noteDetail" + Utils.getTokenString(this) + "&pid=" + id + "&ntype=1";

        // Asynchronous; the list appears only when the handler receives message 1.
        getNetData(path);
    }


    private void initView() {
        mEdit = (EditText) findViewById(R.id.edittext);
        send_btn = (Button) findViewById(R.id.send_btn);
        mEdit.clearFocus();
        contents = (TextView) findViewById(R.id.contents);
        name = (TextView) findViewById(R.id.name);
        time = (TextView) findViewById(R.id.comment_time);
        photo = (ImageView) findViewById(R.id.user_photo);
        comment_count = (TextView) findViewById(R.id.comment_count);
        zan_count = (TextView) findViewById(R.id.zan_count);
        listview = (ListView) findViewById(R.id.listview);

        mEdit.setOnClickListener(this);
        send_btn.setOnClickListener(this);
        zan_count.setOnClickListener(this);

        name.setText(userName);
        // Concatenating with an empty string turns the int into text, so setText is not given an
        // int.
        zan_count.setText(zan + "");
        time.setText(strtime);
        // Shows the raw extra string here. Later updates show the incremented int instead.
        comment_count.setText(noteCommentCount + "人评论");
        contents.setText(noteDescription);
        ImageLoaderUtils.displayImage(photo, userFace);

    }

    @Override
    public void onClick(View v) {
        String url;
        switch (v.getId()) {
            case R.id.zan_count:
                // Like request: type=3 with rid set to the note id.
                url = "http://www.robotcourse.example/index.php?app=api&mod=Video&act=tongwen" + Utils.getTokenString(this);
                url = url + "&type=3";
                url = url + "&rid=" + id;

                appendNoteHelpCount(url);
                break;
            case R.id.edittext:

                SociaxUIUtils.showSoftKeyborad(NoteCommentActivity.this, mEdit);

                break;
            case R.id.send_btn:
                String notes = mEdit.getText().toString();
                // Only the exact empty string is rejected. Text made only of spaces passes this
                // check and is sent trimmed.
                if (notes.isEmpty()) {
                    Toast.makeText(this, "请输入笔记内容", Toast.LENGTH_SHORT).show();

                    SociaxUIUtils.hideSoftKeyboard(NoteCommentActivity.this, mEdit);
                    break;
                }

                try {
                    // Trims the text and percent-encodes it as UTF-8 so it can sit in the query
                    // string; for example "a b" becomes "a+b".
                    String strSend = URLEncoder.encode(new String(mEdit.getText().toString().trim().getBytes(), "UTF-8"), "UTF-8");

                    URLEncoder.encode(notes);

                    url = "https://www.robotcourse.example/index.php?app=api&mod=Video&act=addNote" + Utils.getTokenString(this);
                    url = url + "&is_open=1&kztype=1&pid=" + id + "&content=" + strSend + "&kzid=" + id;
                    String newUrl = url;
                    appendComment(newUrl);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void appendComment(String path) {
        try {
            if (IsNet.isNets(this)) {

                NetComTools.getInstance(this).getNetJson(path, new JsonDataListener() {

                    @Override
                    public void OnReceive(JSONObject result) {

                        try {
                            // A post counts as successful only when code is 0 and data is a
                            // nonzero int. Any other result shows the server's msg text.
                            if (result.getInt("code") == 0 && result.getInt("data") != 0) {
                                Toast.makeText(NoteCommentActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                                // Clears the input before the reload, so a repeated tap on send
                                // finds an empty box and stops at the empty check.
                                mEdit.setText("");
                                // reload the comment list, not the posting URL
                                NoteCommentActivity.this.getNetData(NoteCommentActivity.path);
                            } else {
                                Toast.makeText(NoteCommentActivity.this, result.getString("msg"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void OnError(String errMsg) {
                    }

                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void appendNoteHelpCount(String url) {
        try {
            if (IsNet.isNets(this)) {
                NetComTools.getInstance(this).getNetJson(url, new JsonDataListener() {

                    @Override
                    public void OnReceive(JSONObject result) {

                        try {
                            // The on-screen count goes up by exactly one per accepted like, for
                            // example from 7 to 8.
                            if (result.getInt("code") == 0) {
                                zan = zan + 1;
                                zan_count.setText(zan + "");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void OnError(String errMsg) {
                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the thread held in re only when one was stored.
        if (null != re)
            try {
                re.stop();
            } catch (Exception e) {

            }

    }

    private void getNetData(final String path) {
        try {
            if (IsNet.isNets(this)) {
                NetComTools.getInstance(this).getNetJson(path, new JsonDataListener() {

                    @Override
                    public void OnReceive(JSONObject result) {
                        try {

                            // Needs code 0 and a non-null data value. If data is not an array,
                            // getJSONArray throws, and the catch sends message 0.
                            if (result.getInt("code") == 0 && result.get("data") != JSONObject.NULL) {
                                JSONArray jsonObject = result.getJSONArray("data");

                                // Passes the array to the handler as message 1. The handler
                                // touches views, so the update runs on the handler's thread.
                                Message m = handler.obtainMessage(1);
                                m.obj = jsonObject;
                                handler.sendMessage(m);

                            } else {
                                // Carries the server msg in obj, but the handler's case 0 only
                                // shows the placeholder text view and does not read obj.
                                Message msg = handler.obtainMessage(0);
                                msg.obj = result.getString("msg");
                                handler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(0);
                        }
                    }

                    @Override
                    public void OnError(String errMsg) {
                        handler.sendEmptyMessage(0);
                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // A handler to receive a message from other thread
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Hides the placeholder first so that only a what of 0 leaves it visible.
            te_wu.setVisibility(View.GONE);
            switch (msg.what) {
                case 0:

                    te_wu.setVisibility(View.VISIBLE);
                    break;
                case 1:

                    if (isFirstLoad) {
                        // Adapter type 4 is set before the adapter is attached to the list.
                        adapter = new NoteCommentListAdapter(NoteCommentActivity.this, (JSONArray) msg.obj);
                        adapter.setType(4);
                        listview.setAdapter(adapter);
                        setListViewHeightBasedOnChildren(listview);
                        isFirstLoad = false;
                    } else {

                        // Reuses the existing adapter and gives it the new array, so the list
                        // keeps its adapter instance.
                        adapter.setData((JSONArray) msg.obj);
                        adapter.notifyDataSetChanged();
                        setListViewHeightBasedOnChildren(listview);
                        // Runs on every reload after the first, for example once after each
                        // successful post, taking the header from 5 to 6.
                        commentCount++;
                        comment_count.setText(commentCount + "人评论");
                    }


                    break;
            }
        }
    };


    /**
     * Replaces the input box text with the given string.
     */
    public void setEdit(String one) {
        mEdit.setText(one);
    }

    /**
     * Sizes the ListView to the total height of all its rows, so every row is laid out at once.
     * Call it only after an adapter is set.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Passing null as convertView makes the adapter create a new row view for each index,
            // which is then measured and discarded.
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED for width and height, so each row reports its
            // natural size.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows; for example, three 100px rows with 2px
        // dividers give 300 + 2×2 = 304.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        ((ViewGroup.MarginLayoutParams) params).setMargins(0, 0, 0, 0);
        // Reassigning the params makes the ListView take the new height in the next layout pass.
        listView.setLayoutParams(params);
    }
}
