/*
 * One screen serves three account views, chosen by the intent's "type" extra: 1 is points, 2 is
 * income and 3 is the recharge balance. Only the matching section is made visible. Each time the
 * screen resumes, it requests that account's data; numberHandler then fills the header, shows the
 * payment routes the server lists and preselects the route listed first. Every way of entering an
 * amount ends in showMoney, which stores the shared number field and turns the pay button on or
 * off. The pay button then dispatches by type to an exchange, a withdrawal or a paid recharge.
 * Exchanges and withdrawals reply to deHandler, while recharges go through Pay and buyHandler and
 * then to either the Alipay helper or a WeChat PayReq.
 */
package com.alnorex.project.alsrobot.moudle.owner.money;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.LoginActivity;
import com.alnorex.project.alsrobot.alipay.Alipay;
import com.alnorex.project.alsrobot.bean.BankBean;
import com.alnorex.project.alsrobot.moudle.more.examination.activity.MBaseFragmentActivity;
import com.alnorex.project.alsrobot.moudle.owner.OwnerAddBankCard;
import com.alnorex.project.alsrobot.moudle.owner.OwnerCardRechargeActivity;
import com.alnorex.project.alsrobot.moudle.owner.binding_manage.AliAcountManageActivity;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.PreferenceUtil;
import com.alnorex.project.alsrobot.utils.ToastUtils;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.widget.SelectBankDialog;
import com.alnorex.project.alsrobot.widget.YesDialog;
import com.alnorex.project.alsrobot.widget.YesOrNoDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类的用途:个人中心积分、收入、余额界面
 */

public class OwnerMMMActivity extends MBaseFragmentActivity implements View.OnClickListener {

    private LinearLayout head;
    private TextView head_money;
    private TextView head_info;
    private TextView pay;
    /**
     * Amount in yuan that the pay button acts on. Only showMoney writes it, and the confirmation
     * dialogs, request builders, route checks and the agree listener read it. A value of 0 keeps
     * pay disabled.
     */
    private double number = 0;
    private View integral;
    private View commission;
    private View banlance;
    /**
     * Spendable balance taken from the server's lcnpay entry ("balance" for points,
     * "learn_balance" for income). On the points screen, an amount above it disables pay while the
     * balance route is checked.
     */
    private double learn_balance;

    private RadioButton integral_banlance;
    private TextView integral_add_money;
    private TextView integral_info;
    private EditText integral_add_num;
    private RadioButton integral_commission;

    private EditText commission_money;
    private TextView commission_info;
    private RadioButton commission_banlance;
    private TextView commission_bank_text;
    private RadioButton commission_bank;
    private RadioButton commission_alpay;
    private TextView commission_get_money;
    private TextView commission_add_money;

    private GridView price_grid;

    private TextView y20_money;
    private TextView y20_info;
    private TextView y50_money;
    private TextView y50_info;
    private TextView y100_money;
    private TextView y100_info;
    private EditText y_more_money;

    private RadioButton banlance_alpay;
    private RadioButton banlance_wxpay;

    private LinearLayout y20;
    private LinearLayout y50;
    private LinearLayout y100;
    private LinearLayout ymore;
    private CheckBox agree;
    private LinearLayout commission_bank_ll;
    /**
     * Bound bank cards, rebuilt from the unionpay entry on each income load. It stays null until
     * that entry arrives, and while it is null, tapping the card row does nothing.
     */
    private ArrayList<BankBean> card__list;
    /**
     * Section selector: 1 for points, 2 for income, 3 for balance. The title, view lookup,
     * listeners, data request, pay dispatch and handlers all switch on it, so it must be set
     * before any of them run.
     */
    private int type;
    private LinearLayout card;
    private TextView discount_info;
    private TextView pay_info;
    private TextView pay_number;
    /**
     * Created only in banlanceInitView, so it stays null for points and income; that is why both
     * handlers check it before setData.
     */
    private RechangePriceAdapter adapter;
    /**
     * Income available for buying points, taken from the spipay entry. An amount above it disables
     * pay while the income route is checked.
     */
    private double spi_balance;



    @Override
    protected void initView() {
        // Read first because getActivityName and every later switch depend on it. A missing extra
        // falls back to the points view.
        type = getIntent().getIntExtra("type", 1);
        alipay = new Alipay(this);
        // The WeChat API object is created and registered here, once, so that sendPayReq can later
        // hand it the filled PayReq.
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        req = new PayReq();
        // Pay shows this dialog, and buyHandler dismisses it when any reply arrives.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("充值信息获取中...");


        initCenterTitleToolbar(this, true, getActivityName());
        pay_info = (TextView) findViewById(R.id.pay_info);
        pay_number = (TextView) findViewById(R.id.pay_number);
        pay = (TextView) findViewById(R.id.pay);
        head_money = (TextView) findViewById(R.id.head_money);
        head_info = (TextView) findViewById(R.id.head_info);
        head = (LinearLayout) findViewById(R.id.head);
        integral = findViewById(R.id.integral);
        commission = findViewById(R.id.commission);
        banlance = findViewById(R.id.banlance);
        // Only the chosen section's views are looked up. The other sections' fields stay null, so
        // any code added for one type must not touch another type's views.
        switch (type) {
            case 1:
                integralInitView();
                break;
            case 2:
                commissionInitView();
                break;
            case 3:
                banlanceInitView();
                break;
        }
        // Runs after the section setup. It puts getActivityName into the custom toolbar title and
        // wires the details menu.
        initToolBar();
    }

    private Toolbar mToolbar;

