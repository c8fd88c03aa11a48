/*
 * Shows images from a URL in an ImageView through ImgAsync_List, in two variants: a user avatar
 * cut to a circle by TailorToCircle, and an ad image shown as loaded. Each method first shows
 * whatever loadDrawable returns at once. When that is null, or the URL is null, it shows a default
 * drawable instead. The callback can then replace it with the bitmap delivered later.
 */
package com.jalnorel.cungualliance.shop.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.utils.ImgAsync_List;

/**
 * 用户头像加载工具类
 *
 */
public class ShopImg_headUtil {

    //用户头像
    public static void load_img_head(Context context, String img_head_url, final ImageView img) {
        Bitmap cachedImage = null;
        if (img_head_url != null) {
            ImgAsync_List mImgAsync_List = new ImgAsync_List();
            // The callback can run after this method returns, so it captures the final ImageView;
            // a null bitmap there leaves the current picture in place.
            cachedImage = mImgAsync_List.loadDrawable(context, img_head_url, new ImgAsync_List.ImageCallback_LW() {
                @Override
                public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
                    if (imageDrawable != null) {
                        TailorToCircle ttc = new TailorToCircle();
                        Bitmap photo = ttc.toRoundBitmap(imageDrawable);
                        img.setImageBitmap(photo);
                    }
                }
            }, null);
        }
        // A null here means nothing was ready now, so the placeholder stays until the callback
        // arrives.
        if (cachedImage != null) {
            TailorToCircle ttc = new TailorToCircle();
            Bitmap photo = ttc.toRoundBitmap(cachedImage);
            img.setImageBitmap(photo);
        } else {
            img.setImageResource(R.drawable.default_img);
        }
    }

    //广告图
    public static void load_img_ad(Context context, String img_head_url, final ImageView img, int w, int h) {
        Bitmap cachedImage = null;
        if (img_head_url != null) {
            ImgAsync_List mImgAsync_List = new ImgAsync_List();
            cachedImage = mImgAsync_List.loadDrawable(context, img_head_url, new ImgAsync_List.ImageCallback_LW() {
                @Override
                public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
                    if (imageDrawable != null) {
                        img.setImageBitmap(imageDrawable);
                    }
                }
            }, null);
        }
        if (cachedImage != null) {
            img.setImageBitmap(cachedImage);
        } else {
            img.setImageResource(R.drawable.default_img);
        }
    }

}
