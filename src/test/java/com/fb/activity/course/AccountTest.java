/*
 * Drives the cash-out screens under Robolectric against the in-process test backend, checking both
 * what the screens show and what the backend's store holds afterwards. Each test writes the
 * signed-in user's wallet straight into the store, opens a screen and follows each activity it
 * starts with CollegeUser.next. Where a tap sends a request, the test waits for that request path
 * with server.await and lets the UI catch up with Screens.settle before asserting. Checking a
 * toast or a wallet field before both steps would read the state from before the reply.
 */
package com.fb.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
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
import org.robolectric.shadows.ShadowToast;

import backend.College;
import backend.Store;

/** Cash-out: the account screen, choosing and adding an account with its SMS code, then cashing out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {
    /**
     * Every request the app makes in these tests goes to this backend; tests seed its store and
     * read back the parameters of recorded calls through it.
     */
    @Rule
    public TestBackend server = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void addAccountWithSmsCodeThenCashOut() throws Exception {
        Store.User user = CollegeUser.signIn(server, "Bob", 0);
        College.Wallet wallet = server.backend.store.college.wallet(user.userId);
        // The account screen below reads this value back and shows it as a double, so 500 appears
        // as "500.0".
        wallet.earned = 500;

        AccountActivity account = CollegeUser.open(new Intent(app, AccountActivity.class));
        assertEquals("500.0", ((TextView) account.findViewById(R.id.account_tv1)).getText().toString());
        account.findViewById(R.id.account_tv2).performClick();
        AccountSelectActivity select = CollegeUser.next(account);
        select.findViewById(R.id.account_zhifubao).performClick();
        AccountAddActivity add = CollegeUser.next(select);

        // With every field still empty, next is refused by the screen itself with the live_txt39
        // toast.
        add.findViewById(R.id.add_btn_next).performClick();
        assertEquals(add.getString(R.string.live_txt39), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.account_add_to)).setText("bob@pay.example");
        ((EditText) add.findViewById(R.id.account_add_name)).setText("Bob");
        // Requesting a code sends the signed-in user's logname as withdraw.mobile, which the first
        // recorded smsCode call is checked against.
        add.findViewById(R.id.add_code_btn).performClick();
        server.await("withdrawAjax/smsCode.html", 5000);
        Screens.settle(300);
        assertEquals(user.logname, server.backend.calls("smsCode.html").get(0).get("withdraw.mobile"));

        // Picks a code that cannot match the one the backend stored: "222222" if the stored code
        // is "111111", otherwise "111111".
        String wrong = wallet.smsCode.equals("111111") ? "222222" : "111111";
        ((EditText) add.findViewById(R.id.account_add_code)).setText(wrong);
        add.findViewById(R.id.add_btn_next).performClick();
        server.await("withdrawAjax/withdrawAccount.html", 5000);
        Screens.settle(300);
        assertEquals(add.getString(R.string.live_txt68), ShadowToast.getTextOfLatestToast());
        // A rejected code leaves the wallet's account empty, so nothing was saved.
        assertEquals("", wallet.account);

        ((EditText) add.findViewById(R.id.account_add_code)).setText(wallet.smsCode);
        add.findViewById(R.id.add_btn_next).performClick();
        // Only the correct code saves the account and moves on to the cash-out screen.
        AccountExchCashActivity cash = CollegeUser.next(add);
        assertEquals("bob@pay.example", wallet.account);

        ((EditText) cash.findViewById(R.id.exch_cash_et)).setText("50");
        cash.findViewById(R.id.exch_cash_btn).performClick();
        // An amount of 50 is refused; the toast is compared only up to the first % of live_txt48,
        // because the text after it is filled in at runtime.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(cash.getString(R.string.live_txt48).split("%")[0]));
        ((EditText) cash.findViewById(R.id.exch_cash_et)).setText("200");
        cash.findViewById(R.id.exch_cash_btn).performClick();
        server.await("withdrawAjax/withdraw.html", 5000);
        Screens.settle(300);
        // 500 earned minus the 200 cashed out leaves 300.
        assertEquals(300, wallet.earned, 0.001);
        // Success is reported in a popup window rather than a toast, with live_txt51 in its
        // cash_ans view.
        PopupWindow pop = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals(cash.getString(R.string.live_txt51), ((TextView) pop.getContentView().findViewById(R.id.cash_ans)).getText().toString());
    }

    @Test
    public void aLoneDecimalPointIsNoAmount() throws Exception {
        Store.User user = CollegeUser.signIn(server, "Bob", 0);
        College.Wallet wallet = server.backend.store.college.wallet(user.userId);
        wallet.earned = 500;
        // With an account already saved, account_tv2 opens the cash-out screen directly and skips
        // the account choice.
        wallet.account = "bob@pay.example";
        wallet.accountType = "1";

        AccountActivity account = CollegeUser.open(new Intent(app, AccountActivity.class));
        account.findViewById(R.id.account_tv2).performClick();
        AccountExchCashActivity cash = CollegeUser.next(account);
        ((EditText) cash.findViewById(R.id.exch_cash_et)).setText(".");
        cash.findViewById(R.id.exch_cash_btn).performClick();
        // A lone "." gets the live_txt47 toast and withdraws nothing, as the unchanged 500 shows.
        assertEquals(cash.getString(R.string.live_txt47), ShadowToast.getTextOfLatestToast());
        assertEquals(500, wallet.earned, 0.001);
    }

    @Test
    public void teacherSavesASalaryAccount() throws Exception {
        Store.User teacher = CollegeUser.signIn(server, "Oto", 0);
        SalaryAccountActivity salary = CollegeUser.open(new Intent(app, SalaryAccountActivity.class));
        salary.findViewById(R.id.edit_btn).performClick();
        // Saving right after edit, with both fields blank, is refused locally with
        // cg_account_not_empty.
        salary.findViewById(R.id.save_btn).performClick();
        assertEquals(salary.getString(R.string.cg_account_not_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) salary.findViewById(R.id.edit_account)).setText("City Bank");
        ((EditText) salary.findViewById(R.id.edit_number)).setText("6222 0000 1111");
        salary.findViewById(R.id.save_btn).performClick();
        server.await("upsertTeacherSalaryAccountInfo.html", 5000);
        Screens.settle(300);
        assertEquals(salary.getString(R.string.remark_save_success), ShadowToast.getTextOfLatestToast());
        // The backend keeps salary accounts by teacher user id, and the saved number is stored
        // exactly as typed, spaces included.
        assertEquals("6222 0000 1111", server.backend.store.college.salaryAccounts.get(teacher.userId).get("accountNo"));
        // After sign-in, RoleInfo reports the signed-in user's id as the teacher id.
        assertEquals(String.valueOf(teacher.userId), new com.fb.bean.fbcollege.RoleInfo(app).getTeacherId());
    }
}
