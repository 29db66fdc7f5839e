/*
 * Tests the home page's College tab, for a student and for a teacher, and the screens it opens:
 * course intros, today's classes, star teachers and their lives, a teacher's comments and regular
 * bookings. Each test first seeds the backend's college store with courses, held classes,
 * bookings, webcasts or announcements. It then opens FBMainActivity and taps the third item of the
 * tab bar. After waiting for the tab's own request it asserts on visible text, on the intents
 * started and on the parameters the backend recorded. Shared static helpers build today's slots
 * relative to the current time and put the emulated phone into the network and permission state
 * the class button checks.
 */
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

    /**
     * Taps the third tab, waits, then searches the child fragments of each top-level fragment for
     * the student list and returns the first one found. If none is found it throws an
     * AssertionError, so it only suits students.
     */
    public static CourseStudentFragment studentTab(FBMainActivity home) throws Exception {
        Screens.tap(((android.widget.LinearLayout) home.findViewById(R.id.main_tab_bar)).getChildAt(2));
        Screens.settle(1500);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Fragments that are not added are skipped, because Android throws
            // IllegalStateException when asking an unattached fragment for its child fragment
            // manager.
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
        // Speaking is held twice for Carol and once for Ann, and Grammar once for Ann. The intro
        // expects "2" and "1" learners, so learners are counted once each, not per class: 3
        // classes would read 3.
        college.held(server.backend.store.nextId(), teacher.userId, user.userId, "Speaking", false);
        college.held(server.backend.store.nextId(), teacher.userId, user.userId, "Speaking", false);
        college.held(server.backend.store.nextId(), teacher.userId, other.userId, "Speaking", false);
        college.held(server.backend.store.nextId(), teacher.userId, other.userId, "Grammar", false);

        FBMainActivity home = CollegeUser.home();
        CourseStudentFragment tab = studentTab(home);
        Screens.show(home, "college-tab-student");
        assertEquals(home.findViewById(R.id.main_content).getWidth(), tab.getView().getWidth()); // the tab fills the screen's width
        Screens.tap(tab.getView().findViewById(R.id.fb_course_intro));
        FbCourseIntroActivity intro = CollegeUser.next(home);
        Screens.settle(500);
        String learned = intro.getString(R.string.fb_student_learned);
        // The count and the fb_student_learned text are joined with no space between them.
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
        // The teacher list is expected to sort by start time, so Ben's 09:00 booking comes before
        // Ann's 10:00 one.
        college.bookings.add(backend.College.map("bookingId", 9001, "teacherId", teacher.userId, "studentId", ann.userId,
                "dateFlag", 0, "timeSeg", "10:00-10:30", "courseCategory", "Speaking"));
        college.bookings.add(backend.College.map("bookingId", 9002, "teacherId", teacher.userId, "studentId", ben.userId,
                "dateFlag", 0, "timeSeg", "09:00-09:30", "courseCategory", "Grammar"));
        college.bookings.add(backend.College.map("bookingId", 9003, "teacherId", teacher.userId, "studentId", ben.userId,
                "dateFlag", 1, "timeSeg", "09:00-09:30", "courseCategory", "Grammar"));

        FBMainActivity home = CollegeUser.home();
        Screens.tap(((android.widget.LinearLayout) home.findViewById(R.id.main_tab_bar)).getChildAt(2));
        server.await("getTodayTeachingBookOrRoom4T.html", 5000);
        Screens.settle(800);
        java.util.List<String> texts = Screens.texts(home);
        assertTrue(texts.toString(), texts.contains("Ann"));
        assertTrue(texts.contains("Ben"));
        assertTrue(texts.indexOf("Ben") < texts.indexOf("Ann"));
        Screens.show(home, "college-tab-teacher");
    }

    /** A half hour of today that started two minutes ago (its class is open) or starts in the given minutes. */
    static String segment(int fromMinutes) {
        java.time.LocalTime t = java.time.LocalTime.now().plusMinutes(fromMinutes);
        return t.toString().substring(0, 5) + "-" + t.plusMinutes(30).toString().substring(0, 5);
    }

    /** A phone ready for a class, as the app asks: on wifi, camera and microphone allowed, drawing over other apps allowed. */
    static void classPhone() {
        // Reports an active, connected wifi network.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class))
                .setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        // Grants the permissions in PermissionUtils.PERMISSIONS_CAMERA_VOICE.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(com.fb.utils.permissonutil.PermissionUtils.PERMISSIONS_CAMERA_VOICE);
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
    }

    /** Whether the view or one inside it is a TextView with the text. */
    static boolean shows(View v, String text) {
        // Depth-first: returns on the first TextView whose whole text equals the argument. The
        // loop ends at once for views that are not ViewGroups.
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return true;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    static Store.User teacher(TestBackend server, String name, String phone) {
        Store.User t = server.backend.store.addUser(phone, "x", name);
        // The profession list is wrapped in an ArrayList because List.of is immutable, so tests
        // can still add to it.
        server.backend.store.college.professions.put(t.userId, new java.util.ArrayList<>(java.util.List.of(
                backend.College.map("lang", "English", "courseCategories", java.util.List.of("Speaking")))));
        return t;
    }

    /** Today's booking of the teacher's segment by the student. */
    static java.util.Map<String, Object> book(TestBackend server, Store.User teacher, Store.User student, String seg) {
        // The same map object is stored in bookings and returned. Tests later read classId from
        // it, a key this helper never sets. dateFlag 0 marks the booking as today's.
        java.util.Map<String, Object> bk = backend.College.map("bookingId", server.backend.store.nextId(), "teacherId", teacher.userId,
                "studentId", student.userId, "dateFlag", 0, "timeSeg", seg, "courseCategory", "Speaking");
        server.backend.store.college.bookings.add(bk);
        return bk;
    }

    @Test
    public void studentSeesTodaysClassTheStarsAndTheNewsThenEntersTheClass() throws Exception {
        backend.College.Data college = server.backend.store.college;
        Store.User tom = teacher(server, "Tom", "13900000000"), una = teacher(server, "Una", "13900000001");
        Store.User lily = server.backend.store.addUser("13900000002", "x", "Lily");
        college.students.put(lily.userId, backend.College.map("studentId", lily.userId, "courseCategories", new java.util.ArrayList<>()));
        // A duration of 90 is later expected to appear as "1.5" in arg_new_27, which is 90 divided
        // by 60.
        college.held(server.backend.store.nextId(), una.userId, lily.userId, "Speaking", false).put("duration", 90);
        server.backend.store.webcasts.add(backend.College.map("wcId", "9005", "userId", String.valueOf(lily.userId), "realName", "Lily",
                "actName", "Lily sings", "roomId", "7005", "wcStatus", "2"));
        for (String title : new String[]{"Spring term", "New teachers"}) {
            // Two announcements, which the roll pager below must count as exactly 2 real pages.
            college.announcements.add(backend.College.map("type", "0", "url", "http://img.example/" + title.length() + ".png", "id", title,
                    "thumbnail", "", "clickUrl", "", "title", title));
        }
        Store.User carol = CollegeUser.signIn(server, "Carol", 1);
        college.addPackage(carol.userId, 77, 3);
        // The slot began two minutes ago, so its class is already open.
        String seg = segment(-2);
        java.util.Map<String, Object> bk = book(server, tom, carol, seg);

        classPhone();
        FBMainActivity home = CollegeUser.home();
        View tab = studentTab(home).getView();
        server.await("getTodayTeachingBookOrRoomTop4S.html", 5000);
        Screens.settle(800);
        // user_info must show rev_info filled with today's date in yyyy-MM-dd, a space, then the
        // slot.
        assertEquals(app.getString(R.string.rev_info, new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()) + " " + seg), ((android.widget.TextView) tab.findViewById(R.id.user_info)).getText().toString());
        java.util.List<String> texts = Screens.texts(home);
        assertTrue(texts.toString(), texts.contains("Lily sings"));
        // Una, who has a held class, must be listed ahead of Tom, who only has today's booking.
        assertTrue(texts.indexOf("Una") >= 0 && texts.indexOf("Una") < texts.indexOf("Tom"));
        assertTrue(texts.contains(app.getString(R.string.arg_new_27, "1.5")));
        assertEquals(2, ((com.fb.view.rollview.LoopPagerAdapter) ((com.fb.view.rollview.RollPagerView) tab.findViewById(R.id.rollpagerview))
                .getViewPager().getAdapter()).getRealCount());
        // Once the tab has loaded, the USERISVIP preferences hold "1" under Carol's id, following
        // the package added for her above.
        assertEquals("1", app.getSharedPreferences("USERISVIP", 0).getString(String.valueOf(carol.userId), ""));
        Screens.show(home, "college-tab-student");

        Screens.tap(tab.findViewById(R.id.rev_cls));
        Intent room = Screens.nextStarted(home, 5000);
        assertEquals(com.fb.activity.course.base.ClassRoomActivity.class.getName(), room.getComponent().getClassName());
        com.fb.bean.classbean.ClassBean lesson = (com.fb.bean.classbean.ClassBean) room.getSerializableExtra("classBean");
        // The ClassBean's course id is the classId the backend wrote into the booking, and that
        // class records Tom as teacher and Carol as student.
        assertEquals(String.valueOf(bk.get("classId")), lesson.getCourseId());
        java.util.Map<String, Object> held = college.heldClass((Integer) bk.get("classId"));
        assertEquals(tom.userId, held.get("teacherId"));
        assertEquals(carol.userId, held.get("studentId"));
    }

    @Test
    public void aStarWhoseLiveEndedSaysSoAndTheNextTapIsAnswered() throws Exception {
        Store.User lily = server.backend.store.addUser("13900000002", "x", "Lily");
        server.backend.store.college.students.put(lily.userId, backend.College.map("studentId", lily.userId, "courseCategories", new java.util.ArrayList<>()));
        java.util.Map<String, Object> live = backend.College.map("wcId", "9005", "userId", String.valueOf(lily.userId), "realName", "Lily",
                "actName", "Lily sings", "roomId", "7005", "wcStatus", "2");
        server.backend.store.webcasts.add(live);
        CollegeUser.signIn(server, "Carol", 1);
        classPhone();
        FBMainActivity home = CollegeUser.home();
        View tab = studentTab(home).getView();
        server.await("getAllStarUser.html", 5000);
        Screens.settle(500);
        live.put("wcStatus", "4"); // the live ends before the star is tapped
        View star = tab.findViewById(R.id.live_cover);
        Screens.tap(star);
        server.await("signupAndJoinWebcast.html", 5000);
        Screens.settle(300);
        assertEquals(app.getString(R.string.fb_main_tomlive_finished), CollegeUser.toast());
        // The second tap is answered with arg_new_31 and no request is awaited.
        Screens.tap(star);
        Screens.settle(300);
        assertEquals(app.getString(R.string.arg_new_31), CollegeUser.toast());
    }

    @Test
    public void teacherEntersTodaysOpenClassFromTheTabAndNotALaterOne() throws Exception {
        Store.User tom = CollegeUser.signIn(server, "Tom", 0);
        // Signing in as Tom makes RoleInfo report Tom as the teacher.
        assertEquals(String.valueOf(tom.userId), new com.fb.bean.fbcollege.RoleInfo(app).getTeacherId());
        Store.User ann = server.backend.store.addUser("13900000001", "x", "Ann");
        Store.User ben = server.backend.store.addUser("13900000002", "x", "Ben");
        java.util.Map<String, Object> now = book(server, tom, ann, segment(-2));
        // Ben's booking starts in two hours, so its class is not yet open.
        book(server, tom, ben, segment(120));
        classPhone();
        FBMainActivity home = CollegeUser.home();
        Screens.tap(((android.widget.LinearLayout) home.findViewById(R.id.main_tab_bar)).getChildAt(2));
        server.await("getTodayTeachingBookOrRoom4T.html", 5000);
        Screens.settle(800);
        android.widget.ListView list = home.findViewById(R.id.list_view);
        CollegeUser.rows(list);
        java.util.Map<String, View> enter = new java.util.HashMap<>();
        // Maps each student's name to the enter button in the same row; rows without a
        // student_name view are left out.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            android.widget.TextView name = row.findViewById(R.id.student_name);
            if (name != null) enter.put(name.getText().toString(), row.findViewById(R.id.get_course_btn));
        }
        // Clearing the recorded requests makes the next await match only a call made after this
        // tap.
        server.backend.requests.clear();
        Screens.tap(enter.get("Ben"));
        server.await("getTodayTeachingBookOrRoom4T.html", 5000);
        // Tapping a class that has not opened only reloads the list and begins no teaching.
        assertTrue(server.backend.calls("beginTeaching4T.html").isEmpty());

        // With no network the class button asks to use wifi and starts no class.
        org.robolectric.Shadows.shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        Screens.tap(enter.get("Ann"));
        Screens.settle(300);
        assertEquals(app.getString(R.string.cg_wifi_start_course), CollegeUser.toast());
        assertTrue(server.backend.calls("beginTeaching4T.html").isEmpty());
        // No activity was started either.
        assertEquals(null, org.robolectric.Shadows.shadowOf(home).getNextStartedActivity());

        // With wifi and permissions back, the button for Ann's open class starts the classroom.
        // The beginTeaching call sends the bookingId as roomId.
        classPhone();
        Screens.tap(enter.get("Ann"));
        Intent room = Screens.nextStarted(home, 5000);
        assertEquals(com.fb.activity.course.base.ClassRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(String.valueOf(now.get("classId")), ((com.fb.bean.classbean.ClassBean) room.getSerializableExtra("classBean")).getCourseId());
        assertEquals(String.valueOf(now.get("bookingId")), server.backend.calls("beginTeaching4T.html").get(0).get("roomId"));
    }

    @Test
    public void teachingTeamShowsATeachersCommentsNewestFirst() throws Exception {
        backend.College.Data college = server.backend.store.college;
        Store.User tom = teacher(server, "Tom", "13900000000");
        Store.User ann = server.backend.store.addUser("13900000001", "x", "Ann");
        Store.User ben = server.backend.store.addUser("13900000002", "x", "Ben");
        // Ben's comment carries the later time, so newest-first puts "Patient" ahead of "Clear".
        String[][] rates = {{"Clear", "2024-03-01 10:00:00"}, {"Patient", "2024-03-02 10:00:00"}};
        Store.User[] by = {ann, ben};
        for (int i = 0; i < 2; i++) {
            java.util.Map<String, Object> c = college.held(server.backend.store.nextId(), tom.userId, by[i].userId, "Speaking", false);
            c.putAll(backend.College.map("studentAssessed", 1, "score", "4", "scomment", rates[i][0], "scommentTime", rates[i][1]));
        }
        college.held(server.backend.store.nextId(), tom.userId, ann.userId, "Speaking", false);
        CollegeUser.signIn(server, "Carol", 1);

        FBMainActivity home = CollegeUser.home();
        Screens.tap(studentTab(home).getView().findViewById(R.id.rev_book));
        com.fb.activity.ReverseActivity team = CollegeUser.next(home);
        server.await("getTeachingTeamInfos.html", 5000);
        Screens.settle(300);
        android.widget.ListView teachers = team.findViewById(R.id.teaching_team_view);
        CollegeUser.rows(teachers);
        View row = null;
        // If several rows showed "Tom" the last one would win; here only one does.
        for (int i = 0; i < teachers.getChildCount(); i++) if (shows(teachers.getChildAt(i), "Tom")) row = teachers.getChildAt(i);
        int pos = teachers.getPositionForView(row);
        // Clicks with the row's real position and id, as a tap on the list would.
        teachers.performItemClick(row, pos, teachers.getItemIdAtPosition(pos));
        TeacherComment comments = CollegeUser.next(team);
        // await returns the recorded calls; the first one must ask for Tom's history.
        assertEquals(String.valueOf(tom.userId), server.await("getTeacherCommentHistory.html", 5000).get(0).get("query.teacherId"));
        Screens.settle(300);
        CollegeUser.rows(comments.findViewById(R.id.list_teacher_comment));
        java.util.List<String> texts = Screens.texts(comments);
        assertTrue(texts.toString(), texts.indexOf("Patient") >= 0 && texts.indexOf("Patient") < texts.indexOf("Clear"));
        assertTrue(texts.contains("Ben") && texts.contains("Ann"));
        Screens.show(comments, "teacher-comments");
    }

    @Test
    public void studentOpensAStarTeachersPageWithItsVideoAndBooking() throws Exception {
        Store.User tom = teacher(server, "Tom", "13900000000");
        server.backend.store.college.intros.put(tom.userId, backend.College.map("videoPath", "http://video.example/tom.mp4", "thumbnails", ""));
        Store.User carol = CollegeUser.signIn(server, "Carol", 1);
        FBMainActivity home = CollegeUser.home();
        View tab = studentTab(home).getView();
        server.await("getAllStarUser.html", 5000);
        Screens.settle(500);
        android.widget.GridView stars = tab.findViewById(R.id.starteacher_Grid);
        // Tom is the only teacher seeded, so the first grid cell is his.
        stars.performItemClick(stars.getChildAt(0), 0, 0);
        com.fb.activity.UserInfoActivityNew page = CollegeUser.next(home);
        assertEquals(String.valueOf(tom.userId), server.await("core/homepage.html", 5000).get(0).get("userId"));
        Screens.settle(500);
        Screens.tap(page.findViewById(R.id.userinfo_play));
        // The play button starts an activity whose mp4Url extra is the videoPath stored in Tom's
        // intro.
        assertEquals("http://video.example/tom.mp4", CollegeUser.started(page).getStringExtra("mp4Url"));
        Screens.tap(page.findViewById(R.id.userinfo_reverse));
        Intent booking = Screens.nextStarted(page, 5000);
        assertEquals(ReserveClassActivity.class.getName(), booking.getComponent().getClassName());
        // The booking screen receives both ids as strings: toTeacherId is Tom's and currentId is
        // the signed-in student's.
        assertEquals(String.valueOf(tom.userId), booking.getStringExtra("toTeacherId"));
        assertEquals(String.valueOf(carol.userId), booking.getStringExtra("currentId"));
        Screens.show(page, "teacher-page");
    }

    @Test
    public void studentWithARegularCourseGetsItsTab() throws Exception {
        backend.College.Data college = server.backend.store.college;
        Store.User tom = teacher(server, "Tom", "13900000000");
        college.courses.add(backend.College.map("lang", "English", "courseCategory", "Speaking", "enName", "Speaking", "cnName", "Kouyu"));
        Store.User carol = CollegeUser.signIn(server, "Carol", 1);
        for (String seg : new String[]{"Mon 09:00-09:30", "Thu 09:00-09:30"}) {
            college.regulars.add(backend.College.map("teacherId", tom.userId, "studentId", carol.userId, "timeSeg", seg, "courseCategory", "Speaking", "bindingEnd", "2030-06-30"));
        }
        FBMainActivity home = CollegeUser.home();
        Screens.tap(studentTab(home).getView().findViewById(R.id.course_reservation_layout));
        ReserveClassActivity reserve = CollegeUser.next(home);
        assertEquals(String.valueOf(carol.userId), server.await("getBindBookingInfo.html", 5000).get(0).get("query.studentId"));
        Screens.settle(500);
        android.view.ViewGroup tabs = reserve.findViewById(R.id.tab_layout);
        // Three tabs show once Carol has regular bookings; the third, at index 2, lists them.
        assertEquals(3, tabs.getChildCount());
        Screens.tap(tabs.getChildAt(2));
        Screens.settle(500);
        java.util.List<String> texts = Screens.texts(reserve);
        // The regular tab shows the teacher, each weekly slot and the course's cnName rather than
        // its enName.
        assertTrue(texts.toString(), texts.containsAll(java.util.List.of("Tom", "Mon 09:00-09:30", "Thu 09:00-09:30", "Kouyu")));
        // The binding end date is shown right after the reg_date text with nothing between them.
        assertTrue(texts.contains(reserve.getString(R.string.reg_date) + "2030-06-30"));
        Screens.show(reserve, "reserve-regular");
    }
}
