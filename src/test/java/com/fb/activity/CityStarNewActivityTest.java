package com.fb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Store;

/** The city groups of the social menu: the user's city first, then a name filter over what was loaded. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CityStarNewActivityTest {
    @Rule
    public TestBackend server = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();

    private static List<Object> names(ListView rows) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            Object item = rows.getItemAtPosition(i);
            if (item instanceof Map) out.add(((Map<?, ?>) item).get("groupName"));
        }
        return out;
    }

    @Test
    public void theUsersCityComesFirstAndANameFiltersTheList() throws Exception {
        Store s = server.backend.store;
        Store.User me = s.addUser("13800000000", "5ebe2294ecd0e0f08eab7690d2a6ee69", "Alice");
        Store.User dan = s.addUser("Dan", "x", "Dan");
        s.addGroup("Beijing", "Beijing", dan, true);
        s.addGroup("Berlin", "Berlin", dan, true);
        s.addGroup("Shanghai", "Shanghai", dan, true);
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
        FBMainActivity home = Robolectric.buildActivity(FBMainActivity.class, Screens.nextStarted(welcome, 15000)).setup().get();
        Screens.settle(500);
        LocationInfo here = new LocationInfo();
        here.setCity("Shanghai");
        ((MyApp) app).setLocationInfo(here);
        home.findViewById(R.id.menu_sociel).performClick();
        SocialActivity social = Robolectric.buildActivity(SocialActivity.class, Screens.nextStarted(home, 3000)).setup().get();
        social.findViewById(R.id.layout_citygroups).performClick();
        CityStarNewActivity cities = Robolectric.buildActivity(CityStarNewActivity.class, Screens.nextStarted(social, 3000)).setup().get();
        server.await("instance/findAllGroups.html", 5000);
        Screens.settle(500);

        ListView rows = cities.findViewById(R.id.city_timeline);
        assertEquals(List.of("Shanghai", "Beijing", "Berlin"), names(rows));
        ((EditText) cities.findViewById(R.id.edit_search)).setText("Be");
        Screens.settle(200);
        assertEquals(List.of("Beijing", "Berlin"), names(rows));
        assertTrue(server.backend.calls("instance/findGroupsByName.html").isEmpty());
    }
}
