/*
 * Drives the login screen under Robolectric against the in-process backend that the TestBackend
 * rule supplies. It covers password, SMS-code, password-reset, QQ and WeChat, and country-code
 * paths. Each test seeds users in server.backend.store, opens a screen, fills fields with type and
 * presses buttons with click. It then waits on server.await for the endpoint it expects and
 * settles the looper before it reads the latest toast, the next started activity and the saved
 * LoginInfo. The public static helpers keep no state of their own, so any test class can call
 * them.
 */
package com.fb.activity.loginnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.MyApp;
import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.activity.Welcome;
import com.fb.activity.main.FBMainActivity;
import com.fb.data.LoginInfo;
import com.fb.utils.MD5;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** The login screen a tourist reaches from the Me tab: password and SMS-code logins, and their mistakes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FBLoginActivityTest {
    /**
     * JUnit builds a new instance of this class, and so a new rule, for each test method.
     */
    @Rule
    public TestBackend server = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();

    /** The text of the latest toast, plain or in the app's own toast view. */
    public static String toast() {
        // With no toast shown yet this returns null, so a test that expects a toast fails on its
        // assert rather than here.
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        // The app's own toast keeps its text in a TextView with id toast_txt inside a custom view,
        // which getTextOfLatestToast does not read, so that view is checked first.
        if (t.getView() != null && t.getView().findViewById(R.id.toast_txt) != null) {
            return ((TextView) t.getView().findViewById(R.id.toast_txt)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Sets the text directly, with no key events; the id must name a TextView or EditText, or the
     * cast throws ClassCastException.
     */
    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Clicks the view and runs the main looper (ButterKnife takes clicks again only after that). */
    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * The class comes from the intent's component, so the intent must be explicit; an implicit one
     * has a null component and throws NullPointerException. setup() takes the activity through
     * create, start and resume.
     */
    public static <T extends Activity> T open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Logs in on the login screen with phone and password, and shows the home page's Me tab. */
    public static FBMainActivity meTabAfterLogin(String phone, String password) throws Exception {
        FBLoginActivity login = open(new Intent(RuntimeEnvironment.getApplication(), FBLoginActivity.class));
        // Switches the form to password login before the password field is filled; the SMS-code
        // tests type a code without this click.
        click(login, R.id.fb_login_paslogin);
        type(login, R.id.fb_login_phone, phone);
        type(login, R.id.login_password, password);
        click(login, R.id.fb_login_submit);
        // The login answer arrives asynchronously, so nextStarted waits up to ten seconds for the
        // login screen to start the home page.
        FBMainActivity home = open(Screens.nextStarted(login, 10000));
        Screens.settle(300);
        // Child 4 is the fifth and last tab, Me.
        Screens.tap(((android.widget.LinearLayout) home.findViewById(R.id.main_tab_bar)).getChildAt(4));
        Screens.settle(300);
        return home;
    }

    /** The login screen as a tourist's tap on the Me tab's wallet entry opens it. */
    private FBLoginActivity loginFromMeTab() throws Exception {
        // Welcome started with the launcher intent and no saved login leaves the app a tourist.
        Activity welcome = Robolectric.buildActivity(Welcome.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        FBMainActivity home = open(Screens.nextStarted(welcome, 15000));
        Screens.settle(300);
        Screens.tap(((android.widget.LinearLayout) home.findViewById(R.id.main_tab_bar)).getChildAt(4));
        Screens.settle(300);
        // For a tourist the wallet entry opens the login screen instead of the wallet.
        Screens.tap(home.findViewById(R.id.layout_wallet));
        return open(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void touristLogsInWithPasswordAndHomeShowsTheUser() throws Exception {
        // The store keeps the MD5.PasswordMD5 form of the password, the same form the reset test
        // compares bob.password with.
        Store.User alice = server.backend.store.addUser("13800000001", MD5.PasswordMD5("secret1"), "Alice");
        FBLoginActivity login = loginFromMeTab();
        click(login, R.id.fb_login_paslogin);
        type(login, R.id.fb_login_phone, "13800000001");

        // With the password field still empty, submitting shows the ui_text65 toast.
        click(login, R.id.fb_login_submit);
        assertEquals(login.getString(R.string.ui_text65), toast());

        type(login, R.id.login_password, "wrong12");
        click(login, R.id.fb_login_submit);
        // A wrong password is answered with the toast "wrong password", and no screen is started,
        // so the user stays on the form.
        server.await("login/login.html", 5000);
        Screens.settle(500);
        assertEquals("wrong password", toast());
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.login_password, "secret1");
        click(login, R.id.fb_login_submit);
        Screens.show(login, "login");
        Intent next = Screens.nextStarted(login, 10000);
        assertEquals(FBMainActivity.class.getName(), next.getComponent().getClassName());
        // After a successful login the screen finishes itself, and LoginInfo holds the uid that
        // the store gave Alice.
        assertTrue(login.isFinishing());
        assertEquals(String.valueOf(alice.userId), new LoginInfo(app).getUid());
        // Exactly one role lookup follows the login; a second call would fail this count.
        assertEquals(1, server.backend.calls("educating/getUserRoleByUserId.html").size());

        FBMainActivity home = open(next);
        Screens.settle(500);
        Screens.tap(((android.widget.LinearLayout) home.findViewById(R.id.main_tab_bar)).getChildAt(4));
        Screens.settle(300);
        // The Me tab shows the nickname and the id as "ID: " followed by the number.
        assertTrue(Screens.texts(home).contains("Alice"));
        assertTrue(Screens.texts(home).contains("ID: " + alice.userId));
        Screens.show(home, "login-home");
    }

    @Test
    public void smsCodeLoginMakesTheUserAndRefusesAWrongCode() throws Exception {
        FBLoginActivity login = open(new Intent(app, FBLoginActivity.class));
        // Asking for a code while the phone field is empty shows ui_text218.
        click(login, R.id.fb_login_getcode);
        assertEquals(login.getString(R.string.ui_text218), toast());

        type(login, R.id.fb_login_phone, "13900000002");
        click(login, R.id.fb_login_getcode);
        server.await("user/quickLoginSmsCode.html", 5000);
        Screens.settle(300);
        // The code the backend generated for this phone, read from its store rather than from a
        // message.
        String code = server.backend.store.smsCodes.get("13900000002");
        // Picks a code that is sure to differ from the real one, whatever the backend generated.
        type(login, R.id.fb_login_code, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.fb_login_submit);
        server.await("user/validateSmsCode.html", 5000);
        Screens.settle(300);
        assertEquals("wrong verification code", toast());

        type(login, R.id.fb_login_code, code);
        click(login, R.id.fb_login_submit);
        Intent next = Screens.nextStarted(login, 10000);
        assertEquals(FBMainActivity.class.getName(), next.getComponent().getClassName());
        // The first SMS login created a user whose logname is the phone number, saved its id and
        // cleared the static tourist flag.
        Store.User made = server.backend.store.byLogname("13900000002");
        assertEquals(String.valueOf(made.userId), new LoginInfo(app).getUid());
        assertTrue(!MyApp.isTourist);
    }

    @Test
    public void smsCodeGoesToTheSavedCountryAndSignsIn() throws Exception {
        // commit writes synchronously, so the screen reads area code 49 when it is created below.
        app.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).edit().putString("areacode", "49").commit();
        FBLoginActivity login = open(new Intent(app, FBLoginActivity.class));
        assertEquals("+49", ((TextView) login.findViewById(R.id.fb_login_area)).getText().toString());
        type(login, R.id.fb_login_phone, "15100000004");
        click(login, R.id.fb_login_getcode);
        // The code request carries the area code as 49, without the plus sign that the label
        // shows.
        assertEquals("49", server.await("user/quickLoginSmsCode.html", 5000).get(0).get("area_code"));
        Screens.settle(300);
        type(login, R.id.fb_login_code, server.backend.store.smsCodes.get("15100000004"));
        click(login, R.id.fb_login_submit);
        assertEquals(FBMainActivity.class.getName(), Screens.nextStarted(login, 10000).getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsResetWithACodeAndSignsIn() throws Exception {
        Store.User bob = server.backend.store.addUser("13700000003", MD5.PasswordMD5("old123"), "Bob");
        FBLoginActivity login = open(new Intent(app, FBLoginActivity.class));
        // Forgotten password opens FBPwdSettingActivity, the code step; a correct code there opens
        // FBPwdInputActivity, the new-password step.
        click(login, R.id.fb_login_forgetpwd);
        FBPwdSettingActivity codeStep = open(shadowOf(login).getNextStartedActivity());
        type(codeStep, R.id.fb_pwdcode_phone, "13700000003");
        click(codeStep, R.id.fb_pwdcode_getcode);
        server.await("user/password_sms_code.html", 5000);
        Screens.settle(300);
        type(codeStep, R.id.fb_pwdcode_code, server.backend.store.smsCodes.get("13700000003"));
        click(codeStep, R.id.fb_pwdcode_submit);
        FBPwdInputActivity pwdStep = open(Screens.nextStarted(codeStep, 10000));

        type(pwdStep, R.id.fb_pwdinput_pwd, "new123");
        // A confirmation that differs from the new password, new124 against new123, is refused
        // with ui_text182.
        type(pwdStep, R.id.fb_pwdinput_spwd, "new124");
        click(pwdStep, R.id.fb_pwdinput_submit);
        assertEquals(pwdStep.getString(R.string.ui_text182), toast());
        type(pwdStep, R.id.fb_pwdinput_spwd, "new123");
        click(pwdStep, R.id.fb_pwdinput_submit);
        Intent next = Screens.nextStarted(pwdStep, 10000);
        assertEquals(FBMainActivity.class.getName(), next.getComponent().getClassName());
        // The backend's stored hash is now that of new123, and the user is signed in as Bob.
        assertEquals(MD5.PasswordMD5("new123"), bob.password);
        assertEquals(String.valueOf(bob.userId), new LoginInfo(app).getUid());
    }

    @Test
    public void qqAndWechatSignInFailThroughTheAppsOwnPath() throws Exception {
        FBLoginActivity login = open(new Intent(app, FBLoginActivity.class));
        click(login, R.id.fb_login_qq);
        Screens.settle(200);
        assertEquals(login.getString(R.string.third_login_failed), toast());
        click(login, R.id.fb_login_wx);
        assertEquals(login.getString(R.string.uninstall_wechat), toast());
        Screens.settle(200);
        // Neither attempt sent a request to the backend or started a screen.
        assertTrue(server.backend.requests.isEmpty());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void countryPickerSetsTheAreaCode() throws Exception {
        FBLoginActivity login = open(new Intent(app, FBLoginActivity.class));
        // Without a saved area code the label starts at +86.
        assertEquals("+86", ((TextView) login.findViewById(R.id.fb_login_area)).getText().toString());
        click(login, R.id.fb_login_area);
        // The intent is kept so that the picker's result can be handed back to the login screen
        // below.
        Intent pick = shadowOf(login).getNextStartedActivity();
        com.fb.activity.CountryCodeActivity countries = open(pick);
        assertTrue(((android.widget.ExpandableListView) countries.findViewById(R.id.expandablelistview)).getExpandableListAdapter().getGroupCount() > 1);
        // Searching by number narrows the list to one match, which shows Taiwan.
        type(countries, R.id.edit_search, "886");
        android.widget.ListView found = countries.findViewById(R.id.list_search);
        assertEquals(1, found.getAdapter().getCount());
        Screens.settle(100);
        assertTrue(Screens.texts(countries).toString(), Screens.texts(countries).contains("Taiwan"));
        type(countries, R.id.edit_search, "Germany");
        assertEquals(1, found.getAdapter().getCount());
        // Clicking the single match for Germany sets the picker's result and finishes it.
        found.performItemClick(null, 0, 0);
        assertTrue(countries.isFinishing());
        // Robolectric does not pass the result back by itself, so the code and intent the picker
        // set are fed to the login screen by hand, which then shows +49.
        shadowOf(login).receiveResult(pick, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertEquals("+49", ((TextView) login.findViewById(R.id.fb_login_area)).getText().toString());
    }
}
