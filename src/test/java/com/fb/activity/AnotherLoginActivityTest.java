/*
 * Checks the two ways a signed-in user loses the account on the main screen. Before each test, Dan
 * is added to the test backend and logged in through the Me tab, which leaves one backend session.
 * One test confirms the Me tab's logout dialog and expects the session gone, the stored pass id
 * emptied and the main screen finishing. The other logs Dan's IM account in again with a fresh
 * session and expects the AnotherLoginActivity notice, then Welcome after its confirm.
 */
package com.fb.activity;

import static com.fb.activity.loginnew.FBLoginActivityTest.meTabAfterLogin;
import static com.fb.activity.loginnew.FBLoginActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fb.MyApp;
import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.activity.main.FBMainActivity;
import com.fb.api.ApiManager;
import com.fb.data.LoginInfo;
import com.fb.utils.MD5;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Store;

/** Logging out from the Me tab, and being logged out because the account signed in elsewhere. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnotherLoginActivityTest {
    @Rule
    public TestBackend server = new TestBackend();

    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
    private FBMainActivity home;
    private Store.User dan;

    @Before
    public void logIn() throws Exception {
        // The account keeps MD5.PasswordMD5 of pass12, while the login types pass12 itself.
        dan = server.backend.store.addUser("13400000008", MD5.PasswordMD5("pass12"), "Dan");
        home = meTabAfterLogin("13400000008", "pass12");
        // A single session shows that the login reached the backend; the logout test counts on it
        // dropping to none.
        assertEquals(1, server.backend.store.sessions.size());
    }

    /**
     * Searches a view tree depth-first for a Button whose text equals the given text exactly, and
     * returns null if none matches.
     */
    private static Button button(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) return (Button) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = button(((ViewGroup) v).getChildAt(i), text);
            if (b != null) return b;
        }
        return null;
    }

    @Test
    public void meTabLogoutEndsTheSessionAndClearsTheAccount() throws Exception {
        home.findViewById(R.id.logout_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Presses the dialog's button labelled ui_text11, found by its text rather than by id.
        button(dialog.getWindow().getDecorView(), home.getString(R.string.ui_text11)).performClick();
        server.await("login/logout.html", 5000);
        // Lets the logout response be handled on the main looper before the stored state is read.
        Screens.settle(300);
        assertTrue(server.backend.store.sessions.isEmpty());
        assertEquals("", new LoginInfo(app).getPassId());
        assertTrue(home.isFinishing());
    }

    @Test
    public void loggedOutElsewhereClearsTheAccountAndRestarts() throws Exception {
        // The app asks for the IM signature after login, so waiting up to 10 s for that request
        // and then settling lets the IM login finish before its user is checked.
        server.await("neweducating/getUserSig.html", 10000);
        Screens.settle(300);
        // The IM SDK must be logged in as Dan. The activities started so far are then drained, so
        // the next one read comes from the second login.
        assertEquals(String.valueOf(dan.userId), V2TIMManager.getInstance().getLoginUser());
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // Dan logs in on another phone: a new session, and the IM login with its signature.
        String uid = String.valueOf(dan.userId);
        // The signature comes through the app's own API service for a new backend session from
        // signIn, and the IM login runs as Dan with it.
        V2TIMManager.getInstance().login(uid, ApiManager.getInstence().getService()
                .getUserSig(uid, server.backend.store.signIn(dan)).execute().body().getResult().getUserTRTCToken(), null);
        Screens.settle(300);
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(AnotherLoginActivity.class.getName(), shown.getComponent().getClassName());
        AnotherLoginActivity notice = open(shown);
        assertEquals("", new LoginInfo(app).getPassId());
        assertTrue(home.isFinishing());

        // Confirming the notice must start Welcome, finish the notice and leave no stored uid.
        Screens.tap(notice.findViewById(R.id.btn_confirm));
        assertEquals(Welcome.class.getName(), shadowOf(notice).getNextStartedActivity().getComponent().getClassName());
        assertTrue(notice.isFinishing());
        assertFalse(new LoginInfo(app).getUid().length() > 0);
    }
}
