/*
 * Builds the pages of a swipeable pager that shows two kinds of shop figures. Position 0 inflates
 * one layout and fills it from the first info object; every other position inflates a second
 * layout and fills it from the second info object. Each page view is added to the container and
 * returned as its own key, which is why isViewFromObject compares by identity and destroyItem
 * casts the key back to a View. The first page also carries a link that opens a web screen through
 * startIntentPost.
 */
package com.jalnorel.cungualliance.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.activity.MoreWebActivity;
import com.jalnorel.cungualliance.shop.entity.ShopCenterOneInfo;
import com.jalnorel.cungualliance.shop.entity.ShopCenterSecondInfo;

public class SamplePagerAdapter extends PagerAdapter {
    /**
     * Page count reported to the pager; because every position other than 0 uses the second
     * layout, a value above 2 repeats that layout.
     */
    private int mSize;
    private Context context;
    private ShopCenterOneInfo oneInfo;
    private ShopCenterSecondInfo secondInfo;

    public SamplePagerAdapter(Context context, int mSize, ShopCenterOneInfo oneInfo, ShopCenterSecondInfo secondInfo) {
        this.context = context;
        this.mSize = mSize;
        this.oneInfo = oneInfo;
        this.secondInfo = secondInfo;
    }

    @Override
    public int getCount() {
        return mSize;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view itself as the page key, so plain reference
        // equality matches a page to its key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the View added in instantiateItem, so the cast holds and the page is detached
        // from the container.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView;
        // Position 0 gets the first layout; any other position, including those past 1, gets the
        // second.
        if (position == 0) {
            itemView = LayoutInflater.from(context).inflate(R.layout.pager_one_view, container, false);
            TextView xiaoshou_one = (TextView) itemView.findViewById(R.id.one_xiaoshoue_tv);
            TextView order_num_one = (TextView) itemView.findViewById(R.id.order_num_one_tv);
            TextView cunbi_one = (TextView) itemView.findViewById(R.id.my_cunbi_one_tv);
            //说明
            TextView cun_bi_shuo_ming = (TextView) itemView.findViewById(R.id.cun_bi_shuo_ming);
            // A null field leaves the text the layout already holds, but oneInfo itself must be
            // non-null whenever position 0 is built.
            if (oneInfo.getOrder_total_month_price() != null) {
                xiaoshou_one.setText(oneInfo.getOrder_total_month_price());
            }
            if (oneInfo.getOrder_count() != null) {
                order_num_one.setText(oneInfo.getOrder_count());
            }
            if (oneInfo.getCunbi_usable() != null) {
                cunbi_one.setText(oneInfo.getCunbi_usable());
            }
            // Tapping the explanation label opens MoreWebActivity, passing a "url" and a "title"
            // extra for it to read.
            cun_bi_shuo_ming.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bd = new Bundle();
                    bd.putString("url", "http://mp.weixin.qq.com/s/AxD_B6_FC8SfXKaspSlpbw");
                    bd.putString("title", "村币说明");
                    startIntentPost(context, MoreWebActivity.class, bd);
                }
            });
            // The page must be attached to the container here before it is returned, as
            // PagerAdapter expects instantiateItem to add its own view.
            container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        } else {
            // secondInfo must be non-null for every position other than 0; each null field keeps
            // the layout's text.
            itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.pager_two_view, container, false);
            TextView shouyi_two = (TextView) itemView.findViewById(R.id.two_shouyi_tv);
            TextView today_shouyi_two = (TextView) itemView.findViewById(R.id.today_shouyi_tv);
            TextView month_shouyi_two = (TextView) itemView.findViewById(R.id.month_shouyi_tv);
            TextView vip_num_tv_two = (TextView) itemView.findViewById(R.id.vip_num_tv);
            if (secondInfo.getProduct_total() != null) {
                shouyi_two.setText(secondInfo.getProduct_total());
            }
            if (secondInfo.getOrder_today_account() != null) {
                today_shouyi_two.setText(secondInfo.getOrder_today_account());
            }
            if (secondInfo.getOrder_month_account() != null) {
                month_shouyi_two.setText(secondInfo.getOrder_month_account());
            }
            if (secondInfo.getVip_num() != null) {
                vip_num_tv_two.setText(secondInfo.getVip_num());
            }
            container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return itemView;

    }

    /**
     * Activity 跳转
     */
    public static void startIntentPost(Context context, Class<?> cls, Bundle b) {
        Intent it;
        it = new Intent();
        // Builds an explicit intent for the given class, copies every entry of the bundle into its
        // extras, and starts it from the given context.
        it.setClass(context, cls);
        it.putExtras(b);
        context.startActivity(it);
    }

}
