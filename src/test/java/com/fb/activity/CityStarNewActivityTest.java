/*
 * Exercises the city group list and the per-city user list against the test backend. openCities()
 * seeds three groups owned by Dan and saves Alice's login so that Welcome goes on to the main
 * screen. It then sets her location to Shanghai, starts CityStarNewActivity by intent and waits
 * for the group request. The tests read the list through names() and row(), and they change the
 * backend's store between screens to steer what the user list, its gender filter and its failure
 * path show.
 */
package com.fb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.fb.MyApp;
import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.activity.main.FBMainActivity;
import com.fb.data.LocationInfo;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Request;
import backend.Store;

import static org.robolectric.Shadows.shadowOf;

/** The city groups: the user's city first, then a name filter over what was loaded. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CityStarNewActivityTest {
    @Rule
    public TestBackend server = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Collects the groupName of each list item that is a Map, in list order; any other item is
     * skipped.
     */
    private static List<Object> names(ListView rows) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            Object item = rows.getItemAtPosition(i);
            if (item instanceof Map) out.add(((Map<?, ?>) item).get("groupName"));
        }
        return out;
    }

    private Store.User me, dan;

    private static android.view.View row(ListView rows, int position) {
        // Turns an adapter position into a child index: with one header and first visible position
        // 0, position 1 is child 2.
        return rows.getChildAt(position + rows.getHeaderViewsCount() - rows.getFirstVisiblePosition());
    }

    /** Alice, signed in, in Shanghai, opens the city groups: Beijing, Berlin and Shanghai, all Dan's. */
    private CityStarNewActivity openCities() throws Exception {
        Store s = server.backend.store;
        me = s.addUser("13800000000", "5eb65d433a752f20d1da4eb86c784c8a", "Alice");
        dan = s.addUser("Dan", "x", "Dan");
        // Each group's name and city are the same string, and Dan is passed for all three.
        s.addGroup("Beijing", "Beijing", dan, true);
        s.addGroup("Berlin", "Berlin", dan, true);
        s.addGroup("Shanghai", "Shanghai", dan, true);
        // Saves a login with a live session from signIn, plus the user id, so that the Welcome
        // screen is expected to start the main screen.
        LoginInfo stored = new LoginInfo(app);
        stored.setLogName(me.logname);
        stored.setPassword(me.password);
        stored.setUid(String.valueOf(me.userId));
        stored.setPassId(s.signIn(me));
        stored.saveValues(app);
        UserInfo user = new UserInfo(app);
        user.setUserId((long) me.userId);
        user.saveValues(app);
        Activity welcome = Robolectric.buildActivity(Welcome.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // Welcome is allowed up to 15 s to start the main screen.
        FBMainActivity home = Robolectric.buildActivity(FBMainActivity.class, Screens.nextStarted(welcome, 15000)).setup().get();
        Screens.settle(500);
        // Shanghai is set as the current city before the list opens, because the test expects the
        // user's city on top.
        LocationInfo here = new LocationInfo();
        here.setCity("Shanghai");
        ((MyApp) app).setLocationInfo(here);
        // No tap opens it (SocialActivity hides layout_citygroups; FBChatFragment, its other opener, is hosted nowhere): the app's intent.
        CityStarNewActivity cities = Robolectric.buildActivity(CityStarNewActivity.class, new Intent(home, CityStarNewActivity.class)).setup().get();
        server.await("instance/findAllGroups.html", 5000);
        Screens.settle(500);
        return cities;
    }

    @Test
    public void theUsersCityComesFirstAndANameFiltersTheList() throws Exception {
        CityStarNewActivity cities = openCities();
        ListView rows = cities.findViewById(R.id.city_timeline);
        // Shanghai was added last but comes first, as Alice's city.
        assertEquals(List.of("Shanghai", "Beijing", "Berlin"), names(rows));
        ((EditText) cities.findViewById(R.id.edit_search)).setText("Be");
        // The filter Be keeps Beijing and Berlin and drops Shanghai.
        Screens.settle(200);
        assertEquals(List.of("Beijing", "Berlin"), names(rows));
        // Filtering stays on the loaded list, so no name search reaches the backend.
        assertTrue(server.backend.calls("instance/findGroupsByName.html").isEmpty());
    }

    /** A city's users are its group's members but the asker, nearest shown with its distance; the filter asks again. */
    @Test
    public void aCitysUsersAreItsGroupsMembersAndTheFilterAsksAgain() throws Exception {
        CityStarNewActivity cities = openCities();
        Store s = server.backend.store;
        Store.User eve = s.addUser("Eve", "x", "Eve");
        // Eve and Alice join Dan's Beijing group after the list has loaded; the user list reads
        // the members only when it opens.
        Store.Group beijing = s.groups.values().stream().filter(g -> g.city.equals("Beijing")).findFirst().get();
        beijing.members.put(eve.userId, 1L);
        beijing.members.put(me.userId, 2L);
        // Eve's gender value is the one the female filter later sends, so the filter keeps her and
        // drops Dan.
        s.genders.put(eve.userId, "0");
        // Alice's and Eve's positions give the distance text expected for Eve.
        s.positions.put(me.userId, new double[] {31.23, 121.47});
        s.positions.put(eve.userId, new double[] {39.90, 116.40});
        ListView rows = cities.findViewById(R.id.city_timeline);
        // Row 1 is Beijing, since the list reads Shanghai, Beijing, Berlin.
        Screens.tap(row(rows, 1).findViewById(R.id.city_info));
        CityStarUserActivity users = Robolectric.buildActivity(CityStarUserActivity.class, Screens.nextStarted(cities, 3000)).setup().get();
        Request asked = server.await("instance/findLocaUserByCity.html", 5000).get(0);
        Screens.settle(500);
        Screens.show(users, "city-users");
        assertEquals("Beijing", asked.get("query.city"));
        // The first request asks for page 1 of Beijing's users.
        assertEquals("1", asked.get("query.toPage"));
        List<String> shown = Screens.texts(users);
        // Alice, the one asking, is left out even though she is a member.
        assertTrue(shown.toString(), shown.containsAll(List.of("Beijing", "Dan", "Eve", "1067.08km")) && !shown.contains("Alice"));

        users.findViewById(R.id.filter_text).performClick();
        Intent toFilter = Screens.nextStarted(users, 3000);
        UserFilterActivity filter = Robolectric.buildActivity(UserFilterActivity.class, toFilter).setup().get();
        filter.findViewById(R.id.gender_famale).performClick();
        filter.findViewById(R.id.text_done).performClick();
        // The filter activity was built on its own, so its result is handed back to the user list
        // by hand.
        shadowOf(users).receiveResult(toFilter, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        Screens.settle(1000);
        List<Request> calls = server.backend.calls("instance/findLocaUserByCity.html");
        // The latest request carries the female filter's gender.
        assertEquals("0", calls.get(calls.size() - 1).get("query.gender"));
        shown = Screens.texts(users);
        assertTrue(shown.toString(), shown.contains("Eve") && !shown.contains("Dan"));
    }

    /** A city with no one else says so; a request the backend refuses gives the list's failure text. */
    @Test
    public void anEmptyCityAndARefusedRequestShowTheirMessages() throws Exception {
        CityStarNewActivity cities = openCities();
        Screens.tap(row(cities.findViewById(R.id.city_timeline), 0).findViewById(R.id.top_layout));
        Intent toShanghai = Screens.nextStarted(cities, 3000);
        // Dan leaves every group after the intent is taken, so Shanghai's users screen finds no
        // one.
        server.backend.store.groups.values().forEach(g -> g.members.remove(dan.userId));
        Robolectric.buildActivity(CityStarUserActivity.class, toShanghai).setup();
        server.await("instance/findLocaUserByCity.html", 5000);
        Screens.settle(500);
        assertEquals(app.getString(R.string.no_people_matched), ShadowToast.getTextOfLatestToast());

        // With no sessions, the backend refuses the second request. There is no await, because
        // findLocaUserByCity.html already has a call recorded and would not be waited for.
        server.backend.store.sessions.clear();
        Robolectric.buildActivity(CityStarUserActivity.class, toShanghai).setup();
        Screens.settle(1500);
        assertEquals(app.getString(R.string.ui_text115), ShadowToast.getTextOfLatestToast());
    }
}
