/*
 * Runs the login screen: it fills the account and password fields from stored preferences, enables
 * the login button only while both fields hold text, and on a tap sends the credentials with the
 * app version and device IMEI to the login endpoint. A successful reply stores the account and
 * user info, registers the username as the JPush alias with the user's name and status label as
 * tags, then opens MainActivity. At start it also fetches a pre-login notice and shows it in a
 * dialog when its status is "1". A missing permission sends the user to PermissionsActivity on
 * each resume, and a denial closes the screen.
 */
package com.jalnorel.cungualliance.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.Constant;
import com.jalnorel.cungualliance.config.SPConfig;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.entity.LoginData;
import com.jalnorel.cungualliance.entity.RequestParam;
import com.jalnorel.cungualliance.info.LgMsgData;
import com.jalnorel.cungualliance.info.RegisterInfo;
import com.jalnorel.cungualliance.mypermission.PermissionsActivity;
import com.jalnorel.cungualliance.mypermission.PermissionsChecker;
import com.jalnorel.cungualliance.utils.ApplicationUtil;
import com.jalnorel.cungualliance.utils.Connect;
import com.jalnorel.cungualliance.utils.DialogUtil;
import com.jalnorel.cungualliance.utils.MsgUtil;
import com.jalnorel.cungualliance.utils.TextUtil;
import com.jalnorel.cungualliance.utils.bdlocation.Const;
import com.jalnorel.cungualliance.utils.log;

