/*
 * Lets the user enter or edit a bank card and submit it to the server. The bank name and the
 * province, city and district come back from two picker activities through onActivityResult, while
 * four text fields are typed in. Every change to any of them calls check, which enables the
 * confirm button only when isOk finds all six values present and an acceptable card number length.
 * When started with a BankCard extra, the form is prefilled from it. Confirming sends the form as
 * a GET URL via NetDataHelper, and BandBankCardHandler closes the screen or shows an error
 * according to the reply code.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.Bank;
import com.alnorex.project.alsrobot.bean.BankCard;
import com.alnorex.project.alsrobot.bean.Province_Entity;
import com.alnorex.project.alsrobot.moudle.owner.binding_manage.AreaSelectActivity;
import com.alnorex.project.alsrobot.moudle.owner.binding_manage.BankSelectActivity;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.ToastUtils;
import com.alnorex.project.alsrobot.utils.UpDataCityService;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.widget.YesDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 绑定银行卡*
 */
public class OwnerAddBankCard extends MyActivity implements View.OnClickListener {
    /**
     * 所有省
     */
    private List<Province_Entity> list;

    /**
     * 所有市
     */
    private ArrayList<Province_Entity> citys;

    /**
     * 所有银行
     */
    private List<Bank> banks;
    BandBankCardHandler bandBankCardHandler;
    private static final int OK = 1, ERROR = -1;

    /**
     * 市的对话框名称数组
     */
    private String[] citycs;

    /**
     * 银行的对话框名称数组
     */
    private String[] bankcs;


