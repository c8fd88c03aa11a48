package com.jalnorel.cungualliance.shop.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ShopSubbranchTest {

    @Test
    public void theBranchesShowWhatEachBroughtAndARowOpensItsDetail() throws Exception {
        Backend.get();
        Backend.signIn("13800000001");
        ShopSubbranch branches = Robolectric.buildActivity(ShopSubbranch.class).setup().get();
        ListView list = (ListView) branches.findViewById(R.id.pull_list);
        idleUntil(() -> texts(list).contains("分店4"));
        String shown = texts(list);
        assertTrue(shown, shown.contains("分店1\n李**\n村民店主"));
        assertTrue(shown, shown.contains("￥13.90"));
        assertTrue(shown, shown.contains("分店2\n王**\n主管"));
        assertTrue(shown, shown.contains("wanger_88"));
        assertTrue(shown, shown.contains("分店3\n赵**\n经理"));
        assertTrue(shown, shown.contains("分店4\n佚名\n村长店主"));
        assertTrue(shown, shown.contains("￥0.00"));

        list.getChildAt(0).findViewById(R.id.shop_subbranch_item_rl).performClick();
        Intent detail = shadowOf(branches).getNextStartedActivity();
        assertEquals("2", detail.getStringExtra("from_usid"));
        assertEquals("李村民", detail.getStringExtra("name"));
        ShopSubbranchItem item = Robolectric.buildActivity(ShopSubbranchItem.class, detail).setup().get();
        View rows = item.findViewById(R.id.shop_subburanch_item_listview);
        idleUntil(() -> texts(rows).contains("立刷电签版 POS 机"));
        assertEquals("村菇梦用户李**", texts(item.findViewById(R.id.shop_subburanch_item_name)).trim());
        String details = texts(rows);
        // 新的在前
        assertTrue(details, details.indexOf("+￥4.00") < details.indexOf("+￥9.90"));
        assertTrue(details, details.contains("村菇梦宣传海报（10张）"));
    }

    @Test
    public void aUserWithoutBranchesSeesTheNothingPicture() throws Exception {
        Backend.get();
        Backend.signIn("13800000002");
        ShopSubbranch branches = Robolectric.buildActivity(ShopSubbranch.class).setup().get();
        View nothing = branches.findViewById(R.id.shop_subbranch_nothing_iv);
        idleUntil(() -> nothing.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, nothing.getVisibility());
        assertEquals(View.GONE, branches.findViewById(R.id.pull_list).getVisibility());
    }

    @Test
    public void anAvatarTheServerDoesNotHaveEndsItsLoadAsAFailure() throws Exception {
        Backend.get();
        Backend.signIn("13800000001");
        Robolectric.buildActivity(ShopSubbranch.class).setup();
        // the branches' avatars are not under upload/, so the stand-in answers 404
        String failed = "图片加载失败:" + System.getProperty("server_host") + "head/2.png";
        idleUntil(() -> ShadowLog.getLogsForTag("cungualliance").stream().anyMatch(l -> l.msg.startsWith(failed)));
        assertTrue(ShadowLog.getLogsForTag("cungualliance").stream().anyMatch(l -> l.msg.startsWith(failed)));
    }
}
