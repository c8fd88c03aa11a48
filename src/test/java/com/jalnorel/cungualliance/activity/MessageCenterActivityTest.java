/*
 * Drives the message center screens under Robolectric against the BackendServer that Backend.get()
 * returns, and signs in as one fixed mobile number before every test. Each test builds
 * MessageCenterActivity or MessageCenterContentActivity. Because lists and pages load
 * asynchronously, each test then polls with idleUntil on the text that Backend.texts gathers. The
 * push helper imitates a JPush broadcast and drains the main looper, so the receiver has finished
 * before any assertion runs. Stored pushes live in SPConfig, which tests seed or read directly;
 * the one test that adds a server messages row removes it in a finally block.
 */
package com.jalnorel.cungualliance.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.config.SPConfig;
import com.jalnorel.cungualliance.entity.PushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;
import stubserver.BackendServer;

/** The message center: the server's list, the stored pushes, deleting, and a push arriving and opened. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {
    /**
     * Kept so a test can add rows to the server's messages table and remove them again.
     */
    private BackendServer server;
    private Application app;

    /**
     * Runs before each test, so every test starts signed in as the same user; app is the
     * Robolectric application, used for broadcasts, SPConfig and system services.
     */
    @Before
    public void signIn() throws Exception {
        server = Backend.get();
        Backend.signIn("13800000002");
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Counts only the children the ListView has laid out, not every adapter item, and returns the
     * first child whose gathered text contains text. When nothing matches, it fails with the whole
     * list's text, so the failure shows what was on screen.
     */
    private static int row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return i;
            }
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    /**
     * Builds the content activity from an intent that another screen started. It then waits until
     * the page text holds expected, because the detail arrives after setup.
     */
    private MessageCenterContentActivity open(Intent intent, String expected) throws Exception {
        MessageCenterContentActivity content = Robolectric.buildActivity(MessageCenterContentActivity.class, intent)
                .setup().get();
        View page = content.findViewById(android.R.id.content);
        idleUntil(() -> texts(page).contains(expected));
        return content;
    }

    /** JPush's broadcast to this app (its package and category), as MyReceiver reads it. */
    private void push(String action, int msgId, String message) {
        // Category and package are both set to this app, so the broadcast reaches only its
        // receiver; the message id is sent as an int extra.
        Intent intent = new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MSG_ID, msgId);
        // A null message leaves EXTRA_MESSAGE unset; this is how the notification-opened tests
        // send their broadcast.
        if (message != null) {
            intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
        }
        app.sendBroadcast(intent);
        // Drains the main looper, so the receiver and anything it posted have run before the
        // caller checks results.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void serverListShowsTheUsersMessagesAndARowOpensIt() throws Exception {
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        // Before the message tab is picked, the no_message view is showing.
        assertEquals(View.VISIBLE, center.findViewById(R.id.no_message).getVisibility());
        // Clicking message_ll switches to the server list in xiaoxilist, which fills
        // asynchronously.
        center.findViewById(R.id.message_ll).performClick();
        ListView list = center.findViewById(R.id.xiaoxilist);
        idleUntil(() -> texts(list).contains("分润到账"));
        String shown = texts(list);
        // type 3 shows its content, the others their title; another user's message is not listed
        assertTrue(shown, shown.contains("村菇联盟 App 新版上线，欢迎体验。"));
        assertFalse(shown, shown.contains("订单发货"));
        // Order check on the joined text: the profit notice must appear before the new-version
        // notice.
        assertTrue(shown, shown.indexOf("分润到账") < shown.indexOf("新版上线"));

        int position = row(list, "分润到账");
        // The laid-out child is passed, with its index used as both position and id.
        list.performItemClick(list.getChildAt(position), position, position);
        Intent intent = shadowOf(center).getNextStartedActivity();
        // Rows from the server list start the content screen with flag 1, while the stored-push
        // list further down uses flag 0.
        assertEquals(1, intent.getIntExtra("flag", -1));
        String page = texts(open(intent, "您的 3 月分润 12.00 元已到账。").findViewById(android.R.id.content));
        assertTrue(page, page.contains("分润到账"));
        assertTrue(page, page.contains("消息详情"));
    }

    @Test
    public void deletingAStoredMessageRemovesItFromTheListAndTheStore() throws Exception {
        // Two pushes, with ids 401 and 402, are written straight into SPConfig; the listview shows
        // them without any server call.
        SPConfig sp = SPConfig.getInstance(app);
        sp.addMessage("机具 LS2026000201 已激活。", "激活通知", 0, 401);
        sp.addMessage("本周六系统维护。", "维护通知", 4, 402);
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        ListView list = center.findViewById(R.id.listview);
        // Waits until both stored rows are laid out.
        idleUntil(() -> list.getChildCount() == 2);
        assertTrue(texts(list).contains("激活通知"));

        // item_right is the control on a row that deletes it.
        list.getChildAt(row(list, "激活通知")).findViewById(R.id.item_right).performClick();
        idleUntil(() -> list.getChildCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(texts(list).contains("激活通知"));
        // The store must lose only the deleted entry, so the one left is 402, kept as a string id.
        assertEquals(1, sp.getMessage().size());
        assertEquals("402", sp.getMessage().get(0).getId());
    }

    @Test
    public void aPushIsStoredShownInTheListAndItsNotificationOpensIt() throws Exception {
        // A server messages row with the same id 501 as the push below, which gives the detail
        // page opened later something to load.
        JsonObject record = new JsonObject();
        record.addProperty("id", "501");
        record.addProperty("user_id", "2");
        record.addProperty("type", 3);
        record.addProperty("title", "新机到货");
        record.addProperty("content", "第二批立刷已到村站，可以领取了。");
        record.addProperty("addtime", "1715000000");
        server.table("messages").add(record);
        try {
            MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
            ListView list = center.findViewById(R.id.listview);
            // The received-message broadcast carries the message JSON with type 3; the receiver
            // stores it, and the list shows its content, as it does for type 3 rows.
            push(JPushInterface.ACTION_MESSAGE_RECEIVED, 501,
                    "{\"type\":\"3\",\"title\":\"新机到货\",\"content\":\"第二批立刷已到村站，可以领取了。\"}");
            idleUntil(() -> texts(list).contains("第二批立刷已到村站"));
            View row = list.getChildAt(row(list, "第二批立刷已到村站"));
            // A fresh push shows the new-message icon, and SPConfig's read flag stays false until
            // the row is tapped.
            assertEquals(View.VISIBLE, row.findViewById(R.id.swipe_list_new_message_icon).getVisibility());
            PushMessage stored = SPConfig.getInstance(app).getMessage().get(0);
            assertEquals("501", stored.getId());
            assertFalse(SPConfig.getInstance(app).isRead());

            // opening the notification while the app is in front opens the message
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = new ComponentName(app, MessageCenterActivity.class);
            // The tasks set here are what ActivityManager reports to the receiver; the no-task
            // test below sets an empty list instead.
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                    .setTasks(Collections.singletonList(task));
            push(JPushInterface.ACTION_NOTIFICATION_OPENED, 501, null);
            // The receiver starts the activity itself, so the intent is read from the
            // application's shadow rather than the activity's.
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(MessageCenterContentActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("receive", opened.getStringExtra("from"));
            String page = texts(open(opened, "第二批立刷已到村站，可以领取了。").findViewById(android.R.id.content));
            assertTrue(page, page.contains("新机到货"));

            // tapping it in the list marks it read
            list.performItemClick(row, row(list, "第二批立刷已到村站"), 0);
            assertTrue(SPConfig.getInstance(app).isRead());
            // Rows in the stored-push list open with flag 0.
            assertEquals(0, shadowOf(center).getNextStartedActivity().getIntExtra("flag", -1));
        } finally {
            // Runs even when an assertion fails, so the added row does not outlast this test.
            server.table("messages").remove(record);
        }
    }

    @Test
    public void aNotificationOpenedWhenTheAppHasNoTaskStartsTheApp() {
        // With no running task the app counts as not in front, so the opened notification starts
        // WelcomeActivity instead of a message.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, 102, null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aPushForAnotherUsersMessageShowsTheRefusal() throws Exception {
        // Opens the content screen as a notification would, with no_id 103, a message the server
        // refuses for this user.
        Intent intent = new Intent(app, MessageCenterContentActivity.class)
                .putExtra("flag", 0).putExtra("from", "receive").putExtra("no_id", 103);
        Robolectric.buildActivity(MessageCenterContentActivity.class, intent).setup();
        // Waits for any toast to appear, then checks that it is the missing-message one.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("消息不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void messageTabShowsNoStoredMessageWhenTheListFails() throws Exception {
        SPConfig.getInstance(app).addMessage("本周六系统维护。", "维护通知", 4, 402);
        // Backend.answering makes the pushList endpoint throw for the body run inside it.
        Backend.answering("alcgadmin/msg/pushList", form -> {
            throw new IllegalStateException("down");
        }, () -> {
            MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
            center.findViewById(R.id.message_ll).performClick();
            // A failed list still leaves no_message showing and the server list empty, while the
            // stored push stays in listview.
            idleUntil(() -> center.findViewById(R.id.no_message).getVisibility() == View.VISIBLE);
            assertEquals(0, ((ListView) center.findViewById(R.id.xiaoxilist)).getCount());
            assertEquals(1, ((ListView) center.findViewById(R.id.listview)).getCount());
        });
    }
}
