/*
 * Reaches the home page through Welcome with a stored account, opens the social menu and checks
 * the screens behind its entries. These are nearby people with the gender filter and the
 * location-permission dialog, people you may know, and the translation entry. home() runs first in
 * each test, since it adds the signed-in user and sets me. someone() then seeds other users with a
 * gender and a position in the shared store, and at() sets the device's last known GPS fix. Each
 * activity is built from the intent the previous screen started, because Robolectric records a
 * start without running it.
 */
package com.fb.activity.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.activity.NearByPeopleActivity;
import com.fb.activity.SocialActivity;
import com.fb.activity.UserFilterActivity;
import com.fb.activity.Welcome;
import com.fb.activity.main.FBMainActivity;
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

/** Finding people: nearby people with the filter, from the friend circle's social menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FindPeopleTest {
    /**
     * A new backend per test; the tests fill its store's users, genders, positions and follows
     * directly.
     */
    @Rule
    public TestBackend server = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();
    private Store.User me;

    /**
     * Builds the activity with the given intent and runs setup(), which takes it through create,
     * start and resume, so it is showing when returned.
     */
    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The app starts with a stored account and reaches the home page, its friend circle tab shown. */
    private FBMainActivity home() throws Exception {
        Store store = server.backend.store;
        // me is set here, so anything that reads me.userId needs home() to have run first.
        me = store.addUser("13800000000", "5eb65d433a752f20d1da4eb86c784c8a", "Alice");
        LoginInfo stored = new LoginInfo(app);
        stored.setLogName(me.logname);
        stored.setPassword(me.password);
        stored.setUid(String.valueOf(me.userId));
        stored.setPassId(store.signIn(me));
        stored.saveValues(app);
        // UserInfo gets the same user id as LoginInfo, and both are saved before Welcome is built.
        UserInfo user = new UserInfo(app);
        user.setUserId((long) me.userId);
        user.saveValues(app);
        // Welcome starts from the launcher intent; the main activity is built from whatever intent
        // Welcome starts, awaited with a 15000 limit.
        Activity welcome = start(Welcome.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        FBMainActivity home = start(FBMainActivity.class, Screens.nextStarted(welcome, 15000));
        Screens.settle(500);
        return home;
    }

    /** The device's last known position (what the location stand-in reads). */
    private void at(double lat, double lng) {
        // Both location permissions are granted first; the fix is then set as the GPS provider's
        // last known location through the LocationManager shadow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /**
     * The name serves as log name and nickname; the gender and the position go into the store's
     * maps under the new user's id.
     */
    private Store.User someone(String name, String gender, double lat, double lng) {
        Store.User u = server.backend.store.addUser(name, "x", name);
        server.backend.store.genders.put(u.userId, gender);
        server.backend.store.positions.put(u.userId, new double[] {lat, lng});
        return u;
    }

    @Test
    public void nearbyPeopleAreListedNearestFirstAndTheFilterKeepsOneGender() throws Exception {
        FBMainActivity home = home();
        // The device sits at (31.2304, 121.4737). Near Nina is about 0.07 km away; Mid Mary is
        // about 2.26 km, some 2.18 km north and 0.60 km east. Far Fred is about 8.13 km away:
        // these are the labels asserted below, nearest first.
        at(31.2304, 121.4737);
        someone("Far Fred", "1", 31.30, 121.50);
        someone("Near Nina", "0", 31.231, 121.474);
        someone("Mid Mary", "0", 31.25, 121.48);

        home.findViewById(R.id.menu_sociel).performClick();
        SocialActivity social = start(SocialActivity.class, Screens.nextStarted(home, 3000));
        Screens.tap(social.findViewById(R.id.layout_nearby));
        NearByPeopleActivity nearby = start(NearByPeopleActivity.class, Screens.nextStarted(social, 3000));
        // The first nearbyUsers request is awaited so that its latitude can be checked against the
        // device fix.
        Request first = server.await("instance/nearbyUsers.html", 5000).get(0);
        Screens.settle(500);
        Screens.show(nearby, "nearby");
        assertEquals("31.2304", first.get("query.latitude"));
        List<String> shown = Screens.texts(nearby);
        assertTrue(shown.toString(), shown.indexOf("Near Nina") < shown.indexOf("Mid Mary"));
        // The grid shows everyone's distance, nearest first.
        assertEquals(List.of("0.07km", "2.26km", "8.13km"), shown.subList(shown.size() - 3, shown.size()));

        // The filter screen is built from the intent nearby started. After gender_famale and done,
        // its result intent is handed back to nearby with receiveResult, since the test wires the
        // result by hand.
        nearby.findViewById(R.id.filtrate).performClick();
        Intent toFilter = Screens.nextStarted(nearby, 3000);
        UserFilterActivity filter = start(UserFilterActivity.class, toFilter);
        filter.findViewById(R.id.gender_famale).performClick();
        filter.findViewById(R.id.text_done).performClick();
        shadowOf(nearby).receiveResult(toFilter, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        Screens.settle(1000);
        // The last nearbyUsers call carries gender "0", the code stored for Nina and Mary, so
        // Fred, stored as "1", drops out along with his 8.13km label.
        assertEquals("0", server.backend.calls("instance/nearbyUsers.html").get(server.backend.calls("instance/nearbyUsers.html").size() - 1).get("query.gender"));
        shown = Screens.texts(nearby);
        assertTrue(shown.toString(), shown.contains("Near Nina") && shown.contains("Mid Mary"));
        assertFalse(shown.contains("8.13km"));
    }

    @Test
    public void locationGrantedFromThePermissionDialogListsNearbyPeople() throws Exception {
        FBMainActivity home = home();
        someone("Near Nina", "0", 31.231, 121.474);
        home.findViewById(R.id.menu_sociel).performClick();
        SocialActivity social = start(SocialActivity.class, Screens.nextStarted(home, 3000));
        Screens.tap(social.findViewById(R.id.layout_nearby));
        NearByPeopleActivity nearby = start(NearByPeopleActivity.class, Screens.nextStarted(social, 3000));
        // No location permission yet: the app's dialog asks for it, and the user allows it.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.pers_submit) != null) d.findViewById(R.id.pers_submit).performClick();
        }
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(nearby).getLastRequestedPermission();
        // The fix is set only now, after the request and before the result is delivered.
        at(31.2304, 121.4737);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so each asked
        // permission is reported as allowed.
        int[] granted = new int[asked.requestedPermissions.length];
        nearby.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        server.await("instance/nearbyUsers.html", 5000);
        Screens.settle(500);
        assertTrue(Screens.texts(nearby).toString(), Screens.texts(nearby).contains("Near Nina"));
    }

    @Test
    public void peopleYouMayKnowAreTheFriendsOfFriendsMostSharedFirst() throws Exception {
        FBMainActivity home = home();
        Store s = server.backend.store;
        Store.User bob = someone("Bob", "1", 0, 0), carol = someone("Carol", "0", 0, 0);
        Store.User dan = someone("Dan", "1", 0, 0), eve = someone("Eve", "0", 0, 0);
        s.follows.put(me.userId, new java.util.HashSet<>(List.of(bob.userId, carol.userId)));
        s.follows.put(bob.userId, new java.util.HashSet<>(List.of(eve.userId, dan.userId, me.userId)));
        s.follows.put(carol.userId, new java.util.HashSet<>(List.of(dan.userId, bob.userId)));

        home.findViewById(R.id.menu_sociel).performClick();
        SocialActivity social = start(SocialActivity.class, Screens.nextStarted(home, 3000));
        social.findViewById(R.id.layout_foreigner).performClick();
        Activity mayKnow = start(com.fb.activity.MayKnowListActivity.class, Screens.nextStarted(social, 3000));
        server.await("clientUser/recommendFriendList.html", 5000);
        Screens.settle(500);
        Screens.show(mayKnow, "may-know");
        List<String> shown = Screens.texts(mayKnow);
        assertTrue(shown.toString(), shown.indexOf("Dan") >= 0 && shown.indexOf("Dan") < shown.indexOf("Eve"));
        // Dan's row names the friends he is reached through; the assertion accepts either order.
        assertTrue(shown.contains("Bob, Carol") || shown.contains("Carol, Bob"));
        assertFalse(shown.contains("Alice"));
    }

    @Test
    public void theTranslationEntryOpensTheTranslationScreen() throws Exception {
        FBMainActivity home = home();
        home.findViewById(R.id.menu_sociel).performClick();
        SocialActivity social = start(SocialActivity.class, Screens.nextStarted(home, 3000));
        Screens.tap(social.findViewById(R.id.layout_translate));
        Intent next = Screens.nextStarted(social, 3000);
        // The translation entry starts WXEntryActivity and passes the signed-in user's id as the
        // string extra userid.
        assertEquals(com.fb.wxapi.WXEntryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(me.userId), next.getStringExtra("userid"));
    }
}
