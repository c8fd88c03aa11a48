/*
 * Tests adding and editing shipping addresses against the BackendServer, signed in before each
 * test. The form is reached from the address list's add button, from an edit icon on a row, or
 * directly with id "0". Tests fill it with type, choose region levels from popups with pick, and
 * save through the header button with save. Rows that tests add or change are removed or restored
 * in finally blocks, including the default flag of address 1, which saving a new default clears.
 * The last test checks that two popup helpers dismiss independently.
 */
package com.jalnorel.cungualliance.shop.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.texts;
import static com.jalnorel.cungualliance.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.utils.PopWindowUtil;

import java.util.Iterator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class Shop_Add_AddressTest {
    /**
     * Set by signIn; used to find, remove and restore rows in the shop_addresses table.
     */
    private BackendServer server;

    @Before
    public void signIn() throws Exception {
        server = Backend.get();
        Backend.signIn("13800000001");
    }

    /** Taps a picker field and picks name from the dropdown that the stand-in's list fills. */
    private void pick(Shop_Add_Address screen, int field, String name) throws Exception {
        // The popup shown before the tap is kept so that the wait can tell a newly opened popup
        // from an old one still recorded as latest.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        screen.findViewById(field).performClick();
        idleUntil(() -> {
            PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return latest != null && latest != before && latest.isShowing();
        });
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popwindow_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared through String.valueOf, so the adapter's items must print as the
            // plain region name.
            if (name.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                // After the item click the field must show the picked name; a name not found in
                // the list ends in an AssertionError below.
                assertEquals(name, ((TextView) screen.findViewById(field)).getText().toString());
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    private void save(Shop_Add_Address screen) throws Exception {
        // Resetting first lets the wait see only this save's toast, even when it repeats the
        // previous validation message.
        ShadowToast.reset();
        screen.findViewById(R.id.head_tv_right).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    private void remove(String name) {
        // The iterator's remove lets rows be deleted while the table is walked; every row with
        // that name is removed.
        for (Iterator<JsonElement> it = server.table("shop_addresses").iterator(); it.hasNext(); ) {
            if (name.equals(BackendServer.str(it.next().getAsJsonObject(), "name"))) {
                it.remove();
            }
        }
    }

    @Test
    public void aNewAddressWithItsRegionPickedIsSaved() throws Exception {
        try {
            ShopHarvestingAddresses addresses = Robolectric.buildActivity(ShopHarvestingAddresses.class).setup().get();
            addresses.findViewById(R.id.shop_address_bottom).performClick();
            Intent add = shadowOf(addresses).getNextStartedActivity();
            // The add button starts the form with id "0", the same extra the other tests pass to
            // open a blank form.
            assertEquals("0", add.getStringExtra("id"));
            Shop_Add_Address screen = Robolectric.buildActivity(Shop_Add_Address.class, add).setup().get();

            type(screen, R.id.shop_add_address_consignee_et, "赵新增");
            type(screen, R.id.shop_add_address_tel_et, "13600001111");
            pick(screen, R.id.tv_yibao_province, "广东省");
            pick(screen, R.id.tv_yibao_city, "深圳市");
            pick(screen, R.id.tv_yibao_country, "福田区");
            type(screen, R.id.shop_add_address_particular, "深南大道6号");
            // Tapping the default row before saving makes the new address the default, which
            // clears address 1's flag, as checked below.
            screen.findViewById(R.id.shop_address_select_rl).performClick();
            save(screen);

            assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
            assertTrue(screen.isFinishing());
            JsonObject saved = server.find("shop_addresses", "name", "赵新增");
            assertEquals("1", BackendServer.str(saved, "user_id"));
            assertEquals("13600001111", BackendServer.str(saved, "mobile"));
            // The four saved parts are stored in separate fields and concatenate to the full
            // address.
            assertEquals("广东省深圳市福田区深南大道6号", BackendServer.str(saved, "province") + BackendServer.str(saved, "city")
                    + BackendServer.str(saved, "area") + BackendServer.str(saved, "address"));
            assertEquals("1", BackendServer.str(saved, "isdefault"));
            assertEquals("0", BackendServer.str(server.find("shop_addresses", "id", "1"), "isdefault"));
        } finally {
            // Cleanup deletes the added row and makes address 1 the default again.
            remove("赵新增");
            server.find("shop_addresses", "id", "1").addProperty("isdefault", "1");
        }
    }

    @Test
    public void aMissingFieldIsRefusedInTheFormsOrder() throws Exception {
        // Saving shows one message per missing field in the form's order, and each later step
        // fixes only the field just refused.
        Intent add = new Intent(RuntimeEnvironment.getApplication(), Shop_Add_Address.class).putExtra("id", "0");
        Shop_Add_Address screen = Robolectric.buildActivity(Shop_Add_Address.class, add).setup().get();
        save(screen);
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.shop_add_address_consignee_et, "钱缺项");
        save(screen);
        assertEquals("请输入正确的11位手机号", ShadowToast.getTextOfLatestToast());
        // A seven-digit phone is refused with the same message as an empty one.
        type(screen, R.id.shop_add_address_tel_et, "1360000");
        save(screen);
        assertEquals("请输入正确的11位手机号", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.shop_add_address_tel_et, "13600002222");
        save(screen);
        assertEquals("请选择省", ShadowToast.getTextOfLatestToast());

        // 市要先选省，区/县要先选市
        screen.findViewById(R.id.tv_yibao_city).performClick();
        assertEquals("请先选择省", ShadowToast.getTextOfLatestToast());
        pick(screen, R.id.tv_yibao_province, "浙江省");
        screen.findViewById(R.id.tv_yibao_country).performClick();
        assertEquals("请先选择市", ShadowToast.getTextOfLatestToast());
        save(screen);
        assertEquals("请选择市", ShadowToast.getTextOfLatestToast());
        pick(screen, R.id.tv_yibao_city, "杭州市");
        save(screen);
        assertEquals("请选择区/县", ShadowToast.getTextOfLatestToast());
        pick(screen, R.id.tv_yibao_country, "西湖区");
        save(screen);
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());

        // 换省时市和区/县清空
        pick(screen, R.id.tv_yibao_province, "北京市");
        // Picking another province empties both lower fields, so the city and district must be
        // picked again.
        assertEquals("", ((TextView) screen.findViewById(R.id.tv_yibao_city)).getText().toString());
        assertEquals("", ((TextView) screen.findViewById(R.id.tv_yibao_country)).getText().toString());
        assertFalse(screen.isFinishing());
        // find returns null when no row has that name, showing that no refused save reached the
        // server.
        assertEquals(null, server.find("shop_addresses", "name", "钱缺项"));
    }

    @Test
    public void anAddressEditedFromItsRowIsSaved() throws Exception {
        try {
            ShopHarvestingAddresses addresses = Robolectric.buildActivity(ShopHarvestingAddresses.class).setup().get();
            ListView rows = addresses.findViewById(R.id.listview);
            idleUntil(() -> texts(rows).contains("张小妹"));
            // Clicks the edit icon of whichever laid-out row shows the name.
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (texts(rows.getChildAt(i)).contains("张小妹")) {
                    rows.getChildAt(i).findViewById(R.id.shop_address_editing_iv).performClick();
                }
            }
            Intent edit = shadowOf(addresses).getNextStartedActivity();
            Shop_Add_Address screen = Robolectric.buildActivity(Shop_Add_Address.class, edit).setup().get();
            // The edit form opens already filled with the row's consignee and city.
            assertEquals("张小妹", ((TextView) screen.findViewById(R.id.shop_add_address_consignee_et)).getText().toString());
            assertEquals("深圳市", ((TextView) screen.findViewById(R.id.tv_yibao_city)).getText().toString());

            type(screen, R.id.shop_add_address_tel_et, "13900000004");
            type(screen, R.id.shop_add_address_particular, "科技园北路18号");
            // 编辑时也可设为默认地址
            screen.findViewById(R.id.shop_address_select_rl).performClick();
            save(screen);
            assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
            assertTrue(screen.isFinishing());
            JsonObject saved = server.find("shop_addresses", "id", "2");
            assertEquals("13900000004", BackendServer.str(saved, "mobile"));
            assertEquals("科技园北路18号", BackendServer.str(saved, "address"));
            // The district was not touched in the form, so it keeps the row's stored value.
            assertEquals("南山区", BackendServer.str(saved, "area"));
            assertEquals("1", BackendServer.str(saved, "isdefault"));
            assertEquals("0", BackendServer.str(server.find("shop_addresses", "id", "1"), "isdefault"));

            // 回到列表时重新取到改过的地址
            ShopHarvestingAddresses again = Robolectric.buildActivity(ShopHarvestingAddresses.class).setup().get();
            // A fresh list screen fetches again, so the changed street and phone appear.
            idleUntil(() -> texts(again.findViewById(R.id.listview)).contains("科技园北路18号"));
            assertTrue(texts(again.findViewById(R.id.listview)).contains("13900000004"));
        } finally {
            // Restores address 2's phone, street and default flag, and makes address 1 the default
            // again, the seeded values other tests expect.
            JsonObject address = server.find("shop_addresses", "id", "2");
            address.addProperty("mobile", "13900000003");
            address.addProperty("address", "科技园南路8号");
            address.addProperty("isdefault", "0");
            server.find("shop_addresses", "id", "1").addProperty("isdefault", "1");
        }
    }

    @Test
    public void eachPopupHelperClosesItsOwnPopup() {
        Intent add = new Intent(RuntimeEnvironment.getApplication(), Shop_Add_Address.class).putExtra("id", "0");
        Shop_Add_Address screen = Robolectric.buildActivity(Shop_Add_Address.class, add).setup().get();
        View field = screen.findViewById(R.id.tv_yibao_province);
        // Two helpers are shown at the same anchor; dismissing the first must leave the second
        // showing, so each dismiss acts only on its own popup.
        PopWindowUtil first = new PopWindowUtil(screen, new String[] {"北京市"}, position -> { });
        PopWindowUtil second = new PopWindowUtil(screen, new String[] {"天津市"}, position -> { });
        first.getmPopupWindow().showAsDropDown(field, 0, 5);
        second.getmPopupWindow().showAsDropDown(field, 0, 5);
        first.dismiss();
        assertFalse(first.getmPopupWindow().isShowing());
        assertTrue(second.getmPopupWindow().isShowing());
        // The second popup is dismissed so that it does not stay open after the test.
        second.dismiss();
    }
}
