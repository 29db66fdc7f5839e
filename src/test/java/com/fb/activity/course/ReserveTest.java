package com.fb.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;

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
    @Rule
    public TestBackend server = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();

    /** The intent the teaching team's list (TeachingTeamAdapter) or the College tab builds. */
    private Intent reserve(int role, String toTeacherId, String currentId, boolean isSelf) {
        Bundle bundle = new Bundle();
        bundle.putInt("role", role);
        bundle.putString("toTeacherId", toTeacherId);
        bundle.putString("currentId", currentId);
        bundle.putBoolean("isSelf", isSelf);
        return new Intent(app, ReserveClassActivity.class).putExtras(bundle);
    }

    private static GridView grid(android.app.Activity screen) {
        GridView grid = screen.findViewById(screen instanceof ReserveTeacherClassActivity ? R.id.teacher_view : R.id.grid_view);
        grid.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 2000);
        return grid;
    }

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
        times.performItemClick(times.getChildAt(0), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.reserve_tv).performClick();
        assertEquals(at.getString(R.string.reserve_no_course), CollegeUser.toast());
        assertTrue(server.backend.calls("bookTeaching.html").isEmpty());

        dialog.findViewById(R.id.course_tv).performClick();
        PopupWindow courses = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = courses.getContentView().findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        dialog.findViewById(R.id.reserve_tv).performClick();
        server.await("bookTeaching.html", 5000);
        Screens.settle(800);
        assertEquals(1, college.bookings.size());
        assertEquals("Grammar", college.bookings.get(0).get("courseCategory"));
        assertEquals("09:00-09:30", college.bookings.get(0).get("timeSeg"));
        Screens.show(at, "reserve-teacher");

        // The College tab's reservation entry: the student's own list holds the booking.
        ReserveClassActivity mine = CollegeUser.open(reserve(1, "-1", String.valueOf(student.userId), true));
        GridView own = grid(mine);
        assertEquals(1, own.getAdapter().getCount());
        assertTrue(Screens.texts(mine).contains("09:00-09:30"));
        Screens.show(mine, "reserve-mine");
    }

    @Test
    public void teacherOpensTimesForToday() throws Exception {
        Store.User teacher = CollegeUser.signIn(server, "Tom", 0);
        ReserveClassActivity own = CollegeUser.open(reserve(0, "-1", String.valueOf(teacher.userId), true));
        own.findViewById(R.id.load_time).performClick();
        assertEquals(own.getString(R.string.stated_available), CollegeUser.toast());

        own.findViewById(R.id.start_setting).performClick();
        server.await("getTeacherBookingSettings.html", 5000);
        Screens.settle(500);
        GridView times = grid(own);
        assertEquals(28, times.getAdapter().getCount());
        times.performItemClick(times.getChildAt(2), 2, 2);
        times.performItemClick(times.getChildAt(3), 3, 3);
        own.findViewById(R.id.load_time).performClick();
        server.await("upsertTeacherBookingSettings.html", 5000);
        Screens.settle(800);
        assertEquals(Arrays.asList("09:00-09:30", "09:30-10:00"), new ArrayList<>(server.backend.store.college.slots(teacher.userId, 0)));
        assertEquals(2, grid(own).getAdapter().getCount());
    }

    @Test
    public void teacherSeesTodaysAndTomorrowsReservations() throws Exception {
        College.Data college = server.backend.store.college;
        Store.User teacher = CollegeUser.signIn(server, "Tom", 0);
        Store.User ann = server.backend.store.addUser("13900000001", "x", "Ann");
        college.slots(teacher.userId, 0).addAll(Arrays.asList("09:00-09:30", "10:00-10:30"));
        college.slots(teacher.userId, 1).add("11:00-11:30");
        college.bookings.add(College.map("bookingId", 9001, "teacherId", teacher.userId, "studentId", ann.userId,
                "dateFlag", 0, "timeSeg", "10:00-10:30", "courseCategory", "Speaking"));

        Bundle bundle = new Bundle();
        bundle.putInt("role", 0);
        bundle.putString("currentId", String.valueOf(teacher.userId));
        bundle.putString("toTeacherId", "-1");
        bundle.putBoolean("isSelf", true);
        ReserveTeacherClassActivity mine = CollegeUser.open(new Intent(app, ReserveTeacherClassActivity.class).putExtras(bundle));
        Screens.settle(500);
        assertEquals(2, grid(mine).getAdapter().getCount());
        List<String> texts = Screens.texts(mine);
        assertTrue(texts.toString(), texts.contains("09:00-09:30"));
        assertTrue(texts.contains("10:00-10:30"));
        boolean tomorrow = false;
        for (backend.Request r : server.backend.calls("getTeachingBookingInfos.html")) tomorrow |= "1".equals(r.get("query.dateFlag"));
        assertTrue(tomorrow);
        Screens.show(mine, "reserve-teacher-own");
    }
}
