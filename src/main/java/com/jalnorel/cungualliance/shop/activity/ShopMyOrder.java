/*
 * Shows two order lists in a ViewPager with a TabLayout above it. FragAapter keeps the page
 * fragments and their titles in two parallel lists, filled in the same order. setupWithViewPager
 * creates the tabs from the adapter's page titles, and each tab's view is then replaced with a
 * custom layout that shows the same title. Both the back arrow and the back key finish the
 * activity.
 */
package com.jalnorel.cungualliance.shop.activity;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.shop.adapter.NoScrollViewPager;
import com.jalnorel.cungualliance.shop.fragment.ShopAllOrderFg;
import com.jalnorel.cungualliance.shop.fragment.ShopObligationFg;

import java.util.ArrayList;
import java.util.List;

public class ShopMyOrder extends BaseActivity implements View.OnClickListener {
    private ImageView head_arrow;
    private RelativeLayout head_bg;
    private TextView text_title;
    private ShopAllOrderFg allOrderFg;
    private ShopObligationFg obligationFg;

    /**
     * The page shown first; it stays 0 here, so the first tab opens selected.
     */
    private int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_my_order);
        initView();
    }

    private void initView() {
        head_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
        head_bg.setBackgroundColor(Color.parseColor("#FFFFFF"));

        text_title = (TextView) findViewById(R.id.head_text_title);
        text_title.setTextColor(Color.parseColor("#000000"));
        text_title.setText("我的订单");

        head_arrow = (ImageView) findViewById(R.id.head_img_left);
        head_arrow.setOnClickListener(this);
        head_arrow.setVisibility(View.VISIBLE);
        head_arrow.setImageResource(R.drawable.head_back_arrow_black);

        NoScrollViewPager order_vp = (NoScrollViewPager) findViewById(R.id.shop_my_order_vp);
        TabLayout order_tabLayout = (TabLayout) findViewById(R.id.shop_my_order_tablayout);

        // A limit of 3 is more than the two pages, so both fragments are kept alive while the user
        // switches tabs.
        order_vp.setOffscreenPageLimit(3); //保留视图数
        order_vp.setViewTouchMode(true);

        FragAapter fragApater = new FragAapter(getSupportFragmentManager());
        allOrderFg = new ShopAllOrderFg();
        obligationFg = new ShopObligationFg();
        // The order of addFragment calls fixes the page and tab order: this fragment is index 0
        // and the next one is index 1.
        fragApater.addFragment(allOrderFg, "手刷机订单");
        fragApater.addFragment(obligationFg, "物料订单");

        order_vp.setAdapter(fragApater);
        order_tabLayout.setupWithViewPager(order_vp);

        // setupWithViewPager has already made one tab per adapter page; this loop swaps each tab's
        // default view for the custom one, skipping any null tab.
        for (int i = 0; i < order_tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = order_tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(fragApater.getTabView(i));
            }
        }

        order_vp.setCurrentItem(flag);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On a back key press the activity finishes, and the event is still passed on to the
        // superclass handler.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Adds fragments and titles together so that index i in lists and titles always refers to the
     * same page; getItem, getPageTitle and getTabView fail for any index at or beyond getCount.
     */
    class FragAapter extends FragmentPagerAdapter {

        private List<Fragment> lists = new ArrayList<>();
        private List<String> titles = new ArrayList<>();

        public FragAapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            lists.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return lists.get(position);
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * 自定义TabLayout样式
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public View getTabView(int position) {
            // Inflated without a parent; the tab's title text comes from the same titles list that
            // getPageTitle uses.
            View v = LayoutInflater.from(ShopMyOrder.this).inflate(R.layout.custom_tab, null);
            TextView tv = (TextView) v.findViewById(R.id.rate_select_title);
            tv.setText(titles.get(position));
            return v;
        }

    }
}
