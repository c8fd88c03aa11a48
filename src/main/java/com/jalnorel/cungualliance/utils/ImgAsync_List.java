package com.jalnorel.cungualliance.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 异步加载网络图片。内存缓存里有时直接返回；否则返回 null，
 * 经 Connect.getBitmap（文件缓存，再网络）取到后在主线程回调 ImageCallback_LW。
 */
public class ImgAsync_List {

    /**
     * imageView 不为 null 时，异步取到的图片也设置到它上面
     */
    public Bitmap loadDrawable(Context context, final String imageUrl,
                               final ImageCallback_LW callback, final ImageView imageView) {
        Bitmap bitmap = MemoryCache.getInstance().getBitmapFromCache(imageUrl);
        if (bitmap != null) {
            return bitmap;
        }
        Connect.getInstance().getBitmap(imageUrl, context, new Connect.OnResponseListener() {
            @Override
            public void onSuccess(Object object) {
                Bitmap result = (Bitmap) object;
                if (imageView != null) {
                    imageView.setImageBitmap(result);
                }
                callback.imageLoaded(result, imageUrl);
            }

            @Override
            public void onFailure(String msg) {
                log.e("图片加载失败:" + imageUrl + "," + msg);
                callback.imageLoaded(null, imageUrl);
            }
        });
        return null;
    }

    public interface ImageCallback_LW {
        void imageLoaded(Bitmap imageDrawable, String imageUrl);
    }
}
