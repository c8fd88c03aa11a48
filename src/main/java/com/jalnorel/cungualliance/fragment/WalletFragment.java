/*
 * Shows a wallet screen with five balance cards, each with a total and a usable amount, filled by
 * a POST to the wallet endpoint every time the fragment resumes. Tapping a card opens
 * ToTheAccountActivity with a type code, that card's usable amount, the stored Alipay number, and
 * that card's fee rate and fixed fee. Cards 1 and 2 are first checked against switches from the
 * same reply. Separately, onCreateView sets up the global image loader and posts a message whose
 * handler fetches banner ads; these are saved to SPConfig, read back and handed to a cycling
 * pager.
 */
package com.jalnorel.cungualliance.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.activity.BannerContentActivity;
import com.jalnorel.cungualliance.activity.ToTheAccountActivity;
import com.jalnorel.cungualliance.activity.UpgradeCunZhang;
import com.jalnorel.cungualliance.base.BaseFragment;
import com.jalnorel.cungualliance.config.AppConfig;
import com.jalnorel.cungualliance.config.SPConfig;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.cycleviewpaper.ShopCycleViewPager;
import com.jalnorel.cungualliance.info.ADInfo;
import com.jalnorel.cungualliance.info.AD_DataInfo;
import com.jalnorel.cungualliance.info.Account_Info;
import com.jalnorel.cungualliance.utils.ConvertTime;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.jalnorel.cungualliance.utils.ViewFactory;
import com.lidroid.xutils.ViewUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class WalletFragment extends BaseFragment implements View.OnClickListener {
    private TextView text_title;
    private TextView text_money1, text_money2, text_money3, text_money4, text_money5, text_getmoney1, text_getmoney2, text_getmoney3, text_getmoney4, text_getmoney5, cutoff_time;
    /**
     * Each name ending in n belongs to card n. Amounts stay as the server's strings and are shown
     * after a yuan sign. The fee pair for each card comes from a fixed feelist index: card 1 uses
     * index 1, card 2 uses 4, card 3 uses 3, card 4 uses 2 and card 5 uses 0. All of these fields
     * are null until the first reply with code 10000.
     */
    private String total_money1, usable_money1, fee_rate1, fee_static1, total_money2, usable_money2, fee_rate2, fee_static2, total_money3,
            usable_money3, fee_rate3, fee_static3, total_money4, usable_money4, fee_rate4, fee_static4, total_money5, usable_money5, fee_rate5, fee_static5, deposit_switch, vip_back_money_switch, cutoffTimeText;
    private SPConfig spConfig;
    private LinearLayout select_ll2;
    private ArrayList<AD_DataInfo> adlist;
    private ShopCycleViewPager cycleViewPager;
    /**
     * Rebuilt by initialize with infos.size() + 2 images: a copy of the last ad, every ad in
     * order, then a copy of the first. For ads A, B, C the list is C, A, B, C, A.
     */
    private List<ImageView> views = new ArrayList<ImageView>();
    private List<ADInfo> infos = new ArrayList<ADInfo>();
    /**
     * Built without an explicit Looper, so it runs on the thread that creates the fragment.
     * Message 1000 starts the banner fetch, and every other value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    adData();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null parent, layout_ attributes on the root of index_wallet are not applied
        // against the container.
        View rootV = inflater.inflate(R.layout.index_wallet, null);
        ViewUtils.inject(this, rootV);

        // Must be set before setData and adData run, because both callbacks read it. onResume,
        // which calls setData, comes after onCreateView.
        spConfig = SPConfig.getInstance(getActivity());
        initView(rootV);

        // Called before the ad message is queued, so the process-wide ImageLoader is configured
        // before any banner work starts.
        configImageLoader();
        // The message is only queued, so adData runs on a later pass of the loop, after this view
        // has been returned.
        handler.sendEmptyMessage(1000);
        Log.d("main", "onCreateView: ");
        return rootV;
    }

    private void initView(View rootV) {
        text_title = (TextView) rootV.findViewById(R.id.head_text_middle);
        text_title.setText("钱包");

        text_money1 = (TextView) rootV.findViewById(R.id.wallet_total_money1);
        text_money2 = (TextView) rootV.findViewById(R.id.wallet_total_money2);
        text_money3 = (TextView) rootV.findViewById(R.id.wallet_total_money3);
        text_money4 = (TextView) rootV.findViewById(R.id.wallet_total_money4);
        text_money5 = (TextView) rootV.findViewById(R.id.wallet_total_money5);
        text_getmoney1 = (TextView) rootV.findViewById(R.id.wallet_getmoney1);
        text_getmoney2 = (TextView) rootV.findViewById(R.id.wallet_getmoney2);
        text_getmoney3 = (TextView) rootV.findViewById(R.id.wallet_getmoney3);
        text_getmoney4 = (TextView) rootV.findViewById(R.id.wallet_getmoney4);
        text_getmoney5 = (TextView) rootV.findViewById(R.id.wallet_getmoney5);

        rootV.findViewById(R.id.wallet_img_select_ll1).setOnClickListener(this);
        select_ll2 = (LinearLayout) rootV.findViewById(R.id.wallet_img_select_ll2);
        select_ll2.setOnClickListener(this);
        rootV.findViewById(R.id.wallet_img_select_ll3).setOnClickListener(this);
        rootV.findViewById(R.id.wallet_img_select_ll4).setOnClickListener(this);
        rootV.findViewById(R.id.wallet_img_select_ll5).setOnClickListener(this);
        rootV.findViewById(R.id.wallet_xiaocao_apply).setOnClickListener(this);
        cutoff_time = (TextView) rootV.findViewById(R.id.wallet_getmoney_cutoff_time);
    }

    private void setData() {
        // Each call builds a new Volley queue, so every resume creates one for its single request.
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        Map<String, String> map = GetMap.getMap(getActivity());

        GsonRequest<Account_Info> request = new GsonRequest<Account_Info>(
                Request.Method.POST, WebSite.MyWallet, Account_Info.class,
                new Response.Listener<Account_Info>() {
                    @Override
                    public void onResponse(Account_Info response) {
                        // Any code other than 10000 leaves every field and view as it was and
                        // shows no message.
                        if (response.getResult().getCode() == 10000) {
                            total_money1 = response.getData().getDeposit_total();
                            usable_money1 = response.getData().getDeposit_usable();
                            // feelist must hold at least five entries, since indexes 0 to 4 are
                            // all read below.
                            fee_rate1 = response.getData().getFeelist().get(1).getFee_rate();
                            fee_static1 = response.getData().getFeelist().get(1).getFee_static();

                            total_money2 = response.getData().getVip_back_money_total();
                            usable_money2 = response.getData().getVip_back_money_usable();
                            fee_rate2 = response.getData().getFeelist().get(4).getFee_rate();
                            fee_static2 = response.getData().getFeelist().get(4).getFee_static();

                            total_money3 = response.getData().getBack_money_total();
                            usable_money3 = response.getData().getBack_money_usable();
                            fee_rate3 = response.getData().getFeelist().get(3).getFee_rate();
                            fee_static3 = response.getData().getFeelist().get(3).getFee_static();

                            total_money4 = response.getData().getCommission_total();
                            usable_money4 = response.getData().getCommission_usable();
                            fee_rate4 = response.getData().getFeelist().get(2).getFee_rate();
                            fee_static4 = response.getData().getFeelist().get(2).getFee_static();

                            total_money5 = response.getData().getSplit_total();
                            usable_money5 = response.getData().getSplit_usable();
                            fee_rate5 = response.getData().getFeelist().get(0).getFee_rate();
                            fee_static5 = response.getData().getFeelist().get(0).getFee_static();
                            text_money1.setText("￥" + total_money1);
                            text_getmoney1.setText("￥" + usable_money1);
                            text_money2.setText("￥" + total_money2);
                            text_getmoney2.setText("￥" + usable_money2);
                            text_money3.setText("￥" + total_money3);
                            text_getmoney3.setText("￥" + usable_money3);
                            text_money4.setText("￥" + total_money4);
                            text_getmoney4.setText("￥" + usable_money4);
                            text_money5.setText("￥" + total_money5);
                            text_getmoney5.setText("￥" + usable_money5);
                            deposit_switch = response.getData().getDeposit_switch();
                            vip_back_money_switch = response.getData().getVip_back_money_switch();
                            // The closing date goes through ConvertTime.converttime1 and only its
                            // first 10 characters are kept. That string must be at least 10
                            // characters long, or substring throws.
                            cutoff_time.setText("截止至:" + ConvertTime.converttime1(response.getData().getClosing_date()).substring(0, 10) + "失效，请尽快激活立刷领钱");
                            // Kept for the expiry check in onClick, where it is compared as a
                            // string against today in yyyy-MM-dd form.
                            cutoffTimeText = ConvertTime.converttime1(response.getData().getClosing_date()).substring(0, 10);
                            // Only hides card 2. Nothing in this class makes it visible again
                            // while this view exists, even if a later reply sends a different
                            // value.
                            if (response.getData().getVip_switch().equals("0")) {
                                select_ll2.setVisibility(View.GONE);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows the raw VolleyError text. Fields and views keep the values from the
                // previous successful reply.
                Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
            }
        }, map);
        queue.add(request);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes balances each time the fragment returns to the foreground, for example after
        // ToTheAccountActivity closes.
        setData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wallet_img_select_ll1:
                // Today's date in the device's default time zone, in the same yyyy-MM-dd shape as
                // cutoffTimeText, so a plain string comparison orders the two dates.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String dateNow = df.format(new Date());
                // deposit_switch and cutoffTimeText are set only by a successful wallet response
                // (code 10000). Until one has arrived the tap does nothing.
                if (deposit_switch == null) {
                    return;
                }
                // Checks run in order: a switch of "0" shows the activation notice, then the
                // expiry test, then the withdrawal screen. compareTo returns 0 when the cutoff
                // equals today, so withdrawal is still allowed on the last day. Only a cutoff that
                // sorts before today counts as expired.
                if (deposit_switch.equals("0")) {
                    new AlertDialog.Builder(getActivity()).setMessage("请先激活机器,然后点“激活领钱”,登记绑定机身编码，即可提现且秒到。").setPositiveButton("确定", null).show();
                } else if (cutoffTimeText.compareTo(dateNow) < 0) {
                    new AlertDialog.Builder(getActivity()).setMessage("对不起，红包已过期！").setPositiveButton("确定", null).show();
                } else {
                    Intent intent = new Intent();
                    // Type codes do not follow card order: card 1 sends "2", card 2 sends "5",
                    // card 3 sends "4", card 4 sends "3" and card 5 sends "1".
                    intent.putExtra("type", "2");
                    intent.putExtra("money", usable_money1);
                    // getUserInfo is read at tap time, so the latest Alipay number saved in
                    // SPConfig is sent.
                    intent.putExtra("ali_account_num", spConfig.getUserInfo().getAlipay_no()); // 账户支付宝账号

                    intent.putExtra("rate", fee_rate1);
                    intent.putExtra("fee", fee_static1);
                    intent.setClass(getActivity(), ToTheAccountActivity.class);
                    startActivity(intent);
                }
                // Each case returns rather than breaks, and nothing follows the switch, so the
                // effect is the same.
                return;
            case R.id.wallet_img_select_ll2:
                // vip_back_money_switch is also set only by the wallet response (until then the
                // tap does nothing). A value of "0" blocks card 2 and shows the membership notice.
                if (vip_back_money_switch == null) {
                    return;
                }
                if (vip_back_money_switch.equals("0")) {
                    // Html.fromHtml turns the font and b tags into red bold text inside the
                    // dialog.
                    new AlertDialog.Builder(getActivity()).setMessage(Html.fromHtml("请前往立刷APP内购买299元超级会员," +
                            "<font color=\"#ff0000\"><b>一个工作日后</b></font>," +
                            "方可提现(仅限299元会员,才可享受补贴)")).setPositiveButton("确定", null).show();
                } else {
                    Intent intent2 = new Intent();
                    intent2.putExtra("type", "5");
                    intent2.putExtra("money", usable_money2);
                    intent2.putExtra("ali_account_num", spConfig.getUserInfo().getAlipay_no()); // 账户支付宝账号
                    intent2.putExtra("rate", fee_rate2);
                    intent2.putExtra("fee", fee_static2);
                    intent2.setClass(getActivity(), ToTheAccountActivity.class);
                    startActivity(intent2);
                }
                return;
            case R.id.wallet_img_select_ll3:
                // Cards 3 to 5 have no switch or expiry check. They open the withdrawal screen at
                // once with whatever values the last reply stored.
                Intent intent3 = new Intent();
                intent3.putExtra("type", "4");
                intent3.putExtra("money", usable_money3);
                intent3.putExtra("ali_account_num", spConfig.getUserInfo().getAlipay_no()); // 账户支付宝账号
                intent3.putExtra("rate", fee_rate3);
                intent3.putExtra("fee", fee_static3);
                intent3.setClass(getActivity(), ToTheAccountActivity.class);
                startActivity(intent3);
                return;
            case R.id.wallet_img_select_ll4:
                Intent intent4 = new Intent();
                intent4.putExtra("type", "3");
                intent4.putExtra("money", usable_money4);
                intent4.putExtra("ali_account_num", spConfig.getUserInfo().getAlipay_no()); // 账户支付宝账号
                intent4.putExtra("rate", fee_rate4);
                intent4.putExtra("fee", fee_static4);
                intent4.setClass(getActivity(), ToTheAccountActivity.class);
                startActivity(intent4);
                return;
            case R.id.wallet_img_select_ll5:
                Intent intent5 = new Intent();
                intent5.putExtra("type", "1");
                intent5.putExtra("money", usable_money5);
                intent5.putExtra("ali_account_num", spConfig.getUserInfo().getAlipay_no()); // 账户支付宝账号
                intent5.putExtra("rate", fee_rate5);
                intent5.putExtra("fee", fee_static5);
                intent5.setClass(getActivity(), ToTheAccountActivity.class);
                startActivity(intent5);
                return;
            // Opens UpgradeCunZhang through BaseFragment.startIntentPost with a bundle whose
            // status is "1".
            case R.id.wallet_xiaocao_apply:
                Bundle bundle = new Bundle();
                bundle.putString("status", "1");
                BaseFragment.startIntentPost(getActivity(), UpgradeCunZhang.class, bundle);
                return;
            default:
        }
    }

    /**
     * Handles banner taps. It subtracts one from position to match the extra leading image that
     * initialize places at views index 0, so position 1 maps to infos index 0.
     */
    private ShopCycleViewPager.ImageCycleViewListener mAdCycleViewListener = new ShopCycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            // An ad with an empty URL does nothing when tapped. Otherwise the page opens only
            // while the pager is in cycle mode, passing the ad's URL and title.
            if (!infos.get(position - 1).getUrl().equals(""))
                if (cycleViewPager.isCycle()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("banner_url", infos.get(position - 1).getUrl());
                    bundle.putString("banner_title", infos.get(position - 1).getTitle());
                    BaseFragment.startIntentPost(getActivity(), BannerContentActivity.class, bundle);
                }
        }
    };

    @SuppressLint("NewApi")
    private void initialize() {
        // Looks up the pager fragment in the activity's platform FragmentManager, not in a child
        // manager, so the activity's layout must contain fragment_cycle_viewpager_content.
        cycleViewPager = (ShopCycleViewPager) getActivity().getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
        // Cleared first because each successful ad reply calls initialize again. Without this,
        // images would pile up.
        views.clear();
        //将最后一个ImageView添加进来
        views.add(ViewFactory.getImageView(getActivity(), infos.get(infos.size() - 1).getImage()));
        for (int i = 0; i < infos.size(); i++) {
            views.add(ViewFactory.getImageView(getActivity(), infos.get(i).getImage()));
        }
        //将第一个ImageView添加进来
        views.add(ViewFactory.getImageView(getActivity(), infos.get(0).getImage()));

        // 设置循环，在调用setData方法前调用
        cycleViewPager.setCycle(true);

        // 加载数据
        cycleViewPager.setData(views, infos, mAdCycleViewListener);
        //设置轮播
        cycleViewPager.setWheel(true);

        // 设置轮播时间
        cycleViewPager.setTime(3000);
        //设置圆点指示图标组居中显示
        cycleViewPager.setIndicatorCenter();

    }

    /**
     * Gives every display the same stub image while loading, for an empty URI and on failure, with
     * caching in memory and on disk. The resulting configuration is installed on the process-wide
     * ImageLoader singleton, so each new view of this fragment calls init on that same instance
     * again.
     */
    private void configImageLoader() {
        // 初始化ImageLoader
        @SuppressWarnings("deprecation")
        DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.icon_stub) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.icon_stub) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .build(); // 创建配置过得DisplayImageOption对象

        // Loader threads run below normal priority. LIFO loads the most recently requested image
        // first. Only one size per URI is kept in memory, and disk cache files are named by an MD5
        // hash of the URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getContext()).defaultDisplayImageOptions(options)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Fetches the banner list with the same parameter map as the wallet request. On success it
     * rebuilds infos and the pager; on failure it shows a short toast.
     */
    private void adData() {
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        Map<String, String> map = GetMap.getMap(getActivity());

        GsonRequest<ADInfo> request = new GsonRequest<ADInfo>(
                Request.Method.POST, WebSite.AD_Img, ADInfo.class,
                new Response.Listener<ADInfo>() {
                    @Override
                    public void onResponse(ADInfo response) {
                        // A reply that comes after this page left its screen (e.g. a rotation)
                        // has no screen to show its banner on.
                        if (response.getResult().getCode() == 10000 && getActivity() != null) {
                            // The reply is stored first and then read back, so adlist comes from
                            // what SPConfig returns, not straight from the response object.
                            spConfig.saveAD_List(response.getData());
                            adlist = spConfig.getAD_List().getList();
                            // An empty list leaves the banner as it was: initialize needs one ad.
                            if (adlist != null && adlist.size() > 0) {
                                infos.clear();
                                for (int i = 0; i < adlist.size(); i++) {
                                    ADInfo info = new ADInfo();
                                    info.setUrl(adlist.get(i).getUrl());
                                    // The server sends a relative image path, and
                                    // AppConfig.SERVER_HOST_IMG is put in front of it to form the
                                    // URL the pager loads. The ad's desc becomes the title passed
                                    // on a tap.
                                    info.setImage(AppConfig.SERVER_HOST_IMG
                                            + adlist.get(i).getImage());
                                    info.setTitle(adlist.get(i).getDesc());
                                    // infos holds this reply's ads only; older ones were cleared
                                    // above.
                                    infos.add(info);
                                }
                                // Runs only with a non-empty infos, which the first-and-last image
                                // copies in initialize depend on.
                                initialize();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The toast is skipped if the fragment is no longer attached, since getActivity is
                // then null.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "网络连接错误!", Toast.LENGTH_SHORT).show();
            }
        }, map);
        // Volley runs the request off the main thread and delivers both callbacks on the main
        // thread.
        queue.add(request);
    }

}
