package com.fb.activity.course.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.bean.classbean.ClassBean;
import com.fb.tencentlive.views.ClassFragment;
import com.fb.trtc.tctools.videolayout.TRTCVideoLayoutManager;
import com.fb.R;

import backend.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The live class room: teacher and student enter the same room and see each other. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClassRoomActivityTest {
    @Rule
    public TestBackend server = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();

    private static ClassBean lesson() {
        ClassBean c = new ClassBean();
        c.setRoomId(5001);
        c.setCourseId("77");
        c.setTeacherUserId(2001);
        c.setTeacherName("Tom");
        c.setStudentUserId(2002);
        c.setStudentName("Anna");
        c.setFullIntroUrl("http://www.host.example/course/intro.html?lesson=1");
        c.setCourseCategory("1");
        c.setTeacherId(31);
        return c;
    }

    /** Opens the class room as CourseListFragment does, signed in as the given user. */
    private ClassRoomActivity open(long userId, int role) throws Exception {
        return open(ClassRoomActivity.class, userId, role);
    }

    private <T extends android.app.Activity> T open(Class<T> screen, long userId, int role) throws Exception {
        app.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putLong("userId", userId).commit();
        Store.User u = server.backend.store.addUser("1380000" + userId, "x", "u" + userId);
        app.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).edit()
                .putString("passId", server.backend.store.signIn(u)).commit();
        Intent intent = new Intent(app, screen).putExtra("classBean", lesson()).putExtra("role", role);
        T room = Robolectric.buildActivity(screen, intent).setup().get();
        Screens.settle(500);
        return room;
    }

    @Test
    public void teacherAndStudentMeetThenTheStudentEndsTheClass() throws Exception {
        ClassRoomActivity teacher = open(2001, 0);
        ClassRoomActivity student = open(2002, 1);
        Screens.settle(500);
        // each sees the other's picture; the student's course page opens once the teacher is there
        TRTCVideoLayoutManager layout = teacher.findViewById(R.id.trtc_video_view_layout);
        assertNotNull(layout.findCloudViewView("2002", 0));
        assertNotNull(((TRTCVideoLayoutManager) student.findViewById(R.id.trtc_video_view_layout)).findCloudViewView("2001", 0));
        assertEquals("http://www.host.example/course/intro.html?lesson=1&userId=2002&isStudent=1&teachingId=31",
                shadowOf((WebView) student.findViewById(R.id.course_webview)).getLastLoadedUrl());
        Screens.show(teacher, "classroom-teacher");

        student.findViewById(R.id.leftview).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tips_ensure).performClick();
        server.await("neweducating/finishTeaching4S.html", 3000);
        Screens.settle(500);
        assertEquals(true, server.backend.store.classRooms.get("5001").get("finished"));
        assertEquals(25, server.backend.store.classRooms.get("5001").get("actualDuration"));
        assertTrue(student.isFinishing());
    }

    @Test
    public void landscapeRoomsMeetToo() throws Exception {
        ClassRoomLandscapeActivity teacher = open(ClassRoomLandscapeActivity.class, 2001, 0);
        ClassRoomLandscapeActivity student = open(ClassRoomLandscapeActivity.class, 2002, 1);
        Screens.settle(500);
        assertNotNull(((TRTCVideoLayoutManager) teacher.findViewById(R.id.trtc_video_view_layout)).findCloudViewView("2002", 0));
        assertNotNull(((TRTCVideoLayoutManager) student.findViewById(R.id.trtc_video_view_layout)).findCloudViewView("2001", 0));
        assertEquals("http://www.host.example/course/intro.html?lesson=1&userId=2002&isStudent=1&teachingId=31",
                shadowOf((WebView) student.findViewById(R.id.course_webview)).getLastLoadedUrl());
    }
}
