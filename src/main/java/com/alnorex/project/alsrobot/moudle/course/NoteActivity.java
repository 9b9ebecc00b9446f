/*
 * Shows the notes list for a Special or a Courses item passed in the "data" extra, and lets a
 * logged-in user post a new note. onCreate picks kztype 2 or 1 from the extra's type and builds
 * the list query URL in the static path. Each onResume fetches that URL through NetComTools, and
 * the JSON callback posts SUCCESS, EMPTY or ERROR to NoteHandler, which fills the adapter and the
 * shared list array. Tapping a row copies that row's fields from list into a bundle for
 * NoteCommentActivity. The write popup is built lazily in writeNote, and its OK button sends an
 * addNote request through appendNote, which reloads path on success.
 */
package com.alnorex.project.alsrobot.moudle.course;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.LoginActivity;
import com.alnorex.project.alsrobot.activity.NoteCommentActivity;
import com.alnorex.project.alsrobot.adapter.NoteListAdapter;
import com.alnorex.project.alsrobot.bean.Courses;
import com.alnorex.project.alsrobot.bean.Special;
import com.alnorex.project.alsrobot.http.JsonDataListener;
import com.alnorex.project.alsrobot.http.NetComTools;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.IsNet;
import com.alnorex.project.alsrobot.utils.PreferenceUtil;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.widget.CustomPopupWindow;