    private final static String TAG = OwnerAddBankCard.class.getSimpleName();
    private EditText account_address;
    private EditText account_number;
    private EditText account_name;
    private EditText account_phone;
    private LinearLayout open_account_l;
    private TextView confirm_btn;
    private boolean isCity;
    private boolean isBank;
    /**
     * 银行开户地
     */
    private TextView account_pca;
    private Thread re;
    /**
     * 开户行
     */
    private TextView open_account;
    private BankCard bankCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.owner_bank_add);
        initCenterTitleToolbar(this, true, "绑定银行卡");
        // The handler must exist before any submit, since bank_Card_Commit passes it to
        // NetDataHelper as the reply receiver.
        bandBankCardHandler = new BandBankCardHandler();
        startService(new Intent(this, UpDataCityService.class));
        initView();
        Intent intent = getIntent();
        try {
            // The "id" extra is the BankCard that OwneBankCard sends when a listed card is tapped;
            // a missing extra gives null and a wrong type is caught, so both fall back to an empty
            // form.
            bankCard = (BankCard) intent.getSerializableExtra("id");
        } catch (Exception e) {
            bankCard = null;
        }
        if (bankCard != null) {
            // The stored ids, bank name and address are copied into the fields that the submit
            // reads, so resubmitting without reopening the pickers keeps them.
            province_id = bankCard.getProvince();
            city_id = bankCard.getCity();
            area_id = bankCard.getArea();
            account_address.setText(bankCard.getBankofdeposit());
            account_number.setText(bankCard.getAccount());
            account_name.setText(bankCard.getAccountmaster());
            account_phone.setText(bankCard.getTel_num());
            open_account.setText(bankCard.getAccounttype());
            bankname = bankCard.getAccounttype();
            bankAddress = bankCard.getLocation();
            account_pca.setText(bankAddress);
            // Called here because the picker-backed values are plain fields that no TextWatcher
            // observes; the text fields already triggered check when setText ran.
            check();
        }
    }

    private void initView() {
        account_address = (EditText) findViewById(R.id.account_address);
        account_number = (EditText) findViewById(R.id.account_number);
        account_name = (EditText) findViewById(R.id.account_name);
        account_phone = (EditText) findViewById(R.id.account_phone);
        open_account_l = (LinearLayout) findViewById(R.id.bank_layout);
        open_account = (TextView) findViewById(R.id.open_account);
        confirm_btn = (TextView) findViewById(R.id.confirm_btn);
        account_pca = (TextView) findViewById(R.id.account_pca);
        confirm_btn.setOnClickListener(this);
        account_pca.setOnClickListener(this);
        open_account.setOnClickListener(this);
        open_account_l.setOnClickListener(this);
        account_address.addTextChangedListener(textWatcher);
        account_number.addTextChangedListener(textWatcher);
        account_name.addTextChangedListener(textWatcher);
        account_phone.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                bank_Card_Commit();
                break;
            case R.id.open_account:
                // Request code 100 marks a bank pick and 0 an area pick; onActivityResult tells
                // the two apart by these codes.
                Intent open = new Intent(this, BankSelectActivity.class);
                startActivityForResult(open, 100);
                break;
            case R.id.account_pca:
                Intent address = new Intent(this, AreaSelectActivity.class);
                startActivityForResult(address, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes nothing and does not run check.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                // The area picker returns a HashMap under "addressInfo"; the ids are parsed from
                // their string forms and the three names are joined without separators, so names
                // "A", "B" and "C" give the address "ABC".
                HashMap<String, Object> map = (HashMap<String, Object>) data.getSerializableExtra("addressInfo");
                province_id = Integer.parseInt(map.get("provId").toString());
                city_id = Integer.parseInt(map.get("cityId").toString());
                area_id = Integer.parseInt(map.get("districtId").toString());
                bankAddress = (map.get("provName").toString() + map.get("cityName").toString() + map.get("districtName").toString()).trim();
                account_pca.setText(bankAddress);
            } else if (requestCode == 100) {
                bankname = data.getStringExtra("bankName");
                open_account.setText(bankname);
            }
            check();
        }
    }

    /**
     * Both start empty, which keeps isOk false until each picker has returned a value or a
     * BankCard has prefilled them.
     */
    String bankname = "";
    String bankAddress = "";

    private void showDialog(String toast) {
        YesDialog.Builder builder = new YesDialog.Builder(mContext);
        builder.setMessage(toast);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Only the length is checked: the array exists just to take cardNo.length(), and 16 to 22
     * characters pass while 15 or 23 fail; the digits themselves are not inspected.
     */
    public boolean matchLuhn(String cardNo) {
        int[] cardNoArr = new int[cardNo.length()];
        return !(cardNoArr.length <= 15 || cardNoArr.length >= 23);
    }


    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every keystroke in any of the four fields re-evaluates the confirm button.
            check();
        }
    };

    private void check() {
        boolean ok = isOk();
        // The disabled state blocks clicks, and the background color shows the same state.
        confirm_btn.setEnabled(ok);
        if (ok) {
            confirm_btn.setBackgroundResource(R.color.lan);
        } else {
            confirm_btn.setBackgroundResource(R.color.unpay);
        }
    }

    private boolean isOk() {
        // Any empty value fails the check; for example, a 19-digit card number with every other
        // field filled enables the button, while a 12-digit one keeps it disabled.
        return !("".equals(bankname) || "".equals(bankAddress)
                || "".equals(account_address.getText().toString().trim())
                || !matchLuhn(account_number.getText().toString().trim())
                || "".equals(account_name.getText().toString().trim())
                || "".equals(account_phone.getText().toString().trim()));
    }

    // 银行卡提交
    private synchronized void bank_Card_Commit() {
        try {
            // Each text value is trimmed and URL-encoded as UTF-8; the three ids are appended as
            // raw ints and are 0 when neither a BankCard nor the area picker set them.
            String url = "https://www.edu-portal.example/index.php?app=api&mod=User&act=saveBankCard" + Utils.getTokenString(mContext);
            url += "&account=" + java.net.URLEncoder.encode(account_number.getText().toString().trim(), "utf-8");
            url += "&accountmaster=" + java.net.URLEncoder.encode(account_name.getText().toString().trim(), "utf-8");
            url += "&accounttype=" + java.net.URLEncoder.encode(bankname, "utf-8");
            url += "&bankofdeposit=" + java.net.URLEncoder.encode(account_address.getText().toString().trim(), "utf-8");
            url += "&location=" + java.net.URLEncoder.encode(bankAddress, "utf-8");
            url += "&province=" + province_id;
            url += "&city=" + city_id;
            url += "&area=" + area_id;
            url += "&tel_num=" + java.net.URLEncoder.encode(account_phone.getText().toString().trim(), "utf-8");
            System.out.println("绑定银行卡");
            NetDataHelper.getJSON_1(mContext, bandBankCardHandler, url,false);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    int province_id;
    int city_id;
    int area_id;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case OK:
                    Toast.makeText(OwnerAddBankCard.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    setResult(100);
                    finish();
                    break;
                case ERROR:
                    Toast.makeText(OwnerAddBankCard.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    public class BandBankCardHandler extends Handler {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Codes 274 and 276 both close the screen without setResult, and because
                // OwneBankCard reloads on any return, its list refreshes either way; 275 shows
                // msg.obj, or a generic network-failure text when it is null, and keeps the form
                // open.
                case 274:
                    System.out.println("返回结果 SUCCESS" + msg.obj.toString());
                    finish();
                    break;
                case 276:
                    finish();
                    System.out.println("返回结果 EMPTY");
                    break;
                case 275:
                    System.out.println("返回结果 ERROR");
                    ToastUtils.show(mContext, msg.obj == null ? "访问网络失败，请稍后重试！" : msg.obj.toString());
                    break;
            }
        }
    }
}
