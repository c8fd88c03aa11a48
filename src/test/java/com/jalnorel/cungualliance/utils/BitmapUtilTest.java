/*
 * Exercises BitmapUtil directly on a bare ImageView in a plain activity. The tests scale an
 * in-memory bitmap under a comma-decimal default locale, keep a screen-sized immutable bitmap
 * unrecycled, load a network image from a worker thread so it appears once the main looper runs,
 * and turn a 404 answer into an IOException. Two tests use native graphics mode, so bitmaps have
 * real pixel storage and a real recycled state.
 */
package com.jalnorel.cungualliance.utils;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.jalnorel.cungualliance.Backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Nothing in the app calls BitmapUtil: a plain activity shows its images. */
@RunWith(RobolectricTestRunner.class)
public class BitmapUtilTest {
    /**
     * Base URL of the stub server, read from the server_host system property; image paths are
     * appended to it.
     */
    private static final String HOST = System.getProperty("server_host");

    /**
     * Makes the ImageView the activity's whole content and idles the main looper one second so it
     * is laid out before any image is set.
     */
    private static ImageView shown(Activity activity) {
        ImageView img = new ImageView(activity);
        activity.setContentView(img);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return img;
    }

    private static Bitmap bitmapIn(ImageView img) {
        return img.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) img.getDrawable()).getBitmap() : null;
    }

    @Test
    public void anImageIsScaledInALocaleWithADecimalComma() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView img = shown(activity);
        Locale old = Locale.getDefault();
        // Only the setBitmap call runs under the comma-decimal locale; the finally restores the
        // default for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            BitmapUtil.setBitmap(activity, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), img);
        } finally {
            Locale.setDefault(old);
        }
        // A 40 x 30 source must come back wider than 40 pixels, that is, scaled up.
        assertTrue(bitmapIn(img) != null && bitmapIn(img).getWidth() > 40);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anImageThatFitsTheScreenAlreadyStaysUsable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView img = shown(activity);
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        // copy with false gives an immutable bitmap the exact size of the screen.
        Bitmap fits = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888)
                .copy(Bitmap.Config.ARGB_8888, false);
        BitmapUtil.setBitmap(activity, fits, img);
        assertFalse(bitmapIn(img).isRecycled());
    }

    @Test
    public void aNetworkImageLoadedOffTheUiThreadIsShown() throws Exception {
        Backend.get();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView img = shown(activity);
        // get() blocks until getBitmap returns on the worker and rethrows any failure wrapped in
        // ExecutionException; the image itself appears only after the main looper idles.
        Executors.newSingleThreadExecutor().submit(() -> {
            BitmapUtil.getBitmap(HOST + "upload/goods/xianggu_jiang.png", activity, img);
            return null;
        }).get();
        idleUntil(() -> bitmapIn(img) != null);
        assertTrue(bitmapIn(img) != null);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anImageAddressAnsweredWith404IsAnIOException() throws Exception {
        // Port 0 lets the system pick a free loopback port; the handler answers every path with
        // 404 and length -1, meaning no body.
        HttpServer missing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        missing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        missing.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            ImageView img = shown(activity);
            String url = "http://127.0.0.1:" + missing.getAddress().getPort() + "/upload/none.png";
            // Here getBitmap runs on the test thread and must throw IOException itself.
            assertThrows(IOException.class, () -> BitmapUtil.getBitmap(url, activity, img));
        } finally {
            missing.stop(0);
        }
    }
}
