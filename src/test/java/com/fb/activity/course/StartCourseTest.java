/*
 * Robolectric tests for starting a course as a student against a TestBackend rule. startCourse()
 * walks the start screen through its language and course dialogs and the confirm button to the
 * wait screen, checking what the backend stored. One test then cancels from that wait screen, and
 * the other two cover the freetalk language grid. find() searches a view tree for a visible view
 * of a given class and optional exact text, and pick() uses it to click a row in the most recent
 * dialog's list. The wait test registers a ChatService binder before startCourse so the wait
 * screen's bindService call can connect.
 */
package com.fb.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.activity.main.FBMainActivity;
import com.fb.service.chat.ChatService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.College;
import backend.Store;

/** Starting a course: a student picks language and course, waits for a teacher, and takes it back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartCourseTest {
    @Rule
    public TestBackend server = new TestBackend();

    /**
     * Depth-first, pre-order search that returns the first match or null. A view matches only if
     * isShown(), meaning it and its ancestors are visible. When text is non-null the view is cast
     * to TextView, so cls must then be a TextView type.
     */
    private static <T extends View> T find(View v, Class<T> cls, String text) {
        if (cls.isInstance(v) && v.isShown() && (text == null || text.equals(((TextView) v).getText().toString()))) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls, text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Picks a row of the dialog the screen shows last. */
    private static void pick(int row) throws Exception {
        // Assumes the latest dialog holds a visible ListView; if find returns null, the click
        // throws NullPointerException.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class, null);
        // Position and id are both set to row, and no item view is needed by the click listener.
        list.performItemClick(null, row, row);
        Screens.settle(100);
    }

    /**
     * After startCourse, the cancel button and the confirm in the tips dialog must mark the stored
     * teaching cancelled. The ChatService is destroyed at the end.
     */
    @Test
    public void studentStartsACourseThenCancelsTheWait() throws Exception {
        // Robolectric has no service manager: the test gives the wait screen the chat service it binds.
        ServiceController<ChatService> chat = Robolectric.buildService(ChatService.class).create();
        // The binder comes from the created service's own onBind, so the wait screen binds to this
        // real ChatService instance.
        shadowOf((Application) RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), ChatService.class), chat.get().onBind(null));
        CourseWaitActivity wait = startCourse(server);
        // The map the backend stores, not a copy, so the status change made by the cancel request
        // is visible through it.
        Map<String, Object> asked = server.backend.store.college.teachings.get(0);
        Screens.show(wait, "course-wait");

        wait.findViewById(R.id.cancel_course_btn).performClick();
        Screens.settle(300);
        // The cancel button only shows a tips dialog; the request is sent after tips_ensure is
        // pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.tips_ensure).performClick();
        server.await("cancelTeaching.html", 5000);
        Screens.settle(300);
        assertEquals("cancelled", asked.get("status"));
        chat.destroy();
    }

    /**
     * The course list is empty at sign-in and filled afterwards. Opening the language screen must
     * therefore fetch getAllCourseCategories and show its single language.
     */
    @Test
    public void freetalkLanguagesComeFromTheServerWhenNoneAreKept() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Store.User student = CollegeUser.signIn(server, "Ivy", 1);
        // added after the login, whose College tab kept none
        server.backend.store.college.courses.add(College.map("lang", "English", "courseCategory", "Speaking", "enName", "Speaking", "cnName", "Speaking"));
        Bundle bd = new Bundle();
        bd.putInt("role", 1);
        bd.putString("currentId", String.valueOf(student.userId));
        SelectLanguageActivity select = CollegeUser.open(new Intent(app, SelectLanguageActivity.class).putExtras(bd));
        server.await("getAllCourseCategories.html", 5000);
        Screens.settle(300);
        assertEquals(1, ((android.widget.GridView) select.findViewById(R.id.select_country_view)).getAdapter().getCount());
    }

    /**
     * With one freetalk course, tapping the only language cell must create a teaching and open the
     * wait screen in freetalk mode with that course and the new teaching's id.
     */
    @Test
    public void choosingAFreetalkLanguageOpensItsWaitScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        College.Data college = server.backend.store.college;
        Store.User tom = server.backend.store.addUser("13900000000", "x", "Tom");
        college.professions.put(tom.userId, new ArrayList<>(List.of(College.map("lang", "English", "courseCategories", Arrays.asList("Talk")))));
        Store.User student = CollegeUser.signIn(server, "Ivy", 1);
        college.courses.add(College.map("lang", "English", "courseCategory", "Talk", "enName", "Talk", "cnName", "Talk", "isFreetalk", true));
        Bundle bd = new Bundle();
        bd.putInt("role", 1);
        bd.putString("currentId", String.valueOf(student.userId));
        SelectLanguageActivity select = CollegeUser.open(new Intent(app, SelectLanguageActivity.class).putExtras(bd));
        android.widget.GridView grid = select.findViewById(R.id.select_country_view);
        CollegeUser.rows(grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);

        server.await("createTeaching.html", 5000);
        // Waits up to 5000 ms for the next activity the select screen starts and returns its
        // Intent.
        Intent wait = Screens.nextStarted(select, 5000);
        assertEquals(CourseWaitActivity.class.getName(), wait.getComponent().getClassName());
        assertEquals("freetalk", wait.getStringExtra("activity"));
        assertEquals("Talk", wait.getStringExtra("courseContent"));
        // The backend's numeric id arrives in the extra as a string.
        assertEquals(String.valueOf(college.teachings.get(0).get("id")), wait.getStringExtra("courseId"));
    }

    /** Ivy, a student, starts an English Grammar course that Tom and Una teach: her wait screen. */
    static CourseWaitActivity startCourse(TestBackend server) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        College.Data college = server.backend.store.college;
        // Speaking is added before Grammar, so in the course dialog row 1 is Grammar.
        for (String c : new String[]{"Speaking", "Grammar"}) {
            college.courses.add(College.map("lang", "English", "courseCategory", c, "enName", c, "cnName", c));
        }
        Store.User tom = server.backend.store.addUser("13900000000", "x", "Tom");
        Store.User una = server.backend.store.addUser("13900000001", "x", "Una");
        // Both teachers teach only English Grammar; the wait screen's interestingCount is asserted
        // below to be 2.
        for (Store.User t : new Store.User[]{tom, una}) {
            List<Map<String, Object>> teaches = new ArrayList<>();
            teaches.add(College.map("lang", "English", "courseCategories", Arrays.asList("Grammar")));
            college.professions.put(t.userId, teaches);
        }
        Store.User student = CollegeUser.signIn(server, "Ivy", 1);
        // the College tab fetches the course languages the start screen offers
        FBMainActivity home = CollegeUser.home();
        CollegeTabTest.studentTab(home);

        Bundle bd = new Bundle();
        bd.putInt("role", 1);
        bd.putString("currentId", String.valueOf(student.userId));
        StartCourseActivity start = CollegeUser.open(new Intent(app, StartCourseActivity.class).putExtras(bd));
        // Send stays disabled until both a language and a course are chosen.
        assertFalse(start.findViewById(R.id.send_btn).isEnabled());
        start.findViewById(R.id.edit_language).performClick();
        // Row 0 is English, the only seeded language.
        pick(0);
        start.findViewById(R.id.edit_course).performClick();
        pick(1);
        assertEquals("Grammar", ((TextView) start.findViewById(R.id.edit_course)).getText().toString());
        assertTrue(start.findViewById(R.id.send_btn).isEnabled());
        start.findViewById(R.id.send_btn).performClick();
        // The dialog's confirm button is found by its string-resource text, because its id is not
        // used.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class, start.getString(R.string.ui_text11)).performClick();

        CourseWaitActivity wait = CollegeUser.next(start);
        // The only teaching in the store is the one this send created.
        Map<String, Object> asked = college.teachings.get(0);
        assertEquals("Grammar", asked.get("courseCategory"));
        assertEquals(String.valueOf(asked.get("id")), wait.getIntent().getStringExtra("courseId"));
        assertEquals("2", wait.getIntent().getStringExtra("interestingCount"));
        return wait;
    }
}
