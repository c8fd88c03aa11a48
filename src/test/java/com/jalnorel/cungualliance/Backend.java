package com.jalnorel.cungualliance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import java.net.URI;
import java.util.function.BooleanSupplier;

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
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private Backend() {
    }
}
