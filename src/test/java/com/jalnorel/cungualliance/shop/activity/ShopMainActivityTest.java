/*
 * Drives the shop's main screen, signed in as user 2, across its store, wallet and cart tabs. The
 * store tab loads hot goods, an announcement and a banner carousel asynchronously, so each test
 * first waits on text that only appears once they have arrived. The tests then click through the
 * ad overlay, banner, share button, entry bars and tabs and check the intents started or the
 * content shown. The last test checks that back asks for confirmation before it logs out and
 * closes the screen.
 */
package com.jalnorel.cungualliance.shop.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.activity.BannerContentActivity;
import com.jalnorel.cungualliance.activity.NutritionColumnActivity;
import com.jalnorel.cungualliance.activity.OnLineServiceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ShopMainActivityTest {
    private static final String HOST = System.getProperty("server_host");

    @Before
    public void signIn() throws Exception {
        Backend.get();
        Backend.signIn("13800000002");
    }

    @Test
    public void storeShowsTheHotGoodsTheAnnouncementAndTheBannerAndAGoodsOpensItsDetails() throws Exception {
        ShopMainActivity main = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
        View content = main.findViewById(R.id.shop_main_content);
        // Both the last hot goods and the announcement are waited for, since they may arrive in
        // separate answers.
        idleUntil(() -> texts(content).contains("有机糙米 2.5kg") && texts(content).contains("商城新品上架"));
        String shown = texts(content);
        for (String goods : new String[]{"立刷电签版 POS 机", "立刷大 POS 机", "农家干香菇 500g", "有机糙米 2.5kg"}) {
            assertTrue(shown, shown.contains(goods));
        }
        assertTrue(shown, shown.contains("￥39.90"));
        assertTrue(shown, shown.contains("押金激活后全额返还"));
        // Goods 5 exists in the shop but is not among the store's hot goods, so it must not
        // appear.
        assertTrue(shown, !shown.contains("香菇酱 200g"));

        // 首次打开：商城广告盖在上面，点一下就收起
        View ad = main.findViewById(R.id.shop_main_ad);
        assertEquals(View.VISIBLE, ad.getVisibility());
        ad.performClick();
        assertEquals(View.GONE, ad.getVisibility());

        // 商城的两张轮播图(class 2)，首尾各加一张副本
        ViewPager banner = content.findViewById(R.id.cycle_viewpager);
        idleUntil(() -> banner.getAdapter() != null);
        assertEquals(4, banner.getAdapter().getCount());

        RecyclerView goods = content.findViewById(R.id.recycler_list);
        // Adapter position 2 is the hot goods with id 4 here; clicking its image opens the goods
        // details for that id.
        goods.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.shop_hot_product_img).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopGoodsDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("4", details.getStringExtra("id"));
    }

    @Test
    public void storeSharesAndItsBannerAndEntriesOpenTheirScreens() throws Exception {
        ShopMainActivity main = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
        View content = main.findViewById(R.id.shop_main_content);
        ViewPager banner = content.findViewById(R.id.cycle_viewpager);
        // The banner adapter is waited for too, since the banner click below needs pages in place.
        idleUntil(() -> texts(content).contains("有机糙米 2.5kg") && banner.getAdapter() != null);

        main.findViewById(R.id.shop_store_title_share).performClick();
        // Share starts a chooser; the send intent inside it carries the subject and the full share
        // text.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("村菇梦商城", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("村菇梦商城：免押领取 POS 机，农家好货送到家\n" + HOST + "shop/goods/store?invite_mobile=13800000002",
                send.getStringExtra(Intent.EXTRA_TEXT));

        // 当前一张是第一张轮播图
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                banner.getChildAt(i).performClick();
            }
        }
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(BannerContentActivity.class.getName(), page.getComponent().getClassName());
        // The banner page link and title come from banner 11 in the seed data.
        assertEquals(HOST + "page/banner/11", page.getStringExtra("banner_url"));
        assertEquals("新机免押 立即领取", page.getStringExtra("banner_title"));

        main.findViewById(R.id.bar_nutrition_column_tv).performClick();
        assertEquals(NutritionColumnActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.bar_contact_service_tv).performClick();
        assertEquals(OnLineServiceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Back in the store's title bar finishes the activity directly, without the confirm dialog
        // that onBackPressed shows.
        main.findViewById(R.id.shop_store_title_back).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void storeAndWalletTabsBothShowTheirCarouselAndTheCartTabShowsTheCart() throws Exception {
        ShopMainActivity main = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
        View content = main.findViewById(R.id.shop_main_content);
        idleUntil(() -> texts(content).contains("有机糙米 2.5kg"));

        // The wallet tab replaces the store content; its figures appear once its own request
        // answers.
        main.findViewById(R.id.shop_main_wallet).performClick();
        idleUntil(() -> texts(content).contains("￥36.50"));
        assertTrue(texts(content).contains("激活现金补贴"));
        assertTrue(!texts(content).contains("有机糙米 2.5kg"));

        main.findViewById(R.id.shop_main_shopping_cart).performClick();
        // "结算(" is the start of the checkout button label, which shows once the cart page has
        // loaded.
        idleUntil(() -> texts(content).contains("结算("));
        assertTrue(texts(content).contains("购物车"));

        // Going back to the store tab shows the hot goods again and no wallet content.
        main.findViewById(R.id.shop_main_store).performClick();
        idleUntil(() -> texts(content).contains("有机糙米 2.5kg"));
        assertTrue(!texts(content).contains("激活现金补贴"));
    }

    @Test
    public void backAsksFirstThenLogsOutAndCloses() throws Exception {
        ShopMainActivity main = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
        // The condition is never true, so this idles for 500 ms to let the startup requests
        // finish.
        idleUntil(() -> false, 500);
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains("安全退出") && shown.contains("确定要退出登录吗？"));
        // The screen must still be open while the confirm dialog is showing.
        assertTrue(!main.isFinishing());
        dialog.findViewById(R.id.dialog_util_confirm).performClick();
        idleUntil(main::isFinishing);
        assertTrue(main.isFinishing());
        // After confirming, the server's token for this user is gone, so the logout request was
        // sent before the screen closed.
        assertNull(BackendServer.str(Backend.get().find("users", "mobile", "13800000002"), "token"));
    }
}