    /**
     * Installs the toolbar as the action bar with its built-in title blanked. The title goes into
     * the custom title view instead, and the default up arrow is turned off in favour of the arrow
     * icon set by initToolbarNav. Menu taps are routed to onMenuItemClickListener.
     */
    private void initToolBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        openOptionsMenu();
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        TextView titleView = (TextView) mToolbar.findViewById(R.id.title);
        titleView.setText(getActivityName());
        initToolbarNav(mToolbar, R.mipmap.arrow_blue);
        mToolbar.setOnMenuItemClickListener(onMenuItemClickListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu whose mingxi item opens the details list handled by
        // onMenuItemClickListener.
        getMenuInflater().inflate(R.menu.mingxi_menu, menu);
        return true;
    }



    @Override
    protected String getActivityName() {
        // Type 3 gives 余额 (balance), 2 gives 收入 (income), and any other value gives 积分 (points),
        // matching initView's default of 1.
        return type == 3 ? "余额" : type == 2 ? "收入" : "积分";
    }

    @Override
    protected void initListener() {
        // Pay is the only listener shared by all three types. The rest are wired per section, so
        // views that were never looked up are never touched.
        pay.setOnClickListener(this);
        switch (type) {
            case 1:
                integralInitListener();
                break;
            case 2:
                commissionInitListener();
                break;
            case 3:
                banlanceInitListener();
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes balances, cards and binding labels after the user
        // returns from the add-card, Alipay binding or card recharge screens opened here.
        initData();
    }

    @Override
    protected void initData() {
        // Stays empty when type is outside 1 to 3. Otherwise the token string from Utils is
        // appended to the endpoint chosen below.
        String m_url = "";
        switch (type) {
            case 1:
                m_url = "https://www.api-host.example/index.php?app=api&mod=User&act=credit" + Utils.getTokenString(this);
                break;
            case 2:
                m_url = "https://www.api-host.example/index.php?app=api&mod=User&act=spilt" + Utils.getTokenString(this);
                break;
            case 3:
                m_url = "https://www.api-host.example/index.php?app=api&mod=User&act=account" + Utils.getTokenString(this);
                break;
        }
        Log.i("info", "m_url = " + m_url);
        // The reply is handled by numberHandler, which picks the type-specific info object and
        // route list out of it.
        NetDataHelper.getJSON_1(this, numberHandler, m_url, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mmm_activity;
    }

    @Override
    public void onClick(View v) {
        // Shared click dispatcher. numberHandler and the custom field's focus listener also call
        // it directly with a view, to re-run that view's checks without a real tap.
        switch (v.getId()) {

            case R.id.card:
                // Opens the card recharge screen. This row only becomes visible when the balance
                // reply lists cardpay.
                startActivity(new Intent(this, OwnerCardRechargeActivity.class));
                break;
            case R.id.pay:
                // One pay button does three jobs: buying points, withdrawing income, or recharging
                // the balance through an external payment.
                switch (type) {
                    case 1:
                        integralPay();
                        break;
                    case 2:
                        commissionPay();
                        break;
                    case 3:
                        banlancePay();
                        break;
                }
                break;
            case R.id.y20:
                // Each preset tile highlights itself and sets a fixed amount. give_number is not
                // changed on these paths, so Pay sends whatever bonus was last left there.
                banlance_money_click(v);
                showMoney(20);
                break;
            case R.id.y50:
                banlance_money_click(v);
                showMoney(50);
                break;
            case R.id.y100:
                banlance_money_click(v);
                showMoney(100);
                break;
            case R.id.ymore:
            case R.id.y_more_money:
                // The custom tile and its text field both select the custom tile. An empty or
                // unparsable entry sets the amount to 0, which keeps pay disabled until a positive
                // number is typed.
                banlance_money_click(ymore);
                if (y_more_money.getText().toString().isEmpty()) {
                    showMoney(0);
                } else
                    try {
                        showMoney(Double.parseDouble(y_more_money.getText().toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMoney(0);

                    }
                break;
            case R.id.commission_get_money:
                // Fills the field with the whole withdrawable amount, and the (int) cast drops any
                // fraction. Setting the text also fires the field's TextWatcher, which calls
                // showMoney again with the same value.
                commission_money.setText((int) meMoney.getLearn() + "");
                showMoney((int) meMoney.getLearn());
                break;
            case R.id.commission_alpay:
                // numberHandler sets the "(未绑定)" label when the alipay entry has an empty note.
                // Tapping the route in that state opens account binding instead of only selecting
                // it.
                if (commission_alpay.getText().toString().equals("(未绑定)")) {
                    startActivity(new Intent(this, AliAcountManageActivity.class));
                }
                break;
            case R.id.commission_bank_ll:
                // If the list is null, income data has not loaded and nothing happens. An empty
                // list sends the user to add a card; otherwise the card picker opens.
                if (card__list != null)
                    if (card__list.size() == 0)
                        startActivity(new Intent(this, OwnerAddBankCard.class));
                    else
                        showOwnerBank();
                break;
            case R.id.integral_banlance:
                // Re-checks the amount against the balance when the balance route is picked. Above
                // it, pay is disabled; at 0 the button is left as showMoney set it. Example:
                // learn_balance 5 with number 8 disables pay, while number 3 enables it.
                if (number > learn_balance) {
                    pay.setEnabled(false);
                    pay.setBackgroundColor(getResources().getColor(R.color.unpay));
                } else if (number != 0.0) {
                    pay.setEnabled(true);
                    pay.setBackgroundColor(getResources().getColor(R.color.lan));
                }

                break;
            case R.id.integral_commission:
                // Same check as the balance route, but against spi_balance. Example: spi_balance
                // 10 with number 12 disables pay; number 4 enables it.
                if (number > spi_balance) {
                    pay.setEnabled(false);
                    pay.setBackgroundColor(getResources().getColor(R.color.unpay));
                } else if (number != 0.0) {
                    pay.setEnabled(true);
                    pay.setBackgroundColor(getResources().getColor(R.color.lan));
                }
                break;
        }
    }

    SelectBankDialog selectBankDialog;

    /**
     * Builds a picker over card__list with positions as the preselected row. Picking a card shows
     * its info, stores its id for the withdrawal request, remembers the row for next time and
     * checks the bank route.
     */
    private void showOwnerBank() {
        selectBankDialog = new SelectBankDialog.Builder(this)
                .setTitle("选择银行卡")
                .setList(card__list, new SelectBankDialog.bankSelect() {
                    @Override
                    public void selectClick(BankBean bean, int position) {
                        commission_bank_text.setText(bean.getCard_info());
                        card_id = bean.getId();
                        positions = position;
                        commission_bank.setChecked(true);
                        // The dialog field is assigned once create() returns, which happens before
                        // any row can be tapped, so the dismiss here reaches the open dialog.
                        if (selectBankDialog != null)
                            selectBankDialog.dismiss();
                    }
                }, positions)
                .setPositiveButton("添加新卡", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A card added there appears in the list after onResume reloads the income
                        // data.
                        startActivity(new Intent(mContext, OwnerAddBankCard.class));
                    }
                })
                .create();
        selectBankDialog.show();
    }


    /**
     * @param number
     * @Description 展示金额
     */
    private void showMoney(double number) {
        // A positive amount enables pay, except that on the balance screen the agree box must also
        // be ticked. The amount is stored even when pay stays disabled, so ticking agree later can
        // enable it. Example: type 3 with agree unticked and showMoney(20) shows ¥0 but sets
        // number to 20.
        if (number > 0 && (type == 3 && agree.isChecked() || type != 3)) {
            pay_number.setText("¥" + number);
            pay.setEnabled(true);
            pay.setBackgroundColor(getResources().getColor(R.color.lan));
        } else {
            pay_number.setText("¥" + 0);
            pay.setEnabled(false);
            pay.setBackgroundColor(getResources().getColor(R.color.unpay));
        }
        this.number = number;
    }

    /**
     * 积分充值
     */
    private void integralPay() {
        // Points granted are number × sple_score[1] / sple_score[0]; with the default 1:10 ratio,
        // 5 yuan becomes 50 points. If neither route is checked, tapping pay does nothing.
        if (integral_banlance.isChecked()) {
            YesOrNoDialog.Builder builder = new YesOrNoDialog.Builder(this);
            builder.setMessage("确定要花费" + number + "元余额兑换" + (number * sple_score[1] / sple_score[0]) + "积分？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The value passed is the point count, not yuan, because the request sends it
                    // as exchange_score.
                    banlanceToIntagral(number * sple_score[1] / sple_score[0]);
                }
            });
            builder.setNegativeButton("取消",
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
            builder.create().show();
        } else if (integral_commission.isChecked()) {
            YesOrNoDialog.Builder builder = new YesOrNoDialog.Builder(this);
            builder.setMessage("确定要花费" + number + "元收入兑换" + (number * sple_score[1] / sple_score[0]) + "积分？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Same conversion as the balance route, but the points are paid from income;
                    // commissionToIntagral sends them with type spipay.
                    commissionToIntagral(number * sple_score[1] / sple_score[0]);
                }
            });
            builder.setNegativeButton("取消",
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
            builder.create().show();
        }
    }

