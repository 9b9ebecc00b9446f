/*
 * Wraps a Dialog with a title line and an input box. Callers set the recipient with setToUid and
 * setRecvName, then call show. The ok button sends the trimmed text as URL parameters to
 * MyConfig.OWNER_SEND_CHAT through NetComTools. The dialog stays open until the server answers
 * with code 0.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.common.MyConfig;
import com.alnorex.project.alsrobot.http.JsonDataListener;
import com.alnorex.project.alsrobot.http.NetComTools;
import com.alnorex.project.alsrobot.utils.ToastUtils;
import com.alnorex.project.alsrobot.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Writes a private letter (私信) to one user, sent with Message/doPost (to, content). The dialog
 * closes once the letter is sent.
 */
public class OwnerPrivateLetterDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private TextView title;
    private EditText content;
    /**
     * Stays 0 until setToUid is called, and is sent as it stands.
     */
    private int toUid;

    public OwnerPrivateLetterDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.dialog_style);
        dialog.setContentView(R.layout.owner_private_letter_dialog);
        title = (TextView) dialog.findViewById(R.id.title);
        content = (EditText) dialog.findViewById(R.id.content);
        dialog.findViewById(R.id.ok).setOnClickListener(this);
        dialog.findViewById(R.id.cancel).setOnClickListener(this);
    }

    public void setToUid(int toUid) {
        this.toUid = toUid;
    }

    public void setRecvName(String name) {
        title.setText("发私信给：" + name);
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                send();
                break;
            case R.id.cancel:
                dialog.dismiss();
                break;
        }
    }

    private void send() {
        String text = content.getText().toString().trim();
        // Input that is only whitespace is empty after trim and is refused with a toast before any
        // request is made.
        if (text.length() == 0) {
            ToastUtils.show(context, "请输入私信内容");
            return;
        }
        try {
            // Encoding stops characters such as & or = in the text from splitting the query
            // string; for example "a&b" is sent as "a%26b".
            text = URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The token string from Utils follows the configured URL directly, and then to and content
        // are appended as query parameters.
        String url = MyConfig.OWNER_SEND_CHAT + Utils.getTokenString(context) + "&to=" + toUid + "&content=" + text;
        NetComTools.getInstance(context).getNetJson(url, new JsonDataListener() {
            @Override
            public void OnReceive(JSONObject jsonObject) {
                // A missing code counts as -1, so only an explicit 0 closes the dialog. Any other
                // answer shows the server's msg, or a default failure text when msg is absent.
                if (jsonObject.optInt("code", -1) == 0) {
                    ToastUtils.show(context, "私信发送成功");
                    dialog.dismiss();
                } else {
                    ToastUtils.show(context, jsonObject.optString("msg", "私信发送失败"));
                }
            }

            @Override
            public void OnError(String msg) {
                ToastUtils.show(context, "私信发送失败");
            }
        });
    }
}
