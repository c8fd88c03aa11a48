/*
 * Hosts the four bottom tabs of the main screen and swaps their fragments inside main_content as
 * the radio group changes. Each tab's fragment is created and added under a fixed tag the first
 * time it is chosen, and is only hidden or shown after that, so its state survives tab switches.
 * onCreate takes back tagged fragments that survived a recreation. The back button opens a
 * confirmation dialog whose confirm sends a logout POST, and the activity finishes whether that
 * request succeeds or fails.
 */
package com.jalnorel.cungualliance.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.config.AppConfig;
import com.jalnorel.cungualliance.config.SPConfig;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.fragment.O2OMainFragment;
import com.jalnorel.cungualliance.fragment.ShareMakeMoneyFragment;
import com.jalnorel.cungualliance.fragment.UserFragment;
import com.jalnorel.cungualliance.fragment.WalletFragment;
import com.jalnorel.cungualliance.info.ADInfo;
import com.jalnorel.cungualliance.info.AD_DataInfo;
import com.jalnorel.cungualliance.info.RcodeInfo;
import com.jalnorel.cungualliance.utils.DialogUtil;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private static final String TAG = "MainActivity";
    @ViewInject(R.id.main_collection)
    private RadioButton main_home;
    @ViewInject(R.id.main_bottom_tabs)
    private RadioGroup group;
    private FragmentManager fragmentManager;
    private O2OMainFragment collection;
    private WalletFragment wallet;
    private ShareMakeMoneyFragment upgrade;
    private UserFragment user;
    private List<ADInfo> infos = new ArrayList<ADInfo>();
    private ArrayList<AD_DataInfo> adlist;
    public static Activity activity;
    private SPConfig spConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // This has to run before main_home or group is used, because it fills the @ViewInject
        // fields.
        ViewUtils.inject(this);
        spConfig = SPConfig.getInstance(this);
        // AppConfig keeps its previous value when the stored status is null.
        if (spConfig.getUserInfo().getPaypasswordstatus() != null) {
            AppConfig.is_pay_password = spConfig.getUserInfo().getPaypasswordstatus();
        }
        fragmentManager = getSupportFragmentManager();
        // After a recreation the manager has restored the tabs' fragments: take them back instead
        // of adding new copies on top.
        collection = (O2OMainFragment) fragmentManager.findFragmentByTag("collection");
        wallet = (WalletFragment) fragmentManager.findFragmentByTag("wallet");
        upgrade = (ShareMakeMoneyFragment) fragmentManager.findFragmentByTag("upgrade");
        user = (UserFragment) fragmentManager.findFragmentByTag("user");
        // The button is checked before the listener is attached, so onCheckedChanged does not
        // fire; changeFragment(0) below shows the first tab exactly once.
        main_home.setChecked(true);
        group.setOnCheckedChangeListener(this);
        changeFragment(0);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Radio ids map to positions 0 to 3 in bottom-bar order; any other id is ignored.
        switch (checkedId) {
            case R.id.main_collection:
                changeFragment(0);
                break;
            case R.id.main_wallet:
                changeFragment(1);
                break;
            case R.id.main_upgrade:
                changeFragment(2);
                break;
            case R.id.main_user:
                changeFragment(3);
                break;
            default:
                break;
        }

    }

    /**
     * Positions 0 to 3 match onCheckedChanged, and any other value hides every tab and shows none.
     * The tag strings used here must equal the ones looked up in onCreate, or a recreated activity
     * would add duplicate fragments.
     */
    public void changeFragment(int position) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Hiding every known fragment first leaves only the chosen one visible once the
        // transaction commits.
        hideFragments(ft);
        switch (position) {
            case 0:
                if (collection == null) {
                    collection = new O2OMainFragment();
                    ft.add(R.id.main_content, collection, "collection");
                } else {
                    ft.show(collection);
                }
                break;
            case 1:
                if (wallet == null) {
                    wallet = new WalletFragment();
                    ft.add(R.id.main_content, wallet, "wallet");
                } else {
                    ft.show(wallet);
                }
                break;
            case 2:
                if (upgrade == null) {
                    upgrade = new ShareMakeMoneyFragment();
                    ft.add(R.id.main_content, upgrade, "upgrade");
                } else {
                    ft.show(upgrade);
                }
                break;
            case 3:
                if (user == null) {
                    user = new UserFragment();
                    ft.add(R.id.main_content, user, "user");
                } else {
                    ft.show(user);
                }

                break;
            default:
                break;
        }
        // commit schedules the transaction on the main thread; it does not run immediately.
        ft.commit();

    }

    /**
     * A null field is a tab that was never opened in this instance, so it has nothing to hide.
     */
    private void hideFragments(FragmentTransaction ft) {
        if (collection != null) {
            ft.hide(collection);
        }
        if (wallet != null) {
            ft.hide(wallet);
        }
        if (upgrade != null) {
            ft.hide(upgrade);
        }
        if (user != null) {
            ft.hide(user);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The version check runs on every resume, with false as its second argument.
        checkVersion(MainActivity.this, false);
    }


    @Override
    public void onBackPressed() {
        // Back never closes the activity directly; the only way out is confirming the logout
        // dialog.
        dialog();
    }

    // 退出登陆的dialog
    private void dialog() {
        DialogUtil.OnCancleAndConfirmListener listner = new DialogUtil.OnCancleAndConfirmListener() {

            @Override
            public void confirm() {
                // Confirm starts the logout request, and cancel does nothing.
                LoginOut();
            }

            @Override
            public void cancle() {
            }
        };

        DialogUtil dialog = new DialogUtil(this, "安全退出",
                2, listner);
        TextView contentTextView = new TextView(this);
        // 设置显示的内容
        contentTextView.setText("确定要退出登录吗？");
        float size = contentTextView.getResources()
                .getDimension(R.dimen.font_size_xlarge);
        // 设置颜色
        contentTextView.setTextColor(Color.parseColor("#000000"));
        // 设置显示的方向
        contentTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        dialog.setContent(contentTextView);

    }

    // 安全退出
    private void LoginOut() {
        // Each logout creates a new Volley queue; the POST parameters come from GetMap.
        RequestQueue queue = Volley.newRequestQueue(this);
        Map<String, String> params = GetMap.getMap(this);
        GsonRequest<RcodeInfo> gsonRequest = new GsonRequest<RcodeInfo>(
                Request.Method.POST, WebSite.LoginOutUrl, RcodeInfo.class,
                new Response.Listener<RcodeInfo>() {

                    @Override
                    public void onResponse(RcodeInfo info) {

                        // The activity finishes as soon as any parsed reply arrives, whatever its
                        // content.
                        finish();
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {

                // Errors also finish the activity, so the user leaves even when the server cannot
                // be reached.
                finish();
            }
        }, params);
        // The first attempt times out after 20000 ms, with one retry and a multiplier of 1.0.
        // Volley adds the timeout times the multiplier before the retry, so the retry waits up to
        // 40000 ms.
        gsonRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1,
                1.0f));
        queue.add(gsonRequest);
    }

}
