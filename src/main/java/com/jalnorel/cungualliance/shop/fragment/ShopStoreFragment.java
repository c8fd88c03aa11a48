/*
 * Builds the shop home screen: an auto-scrolling ad banner, a one-column grid of hot goods, an
 * announcement line, and buttons that open other screens or share the shop. onCreateView sets up
 * the views and calls setData, which sends the hot-goods and announcement requests; it then
 * initializes ImageLoader and posts message 1000, whose handler runs initData to fetch the ads.
 * The ad response is stored through SPConfig, read back, turned into ADInfo entries in infos and
 * passed to initialize, which builds the banner pages. The banner click listener maps a page
 * position back into infos.
 */
package com.jalnorel.cungualliance.shop.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.activity.BannerContentActivity;
import com.jalnorel.cungualliance.activity.NutritionColumnActivity;
import com.jalnorel.cungualliance.activity.OnLineServiceActivity;
import com.jalnorel.cungualliance.base.BaseFragment;
import com.jalnorel.cungualliance.config.AppConfig;
import com.jalnorel.cungualliance.config.Constant;
import com.jalnorel.cungualliance.config.SPConfig;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.cycleviewpaper.ShopCycleViewPager;
import com.jalnorel.cungualliance.entity.RequestParam;
import com.jalnorel.cungualliance.info.ADInfo;
import com.jalnorel.cungualliance.info.AD_DataInfo;
import com.jalnorel.cungualliance.info.LgMsgData;
import com.jalnorel.cungualliance.recycviewutil.ShopAnimationGridAdapter;
import com.jalnorel.cungualliance.shop.entity.ShopHotGoods_Info;
import com.jalnorel.cungualliance.utils.Connect;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.jalnorel.cungualliance.utils.ShareUtil;
import com.jalnorel.cungualliance.utils.ViewFactory;
import com.jalnorel.cungualliance.utils.bdlocation.Const;
import com.lidroid.xutils.ViewUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.recyclerview.adapter.AlphaAnimatorAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @description: 购物商城
 */

public class ShopStoreFragment extends BaseFragment implements View.OnClickListener {

    private ImageView text_left;
    private TextView share_shop;

    RecyclerView mRecyclerView;
    protected ShopAnimationGridAdapter mAdapter;

    private TextView message_tv;

    //广告栏轮播图部分
    private ShopCycleViewPager cycleViewPager;
    /**
     * Ad list as read back from SPConfig after it is saved, not taken directly from the response.
     */
    private ArrayList<AD_DataInfo> adlist;
    /**
     * Banner page views, including the two extra wrap-around pages added in initialize.
     */
    private List<ImageView> views = new ArrayList<ImageView>();
    /**
     * One entry per ad, with the image path already prefixed by AppConfig.SERVER_HOST; banner
     * positions are offset by one from these indexes.
     */
    private List<ADInfo> infos = new ArrayList<ADInfo>();

