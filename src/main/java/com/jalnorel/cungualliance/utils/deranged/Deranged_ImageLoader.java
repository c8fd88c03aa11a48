package com.jalnorel.cungualliance.utils.deranged;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 列表图片加载：内存缓存 -> 文件缓存(cacheDir/deranged) -> 网络下载。
 * 每个 ImageView 只显示最后一次交给它的地址，复用的列表行不会显示旧图。
 */
public class Deranged_ImageLoader {

    /**
     * 内存缓存，所有实例共用，占可用内存的 1/8
     */
    private static final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount();
                }
            };

    /**
     * 下载线程（守护线程，不阻止进程退出）
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "Deranged_ImageLoader");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final File cacheDir;

    public Deranged_ImageLoader(Context context) {
        cacheDir = new File(context.getCacheDir(), "deranged");
        cacheDir.mkdirs();
    }

    /**
     * 显示图片：有缓存立即显示，否则先清空再在后台加载
     */
    public void displayImage(String url, ImageView imageView) {
        imageViews.put(imageView, url == null ? "" : url);
        Bitmap bitmap = url == null ? null : memoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        imageView.setImageDrawable(null);
        if (url == null || url.length() == 0) {
            return;
        }
        executor.execute(new PhotoLoader(url, imageView));
    }

    private Bitmap getBitmap(String url) {
        File file = new File(cacheDir, String.valueOf(url.hashCode()));
        if (!file.exists()) {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream is = conn.getInputStream();
                OutputStream os = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                os.close();
                is.close();
            } catch (Exception e) {
                file.delete();
                return null;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            // 不是图片，删掉以便下次重新下载
            file.delete();
        }
        return bitmap;
    }

    class PhotoLoader implements Runnable {
        private final String url;
        private final ImageView imageView;

        PhotoLoader(String url, ImageView imageView) {
            this.url = url;
            this.imageView = imageView;
        }

        @Override
        public void run() {
            if (!url.equals(imageViews.get(imageView))) {
                return;
            }
            final Bitmap bitmap = getBitmap(url);
            if (bitmap == null) {
                return;
            }
            memoryCache.put(url, bitmap);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // 行已被复用去显示别的图片时不再设置
                    if (url.equals(imageViews.get(imageView))) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }
}
