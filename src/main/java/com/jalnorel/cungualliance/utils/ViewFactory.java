package com.jalnorel.cungualliance.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 轮播图用的ImageView，图片由ImageLoader加载(调用前需先初始化ImageLoader)
 */
public class ViewFactory {

	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = new ImageView(context);
		ImageLoader.getInstance().displayImage(url, imageView);
		return imageView;
	}
}