    private String share_url;
    private SPConfig spConfig;
    private String share_text;
    /**
     * Six-digit random number: Math.random() in [0,1) becomes 1 to under 10 after *9+1, then
     * *100000 and the int cast give 100000 to 999999; e.g. 0.5 gives 5.5 × 100000 = 550000.
     */
    private int rd_num = (int) ((Math.random() * 9 + 1) * 100000);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shop_store, null);
        ViewUtils.inject(this, view);

        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        spConfig = SPConfig.getInstance(getActivity());
        // Publishes the random number through the shared Const.RD_NUM field, overwriting it each
        // time this view is created.
        Const.RD_NUM = String.valueOf(rd_num);

        initView(view);
        configImageLoader();
        // Ad loading is posted only after configImageLoader has run, so ImageLoader is initialized
        // before the banner request starts.
        handler.sendEmptyMessage(1000);

        return view;
    }

    private void initView(View view) {
        text_left = (ImageView) view.findViewById(R.id.shop_store_title_back);
        text_left.setOnClickListener(this);
        share_shop = (TextView) view.findViewById(R.id.shop_store_title_share);
        share_shop.setOnClickListener(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_list);


        // Sends the hot-goods and announcement requests; it needs mRecyclerView, which is found
        // just above.
        setData();

        view.findViewById(R.id.bar_cunlicunshi_tv).setOnClickListener(this);
        view.findViewById(R.id.bar_nutrition_column_tv).setOnClickListener(this);
        view.findViewById(R.id.bar_contact_service_tv).setOnClickListener(this);
        view.findViewById(R.id.bar_up_vip_tv).setOnClickListener(this);

        message_tv = (TextView) view.findViewById(R.id.shop_store_message);
        message_tv.setSelected(true);
    }


    private void setData() {
        mRecyclerView.setNestedScrollingEnabled(false);
        // With one span, the grid shows one item per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));

        RequestQueue queue = Volley.newRequestQueue(getActivity());
        Map<String, String> maps = GetMap.getMap(getActivity());
        GsonRequest<ShopHotGoods_Info> request = new GsonRequest<>(Request.Method.POST, WebSite.Get_Hot_Goods, ShopHotGoods_Info.class, new Response.Listener<ShopHotGoods_Info>() {
            @Override
            public void onResponse(ShopHotGoods_Info info) {
                if (info.getResult().getCode() == 10000) {
                    mAdapter = new ShopAnimationGridAdapter(getActivity(), info.getData().getList());
                    if (mAdapter != null) {
                        // 加一层渐变
                        AlphaAnimatorAdapter animatorAdapter = new AlphaAnimatorAdapter<>(mAdapter, mRecyclerView);
                        mRecyclerView.setAdapter(animatorAdapter);
                        // Share data is taken only from a 10000 response; otherwise share_url and
                        // share_text stay null.
                        share_url = info.getData().getShareUrl();
                        share_text = info.getData().getShareText();
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {

            }
        }, maps);
        queue.add(request);

        // A second, independent request through Connect fetches the announcement text for
        // message_tv.
        RequestParam param = new RequestParam(WebSite.MsgUrl, null, getActivity(), Constant.GET_MSG);
        Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                LgMsgData listData = (LgMsgData) data;
                // A null or empty announcement falls back to a fixed default line; a failure
                // leaves the text as it was laid out.
                if (listData.getMall_announce() != null && !listData.getMall_announce().equals("")) {
                    message_tv.setText(listData.getMall_announce());
                } else {
                    message_tv.setText("关注健康，从选择食物开始");
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop_store_title_back:
                getActivity().finish();
                break;
            case R.id.shop_store_title_share:
                // Uses the share URL and text from the hot-goods response; both are null if that
                // request has not succeeded.
                ShareUtil.showShare(getActivity(), "村菇梦商城", share_url, share_text);
                break;
            // There is no break, so bar_cunlicunshi_tv falls through and opens the same
            // NutritionColumnActivity as the nutrition column button.
            case R.id.bar_cunlicunshi_tv:
            case R.id.bar_nutrition_column_tv: //跳转到村莱村视
                startIntent(getActivity(), NutritionColumnActivity.class);
                break;
            case R.id.bar_contact_service_tv: //联系客服
                startIntent(getActivity(), OnLineServiceActivity.class);
                break;
        }
    }


    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1000, posted once from onCreateView, starts the ad request; other codes
                // are ignored.
                case 1000:
                    initData();
                    break;
            }
        }

        ;
    };

    /**
     * 网络数据加载
     */
    private void initData() {
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        Map<String, String> maps = GetMap.getMap(getActivity());
        maps.put("class", "2");
        GsonRequest<ADInfo> request = new GsonRequest<>(Request.Method.POST, WebSite.AD_Img, ADInfo.class, new Response.Listener<ADInfo>() {

            @Override
            public void onResponse(ADInfo listData) {
                if (listData.getResult().getCode() == 10000) {
                    // Saves the ad data through SPConfig and reads the list back from it, so
                    // adlist is whatever SPConfig returns.
                    spConfig.saveAD_List(listData.getData());
                    adlist = spConfig.getAD_List().getList();
                    if (adlist != null && adlist.size() > 0) {
                        for (int i = 0; i < adlist.size(); i++) {
                            ADInfo info = new ADInfo();
                            info.setUrl(adlist.get(i).getUrl());
                            // Image paths are made absolute by prefixing AppConfig.SERVER_HOST,
                            // and the ad's desc becomes the banner title.
                            info.setImage(AppConfig.SERVER_HOST + adlist.get(i).getImage());
                            info.setTitle(adlist.get(i).getDesc());
                            // Entries are appended to whatever infos already holds.
                            infos.add(info);
                        }
                        // Called only when at least one ad exists, which initialize relies on when
                        // it reads the first and last entries.
                        initialize();
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                Toast.makeText(getActivity(), "网络连接错误!", Toast.LENGTH_SHORT).show();
            }
        }, maps);
        queue.add(request);
    }


    /**
     * 初始化广告栏
     */
    @SuppressLint("NewApi")
    private void initialize() {
        // The banner is a fragment looked up by id in the activity's framework FragmentManager,
        // not created here.
        cycleViewPager = (ShopCycleViewPager) getActivity().getFragmentManager().findFragmentById(R.id.shop_store_cycle_viewpager_content);
        // 首尾各多加一张图用于循环轮播
        views.add(ViewFactory.getImageView(getActivity(), infos.get(infos.size() - 1).getImage()));
        // With ads A, B, C the views become C, A, B, C, A: five pages for three ads.
        for (int i = 0; i < infos.size(); i++) {
            views.add(ViewFactory.getImageView(getActivity(), infos.get(i).getImage()));
        }
        views.add(ViewFactory.getImageView(getActivity(), infos.get(0).getImage()));
        // Cycle mode matches the extra first and last pages built above; onImageClick also
        // requires isCycle() before it opens a link.
        cycleViewPager.setCycle(true);
        cycleViewPager.setData(views, infos, mAdCycleViewListener);
        cycleViewPager.setWheel(true);
        // 设置轮播时间
        cycleViewPager.setTime(3000);
        // 设置圆点指示图标组居中显示
        cycleViewPager.setIndicatorCenter();
    }

    // 轮播adapter监听事件
    private ShopCycleViewPager.ImageCycleViewListener mAdCycleViewListener = new ShopCycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            // Positions count the extra leading page, so position 1 maps to infos[0]; with A, B,
            // C, tapping page 3 opens C. Ads with an empty URL are not opened.
            if (!infos.get(position - 1).getUrl().equals("") && cycleViewPager.isCycle()) {
                Bundle bun = new Bundle();
                // BannerContentActivity receives the link and title under the keys banner_url and
                // banner_title.
                bun.putString("banner_url", infos.get(position - 1).getUrl());
                bun.putString("banner_title", infos.get(position - 1).getTitle());
                BaseFragment.startIntentPost(getActivity(), BannerContentActivity.class, bun);
            }
        }
    };

    private void configImageLoader() {
        // 初始化ImageLoader
        @SuppressWarnings("deprecation")
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.icon_stub)
                // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.icon_stub)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.icon_stub)
                // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)
                // 设置下载的图片是否缓存在SD卡中
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.
                Builder(getContext()).defaultDisplayImageOptions(options)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        // Initializes the global ImageLoader singleton, so the options above become the defaults
        // for display calls that do not pass their own.
        ImageLoader.getInstance().init(config);
    }
}
