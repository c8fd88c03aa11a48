/*
 * Main menu screen with a title bar and ten buttons; each button opens another activity through
 * BaseFragment's startIntent, or through startIntentPost with a Bundle of extras. Stored user info
 * from SPConfig supplies the title and decides whether the first-login advertisement appears.
 * onResume re-reads it to refresh the title and the unread-message dot. One button first fetches a
 * page URL from the server and opens it only when the request succeeds.
 */
package com.jalnorel.cungualliance.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.activity.ActivateRefundActivity;
import com.jalnorel.cungualliance.activity.MessageCenterActivity;
import com.jalnorel.cungualliance.activity.MoreWebActivity;
import com.jalnorel.cungualliance.activity.MyWalletActivity;
import com.jalnorel.cungualliance.activity.OnLineServiceActivity;
import com.jalnorel.cungualliance.activity.ShareMakeMoneyActivity;
import com.jalnorel.cungualliance.activity.UpgradeActivity;
import com.jalnorel.cungualliance.activity.UpgradeCunZhang;
import com.jalnorel.cungualliance.base.BaseFragment;
import com.jalnorel.cungualliance.config.SPConfig;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.info.ShareWebInfo;
import com.jalnorel.cungualliance.shop.activity.ShopClassificationActivity;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.jalnorel.cungualliance.utils.MyAdvertisementView;
import com.lidroid.xutils.ViewUtils;

import java.util.Map;

public class O2OMainFragment extends BaseFragment implements View.OnClickListener {
    private SPConfig spConfig;
    private TextView text_title;
    private ImageView head_right_img;
    private ImageView img_top_point;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("main", "onCreateView: ");
        View view = inflater.inflate(R.layout.main_fragment, null);
        // xUtils binds any annotated members of this fragment to the inflated view; the widgets
        // below are still looked up by id.
        ViewUtils.inject(this, view);
        spConfig = SPConfig.getInstance(getActivity());
        // The advertisement dialog opens each time the view is created while the stored
        // first-login flag is "1"; nothing here changes that flag.
        if (spConfig.getUserInfo().getIsFirstLogin().equals("1")) {
            MyAdvertisementView myAdvertisementView = new MyAdvertisementView(getActivity(), spConfig.getUserInfo().getFirstLoginImgurl());
            myAdvertisementView.showDialog(getActivity());
        }
        initView(view);
        return view;
    }

    private void initView(View view) {

        text_title = (TextView) view.findViewById(R.id.o2o_main_title_middle);
        // Set here and again in onResume, so the level name is also refreshed when the user comes
        // back to this screen.
        text_title.setText(spConfig.getUserInfo().getLevelname());
        head_right_img = (ImageView) view.findViewById(R.id.o2o_main_title_right);
        head_right_img.setVisibility(View.VISIBLE);
        head_right_img.setImageResource(R.drawable.o2o_main_collection_notice);
        head_right_img.setOnClickListener(this);
        // The dot keeps the layout's own visibility until onResume shows or hides it from the
        // stored read flag.
        img_top_point = (ImageView) view.findViewById(R.id.o2o_main_title_dot_img);
        img_top_point.setImageResource(R.mipmap.new_message_img);
        view.findViewById(R.id.head_img_left).setOnClickListener(this);
        view.findViewById(R.id.o2o_1_bt).setOnClickListener(this);
        view.findViewById(R.id.o2o_2_bt).setOnClickListener(this);
        view.findViewById(R.id.o2o_3_bt).setOnClickListener(this);
        view.findViewById(R.id.o2o_4_bt).setOnClickListener(this);
        view.findViewById(R.id.o2o_5_bt).setOnClickListener(this);
        view.findViewById(R.id.o2o_6_bt).setOnClickListener(this);
        view.findViewById(R.id.o2o_7_bt).setOnClickListener(this);
        view.findViewById(R.id.o2o_8_bt).setOnClickListener(this);
        view.findViewById(R.id.o2o_9_bt).setOnClickListener(this);
        view.findViewById(R.id.o2o_10_bt).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                // The left header image closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.o2o_main_title_right:
                startIntent(getActivity(), MessageCenterActivity.class);
                break;
            // o2o_10_bt and o2o_8_bt both open UpgradeActivity.
            case R.id.o2o_10_bt:
                //升级合伙人
                startIntent(getActivity(), UpgradeActivity.class);
                break;
            case R.id.o2o_2_bt:
                //通兑商城
                startIntent(getActivity(), ShopClassificationActivity.class);
                break;
            case R.id.o2o_1_bt:
                //激活退款
                startIntent(getActivity(), ActivateRefundActivity.class);
                break;
            case R.id.o2o_3_bt:
                //分享赚钱
                startIntent(getActivity(), ShareMakeMoneyActivity.class);
                break;
            case R.id.o2o_4_bt:
                //钱包
                startIntent(getActivity(), MyWalletActivity.class);
                break;
            case R.id.o2o_5_bt: {
                //创建村站
                Bundle bundle = new Bundle();
                bundle.putString("status", "1");
                startIntentPost(getActivity(), UpgradeCunZhang.class, bundle);
                break;
            }
            case R.id.o2o_6_bt: {
                //限时活动
                Bundle bundle = new Bundle();
                bundle.putString("title", "限时活动");
                bundle.putString("url", "http://mall.village.example/APPactivity.html");
                startIntentPost(getActivity(), MoreWebActivity.class, bundle);
                break;
            }
            case R.id.o2o_7_bt:
                //在线客服
                startIntent(getActivity(), OnLineServiceActivity.class);
                break;
            case R.id.o2o_8_bt:
                startIntent(getActivity(), UpgradeActivity.class);
                break;
            case R.id.o2o_9_bt: {
                //公司介绍
                RequestQueue queue = Volley.newRequestQueue(getActivity());
                Map<String, String> map = GetMap.getMap(getActivity());
                GsonRequest<ShareWebInfo> request = new GsonRequest<ShareWebInfo>(Request.Method.POST, WebSite.WEB_COM_INTRO, ShareWebInfo.class, new Response.Listener<ShareWebInfo>() {
                    @Override
                    public void onResponse(ShareWebInfo info) {
                        // The page opens only for result code 10000, using the URL the server
                        // returned. Other codes, and the empty error listener, leave the user on
                        // this screen with no message.
                        if (info.getResult().getCode() == 10000) {
                            Bundle bundle = new Bundle();
                            bundle.putString("title", "公司介绍");
                            bundle.putString("url", info.getData().getUrl());
                            startIntentPost(getActivity(), MoreWebActivity.class, bundle);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                    }
                }, map);
                // A 20-second timeout and one retry; with multiplier 1.0 the retry waits 40
                // seconds.
                request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
                queue.add(request);
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("O2OMainFragment", "onResume: ");
        text_title.setText(spConfig.getUserInfo().getLevelname());
        // The dot is visible exactly when the stored isRead flag is false. Checking on every
        // resume makes it follow changes made while other screens were open.
        boolean isAllRead = SPConfig.getInstance(getActivity()).isRead();
        if (!isAllRead) {
            img_top_point.setVisibility(View.VISIBLE);
        } else {
            img_top_point.setVisibility(View.GONE);
        }
    }
}
