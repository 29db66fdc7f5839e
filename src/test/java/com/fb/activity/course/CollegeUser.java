package com.fb.activity.course;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.activity.Welcome;
import com.fb.utils.MD5;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.College;
import backend.Store;

/** The college tests' signed-in user (logged in through the app's login screen) and screen steps. */
public final class CollegeUser {
    private CollegeUser() {}

    /** The home page the last {@link #signIn} started (the intent the login sends). */
    public static Intent home;

    /**
     * Adds a user that the college holds in the given role (0 a teacher, 1 a student with a
     * profile, -1 neither) and logs in as a user does: the start as a tourist, the name ("log in") on
     * the College tab, the login screen with phone and password, which asks the backend for the role.
     */
    public static Store.User signIn(TestBackend server, String name, int role) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The app keeps one database helper in a static; each test's fresh database needs a new one.
        java.lang.reflect.Field db = com.fb.db.DictionaryOpenHelper.class.getDeclaredField("mSQLiteOpenHelper");
        db.setAccessible(true);
        db.set(null, null);
        // and the course languages the college screens publish in statics
        com.fb.activity.main.FBMainActivity.mDataListEn.clear();
        com.fb.activity.main.FBMainActivity.mDataListZh.clear();
        Store.User user = server.backend.store.addUser("1380000" + name.length() + "000", MD5.PasswordMD5("secret1"), name);
        College.Data college = server.backend.store.college;
        if (role == 0) college.professions.putIfAbsent(user.userId, new java.util.ArrayList<>());
        if (role == 1) college.students.put(user.userId, College.map("studentId", user.userId, "realName", name, "goals", "",
                "courseCategories", new java.util.ArrayList<>()));
        Activity tourist = open(Screens.nextStarted(Robolectric.buildActivity(Welcome.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get(), 15000));
        Screens.tap(((android.view.ViewGroup) tourist.findViewById(com.fb.R.id.main_tab_bar)).getChildAt(2));
        Screens.settle(500);
        Screens.tap(tourist.findViewById(com.fb.R.id.user_name));
        Activity login = next(tourist);
        Screens.tap(login.findViewById(com.fb.R.id.fb_login_paslogin));
        ((android.widget.TextView) login.findViewById(com.fb.R.id.fb_login_phone)).setText(user.logname);
        ((android.widget.TextView) login.findViewById(com.fb.R.id.login_password)).setText("secret1");
        Screens.settle(100);
        Screens.tap(login.findViewById(com.fb.R.id.fb_login_submit));
        home = Screens.nextStarted(login, 10000);
        return user;
    }

    /** The home page the login opened. */
    public static com.fb.activity.main.FBMainActivity home() throws Exception {
        return open(home);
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
    public static int rows(android.widget.AbsListView list) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getAdapter().getCount();
    }

    public static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }
}
