/*
 * Drives the college profile screen against the test backend. A user with no college role first
 * saves an empty student page, which is refused with a toast and sends no addStudent request. The
 * user then fills in the name, a goal and one of the two seeded courses and saves, and the test
 * checks the store's student record and the phone's RoleInfo. A second case shows the page taking
 * its goals from the server's record when it is opened again, not from what the phone kept from
 * the first open.
 */
package com.fb.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.activity.main.FBMainActivity;
import com.fb.bean.fbcollege.RoleInfo;
import com.fb.view.course.CourseCheckBox;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.College;
import backend.Store;

/** The college profile: a user fills in the student profile and becomes a student. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {
    @Rule
    public TestBackend server = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Walks the view tree depth first and collects only the shown course boxes, in layout order,
     * so index 1 below is the second seeded course.
     */
    private static void boxes(View v, List<CourseCheckBox> out) {
        if (v instanceof CourseCheckBox && v.isShown()) out.add((CourseCheckBox) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) boxes(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void userBecomesAStudentThroughTheProfile() throws Exception {
        College.Data college = server.backend.store.college;
        // Two English courses with categories "1" and "2"; checking the second box must save the
        // list ["2"].
        college.courses.add(College.map("lang", "English", "courseCategory", "1", "enName", "Speaking", "cnName", "Speaking"));
        college.courses.add(College.map("lang", "English", "courseCategory", "2", "enName", "Grammar", "cnName", "Grammar"));
        // Role -1 leaves the user out of both teachers and students, so the store has no student
        // entry until addStudent adds one.
        Store.User user = CollegeUser.signIn(server, "Mia", -1);
        // the College tab fetches the course languages the profile offers
        CollegeTabTest.studentTab(CollegeUser.home());

        CollegeProfileActivity profile = CollegeUser.open(new Intent(app, CollegeProfileActivity.class).putExtra("currentPage", 1));
        profile.findViewById(R.id.save_tv).performClick();
        // An empty form is refused on the phone: the toast appears and no request reaches the
        // backend.
        assertEquals(profile.getString(R.string.cg_info_uncomplete), CollegeUser.toast());
        assertTrue(server.backend.calls("addStudent.html").isEmpty());

        View page = null;
        // The student page is found by its fragment type, and its view holds the form fields.
        for (androidx.fragment.app.Fragment f : profile.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.fb.fragment.college.StudentProfileFragment) page = f.getView();
        }
        ((EditText) page.findViewById(R.id.edit_name)).setText("Mia Lane");
        ((CheckBox) page.findViewById(R.id.conversation_cb)).setChecked(true);
        List<CourseCheckBox> courses = new ArrayList<>();
        boxes(page, courses);
        assertEquals(2, courses.size());
        courses.get(1).setChecked(true);
        profile.findViewById(R.id.save_tv).performClick();
        server.await("addStudent.html", 5000);
        Screens.settle(800);
        assertEquals(profile.getString(R.string.student_add_success), CollegeUser.toast());
        Map<String, Object> st = college.students.get(user.userId);
        assertEquals("Mia Lane", st.get("realName"));
        assertEquals(java.util.Arrays.asList("2"), st.get("courseCategories"));
        // A fresh RoleInfo reads the stored values, so this checks that the phone saved the new
        // student id after the add.
        assertEquals(String.valueOf(user.userId), new RoleInfo(app).getStudentId());
        Screens.show(profile, "profile-student");
    }

    @Test
    public void theProfileShowsTheServersGoalsNotTheOnesKeptOnThePhone() throws Exception {
        Store.User user = CollegeUser.signIn(server, "Mia", 1);
        Map<String, Object> st = server.backend.store.college.students.get(user.userId);
        st.put("goals", "1");
        CollegeTabTest.studentTab(CollegeUser.home());
        Intent open = new Intent(app, CollegeProfileActivity.class).putExtra("currentPage", 1);
        // The first open lets the phone keep goals "1"; the server's record is then changed to "3"
        // before the second open.
        CollegeUser.open(open);
        st.put("goals", "3"); // changed on another phone

        CollegeProfileActivity profile = CollegeUser.open(open);
        View page = null;
        for (androidx.fragment.app.Fragment f : profile.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.fb.fragment.college.StudentProfileFragment) page = f.getView();
        }
        // The boxes follow the server's "3": conversation off, grammar on.
        assertFalse(((CheckBox) page.findViewById(R.id.conversation_cb)).isChecked());
        assertTrue(((CheckBox) page.findViewById(R.id.grammar_cb)).isChecked());
    }
}
