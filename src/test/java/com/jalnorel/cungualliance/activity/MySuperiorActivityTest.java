/*
 * Checks MySuperiorActivity, the 我的管理员 page, against seeded users. The open helper signs in as a
 * given mobile, builds the activity, and waits until the first name field is filled. The text
 * helper reads a TextView, joined formats a registration time for comparison, and dial clicks a
 * phone field and returns the tel URI of the dial intent it starts. One test covers a user with a
 * manager, a referee and an upper manager. The other covers a user whose one superior fills both
 * the manager and referee slots.
 */
package com.jalnorel.cungualliance.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** 周会员 was referred by 吴推荐 (no manager), under 赵大V (a manager), under 王小草 (a manager). */
@RunWith(RobolectricTestRunner.class)
public class MySuperiorActivityTest {

    /**
     * Only starts the backend; signing in is left to open, so each test picks its own user.
     */
    @Before
    public void startBackend() throws Exception {
        Backend.get();
    }

    private MySuperiorActivity open(String mobile) throws Exception {
        Backend.signIn(mobile);
        MySuperiorActivity activity = Robolectric.buildActivity(MySuperiorActivity.class).setup().get();
        // Waits on my_superior_name because the fields stay empty until the server answer is
        // applied.
        idleUntil(() -> !text(activity, R.id.my_superior_name).isEmpty());
        return activity;
    }

    private static String text(MySuperiorActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String joined(long regtime) {
        // regtime is in seconds and is multiplied by 1000 in long arithmetic, so it cannot
        // overflow here. It is formatted as yyyy-MM-dd in the JVM's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(regtime * 1000));
    }

    private static String dial(MySuperiorActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Takes the intent the click started and checks it is ACTION_DIAL before returning its
        // data string.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void managerRefereeAndUpperManagerAreShownAndDialled() throws Exception {
        MySuperiorActivity activity = open("13900005005");
        assertEquals("我的管理员", text(activity, R.id.head_text_title));
        assertEquals("赵大V", text(activity, R.id.my_superior_name));
        assertEquals("大V", text(activity, R.id.my_superior_level));
        assertEquals(joined(1712500000), text(activity, R.id.my_superior_time));
        assertEquals("13900005002", text(activity, R.id.my_superior_tel_phone));
        assertEquals("wxc_zhao", text(activity, R.id.my_superior_wechat));
        assertEquals("吴推荐", text(activity, R.id.my_superior_name1));
        assertEquals("V", text(activity, R.id.my_superior_level1));
        assertEquals("13900005006", text(activity, R.id.my_superior_tel_phone1));
        assertEquals("wxc_wu", text(activity, R.id.my_superior_wechat1));
        assertEquals("王小草", text(activity, R.id.my_superior_up_name));
        assertEquals("小草", text(activity, R.id.my_superior_up_level));
        assertEquals(joined(1711000000), text(activity, R.id.my_superior_up_time));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_superior_up_ll).getVisibility());

        // Each of the three phone fields dials its own number, including the upper manager's
        // field, whose text is not asserted above.
        assertEquals("tel:13900005002", dial(activity, R.id.my_superior_tel_phone));
        assertEquals("tel:13900005006", dial(activity, R.id.my_superior_tel_phone1));
        assertEquals("tel:13900005001", dial(activity, R.id.my_superior_up_tel_phone));
    }

    @Test
    public void withoutAManagerAboveTheManagerTheUpperPartIsHidden() throws Exception {
        MySuperiorActivity activity = open("13900005002");
        assertEquals("王小草", text(activity, R.id.my_superior_name));
        assertEquals("王小草", text(activity, R.id.my_superior_name1));
        // When the manager has no manager above, both the upper row and its container are GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.my_superior_up_rl).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.my_superior_up_ll).getVisibility());
    }
}
