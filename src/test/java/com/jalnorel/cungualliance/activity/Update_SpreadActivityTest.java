/*
 * One test of the promotion screen, signed in as 13800000002. It checks that three buttons each
 * start the expected Intent, read from the activity's shadow without running the target. Only the
 * register Intent is then built into a RegisterActivity, to check how the referrer is shown. The
 * expected share text joins the share string resource, a newline, and an invite link built from
 * the server_host system property.
 */
package com.jalnorel.cungualliance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 我要推广 (Update_SpreadActivity, started by its Intent): direct register, the invite share, the promotion entry. */
@RunWith(RobolectricTestRunner.class)
public class Update_SpreadActivityTest {
    /**
     * Read once when the class loads; if the property is unset, string concatenation turns it into
     * "null" in the expected link.
     */
    private static final String HOST = System.getProperty("server_host");

    @Test
    public void directRegisterOpensRegisterWithTheUserAsReferrer() throws Exception {
        Backend.get();
        Backend.signIn("13800000002");
        Update_SpreadActivity spread = Robolectric.buildActivity(Update_SpreadActivity.class).setup().get();

        spread.findViewById(R.id.spread_direct_register_bt).performClick();
        Intent intent = shadowOf(spread).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        // Direct register uses register mode 3; -1 as the default makes a missing extra fail the
        // check.
        assertEquals(3, intent.getIntExtra("register", -1));
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        TextView referrer = register.findViewById(R.id.register_edit_share_tel_tv);
        // In mode 3 the referrer is shown as fixed text holding the signed-in number, and the
        // editable referrer field is hidden.
        assertEquals(View.VISIBLE, referrer.getVisibility());
        assertEquals("13800000002", referrer.getText().toString());
        assertEquals(View.GONE, register.findViewById(R.id.register_edit_share_tel).getVisibility());

        spread.findViewById(R.id.head_img_right).performClick();
        // The share button starts a chooser, so the send Intent is the one wrapped in its
        // EXTRA_INTENT.
        Intent send = shadowOf(spread).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(spread.getString(R.string.cungualliance_share_text) + "\n"
                + HOST + "wap.php/reg/index/invite_mobile/13800000002", send.getStringExtra(Intent.EXTRA_TEXT));

        spread.findViewById(R.id.spread_share_bt).performClick();
        // Only the class name's ending is compared, so the package of ShareMakeMoneyActivity is
        // not pinned.
        assertTrue(shadowOf(spread).getNextStartedActivity().getComponent().getClassName()
                .endsWith("ShareMakeMoneyActivity"));
    }
}
