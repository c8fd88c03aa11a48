package com.jalnorel.cungualliance.utils;

import android.graphics.BitmapFactory;

/**
 * 图片缩放
 */
public class PictureUtil {

    /**
     * 计算 inSampleSize：2 的幂，缩小后宽高仍不小于 reqWidth、reqHeight
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
