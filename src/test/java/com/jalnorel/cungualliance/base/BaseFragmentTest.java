/*
 * Checks the version-update check reached through a fragment base class, run against a plain
 * activity. The server's upgrade route answers ok with an empty object that has no update flag.
 * The test waits for that answer, idles a while longer, and expects no dialog to have opened.
 */
package com.jalnorel.cungualliance.base;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.jalnorel.cungualliance.Backend;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;

/** No fragment checks the version: a bare one does it for a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    @Test
    public void anUpdateReplyWithoutIsUpdateShowsNothing() throws Exception {
        Backend.get();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean answered = new AtomicBoolean();
        // The flag proves the request really reached the server before the test judges the absence
        // of a dialog.
        Backend.answering("alcgadmin/upgrade/versionupgrade", form -> {
            answered.set(true);
            return BackendServer.ok("", new JsonObject());
        }, () -> {
            // An empty anonymous subclass is enough to call checkVersion; no fragment is attached
            // or shown.
            new BaseFragment() { }.checkVersion(activity, true);
            idleUntil(answered::get);
            // A condition that is never true keeps pending work running for the given span, so a
            // late dialog would still appear before the check.
            idleUntil(() -> false, 500);
        });
        assertNull(ShadowDialog.getLatestDialog());
    }
}
