/*
 * Tests of the upgrade screen's level list. As 13800000002, the list loads three levels with their
 * rates, and row 2 opens UpgradeNowActivity, whose texts describe the current and the next level.
 * One of its entries opens UpgradeCunZhang with status "2". The second test saves a user with a
 * replaced token, so the list request is refused. It checks that the loading dialog closes, the
 * list and ll_my1 stay gone, and the server's message is toasted.
 */
package com.jalnorel.cungualliance.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.config.SPConfig;
import com.jalnorel.cungualliance.entity.LoginData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {

    @Test
    public void levelListShowsTheRatesAndARowOpensTheUsersLevelTexts() throws Exception {
        Backend.get();
        Backend.signIn("13800000002");
        UpgradeActivity activity = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.upgrade_listview);
        // The list is visible only after it loads, so the wait needs both the visibility and the
        // three child rows.
        idleUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 3);
        String rows = texts(list);
        assertTrue(rows, rows.contains("村民\n0.60%\n"));
        assertTrue(rows, rows.contains("村干部\n0.50%\n"));
        assertTrue(rows, rows.contains("村长\n0.38%\n"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_my1).getVisibility());
        // The latest dialog is the loading dialog, which must be dismissed once the list has
        // loaded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Clicks the third row, passing 2 as both position and id.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpgradeNowActivity.class.getName(), next.getComponent().getClassName());
        UpgradeNowActivity now = Robolectric.buildActivity(UpgradeNowActivity.class, next).setup().get();
        assertEquals("您当前是村民，刷卡费率 0.60%",
                ((TextView) now.findViewById(R.id.upgrade_now_text1)).getText().toString());
        assertEquals("升级为村干部，刷卡费率降至 0.50%",
                ((TextView) now.findViewById(R.id.upgrade_now_text2)).getText().toString());
        assertEquals(View.GONE, now.findViewById(R.id.upgrade_now_rl1).getVisibility());
        now.findViewById(R.id.upgrade_now_rl4).performClick();
        Intent bigV = shadowOf(now).getNextStartedActivity();
        assertEquals(UpgradeCunZhang.class.getName(), bigV.getComponent().getClassName());
        // The status extra is a String, so it is read with getStringExtra rather than as an int.
        assertEquals("2", bigV.getStringExtra("status"));
    }

    @Test
    public void aRefusedListClosesTheLoadingDialogAndKeepsTheListHidden() throws Exception {
        Backend.get();
        // signIn returns the stored LoginData. The token is replaced and saved back so that the
        // activity reads the altered token from SPConfig and the server refuses it.
        LoginData stale = Backend.signIn("13800000001");
        stale.setToken("stale-token");
        SPConfig.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(stale);
        UpgradeActivity activity = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        // Right after setup the latest dialog is the loading dialog the activity opened for the
        // list request.
        Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(() -> !loading.isShowing());
        assertFalse(loading.isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.upgrade_listview).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_my1).getVisibility());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