    /**
     * Looks up only the points section's views and hides the income and balance sections.
     */
    private void integralInitView() {
        integral_add_num = (EditText) findViewById(R.id.integral_add_num);
        integral_add_money = (TextView) findViewById(R.id.integral_add_money);
        integral_info = (TextView) findViewById(R.id.integral_info);
        integral_banlance = (RadioButton) findViewById(R.id.integral_banlance);
        integral_commission = (RadioButton) findViewById(R.id.integral_commission);
        integral.setVisibility(View.VISIBLE);
        commission.setVisibility(View.GONE);
        banlance.setVisibility(View.GONE);
        head_info.setText("账户积分");
    }

    private void integralInitListener() {
        integral_commission.setOnClickListener(this);
        integral_banlance.setOnClickListener(this);
        integral_add_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Converts typed points to yuan as points / sple_score[1] × sple_score[0]; with
                // 1:10, 50 points cost 5.0 yuan. Zero, empty and non-numeric input all land in the
                // catch and reset the cost to 0.
                try {
                    double num = Double.parseDouble(s.toString());
                    if (num == 0)
                        throw new Exception();
                    integral_add_money.setText("需花费¥" + ((num / sple_score[1]) * sple_score[0]));
                    // showMoney may enable pay first, and the checks below may then disable it
                    // again when the cost exceeds the checked route's balance. Changing this order
                    // would leave pay enabled over the limit.
                    showMoney((num / sple_score[1]) * sple_score[0]);
                    double nn = (num / sple_score[1]) * sple_score[0];
                    if (nn > learn_balance && integral_banlance.isChecked()) {
                        pay.setEnabled(false);
                        pay.setBackgroundColor(getResources().getColor(R.color.unpay));
                    } else if (nn > spi_balance && integral_commission.isChecked()) {
                        pay.setEnabled(false);
                        pay.setBackgroundColor(getResources().getColor(R.color.unpay));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    integral_add_money.setText("需花费¥" + 0);
                    showMoney(0);
                }
            }
        });
    }


    /**
     * 收入提现
     */
    private void commissionPay() {
        // Each of the three routes asks for confirmation and then calls commissionToBanlance,
        // which chooses the request type from whichever route is checked. If no route is checked,
        // nothing happens.
        if (commission_banlance.isChecked()) {
            YesOrNoDialog.Builder builder = new YesOrNoDialog.Builder(this);
            builder.setMessage("确定要兑换" + number + "元到余额？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    commissionToBanlance(number);
                }
            });
            builder.setNegativeButton("取消",
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
            builder.create().show();

        } else if (commission_bank.isChecked()) {
            // card_id stays 0 until numberHandler preselects the first card or the picker sets
            // one, so 0 means no card has been chosen.
            if (card_id == 0) {
                ToastUtils.show(this, "请选择银行卡！");
            } else {
                YesOrNoDialog.Builder builder = new YesOrNoDialog.Builder(this);
                builder.setMessage("确定要提现" + number + "元到银行卡？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        commissionToBanlance(number);
                    }
                });
                builder.setNegativeButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });
                builder.create().show();
            }

        } else if (commission_alpay.isChecked()) {
            YesOrNoDialog.Builder builder = new YesOrNoDialog.Builder(this);
            builder.setMessage("确定要提现" + number + "元到支付宝？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    commissionToBanlance(number);
                }
            });
            builder.setNegativeButton("取消",
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
            builder.create().show();

        }
    }

    private void commissionToBank(double money) {

    }

    /**
     * Sends the point count to be bought with income (type spipay). The URL is built from the
     * argument before the field is cleared, because clearing fires the TextWatcher and resets
     * number to 0.
     */
    private void commissionToIntagral(double money) {
        String banlanceToIntagral = "https://www.api-host.example/index.php?app=api&mod=User&act=rechargeScore" + Utils.getTokenString(this) + "&type=spipay&exchange_score=" + money;
        Log.i("info", "commissionToIntagral = " + banlanceToIntagral);
        integral_add_num.setText("");
        showMoney(0);
        NetDataHelper.getJSON_MSG(this, deHandler, banlanceToIntagral);
    }

    private void commissionToBanlance(double money) {

        // The amount in yuan is appended as exchange_balance using the double's string form, so
        // 12.5 is sent as 12.5 and 12 as 12.0.
        String banlanceToIntagral = "https://www.api-host.example/index.php?app=api&mod=User&act=applySpiltWithdraw" + Utils.getTokenString(this) + "&exchange_balance=" + money;
        // The type parameter follows the checked route: lcnpay for balance, unionpay plus the
        // chosen card_id for bank, and alipay for Alipay.
        if (commission_banlance.isChecked()) {
            banlanceToIntagral += "&type=lcnpay";
        }
        if (commission_bank.isChecked()) {
            banlanceToIntagral += "&type=unionpay&card_id=" + card_id;
        }
        if (commission_alpay.isChecked()) {
            banlanceToIntagral += "&type=alipay";
        }
        Log.i("info", "commissionToBanlance = " + banlanceToIntagral);
        // Clearing fires the field's TextWatcher, which sets number to 0. The request already
        // holds the amount through the money argument.
        commission_money.setText("");
        showMoney(0);
        NetDataHelper.getJSON_MSG(this, deHandler, banlanceToIntagral);
    }

    /**
     * Looks up the income section's views, shows only that section, and relabels the caption and
     * pay button as 提现 (withdraw).
     */
    private void commissionInitView() {
        commission_bank_ll = (LinearLayout) findViewById(R.id.commission_bank_ll);
        commission_money = (EditText) findViewById(R.id.commission_money);
        commission_bank_text = (TextView) findViewById(R.id.commission_bank_text);
        commission_info = (TextView) findViewById(R.id.commission_info);
        commission_get_money = (TextView) findViewById(R.id.commission_get_money);
        commission_add_money = (TextView) findViewById(R.id.commission_add_money);
        commission_banlance = (RadioButton) findViewById(R.id.commission_banlance);
        commission_bank = (RadioButton) findViewById(R.id.commission_bank);
        commission_alpay = (RadioButton) findViewById(R.id.commission_alpay);
        integral.setVisibility(View.GONE);
        commission.setVisibility(View.VISIBLE);
        banlance.setVisibility(View.GONE);
        pay_info.setText("提现");
        pay.setText("提现");
        head_info.setText("账户收入");
    }

    private void commissionInitListener() {
        commission_alpay.setOnClickListener(this);

        commission_bank_ll.setOnClickListener(this);
        commission_get_money.setOnClickListener(this);
        commission_bank.setOnClickListener(this);
        // Every edit passes the typed yuan amount to showMoney. Empty or non-numeric text gives 0,
        // which disables pay.
        commission_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    double num = Double.parseDouble(s.toString());
                    showMoney(num);
                } catch (Exception e) {
                    e.printStackTrace();
                    showMoney(0);
                }

            }
        });
    }


    /**
     * Grid adapter for balance recharge. It shows one cell per server preset plus a final
     * custom-amount cell, and keeps a single selected index in position. Drawing the selected cell
     * is what pushes its amount into showMoney and its bonus into give_number, so selection
     * changes work by setting position and calling notifyDataSetChanged.
     */
    public class RechangePriceAdapter extends BaseAdapter {

        private ArrayList<RechangePriceBean> list;
        /**
         * Custom amount kept as whole yuan, so that a redraw refills the custom field and
         * reselecting the cell restores the amount.
         */
        private int in_num;
        // 当前选中的金额项
        private LinearLayout ymore;

        @Override
        public int getCount() {
            // The list is created empty on first use so the count works before setData. The +1 is
            // the custom cell: 3 presets give 4 cells, with index 3 custom.
            if (list == null)
                list = new ArrayList<RechangePriceBean>();
            return list.size() + 1;
        }

        public void setData(ArrayList<RechangePriceBean> data) {
            this.list = data;
            notifyDataSetChanged();
        }

        @Override
        public RechangePriceBean getItem(int i) {
            // Valid only for indexes below the preset count; the last, custom index has no bean
            // and is never passed here.
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Index of the selected cell. It starts at 0, so the first preset is selected once data
         * arrives, or the custom cell if there are no presets.
         */
        private int position = 0;

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            View view1;
            final RechangePriceHolder holder;
            // A new view and holder are inflated on every call and the recycled view is not
            // reused, so each cell's listeners always belong to its current index.
            if (i == getCount() - 1) {
                view1 = View.inflate(mContext, R.layout.rechange_custom, null);
                holder = new RechangePriceHolder();
                holder.ymore = (LinearLayout) view1.findViewById(R.id.ymore);
                holder.more_money = (EditText) view1.findViewById(R.id.more_money);
            } else {
                view1 = View.inflate(mContext, R.layout.rechange_price, null);
                holder = new RechangePriceHolder();
                holder.ymore = (LinearLayout) view1.findViewById(R.id.ymore);
                holder.money = (TextView) view1.findViewById(R.id.money);
                holder.info = (TextView) view1.findViewById(R.id.info);
            }

            // Besides painting the selection, this remembers the selected cell's background view,
            // so the custom field's focus listener can clear that highlight without a full redraw.
            if (position == i) {
                holder.ymore.setBackgroundResource(R.drawable.in_money_select);
                ymore = holder.ymore;
            } else
                holder.ymore.setBackgroundResource(R.drawable.in_money_unselect);
            if (i == getCount() - 1) {
                // When the custom cell is selected, the bonus is cleared; when it is not, the soft
                // keyboard is hidden through showSoftInputFromWindow.
                if (position == i){
                    give_number = "0";
                }else
                    showSoftInputFromWindow();
                final LinearLayout y = holder.ymore;
                // An in_num of 0 shows an empty field rather than "0".
                holder.more_money.setText(in_num == 0 ? "" : in_num + "");
                holder.more_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        // 获得焦点时选中自定义金额
                        if (b && position != i) {
                            // Focusing the custom field selects it in place: the old cell's
                            // highlight is cleared through ymore and the amount becomes in_num.
                            position = i;
                            showMoney(in_num);
                            ymore.setBackgroundResource(R.drawable.in_money_unselect);
                            y.setBackgroundResource(R.drawable.in_money_select);
                        }
                    }
                });

                holder.more_money.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        try {
                            // The typed amount goes to showMoney unchanged, while in_num keeps
                            // only the whole part. Example: typing 12.5 shows 12.5 now, but a
                            // later reselection uses 12.
                            double num = Double.parseDouble(s.toString());
                            showMoney(num);
                            in_num = (int) num;

                        } catch (Exception e) {
                            e.printStackTrace();
                            in_num = 0;
                            showMoney(0);
                        }
                    }
                });
            } else {
                // A preset cell shows its price and, when its bonus is present and not "0", a 充X送Y
                // caption (recharge X, get Y).
                RechangePriceBean rpb = getItem(i);
                holder.money.setText("¥" + rpb.getRechange());
                if (rpb.getGive() == null || rpb.getGive().isEmpty() || rpb.getGive().equals("0")) {
                    holder.info.setVisibility(View.GONE);
                } else {
                    holder.info.setVisibility(View.VISIBLE);
                    holder.info.setText("充" + rpb.getRechange() + "送" + rpb.getGive());
                }
                // The selected preset writes its bonus into give_number, which Pay reads, and its
                // price into showMoney. An unparsable price gives 0.
                if (position == i) {
                    give_number = rpb.getGive();
                    try {
                        showMoney(Double.parseDouble(getItem(i).getRechange()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMoney(0);
                    }
                }
            }
            // A tap sets the selection and redraws. The custom cell needs the extra showMoney
            // call, because drawing it as selected only clears give_number.
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    position = i;
                    notifyDataSetChanged();
                    if (i == getCount() - 1)
                        showMoney(in_num);
                }
            });

            return view1;
        }

    }

    /**
     * Resets all four tiles before highlighting the tapped one, so only one tile looks selected.
     */
    private void banlance_money_click(View v) {
        y20.setBackgroundResource(R.drawable.in_money_unselect);
        y50.setBackgroundResource(R.drawable.in_money_unselect);
        y100.setBackgroundResource(R.drawable.in_money_unselect);
        ymore.setBackgroundResource(R.drawable.in_money_unselect);
        v.setBackgroundResource(R.drawable.in_money_select);
    }


    /**
     * 钱包充值
     */
    private void banlancePay() {
        // The method is chosen by which radio is checked. With neither checked, a dialog asks for
        // a payment method and no request is made.
        if (banlance_alpay.isChecked()) {
            Pay("alipay", number);
        } else if (banlance_wxpay.isChecked()) {
            Pay("wxpay", number);
        } else {
            YesDialog.Builder builder = new YesDialog.Builder(mContext);
            builder.setMessage("请选择支付方式！");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Looks up the balance section's views, shows only that section and installs the price grid
     * adapter that the handlers later fill.
     */
    private void banlanceInitView() {
        card = (LinearLayout) findViewById(R.id.card);
        y_more_money = (EditText) findViewById(R.id.y_more_money);
        y20_money = (TextView) findViewById(R.id.y20_money);
        y20_info = (TextView) findViewById(R.id.y20_info);
        y50_money = (TextView) findViewById(R.id.y50_money);
        y50_info = (TextView) findViewById(R.id.y50_info);
        y100_money = (TextView) findViewById(R.id.y100_money);
        y100_info = (TextView) findViewById(R.id.y100_info);
        discount_info = (TextView) findViewById(R.id.discount_info);
        y20 = (LinearLayout) findViewById(R.id.y20);
        y50 = (LinearLayout) findViewById(R.id.y50);
        y100 = (LinearLayout) findViewById(R.id.y100);
        ymore = (LinearLayout) findViewById(R.id.ymore);
        banlance_alpay = (RadioButton) findViewById(R.id.banlance_alpay);
        banlance_wxpay = (RadioButton) findViewById(R.id.banlance_wxpay);
        agree = (CheckBox) findViewById(R.id.agree);
        price_grid = (GridView) findViewById(R.id.price_grid);
        integral.setVisibility(View.GONE);
        commission.setVisibility(View.GONE);
        banlance.setVisibility(View.VISIBLE);
        head_info.setText("账户余额");
        price_grid.setAdapter(adapter = new RechangePriceAdapter());
    }

    private void banlanceInitListener() {
        card.setOnClickListener(this);
        y20.setOnClickListener(this);
        y50.setOnClickListener(this);
        y100.setOnClickListener(this);
        ymore.setOnClickListener(this);
        // Both a click and gaining focus route into onClick, so focusing the custom field selects
        // the custom tile and re-reads its text.
        y_more_money.setOnClickListener(this);
        y_more_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    onClick(y_more_money);
                }
            }
        });
        agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Here pay is enabled only when the checkbox is ticked and the amount is positive.
                pay.setEnabled(isChecked && number > 0);
                if (isChecked && number > 0) {
                    pay.setBackgroundColor(getResources().getColor(R.color.lan));
                } else {
                    pay.setBackgroundColor(getResources().getColor(R.color.unpay));
                }
            }
        });
        // Each edit re-parses the field. Empty or non-numeric text gives 0, and pay stays disabled
        // until the amount is positive and agree is ticked.
        y_more_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    double num = Double.parseDouble(s.toString());
                    showMoney(num);
                } catch (Exception e) {
                    e.printStackTrace();
                    showMoney(0);
                }
            }
        });
    }

    /**
     * Only messages whose what is 274 are read. msg.obj is cast to the response JSONObject, and
     * meMoney is built from credit_info, spilt_info or learncoin_info according to type.
     */
    @SuppressLint("HandlerLeak")
    private Handler numberHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    meMoney = new MMoney(((JSONObject) msg.obj).optJSONObject(type == 1 ? "credit_info" : type == 2 ? "spilt_info" : "learncoin_info"));
                    switch (type) {
                        case 1:
                            head_money.setText("" + meMoney.getScore());
                            integral_info.setText(((JSONObject) msg.obj).optString("pay_note"));
                            JSONArray array2 = ((JSONObject) msg.obj).optJSONArray("pay_type");
                            // Each pay_type entry with pay_num lcnpay or spipay reveals its route,
                            // stores its balance and shows its note. Only the entry at index 0 is
                            // checked automatically, and onClick runs first so pay is re-checked
                            // against the new balance.
                            for (int i = 0; i < array2.length(); i++) {
                                JSONObject item = array2.optJSONObject(i);
                                if (item.optString("pay_num").equals("lcnpay")) {
                                    learn_balance = item.optDouble("balance");
                                    integral_banlance.setVisibility(View.VISIBLE);
                                    integral_banlance.setText("(" + item.optString("pay_type_note") + ")");
                                    if (i == 0) {
                                        payStyle = "lcnpay";
                                        onClick(integral_banlance);
                                        integral_banlance.setChecked(true);
                                    }
                                }
                                if (item.optString("pay_num").equals("spipay")) {
                                    integral_commission.setVisibility(View.VISIBLE);
                                    spi_balance = item.optDouble("balance");
                                    integral_commission.setText("(" + item.optString("pay_type_note") + ")");
                                    if (i == 0) {
                                        payStyle = "spipay";
                                        onClick(integral_commission);
                                        integral_commission.setChecked(true);
                                    }
                                }
                            }
                            break;
                        case 2:
                            head_money.setText("" + meMoney.getS_learn());
                            commission_info.setText(((JSONObject) msg.obj).optString("pay_note"));
                            JSONArray array1 = ((JSONObject) msg.obj).optJSONArray("pay_type");
                            commission_add_money.setText("当前已得到收入为¥" + meMoney.getS_learn() + " , ");
                            // The income routes are lcnpay, unionpay and alipay. As with points,
                            // only the entry at index 0 is preselected and has its onClick checks
                            // run.
                            for (int i = 0; i < array1.length(); i++) {
                                JSONObject item = array1.optJSONObject(i);
                                if (item.optString("pay_num").equals("lcnpay")) {
                                    learn_balance = item.optDouble("learn_balance");
                                    commission_banlance.setVisibility(View.VISIBLE);
                                    commission_banlance.setText("(" + item.optString("pay_type_note") + ")");
                                    if (i == 0) {
                                        payStyle = "lcnpay";
                                        onClick(commission_banlance);
                                        commission_banlance.setChecked(true);
                                    }
                                }
                                if (item.optString("pay_num").equals("unionpay")) {
                                    commission_bank.setVisibility(View.VISIBLE);
                                    commission_bank_ll.setVisibility(View.VISIBLE);
                                    // The card list is rebuilt on each load. The first card is
                                    // preselected so a bank withdrawal can proceed without opening
                                    // the picker; an empty list shows 去绑定 (go bind).
                                    JSONArray card_list = item.optJSONArray("card_list");
                                    card__list = new ArrayList<>();
                                    if (card_list != null)
                                        for (int j = 0; j < card_list.length(); j++) {
                                            card__list.add(new BankBean(card_list.optJSONObject(j)));
                                        }
                                    if (card__list.size() > 0) {
                                        card_id = card__list.get(0).getId();
                                        commission_bank_text.setText(card__list.get(0).getCard_info());
                                    } else
                                        commission_bank_text.setText("去绑定");
                                    if (i == 0) {
                                        payStyle = "unionpay";
                                        onClick(commission_bank);
                                        commission_bank.setChecked(true);
                                    }
                                }
                                if (item.optString("pay_num").equals("alipay")) {
                                    commission_alpay.setVisibility(View.VISIBLE);
                                    // An empty note means no bound Alipay account. It is shown as
                                    // (未绑定), which the click handler treats as the signal to open
                                    // binding.
                                    if (item.optString("pay_type_note") != null && !item.optString("pay_type_note").isEmpty())
                                        commission_alpay.setText("(" + item.optString("pay_type_note") + ")");
                                    else
                                        commission_alpay.setText("(未绑定)");
                                    if (i == 0) {
                                        payStyle = "alipay";
                                        // If Alipay is listed first and unbound, this onClick
                                        // opens the binding screen only while the option is not
                                        // yet checked, so a reload does not reopen it.
                                        if (!commission_alpay.isChecked())
                                            onClick(commission_alpay);
                                        commission_alpay.setChecked(true);
                                    }

                                }
                            }

                            break;
                        case 3:
                            head_money.setText("¥" + meMoney.getS_learn());
                            discount_info.setText(((JSONObject) msg.obj).optString("pay_note"));
                            // For the balance screen, "pay" is a plain array of method names.
                            // cardpay only reveals the card recharge row, and wxpay is checked
                            // without calling onClick.
                            JSONArray array = ((JSONObject) msg.obj).optJSONArray("pay");
                            for (int i = 0; i < array.length(); i++) {

                                if (array.optString(i).equals("alipay")) {
                                    banlance_alpay.setVisibility(View.VISIBLE);
                                    if (i == 0) {
                                        payStyle = "alipay";
                                        onClick(banlance_alpay);
                                        banlance_alpay.setChecked(true);
                                    }

                                }
                                if (array.optString(i).equals("wxpay")) {
                                    banlance_wxpay.setVisibility(View.VISIBLE);
                                    if (i == 0) {
                                        payStyle = "wxpay";
                                        banlance_wxpay.setChecked(true);
                                    }
                                }
                                if (array.optString(i).equals("cardpay")) {
                                    card.setVisibility(View.VISIBLE);
                                }
                            }

                            // Presets are rebuilt from rechange_default. setData triggers a
                            // redraw, and drawing the selected preset pushes its price and bonus
                            // into showMoney and give_number.
                            JSONArray rechange_default = ((JSONObject) msg.obj).optJSONArray("rechange_default");
                            ArrayList<RechangePriceBean> list = new ArrayList<>();
                            for (int i = 0; i < rechange_default.length(); i++) {
                                list.add(new RechangePriceBean(rechange_default.optJSONObject(i)));
                            }
                            if (adapter != null)
                                adapter.setData(list);

                            break;
                    }
                    break;
            }
        }
    };
    private String payStyle;

    /**
     * For points, this handler parses an "a:b" sple_score text into the yuan-to-points ratio;
     * "1:10" gives 1 yuan = 10 points. For balance, it parses pay methods and presets the same way
     * numberHandler does.
     */
    @SuppressLint("HandlerLeak")
    private Handler initHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    JSONArray array = ((JSONObject) msg.obj).optJSONArray("pay");
                    switch (type) {
                        case 1:
                            String[] sqlt = ((JSONObject) msg.obj).optString("sple_score").split(":");
                            if (sqlt != null) {
                                sple_score[0] = Integer.parseInt(sqlt[0]);
                                sple_score[1] = Integer.parseInt(sqlt[1]);
                            }
                            // Shows the active ratio as a note, e.g. (注 : 1元=10积分) with the
                            // default values.
                            integral_info.setText("(注 : " + sple_score[0] + "元=" + sple_score[1] + "积分)");
                            break;
                        case 2:
                            for (int i = 0; i < array.length(); i++) {
                                if (array.optString(i).equals("lcnpay")) {
                                    commission_banlance.setVisibility(View.VISIBLE);
                                    if (i == 0) {
                                        payStyle = "lcnpay";
                                        onClick(banlance_alpay);
                                        banlance_alpay.setChecked(true);
                                    }
                                }
                            }
                            break;
                        case 3:
                            for (int i = 0; i < array.length(); i++) {

                                if (array.optString(i).equals("alipay")) {
                                    banlance_alpay.setVisibility(View.VISIBLE);
                                    if (i == 0) {
                                        payStyle = "alipay";
                                        onClick(banlance_alpay);
                                        banlance_alpay.setChecked(true);
                                    }

                                }
                                if (array.optString(i).equals("wxpay")) {
                                    banlance_wxpay.setVisibility(View.VISIBLE);
                                    if (i == 0) {
                                        payStyle = "wxpay";
                                        banlance_wxpay.setChecked(true);
                                    }
                                }
                                if (array.optString(i).equals("cardpay")) {
                                    card.setVisibility(View.VISIBLE);
                                }
                            }

                            JSONArray rechange_default = ((JSONObject) msg.obj).optJSONArray("rechange_default");
                            ArrayList<RechangePriceBean> list = new ArrayList<>();
                            for (int i = 0; i < rechange_default.length(); i++) {
                                list.add(new RechangePriceBean(rechange_default.optJSONObject(i)));
                            }
                            if (adapter != null)
                                adapter.setData(list);

                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Any non-null reply from an exchange or withdrawal is shown as a toast, and then exit() is
     * called. A null obj leaves the screen as it is.
     */
    @SuppressLint("HandlerLeak")
    private Handler deHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null) {
                ToastUtils.show(mContext, msg.obj.toString());
                exit();
            }
        }
    };

    /**
     * For mingxi, if no oauth_token is stored, the login screen opens with SkipToHome false;
     * otherwise the details list opens for the same type.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClickListener=new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {

            switch (menuItem.getItemId()) {
                case R.id.mingxi:
                    if (TextUtils.isEmpty(PreferenceUtil.getInstance(mContext).getString("oauth_token", null))) {
                        startActivity(new Intent(mContext,LoginActivity.class).putExtra("SkipToHome",false));
                    } else {
                         startActivity(new Intent(mContext,OwnerDetailsListActivity.class).putExtra("type",type));
                    }

                    break;
                default:
                    break;
            }
            return true;
        }
    };

    //余额兑换积分
    private void banlanceToIntagral(double money) {
        // Sends the point count as exchange_score, paid from the balance route lcnpay. As in the
        // income variant, the field is cleared only after the URL holds the amount.
        String banlanceToIntagral = "https://www.api-host.example/index.php?app=api&mod=User&act=rechargeScore" + Utils.getTokenString(this) + "&type=lcnpay&exchange_score=" + money;
        Log.i("info", "banlanceToIntagral = " + banlanceToIntagral);
        integral_add_num.setText("");
        showMoney(0);
        NetDataHelper.getJSON_MSG(this, deHandler, banlanceToIntagral);
    }

    /**
     * Hands the Alipay order string that checkBuyData posted to alipay.pay. A null obj is only
     * logged.
     */
    private Handler bHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    if (msg.obj != null) {
                        String orderInfo = msg.obj.toString();
                        Log.i("info", "msg.obj = " + msg.obj);
                        alipay.pay(orderInfo, null);
                    } else {
                        Log.i("info", "msg.obj 是 空的");
                    }
                    break;

            }
        }
    };
    private Alipay alipay;
    // 提示框
    private ProgressDialog progressDialog;
    private IWXAPI api;
    private PayReq req;

    /**
     * Row preselected in the bank picker; each pick updates it so the picker reopens on the last
     * choice.
     */
    int positions = 0;
    private MMoney meMoney;
    /**
     * Bonus of the selected preset, or "0" when there is none. Pay appends it to the amount only
     * when it is not "0".
     */
    private String give_number = "0";
    /**
     * Id of the chosen bank card, sent as card_id for bank withdrawals. 0 means none chosen, and
     * commissionPay refuses to proceed with it.
     */
    private int card_id;

    /**
     * Ratio stored as [yuan, points] and used for both conversions. The default is 1 yuan to 10
     * points, and initHandler replaces it when it parses sple_score.
     */
    private int[] sple_score = {1, 10};

    /**
     * Shows the progress dialog and records payWay in payStyle so buyHandler knows how to read the
     * reply. Whole amounts are sent without ".0": 20.0 becomes 20, while 20.5 stays 20.5.
     */
    private void Pay(String payWay, double rechargeMoney) {
        progressDialog.show();
        payStyle = payWay;
        String url = "https://www.api-host.example/index.php?app=api&mod=User&act=pay" + Utils.getTokenString(mContext);
        url += "&pay_for=" + payWay + "&money=";
        String n = "" + rechargeMoney;
        if (rechargeMoney == (int) rechargeMoney) {
            n = "" + (int) (rechargeMoney);
        }
        // This local shadows the number field. With a bonus it becomes amount=>bonus, so 20 with
        // give_number 5 is sent as 20=>5, URL-encoded to 20%3D%3E5.
        String number = give_number.equals("0") ? n : n + "=>" + give_number;
        try {
            number = URLEncoder.encode(number,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        url += number;
        Log.i(payWay + "充值", "url = " + url);
        NetDataHelper.getJSONObject_C1(mContext, buyHandler, url);
    }

    /**
     * For 274, the reply is read by payStyle from Pay: alipay goes through checkBuyData, and wxpay
     * builds a PayReq from wxpay.public. For 275, msg.obj is shown as text. The progress dialog is
     * dismissed after every message, whatever its code.
     */
    private Handler buyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 274:
                    if ("alipay".equals(payStyle)) {
                        checkBuyData((JSONObject) msg.obj);
                    } else if ("wxpay".equals(payStyle)) {
                        JSONObject obj = (JSONObject) msg.obj;
                        try {
                            // getJSONObject throws when a key is missing, so a missing wxpay or
                            // public object ends in the catch with a parse-failure toast.
                            if (obj.getJSONObject("wxpay") != null)
                                genPayReq(obj.getJSONObject("wxpay").getJSONObject("public"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.showToast(mContext, "数据解析失败，请稍后重试！");
                        }
                    }
                    break;
                case 275:
                    Utils.showToast(mContext, (String) msg.obj);
                    break;
            }
            if (progressDialog != null)
                progressDialog.dismiss();
        }
    };

    /**
     * Reads the order string from alipay.public and forwards it through bHandler with what 274, so
     * alipay.pay runs in a later message on the main thread.
     */
    private void checkBuyData(JSONObject data) {
        try {
            String pub_ali = data.getJSONObject("alipay").getString("public");
            Message msg = new Message();
            msg.obj = pub_ali;
            msg.what = 274;
            bHandler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.showToast(mContext, "数据解析失败，请稍后重试！");
        }
    }

    /**
     * Copies seven fields from the server object into the shared req. If any field is missing, the
     * method stops before sending and shows a parse-failure toast.
     */
    private void genPayReq(JSONObject obj) {
        try {
            req.appId = obj.getString("appid");
            req.partnerId = obj.getString("partnerid");
            req.prepayId = obj.getString("prepayid");
            req.packageValue = obj.getString("package");
            req.nonceStr = obj.getString("noncestr");
            req.timeStamp = obj.getString("timestamp");
            req.sign = obj.getString("sign");
            sendPayReq();
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.showToast(mContext, "数据解析失败，请稍后重试！");
        }
    }

    /**
     * The request is sent only when the WeChat app reports a support level at least the given
     * threshold; otherwise a toast says WeChat was not found.
     */
    private void sendPayReq() {
        if (api.getWXAppSupportAPI() >= 0x22000001) {
            api.sendReq(req);
        } else {
            Toast.makeText(mContext, "未检测到微信！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the soft keyboard for the window holding y_more_money while the input method is
     * active. That field is looked up only in banlanceInitView, which also creates the adapter
     * that calls this.
     */
    public void showSoftInputFromWindow() {
        InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager.isActive()) {
            inputManager.hideSoftInputFromWindow(y_more_money.getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


}
