/*
 * Signs a student in through the app's login, seeds the test backend with a package and two held
 * classes, then walks from the College tab to the progress screen and on to the leave screen,
 * checking each screen against the store. A leave tap sends the package id to the backend, changes
 * the button text and the counter, and adds a row. The progress screen, still open below, then
 * fetches the package's use again. A second case opens the leave screen for a student with no
 * package and reads the toast.
 */
package com.fb.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import backend.College;
import backend.Store;

/** Learning progress (each course at the level its teacher last rated) and leave requests from it: one leave a week, out of the package's allowance. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeaveTest {
    @Rule
    public TestBackend server = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    @SuppressWarnings("unchecked")
    public void progressShowsRatedLevelsAndALeaveIsTakenOnceAWeek() throws Exception {
        Store.User student = CollegeUser.signIn(server, "Gus", 1);
        // The package gets id 77 and an allowance of 3 leaves, which are the "77" and "0/3"
        // checked below. The overrides give the 600 credit, 12 classes and 6 teaching weeks that
        // become the denominators on the progress screen.
        server.backend.store.college.addPackage(student.userId, 77, 3).putAll(College.map("fbCredit", 600, "teachingCount", 12, "teachingWeeks", 6));

        Store.User teacher = server.backend.store.addUser("13900000000", "x", "Tom");
        // Only the Speaking class carries a teacher's rating (level 3, lesson 4). The Grammar
        // class added next has none, so the progress list has two courses and the first one holds
        // the rated level.
        java.util.Map<String, Object> rated = server.backend.store.college.held(server.backend.store.nextId(), teacher.userId, student.userId, "Speaking", false);
        rated.put("teacherAssessed", 1);
        rated.put("level", 3);
        rated.put("lesson", 4);
        server.backend.store.college.held(server.backend.store.nextId(), teacher.userId, student.userId, "Grammar", false);
        com.fb.activity.main.FBMainActivity home = CollegeUser.home();
        Screens.tap(CollegeTabTest.studentTab(home).getView().findViewById(R.id.course_progress_layout));
        LearningProgress progress = CollegeUser.next(home);
        server.await("getStudentLevelInfo.html", 5000);
        Screens.settle(300);
        // The level and lesson sit in the screen's private model list, read here by reflection;
        // renaming mDataList breaks this step.
        java.lang.reflect.Field models = LearningProgress.class.getDeclaredField("mDataList");
        models.setAccessible(true);
        List<com.fb.bean.fbcollege.LearningProgressModel> courses = (List<com.fb.bean.fbcollege.LearningProgressModel>) models.get(progress);
        assertEquals(2, courses.size());
        assertEquals(3, courses.get(0).getLevel());
        assertEquals(4, courses.get(0).getLesson());
        progress.findViewById(R.id.lessons_ask_leave).performClick();
        LeaveActivity leave = CollegeUser.next(progress);
        TextView button = leave.findViewById(R.id.leave_btn);
        assertEquals(leave.getString(R.string.lessons_leave_confirm), button.getText().toString());
        assertEquals("0/3", ((TextView) leave.findViewById(R.id.leave_rest_num)).getText().toString());

        button.performClick();
        server.await("askForLeave.html", 5000);
        Screens.settle(800);
        // The leave is asked for by the package id, not by the student's id.
        assertEquals("77", server.backend.calls("askForLeave.html").get(0).get("query.id"));
        assertEquals(leave.getString(R.string.lessons_leaved), button.getText().toString());
        assertEquals("1/3", ((TextView) leave.findViewById(R.id.leave_rest_num)).getText().toString());
        assertEquals(1, CollegeUser.rows((ListView) leave.findViewById(R.id.list_leave)));
        Screens.show(leave, "leave");

        // the progress screen asks for the package's use again: 2 of 12 classes, 1 of 6 teaching
        // weeks, 2 of 7 weeks with the leave, 500 of 600 credit left
        server.await("packageclass/getLatestSpcInfo.html", 5000);
        Screens.settle(300);
        // The credit left shows with a decimal and the total without, so 500 left of 600 reads
        // 500.0/600.
        assertEquals("500.0/600", ((TextView) progress.findViewById(R.id.lessons_fb_t)).getText().toString());
        assertEquals("1/6", ((TextView) progress.findViewById(R.id.lessons_suggested)).getText().toString());
        assertEquals("2/12", ((TextView) progress.findViewById(R.id.lessons_progress)).getText().toString());
        assertEquals("2/7", ((TextView) progress.findViewById(R.id.lessons_schedule)).getText().toString());
    }

    @Test
    public void withoutAPackageTheScreenSaysSo() throws Exception {
        Store.User student = CollegeUser.signIn(server, "Hal", 1);
        // With no addPackage call the student has no package. The leave screen, opened straight
        // with the student id, answers with the cur_leave_info toast.
        LeaveActivity leave = CollegeUser.open(new Intent(app, LeaveActivity.class).putExtra("studentId", String.valueOf(student.userId)));
        assertEquals(leave.getString(R.string.cur_leave_info), CollegeUser.toast());
    }
}
