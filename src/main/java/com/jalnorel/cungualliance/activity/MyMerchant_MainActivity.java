/*
 * Shows one merchant level's list under two tabs in a ViewPager linked to a TabLayout. initView
 * reads the "title" extra and uses it both as the header text and to choose the tab labels. In
 * either case the two fragments are the same classes; only their labels change. The back image
 * goes through onBackPressed.
 */
package com.jalnorel.cungualliance.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.fragment.merchant.Merchant_HasPerfectFragment;
import com.jalnorel.cungualliance.fragment.merchant.Merchant_WeakFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 某一等级的下级商户(由 MerchantActivity 打开)。两个页签的 Fragment 从本页的 intent 读取
 * lfid、title、start_time_num、end_time_num；title 为 "V" 时按是否下单分，其他等级为全部与未激活
 */
public class MyMerchant_MainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_merchant_main);
        initView();
    }

    private void initView() {
        // getString returns null when "title" is missing. The header is then empty and the else
        // branch below is taken, because "V".equals(null) is false.
        String title = getIntent().getExtras().getString("title");

        TextView text_title = (TextView) findViewById(R.id.head_text_title);
        text_title.setText(title);

        ImageView back_view = (ImageView) findViewById(R.id.head_img_left);
        back_view.setVisibility(View.VISIBLE);
        back_view.setOnClickListener(this);

        ViewPager viewPager = (ViewPager) findViewById(R.id.my_merchant_vp);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.my_merchant_tablayout);

        TabAdapter adapter = new TabAdapter(getSupportFragmentManager());
        // Example: the title "V" gives the tabs 已下单 and 未下单, and any other title gives 全部 and 未激活.
        // Merchant_HasPerfectFragment is first in both cases.
        if ("V".equals(title)) {
            adapter.addFragment(new Merchant_HasPerfectFragment(), "已下单");
            adapter.addFragment(new Merchant_WeakFragment(), "未下单");
        } else {
            adapter.addFragment(new Merchant_HasPerfectFragment(), "全部");
            adapter.addFragment(new Merchant_WeakFragment(), "未激活");
        }
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Opens on the first tab, Merchant_HasPerfectFragment.
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                onBackPressed();
                break;
        }
    }

    /**
     * The same parallel-list adapter as on the bill detail screen: fragments and titles are
     * appended together, so index i in each list refers to the same tab.
     */
    class TabAdapter extends FragmentPagerAdapter {
        private List<Fragment> lists = new ArrayList<>();
        private List<String> titles = new ArrayList<>();

        public TabAdapter(FragmentManager fm) {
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
            // The count is 2 after initView, because each branch adds exactly two fragments.
            return lists.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
