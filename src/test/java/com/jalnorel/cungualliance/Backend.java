package com.jalnorel.cungualliance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalnorel.cungualliance.config.SPConfig;
import com.jalnorel.cungualliance.entity.LoginData;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

/** The backend stand-in, started once on the port that server_host names, and waiting on replies. */
public final class Backend {
    private static BackendServer server;

    public static synchronized BackendServer get() throws Exception {
        if (server == null) {
            server = new BackendServer(URI.create(System.getProperty("server_host")).getPort()).start();
        }
        return server;
    }

    /** Replies arrive on the main looper: run it until done, for ten seconds at most. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        idleUntil(done, 10_000);
    }

    public static void idleUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** What a login leaves behind: the stand-in's token for the seeded user, and the user saved in SPConfig. */
    public static LoginData signIn(String mobile) throws Exception {
        JsonObject user = get().find("users", "mobile", mobile);
        user.addProperty("token", "token-" + mobile);
        LoginData data = new Gson().fromJson(user, LoginData.class);
        SPConfig.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(data);
        return data;
    }

    /**
     * Stops a screen's SMS countdown (its Timer fields): the ticks would otherwise reach the main
     * looper while the next test is being set up.
     */
    public static void stopCountdown(Activity activity) throws IllegalAccessException {
        for (Field field : activity.getClass().getDeclaredFields()) {
            if (field.getType() == Timer.class) {
                field.setAccessible(true);
                Timer timer = (Timer) field.get(activity);
                if (timer != null) {
                    timer.cancel();
                }
            }
        }
    }

    /** Something a test does while the stand-in answers otherwise. */
    public interface Step {
        void run() throws Exception;
    }

    /**
     * Runs step while path answers with route (e.g. {@code form -> BackendServer.fail(20001, "...")}
     * for a refusal, or a route that throws for a server error, which Volley and loopj report as a
     * failure), then gives the path its own handler back.
     */
    public static void answering(String path, BackendServer.Route route, Step step) throws Exception {
        BackendServer.Route own = get().route(path, route);
        try {
            step.run();
        } finally {
            get().route(path, own);
        }
    }

    /** Live Volley dispatcher threads: each RequestQueue that is started and never stopped holds five. */
    public static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && t.getClass().getName().startsWith("com.android.volley.")).count();
    }

    /** The text of a screen's pull-to-refresh header (R.id.pull_head_text). */
    public static String pullHeader(Activity activity) {
        return ((TextView) activity.findViewById(R.id.pull_head_text)).getText().toString();
    }

    /** A finger pulls a screen's R.id.pull_container down and lets go; waits for the reply. */
    public static void pullDown(Activity activity) throws Exception {
        View container = activity.findViewById(R.id.pull_container);
        long t = SystemClock.uptimeMillis();
        container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 340; y += 50) {
            container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 340, 0));
        assertEquals("正在刷新...", pullHeader(activity));
        idleUntil(() -> !pullHeader(activity).equals("正在刷新..."), 2_000);
    }

    /** Every text that a view and its visible children show, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }

    private Backend() {
    }
}
