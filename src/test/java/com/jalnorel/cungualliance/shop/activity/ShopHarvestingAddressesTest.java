/*
 * Tests the address list screen for the signed-in first seeded user against the shared backend.
 * Tests open the list and wait for an expected name, then find a row by its text. They cover
 * making an address the default, deleting after a confirm dialog, and returning a picked address
 * to the confirm screen. They also check a default that fails to save and a list that hides when a
 * reload comes back empty. Tests that change backend rows set them back in finally, because later
 * tests read the same seeded defaults.
 */
package com.jalnorel.cungualliance.shop.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.shop.entity.ShopBuyGoodsNow_Address;

import java.util.Iterator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ShopHarvestingAddressesTest {
    private BackendServer server;

    @Before
    public void signIn() throws Exception {
        server = Backend.get();
        Backend.signIn("13800000001");
    }

    private ShopHarvestingAddresses open(String waitFor) throws Exception {
        ShopHarvestingAddresses addresses = Robolectric.buildActivity(ShopHarvestingAddresses.class).setup().get();
        // Waits for a given name, since the list fills only after its load request answers.
        idleUntil(() -> texts(addresses.findViewById(R.id.listview)).contains(waitFor));
        return addresses;
    }

    /** The list row that shows text. */
    private static View row(Activity activity, String text) {
        // Only the rows the ListView has laid out are searched. A missing row fails with the whole
        // list text, so the failure shows what was there.
        ListView list = activity.findViewById(R.id.listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    private String isdefault(String id) {
        return BackendServer.str(server.find("shop_addresses", "id", id), "isdefault");
    }

    @Test
    public void theListShowsTheAddressesAndMakesAnotherOneTheDefault() throws Exception {
        try {
            ShopHarvestingAddresses addresses = open("张小妹");
            String shown = texts(addresses.findViewById(R.id.listview));
            assertTrue(shown, shown.contains("地址：北京市北京市东城区长安街1号"));
            assertTrue(shown, shown.contains("13900000003"));
            assertFalse(shown, shown.contains("李村民"));

            // Tapping the select icon saves the new default on the backend. The wait covers both
            // that save and the reload that recolours the rows.
            row(addresses, "张小妹").findViewById(R.id.shop_address_select_iv).performClick();
            idleUntil(() -> "1".equals(isdefault("2")));
            // Grey (#808080) marks a row that is not the default, and #19c5bf marks the default.
            idleUntil(() -> ((TextView) row(addresses, "张村长").findViewById(R.id.shop_address_select_tv))
                    .getCurrentTextColor() == Color.parseColor("#808080"));
            assertEquals("1", isdefault("2"));
            assertEquals("0", isdefault("1"));
            assertEquals(Color.parseColor("#19c5bf"), ((TextView) row(addresses, "张小妹")
                    .findViewById(R.id.shop_address_select_tv)).getCurrentTextColor());
        } finally {
            // Puts the seeded defaults back: address 1 default, address 2 not.
            server.find("shop_addresses", "id", "1").addProperty("isdefault", "1");
            server.find("shop_addresses", "id", "2").addProperty("isdefault", "0");
        }
    }

    @Test
    public void deletingAnAddressAsksFirst() throws Exception {
        // A spare row with user id 1 and isdefault 0, so it shows in this user's list and deleting
        // it leaves the default alone.
        JsonObject spare = new JsonObject();
        spare.addProperty("id", "9101");
        spare.addProperty("user_id", "1");
        spare.addProperty("name", "王备用");
        spare.addProperty("mobile", "13700009101");
        spare.addProperty("province", "浙江省");
        spare.addProperty("city", "杭州市");
        spare.addProperty("area", "西湖区");
        spare.addProperty("address", "文三路9号");
        spare.addProperty("isdefault", "0");
        server.table("shop_addresses").add(spare);
        try {
            ShopHarvestingAddresses addresses = open("王备用");
            row(addresses, "王备用").findViewById(R.id.shop_address_delete_iv).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(texts(dialog.getWindow().getDecorView()).contains("你确认要删除？"));
            // Cancelling must keep the row. The 500 ms idle gives a wrong delete request time to
            // reach the backend before the check.
            dialog.findViewById(R.id.dialog_util_cancle).performClick();
            idleUntil(() -> false, 500);
            assertTrue(server.find("shop_addresses", "id", "9101") != null);

            row(addresses, "王备用").findViewById(R.id.shop_address_delete_iv).performClick();
            // Confirming deletes the row on the backend. The wait then covers the list reload that
            // drops it.
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_util_confirm).performClick();
            idleUntil(() -> !texts(addresses.findViewById(R.id.listview)).contains("王备用"));
            assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
            assertNull(server.find("shop_addresses", "id", "9101"));
            assertTrue(texts(addresses.findViewById(R.id.listview)).contains("张小妹"));
        } finally {
            // Removes the spare row only if the test failed before deleting it; otherwise nothing
            // matches.
            for (Iterator<JsonElement> it = server.table("shop_addresses").iterator(); it.hasNext(); ) {
                if ("9101".equals(BackendServer.str(it.next().getAsJsonObject(), "id"))) {
                    it.remove();
                }
            }
        }
    }

    @Test
    public void anAddressPickedInTheListGoesToTheOrder() throws Exception {
        ShopBuyGoodsNow_Address addinfo = new ShopBuyGoodsNow_Address();
        addinfo.setAid("1");
        // Opens the confirm screen directly with address 1, so its address block fills from that
        // id.
        Intent buy = new Intent(RuntimeEnvironment.getApplication(), ShopConfirmAnOrder.class)
                .putExtra("addinfo", addinfo).putExtra("total_num", "1").putExtra("total_price", "99.00")
                .putExtra("freight", "0.00").putExtra("proid", "1").putExtra("post_title", "立刷电签版 POS 机")
                .putExtra("post_price", "99.00").putExtra("img", System.getProperty("server_host") + "upload/goods/pos_lishua.png").putExtra("sn", "SO209901010101");
        ShopConfirmAnOrder confirm = Robolectric.buildActivity(ShopConfirmAnOrder.class, buy).setup().get();
        View address = confirm.findViewById(R.id.shop_confirm_an_order_add_address_finish);
        idleUntil(() -> texts(address).contains("长安街1号"));

        // Tapping the filled address block opens the address list for picking.
        address.performClick();
        Intent pick = shadowOf(confirm).getNextStartedActivity();
        assertEquals(ShopHarvestingAddresses.class.getName(), pick.getComponent().getClassName());
        ShopHarvestingAddresses addresses = Robolectric.buildActivity(ShopHarvestingAddresses.class, pick).setup().get();
        idleUntil(() -> texts(addresses.findViewById(R.id.listview)).contains("张小妹"));
        row(addresses, "张小妹").findViewById(R.id.shop_address_item_ll).performClick();
        assertTrue(addresses.isFinishing());
        // The list finishes with result code 0 and puts the picked id in a_id. Both are passed on
        // unchanged to the confirm screen below.
        assertEquals(0, shadowOf(addresses).getResultCode());
        Intent picked = shadowOf(addresses).getResultIntent();
        assertEquals("2", picked.getStringExtra("a_id"));

        // Hands the list's result back as if the confirm screen were returning to the front. The
        // block then shows address 2 without a new screen.
        shadowOf(confirm).receiveResult(pick, shadowOf(addresses).getResultCode(), picked);
        String shown = texts(address);
        assertTrue(shown, shown.contains("张小妹"));
        assertTrue(shown, shown.contains("13900000003"));
        assertTrue(shown, shown.contains("地址：广东省深圳市南山区科技园南路8号"));
    }

    private static int selectColor(Activity activity, String text) {
        return ((TextView) row(activity, text).findViewById(R.id.shop_address_select_tv)).getCurrentTextColor();
    }

    @Test
    public void aDefaultThatFailsToSaveSaysSoAndIsNotShownAsTheDefault() throws Exception {
        ShopHarvestingAddresses addresses = open("张小妹");
        // The defaultadd endpoint throws only while the second lambda runs, and normal answers
        // resume afterwards.
        Backend.answering("alcgadmin/address/defaultadd", form -> {
            throw new IllegalStateException("down");
        }, () -> {
            // Reset so the wait ends on this click's toast, not an earlier one.
            ShadowToast.reset();
            row(addresses, "张小妹").findViewById(R.id.shop_address_select_iv).performClick();
            idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        });
        assertEquals("网络连接错误!", ShadowToast.getTextOfLatestToast());
        // A save that failed must leave the tapped row grey and the old default coloured. The
        // backend value stays 0.
        idleUntil(() -> selectColor(addresses, "张小妹") == Color.parseColor("#808080"));
        assertEquals(Color.parseColor("#808080"), selectColor(addresses, "张小妹"));
        assertEquals(Color.parseColor("#19c5bf"), selectColor(addresses, "张村长"));
        assertEquals("0", isdefault("2"));
    }

    @Test
    public void aHiddenListShowsAgainWhenTheScreenReturnsWithAddresses() throws Exception {
        // The controller is kept so the same screen can be paused and resumed later.
        ActivityController<ShopHarvestingAddresses> screen = Robolectric.buildActivity(ShopHarvestingAddresses.class).setup();
        View list = screen.get().findViewById(R.id.listview);
        idleUntil(() -> texts(list).contains("张小妹"));
        try {
            // the reload after the new default finds no addresses left, which hides the list
            Backend.answering("alcgadmin/address/index", form -> BackendServer.ok("", new JsonObject()), () -> {
                row(screen.get(), "张小妹").findViewById(R.id.shop_address_select_iv).performClick();
                idleUntil(() -> list.getVisibility() == View.GONE);
            });
            assertEquals(View.GONE, list.getVisibility());
            // back from adding an address
            screen.pause().resume();
            idleUntil(() -> texts(list).contains("张小妹"));
            assertEquals(View.VISIBLE, list.getVisibility());
        } finally {
            server.find("shop_addresses", "id", "1").addProperty("isdefault", "1");
            server.find("shop_addresses", "id", "2").addProperty("isdefault", "0");
        }
    }
}
