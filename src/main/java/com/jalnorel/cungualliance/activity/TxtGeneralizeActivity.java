/*
 * Shows a two-page pager bound to a tab strip, plus a header title and a back button that calls
 * onBackPressed. initView builds the adapter and adds the photo-gallery fragment, then the
 * database fragment, each with its title. It then attaches the adapter and links the tab layout to
 * the pager. After that link, each tab's view is replaced by one the adapter inflates, so the tab
 * text and the page titles come from the same title list.
 */
package com.jalnorel.cungualliance.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.base.BaseActivity;
import com.jalnorel.cungualliance.fragment.txtgeneralize.DataBaseFragment;
import com.jalnorel.cungualliance.fragment.txtgeneralize.PhotoGalleryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字 图片推广Activity
 */
public class TxtGeneralizeActivity extends BaseActivity implements View.OnClickListener {
    private TextView text_title;
    private ImageView back_view;
    /**
     * Both fragments are created once in initView and handed to the adapter, which keeps them in
     * its list.
     */
    private PhotoGalleryFragment pgf;
    private DataBaseFragment dbf;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.txt_generalize);
        initView();
    }

    private void initView() {
        text_title = (TextView) findViewById(R.id.head_text_title);
        text_title.setText("推广图文库");

        back_view = (ImageView) findViewById(R.id.head_img_left);
        back_view.setVisibility(View.VISIBLE);
        back_view.setOnClickListener(this);

        ViewPager viewPager = (ViewPager) findViewById(R.id.vp);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);
        tabLayout.setBackgroundResource(R.drawable.rate_tab_bg_t);

        // The limit of six is above the two pages added below, so neither page is torn down while
        // the other is shown.
        viewPager.setOffscreenPageLimit(6);
        FragAapter apter = new FragAapter(getSupportFragmentManager());
        pgf = new PhotoGalleryFragment();
        dbf = new DataBaseFragment();

        apter.addFragment(pgf, "推广图文");
        apter.addFragment(dbf, "物料下载");
        viewPager.setAdapter(apter);
        // setupWithViewPager rebuilds the tabs from getCount and getPageTitle, so the custom views
        // must be set after this call; views set earlier would be removed with the old tabs.
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(apter.getTabView(i));//控制每个tab顯示
            }
        }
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
     * Keeps fragments and titles in two parallel lists that only addFragment fills, so index i in
     * one matches index i in the other; getItem, getCount and getPageTitle read these lists
     * directly.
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
         * 为指定位置的tab创建自定义视图
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public View getTabView(int position) {
            // Inflated with no parent, so the layout gets no root layout params; position must be
            // below the number of added titles or titles.get throws.
            View v = LayoutInflater.from(TxtGeneralizeActivity.this).inflate(R.layout.custom_tab, null);
            TextView tv = (TextView) v.findViewById(R.id.rate_select_title);
            tv.setText(titles.get(position));
            return v;
        }
    }

}
