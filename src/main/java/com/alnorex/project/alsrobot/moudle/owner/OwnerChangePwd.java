/*
 * Lets the signed-in user change their password through three fields and toggle whether those
 * fields show plain text. onClick validates the input, builds a request URL with each password
 * URL-encoded, and passes it to modifyPassword. modifyPassword sends the request and reports the
 * outcome by toast. The show/hide state is tracked in isHidden, which flips on each tap of
 * show_pwd.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.http.JsonDataListener;
import com.alnorex.project.alsrobot.http.NetComTools;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.IsNet;
import com.alnorex.project.alsrobot.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnerChangePwd extends MyActivity implements View.OnClickListener {
    private EditText et_old_pwd, et_new_pwd, et_confirm_pwd;
    private RadioButton show_pwd;
    private Button confirm_btn;
    /**
     * Starts true, so the first tap of show_pwd reveals the text.
     */
    private boolean isHidden = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.owner_change_pwd);
        // 添加标题
        initCenterTitleToolbar(this,true,"修改密码");
        et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        et_confirm_pwd = (EditText) findViewById(R.id.et_confirm_pwd);
        show_pwd = (RadioButton) findViewById(R.id.show_pwd);
        confirm_btn = (Button) findViewById(R.id.confirm_btn);
        confirm_btn.setOnClickListener(this);
        show_pwd.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                String oldPwd = et_old_pwd.getText().toString().trim();
                String newPwd = et_new_pwd.getText().toString().trim();
                String confirmPwd = et_confirm_pwd.getText().toString().trim();

                // Checks run in the order old, new, confirm, each after trimming, so input made
                // only of spaces counts as empty and only the first missing field is reported.
                if (TextUtils.isEmpty(oldPwd)) {
                    Toast.makeText(this, "当前密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(newPwd)) {
                    Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(confirmPwd)) {
                    Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The comparison uses trimmed values, so "abc " and "abc" count as equal and both
                // are sent trimmed.
                if (newPwd.equals(confirmPwd)) {
                    String url = "https://www.eduapi.example/index.php?app=api&mod=User&act=doModifyPassword"
                            + Utils.getTokenString(this);
                    // The fields are read and trimmed again here, giving the same values as the
                    // locals above. Encoding keeps characters such as & or + in a password from
                    // being read as URL syntax.
                    url = url + "&oldpassword=" + encode(et_old_pwd.getText().toString().trim());
                    url = url + "&password=" + encode(et_new_pwd.getText().toString().trim());
                    url = url + "&repassword=" + encode(et_confirm_pwd.getText().toString().trim());
                    modifyPassword(url);
                } else {
                    Toast.makeText(this, "新密码和确认密码不相同", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.show_pwd:
                if (isHidden) {
                    //设置EditText文本为可见的
                    et_old_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_new_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_confirm_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // A RadioButton does not uncheck itself when tapped again, so its checked
                    // state is set explicitly to mirror the visibility.
                    show_pwd.setChecked(true);
                } else {
                    //设置EditText文本为隐藏的
                    et_old_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_new_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_confirm_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    show_pwd.setChecked(false);
                }
                et_old_pwd.postInvalidate();
                et_new_pwd.postInvalidate();
                et_confirm_pwd.postInvalidate();
                // Flipped after the change, so the next tap takes the other branch.
                isHidden = !isHidden;
                break;
        }
    }

    // 密码作为URL参数时需要编码
    private static String encode(String value) {
        try {
            // UTF-8 is a charset every Java platform must support, so the fallback to the raw
            // value is not reached in practice.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private void modifyPassword(String path) {
        try {
            if (IsNet.isNets(this)) {
                NetComTools.getInstance(this).getNetJson(path, new JsonDataListener() {

                    @Override
                    public void OnReceive(JSONObject jsonObject) {
                        try {
                            // Success needs code 0 and a true boolean in data; getBoolean throws
                            // when data is missing or not boolean-like, which ends in the failure
                            // toast below.
                            if (jsonObject.getInt("code") == 0
                                    && jsonObject.getBoolean("data") == true) {
                                Toast.makeText(OwnerChangePwd.this, "修改密码成功",
                                        Toast.LENGTH_SHORT).show();
                                // The fields are cleared only on success, so after a failure the
                                // user can correct the input and resubmit.
                                et_old_pwd.setText("");
                                et_new_pwd.setText("");
                                et_confirm_pwd.setText("");
                            } else {
                                // getString throws when msg is absent, which also leads to the
                                // generic failure toast.
                                String message = jsonObject.getString("msg");
                                Toast.makeText(OwnerChangePwd.this, message,
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(OwnerChangePwd.this, "修改密码失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void OnError(String error) {
                        Toast.makeText(OwnerChangePwd.this, "修改密码失败",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // When offline, nothing is sent and the user sees the same text as for a server
                // error.
                Toast.makeText(this, "修改密码失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Exceptions here are only logged; no toast is shown.
            e.printStackTrace();
        }
    }
}
