/*
 * Robolectric tests for the wallet, coupon and account screens against a TestBackend rule. Each
 * test seeds the wallet, suites or coupons in the backend's College data, then steps from screen
 * to screen through CollegeUser.next and checks the views and recorded requests. Both charge paths
 * end on the pay_failed toast, and the tests check that the stored balance is unchanged. The
 * coupon test checks that a wrong code is refused with a toast and that a known code closes the
 * screen with the coupon id as its result.
 */
package com.fb.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import backend.College;
import backend.Store;

/** The wallet: balance, trade records, course suites and a charge that the billing leaves unpaid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletTest {
    @Rule
    public TestBackend server = new TestBackend();

    /**
     * One trade adds 50 and one takes 12.5, so the wallet shows 50 - 12.5 = 37.50 with two
     * decimals.
     */
    @Test
    public void walletShowsBalanceTradesAndSuitesAndChargeStaysUnpaid() throws Exception {
        Store.User user = CollegeUser.signIn(server, "Alice", 1);
        College.Wallet wallet = server.backend.store.college.wallet(user.userId);
        wallet.trade(50, true, "topup", "Top up");
        wallet.trade(12.5, false, "course", "Course fee");
        List<java.util.Map<String, Object>> suites = server.backend.store.college.suites;
        suites.add(College.map("id", 1, "price", "100", "value", "110", "couponFee", "10", "priceExp", "100 for 110", "currencyCode", "CNY"));
        suites.add(College.map("id", 2, "price", "300", "value", "350", "couponFee", "50", "priceExp", "300 for 350", "currencyCode", "CNY"));
        // Three suites are seeded, but the suite list is expected to show only two rows.
        suites.add(College.map("id", 3, "price", "50", "value", "50", "couponFee", "", "currencyCode", "USD"));

        WalletActivity home = CollegeUser.open(new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class));
        assertEquals("37.50", ((TextView) home.findViewById(R.id.balance_tv)).getText().toString());
        Screens.show(home, "wallet");

        home.findViewById(R.id.wallet_records).performClick();
        // Trade records open from the wallet screen and list both seeded trades.
        TradeRecordActivity records = CollegeUser.next(home);
        ListView trades = records.findViewById(R.id.trade_list);
        assertEquals(2, CollegeUser.rows(trades));
        // The first history request asks for page 1 with 20 records per page.
        assertEquals("1", server.backend.calls("getCreditTradeHistory.html").get(0).get("pageNumber"));
        assertEquals("20", server.backend.calls("getCreditTradeHistory.html").get(0).get("pageSize"));
        assertTrue(Screens.texts(records).contains("Course fee"));

        home.findViewById(R.id.charge_btn).performClick();
        CourseSuiteActivity suiteList = CollegeUser.next(home);
        ListView list = suiteList.findViewById(R.id.suite_list);
        assertEquals(2, CollegeUser.rows(list));
        assertTrue(Screens.texts(suiteList).contains("300 for 350"));
        Screens.show(suiteList, "wallet-suites");
        // Row 1 is the second suite, so the charge screen is filled with its price, 300.
        list.performItemClick(list.getChildAt(1), 1, 1);
        ChargeActivity charge = CollegeUser.next(suiteList);
        assertEquals("300", ((TextView) charge.findViewById(R.id.charge_amount_et)).getText().toString());
        charge.findViewById(R.id.charge_pay_btn).performClick();
        assertEquals(charge.getString(R.string.pay_failed), CollegeUser.toast());
        // After the failed payment the backend balance is still 37.5.
        assertEquals(37.5, wallet.balance(), 0.001);
    }

    /**
     * Code WINTER is not in the backend's coupons and must raise the promotion_code_incorrect
     * toast. SPRING10 must finish the screen with its coupon id 501 as the result, passed as a
     * string.
     */
    @Test
    public void promotionCodeGivesItsCouponOnce() throws Exception {
        CollegeUser.signIn(server, "Nia", 1);
        server.backend.store.college.coupons.put("SPRING10", 501);
        CourseCouponActivity coupon = CollegeUser.open(new Intent(RuntimeEnvironment.getApplication(), CourseCouponActivity.class));
        android.widget.EditText code = coupon.findViewById(R.id.coupon_edit);
        code.setText("WINTER");
        coupon.findViewById(R.id.confirm_btn).performClick();
        server.await("getDepositCouponInfo.html", 5000);
        Screens.settle(300);
        assertEquals(coupon.getString(R.string.promotion_code_incorrect), CollegeUser.toast());

        code.setText("SPRING10");
        coupon.findViewById(R.id.confirm_btn).performClick();
        Screens.settle(800);
        // A valid code closes the screen at once and returns the id through the result intent.
        assertTrue(coupon.isFinishing());
        assertEquals("501", org.robolectric.Shadows.shadowOf(coupon).getResultIntent().getStringExtra("couponId"));
    }

    /**
     * From the Me tab (tab index 4), the account entry must request the account info for the
     * signed-in user and show both suites as top-ups. Charging the second one must fail and leave
     * the balance at 0.
     */
    @Test
    public void accountOffersTheSuitesAsTopUpsAndChargingStaysUnpaid() throws Exception {
        Store.User user = CollegeUser.signIn(server, "Alice", 1);
        List<java.util.Map<String, Object>> suites = server.backend.store.college.suites;
        suites.add(College.map("id", 1, "price", "100", "value", "110", "couponFee", "10", "currencyCode", "CNY"));
        suites.add(College.map("id", 2, "price", "300", "value", "350", "couponFee", "50", "currencyCode", "CNY"));
        com.fb.activity.main.FBMainActivity home = CollegeUser.home();
        Screens.tap(((android.view.ViewGroup) home.findViewById(R.id.main_tab_bar)).getChildAt(4));
        Screens.settle(300);
        Screens.tap(home.findViewById(R.id.layout_account));
        AccountActivity account = CollegeUser.next(home);
        // server.await returns the matching calls; the first one's userId query parameter must be
        // the signed-in user's id.
        assertEquals(String.valueOf(user.userId), server.await("webcast/getAccountInfo.html", 5000).get(0).get("query.userId"));
        Screens.settle(300);
        Screens.show(account, "account-top-ups");
        android.widget.GridView grid = account.findViewById(R.id.account_gridview);
        assertEquals(2, CollegeUser.rows(grid));
        List<String> texts = Screens.texts(account);
        // A top-up shows its value on its own and its price followed by the live_txt29 label.
        assertTrue(texts.toString(), texts.containsAll(List.of("350", "300" + account.getString(R.string.live_txt29))));

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        ChargeActivity charge = CollegeUser.next(account);
        // Grid item 1 is the 300 suite, so the charge screen opens with 300.
        assertEquals("300", ((TextView) charge.findViewById(R.id.charge_amount_et)).getText().toString());
        charge.findViewById(R.id.charge_pay_btn).performClick();
        assertEquals(charge.getString(R.string.pay_failed), CollegeUser.toast());
        assertEquals(0, server.backend.store.college.wallet(user.userId).balance(), 0.001);
    }
}
