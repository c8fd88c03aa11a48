/*
 * Drives the contact screen under Robolectric and checks that each phone, site and WeChat row
 * hands on its shown text unchanged. Phone and site rows are checked through the intent their
 * click starts, which tap returns. WeChat rows are checked through the clipboard, which clip
 * reads, and through the toast they show.
 */
package com.jalnorel.cungualliance.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.jalnorel.cungualliance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 联系我们: the texts on the screen are dialled, opened and copied as they are. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {

    /**
     * Clicks the view, then takes the intent that click started from Robolectric's queue of
     * started activities. The result is null if the click started nothing, so the callers'
     * getAction or getDataString would then throw.
     */
    private static Intent tap(ContactUsActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Returns the text of the first item of the primary clip, so a copy must have happened first.
     */
    private static String clip(ContactUsActivity activity) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void phonesDialTheSiteOpensAndTheWechatIdsAreCopied() {
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();

        Intent dial = tap(activity, R.id.contact_us_phone_tv);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
        // The second number is dialled as a tel: URI of its shown text too, with the dashes kept.
        assertEquals("tel:010-00000000", tap(activity, R.id.contact_us_phone_tv1).getDataString());

        Intent site = tap(activity, R.id.contact_us_website_tv);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.village.example/", site.getDataString());

        // The WeChat rows start no activity; they copy their text and show a toast, so the
        // clipboard and the latest toast are checked instead.
        activity.findViewById(R.id.contact_us_service_num_tv).performClick();
        assertEquals("demo_service01", clip(activity));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.contact_us_long_museum_tv).performClick();
        assertEquals("demo_merchant01", clip(activity));
    }
}
