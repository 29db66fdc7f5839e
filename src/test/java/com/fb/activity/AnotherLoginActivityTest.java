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
import com.fb.data.LoginInfo;
import com.fb.utils.MD5;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Logging out from the Me tab, and being logged out because the account signed in elsewhere. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnotherLoginActivityTest {
    @Rule
    public TestBackend server = new TestBackend();

    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
    private FBMainActivity home;

    @Before
    public void logIn() throws Exception {
        server.backend.store.addUser("13400000008", MD5.PasswordMD5("pass12"), "Dan");
        home = meTabAfterLogin("13400000008", "pass12");
        assertEquals(1, server.backend.store.sessions.size());
    }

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
        button(dialog.getWindow().getDecorView(), home.getString(R.string.ui_text11)).performClick();
        server.await("login/logout.html", 5000);
        Screens.settle(300);
        assertTrue(server.backend.store.sessions.isEmpty());
        assertEquals("", new LoginInfo(app).getPassId());
        assertTrue(home.isFinishing());
    }

    @Test
    public void loggedOutElsewhereClearsTheAccountAndRestarts() throws Exception {
        app.showAnotherLogin();
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(AnotherLoginActivity.class.getName(), shown.getComponent().getClassName());
        AnotherLoginActivity notice = open(shown);
        assertEquals("", new LoginInfo(app).getPassId());
        assertTrue(home.isFinishing());

        notice.findViewById(R.id.btn_confirm).performClick();
        assertEquals(Welcome.class.getName(), shadowOf(notice).getNextStartedActivity().getComponent().getClassName());
        assertTrue(notice.isFinishing());
        assertFalse(new LoginInfo(app).getUid().length() > 0);
    }
}
