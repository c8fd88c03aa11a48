/*
 * Loads images from a URL through ImgAsync_List into image views. It shows whatever loadDrawable
 * returns at once and lets the callback set the bitmap that arrives later. Unlike the shop
 * variant, no image is cut to a circle. load_img_head and load_img_ad behave the same and fall
 * back to R.drawable.img_ditu, while load_img_head_ad targets an ImageButton and has no fallback.
 */
package com.jalnorel.cungualliance.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.jalnorel.cungualliance.R;

/**
 * 用户头像加载工具类
 *
 */
public class Img_headUtil {

    //用户头像
    public static void load_img_head(Context context, String img_head_url,final ImageView img) {
        Bitmap cachedImage = null;
        if (img_head_url != null) {
            ImgAsync_List mImgAsync_List = new ImgAsync_List();
            // The callback may fire after the method returns, hence the final view; a null bitmap
            // there changes nothing.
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
            // Shown for a null URL, or until the callback delivers the bitmap.
            img.setImageResource(R.drawable.img_ditu);
        }
    }


    /**
     * When nothing is returned at once, and always for a null URL, the button keeps whatever image
     * it already had.
     */
    public static void load_img_head_ad(Context context, String img_head_url, final ImageButton img) {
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
            img.setImageResource(R.drawable.img_ditu);
        }
    }



}
