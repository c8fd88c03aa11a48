package com.jalnorel.cungualliance.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 图片内存缓存（LruCache），最多占用可用内存的八分之一
 */
public class MemoryCache {
    private static MemoryCache instance;
    private LruCache<String, Bitmap> cache;

    private MemoryCache() {
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public static synchronized MemoryCache getInstance() {
        if (instance == null) {
            instance = new MemoryCache();
        }
        return instance;
    }

    /**
     * 没有缓存时为 null
     */
    public Bitmap getBitmapFromCache(String url) {
        return cache.get(url);
    }

    public void addBitmapToCache(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
