/*
 * Checks the commission screen for a user with no profit and for a user with profit, each signed
 * in anew through open. In the profit case it checks the totals and one list row. It then checks
 * that the withdraw button starts the account screen with the usable amount, a fee and a type, and
 * builds that screen from the same intent.
 */
package com.jalnorel.cungualliance.shop.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.activity.ToTheAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopPublicFundTest {

    /**
     * waitFor is a text expected on the loaded screen; open returns only once it appears.
     */
    private ShopPublicFund open(String mobile, String waitFor) throws Exception {
        Backend.get();
        Backend.signIn(mobile);
        ShopPublicFund fund = Robolectric.buildActivity(ShopPublicFund.class).setup().get();
        idleUntil(() -> texts(fund.findViewById(android.R.id.content)).contains(waitFor));
        return fund;
    }

    @Test
    public void withNoProfitTheWithdrawalIsRefused() throws Exception {
        ShopPublicFund fund = open("13800000002", "提现");
        // The condition never holds, so this waits the full second, letting the amounts load
        // before the zero usable amount is read.
        idleUntil(() -> false, 1_000);
        assertEquals("￥0.00", texts(fund.findViewById(R.id.shop_public_fund_product_usable)).trim());
        fund.findViewById(R.id.shop_public_fund_selector_tv).performClick();
        assertEquals("您暂无可提现佣金!", ShadowToast.getTextOfLatestToast());
        // A null next activity shows that the refused withdrawal started nothing.
        assertNull(shadowOf(fund).getNextStartedActivity());
    }

    @Test
    public void withProfitTheWithdrawalOpensWithTheUsableMoney() throws Exception {
        ShopPublicFund fund = open("13800000001", "分店3");
        assertEquals("￥53.70", texts(fund.findViewById(R.id.shop_public_fund_product_total)).trim());
        assertEquals("￥23.90", texts(fund.findViewById(R.id.shop_public_fund_product_usable)).trim());
        String rows = texts(fund.findViewById(R.id.shop_public_fund_listview));
        // The expected text joins one row's name, label, empty value and amount with newlines, in
        // that order.
        assertTrue(rows, rows.contains("赵六\n微信：\n暂无\n￥19.90"));

        fund.findViewById(R.id.shop_public_fund_selector_tv).performClick();
        Intent withdraw = shadowOf(fund).getNextStartedActivity();
        assertEquals(ToTheAccountActivity.class.getName(), withdraw.getComponent().getClassName());
        // money is the usable amount without the currency sign; all three extras are read as
        // strings.
        assertEquals("23.90", withdraw.getStringExtra("money"));
        assertEquals("2", withdraw.getStringExtra("fee"));
        assertEquals("store_credit", withdraw.getStringExtra("type"));

        ToTheAccountActivity account = Robolectric.buildActivity(ToTheAccountActivity.class, withdraw).setup().get();
        assertTrue(texts(account.findViewById(android.R.id.content)).contains("13800000001"));
    }
}
