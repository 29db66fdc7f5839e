/*
 * Drives the password and phone changes reached from the Me tab's phone entry, against the test
 * backend. Each test starts with Carol logged in and the phone entry open, showing her number
 * masked. No SMS code is guessed: the test waits for the code request, then reads the code the
 * backend stored for that number. Afterwards the backend's store is checked for the new password
 * hash or the new phone.
 */
package com.fb.activity;

import static com.fb.activity.loginnew.FBLoginActivityTest.click;
import static com.fb.activity.loginnew.FBLoginActivityTest.meTabAfterLogin;
import static com.fb.activity.loginnew.FBLoginActivityTest.open;
import static com.fb.activity.loginnew.FBLoginActivityTest.toast;
import static com.fb.activity.loginnew.FBLoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.activity.login.CaptchaActivity;
import com.fb.activity.login.UpdatePhoneActivity;
import com.fb.activity.main.FBMainActivity;
import com.fb.data.UserInfo;
import com.fb.utils.MD5;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.Store;

/** The Me tab's phone entry of a signed-in user: changing the password and the phone with SMS codes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChangephoneActivityTest {
    @Rule
    public TestBackend server = new TestBackend();

    private Store.User carol;
    private ChangephoneActivity phone;

    /** Carol logs in with her password, then opens the Me tab's phone entry. */
    @Before
    public void logInAndOpenPhoneEntry() throws Exception {
        carol = server.backend.store.addUser("13500000006", MD5.PasswordMD5("pass12"), "Carol");
        FBMainActivity home = meTabAfterLogin("13500000006", "pass12");
        Screens.tap(home.findViewById(R.id.layout_phone));
        phone = open(shadowOf(home).getNextStartedActivity());
        // This is the masked form of 13500000006: the first three and last four digits stay,
        // giving 135****0006.
        assertTrue(Screens.texts(phone).contains("135****0006"));
    }

    @Test
    public void changesThePasswordWithACode() throws Exception {
        Screens.tap(phone.findViewById(R.id.phone_change_layout));
        ChangePwdActivity pwd = open(shadowOf(phone).getNextStartedActivity());
        // The first code request, made before any password is typed, is turned away with the
        // ui_text178 toast.
        click(pwd, R.id.code_btn);
        assertEquals(pwd.getString(R.string.ui_text178), toast());

        type(pwd, R.id.password, "newpw1");
        type(pwd, R.id.confirm_password, "newpw1");
        click(pwd, R.id.code_btn);
        server.await("user/password_sms_code.html", 5000);
        Screens.settle(300);
        // The code typed is the one the backend stored for Carol's number.
        type(pwd, R.id.edit_captcha, server.backend.store.smsCodes.get("13500000006"));
        click(pwd, R.id.tv_title_right);
        server.await("user/setPassword.html", 5000);
        Screens.settle(300);
        assertEquals(pwd.getString(R.string.ui_text229), toast());
        assertTrue(pwd.isFinishing());
        // The backend now holds MD5.PasswordMD5 of the new password.
        assertEquals(MD5.PasswordMD5("newpw1"), carol.password);

        // The phone change then takes the new password.
        Screens.tap(phone.findViewById(R.id.phone_bind_layout));
        UpdatePhoneActivity update = open(shadowOf(phone).getNextStartedActivity());
        // Each field is given focus before typing, as a tap would give it.
        update.findViewById(R.id.text_password).requestFocus();
        type(update, R.id.text_password, "newpw1");
        update.findViewById(R.id.text_phone).requestFocus();
        type(update, R.id.text_phone, "13500000007");
        assertTrue(update.findViewById(R.id.next_btn).isEnabled());
    }

    @Test
    public void aRefusedConfirmDuringTheCountdownGivesTheCodeButtonBack() throws Exception {
        Screens.tap(phone.findViewById(R.id.phone_change_layout));
        ChangePwdActivity pwd = open(shadowOf(phone).getNextStartedActivity());
        type(pwd, R.id.password, "newpw1");
        type(pwd, R.id.confirm_password, "newpw1");
        click(pwd, R.id.code_btn);
        server.await("user/password_sms_code.html", 5000);
        Screens.settle(300);
        // A different confirmation, typed while the code countdown runs, makes the confirm fail
        // with ui_text182, and the code button must be visible again.
        type(pwd, R.id.confirm_password, "newpw2");
        click(pwd, R.id.tv_title_right);
        assertEquals(pwd.getString(R.string.ui_text182), toast());
        assertEquals(android.view.View.VISIBLE, pwd.findViewById(R.id.code_btn).getVisibility());
    }

    @Test
    public void changesThePhoneWithACodeSentToTheNewOne() throws Exception {
        Screens.tap(phone.findViewById(R.id.phone_bind_layout));
        UpdatePhoneActivity update = open(shadowOf(phone).getNextStartedActivity());
        update.findViewById(R.id.text_password).requestFocus();
        type(update, R.id.text_password, "pass12");
        update.findViewById(R.id.text_phone).requestFocus();
        type(update, R.id.text_phone, "13500000007");
        click(update, R.id.next_btn);
        // The captcha screen opens at once, and the code request for the new number is awaited
        // after it.
        CaptchaActivity captcha = open(shadowOf(update).getNextStartedActivity());
        server.await("user/mobile_sms_code.html", 5000);
        Screens.settle(300);
        String code = server.backend.store.smsCodes.get("13500000007");

        // Picks a code that surely differs from the issued one: 111111 if the issued one is
        // 000000, otherwise 000000.
        type(captcha, R.id.edit_captcha, code.equals("000000") ? "111111" : "000000");
        click(captcha, R.id.next_btn);
        server.await("user/updateMobile.html", 5000);
        Screens.settle(300);
        // The backend refuses the wrong code and the screen shows the error_1020 toast.
        assertEquals(captcha.getString(R.string.error_1020), toast());

        type(captcha, R.id.edit_captcha, code);
        click(captcha, R.id.next_btn);
        // There is no await here because updateMobile.html already has the refused call recorded,
        // so await would return at once. A fixed settle gives the second call time to be answered.
        Screens.settle(500);
        assertEquals(captcha.getString(R.string.update_phone_success), toast());
        assertEquals(Activity.RESULT_OK, shadowOf(captcha).getResultCode());
        // Both the backend's login name and the app's saved UserInfo must carry the new number.
        assertEquals("13500000007", carol.logname);
        assertEquals("13500000007", new UserInfo(captcha).getMobile());
    }
}
