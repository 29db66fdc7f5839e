package com.fb.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.activity.main.FBMainActivity;
import com.fb.fragment.college.CourseStudentFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.Store;

/** The College tab of the home page, as a student sees it, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollegeTabTest {
    @Rule
    public TestBackend server = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();

    public static CourseStudentFragment studentTab(FBMainActivity home) throws Exception {
        ((android.widget.LinearLayout) home.findViewById(R.id.main_tab_bar)).getChildAt(2).performClick();
        Screens.settle(1500);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.isAdded() ? f.getChildFragmentManager().getFragments() : java.util.Collections.<Fragment>emptyList()) {
                if (c instanceof CourseStudentFragment) return (CourseStudentFragment) c;
            }
        }
        throw new AssertionError("no student list on the College tab");
    }

    @Test
    public void studentOpensTheCourseIntrosWithTheirLearnerCounts() throws Exception {
        backend.College.Data college = server.backend.store.college;
        college.courses.add(backend.College.map("courseCategory", "Speaking", "enName", "Speaking", "cnName", "Speaking",
                "bgPicUrl", "", "introPicUrls", java.util.Arrays.asList("http://img.example/s1.png", "http://img.example/s2.png")));
        college.courses.add(backend.College.map("courseCategory", "Grammar", "enName", "Grammar", "cnName", "Grammar",
                "bgPicUrl", "", "introPicUrls", java.util.Arrays.asList("http://img.example/g1.png")));
        Store.User teacher = server.backend.store.addUser("13900000000", "x", "Tom");
        Store.User other = server.backend.store.addUser("13900000001", "x", "Ann");
        Store.User user = CollegeUser.signIn(server, "Carol", 1);
        college.held(server.backend.store.nextId(), teacher.userId, user.userId, "Speaking", false);
        college.held(server.backend.store.nextId(), teacher.userId, user.userId, "Speaking", false);
        college.held(server.backend.store.nextId(), teacher.userId, other.userId, "Speaking", false);
        college.held(server.backend.store.nextId(), teacher.userId, other.userId, "Grammar", false);

        FBMainActivity home = CollegeUser.home();
        studentTab(home).getView().findViewById(R.id.fb_course_intro).performClick();
        FbCourseIntroActivity intro = CollegeUser.next(home);
        Screens.settle(500);
        String learned = intro.getString(R.string.fb_student_learned);
        assertTrue(Screens.texts(intro).toString(), Screens.texts(intro).contains("2" + learned));
        assertTrue(Screens.texts(intro).contains("1" + learned));
        Screens.show(intro, "course-intro");
    }

    @Test
    public void teacherTabListsTodaysBookings() throws Exception {
        backend.College.Data college = server.backend.store.college;
        Store.User teacher = CollegeUser.signIn(server, "Tom", 0);
        Store.User ann = server.backend.store.addUser("13900000001", "x", "Ann");
        Store.User ben = server.backend.store.addUser("13900000002", "x", "Ben");
        college.bookings.add(backend.College.map("bookingId", 9001, "teacherId", teacher.userId, "studentId", ann.userId,
                "dateFlag", 0, "timeSeg", "10:00-10:30", "courseCategory", "Speaking"));
        college.bookings.add(backend.College.map("bookingId", 9002, "teacherId", teacher.userId, "studentId", ben.userId,
                "dateFlag", 0, "timeSeg", "09:00-09:30", "courseCategory", "Grammar"));
        college.bookings.add(backend.College.map("bookingId", 9003, "teacherId", teacher.userId, "studentId", ben.userId,
                "dateFlag", 1, "timeSeg", "09:00-09:30", "courseCategory", "Grammar"));

        FBMainActivity home = CollegeUser.home();
        ((android.widget.LinearLayout) home.findViewById(R.id.main_tab_bar)).getChildAt(2).performClick();
        server.await("getTodayTeachingBookOrRoom4T.html", 5000);
        Screens.settle(800);
        java.util.List<String> texts = Screens.texts(home);
        assertTrue(texts.toString(), texts.contains("Ann"));
        assertTrue(texts.contains("Ben"));
        assertTrue(texts.indexOf("Ben") < texts.indexOf("Ann"));
        Screens.show(home, "college-tab-teacher");
    }
}
