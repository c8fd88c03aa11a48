/*
 * Checks the shipment-tracking screen, opened with an express number in the "sn" extra after
 * signing in as user 1. For a known number the list shows the steps newest first, with their
 * times, and the header shows the state and the number. For a number the server has no tracking
 * for, a toast says so and the state stays empty.
 */
package com.jalnorel.cungualliance.shop.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopLogisticsDetailsTest {

    /**
     * Every test signs in here, so each one opens the screen as the same user.
     */
    private ShopLogisticsDetails open(String expressno) throws Exception {
        Backend.get();
        Backend.signIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopLogisticsDetails.class)
                .putExtra("sn", expressno);
        return Robolectric.buildActivity(ShopLogisticsDetails.class, intent).setup().get();
    }

    @Test
    public void theStepsOfAShipmentShowNewestFirstWithItsState() throws Exception {
        ShopLogisticsDetails logistics = open("SF1234567890");
        View list = logistics.findViewById(R.id.shop_logistics_listview);
        // Waits for the oldest step; the checks below then compare the positions of three steps in
        // the joined list text.
        idleUntil(() -> texts(list).contains("已收取快件"));
        String steps = texts(list);
        // indexOf order in the joined text gives the display order, so a smaller index means the
        // step is shown higher.
        assertTrue(steps, steps.indexOf("快件派送中") < steps.indexOf("已发往 深圳"));
        assertTrue(steps, steps.indexOf("已发往 深圳") < steps.indexOf("已收取快件"));
        assertTrue(steps, steps.contains("2024-04-05 09:30:00"));
        assertEquals("派件中", texts(logistics.findViewById(R.id.shop_logistics_status)).trim());
        assertEquals("SF1234567890", texts(logistics.findViewById(R.id.shop_logistics_express_bill)).trim());
    }

    @Test
    public void anUnknownExpressNumberShowsTheRefusal() throws Exception {
        // This value is an order number, not an express number, so the server has no tracking for
        // it.
        ShopLogisticsDetails logistics = open("SO202404030003");
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("暂无该运单的物流信息", ShadowToast.getTextOfLatestToast());
        // The empty state after trim shows that nothing from a failed answer was put into the
        // status view.
        assertEquals("", texts(logistics.findViewById(R.id.shop_logistics_status)).trim());
    }
}
