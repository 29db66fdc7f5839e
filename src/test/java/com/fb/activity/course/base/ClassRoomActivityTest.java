/*
 * Runs a live class between two room screens against the in-process TestBackend, and checks the
 * video views, the student's course page, and how ending the class reaches the backend and the
 * teacher. open() writes the account it opens into shared preferences, so after the teacher's
 * open() and then the student's, the stored account is the student's. The rate test stores the
 * teacher's passId again before opening its teacher-side screen. Both rooms get a bean from
 * lesson(), whose room, course and teacher ids reappear in the store keys and URLs the tests
 * check.
 */
package com.fb.activity.course.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.api.ApiManager;
import com.fb.bean.classbean.ClassBean;
import com.fb.trtc.tctools.videolayout.TRTCVideoLayoutManager;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/**
 * The live class room, as CourseListFragment opens it: teacher and student enter the same room in
 * this process (two screens, each signed in to IM as its user while it opens) and see each other.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClassRoomActivityTest {
    @Rule
    public TestBackend server = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();
    private Store.User tom, anna;
    private String coursePage;

    @Before
    public void users() {
        tom = server.backend.store.addUser("13800000001", "x", "Tom");
        anna = server.backend.store.addUser("13800000002", "x", "Anna");
        // Built here, after anna exists, because it embeds her id: lesson()'s intro URL plus
        // userId, isStudent=1 and teachingId=31, the last taken from setTeacherId(31).
        coursePage = "http://www.host.example/course/intro.html?lesson=1&userId=" + anna.userId + "&isStudent=1&teachingId=31";
    }

    /**
     * Room 5001 is the key read back from store.classRooms, and course "77" is the id the rate
     * screen's intent must carry.
     */
    private ClassBean lesson() {
        ClassBean c = new ClassBean();
        c.setRoomId(5001);
        c.setCourseId("77");
        c.setTeacherUserId(tom.userId);
        c.setTeacherName("Tom");
        c.setStudentUserId(anna.userId);
        c.setStudentName("Anna");
        c.setFullIntroUrl("http://www.host.example/course/intro.html?lesson=1");
        c.setCourseCategory("1");
        c.setTeacherId(31);
        return c;
    }

    /** Opens the class room with the intent openActivity sends, on this device signed in as u. */
    private <T extends Activity> T open(Class<T> screen, Store.User u, int role) throws Exception {
        // The order matters: the sign-in gives the passId, the preferences hold it and the user id
        // for the screen, the user sig is fetched with that passId, and IM is logged in before the
        // screen is built. commit() writes at once, so onCreate already sees the values.
        String passId = server.backend.store.signIn(u);
        app.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putLong("userId", u.userId).commit();
        app.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).edit().putString("passId", passId).commit();
        // body().getResult() is read without checks, so a failed sig call ends the test here with
        // an exception.
        String sig = ApiManager.getInstence().getService().getUserSig(String.valueOf(u.userId), passId)
                .execute().body().getResult().getUserTRTCToken();
        V2TIMManager.getInstance().login(String.valueOf(u.userId), sig, null);
        // The calls here pass role 0 with the teacher and 1 with the student; settling before
        // returning lets this room get going before the next open() rewrites the preferences.
        T room = Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("classBean", lesson()).putExtra("role", role)).setup().get();
        Screens.settle(500);
        return room;
    }

    private static TRTCVideoLayoutManager videos(Activity room) {
        return room.findViewById(R.id.trtc_video_view_layout);
    }

    @Test
    public void teacherAndStudentMeetThenTheStudentEndsTheClass() throws Exception {
        ClassRoomActivity teacher = open(ClassRoomActivity.class, tom, 0);
        ClassRoomActivity student = open(ClassRoomActivity.class, anna, 1);
        // Settles again so the teacher's room, opened first, also sees the student who joined
        // after it.
        Screens.settle(500);
        // each sees the other's picture; the student's course page opens once the teacher is there
        assertNotNull(videos(teacher).findCloudViewView(String.valueOf(anna.userId), 0));
        assertNotNull(videos(student).findCloudViewView(String.valueOf(tom.userId), 0));
        assertEquals(coursePage, shadowOf((WebView) student.findViewById(R.id.course_webview)).getLastLoadedUrl());
        Screens.show(teacher, "classroom-teacher");

        // leftview asks before ending the class; tips_ensure confirms it in the dialog that
        // appears.
        student.findViewById(R.id.leftview).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tips_ensure).performClick();
        // The store is read only after the finish call has reached the backend, and the settle
        // gives the end message time to reach the teacher.
        server.await("neweducating/finishTeaching4S.html", 3000);
        Screens.settle(500);
        assertEquals(true, server.backend.store.classRooms.get("5001").get("finished"));
        assertEquals(25, server.backend.store.classRooms.get("5001").get("actualDuration"));
        assertTrue(student.isFinishing());
        // the student's end message (IM, to the teacher) ends the teacher's class too
        assertTrue(teacher.isFinishing());
    }

    @Test
    public void landscapeRoomsMeetToo() throws Exception {
        ClassRoomLandscapeActivity teacher = open(ClassRoomLandscapeActivity.class, tom, 0);
        ClassRoomLandscapeActivity student = open(ClassRoomLandscapeActivity.class, anna, 1);
        Screens.settle(500);
        assertNotNull(videos(teacher).findCloudViewView(String.valueOf(anna.userId), 0));
        assertNotNull(videos(student).findCloudViewView(String.valueOf(tom.userId), 0));
        assertEquals(coursePage, shadowOf((WebView) student.findViewById(R.id.course_webview)).getLastLoadedUrl());
    }

    @Test
    public void aClassOverAMinuteTakesTheTeacherToRateTheStudent() throws Exception {
        java.util.Map<String, Object> held = server.backend.store.college.held(77, tom.userId, anna.userId, "Speaking", false);
        ClassRoomActivity teacher = open(ClassRoomActivity.class, tom, 0);
        ClassRoomActivity student = open(ClassRoomActivity.class, anna, 1);
        Screens.settle(500);
        // Moves the main looper 90 seconds of fake time ahead, so the class is past a minute when
        // the student ends it.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(90));
        student.findViewById(R.id.leftview).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tips_ensure).performClick();
        server.await("neweducating/finishTeaching4S.html", 3000);
        Screens.settle(500);
        Intent rate = shadowOf(teacher).getNextStartedActivity();
        assertEquals(com.fb.activity.course.StudentRateActivity2.class.getName(), rate.getComponent().getClassName());
        assertEquals("77", rate.getStringExtra("courseId"));
        assertEquals("0", rate.getStringExtra("activityId"));

        // back on the teacher's phone
        app.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).edit().putString("passId", server.backend.store.signIn(tom)).commit();
        com.fb.activity.course.StudentRateActivity2 screen = com.fb.activity.course.CollegeUser.open(rate);
        server.await("retrieveTeachingGrade.html", 3000);
        Screens.settle(2500);
        assertTrue(!screen.findViewById(R.id.summit_btn).isEnabled());
        int[] edits = {R.id.comment_vocabulary_edit, R.id.comment_grammar_edit, R.id.comment__pronuncation_edit, R.id.comment__performance_edit};
        // Each field gets "Good " plus its own resource id, so the stored values can be told
        // apart; the grammar one lands under the store's "grammer" key. Submit was checked
        // disabled before any field was filled.
        for (int e : edits) ((android.widget.EditText) screen.findViewById(e)).setText("Good " + e);
        Screens.settle(300);
        screen.findViewById(R.id.summit_btn).performClick();
        server.await("assessTeaching.html", 3000);
        Screens.settle(500);
        assertEquals(screen.getString(R.string.cg_rate_success), com.fb.activity.course.CollegeUser.toast());
        assertEquals(1, held.get("teacherAssessed"));
        assertEquals("Good " + R.id.comment_grammar_edit, held.get("grammer"));
    }
}
