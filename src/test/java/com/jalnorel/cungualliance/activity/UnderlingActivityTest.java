/*
 * Tests of the direct-agents list screen against the backend server fetched before each test.
 * open() signs in a mobile number and waits until the pull-to-refresh list has an adapter.
 * Backend.answering swaps one endpoint's reply only while its block runs. That lets the refresh
 * tests check that the pull header returns to 下拉刷新 after a refused, empty or failed answer. Row
 * text is read by building every adapter view, so rows off screen are included.
 */
package com.jalnorel.cungualliance.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.pullDown;
import static com.jalnorel.cungualliance.Backend.pullHeader;
import static com.jalnorel.cungualliance.Backend.texts;
import static com.jalnorel.cungualliance.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.utils.CodeUtils;
import com.jalnorel.cungualliance.view.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UnderlingActivityTest {
    /**
     * Used to read SMS codes issued at registration and to delete the user that a test registered.
     */
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = Backend.get();
    }

    private UnderlingActivity open(String mobile) throws Exception {
        Backend.signIn(mobile);
        UnderlingActivity activity = Robolectric.buildActivity(UnderlingActivity.class).setup().get();
        // open returns only once the first answer has given the list an adapter.
        idleUntil(() -> list(activity).getAdapter() != null);
        return activity;
    }

    private static ListView list(UnderlingActivity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.pull_container)).getList();
    }

    private static View row(UnderlingActivity activity, int position) {
        // Passing null as convertView makes the adapter build a fresh row, so any position can be
        // read whether or not it is on screen.
        return list(activity).getAdapter().getView(position, null, list(activity));
    }

    /**
     * Each row contributes its name, its level and 设置, each followed by a newline, as the expected
     * strings below show.
     */
    private static String rows(UnderlingActivity activity) {
        StringBuilder out = new StringBuilder();
        ListAdapter adapter = list(activity).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.append(texts(row(activity, i)));
        }
        return out.toString();
    }

    @Test
    public void aRefreshAnsweredEmptyOrRefusedLetsGoOfTheHeader() throws Exception {
        UnderlingActivity activity = open("13900005001");
        // Inside this block the zsmanager endpoint answers with error 20007; the header must still
        // be released, and the server's message is toasted.
        Backend.answering("alcgadmin/user/zsmanager", form -> BackendServer.fail(20007, "请先登录"), () -> {
            pullDown(activity);
            assertEquals("下拉刷新", pullHeader(activity));
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        });
        JsonObject none = new JsonObject();
        none.add("list", new JsonArray());
        Backend.answering("alcgadmin/user/zsmanager", form -> BackendServer.ok("ok", none), () -> {
            pullDown(activity);
            assertEquals("下拉刷新", pullHeader(activity));
            // open() left an adapter on the list; after an empty list answer the list has none.
            assertNull(list(activity).getAdapter());
        });
    }

    @Test
    public void aFailedRefreshLetsGoOfTheHeaderAndTellsTheUser() throws Exception {
        UnderlingActivity activity = open("13900005001");
        // A handler that throws makes the request itself fail, which the screen reports as
        // 网络连接错误!.
        Backend.answering("alcgadmin/user/zsmanager", form -> {
            throw new IllegalStateException("down");
        }, () -> {
            pullDown(activity);
            assertEquals("下拉刷新", pullHeader(activity));
            assertEquals("网络连接错误!", ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void refreshesShareTheAppsRequestQueue() throws Exception {
        UnderlingActivity activity = open("13900005001");
        // One pull before taking the baseline, so threads created by the first refresh are already
        // counted.
        pullDown(activity);
        long threads = Backend.volleyThreads();
        for (int i = 0; i < 3; i++) {
            pullDown(activity);
        }
        assertEquals(threads, Backend.volleyThreads());
        // The rows after four refreshes equal those from open(), so refreshing replaces rows
        // rather than appending duplicates.
        assertEquals("郑小草\n村民\n设置\n钱新人\n村民\n设置\n赵大V\n村长\n设置\n", rows(activity));
    }

    @Test
    public void directAgentsAreListedAndEachOpensItsSettings() throws Exception {
        UnderlingActivity activity = open("13900005001");
        assertEquals("直属代理", ((TextView) activity.findViewById(R.id.head_text_middle)).getText().toString());
        assertEquals("郑小草\n村民\n设置\n钱新人\n村民\n设置\n赵大V\n村长\n设置\n", rows(activity));

        // Row 2 is the third agent; its 设置 button carries that agent's usid 502.
        row(activity, 2).findViewById(R.id.underling_item_set).performClick();
        Intent set = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UnderlingSetActivity.class.getName(), set.getComponent().getClassName());
        assertEquals("502", set.getStringExtra("equipment_usid"));
    }

    @Test
    public void memberRegisteredWithAReferrerIsListedUnderThatReferrer() throws Exception {
        // Register mode 0, in which the referrer number is typed into register_edit_share_tel.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("register", 0);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        type(register, R.id.register_edit_tel, "13900005101");
        // The image code is taken from the CodeUtils singleton so that the get-code request passes
        // its check.
        type(register, R.id.et_phoneCodes, CodeUtils.getInstance().getCode());
        register.findViewById(R.id.register_getcode).performClick();
        // The SMS code exists on the server only after the get-code request is answered, so wait
        // before reading it.
        idleUntil(() -> server.smsCode("13900005101") != null);
        type(register, R.id.register_edit_getcode, server.smsCode("13900005101"));
        type(register, R.id.register_edit_password, "abc123");
        type(register, R.id.register_edit_share_tel, "13900005003");
        type(register, R.id.register_edit_realname_et, "新成员");
        register.findViewById(R.id.register_text_ok).performClick();
        idleUntil(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
        try {
            // Signed in as the referrer, the list shows only the newly registered member.
            UnderlingActivity activity = open("13900005003");
            assertEquals("新成员\n村民\n设置\n", rows(activity));
        } finally {
            // Stops the get-code countdown and deletes the new user, so 13900005101 can be
            // registered again by later runs.
            Backend.stopCountdown(register);
            server.table("users").remove(server.find("users", "mobile", "13900005101"));
        }
    }
}
