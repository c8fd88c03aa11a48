/*
 * Tests OnLineServiceActivity, the online service page. It covers the service list loaded from the
 * server and the three hotline rows that open the dialler. It also covers the WeChat rows, which
 * copy an account name, show a prompt and open WeChat, and the QR image saved to external storage.
 * Two further tests check the page when the list request is refused and when WeChat is not
 * installed. HOST is the server_host system property that the service rows' page URLs are built
 * on.
 */
package com.jalnorel.cungualliance.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

import java.io.File;

/** 在线客服: the service accounts from the stand-in, the hotlines, the WeChat prompt and the QR image. */
@RunWith(RobolectricTestRunner.class)
public class OnLineServiceActivityTest {
    private static final String HOST = System.getProperty("server_host");

    @Test
    public void serviceListHotlinesWechatPromptAndQrSave() throws Exception {
        Backend.get();
        Backend.signIn("13800000002");
        OnLineServiceActivity activity = Robolectric.buildActivity(OnLineServiceActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.on_line_service_list);
        idleUntil(() -> texts(list).contains("售后客服小村"));
        assertTrue(texts(list), texts(list).contains("在线客服小谷"));
        // The first service row opens MoreWebActivity on an article page under HOST.
        list.getChildAt(0).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(HOST + "page/article/6", page.getStringExtra("url"));

        // Each pair holds a row id and the last digit of that row's hotline, so one loop checks
        // all three rows.
        int[][] hotlines = {{R.id.on_line_phone_rl, 0}, {R.id.on_line_audit_num_rl, 1}, {R.id.on_line_goods_rl, 2}};
        for (int[] hotline : hotlines) {
            activity.findViewById(hotline[0]).performClick();
            Intent dial = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:400-000-000" + hotline[1], dial.getDataString());
        }

        activity.findViewById(R.id.on_line_wechat_ll).performClick();
        // Clicking the WeChat row leaves the account name on the clipboard and a prompt dialog
        // open.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("村菇官网", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(texts(prompt.getWindow().getDecorView()).contains("是否跳转至微信搜索添加公众号"));
        prompt.findViewById(R.id.dialog_util_confirm).performClick();
        // Confirming starts an activity for result in WeChat's package, so it is read through
        // getNextStartedActivityForResult.
        Intent wechat = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());

        // the QR image is saved as a JPEG (the gallery entry after it is not reached under legacy graphics)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity.findViewById(R.id.on_line_gzh_qr_tv).performClick();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "村菇梦/官方公众号二维码.jpg").length() > 0);
    }

    @Test
    public void aRefusedListShowsTheServersMessage() throws Exception {
        Backend.signIn("13800000002");
        // The hotline list endpoint answers with failure code 20007 and a message; the page must
        // show that message as a toast and never set a list adapter.
        Backend.answering("alcgadmin/msg/hotlinelist", form -> BackendServer.fail(20007, "请先登录"), () -> {
            OnLineServiceActivity activity = Robolectric.buildActivity(OnLineServiceActivity.class).setup().get();
            idleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
            assertNull(((ListView) activity.findViewById(R.id.on_line_service_list)).getAdapter());
        });
    }

    /** Both WeChat rows, on a phone without WeChat: the prompt's confirm tells the user. */
    @Test
    public void wechatPromptWithoutWechatInstalledTellsTheUser() throws Exception {
        Backend.signIn("13800000002");
        OnLineServiceActivity activity = Robolectric.buildActivity(OnLineServiceActivity.class).setup().get();
        // checkActivities(true) makes starting an activity that nothing resolves fail, which is
        // how WeChat counts as missing here.
        shadowOf(activity.getApplication()).checkActivities(true);
        for (int row : new int[] {R.id.on_line_wechat_ll, R.id.on_line_wechat}) {
            // Toasts are reset on each round, so the second row's toast is checked on its own.
            ShadowToast.reset();
            activity.findViewById(row).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_util_confirm).performClick();
            assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        }
    }
}