import java.io.Serializable;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteActivity extends MyActivity implements View.OnClickListener {
   /**
    * Set to 0 for a Special and 1 otherwise; onClick turns it into kztype 2 or 1 in the addNote
    * URL, matching the kztype already used in path. Being static, it is shared by every instance.
    */
   private static int moudle_type;
    /**
     * List query URL built in onCreate and reused by onResume, by the reload after a successful
     * addNote, and by the adapter through setUrl.
     */
    private static String path;
    private TextView te_wu;
    private Context mContext;
    private NoteHandler handler;
    private ListView note_listview;
    private NoteListAdapter note_adapter;
    private CheckBox checkBox;
    public AlertDialog dlg = null;
    /**
     * Id of the Special or Courses item, sent as kzid in both the list query and the addNote
     * request.
     */
    private int id;
    private CustomPopupWindow popUp;
    private static Serializable extraData;
    /**
     * Last array delivered by a SUCCESS message; the row click reads rows from it by position, so
     * it stays null until the first successful load.
     */
    private JSONArray list;
    private LinearLayout ll_note;
    private EditText note_title, note_contents;
    /**
     * Polling thread started by getNetData while offline, kept so onDestroy can interrupt it.
     */
    private Thread retryThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        handler = new NoteHandler();
        // Any extra that is not a Special is cast to Courses below, so the extra must be one of
        // the two types.
        extraData = getIntent().getSerializableExtra("data");

        // The adapter starts with no data; NoteHandler supplies the array after the first
        // successful fetch.
        note_adapter = new NoteListAdapter(mContext, null);
        // Example: a Special with id 5 gives a path ending "&kztype=2&kzid=5&type=3"; a Courses
        // with id 5 gives the same ending with kztype=1.
        if (extraData instanceof Special) {
            moudle_type = 0;
            id = ((Special) extraData).getId();
            path = "https://www.learning-site.example/index.php?app=api&mod=Video&act=render" + Utils.getTokenString(mContext) + "&kztype=2&kzid=" + id + "&type=3";
        } else {
            moudle_type = 1;
            id = ((Courses) extraData).getId();
            path = "https://www.learning-site.example/index.php?app=api&mod=Video&act=render" + Utils.getTokenString(mContext) + "&kztype=1&kzid=" + id + "&type=3";
        }
        // The layout must be set before findViewById, which would otherwise find no views.
        setContentView(R.layout.details_biji_layout);
        te_wu = (TextView)findViewById(R.id.te_wu) ;
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list when the user comes back, for example from
        // NoteCommentActivity or LoginActivity.
        getNetData(path);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Interrupting ends the polling loop, and the check after that loop keeps the thread from
        // starting a request once the activity is destroyed.
        if (retryThread != null) {
            try {
                retryThread.interrupt();
            } catch (Exception e) {
            }
        }
    }

    private void initView() {
        note_listview = (ListView) findViewById(R.id.note_listview);
        note_listview.setAdapter(note_adapter);
        note_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                Intent intent = new Intent(mContext, NoteCommentActivity.class);

                try {
                    Bundle bundle = new Bundle();
                    JSONObject data = list.getJSONObject(position);
                    String username = "";
                    // The author may come under "username" or "uname"; the first key present wins,
                    // and an empty string is passed if neither exists.
                    if(data.has("username")){
                        username = data.getString("username");
                    }else if(data.has("uname")){
                        username = data.getString("uname");
                    }
                    bundle.putString("userName", username);
                    // Any missing key throws JSONException, which is only logged; putExtras is
                    // then skipped, so NoteCommentActivity starts with no extras.
                    bundle.putInt("id", data.getInt("id"));
                    bundle.putString("noteTitle", data.getString("note_title"));
                    bundle.putString("noteDescription", data.getString("note_description"));
                    bundle.putString("strtime", data.getString("strtime"));
                    bundle.putString("zan",data.getString("note_help_count"));
                    bundle.putString("noteCommentCount", data.getString("note_comment_count"));
                    bundle.putString("userFace", data.getString("userface"));
                    intent.putExtras(bundle);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        ll_note = (LinearLayout) findViewById(R.id.ll_note);
        ll_note.setOnClickListener(this);
    }

    private void getNetData(String url) {
        try {
            // When offline, a thread checks connectivity in a tight loop until the network returns
            // or the thread is interrupted, then retries the same url.
            if (!IsNet.isNets(this)) {
                // Wait for the network to come back, then retry
                retryThread = new Thread() {
                    @Override
                    public void run() {
                        while (!isInterrupted()) {
                            if (IsNet.isNets(NoteActivity.this)) {
                                break;
                            }
                        }
                        // Checked again because the loop also exits on interrupt; without this
                        // check an interrupted thread would still send a request.
                        if (!isInterrupted()) getNetData(url);
                    }
                };
                retryThread.start();
            } else {
                NetComTools.getInstance(mContext)
                        .getNetJson(url, new JsonDataListener() {
                            @Override
                            public void OnReceive(JSONObject jsonObject) {
                                try {
                                    int code = jsonObject.getInt("code");
                                    // Only code 0 with a non-null data goes to SUCCESS; a nonzero
                                    // code, a JSON null data or a parse failure all show the empty
                                    // placeholder through EMPTY.
                                    if (code == 0 && jsonObject.get("data") != JSONObject.NULL) {
                                        // Results go through the handler, created in onCreate, so
                                        // adapter and view updates run on that thread's looper.
                                        Message msg = handler.obtainMessage(NoteHandler.SUCCESS);
                                        msg.obj = jsonObject.get("data");
                                        Log.i("info_obj1", msg.obj.toString());
                                        handler.sendMessage(msg);

                                    } else {
                                        Message msg = handler.obtainMessage(NoteHandler.EMPTY);
                                        handler.sendMessage(msg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    handler.sendEmptyMessage(NoteHandler.EMPTY);
                                }
                            }

                            @Override
                            public void OnError(String error) {
                                // The error carries a fixed message that NoteHandler shows as a
                                // toast alongside the placeholder.
                                handler.obtainMessage(NoteHandler.ERROR, "访问网络失败").sendToTarget();
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while starting the request makes getNetData call itself again with the
            // same url.
            getNetData(url);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // iv_close and iv_ok are the popup's buttons, routed here because writeNote passes
            // this activity as their click listener.
            case R.id.iv_close:
                popUp.dismiss();
                break;
            case R.id.iv_ok:
                // The title is trimmed, so a title of only spaces is rejected; the content is
                // checked as typed.
                String title = note_title.getText().toString().trim();
                if (title.isEmpty()) {
                    Toast.makeText(mContext, "请输入笔记标题", Toast.LENGTH_SHORT).show();
                    break;
                }
                String notes = note_contents.getText().toString();
                if (notes.isEmpty()) {
                    Toast.makeText(mContext, "请输入笔记内容", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Both fields go into the query string, so they are URL-encoded; for example "a b"
                // becomes "a+b".
                title = URLEncoder.encode(title);
                notes = URLEncoder.encode(notes);
                String url = "https://www.learning-site.example/index.php?app=api&mod=Video&act=addNote" + Utils.getTokenString(mContext);
                url += "&title=" + title + "&content=" + notes;
                if (moudle_type == 0) {
                    url += "&kztype=2";

                } else {
                    url += "&kztype=1";
                }
                url += "&kzid=" + id;
                // is_open is 1 when the popup's checkbox is checked and 0 otherwise.
                if (checkBox.isChecked()) {
                    url += "&is_open=1";
                } else {
                    url += "&is_open=0";
                }
                appendNote(url);
                break;

            case R.id.ll_note:
                // Login is judged only by a non-empty stored oauth_token; without one the user
                // goes to LoginActivity with SkipToHome false instead of seeing the popup.
                String strCookie = PreferenceUtil.getInstance(this).getString("oauth_token", null);
                if (TextUtils.isEmpty(strCookie)) {
                    startActivity(new Intent(this, LoginActivity.class).putExtra("SkipToHome", false));
                } else {
                    writeNote();
                }

                break;
            default:
                break;
        }
    }

    public void writeNote() {
        // The popup and its views are created once and reused, so note_title, note_contents and
        // checkBox exist only after the first writeNote call, which the iv_ok branch of onClick
        // relies on.
        if (popUp == null) {
            popUp = new CustomPopupWindow(mContext, R.layout.dialog_write_note, new int[]{R.id.iv_close, R.id.iv_ok}, this);
            final TextView tv_num = (TextView) popUp.findViewById(R.id.tv_num);
            note_title = (EditText) popUp.findViewById(R.id.et_title);
            checkBox = (CheckBox) popUp.findViewById(R.id.isOpen);
            note_contents = (EditText) popUp.findViewById(R.id.et_contents);
            note_contents.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The counter shows 150 minus the current length; for example, 20 characters
                    // typed shows 130.
                    int length = s.length();
                    tv_num.setText((150 - length) + "");
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Resize mode lets the popup shrink so it stays visible above the soft keyboard.
            popUp.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        popUp.showAtLocation((View) findViewById(R.id.main), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard when it is hidden, so the user can type right away.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void appendNote(String url) {
        try {
            // When offline the note is not sent and nothing is shown; the popup keeps its text.
            if (IsNet.isNets(this)) {
                NetComTools.getInstance(mContext)
                        .getNetJson(url, new JsonDataListener() {
                            @Override
                            public void OnReceive(JSONObject jsonObject) {
                                try {
                                    int code = jsonObject.getInt("code");
                                    if (code == 0) {
                                        // Fields are cleared before dismissing so a reopened popup
                                        // starts empty, and path is fetched again so the new note
                                        // appears in the list.
                                        note_title.setText("");
                                        note_contents.setText("");
                                        popUp.dismiss();
                                        getNetData(path);
                                    } else {
                                        // On a nonzero code the server's message is shown as a
                                        // long toast and the popup stays open.
                                        String message = jsonObject.getString("message");
                                        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(mContext, "json exception", Toast.LENGTH_LONG).show();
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
     * Each message first hides te_wu, and only ERROR and EMPTY show it again, so the placeholder
     * is visible exactly when no list arrived.
     */
    public class NoteHandler extends Handler {
        public static final int SUCCESS = 16;
        public static final int ERROR = 17;
        public static final int EMPTY = 272;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            te_wu.setVisibility(View.GONE);
            switch (msg.what) {
                case SUCCESS:
                    Log.i("info_obj2", msg.obj.toString());
                    // The same array goes to the adapter and to list, so click positions index the
                    // rows the adapter shows.
                    note_adapter.setJsonArray((JSONArray) msg.obj);
                    list = (JSONArray) msg.obj;
                    note_adapter.setUrl(path);
                    note_adapter.notifyDataSetChanged();
                    break;
                case ERROR:
                    te_wu.setVisibility(View.VISIBLE);
                    Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case EMPTY:
                    te_wu.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }
    }
}
