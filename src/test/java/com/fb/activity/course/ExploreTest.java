package com.fb.activity.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fb.MyApp;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.data.LoginInfo;
import com.fb.bean.fbcollege.RoleInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExploreTest {
    @Rule
    public TestBackend server = new TestBackend();
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void explore() throws Exception {
        Store.User user = server.backend.store.addUser("13800000000", "5ebe2294ecd0e0f08eab7690d2a6ee69", "Alice");
        LoginInfo stored = new LoginInfo(app);
        stored.setLogName(user.logname);
        stored.setPassword(user.password);
        stored.setUid(String.valueOf(user.userId));
        stored.setPassId(server.backend.store.signIn(user));
        stored.saveValues(app);
        MyApp.isTourist = false;
        String which = String.valueOf(System.getenv("EXPLORE"));
        for (String name : which.split(",")) {
            System.out.println("######## " + name);
            try {
                Class<? extends Activity> cls = Class.forName(name.contains(".") ? name : "com.fb.activity.course." + name).asSubclass(Activity.class);
                Activity a = Robolectric.buildActivity(cls, new Intent(app, cls)).setup().get();
                Screens.settle(1500);
                Screens.show(a, "explore-" + cls.getSimpleName());
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
        }
    }
}
