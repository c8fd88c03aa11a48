/*
 * Drives the screen that lists the goods of one level, named by the "level" extra, against the
 * stub backend. The @Before method signs in as user 2 and keeps the BackendServer so tests can
 * read and change its tables. Each test opens the screen through open(), which waits until the
 * asynchronously loaded list shows a known goods name. Any test that changes server rows, such as
 * cart rows or a presale flag, undoes the change in a finally block so later tests see the seeded
 * data.
 */
package com.jalnorel.cungualliance.shop.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;

import java.time.Duration;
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
public class ShopLevelGoodsTest {
    private static final String HOST = System.getProperty("server_host");
    /**
     * The live stub server returned by Backend.get(); rows read from it with find() are the
     * server's own objects, so changing them changes what the app is served.
     */
    private BackendServer server;

    @Before
    public void signIn() throws Exception {
        server = Backend.get();
        Backend.signIn("13800000002");
    }

    /**
     * Waits on the expected text rather than a fixed time, because the goods arrive after the
     * activity is set up.
     */
    private static ShopLevelGoods open(String level, String expected) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopLevelGoods.class).putExtra("level", level);
        ShopLevelGoods activity = Robolectric.buildActivity(ShopLevelGoods.class, intent).setup().get();
        idleUntil(() -> texts(activity.findViewById(R.id.recycler_list)).contains(expected));
        return activity;
    }

    @Test
    public void aLevelsGoodsGoIntoTheCartAndShare() throws Exception {
        ShopLevelGoods activity = open("香菇", "香菇酱 200g");
        assertEquals("香菇", ((TextView) activity.findViewById(R.id.head_text_title)).getText().toString());
        RecyclerView goods = activity.findViewById(R.id.recycler_list);
        // texts() joins the row texts with newlines; the order shows goods 4 first and goods 5
        // second, each with its price split over two lines.
        assertEquals("农家干香菇 500g\n￥\n39.90\n香菇酱 200g\n￥\n19.90\n", texts(goods));
        // The finally block removes every cart row of user 2, so the cart is empty again even if
        // an assertion in between fails.
        try {
            View add = goods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.shop_add_to_cart);
            add.performClick();
            idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("商品添加成功", ShadowToast.getTextOfLatestToast());
            // The toast is reset so that the next wait sees the toast of the second click and not
            // the first one.
            ShadowToast.reset();
            add.performClick();
            idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            // Two adds of the same goods leave a row with num "2" for proid "4" (the goods in row
            // 0), so adding again raises the count on that row.
            assertEquals("2", BackendServer.str(server.find("shop_carts", "user_id", "2"), "num"));
            assertEquals("4", BackendServer.str(server.find("shop_carts", "user_id", "2"), "proid"));
        } finally {
            for (Iterator<JsonElement> it = server.table("shop_carts").iterator(); it.hasNext(); ) {
                if ("2".equals(BackendServer.str(it.next().getAsJsonObject(), "user_id"))) {
                    it.remove();
                }
            }
        }

        // Row 1 is goods 5, so its buy button must open the details screen with id "5".
        goods.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.shop_buy).performClick();
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShopGoodsDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("5", details.getStringExtra("id"));

        // The title's right text starts sharing: the started intent is a chooser that wraps the
        // actual send intent in EXTRA_INTENT.
        activity.findViewById(R.id.right_tv).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("村菇梦", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the end of the text is fixed: it must end with the store link carrying the
        // signed-in mobile as invite_mobile.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT),
                send.getStringExtra(Intent.EXTRA_TEXT).endsWith(HOST + "shop/goods/store?invite_mobile=13800000002"));
    }

    @Test
    public void otherLevelsShowTheirGoodsAndPresaleGoodsCannotBeAdded() throws Exception {
        // The "礼盒" level holds one goods in the seed data, and it is a presale item.
        ShopLevelGoods activity = open("礼盒", "村菇梦礼盒");
        RecyclerView goods = activity.findViewById(R.id.recycler_list);
        View row = goods.findViewHolderForAdapterPosition(0).itemView;
        // A presale row hides its add-to-cart button and shows the yushou drawable on its buy
        // button.
        assertEquals(View.GONE, row.findViewById(R.id.shop_add_to_cart).getVisibility());
        ImageView buy = row.findViewById(R.id.shop_buy);
        assertEquals(R.drawable.yushou, shadowOf(buy.getDrawable()).getCreatedFromResId());
        assertEquals(1, goods.getAdapter().getItemCount());
    }

    @Test
    public void aRowThatShowedAPresaleEntryShowsTheNextEntryAsItIs() throws Exception {
        // Goods 5 is made presale on the server for this test only; the finally block sets the
        // flag back to "0".
        JsonObject sauce = server.find("shop_goods", "id", "5");
        sauce.addProperty("beforehand_status", "1");
        try {
            ShopLevelGoods activity = open("香菇", "香菇酱 200g");
            RecyclerView goods = activity.findViewById(R.id.recycler_list);
            RecyclerView.ViewHolder presale = goods.findViewHolderForAdapterPosition(1);
            // Binding position 0, a normal goods, into the holder that showed the presale row
            // checks that binding resets the add button to visible and the buy drawable to
            // shop_buy, instead of keeping the presale look.
            activity.mAdapter.onBindViewHolder(presale, 0);
            assertEquals(View.VISIBLE, presale.itemView.findViewById(R.id.shop_add_to_cart).getVisibility());
            ImageView buy = presale.itemView.findViewById(R.id.shop_buy);
            assertEquals(R.drawable.shop_buy, shadowOf(buy.getDrawable()).getCreatedFromResId());
        } finally {
            sauce.addProperty("beforehand_status", "0");
        }
    }

    @Test
    public void aRemovedRowTakesItsGoodsWithIt() throws Exception {
        ShopLevelGoods activity = open("香菇", "香菇酱 200g");
        RecyclerView goods = activity.findViewById(R.id.recycler_list);
        // removeItem(0) drops goods 4; idling two seconds lets the list settle before row 0 is
        // clicked.
        activity.mAdapter.removeItem(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        goods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.shop_buy).performClick();
        // The click on the new row 0 opens goods 5, so the removal also took goods 4 out of the
        // data the click handlers read.
        assertEquals("5", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("id"));
        // After a full rebind the list shows only goods 5.
        goods.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("香菇酱 200g\n￥\n19.90\n", texts(goods));
    }
}
