/*
 * Robolectric tests of the app's start, each beginning from the manifest's launcher. launch checks
 * the Application and the launcher, builds the welcome screen and runs the main looper until it
 * starts another screen; open then builds that screen as the system would. The tests run the start
 * against a TestBackend rule in three cases: a fresh tourist sign-in, a backend that is stopped,
 * and a stored account that skips the tourist sign-in. They check what the backend was asked and
 * what was stored, then print the home screen's texts and write its picture.
 */
package com.fb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fb.activity.Welcome;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import backend.Request;
import backend.Store;

/**
 * The start: the Application (MyApp, from the manifest), then the launcher, then wherever the
 * app's own navigation goes; prints that screen's texts and writes target/start.png of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    /**
     * As a JUnit rule it is set up around each test; the tests read its recorded calls and store
     * through its backend field.
     */
    @Rule
    public TestBackend server = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();

    /** Launches the app's launcher and returns the intent it goes on with. */
    private Intent launch() throws Exception {
        assertTrue(app instanceof MyApp);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names no launcher", launcher);
        assertEquals(Welcome.class.getName(), launcher.getComponent().getClassName());
        // setup() takes the welcome screen through create, start and resume; the 15-second wait
        // covers its timers and backend answers.
        Activity welcome = Robolectric.buildActivity(Welcome.class, launcher).setup().get();
        Screens.show(welcome, "welcome");
        return Screens.nextStarted(welcome, 15000);
    }

    /** Opens the screen the intent names, as the system would. */
    private Activity open(Intent next) throws Exception {
        // asSubclass throws ClassCastException if the intent names a class that is not an
        // Activity.
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    @Test
    public void startsAsTouristWithoutStoredAccount() throws Exception {
        Intent next = launch();

        // Exactly one tourist sign-in, sent with device type "1"; the id the backend gave for its
        // passId must be the one both stored records hold.
        List<Request> calls = server.backend.calls("activity/touristLogin.html");
        assertEquals(1, calls.size());
        assertEquals("1", calls.get(0).get("tourist.deviceType"));
        int touristId = server.backend.store.tourists.get(calls.get(0).get("passId"));
        assertEquals(touristId, new LoginInfo(app).getTouristId());
        assertEquals(touristId, new UserInfo(app).getTouristId());

        // A tourist lands on the default home page without the login flag; the default passed is
        // the opposite value, so a missing extra fails.
        assertEquals(MyApp.DEFAULT_HOME_PAGE.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("NeedLogin", true));
        assertTrue(MyApp.isTourist);
        Activity home = open(next);
        // The home page opens on the friend circle's discover list, asked for as this tourist.
        List<Request> lists = server.await("content/findAllPosts.html", 10000);
        assertEquals(String.valueOf(touristId), lists.get(0).get("touristId"));
        Screens.settle(500);
        Screens.show(home, "start");
    }

    @Test
    public void startsAsTouristWithoutIdWhenTheServerIsDown() throws Exception {
        // With the backend stopped, the start must still reach the home page as a tourist, leaving
        // the stored tourist id at 0.
        server.backend.stop();

        Intent next = launch();

        assertEquals(MyApp.DEFAULT_HOME_PAGE.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("NeedLogin", true));
        assertTrue(MyApp.isTourist);
        assertEquals(0, new LoginInfo(app).getTouristId());
    }

    @Test
    public void startsStoredUserWithoutTouristLogin() throws Exception {
        // Stores a signed-in account before launch, so the start must skip the tourist sign-in and
        // ask for login on the home page.
        Store.User user = server.backend.store.addUser("13800000000", "5eb65d433a752f20d1da4eb86c784c8a", "Alice");
        LoginInfo stored = new LoginInfo(app);
        stored.setLogName(user.logname);
        stored.setPassword(user.password);
        stored.setUid(String.valueOf(user.userId));
        stored.setPassId(server.backend.store.signIn(user));
        stored.saveValues(app);

        Intent next = launch();

        assertTrue(server.backend.calls("activity/touristLogin.html").isEmpty());
        assertEquals(MyApp.DEFAULT_HOME_PAGE.getName(), next.getComponent().getClassName());
        // Default false here, so only an explicit true passes.
        assertTrue(next.getBooleanExtra("NeedLogin", false));
        assertFalse(MyApp.isTourist);
        Activity home = open(next);
        // The home page signs the stored user in to the IM server with a signature it asks for.
        List<Request> sigs = server.await("neweducating/getUserSig.html", 10000);
        assertEquals(1, sigs.size());
        assertEquals(stored.getPassId(), sigs.get(0).get("passId"));
        Screens.settle(500);
        Screens.show(home, "start-user");
    }
}
