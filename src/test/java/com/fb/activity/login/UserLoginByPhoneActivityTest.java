/*
 * Tests the phone login and the screens it leads to against the test backend, seeding accounts
 * into the backend store with MD5-hashed passwords. Most tests reach the phone login through the
 * guide's login button and then follow each started intent into the next screen with open. Covered
 * paths are password login after a wrong password, SMS-code login, a forgotten password by email,
 * email login followed by binding a phone from the Me tab, and the older NewLoginActivity. A
 * successful login is checked by the FBMainActivity intent it starts and by the uid stored in
 * LoginInfo matching the seeded user's id.
 */
package com.fb.activity.login;

import static com.fb.activity.loginnew.FBLoginActivityTest.open;
import static com.fb.activity.loginnew.FBLoginActivityTest.toast;
import static com.fb.activity.loginnew.FBLoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.activity.ChangephoneActivity;
import com.fb.activity.GuideActivity;
import com.fb.activity.main.FBMainActivity;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;
import com.fb.utils.MD5;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.Store;

/** The phone login the guide's login button opens: password and SMS-code logins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserLoginByPhoneActivityTest {
    @Rule
    public TestBackend server = new TestBackend();

    private UserLoginByPhoneActivity fromGuide() throws Exception {
        // Grants the two permissions on the application before the guide is built, then opens the
        // guide as launched from the welcome screen (fromWelcome true) and returns the screen its
        // login button starts.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class).putExtra("fromWelcome", true)).setup().get();
        guide.findViewById(R.id.login_btn).performClick();
        return open(org.robolectric.Shadows.shadowOf(guide).getNextStartedActivity());
    }

    @Test
    public void logsInWithPasswordAfterAWrongOne() throws Exception {
        Store.User frank = server.backend.store.addUser("13200000010", MD5.PasswordMD5("pass12"), "Frank");
        UserLoginByPhoneActivity login = fromGuide();
        // edit_password is typed only after this click, while the SMS-code test never presses it
        // and types a captcha instead.
        login.findViewById(R.id.switch_btn).performClick();
        type(login, R.id.text_phone, "13200000010");
        type(login, R.id.edit_password, "pass99");
        login.findViewById(R.id.login_btn).performClick();
        server.await("login/login.html", 5000);
        Screens.settle(300);
        // The backend refuses the wrong password, and its error is shown as the error_1002 string.
        assertEquals(login.getString(R.string.error_1002), toast());

        type(login, R.id.edit_password, "pass12");
        login.findViewById(R.id.login_btn).performClick();
        // Waits up to 10000 for the next activity the login screen starts.
        Intent home = Screens.nextStarted(login, 10000);
        assertEquals(FBMainActivity.class.getName(), home.getComponent().getClassName());
        // The uid saved after login must equal the seeded user's id as a string.
        assertEquals(String.valueOf(frank.userId), new LoginInfo(login).getUid());
    }

    @Test
    public void logsInWithAnSmsCode() throws Exception {
        Store.User gina = server.backend.store.addUser("13200000011", MD5.PasswordMD5("pass12"), "Gina");
        UserLoginByPhoneActivity login = fromGuide();
        type(login, R.id.text_phone, "13200000011");
        login.findViewById(R.id.login_btn).performClick();
        // Pressing login with a phone but no code stops at the ui_text220 toast, before any code
        // has been requested.
        assertEquals(login.getString(R.string.ui_text220), toast());
        login.findViewById(R.id.code_btn).performClick();
        server.await("user/quickLoginSmsCode.html", 5000);
        Screens.settle(300);
        // The code comes from the store's smsCodes, keyed by phone, and is read after the code
        // request has reached the backend.
        type(login, R.id.edit_captcha, server.backend.store.smsCodes.get("13200000011"));
        login.findViewById(R.id.login_btn).performClick();
        Intent home = Screens.nextStarted(login, 10000);
        assertEquals(FBMainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(String.valueOf(gina.userId), new LoginInfo(login).getUid());
    }

    @Test
    public void forgotPasswordByEmailFindsTheAccount() throws Exception {
        server.backend.store.addUser("hana@mail.example", MD5.PasswordMD5("pass12"), "Hana");
        UserLoginByPhoneActivity login = fromGuide();
        login.findViewById(R.id.text_forgetpassword).performClick();
        // The forgot-password link shows an alert dialog whose list is found in its decor view; it
        // has two choices.
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        android.widget.ListView choices = find(dialog.getWindow().getDecorView());
        assertEquals(2, choices.getAdapter().getCount());
        // Clicks position 1 with id 1, the second choice, which starts ForgetPasswordActivity.
        choices.performItemClick(null, 1, 1);
        ForgetPasswordActivity forgot = open(org.robolectric.Shadows.shadowOf(login).getNextStartedActivity());

        // An address with nothing after @ is rejected with the cg_email_invaild toast.
        type(forgot, R.id.edit_email, "hana@");
        forgot.findViewById(R.id.next_btn).performClick();
        assertEquals(forgot.getString(R.string.cg_email_invaild), toast());
        // A well-formed address with no account reaches the backend, and its message is shown word
        // for word.
        type(forgot, R.id.edit_email, "ivan@mail.example");
        forgot.findViewById(R.id.next_btn).performClick();
        server.await("indexAjax/processSendEmail.html", 5000);
        Screens.settle(300);
        assertEquals("no account with this email", toast());
        type(forgot, R.id.edit_email, "hana@mail.example");
        forgot.findViewById(R.id.next_btn).performClick();
        Screens.settle(500);
        // For a known address, the screen shows the sent toast and finishes.
        assertEquals(forgot.getString(R.string.forget_password_email_sent), toast());
        org.junit.Assert.assertTrue(forgot.isFinishing());
    }

    @Test
    public void logsInByEmailFromThePhoneLogin() throws Exception {
        Store.User hana = server.backend.store.addUser("hana@mail.example", MD5.PasswordMD5("pass12"), "Hana");
        UserLoginByPhoneActivity phone = fromGuide();
        // Finds the link by its exact visible text rather than by id.
        withText(phone.getWindow().getDecorView(), "Log in by email").performClick();
        UserLoginActivity login = open(org.robolectric.Shadows.shadowOf(phone).getNextStartedActivity());
        Screens.show(login, "login-email");
        login.findViewById(R.id.login_btn).performClick();
        // Pressing login with empty fields gives the ui_text177 toast.
        assertEquals(login.getString(R.string.ui_text177), toast());
        type(login, R.id.edit_email, "hana@mail.example");
        type(login, R.id.edit_password, "pass99");
        login.findViewById(R.id.login_btn).performClick();
        server.await("login/login.html", 5000);
        Screens.settle(300);
        assertEquals(login.getString(R.string.error_1002), toast()); // the backend's wrong password

        type(login, R.id.edit_password, "pass12");
        login.findViewById(R.id.login_btn).performClick();
        Intent home = Screens.nextStarted(login, 10000);
        assertEquals(FBMainActivity.class.getName(), home.getComponent().getClassName());
        // Index 1 is the second login call, after the wrong password, and its logname must be the
        // email.
        assertEquals("hana@mail.example", server.backend.calls("login/login.html").get(1).get("user.logname"));
        assertEquals(String.valueOf(hana.userId), new LoginInfo(login).getUid());

        // An account without a phone binds one from the Me tab's phone entry.
        FBMainActivity main = open(home);
        // Child 4 of the tab bar, the fifth tab, is the Me tab.
        Screens.tap(((android.view.ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(4));
        Screens.settle(300);
        Screens.tap(main.findViewById(R.id.layout_phone));
        ChangephoneActivity entry = open(org.robolectric.Shadows.shadowOf(main).getNextStartedActivity());
        // The seeded email account has no phone, so the entry shows the unbind string.
        assertTrue(Screens.texts(entry).contains(entry.getString(R.string.unbind)));
        Screens.tap(entry.findViewById(R.id.phone_bind_layout));
        BindPhoneActivity bind = open(org.robolectric.Shadows.shadowOf(entry).getNextStartedActivity());
        Screens.show(bind, "bind-phone");
        type(bind, R.id.text_phone, "13200000013");
        Screens.tap(bind.findViewById(R.id.code_btn));
        server.await("user/mobile_sms_code.html", 5000);
        Screens.settle(300);
        type(bind, R.id.edit_captcha, server.backend.store.smsCodes.get("13200000013"));
        Screens.tap(bind.findViewById(R.id.next_btn));
        server.await("user/validateSmsCode.html", 5000);
        Screens.settle(300);
        // After the code is validated, the screen shows ui_text231, stores the new number in
        // UserInfo and finishes.
        assertEquals(bind.getString(R.string.ui_text231), toast());
        assertEquals("13200000013", new UserInfo(bind).getMobile());
        assertTrue(bind.isFinishing());
    }

    /** The older phone login, started by its intent: it checks the phone, logs in, and offers the email login. */
    @Test
    public void newLoginScreenLogsInByPhone() throws Exception {
        Store.User ivan = server.backend.store.addUser("13200000012", MD5.PasswordMD5("pass12"), "Ivan");
        // Opened straight from its own intent, not through the guide.
        NewLoginActivity login = open(new Intent(RuntimeEnvironment.getApplication(), NewLoginActivity.class));
        login.findViewById(R.id.login_btn).performClick();
        // Login with an empty phone field gives the ui_text505 toast.
        assertEquals(login.getString(R.string.ui_text505), toast());
        type(login, R.id.text_phone, "13200000012");
        type(login, R.id.edit_password, "pass12");
        login.findViewById(R.id.login_btn).performClick();
        Intent home = Screens.nextStarted(login, 10000);
        assertEquals(FBMainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(String.valueOf(ivan.userId), new LoginInfo(login).getUid());
        // The screen that has just logged in still starts UserLoginActivity from its email link.
        withText(login.getWindow().getDecorView(), "Log in by email").performClick();
        assertEquals(UserLoginActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Depth-first search that checks each view before its children and returns the first TextView,
     * or subclass such as a Button, whose text equals the given text exactly; it returns null when
     * there is no match.
     */
    private static android.view.View withText(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View found = withText(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Returns the first ListView met in the same depth-first order, or null when the tree has
     * none.
     */
    private static android.widget.ListView find(android.view.View v) {
        if (v instanceof android.widget.ListView) return (android.widget.ListView) v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.widget.ListView l = find(((android.view.ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }
}
