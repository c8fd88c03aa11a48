/*
 * Opens 我的机器 from the transfer menu and checks every counter once the stub has answered. It then
 * checks that each row opens the right list: the machine-number list with type "1" or "2", or the
 * not-activated screen.
 */
package com.jalnorel.cungualliance.activity.Equipment;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EquipmentMyTest {

    @Before
    public void signIn() throws Exception {
        Backend.get();
        Backend.signIn("13800000001");
    }

    /**
     * getText returns a CharSequence, so it is turned into a String for equals and assertEquals.
     */
    private static String text(EquipmentMy my, int id) {
        return ((TextView) my.findViewById(id)).getText().toString();
    }

    @Test
    public void myStockShowsTheCountsAndOpensTheLists() throws Exception {
        EquipmentTransfer transfer = Robolectric.buildActivity(EquipmentTransfer.class).setup().get();
        transfer.findViewById(R.id.equipment_transfer_my_rl).performClick();
        Intent open = shadowOf(transfer).getNextStartedActivity();
        assertEquals(EquipmentMy.class.getName(), open.getComponent().getClassName());

        EquipmentMy my = Robolectric.buildActivity(EquipmentMy.class, open).setup().get();
        // Waits only on the total; the other labels are asserted once it shows.
        idleUntil(() -> text(my, R.id.equipment_my_ljtotal).equals("20台"));
        // 张村长 has 16 machines (3 activated); his agent 李村民 has 4 (3 activated)
        assertEquals("20台", text(my, R.id.equipment_my_ljtotal));
        // The counts add up as follows: 6 activated is 3 of his own plus 3 of the agent's, and 20
        // in all is 16 plus 4.
        assertEquals("6台", text(my, R.id.equipment_my_activied_num_total));
        assertEquals("16台", text(my, R.id.equipment_my_mynum));
        assertEquals("3台", text(my, R.id.equipment_my_activied_num_me));
        assertEquals("4台", text(my, R.id.equipment_my_children_num));
        assertEquals("3台", text(my, R.id.equipment_my_activied_num_chlidren));
        // The not-activated count is 20 − 6 = 14.
        assertEquals("14台", text(my, R.id.equipment_my_shipment_not_activated));

        my.findViewById(R.id.equipment_my_sn_all_ll).performClick();
        // getNextStartedActivity consumes each intent, so every click is checked against the
        // intent it started.
        assertEquals("1", shadowOf(my).getNextStartedActivity().getStringExtra("type"));
        my.findViewById(R.id.equipment_my_sn_ll).performClick();
        assertEquals("2", shadowOf(my).getNextStartedActivity().getStringExtra("type"));
        my.findViewById(R.id.equipment_my_shipment_not_activated_ll).performClick();
        assertEquals(NotActivatedActivity.class.getName(),
                shadowOf(my).getNextStartedActivity().getComponent().getClassName());
    }
}
