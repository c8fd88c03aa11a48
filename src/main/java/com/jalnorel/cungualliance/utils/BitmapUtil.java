/*
 * Loads bitmaps from a resource, an HTTP URL or a content/file Uri. They are either scaled to the
 * screen and set on an ImageView, or decoded subsampled to fit a size limit. setBitmap and
 * getBitmap all end in scaleBitmap, which needs an Activity to read the display metrics. decodeUri
 * makes two passes over the Uri: readBitmapScale fills only the dimensions into the shared
 * Options, then readBitmapData decodes pixels with the sample size worked out from them.
 */
package com.jalnorel.cungualliance.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Bitmap类的工具类
 *
 */
public class BitmapUtil {

    /**
     * Taken from xUtils' BitmapUtils, so log lines carry that class's simple name rather than this
     * one's.
     */
    private static final String TAG = BitmapUtils.class.getSimpleName();

    /**
     * 在手机中读取图片
     *
     * @param context
     * @param resourid
     */
    public static void setBitmap(Context context, int resourid, ImageView img) {
        // decodeResource yields null for an id that is not a decodable image, and scaleBitmap
        // needs a non-null bitmap.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourid);
        scaleBitmap(context, bitmap, img);
    }

    /**
     * The caller gives up the bitmap here, since scaleBitmap may recycle it.
     */
    public static void setBitmap(Context context, Bitmap bitmap, ImageView img) {
        scaleBitmap(context, bitmap, img);
    }

    /**
     * 取网络图片
     *
     * @param url
     * @throws IOException
     */
    public static void getBitmap(String url, final Context context, final ImageView img) throws IOException {
        // Call it off the UI thread: it blocks until the response arrives, then sets the image on
        // the UI thread.
        InputStream inputStream = null;
        URL urlWeb = new URL(url);
        if (urlWeb != null) {
            HttpURLConnection httpURLConnection = (HttpURLConnection) urlWeb.openConnection();
            // Only connecting is bounded, at 3000 ms; reading the body has no timeout set here.
            httpURLConnection.setConnectTimeout(3000);
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setDoInput(true);
            // Any status other than 200 leaves inputStream null.
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = httpURLConnection.getInputStream();
            }
        }

        final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        // Another status or a body that is not an image decodes to null.
        if (bitmap == null) {
            throw new IOException("No image at " + url);
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scaleBitmap(context, bitmap, img);
            }
        });
    }

    /**
     * The context must be an Activity because of the cast below. The source bitmap is recycled at
     * the end, unless the scaled one is the same bitmap, so callers must not use it afterwards.
     */
    private static void scaleBitmap(Context context, Bitmap bitmap, ImageView img) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        WindowManager manager = ((Activity) context).getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);

        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // Both ratios of screen to bitmap size are computed, and the larger one is applied to both
        // sides, so the image covers the screen and one side may overflow. For a 1080x1920 screen
        // and a 540x1280 bitmap the ratios are 2.0 and 1.5, so 2.00 is used and the result is
        // 1080x2560.
        float scaleWidth = (float) screenWidth / bitmapWidth;
        float scaleHeight = (float) screenHeight / bitmapHeight;
        // Factors are rounded to two decimals before they are applied, so sizes can differ
        // slightly from exact scaling. The point is a dot in every locale, as Float.valueOf reads.
        DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        String sWidth = format.format(scaleWidth);
        String sHeight = format.format(scaleHeight);
        Log.e(TAG, "scaleWidth------------" + sWidth);
        Log.e(TAG, "scaleHeight------------" + sHeight);
        // A ratio below 0.005 formats as "0.00", giving a zero width or height, which
        // createScaledBitmap rejects with IllegalArgumentException.
        int newWidth = 0;
        int newHeight = 0;
        if (scaleWidth > scaleHeight) {
            newWidth = (int) (bitmapWidth * Float.valueOf(sWidth));
            newHeight = (int) (bitmapHeight * Float.valueOf(sWidth));
        } else {
            newWidth = (int) (bitmapWidth * Float.valueOf(sHeight));
            newHeight = (int) (bitmapHeight * Float.valueOf(sHeight));
        }

        // The scaler returns the source itself when the size is unchanged; that one is shown.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        img.setImageBitmap(scaled);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
    }

    /**
     * Decodes a content or file Uri to no more than about 1.4 times maxWidth by maxHeight, or
     * returns null when the Uri cannot be read or decoding throws.
     */
    public static Bitmap decodeUri(Context context, Uri uri, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // This pass fills only options.outWidth and outHeight; no pixels are allocated.
        readBitmapScale(context, uri, options);

        int scale = 1;

        // Raises the sample size by one until both sides divided by it are at most 1.4 times the
        // limits. For a 4000-wide image and maxWidth 1000, 4000 and 2000 exceed 1400 but 1333 does
        // not, so scale ends at 3.
        for (int i = 0; i < Integer.MAX_VALUE; i++) {
            if ((options.outWidth / scale > maxWidth && options.outWidth / scale > maxWidth * 1.4) ||
                    (options.outHeight / scale > maxHeight && options.outHeight / scale > maxHeight * 1.4)) {
                scale++;
            } else {
                break;
            }

        }
        options.inSampleSize = scale;
        // The same Options object is reused for the real decode, so bounds-only mode must be
        // switched off here.
        options.inJustDecodeBounds = false;
        // RGB_565 stores two bytes per pixel and no alpha, half the memory of ARGB_8888;
        // transparent areas lose their transparency.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap bitmap = null;
        // Catching Throwable also covers OutOfMemoryError from a large decode; the result is then
        // null.
        try {
            bitmap = readBitmapData(context, uri, options);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Opens only the content and file schemes through the ContentResolver and closes the stream in
     * finally. A null Uri, android.resource or any other scheme just logs and leaves the bounds
     * unset.
     */
    private static void readBitmapScale(Context context, Uri uri, BitmapFactory.Options options) {
        if (uri != null) {
            String scheme = uri.getScheme();

            if (ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_FILE.equals(scheme)) {
                InputStream stream = null;
                try {
                    stream = context.getContentResolver().openInputStream(uri);
                    BitmapFactory.decodeStream(stream, null, options);
                } catch (Exception e) {
                    Log.w("readBitmapScale", "Unable to open content: " + uri, e);
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            Log.e("readBitmapScale", "Unable to close content: " + uri, e);
                        }
                    }
                }
            } else if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
                Log.e("readBitmapScale", "Unable to close content: " + uri);
            } else {
                Log.e("readBitmapScale", "Unable to close content: " + uri);
            }
        }
    }

    /**
     * Same scheme handling as readBitmapScale. Returns the decoded bitmap, or null for a null Uri,
     * an unhandled scheme, an open failure or data that does not decode.
     */
    private static Bitmap readBitmapData(Context context, Uri uri, BitmapFactory.Options options) {
        Bitmap bitmap = null;

        if (uri != null) {
            String scheme = uri.getScheme();

            if (ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_FILE.equals(scheme)) {
                InputStream stream = null;
                try {
                    stream = context.getContentResolver().openInputStream(uri);
                    bitmap = BitmapFactory.decodeStream(stream, null, options);
                } catch (Exception e) {
                    Log.e("readBitmapData", "Unable to open content: " + uri, e);
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            Log.e("readBitmapData", "Unable to close content: " + uri, e);
                        }
                    }
                }
            } else if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
                Log.e("readBitmapData", "Unable to close content: " + uri);
            } else {
                Log.e("readBitmapData", "Unable to close content: " + uri);
            }
        }

        return bitmap;
    }

}
