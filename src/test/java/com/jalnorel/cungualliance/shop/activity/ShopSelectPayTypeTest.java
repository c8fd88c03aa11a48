/*
 * Checks that the pay screen's button works again after a failed pay request, for two payment ways
 * picked in turn. For each way, the pay-type path is answered first by a route that throws and
 * then by a route that returns an error code. pay checks that the button is disabled during the
 * request, that the expected toast follows and that the button is enabled again.
 */
package com.jalnorel.cungualliance.shop.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ShopSelectPayTypeTest {
    /**
     * Server path of the pay request; the routes below replace its answer.
     */
    private static final String PAY_TYPE = "alcgadmin/posgoods/paytypelist";

    @Before
    public void signIn() throws Exception {
        Backend.get();
        Backend.signIn("13800000001");
    }

    /** Taps pay and waits for the message; the button is off while the request runs and on again after. */
    private static void pay(View button, String message) throws Exception {
        // The toast is reset first so that the wait below sees only the toast from this tap.
        ShadowToast.reset();
        button.performClick();
        // This is checked right after the click, before any idling, so the disabled state during
        // the request is what gets observed.
        assertFalse(button.isEnabled());
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertTrue(button.isEnabled());
    }

    @Test
    public void aFailedOrRefusedPayRequestSaysSoAndThePayButtonWorksAgain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopSelectPayType.class).putExtra("sn", "SO209901010303")
                .putExtra("money", "99.00").putExtra("deliver_type", "快递");
        ShopSelectPayType screen = Robolectric.buildActivity(ShopSelectPayType.class, intent).setup().get();
        View button = screen.findViewById(R.id.shop_select_pay_type_bottom);
        // 支付宝支付, then 免费领取
        for (int way : new int[]{R.id.shop_select_pay_type_listview2, R.id.shop_select_pay_type_listview}) {
            screen.findViewById(way).performClick();
            // A thrown exception gives the generic network error toast, while the error route's
            // message is shown as the server sent it.
            Backend.answering(PAY_TYPE, form -> {
                throw new IllegalStateException("down");
            }, () -> pay(button, "网络连接错误!"));
            Backend.answering(PAY_TYPE, form -> BackendServer.fail(20031, "订单已关闭"), () -> pay(button, "订单已关闭"));
        }
    }
}
