/*
 * Extends ShopCycleViewPager by storing the info list and a click listener, then handing the views
 * and the real item count to show. The base class reports taps through onImageClick, and this
 * class maps each tap back to its info item before calling the listener.
 */
package com.jalnorel.cungualliance.shop.adapter;

import android.view.View;
import android.widget.ImageView;

import com.jalnorel.cungualliance.cycleviewpaper.ShopCycleViewPager;
import com.jalnorel.cungualliance.shop.entity.ShopGoodsDatailsList;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情的图片轮播(布局中的 &lt;fragment&gt;)：ShopCycleViewPager 的轮播，图片对应商品图片地址。
 * 点击回调的 position 为 1..n，对应 infos.get(position - 1)。
 */
public class ShopGoodDetailsViewPager extends ShopCycleViewPager {
    private List<ShopGoodsDatailsList> infos = new ArrayList<ShopGoodsDatailsList>();
    private ImageCycleViewListener mImageCycleViewListener;

    /**
     * 轮播图片的点击回调
     */
    public interface ImageCycleViewListener {
        void onImageClick(ShopGoodsDatailsList info, int position, View imageView);
    }

    /**
     * 设置图片和对应的商品图片地址，循环时 views 需比 list 多两张(首尾副本)，须先调用 setCycle
     */
    public void setData(List<ImageView> views, List<ShopGoodsDatailsList> list, ImageCycleViewListener listener) {
        this.infos = list;
        this.mImageCycleViewListener = listener;
        // Passes list.size(), the real count, not views.size(), which includes the two extra
        // copies when cycling.
        show(views, list.size());
    }

    @Override
    protected void onImageClick(int real, View imageView) {
        // Converts the 1-based position, e.g. real 1 reads infos.get(0), and passes real itself
        // unchanged, so listeners also receive the 1-based value.
        mImageCycleViewListener.onImageClick(infos.get(real - 1), real, imageView);
    }
}
