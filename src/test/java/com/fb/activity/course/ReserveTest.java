/*
 * Robolectric tests that drive the class-reservation screens against an in-process TestBackend
 * rule. Each test seeds the backend's College data directly, clicks through the real activities,
 * and asserts both on the views and on what the backend stored or was asked for. reserve() builds
 * the launch extras for ReserveClassActivity, and grid() lays a GridView out so its item views can
 * be clicked. ownPage() must run before ownTimes(), because the teacher's times screen is reached
 * only from the own page's booking entry. Each step that sends a request waits for that call with
 * server.await and then Screens.settle before any assertion reads the result.
 */
package com.fb.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.activity.UserInfoActivityNew;
import com.fb.activity.main.FBMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.College;
import backend.Store;

/** Reserving a class: a student books one of a teacher's open times and then finds it in their own list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReserveTest {
    /**
     * JUnit 4 makes a new test-class instance for each test method, so each test gets its own
     * TestBackend with its own store.
     */
    @Rule
    public TestBackend server = new TestBackend();

    /**
     * The application context is the origin for every Intent built here.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** The intent the teaching team's list (TeachingTeamAdapter) or the College tab builds. */
    private Intent reserve(int role, String toTeacherId, String currentId, boolean isSelf) {
        // All four values go into one Bundle. Role 1 is the student. toTeacherId "-1" with isSelf
        // true opens the student's own list instead of a teacher's times.
        Bundle bundle = new Bundle();
        bundle.putInt("role", role);
        bundle.putString("toTeacherId", toTeacherId);
        bundle.putString("currentId", currentId);
        bundle.putBoolean("isSelf", isSelf);
        return new Intent(app, ReserveClassActivity.class).putExtras(bundle);
    }

    /**
     * Forces an exact 480x2000 measure and layout pass so the adapter's item views exist as
     * children, which the tests pass to performItemClick through getChildAt.
     */
    private static GridView grid(android.app.Activity screen) {
        // The teacher's times screen keeps its grid under a different id from
        // ReserveClassActivity.
        GridView grid = screen.findViewById(screen instanceof ReserveTeacherClassActivity ? R.id.teacher_view : R.id.grid_view);
        grid.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 2000);
        return grid;
    }

    /**
     * The teacher teaches English Speaking and Grammar and has two open times on day 0. Picking
     * the first time without a course must be refused on the client. Picking course row 1 then
     * books Grammar at 09:00-09:30.
     */
    @Test
    public void studentBooksATeachersTimeAndSeesItInOwnList() throws Exception {
        College.Data college = server.backend.store.college;
        Store.User teacher = server.backend.store.addUser("13900000000", "x", "Tom");
        List<Map<String, Object>> teaches = new ArrayList<>();
        teaches.add(College.map("lang", "English", "courseCategories", Arrays.asList("Speaking", "Grammar")));
        college.professions.put(teacher.userId, teaches);
        college.slots(teacher.userId, 0).addAll(Arrays.asList("09:00-09:30", "10:00-10:30"));
        Store.User student = CollegeUser.signIn(server, "Dana", 1);

        ReserveClassActivity at = CollegeUser.open(reserve(1, String.valueOf(teacher.userId), String.valueOf(student.userId), false));
        GridView times = grid(at);
        assertEquals(2, times.getAdapter().getCount());
        // Clicking a time opens the booking dialog, which the next line fetches as the latest
        // dialog.
        times.performItemClick(times.getChildAt(0), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reserve is pressed before any course is chosen.
        dialog.findViewById(R.id.reserve_tv).performClick();
        assertEquals(at.getString(R.string.reserve_no_course), CollegeUser.toast());
        // No bookTeaching.html call was recorded, so the missing course was caught before any
        // request.
        assertTrue(server.backend.calls("bookTeaching.html").isEmpty());

        dialog.findViewById(R.id.course_tv).performClick();
        // The course chooser is a PopupWindow, read from the application's shadow rather than from
        // the dialog.
        PopupWindow courses = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = courses.getContentView().findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());
        // Rows follow the order of the teacher's courseCategories list, so row 1 is Grammar.
        // Passing a null view is enough for the item-click listener used here.
        list.performItemClick(null, 1, 1);
        dialog.findViewById(R.id.reserve_tv).performClick();
        // Waits for the booking request, then lets the screen handle the reply before the
        // backend's bookings are checked.
        server.await("bookTeaching.html", 5000);
        Screens.settle(800);
        assertEquals(1, college.bookings.size());
        // Together with the next assertion this ties the booking to the chosen course and to the
        // time at grid position 0.
        assertEquals("Grammar", college.bookings.get(0).get("courseCategory"));
        assertEquals("09:00-09:30", college.bookings.get(0).get("timeSeg"));
        Screens.show(at, "reserve-teacher");

        // The College tab's reservation entry: the student's own list holds the booking.
        ReserveClassActivity mine = CollegeUser.open(reserve(1, "-1", String.valueOf(student.userId), true));
        // The student's own list holds exactly the one booking just made.
        GridView own = grid(mine);
        assertEquals(1, own.getAdapter().getCount());
        assertTrue(Screens.texts(mine).contains("09:00-09:30"));
        Screens.show(mine, "reserve-mine");
    }

    /** The teacher's own page, as the Me tab opens it. */
    private UserInfoActivityNew ownPage() throws Exception {
        // Tab index 4 of the main tab bar leads to the Me tab, and user_more_info from there opens
        // the signed-in user's page. The helper returns once the page's homepage request has been
        // answered.
        FBMainActivity home = CollegeUser.home();
        Screens.tap(((ViewGroup) home.findViewById(R.id.main_tab_bar)).getChildAt(4));
        Screens.settle(300);
        Screens.tap(home.findViewById(R.id.user_more_info));
        UserInfoActivityNew page = CollegeUser.next(home);
        server.await("core/homepage.html", 5000);
        Screens.settle(500);
        return page;
    }

    /** The teacher's times, as the own page's booking entry opens them. */
    private ReserveTeacherClassActivity ownTimes(UserInfoActivityNew page) throws Exception {
        // The page's booking entry starts the times screen; CollegeUser.next returns the activity
        // that the page started.
        Screens.tap(page.findViewById(R.id.userinfo_reverse));
        ReserveTeacherClassActivity times = CollegeUser.next(page);
        Screens.settle(500);
        return times;
    }

    /**
     * A teacher signed in with role 0 has an intro video and two regular students. The play button
     * must hand the video URL to the player. Grid cells 2 and 3 must save as two consecutive
     * times. The third tab must list both regular students with their times and the later binding
     * end.
     */
    @Test
    public void teacherOpensTimesFromOwnPageAndSeesRegularStudents() throws Exception {
        College.Data college = server.backend.store.college;
        Store.User teacher = CollegeUser.signIn(server, "Tom", 0);
        college.professions.put(teacher.userId, new ArrayList<>(List.of(College.map("lang", "English", "courseCategories", List.of("Speaking")))));
        college.intros.put(teacher.userId, College.map("videoPath", "http://video.example/tom.mp4", "thumbnails", "http://video.example/tom.jpg"));
        college.courses.add(College.map("lang", "English", "courseCategory", "Speaking", "enName", "Speaking", "cnName", "Speaking"));
        Store.User ann = server.backend.store.addUser("13900000001", "x", "Ann");
        Store.User ben = server.backend.store.addUser("13900000002", "x", "Ben");
        college.regulars.add(College.map("teacherId", teacher.userId, "studentId", ann.userId, "timeSeg", "Mon 09:00-09:30", "courseCategory", "Speaking", "bindingEnd", "2030-06-30"));
        college.regulars.add(College.map("teacherId", teacher.userId, "studentId", ben.userId, "timeSeg", "Tue 10:00-10:30", "courseCategory", "Speaking", "bindingEnd", "2030-07-31"));

        UserInfoActivityNew page = ownPage();
        Screens.show(page, "teacher-own-page");
        Screens.tap(page.findViewById(R.id.userinfo_play));
        // The play tap starts an activity whose mp4Url extra is the intro's videoPath.
        assertEquals("http://video.example/tom.mp4", CollegeUser.started(page).getStringExtra("mp4Url"));
        ReserveTeacherClassActivity own = ownTimes(page);
        // The times screen is opened for the signed-in teacher's own id.
        assertEquals(String.valueOf(teacher.userId), own.getIntent().getStringExtra("currentId"));
        Screens.tap(own.findViewById(R.id.teacher_start_setting));
        server.await("getTeacherBookingSettings.html", 5000);
        Screens.settle(500);
        // After settings load, the editor grid shows 28 selectable cells.
        GridView times = grid(own);
        assertEquals(28, times.getAdapter().getCount());
        times.performItemClick(times.getChildAt(2), 2, 2);
        times.performItemClick(times.getChildAt(3), 3, 3);
        // Upload sends the selected cells, and the backend stores them as day-0 slots.
        Screens.tap(own.findViewById(R.id.teacher_reserve_upload));
        server.await("upsertTeacherBookingSettings.html", 5000);
        Screens.settle(800);
        // The stored slots are exactly the two picked cells, in grid order.
        assertEquals(Arrays.asList("09:00-09:30", "09:30-10:00"), new ArrayList<>(college.slots(teacher.userId, 0)));
        // Once saved, the grid lists only the saved times instead of the 28 editor cells.
        assertEquals(2, grid(own).getAdapter().getCount());

        ViewGroup tabs = own.findViewById(R.id.tab_layout);
        // Tab index 2 is the regular-students tab; it fetches the binding info before its rows
        // appear.
        Screens.tap(tabs.getChildAt(2));
        server.await("getTeacherBingBookingInfo.html", 5000);
        Screens.settle(500);
        List<String> texts = Screens.texts(own);
        // texts.toString() is the failure message, so a failed check shows what was on screen.
        assertTrue(texts.toString(), texts.containsAll(List.of("Ann", "Ben", "Mon 09:00-09:30", "Tue 10:00-10:30")));
        // The binding end is shown after the reg_date label with no separator, so the expected
        // text is the label concatenated with the second student's bindingEnd.
        assertTrue(texts.contains(own.getString(R.string.reg_date) + "2030-07-31"));
        Screens.show(own, "reserve-teacher-regular");
    }

    /**
     * The teacher has two day-0 slots, one day-1 slot and a day-0 booking. The own times screen
     * shows today's two times and must also request day 1's bookings.
     */
    @Test
    public void teacherSeesTodaysAndTomorrowsReservations() throws Exception {
        College.Data college = server.backend.store.college;
        Store.User teacher = CollegeUser.signIn(server, "Tom", 0);
        Store.User ann = server.backend.store.addUser("13900000001", "x", "Ann");
        college.slots(teacher.userId, 0).addAll(Arrays.asList("09:00-09:30", "10:00-10:30"));
        college.slots(teacher.userId, 1).add("11:00-11:30");
        college.bookings.add(College.map("bookingId", 9001, "teacherId", teacher.userId, "studentId", ann.userId,
                "dateFlag", 0, "timeSeg", "10:00-10:30", "courseCategory", "Speaking"));

        ReserveTeacherClassActivity mine = ownTimes(ownPage());
        assertEquals(2, grid(mine).getAdapter().getCount());
        List<String> texts = Screens.texts(mine);
        assertTrue(texts.toString(), texts.contains("09:00-09:30"));
        assertTrue(texts.contains("10:00-10:30"));
        boolean tomorrow = false;
        // Every recorded getTeachingBookingInfos call is checked, so the test passes whichever of
        // them asked for dateFlag 1 and in any order.
        for (backend.Request r : server.backend.calls("getTeachingBookingInfos.html")) tomorrow |= "1".equals(r.get("query.dateFlag"));
        assertTrue(tomorrow);
        Screens.show(mine, "reserve-teacher-own");
    }
}
