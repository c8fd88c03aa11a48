/*
 * Hosts three bill-detail fragments in a ViewPager, with a TabLayout built from that pager and a
 * search button that passes the visible page index to the search screen. onCreate calls initView
 * once to set up the header and the pager. onClick handles both the back image and the search
 * text. The adapter's insertion order is what maps a page index to a tab.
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
import com.jalnorel.cungualliance.fragment.GatheringFragment;
import com.jalnorel.cungualliance.fragment.ProfitFragment;
import com.jalnorel.cungualliance.fragment.SettlementFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单明细：收款(0)、结算(1)、分润(2)三个页签；右上角"搜索"打开 BillDetailSearchActivity，
 * 以 current 传入当前页签
 */
public class BillDetailTabActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept as a field only so that onClick can read which tab is showing when search is tapped.
     */
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_detail_tab);
        initView();
    }

    private void initView() {
        TextView text_title = (TextView) findViewById(R.id.head_text_title);
        text_title.setText("账单明细");

        ImageView back_view = (ImageView) findViewById(R.id.head_img_left);
        back_view.setVisibility(View.VISIBLE);
        back_view.setOnClickListener(this);

        TextView text_right = (TextView) findViewById(R.id.head_text_right);
        text_right.setVisibility(View.VISIBLE);
        text_right.setText("搜索");
        text_right.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.bill_detail_vp);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.bill_detail_tablayout);

        // 三页都保留，切换页签不重新加载
        viewPager.setOffscreenPageLimit(2);
        TabAdapter adapter = new TabAdapter(getSupportFragmentManager());
        // 添加顺序即 current 的取值：0收款 1结算 2分润
        adapter.addFragment(new GatheringFragment(), "收款");
        adapter.addFragment(new SettlementFragment(), "结算");
        adapter.addFragment(new ProfitFragment(), "分润");
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates the tabs from the adapter's getPageTitle, so it must come
        // after setAdapter, and the tabs follow the order in which the fragments were added.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                onBackPressed();
                break;
            case R.id.head_text_right:
                Bundle bundle = new Bundle();
                // getCurrentItem gives 0, 1 or 2 here. For example, it is 1 while the settlement
                // tab is showing, and that value goes to the search screen.
                bundle.putInt("current", viewPager.getCurrentItem());
                startIntentPost(this, BillDetailSearchActivity.class, bundle);
                break;
        }
    }

    /**
     * Pager adapter backed by two parallel lists. addFragment appends to both, so index i in lists
     * and index i in titles always describe the same page.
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
            // Returns the prebuilt instance instead of creating a new one. FragmentPagerAdapter
            // calls this only when the manager has no fragment for the position yet.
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
    }
}
