package com.jalnorel.cungualliance.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalnorel.cungualliance.config.CunguApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件缓存：保存在应用缓存目录的 image 文件夹下，文件名为 URL 的 MD5
 */
public class FileCache {
    private static FileCache instance;

    private FileCache() {
    }

    public static synchronized FileCache getInstance() {
        if (instance == null) {
            instance = new FileCache();
        }
        return instance;
    }

    /**
     * 读取 url 对应的缓存图片，没有时为 null
     */
    public Bitmap getImage(String url) {
        File file = getFile(url);
        if (!file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * 把图片以 PNG 保存为 url 对应的缓存文件
     */
    public void saveBmpToSd(Bitmap bitmap, String url) {
        File file = getFile(url);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private File getFile(String url) {
        File dir = new File(CunguApp.getInstance().getCacheDir(), "image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, MD5.getMessageDigest(url.getBytes()));
    }
}