import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LoginActivity";
    private ImageView clear_password;// 清空编辑密码框
    private ImageView clear_num;// 清空编辑账号框
    /**
     * Set by initState and by the text watcher to whether both fields hold text; onClick calls
     * login only while it is true.
     */
    private boolean result = false;// 判断输入内容的监听是否都已经输入内容
    private ImageView loging_img_sel;// 保存密码图片
    private Button login_ok;// 登录按钮
    private Context mContext;
    private EditText loging_text_tel;// 账号输入框
    private EditText loging_text_pwd;// 密码输入框
    private TextView text_v;// 版本号
    private long exitTime = 0;
    private SPConfig spConfig;
    private DialogUtil dialogUtil;
    private HashMap<String, String> accountInfo;
    private TextView service_phone_tv;
    private String login_before_status;
    private String login_before_msg;
    private String login_before_title;
    private TextView contentTextView;

    /**
     * Six-digit random value: Math.random() is in [0,1), so the factor lies in [1,10), and the
     * cast gives 100000 to 999999. onCreate publishes it as a string in Const.RD_NUM.
     */
    private int rd_num = (int) ((Math.random() * 9 + 1) * 100000);
    /**
     * 当前Activity需要的权限
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Lets onActivityResult tell the permission screen's reply apart from other results.
     */
    private static final int REQUEST_CODE = 0; // 请求码

    private PermissionsChecker mPermissionsChecker; // 权限检测器

    /**
     * tag集合
     */
    private String[] status = {"未审核", "已开通", "信息不全", "初审通过", "冻结"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loging);
        mContext = LoginActivity.this;
        mPermissionsChecker = new PermissionsChecker(this);

        // 获取要上传的随机数
        Const.RD_NUM = String.valueOf(rd_num);
        // initView has to run first, because initState reads the views that initView looks up.
        initView();
        initState();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so returning from PermissionsActivity or from elsewhere
        // rechecks READ_PHONE_STATE, CAMERA and WRITE_EXTERNAL_STORAGE.
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            startPermissionsActivity();
        }
    }

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 拒绝时, 关闭页面, 缺少主要权限, 无法运行
        if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            // The screen closes only on a denial reported for REQUEST_CODE; any other request code
            // or result leaves it open.
            finish();
        }
    }

    /**
     * 初始化所有View的状态
     */
    private void initState() {
        // Applies the watcher's rules once at start. initView fills both fields before it attaches
        // EditChangedListener, so prefilled text never reaches afterTextChanged, and without this
        // call the clear icons and button would not match the fields.
        if (loging_text_tel.length() != 0) {
            clear_num.setVisibility(View.VISIBLE);
        } else {
            clear_num.setVisibility(View.GONE);
        }
        if (loging_text_pwd.length() != 0) {
            clear_password.setVisibility(View.VISIBLE);
        } else {
            clear_password.setVisibility(View.GONE);
        }
        if (loging_text_tel.length() != 0 && !loging_text_tel.toString().equals("")
                && (loging_text_pwd.length() != 0 && !loging_text_pwd.toString().equals(""))) {
            login_ok.setBackgroundResource(R.drawable.login_button_selected);
            result = true;
        } else {
            login_ok.setBackgroundResource(R.drawable.login_button_default);
            result = false;
        }

    }

    /**
     * 初始化View内容
     */
    private void initView() {
        // The stored account map supplies the username, and also the password when keep-password
        // is on.
        spConfig = SPConfig.getInstance(getApplicationContext());
        accountInfo = spConfig.getAccountInfo();
        loging_text_tel = (EditText) findViewById(R.id.login_account_et);
        // A stored username is shown with the cursor placed after its last character.
        if (!"".equals(accountInfo.get("username"))) {
            loging_text_tel.setText(accountInfo.get("username"));

            // 光标的位置
            loging_text_tel.setSelection(accountInfo.get("username").length());
        }
        text_v = (TextView) findViewById(R.id.me_text_v_code);
        text_v.setText("V" + ApplicationUtil.getLocalVersionName(this));
        loging_text_pwd = (EditText) findViewById(R.id.login_passowrd_et);
        loging_img_sel = (ImageView) findViewById(R.id.loging_img_select);
        // The keep-password flag picks both the checkbox image and whether the stored password is
        // prefilled; when it is off the field starts empty.
        if (spConfig.getKeepPassword()) {
            loging_img_sel.setBackgroundResource(R.drawable.loging_rememb_selected);
            loging_text_pwd.setText(accountInfo.get("password"));
        } else {
            loging_img_sel.setBackgroundResource(R.drawable.loging_rememb_select);
            loging_text_pwd.setText("");
        }
        clear_num = (ImageView) findViewById(R.id.account_cancle_iv);
        clear_password = (ImageView) findViewById(R.id.login_passwordcancle_iv);
        // Each field gets its own watcher, and each one rechecks both fields, so editing either
        // field updates both clear icons and the button.
        loging_text_tel.addTextChangedListener(new EditChangedListener());
        loging_text_pwd.addTextChangedListener(new EditChangedListener());
        login_ok = (Button) findViewById(R.id.login_btn_ok);
        login_ok.setOnClickListener(this);
        service_phone_tv = (TextView) findViewById(R.id.login_service_phone);
        service_phone_tv.setOnClickListener(this);
        // Every view registered from here on is handled by onClick, which branches on its id.
        findViewById(R.id.loging_text_forget).setOnClickListener(this);
        findViewById(R.id.keep_password).setOnClickListener(this);
        findViewById(R.id.register_ok).setOnClickListener(this);
        findViewById(R.id.account_cancle_iv).setOnClickListener(this);
        findViewById(R.id.login_passwordcancle_iv).setOnClickListener(this);
        findViewById(R.id.login_agreement_content).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 清除手机号的编辑
            case R.id.account_cancle_iv:
                loging_text_tel.setText("");
                break;
            // 清除密码编辑
            case R.id.login_passwordcancle_iv:
                loging_text_pwd.setText("");
                break;
            // 登录
            case R.id.login_btn_ok:
                // A tap while either field is empty does nothing; the button's background reflects
                // the same flag.
                if (result)
                    login(loging_text_tel.getText().toString(),
                            loging_text_pwd.getText().toString());
                break;
            // 是否保存密码
            case R.id.keep_password:
                processKeepPassword();
                break;
            // 忘记密码
            case R.id.loging_text_forget:
                // Forgot-password reuses RegisterActivity with register=1, while new registration
                // below passes 0.
                Intent toRegisterActivity1 = new Intent(mContext, RegisterActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("register", 1);
                toRegisterActivity1.putExtras(bundle1);
                startActivity(toRegisterActivity1);
                break;
            // 跳转用户协议界面
            case R.id.login_agreement_content:
                Intent toAgreement = new Intent(this, UserAgreementActivity.class);
                toAgreement.putExtra("from", "用户协议");
                startActivity(toAgreement);
                break;
            // 注册新用户
            case R.id.register_ok:
                Intent toRegisterActivity = new Intent(this, RegisterActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("register", 0);
                toRegisterActivity.putExtras(bundle);
                startActivity(toRegisterActivity);
                break;
            default:
                break;
        }
    }

    private void initData() {
        // Requests the pre-login notice with no body. onFailure is empty, so a failed request
        // leaves the screen working with no notice.
        RequestParam param = new RequestParam(WebSite.MsgUrl, null, LoginActivity.this, Constant.GET_MSG);
        Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                LgMsgData data = (LgMsgData) result;
                login_before_status = data.getStatus();
                login_before_msg = data.getContent();
                Log.d("mylog", "-----login_before_msg: " + login_before_msg);
                login_before_title = data.getTitle();
                // Only status "1" shows the notice; any other status just keeps the fetched
                // fields.
                if (login_before_status.equals("1")) {
                    initMsg();
                }
            }

            @Override
            public void onFailure(String result) {
            }
        });
    }

    private void initMsg() {
        // Both callbacks are empty, so the notice dialog's buttons start no further action here.
        MsgUtil.OnCancleAndConfirmListener listener = new MsgUtil.OnCancleAndConfirmListener() {
            @Override
            public void confirm() {
            }

            @Override
            public void cancle() {
            }
        };
        // This local MsgUtil hides the dialogUtil field, which login uses for its own DialogUtil.
        MsgUtil dialogUtil = new MsgUtil(
                LoginActivity.this, login_before_title, listener);
        contentTextView = new TextView(LoginActivity.this);
        contentTextView.setText(login_before_msg);
        @SuppressWarnings("unused")
        float size = contentTextView.getResources().getDimension(R.dimen.font_size_xlarge);
        // 设置颜色
        contentTextView.setTextColor(Color.parseColor("#000000"));
        dialogUtil.setContent(contentTextView);
    }

    private void login(final String username, final String password) {
        // loginJudge gates the request; when it returns false it has already shown a toast naming
        // the missing field.
        if (loginJudge(username, password)) {
            dialogUtil = new DialogUtil(mContext);
            RegisterInfo info = new RegisterInfo();
            info.setMobile(username);
            info.setPassword(password);

            // The os value is "Android" followed directly by the local version name, with no
            // separator.
            info.setOs("Android" + ApplicationUtil.getLocalVersionName(LoginActivity.this));
            info.setMachine_code(ApplicationUtil.getIMEI(LoginActivity.this));
            RequestParam param = new RequestParam(WebSite.LoginUrl, info, LoginActivity.this, Constant.LOGIN);
            Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {
                @Override
                public void onSuccess(Object result) {
                    LoginData loginData = (LoginData) result;
                    Log.d(TAG, "onSuccess: result:" + result.toString());
                    // Credentials are written only after the server accepts them, so a failed
                    // attempt leaves the stored account as it was.
                    spConfig.setAccountInfo(username, password);

                    // 保存个人信息
                    spConfig.saveUserInfo(loginData);

                    // The TreeSet keeps the tags sorted and drops duplicates; it ends up holding
                    // the user's name and one status label.
                    Set<String> tags = new TreeSet<>();

                    tags.add(loginData.getName());
                    String staString = loginData.getStatus();

                    // "-1" 表示冻结
                    if (staString.equals("-1")) {
                        // A frozen account reports "-1", which maps to the last label, 冻结.
                        tags.add(status[4]);
                    } else {
                        // Any other status is parsed and used as an index into status: "0" gives
                        // 未审核, "1" 已开通, "2" 信息不全 and "3" 初审通过.
                        tags.add(status[Integer.parseInt(staString)]);
                    }
                    // The login username becomes the JPush alias; the callback only logs the
                    // returned code, alias and tags.
                    JPushInterface.setAliasAndTags(getApplicationContext(), username, tags,
                            new TagAliasCallback() {
                                @Override
                                public void gotResult(int arg0, String arg1, Set<String> arg2) {
                                    log.e("arg0:" + arg0 + ",arg1:" + arg1 + "tag:"
                                            + arg2.toString());
                                }
                            });

                    startIntent(mContext, MainActivity.class);
                    // The DialogUtil created at the start of login is dismissed on both success
                    // and failure.
                    dialogUtil.dismiss();
                }

                @Override
                public void onFailure(String message) {
                    Log.d(TAG, "onFailure: ");
                    log.e("message=" + message);
                    dialogUtil.dismiss();
                    // The failure message from Connect is shown as-is in a toast.
                    BaseActivity.ShowToast(LoginActivity.this, message);
                }
            });
        }
    }

    /**
     * @fn loginJudge
     * @brief 登录判断账号是否输入
     * @param num 账号的编辑控件的值
     * @param pwd 密码的编辑控件的值
     */
    private boolean loginJudge(String num, String pwd) {
        // The account is checked before the password, so when both are empty only the account
        // toast appears. The method returns true only when neither value is empty by
        // TextUtil.isEmpty.
        boolean result = false;
        TextUtil util = TextUtil.getInstance();
        if (util.isEmpty(num)) {
            Toast.makeText(LoginActivity.this, getResources().getString(R.string.account_null),
                    Toast.LENGTH_SHORT).show();
        } else if (util.isEmpty(pwd)) {
            Toast.makeText(LoginActivity.this, getResources().getString(R.string.password_null),
                    Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;

    }

    private void processKeepPassword() {
        // Flips the stored flag at once and swaps the checkbox image; the text in the password
        // field is left untouched.
        if (spConfig.getKeepPassword()) {
            spConfig.setKeepPassword(false);
            loging_img_sel.setBackgroundResource(R.drawable.loging_rememb_select);
        } else {
            spConfig.setKeepPassword(true);
            loging_img_sel.setBackgroundResource(R.drawable.loging_rememb_selected);
        }
    }

    /**
     * 手机上的返回按钮
     */
    @Override
    public void onBackPressed() {
        exit();
    }

    public void exit() {
        // Two presses within 2000 ms close the screen. With exitTime at 0, a first press at time t
        // shows the toast and stores t. A second press at t+1500 gives 1500, which is not above
        // 2000, so the screen finishes. A press at t+2500 instead shows the toast again and
        // restarts the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    /**
     * @note 对登录页面的输入内容的监听类，让登录按钮显示可以点击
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
            // This runs after either field changes and recomputes everything from both fields, the
            // same way initState does.
            if (loging_text_tel.length() != 0) {
                clear_num.setVisibility(View.VISIBLE);
            } else {
                clear_num.setVisibility(View.GONE);
            }
            if (loging_text_pwd.length() != 0) {
                clear_password.setVisibility(View.VISIBLE);
            } else {
                clear_password.setVisibility(View.GONE);
            }
            if (loging_text_tel.length() != 0 && !loging_text_tel.toString().equals("")
                    && (loging_text_pwd.length() != 0 && !loging_text_pwd.toString().equals(""))) {
                login_ok.setBackgroundResource(R.drawable.login_button_selected);
                result = true;
            } else {
                login_ok.setBackgroundResource(R.drawable.login_button_default);
                result = false;
            }

        }
    }
}
