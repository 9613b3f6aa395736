/*
 * Robolectric tests drive the wallet screens through the AppTestBase helpers and check both what
 * the views show and, for the balance, what the backend's api() reports. The first test withdraws
 * 150 of a 200 income and then checks the remembered bank card and the new ledger row. The second
 * covers the refusals for an unverified user, an amount under 100 and an amount over the balance.
 * The third seeds five paid recharges, then pages, fails, retries and refreshes the sport coin
 * list.
 */
package com.quadania.sportsonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.quadania.sportsonline.activity.CashActivity;
import com.quadania.sportsonline.activity.CashActivity1;
import com.quadania.sportsonline.activity.MyWalletActivity;
import com.quadania.sportsonline.activity.PayActivity;
import com.quadania.sportsonline.activity.SportCoinActivity;
import com.quadania.sportsonline.activity.VerifiedActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class WalletTest extends AppTestBase {

    @Test
    public void verifiedUserWithdrawsAndSeesLedger() throws Exception {
        verify(login(), "11010519491231002X");
        MyWalletActivity hub = start(MyWalletActivity.class);
        hub.findViewById(R.id.btn_cash).performClick();
        final CashActivity cash = (CashActivity) next();
        // Income loads asynchronously, so waiting for it first lets the following assertions read
        // loaded values.
        waitFor(() -> text(cash, R.id.tv_income).equals("200"));
        assertEquals("200", text(cash, R.id.tv_revenue));
        assertEquals("1", text(cash, R.id.tv_field_num));
        ListView list = (ListView) cash.findViewById(R.id.listView);
        assertEquals(1, rows(list));
        assertEquals("+200", row(list, 0, R.id.tv_price_item));
        assertEquals("已经到达底部", foot(list));

        cash.findViewById(R.id.btn_pickup).performClick();
        // The form may start after the click returns, so the test waits for a queued start before
        // calling next().
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        final CashActivity1 form = (CashActivity1) next();
        ((EditText) form.findViewById(R.id.et_bank_num)).setText("6222021234567890");
        // The bank name is expected to follow from the card number alone, with no settle() in
        // between.
        assertEquals("工商银行", text(form, R.id.et_bank_name));
        ((EditText) form.findViewById(R.id.et_money)).setText("150");
        // Lets pending work such as the balance load finish, so confirm is checked against the
        // real balance.
        settle();
        form.findViewById(R.id.btn_confirm).performClick();
        waitFor(form::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());

        // A fresh form must refill the card number used in the withdrawal above, so that number is
        // kept between visits.
        final CashActivity1 again = start(CashActivity1.class);
        waitFor(() -> text(again, R.id.et_bank_num).equals("6222021234567890"));
        assertEquals("工商银行", text(again, R.id.et_bank_name));
        final CashActivity after = start(CashActivity.class);
        // The 200 income minus the 150 withdrawn leaves 50.
        waitFor(() -> text(after, R.id.tv_income).equals("50"));
        ListView ledger = (ListView) after.findViewById(R.id.listView);
        // Two rows are the earlier +200 and the new withdrawal, which sorts to the top.
        assertEquals(2, rows(ledger));
        assertEquals("-150", row(ledger, 0, R.id.tv_price_item));
        assertEquals("提现", row(ledger, 0, R.id.tv_title_item));
    }

    @Test
    public void withdrawalRefusedUnverifiedBelowMinimumOrAboveBalance() throws Exception {
        String token = login();
        CashActivity cash = start(CashActivity.class);
        cash.findViewById(R.id.btn_pickup).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Without a verified identity, the pickup button leads to verification and not to the
        // form.
        assertTrue(next() instanceof VerifiedActivity);

        verify(token, "11010519491231002X");
        final CashActivity1 form = start(CashActivity1.class);
        ((EditText) form.findViewById(R.id.et_bank_num)).setText("6228481234567890");
        assertEquals("农业银行", text(form, R.id.et_bank_name));
        ((EditText) form.findViewById(R.id.et_money)).setText("300");
        form.findViewById(R.id.btn_confirm).performClick(); // most often before the balance has come
        // 300 exceeds the 200 balance, so the same refusal is expected whether or not the balance
        // has arrived.
        assertEquals("提现金额不能大于钱包余额", ShadowToast.getTextOfLatestToast());
        settle();
        // 99 falls under the 100 minimum and 201 is one over the 200 balance; each must leave the
        // form open with its own toast.
        for (String[] c : new String[][]{{"99", "提现金额不能少于100"}, {"201", "提现金额不能大于钱包余额"}}) {
            ((EditText) form.findViewById(R.id.et_money)).setText(c[0]);
            form.findViewById(R.id.btn_confirm).performClick();
            settle();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertFalse(form.isFinishing());
        }
        // The server balance is still 200, so none of the refused attempts withdrew anything.
        assertEquals("200", api("/Wallet/get_wallet_balance", token).getJSONObject("data").getString("wallet_balance"));
    }

    @Test
    public void sportCoinsPageToTheEndRefreshAndRecharge() throws Exception {
        String token = login();
        // Orders of 1 to 5 are created and marked paid through the notify endpoint, which yields
        // five recharge rows.
        for (int i = 1; i <= 5; i++) {
            String order = api("/Pay/generate_pay", token, "money", "" + i, "pay_type", "1").getJSONObject("data").getString("orderid");
            api("/Pay/notify", null, "orderid", order);
        }
        MyWalletActivity hub = start(MyWalletActivity.class);
        hub.findViewById(R.id.btn_sport_coin).performClick();
        final SportCoinActivity coins = (SportCoinActivity) next();
        final ListView list = (ListView) coins.findViewById(R.id.listView);
        waitFor(() -> rows(list) == 5);
        // The five recharges add 1+2+3+4+5 = 15 to the coins the account already held.
        assertEquals("115", text(coins, R.id.tv_sport_coin));
        assertEquals("+5", row(list, 0, R.id.tv_price_item));
        assertEquals("充值", row(list, 0, R.id.tv_title_item));

        String url = ReflectionHelpers.getField(coins, "get_sport_dedtalis_url");
        // The field is looked up by its exact name; pointing it at an unreachable path makes the
        // next page request fail.
        ReflectionHelpers.setField(coins, "get_sport_dedtalis_url", ROOT + "offline");
        scrollToEnd(coins, list); // this page fails
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("请求失败"));
        // Restored before the retry so that the same page is fetched again from the real path.
        ReflectionHelpers.setField(coins, "get_sport_dedtalis_url", url);
        scrollToEnd(coins, list); // and is asked for again
        // Five first-page rows plus one shows that the failed page was not counted as loaded.
        waitFor(() -> rows(list) == 6);
        assertEquals("新用户赠送", row(list, 5, R.id.tv_title_item));
        assertEquals("已经到达底部", foot(list)); // a short page is the last
        // Refresh replaces the list with the first page instead of appending to it.
        coins.onRefresh();
        waitFor(() -> rows(list) == 5);
        assertEquals("+5", row(list, 0, R.id.tv_price_item));

        coins.findViewById(R.id.btn_recharge).performClick();
        Intent pay = started();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the check instead of reading as 0.
        assertEquals(0, pay.getExtras().getInt("MATCH_TYPE", -1));
    }
}
