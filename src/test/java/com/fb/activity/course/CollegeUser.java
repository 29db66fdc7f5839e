package com.fb.activity.course;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.fb.MyApp;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.bean.fbcollege.RoleInfo;
import com.fb.data.LoginInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** The college tests' signed-in user (stored as the start stores an account) and screen steps. */
public final class CollegeUser {
    private CollegeUser() {}

    /** Adds and signs in a user, stores the account as the app does, with the given college role. */
    public static Store.User signIn(TestBackend server, String name, int role) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The app keeps one database helper in a static; each test's fresh database needs a new one.
        java.lang.reflect.Field db = com.fb.db.DictionaryOpenHelper.class.getDeclaredField("mSQLiteOpenHelper");
        db.setAccessible(true);
        db.set(null, null);
        // and the course languages the college screens publish in statics
        com.fb.activity.main.FBMainActivity.mDataListEn.clear();
        com.fb.activity.main.FBMainActivity.mDataListZh.clear();
        Store.User user = server.backend.store.addUser("1380000" + name.length() + "000", "5ebe2294ecd0e0f08eab7690d2a6ee69", name);
        LoginInfo stored = new LoginInfo(app);
        stored.setLogName(user.logname);
        stored.setPassword(user.password);
        stored.setUid(String.valueOf(user.userId));
        stored.setPassId(server.backend.store.signIn(user));
        stored.saveValues(app);
        RoleInfo roleInfo = new RoleInfo(app);
        roleInfo.setRole(role);
        roleInfo.setStudentId(String.valueOf(user.userId));
        roleInfo.setTeacherId(String.valueOf(user.userId));
        roleInfo.saveAll(app);
        MyApp.isTourist = false;
        return user;
    }

    /** Opens the screen the intent names, as the system would, and lets its requests come back. */
    public static <T extends Activity> T open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        Screens.settle(800);
        @SuppressWarnings("unchecked") T t = (T) a;
        return t;
    }

    /** The screen the activity started last, opened. */
    public static <T extends Activity> T next(Activity from) throws Exception {
        return open(Screens.nextStarted(from, 5000));
    }

    /** The latest toast's text: a plain one's, or the app's own toast view's (DialogUtil). */
    public static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() != null) {
            android.widget.TextView v = t.getView().findViewById(com.fb.R.id.toast_txt);
            if (v != null) return v.getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lays the list out so that its rows exist, and returns their count. */
    public static int rows(ListView list) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getAdapter().getCount();
    }

    public static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }
}
