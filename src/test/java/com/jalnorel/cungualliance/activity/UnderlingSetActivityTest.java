/*
 * Tests of the cash-back setting screen for one agent, named by the equipment_usid extra, with
 * 13900005001 signed in before each test. Helpers read the amount and date fields and pick a date
 * through the screen's date dialog. submit() confirms the dialog the submit button opens and
 * returns the toast that follows. setting() looks rows up in the server's team_backmoney table, so
 * the assertions check what the server stored. A test removes any row it created in a finally
 * block.
 */
package com.jalnorel.cungualliance.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.texts;
import static com.jalnorel.cungualliance.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.utils.ConvertTime;
import com.jalnorel.cungualliance.view.MyDatePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** 王小草 (13900005001) sets the cash back of the agents directly under them. */
@RunWith(RobolectricTestRunner.class)
public class UnderlingSetActivityTest {
    private BackendServer server;

    @Before
    public void signIn() throws Exception {
        server = Backend.get();
        Backend.signIn("13900005001");
    }

    /**
     * The fixed 1000 ms idle stands in for a condition because an agent without a stored setting
     * leaves both fields empty, so there is nothing to wait for.
     */
    private UnderlingSetActivity open(String usid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnderlingSetActivity.class)
                .putExtra("equipment_usid", usid);
        UnderlingSetActivity activity = Robolectric.buildActivity(UnderlingSetActivity.class, intent).setup().get();
        idleUntil(() -> false, 1_000);
        return activity;
    }

    private static String money(UnderlingSetActivity activity) {
        return ((EditText) activity.findViewById(R.id.underling_set_money_et)).getText().toString();
    }

    private static String date(UnderlingSetActivity activity) {
        return ((TextView) activity.findViewById(R.id.underling_set_time_tv2)).getText().toString().trim();
    }

    /**
     * month is 1-based here while updateDate takes a 0-based month, so pick(activity, 2027, 1, 15)
     * passes 0 for January.
     */
    private static void pick(UnderlingSetActivity activity, int year, int month, int day) {
        activity.findViewById(R.id.underling_set_time_select_rl).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((MyDatePicker) dialog.findViewById(R.id.myTimerPicker)).updateDate(year, month - 1, day);
        dialog.findViewById(R.id.sure_dia_btn).performClick();
    }

    /** Taps submit and confirms the dialog it opens; returns the toast that follows. */
    private static String submit(UnderlingSetActivity activity) throws Exception {
        activity.findViewById(R.id.under_ling_set_submit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("确定提交设置吗？"));
        // The count is taken before confirming, so the wait ends on a new toast even if an earlier
        // toast had the same text.
        int shown = ShadowToast.shownToastCount();
        dialog.findViewById(R.id.dialog_util_confirm).performClick();
        idleUntil(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Matches rows of user_id 501 whose usid equals the argument, comparing as strings, and
     * returns null when none exists.
     */
    private JsonObject setting(String usid) {
        for (JsonElement e : server.table("team_backmoney")) {
            JsonObject s = e.getAsJsonObject();
            if ("501".equals(BackendServer.str(s, "user_id")) && usid.equals(BackendServer.str(s, "usid"))) {
                return s;
            }
        }
        return null;
    }

    @Test
    public void currentBackMoneyIsShownAndANewOneIsStored() throws Exception {
        UnderlingSetActivity current = open("502");
        assertEquals("设置", ((TextView) current.findViewById(R.id.head_text_middle)).getText().toString());
        assertEquals("50", money(current));
        // Agent 502 has a stored amount of 50 and stoptime 1814356800. The screen shows only the
        // first 10 characters of the converted time, the date part.
        assertEquals(ConvertTime.converttime1("1814356800").substring(0, 10), date(current));

        UnderlingSetActivity activity = open("503");
        assertEquals("", money(activity));
        assertEquals("", date(activity));
        try {
            type(activity, R.id.underling_set_money_et, "30");
            pick(activity, 2027, 1, 15);
            assertEquals("2027-01-15", date(activity));
            assertEquals("设置成功", submit(activity));
            assertTrue(activity.isFinishing());
            assertEquals("30", BackendServer.str(setting("503"), "backmoney"));
            // stoptime is stored as the dataOne conversion of the picked day at 00:00:00.
            assertEquals(ConvertTime.dataOne("2027-01-15-00-00-00"), BackendServer.str(setting("503"), "stoptime"));
        } finally {
            server.table("team_backmoney").remove(setting("503"));
        }
    }

    @Test
    public void missingFieldOrAnotherUsersAgentIsRefused() throws Exception {
        UnderlingSetActivity activity = open("503");
        type(activity, R.id.underling_set_money_et, "30");
        // Only the amount is filled, so the screen refuses before any confirm dialog opens.
        activity.findViewById(R.id.under_ling_set_submit).performClick();
        assertEquals("请填写金额和时间", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Now only the date is filled; this is refused the same way, and no row reaches the
        // server.
        type(activity, R.id.underling_set_money_et, "");
        pick(activity, 2027, 1, 15);
        activity.findViewById(R.id.under_ling_set_submit).performClick();
        assertEquals("请填写金额和时间", ShadowToast.getTextOfLatestToast());
        assertNull(setting("503"));

        // Agent 504 is not directly under user 501. The dialog still opens, but the server
        // refuses, the screen stays open and nothing is stored.
        UnderlingSetActivity other = open("504");
        type(other, R.id.underling_set_money_et, "30");
        pick(other, 2027, 1, 15);
        assertEquals("该用户不是您的直属代理", submit(other));
        assertFalse(other.isFinishing());
        assertNull(setting("504"));
    }
}
