/*
 * Runs a withdrawal screen: a balance, rate, fee, account type and Alipay account number arrive as
 * intent extras, the user types an amount, and the net payout is computed, confirmed in a dialog
 * and posted to the cash URL. Each edit of the amount field runs afterTextChanged, which calls
 * count to refresh t_money and count_money and sets the result flag that gates the submit click.
 * The submit path is then getCash, dialogList and submitMoneyMethod, in that order, and all three
 * read those shared fields. A second dialog binds an Alipay account through an SMS code. Its
 * resend button counts down through a Timer whose ticks are posted to a main-thread Handler.
 */
package com.jalnorel.cungualliance.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.SPConfig;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.entity.LoginData;
import com.jalnorel.cungualliance.info.RcodeInfo;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles clicks on four views (back arrow, "all" shortcut, submit button, bind-account row), each
 * matched by id in onClick.
 */
public class ToTheAccountActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ToTheAccountActivity";
    private TextView getmoney_bt;
    private ImageView head_arrow;
    private TextView text_title;
    private TextView text_getmoney1;
    private TextView text_getmoney2;
    private TextView text_getmoney3;
    private EditText money_edit;
    private SPConfig spConfig;
    //结果
    private String[] result1;
    private String[] result2;
    /**
     * Set true by afterTextChanged whenever the amount field holds any characters, and false
     * otherwise. While it is false, a submit click does nothing.
     */
    private boolean result = false;
    /**
     * Net payout as a two-decimal string. It is written only by count and read by the confirmation
     * dialog, so it stays null until count has parsed a non-empty amount.
     */
    private String count_money;
    /**
     * Gross amount last parsed by count. getCash compares it with the balance, and the success
     * handler subtracts it from the displayed balance.
     */
    private Float t_money = 0.0f;
    private Float Realy_money = 0.0f;
    private Float total = 0.0f;
    private Float agency_money = 0.0f;
    private TextView balance_number;
    /**
     * Balance string from the intent, defaulting to "0". getCash and afterTextChanged parse it as
     * a float, so a non-numeric extra throws NumberFormatException.
     */
    private String money;
    /**
     * Rate as a fraction. "0.006" is shown as 0.60% and cuts the gross amount by 0.6% in count.
     */
    private String rate;
    private String fee;
    private String type;
    private Dialog bank_dialog;
    private Dialog bank_dialog1;
    //验证码
    private EditText code_et;
    private TextView code_dialog_getcode;
    private TextView code_cancle;
    private TextView code_ok;
    private EditText ali_accounts_et, ali_name_accounts_et;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds left on the resend countdown. getIdentifyingCode resets it to 60 before every
     * request, so the 180 here only matters before the first request.
     */
    private int time = 180;
    /**
     * The handler below is created while the activity is constructed, so it uses that thread's
     * Looper, and the Timer thread's empty messages run this callback where views can be touched.
     * Each tick lowers time by one, so starting from 60 the label reads 59, 58, and so on down to
     * 0.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            time -= 1;
            code_dialog_getcode.setText(time + "秒后重新获取");
            // At zero the timer is cancelled and the button is restored. This is the only place
            // the countdown ends, apart from onDestroy and a new countdown's start.
            if (time == 0) {
                stopTimeMeter();
                code_dialog_getcode.setVisibility(View.VISIBLE);
                code_dialog_getcode.setClickable(true);
                code_dialog_getcode.setText("获取验证码");
            }
            // Returning false lets Handler.handleMessage run after this callback. The base
            // Handler's version does nothing.
            return false;
        }
    };

    private Handler handler = new Handler(callback);
    private ProgressDialog pbDialog;
    private String ali_account_num;
    private TextView ali_accounts_tt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        setContentView(R.layout.activity_to_the_account);
        spConfig = SPConfig.getInstance(this);
        pbDialog = new ProgressDialog(this);
        pbDialog.setMessage("正在提交申请中...");
        initView();
    }


    private void initView() {
        // The launching intent must carry an extras bundle. Each missing key falls back to the
        // string "0".
        rate = getIntent().getExtras().getString("rate", "0");
        fee = getIntent().getExtras().getString("fee", "0");
        type = getIntent().getExtras().getString("type", "0");
        money = getIntent().getExtras().getString("money", "0");
        ali_account_num = getIntent().getExtras().getString("ali_account_num", "0");
        Log.d(TAG, "initView: ali_account_num:" + ali_account_num);
        ali_accounts_tt = (TextView) findViewById(R.id.ali_accounts_tt);
        ali_accounts_tt.setText(ali_account_num);
        //头部标题
        text_title = (TextView) findViewById(R.id.head_text_middle);
        text_title.setText("实时到帐");
        text_getmoney1 = (TextView) findViewById(R.id.text_getmoney_detial1);
        text_getmoney2 = (TextView) findViewById(R.id.text_getmoney_detial2);
        text_getmoney3 = (TextView) findViewById(R.id.text_getmoney_detial3);

        text_getmoney1.setText(Html.fromHtml("提现到账账户，暂时仅限支付宝账户，请务必填写<font color=\"#ff0000\"><b>正确的支付宝账户</b></font>。否则，无法正常到账"));
        text_getmoney2.setText(Html.fromHtml("每笔提现，最低金额为<font color=\"#ff0000\"><b>10元。</b></font>"));
        text_getmoney3.setText(Html.fromHtml("实时到账，不分节假日，天天秒到账。<font color=\"#ff0000\"><b>如未到账，</b></font>请联系工作人员：000-00000000或加微信号example_wechat" +
                "处理，1~3个工作日处理到账。"));
        money_edit = (EditText) findViewById(R.id.activity_getmoney_edit);
        // 首位输入"."时补"0."，小数点后最多两位
        money_edit.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // A lone "." typed into an empty field becomes "0." so that the field always
                // starts with a digit.
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    int mlength = dest.toString().substring(index).length();
                    if (mlength == 3) {
                        return "";
                    }
                }
                return null;
            }
        }});
        getmoney_bt = (TextView) findViewById(R.id.getmoney_text_ok);
        getmoney_bt.setOnClickListener(this);
        head_arrow = (ImageView) findViewById(R.id.head_img_left);
        head_arrow.setOnClickListener(this);
        head_arrow.setVisibility(View.VISIBLE);
        head_arrow.setImageResource(R.drawable.head_back_arrow_black);
        balance_number = (TextView) findViewById(R.id.balance_number_tv);
        balance_number.setText(money);
        money_edit.addTextChangedListener(new EditChangedListener());
        findViewById(R.id.to_the_account_all_tv).setOnClickListener(this);
        findViewById(R.id.write_ali_accounts).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                //关闭
                finish();
                break;
            case R.id.to_the_account_all_tv:
                // setText fires the TextWatcher, so count reruns on the full balance and the
                // submit button is enabled. Moving the selection puts the cursor at the end.
                money_edit.setText(money);
                if (!"".equals(money)) {
                    money_edit.setSelection(money.length());
                }
                break;
            case R.id.getmoney_text_ok:
                //提现
                if (result) {
                    if (money_edit.getText().toString().isEmpty()) {
                        count(money);
                    }
                    // getCash relies on t_money as last set by count, which the TextWatcher has
                    // already run for the current text.
                    getCash();
                }
                break;
            case R.id.write_ali_accounts:
                //填写支付宝号
                bank_dialog = new Dialog(this, R.style.CodeDialog);
                Window window = bank_dialog.getWindow();
                View view = LayoutInflater.from(this).inflate(R.layout.code_dialog, null);
                code_dialog_getcode = (TextView) view.findViewById(R.id.code_dialog_getcode);
                code_cancle = (TextView) view.findViewById(R.id.code_cancle);
                code_ok = (TextView) view.findViewById(R.id.code_ok);
                TextView code_phone_tv = (TextView) view.findViewById(R.id.code_phone_tv);
                String mobile = spConfig.getUserInfo().getMobile();
                // Masks the phone number to its first three and last four characters with four
                // stars between them. The stored mobile must therefore be at least four characters
                // long, or substring throws.
                code_phone_tv.setText("验证手机:" + mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4, mobile.length()));
                ali_accounts_et = (EditText) view.findViewById(R.id.ali_accounts_et);
                ali_name_accounts_et = (EditText) view.findViewById(R.id.ali_name_accounts_et);

                code_et = (EditText) view.findViewById(R.id.code_et);
                code_dialog_getcode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getIdentifyingCode();
                    }
                });
                code_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bank_dialog.dismiss();
                    }
                });
                code_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        banDingAliAccount();
                    }
                });
                window.setContentView(view);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                WindowManager windowManager = getWindowManager();
                Display d = windowManager.getDefaultDisplay(); // 获取屏幕宽、高用
                WindowManager.LayoutParams lp = window.getAttributes(); // 获取对话框当前的参值
                // Overrides the MATCH_PARENT width set above with 90% of the screen width. For
                // example, 1080 px becomes 972 px.
                lp.width = (int) (d.getWidth() * 0.9); // 宽度为屏幕宽度的0.9
                window.setAttributes(lp);
                bank_dialog.show();
                break;
        }
    }

    /**
     * Builds the full-screen confirmation dialog: amount as typed, rate, fee, net payout from
     * count_money and the target Alipay number. Its OK button is the only caller of
     * submitMoneyMethod.
     */
    private void dialogList() {
        bank_dialog1 = new Dialog(this, R.style.CodeDialog);
        Window window = bank_dialog1.getWindow();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_to_the_account_list_content, null);

        TextView account_money = (TextView) view.findViewById(R.id.dialog_to_the_account_money_tv);
        account_money.setText("￥" + money_edit.getText().toString());
        TextView account_rate = (TextView) view.findViewById(R.id.dialog_to_the_account_rate_tv);
        // Converts the fractional rate into a percent with two decimals. For example, "0.006" ×
        // 100 is shown as "0.60%".
        account_rate.setText(String.format("%.2f", Float.parseFloat(rate) * 100) + "%");
        TextView account_fee = (TextView) view.findViewById(R.id.dialog_to_the_account_fee_tv);
        account_fee.setText("￥" +fee);
        TextView actual_amount = (TextView) view.findViewById(R.id.dialog_to_the_account_actual_amount_tv);
        // Shows the net value computed by the most recent count call, not a value recalculated
        // from the text now shown.
        actual_amount.setText("￥"+count_money);
        TextView bank_tv = (TextView) view.findViewById(R.id.dialog_to_the_account_bank_tv);
        TextView  bank_num= (TextView) view.findViewById(R.id.dialog_to_the_account_bank_num_tv);
        bank_num.setText(ali_account_num);
        bank_tv.setText("到账支付宝号");

        TextView code_cancle = (TextView) view.findViewById(R.id.dialog_to_the_account_cancle);
        TextView code_ok = (TextView) view.findViewById(R.id.dialog_to_the_account_ok);

        code_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bank_dialog1.dismiss();
            }
        });
        code_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitMoneyMethod();
            }
        });
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bank_dialog1.show();
    }

    /**
     * Computes net = gross × (1 − rate) − fee. For example, money "100", rate "0.006" and fee "2"
     * give 100 × 0.994 − 2 = 97.4, which is stored as "97.40". An empty string changes nothing, so
     * the previous t_money and count_money stay. A negative amount updates t_money but leaves
     * count_money as it was.
     */
    void count(String money) {
        if (!money.equals("")) {
            t_money = Float.parseFloat(money);
            if (t_money != null && t_money >= 0) {
                Realy_money = t_money * (1 - Float.parseFloat(rate)) - Float.parseFloat(fee);
                count_money = String.format("%.2f", Realy_money);
            }
        }
    }

    /**
     * The limit is the balance from the intent extra, not the displayed balance that the success
     * handler lowers. An amount above it shows a toast, and anything else opens the confirmation
     * dialog.
     */
    void getCash() {
        total = Float.parseFloat(money);//总余额
        if (t_money > total) { // 判断金额是否超过可结算金额
            ShowToast(this, "结算金额超过可结算金额");
        } else {
            dialogList();
        }
    }

    /**
     * Creates a new Volley queue for each submission. The base map from GetMap supplies token, os
     * and machine_code, and this method adds the amount and account type.
     */
    private void submitMoneyMethod() {
        pbDialog.show();
        // 初始化请求
        RequestQueue queue = Volley.newRequestQueue(this);
        Map<String, String> map = GetMap.getMap(this);
        //用于检验是否是空值，仅作调试
        final String token = map.get("token");
        final String os = map.get("os");
        final String machine_code = map.get("machine_code");
        final String input_money = money_edit.getText().toString().trim();
        // 添加请求参数
        map.put("money", money_edit.getText().toString().trim()); // 转账金额
        map.put("account_type", type);
        String url = WebSite.getCashUrl;
        GsonRequest<RcodeInfo> request = new GsonRequest<RcodeInfo>(Request.Method.POST,
                url, RcodeInfo.class, new Response.Listener<RcodeInfo>() {
            @Override
            public void onResponse(RcodeInfo response) {
                pbDialog.dismiss();
                // A code of 10000 means success. The displayed balance drops by t_money, so "100"
                // minus 30 becomes "70.0" because Float's string form keeps the decimal. Clearing
                // the field fires the TextWatcher, which sets result to false.
                if (response.getResult().getCode() == 10000) {
                    Float money_result = Float.parseFloat(balance_number.getText().toString()) - t_money;
                    balance_number.setText(money_result + "");
                    money_edit.setText("");
                    BaseActivity.ShowToast(ToTheAccountActivity.this, "提现成功");
                    bank_dialog1.dismiss();
                } else {
                    BaseActivity.ShowToast(ToTheAccountActivity.this, response.getResult().getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On any network error, one toast appears for each captured value found to be
                // blank, then the generic connection-error toast, and the progress dialog is
                // closed.
                if(token.equals("notoken")){
                    BaseActivity.ShowToast(ToTheAccountActivity.this,"token 为 null");
                }
                if(os.equals("")||os==null){
                    BaseActivity.ShowToast(ToTheAccountActivity.this,"os 为 null");
                }
                if(machine_code.equals("")||machine_code==null){
                    BaseActivity.ShowToast(ToTheAccountActivity.this,"machine_code 为 null");
                }
                if(input_money.equals("")||input_money==null){
                    BaseActivity.ShowToast(ToTheAccountActivity.this,"金额 为 null");
                }
                if(type.equals("")||type==null){
                    BaseActivity.ShowToast(ToTheAccountActivity.this,"type 为 null");
                }
                BaseActivity.ShowToast(ToTheAccountActivity.this, "网络连接错误!");
                pbDialog.dismiss();
            }
        }, map);
        // Sets a 10-second timeout with one retry. A backoff multiplier of 1.0 gives the retry the
        // same 10 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(10000,
                1,
                1.0f));
        queue.add(request);
    }

    /**
     * 获取验证码
     */
    private void getIdentifyingCode() {
        // Resets the countdown before validation, so a failed check still leaves time at 60.
        time = 60;
        //判断支付宝帐号
        if (ali_accounts_et.getText().toString().trim().equals("")) {
            ShowToast(this, "请输入支付宝帐号");
            return;
        }
        //修改控件状态
        code_dialog_getcode.setClickable(false);
        //开始获取
        RequestQueue queue = Volley.newRequestQueue(this);
        Map<String, String> map = GetMap.getMap(this);

        // The request body holds only the base map from GetMap. The account field is checked for
        // emptiness but is not added here.
        final GsonRequest<RcodeInfo> request = new GsonRequest<RcodeInfo>(Request.Method.POST, WebSite.ALI_CODE_VERIFY, RcodeInfo.class, new Response.Listener<RcodeInfo>() {
            @Override
            public void onResponse(RcodeInfo response) {
                if (response.getResult().getCode() == 10000) {
                    // Shows the full 60 at once. The timer's first tick, which has no delay, then
                    // brings the label down to 59.
                    code_dialog_getcode.setText(time + "秒后重新获取");
                    Toast.makeText(ToTheAccountActivity.this, getResources().getString(R.string.send_hint), Toast.LENGTH_SHORT).show();
                    //计时器
                    timeMeter();
                } else {
                    code_dialog_getcode.setClickable(true);
                    Toast.makeText(ToTheAccountActivity.this, response.getResult().getMsg().toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }

        }, map);
        // Sets a 20-second timeout with one retry at the same timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        queue.add(request);

    }

    /**
     * Binds the Alipay account. The account number, account name and SMS code must all be
     * non-blank after trimming, and they are posted as account_num, account_name and code.
     */
    private void banDingAliAccount() {
        if (ali_accounts_et.getText().toString().trim().equals("") ||
                code_et.getText().toString().trim().equals("") ||
                ali_name_accounts_et.getText().toString().trim().equals("")
                ) {
            ShowToast(this, "请输入正确的支付宝帐号和验证码");
            return;
        }

        //开始获取
        RequestQueue queue = Volley.newRequestQueue(this);
        Map<String, String> map = GetMap.getMap(this);
        map.put("account_num",ali_accounts_et.getText().toString().trim());
        map.put("account_name",ali_name_accounts_et.getText().toString().trim());
        map.put("code",code_et.getText().toString().trim());

        final GsonRequest<RcodeInfo> request = new GsonRequest<RcodeInfo>(Request.Method.POST, WebSite.ALI_BANDING_VERIFY, RcodeInfo.class, new Response.Listener<RcodeInfo>() {
            @Override
            public void onResponse(RcodeInfo response) {
                if (response.getResult().getCode() == 10000) {
                    //成功
                    ali_account_num = ali_accounts_et.getText().toString().trim();
                    ali_accounts_tt.setText(ali_account_num);
                    BaseActivity.ShowToast(ToTheAccountActivity.this, response.getResult().getMsg());
                    bank_dialog.dismiss();
                    // Reads the stored user info, changes only its Alipay number and saves it back
                    // through the spConfig field.
                    LoginData userInfo = SPConfig.getInstance(ToTheAccountActivity.this).getUserInfo();
                    userInfo.setAlipay_no(ali_accounts_et.getText().toString().trim());
                    spConfig.saveUserInfo(userInfo);
                } else {
                    //其他异常
                    BaseActivity.ShowToast(ToTheAccountActivity.this, response.getResult().getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                BaseActivity.ShowToast(ToTheAccountActivity.this, error.getMessage());
            }

        }, map);
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        queue.add(request);

    }

    /**
     * Posts one message per second, starting with no delay. Each call first stops the running
     * Timer, then makes a new one.
     */
    private void timeMeter() {
        stopTimeMeter();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
        //设置延迟时间，循环频率
        timer.schedule(timerTask, 0, 1 * 1000);
    }

    /**
     * Nulling both references makes repeat calls no-ops. onDestroy, the countdown reaching zero
     * and timeMeter call this.
     */
    private void stopTimeMeter() {
        // timerTask is only ever set together with timer in timeMeter, so it is cleared inside the
        // timer check.
        if (timer != null) {
            timer.cancel();
            timer = null;
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so that no further ticks are posted to the handler after the activity
        // is destroyed.
        stopTimeMeter();
    }

    /**
     * Reacts only after each edit. It recomputes the amounts from the new text and toggles the
     * submit button's look and the result flag.
     */
    class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // s 输入结束呈现在输入框中的信息
            if (s != null && !s.equals("")) {
                // Passes the trimmed text to count. Whitespace-only input trims to "" and leaves
                // the previous amounts unchanged.
                count(s.toString().trim());
            } else {
                money_edit.setHint((int) Float.parseFloat(money));
                count(money.trim());
            }
            // The button turns selected and result becomes true exactly when the field holds at
            // least one character. For example, "0." counts as input even though it parses to
            // zero.
            if (money_edit.length() != 0 && !money_edit.toString().equals("")) {
                getmoney_bt.setBackgroundResource(R.drawable.login_button_selected);
                result = true;
            } else {
                getmoney_bt.setBackgroundResource(R.drawable.login_button_default);
                result = false;
            }
        }
    }
}
