/*
 * Runs either account registration or password reset, chosen by the int extra "register": 1 means
 * reset, 3 means registration with a fixed sharer phone shown as text, and any other value means
 * registration with an editable sharer phone. A phone code is requested only after the user
 * retypes a locally drawn image code, and a successful send starts a once-per-second countdown
 * through a Timer that posts to a Handler. Text watchers enable the submit button once the
 * required fields are filled. On submit, check() validates the form, then forgetPassword() or
 * register() posts it through Connect and closes the screen on success.
 */
package com.jalnorel.cungualliance.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.jalnorel.cungualliance.config.Constant;
import com.jalnorel.cungualliance.config.SPConfig;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.entity.RequestParam;
import com.jalnorel.cungualliance.info.RcodeInfo;
import com.jalnorel.cungualliance.info.RegisterInfo;
import com.jalnorel.cungualliance.utils.ApplicationUtil;
import com.jalnorel.cungualliance.utils.CodeUtils;
import com.jalnorel.cungualliance.utils.Connect;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.jalnorel.cungualliance.utils.MD5;
import com.jalnorel.cungualliance.utils.TextUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private TextView text_title, text_ok, get_confirmation_tv, share_tel_tv;
    private RelativeLayout head_bg;
    private EditText username_et, confirmation_et, password_et, share_tel_et, realname_et;

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds left in the resend countdown. getIdentifyingCode() sets it to 60 before each send,
     * and the handler callback lowers it by one per tick.
     */
    private int time = 180;
    private ImageView head_arrow;
    /**
     * Screen mode taken from the intent. initview, onClick, register, check, getIdentifyingCode
     * and EditChangedListener all branch on it.
     */
    private int flag;
    /**
     * True while the password field is masked; each tap on the eye icon flips it together with the
     * transformation method.
     */
    private boolean password_flag = true;
    private boolean repassword_flag = true;
    private ProgressDialog pbDialog;
    private ImageView loging_img_passwore_select;
    private ImageView register_clear_phone, register_clear_share_phone;

    private EditText et_phoneCode;
    private ImageView iv_showCode;
    /**
     * Lowercase text of the image code on screen. It is replaced every time a new bitmap is drawn,
     * compared with the user's entry, and sent with the phone-code request.
     */
    private String realCode;
    private String phoneCode;
    private String share_phone_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        mContext = this;
        // The launching intent must carry an extras bundle. A missing "register" key gives 0,
        // which takes the plain registration branch.
        flag = getIntent().getExtras().getInt("register", 0);
        share_phone_num = getIntent().getExtras().getString("share_phone", "");

        // One dialog is shared by both submit requests; it is shown before sending and dismissed
        // in both success and failure callbacks.
        pbDialog = new ProgressDialog(this);
        pbDialog.setMessage("请稍候...");

        initview();
    }

    private void initview() {
        head_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
        head_bg.setBackgroundColor(Color.parseColor("#FFFFFF"));
        text_title = (TextView) findViewById(R.id.head_text_title);
        text_title.setTextColor(Color.parseColor("#000000"));
        text_ok = (TextView) findViewById(R.id.register_text_ok);

        username_et = (EditText) findViewById(R.id.register_edit_tel);
        confirmation_et = (EditText) findViewById(R.id.register_edit_getcode);
        get_confirmation_tv = (TextView) findViewById(R.id.register_getcode);
        password_et = (EditText) findViewById(R.id.register_edit_password);
        share_tel_et = (EditText) findViewById(R.id.register_edit_share_tel);
        realname_et = (EditText) findViewById(R.id.register_edit_realname_et);

        share_tel_tv = (TextView) findViewById(R.id.register_edit_share_tel_tv);

        findViewById(R.id.register_agreement_content).setOnClickListener(this);
        findViewById(R.id.register_agreement_content2).setOnClickListener(this);
        get_confirmation_tv.setOnClickListener(this);
        text_ok.setOnClickListener(this);

        head_arrow = (ImageView) findViewById(R.id.head_img_left);
        head_arrow.setOnClickListener(this);
        head_arrow.setVisibility(View.VISIBLE);
        head_arrow.setImageResource(R.drawable.head_back_arrow_black);

        // Mode 1 relabels the screen for reset and hides the agreement, sharer and real-name rows,
        // because the reset request never sends them.
        if (flag == 1) {
            text_title.setText("找回密码");
            text_ok.setText("重置密码");
            password_et.setHint("请输入新密码");
            findViewById(R.id.register_agreement_ll).setVisibility(View.GONE);
            findViewById(R.id.linear_share_tel).setVisibility(View.GONE);
            findViewById(R.id.register_edit_realname_ll).setVisibility(View.GONE);

        } else if (flag == 3) {
            text_title.setText("注册");
            text_ok.setText("立即注册");
            findViewById(R.id.linear_share_tel).setVisibility(View.VISIBLE);
            // In mode 3 the editable sharer field is swapped for read-only text. register() and
            // check() do not read this text; they take the sharer from the stored user in
            // SPConfig.
            share_tel_et.setVisibility(View.GONE);
            share_tel_tv.setVisibility(View.VISIBLE);
            share_tel_tv.setText(share_phone_num);
        } else {
            text_title.setText("注册");
            text_ok.setText("立即注册");
            findViewById(R.id.linear_share_tel).setVisibility(View.VISIBLE);
        }

        et_phoneCode = (EditText) findViewById(R.id.et_phoneCodes);
        iv_showCode = (ImageView) findViewById(R.id.iv_showCode);

        // 用户名输入框及其文本监听
        register_clear_phone = (ImageView) findViewById(R.id.register_phone_cancle_iv);
        register_clear_phone.setOnClickListener(this);

        register_clear_share_phone = (ImageView) findViewById(R.id.register_share_cancle_iv);
        register_clear_share_phone.setOnClickListener(this);

        // Reset mode uses EditChangedListener2, which ignores the hidden sharer and name fields.
        // Otherwise the submit button could never become enabled there, because
        // EditChangedListener also requires realname_et.
        if (flag == 1) {
            username_et.addTextChangedListener(new EditChangedListener2());
            et_phoneCode.addTextChangedListener(new EditChangedListener2());
            confirmation_et.addTextChangedListener(new EditChangedListener2());
            password_et.addTextChangedListener(new EditChangedListener2());
        } else {
            username_et.addTextChangedListener(new EditChangedListener());
            share_tel_et.addTextChangedListener(new EditChangedListener());

            et_phoneCode.addTextChangedListener(new EditChangedListener());
            confirmation_et.addTextChangedListener(new EditChangedListener());
            password_et.addTextChangedListener(new EditChangedListener());
            realname_et.addTextChangedListener(new EditChangedListener());
        }

        // 密码明暗文转换
        loging_img_passwore_select = (ImageView) findViewById(R.id.password_display_change);
        loging_img_passwore_select.setOnClickListener(this);

        // The code is lowercased so the later comparison with the user's lowercased entry ignores
        // case.
        iv_showCode.setImageBitmap(CodeUtils.getInstance().createBitmap());
        realCode = CodeUtils.getInstance().getCode().toLowerCase();
        iv_showCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                onBackPressed();
                break;

            case R.id.register_phone_cancle_iv:
                username_et.setText("");
                break;

            case R.id.iv_showCode:
                iv_showCode.setImageBitmap(CodeUtils.getInstance().createBitmap());
                realCode = CodeUtils.getInstance().getCode().toLowerCase();
                break;

            case R.id.register_getcode:
                // The button is disabled at once so repeated taps cannot send several requests.
                // Every branch that does not send re-enables it. After a send, the response or
                // error listener re-enables it, except on success, where it stays disabled until
                // the countdown reaches zero.
                get_confirmation_tv.setClickable(false);
                phoneCode = et_phoneCode.getText().toString().toLowerCase();
                if (phoneCode.equals(realCode)) {
                    getIdentifyingCode();
                } else if (phoneCode != null && !phoneCode.equals("")) {
                    iv_showCode.setImageBitmap(CodeUtils.getInstance().createBitmap());
                    realCode = CodeUtils.getInstance().getCode().toLowerCase();
                    get_confirmation_tv.setClickable(true);
                    Toast.makeText(RegisterActivity.this, "图文验证码错误", Toast.LENGTH_SHORT).show();
                } else {
                    get_confirmation_tv.setClickable(true);
                    Toast.makeText(RegisterActivity.this, "请输入图文验证码", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.password_display_change:

                // The else-if always holds when reached, because password_flag is a boolean. Each
                // tap therefore switches between masked and plain text.
                if (!password_flag) {
                    loging_img_passwore_select.setImageResource(R.drawable.display_password_no);
                    password_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    password_flag = true;
                } else if (password_flag) {
                    loging_img_passwore_select.setImageResource(R.drawable.display_password_yes);
                    password_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    password_flag = false;
                }

                break;

            case R.id.register_share_cancle_iv:
                share_tel_et.setText("");
                break;

            case R.id.register_text_ok:

                // Both paths send only when check() passes; check() itself shows the toast for the
                // first failing field.
                if (flag == 1) {
                    if (check()) {
                        forgetPassword();
                    }
                } else {
                    if (check()) {
                        register();
                    }
                }

                break;

            case R.id.register_agreement_content:

                Intent intent = new Intent(this, UserAgreementActivity.class);
                intent.putExtra("from", "用户协议");
                startActivity(intent);
                break;

            case R.id.register_agreement_content2:

                Intent intent2 = new Intent(this, UserAgreementActivity.class);
                intent2.putExtra("from", "隐私政策");
                startActivity(intent2);
                break;

            default:
                break;
        }
    }

    // 忘记密码接口
    private void forgetPassword() {
        pbDialog.show();

        // A reset sends empty strings for the sharer phone and real name, because those rows are
        // hidden in mode 1.
        RegisterInfo registerInfo = new RegisterInfo(username_et.getText().toString(), password_et.getText()
                .toString(), confirmation_et.getText().toString(), "", "");

        RequestParam param = new RequestParam(WebSite.RESET_PASSWORD, registerInfo, mContext, Constant.RESET_PASSWORD);

        // Connect delivers the outcome to this listener. On success the result is cast to String
        // and shown, and the screen finishes. On failure the screen stays open so the user can
        // correct the input.
        Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {

            @Override
            public void onSuccess(Object result) {
                pbDialog.dismiss();
                Toast.makeText(mContext, (String) result, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailure(String message) {
                pbDialog.dismiss();
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });

    }

    // 注册接口
    private void register() {
        pbDialog.show();

        String share_tel;
        // Mode 3 takes the sharer from the logged-in user's stored mobile, not from
        // share_phone_num, the text shown on screen.
        if (flag == 3) {
            share_tel = SPConfig.getInstance(this).getUserInfo().getMobile();
        } else {
            share_tel = share_tel_et.getText().toString().trim();
        }

        RegisterInfo registerInfo = new RegisterInfo(username_et.getText().toString(), password_et.getText()
                .toString(), confirmation_et.getText().toString(), share_tel, realname_et.getText().toString());

        RequestParam param = new RequestParam(WebSite.Register, registerInfo, mContext, Constant.REGISTER);

        Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {

            @Override
            public void onSuccess(Object result) {
                pbDialog.dismiss();
                Toast.makeText(mContext, (String) result, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailure(String message) {
                pbDialog.dismiss();
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取验证码
     *
     */

    private void getIdentifyingCode() {
        // Restarts the countdown at 60 seconds for this request, whatever value was left over from
        // an earlier one.
        time = 60;
        final String phone = username_et.getText().toString();
        if (!TextUtil.getInstance().isEmpty(phone)) {
            String codeUrl;
            if (flag == 1) {
                codeUrl = WebSite.RESET_PASSWORD_MESSAGE;
            } else {
                codeUrl = WebSite.SmsUrl;
            }

            // 创建请求队列
            RequestQueue queue = Volley.newRequestQueue(this);
            Map<String, String> map = new HashMap<String, String>();
            // The request carries the plain image code and an MD5 digest of that code joined with
            // a fixed suffix, plus the typed phone, an OS string built from the app version name,
            // and the device identifier from ApplicationUtil.
            map.put("question", realCode);
            map.put("mobile", phone);
            map.put("answer", MD5.getMessageDigest((realCode + "cungu").getBytes()));
            map.put("os", "Android" + ApplicationUtil.getLocalVersionName(this));
            map.put("machine_code", ApplicationUtil.getIMEI(this));

            GsonRequest<RcodeInfo> request = new GsonRequest<RcodeInfo>(Request.Method.POST, codeUrl,
                    RcodeInfo.class, new Response.Listener<RcodeInfo>() {
                @Override
                public void onResponse(RcodeInfo response) {
                    // Only result code 10000 counts as a sent code and starts the countdown. Any
                    // other code shows the server's message and lets the user try again.
                    if (response.getResult().getCode() == 10000) {
                        get_confirmation_tv.setVisibility(View.VISIBLE);
                        // Shows the full 60 before the first tick. The timer's first run is
                        // immediate, so the text soon changes to 59.
                        get_confirmation_tv.setText(time + "秒后重新获取");
                        Toast.makeText(mContext, getResources().getString(R.string.send_hint), Toast.LENGTH_SHORT)
                                .show();
                        timeMeter();
                    } else {
                        get_confirmation_tv.setClickable(true);
                        Toast.makeText(RegisterActivity.this, response.getResult().getMsg().toString(),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network error or timeout only re-enables the button, with no message
                    // shown.
                    get_confirmation_tv.setClickable(true);
                }
            }, map);

            // Sets a 20-second timeout with one retry. Because the backoff multiplier is 1.0, the
            // retry also waits 20 seconds, so a dead request can take about 40 seconds before the
            // error listener runs.
            request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
            queue.add(request);
        } else {
            get_confirmation_tv.setClickable(true);
            Toast.makeText(mContext, getResources().getString(R.string.please_input_phone), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * TimerTask.run executes on the Timer's own background thread, so it only posts message 0. All
     * changes to views and to time happen in the handler callback. The first tick fires at delay
     * 0, then one every 1000 ms.
     */
    private void timeMeter() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Each message counts down one second and refreshes the label. Starting from 60, the immediate
     * first tick shows 59, and the 60th tick, about 59 seconds later, reaches 0, stops the timer
     * and restores the "get code" button. Returning false lets Handler.handleMessage also run,
     * which does nothing in the base class.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // 刷新倒计时文本
            time--;
            get_confirmation_tv.setText(time + "秒后重新获取");

            if (time == 0) {
                stopTimeMeter();
                get_confirmation_tv.setVisibility(View.VISIBLE);
                get_confirmation_tv.setClickable(true);
                get_confirmation_tv.setText("获取验证码");
            }
            return false;
        }
    };

    /**
     * Field initializers run in textual order, so callback is already assigned when this Handler
     * is built. With no Looper argument, the Handler binds to the thread that constructs the
     * activity, which is the main thread, so the callback can touch views.
     */
    private Handler handler = new Handler(callback);

    /**
     * Cancels and clears both the timer and its task. Once timer is null a later call does
     * nothing, as when onDestroy runs after the countdown has already ended.
     */
    private void stopTimeMeter() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, so only one toast appears.
     * The phone must be exactly 11 characters, and the password 6 to 18 characters inclusive; a
     * 5-character password such as "abcde" fails with the password_correct message. Outside mode 1
     * a sharer phone and a real name are also required. Mode 3 takes both from the stored user
     * instead of from the fields.
     */
    private boolean check() {
        boolean iscorrect = true;
        TextUtil textUtil = TextUtil.getInstance();
        String phone = username_et.getText().toString();
        if (textUtil.isEmpty(phone)) {
            Toast.makeText(mContext, getResources().getString(R.string.please_input_phone), Toast.LENGTH_SHORT).show();
            iscorrect = false;
        } else {
            if (phone.length() != 11) {
                Toast.makeText(mContext, getResources().getString(R.string.correct_phone), Toast.LENGTH_SHORT).show();
                iscorrect = false;
            } else {
                String identifyingCode = confirmation_et.getText().toString();
                if (textUtil.isEmpty(identifyingCode)) {
                    Toast.makeText(mContext, getResources().getString(R.string.please_input_identifing_code),
                            Toast.LENGTH_SHORT).show();
                    iscorrect = false;
                } else {
                    String password = password_et.getText().toString();
                    if (textUtil.isEmpty(password)) {
                        Toast.makeText(mContext, getResources().getString(R.string.password_not_empty), Toast.LENGTH_SHORT)
                                .show();
                        iscorrect = false;
                    } else if (password.length() < 6 || password.length() > 18) {
                        Toast.makeText(mContext, getResources().getString(R.string.password_correct), Toast.LENGTH_SHORT)
                                .show();
                        iscorrect = false;
                    } else {
                        String share_tel;
                        String real_name;
                        if (flag == 3) {
                            share_tel = SPConfig.getInstance(this).getUserInfo().getMobile();
                            real_name = SPConfig.getInstance(this).getUserInfo().getName();
                        } else {
                            share_tel = share_tel_et.getText().toString().trim();
                            real_name = realname_et.getText().toString().trim();
                        }

                        if (flag != 1) {
                            if (textUtil.isEmpty(share_tel)) {
                                Toast.makeText(mContext, getResources().getString(R.string.correct_share_phone),
                                        Toast.LENGTH_SHORT).show();
                                iscorrect = false;
                            } else if (textUtil.isEmpty(real_name)) {
                                Toast.makeText(mContext, "请输入您的真实姓名", Toast.LENGTH_SHORT).show();
                                iscorrect = false;
                            }
                        }
                    }
                }
            }
        }

        return iscorrect;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so the Timer thread does not keep posting to a screen that is gone.
        stopTimeMeter();
    }

    class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The registration form counts as complete only when every visible field is non-empty.
            // The sharer field is skipped in mode 3, where it is hidden. The phone clear icon
            // appears only together with an enabled submit button, not as soon as the phone field
            // has text.
            if (username_et.length() != 0 && et_phoneCode.length() != 0 && confirmation_et.length() != 0
                    && password_et.length() != 0 && (flag == 3 || share_tel_et.length() != 0) && realname_et.length() != 0) {
                register_clear_phone.setVisibility(View.VISIBLE);
                text_ok.setBackgroundResource(R.drawable.login_button_selected);
                text_ok.setEnabled(true);
            } else {
                register_clear_phone.setVisibility(View.GONE);
                text_ok.setBackgroundResource(R.drawable.login_button_default);
                text_ok.setEnabled(false);
            }

            // The sharer clear icon depends only on the sharer field, so it is updated regardless
            // of the other fields.
            if (share_tel_et.length() != 0) {
                register_clear_share_phone.setVisibility(View.VISIBLE);
            } else {
                register_clear_share_phone.setVisibility(View.GONE);
            }
        } // afterTextChanged

    } // EditChangedListener


    class EditChangedListener2 implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The reset form needs only the phone, image code, SMS code and new password to enable
            // submission.
            if (username_et.length() != 0 && et_phoneCode.length() != 0 && confirmation_et.length() != 0
                    && password_et.length() != 0) {
                register_clear_phone.setVisibility(View.VISIBLE);
                text_ok.setBackgroundResource(R.drawable.login_button_selected);
                text_ok.setEnabled(true);
            } else {
                register_clear_phone.setVisibility(View.GONE);
                text_ok.setBackgroundResource(R.drawable.login_button_default);
                text_ok.setEnabled(false);
            }
        } // afterTextChanged

    } // EditChangedListener2
}
