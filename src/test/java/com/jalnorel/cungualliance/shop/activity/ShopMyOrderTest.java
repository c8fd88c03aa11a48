package com.jalnorel.cungualliance.shop.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.shop.fragment.ShopAllOrderFg;
import com.jalnorel.cungualliance.shop.fragment.ShopObligationFg;
import com.jalnorel.cungualliance.shop.info.ShopMyOrderInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopMyOrderTest {

    private static View page(ShopMyOrder orders, Class<? extends Fragment> kind) {
        for (Fragment fragment : orders.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + kind);
    }

    private static String sns(View page) {
        ListView list = (ListView) page.findViewById(R.id.pull_list);
        List<String> sns = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sns.add(((ShopMyOrderInfo) list.getAdapter().getItem(i)).getSn());
        }
        return sns.toString();
    }

    @Test
    public void eachTabListsTheOrdersOfItsKind() throws Exception {
        Backend.get();
        Backend.signIn("13800000001");
        ShopMyOrder orders = Robolectric.buildActivity(ShopMyOrder.class).setup().get();
        View machines = page(orders, ShopAllOrderFg.class);
        View materials = page(orders, ShopObligationFg.class);
        idleUntil(() -> texts(machines).contains("SO202404030003") && texts(materials).contains("SO202404060006"));

        String first = texts(machines);
        assertTrue(first, first.contains("立刷大 POS 机"));
        assertTrue(first, first.contains("199.00"));
        // 最新的订单在最前
        assertEquals("[SO202404030003, SO202404020002, SO202404010001, SO202403200004]", sns(machines));
        String second = texts(materials);
        assertTrue(second, second.contains("村菇梦宣传海报（10张）"));
        assertEquals("[SO202404060006, SO202404050005, SO202403010007]", sns(materials));
    }

    @Test
    public void aUserWithoutOrdersSeesTheNoDataView() throws Exception {
        Backend.get();
        Backend.signIn("13800000002");
        ShopMyOrder orders = Robolectric.buildActivity(ShopMyOrder.class).setup().get();
        View machines = page(orders, ShopAllOrderFg.class);
        idleUntil(() -> machines.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, machines.findViewById(R.id.ll_no_data).getVisibility());
        assertEquals(View.GONE, machines.findViewById(R.id.pull_container).getVisibility());
        assertTrue(texts(machines).contains("暂无订单"));
    }

    @Test
    public void aRowOpensTheOrdersDetails() throws Exception {
        Backend.get();
        Backend.signIn("13800000001");
        ShopMyOrder orders = Robolectric.buildActivity(ShopMyOrder.class).setup().get();
        View machines = page(orders, ShopAllOrderFg.class);
        idleUntil(() -> texts(machines).contains("SO202404030003"));
        ListView list = (ListView) machines.findViewById(R.id.pull_list);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("SO202404030003")) {
                row = list.getChildAt(i);
            }
        }
        row.findViewById(R.id.shop_my_order_content_ll).performClick();
        Intent details = shadowOf(orders).getNextStartedActivity();
        assertEquals(ShopOrderDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(3, details.getIntExtra("status", 0));
        assertEquals("SO202404030003", details.getStringExtra("sn"));

        ShopOrderDetails screen = Robolectric.buildActivity(ShopOrderDetails.class, details).setup().get();
        View content = screen.findViewById(android.R.id.content);
        idleUntil(() -> texts(content).contains("张小妹"));
        String shown = texts(content);
        assertTrue(shown, shown.contains("等待买家收货"));
        assertTrue(shown, shown.contains("13900000003"));
        assertTrue(shown, shown.contains("地址：广东省深圳市南山区科技园南路8号"));
        assertTrue(shown, shown.contains("立刷电签版 POS 机"));
        assertTrue(shown, shown.contains("x2"));
        assertTrue(shown, shown.contains("免运费"));
        assertTrue(shown, shown.contains("￥198.00"));
        // 最新一条物流
        assertTrue(shown, shown.contains("【深圳市】快件派送中，派件员 王师傅 13700000009"));
        assertTrue(shown, shown.contains("SO202404030003"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.shop_order_details_dsh_ll).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.shop_order_details_dfk_ll).getVisibility());
    }
}
