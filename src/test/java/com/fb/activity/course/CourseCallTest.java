package com.fb.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fb.MyApp;
import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.bean.fbcollege.RoleInfo;
import com.fb.bean.fbcollege.StuCourse;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;
import com.fb.service.chat.ChatService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.College;
import backend.Store;

/**
 * A course taken: a student waits, a teacher takes the course from the college list, his calling
 * screen enters the class's video room and calls her through the socket chat, and she takes the
 * call into the class screen, whose own entry closes his call into the class; or he cancels, or she
 * turns him down. Both phones run in this one process: each has its own ChatService (and chat
 * thread), and the test switches the stored account to the phone in use.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseCallTest {
    @Rule
    public TestBackend server = new TestBackend();

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ServiceController<ChatService>> services = new ArrayList<>();

    @After
    public void stopServices() {
        for (ServiceController<ChatService> s : services) s.destroy();
    }

    /** A phone's chat service: Robolectric has no service manager, so the test runs the one the screens start and bind. */
    private ServiceController<ChatService> chatService() {
        ServiceController<ChatService> service = Robolectric.buildService(ChatService.class).create();
        services.add(service);
        return bind(service);
    }

    private ServiceController<ChatService> bind(ServiceController<ChatService> service) {
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ChatService.class), service.get().onBind(null));
        return service;
    }

    /** Makes the user's phone the one in use: its stored account and role, and its chat service. */
    private void phone(Store.User u, int role, ServiceController<ChatService> service) {
        LoginInfo login = new LoginInfo(app);
        login.setUid(String.valueOf(u.userId));
        login.setPassId(server.backend.store.signIn(u));
        login.saveValues(app);
        ((MyApp) app).setLoginInfo(login);
        com.tencent.imsdk.v2.V2TIMManager.getInstance().logout(null); // the other phone's IM session is not this one's
        UserInfo info = new UserInfo(app);
        info.setUserId((long) u.userId);
        info.saveValues(app);
        ((MyApp) app).setUserInfo(info);
        RoleInfo roleInfo = new RoleInfo(app);
        roleInfo.setRole(role);
        roleInfo.setStudentId(String.valueOf(u.userId));
        roleInfo.setTeacherId(String.valueOf(u.userId));
        roleInfo.saveAll(app);
        if (service != null) bind(service);
    }

    private Store.User user(String name) {
        for (Store.User u : server.backend.store.users.values()) if (u.nickname.equals(name)) return u;
        throw new AssertionError(name);
    }

    /** Starts the chat service as the screen asked, and waits until the user is logged in to the chat server. */
    private void online(ServiceController<ChatService> service, Store.User u) throws Exception {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ChatService.class.getName(), started.getComponent().getClassName());
        service.withIntent(started).startCommand(0, 1);
        for (int i = 0; i < 100 && !server.chat.isOnline(String.valueOf(u.userId)); i++) Screens.settle(100);
        assertTrue(server.chat.isOnline(String.valueOf(u.userId)));
    }

    /** The screen of the class that the app started last; other screens started meanwhile are passed over. */
    private Intent started(Class<?> screen) throws Exception {
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) return next;
            if (next != null) System.err.println("passed over: " + next);
            Screens.settle(50);
        }
        throw new AssertionError("no " + screen.getName());
    }

    /** The teacher's college list, on wifi, as the start screen's back button opens it for role 0. */
    private CollegeTeacherActivity teacherList() throws Exception {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        CollegeTeacherActivity list = CollegeUser.open(new Intent(app, CollegeTeacherActivity.class));
        assertTrue("the course list is asked over TLS", server.await("getTeachingInfos.html", 5000).get(0).secure);
        Screens.settle(500);
        return list;
    }

    /** The list's rows, by course id, each with its "take" button. */
    private static Map<String, View> rows(CollegeTeacherActivity list) {
        ListView rows = list.findViewById(R.id.list_view);
        CollegeUser.rows(rows);
        Map<String, View> out = new LinkedHashMap<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View take = rows.getChildAt(i).findViewById(R.id.get_course_btn);
            if (take != null && take.isShown()) out.put(((StuCourse) take.getTag()).getCourseId(), take);
        }
        return out;
    }

    /** Taps "take" on the list's row of the course. */
    private static void grab(CollegeTeacherActivity list, String courseId) throws Exception {
        rows(list).get(courseId).performClick();
        Screens.settle(300);
    }

    private Store.User ivy, tom;
    private ServiceController<ChatService> ivyPhone, tomPhone;
    private Map<String, Object> asked;
    private CourseWaitActivity wait;
    private CourseCallingActivity calling;

    /** Ivy starts a course; Tom takes it from his list and calls her: the call her wait screen shows. */
    private PopupWindow tomCallsIvy() throws Exception {
        ivyPhone = chatService();
        wait = StartCourseTest.startCourse(server);
        ivy = user("Ivy");
        online(ivyPhone, ivy);
        asked = server.backend.store.college.teachings.get(0);

        // Tom, who teaches Grammar, takes it from his list: the calling screen, with the room the backend gave.
        tom = user("Tom");
        tomPhone = chatService();
        phone(tom, 0, tomPhone);
        CollegeTeacherActivity list = teacherList();
        grab(list, String.valueOf(asked.get("id")));
        backend.Request grab = server.await("grabTeaching.html", 5000).get(0);
        assertEquals(List.of(String.valueOf(tom.userId), true), List.of(grab.get("query.teacherId"), grab.secure));
        calling = CollegeUser.open(started(CourseCallingActivity.class));
        online(tomPhone, tom);
        assertEquals("grabbed", asked.get("status"));
        assertEquals(asked.get("roomId"), calling.getIntent().getStringExtra("roomId"));

        // Tom's calling screen enters the class's video room and calls Ivy through the chat server:
        // her wait rings and shows Tom.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0)); // the ring
        PopupWindow call = null;
        for (int i = 0; i < 100 && (call == null || !call.isShowing()); i++) {
            Screens.settle(100);
            call = shadowOf(app).getLatestPopupWindow();
        }
        assertTrue(call.isShowing());
        assertEquals("Tom", ((TextView) call.getContentView().findViewById(R.id.teacher_name)).getText().toString());
        return call;
    }

    /** Tom cancels on his calling screen, as its back button asks. */
    private void tomCancels() throws Exception {
        phone(tom, 0, tomPhone);
        calling.onBackPressed();
        Screens.settle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.tips_ensure).performClick();
        server.await("rejectTeaching.html", 5000);
    }

    @Test
    public void teacherTakesTheCourseAndCallsTheStudentIntoClass() throws Exception {
        PopupWindow call = tomCallsIvy();
        Screens.show(wait, "course-called");

        // Ivy takes the call: the class starts, and her class screen opens on Tom's room.
        phone(ivy, 1, ivyPhone);
        call.getContentView().findViewById(R.id.go_class_btn).performClick();
        server.await("startTeaching.html", 5000);
        CourseChatActivity classRoom = CollegeUser.open(started(CourseChatActivity.class));
        assertEquals("started", asked.get("status"));
        assertEquals(asked.get("roomId"), classRoom.getIntent().getStringExtra("EXTRA_CHANNEL"));
        assertEquals(String.valueOf(tom.userId), classRoom.getIntent().getStringExtra("senderId"));

        // Her class screen enters the room and tells Tom (0x8005, pushed on as 0x8101): his call
        // closes into the class.
        View callLayout = calling.findViewById(R.id.layout_call);
        for (int i = 0; i < 50 && callLayout.getVisibility() == View.VISIBLE; i++) Screens.settle(100);
        assertEquals(View.GONE, callLayout.getVisibility());
        Screens.show(calling, "course-class-teacher");
    }

    @Test
    public void teachersCancelReachesTheStudentsWait() throws Exception {
        PopupWindow call = tomCallsIvy();
        tomCancels();
        PopupWindow notice = null;
        for (int i = 0; i < 50 && notice == null; i++) {
            Screens.settle(100);
            PopupWindow last = shadowOf(app).getLatestPopupWindow();
            if (last.getContentView().findViewById(R.id.teacher_name) == null) notice = last;
        }
        assertEquals(wait.getString(R.string.cg_person_cancel_course), ((TextView) notice.getContentView().findViewById(R.id.text)).getText().toString());
        assertEquals("waiting", asked.get("status")); // for another teacher
        assertTrue(calling.isFinishing());
        for (int i = 0; i < 100 && notice.isShowing(); i++) Screens.settle(100); // a second on, the notice and Tom's call close
        assertFalse(notice.isShowing() || call.isShowing() || wait.isFinishing());
    }

    @Test
    public void studentTurnsTheTeacherDownAndHisCallEndsAtItsStatusCheck() throws Exception {
        PopupWindow call = tomCallsIvy();
        phone(ivy, 1, ivyPhone);
        call.getContentView().findViewById(R.id.reject_btn).performClick();
        assertEquals(String.valueOf(ivy.userId), server.await("rejectTeaching.html", 5000).get(0).get("query.studentId"));
        Screens.settle(300);
        assertEquals("waiting", asked.get("status")); // for another teacher
        assertFalse(call.isShowing() || wait.isFinishing());

        // Tom's calling screen asks for the course's status 20 s into the call: no longer his, it closes.
        phone(tom, 0, tomPhone);
        for (int i = 0; i < 60 && !calling.isFinishing(); i++) Screens.settle(500);
        assertEquals(1, server.backend.calls("getTeachingStatus.html").size());
        assertTrue(calling.isFinishing());
        assertEquals(calling.getString(R.string.live_txt67), CollegeUser.toast());
    }

    @Test
    public void aSecondTapOnStartWhileItsPermissionIsAskedAsksNoMore() throws Exception {
        Store.User tom = server.backend.store.addUser("13900000000", "x", "Tom");
        server.backend.store.college.professions.put(tom.userId, new ArrayList<>());
        phone(tom, 0, null);
        CollegeTeacherActivity list = teacherList();
        list.findViewById(R.id.start_course).performClick();
        list.findViewById(R.id.start_course).performClick();
        server.await("verifyTeacherPermission.html", 5000);
        Screens.settle(500);
        assertEquals(1, server.backend.calls("verifyTeacherPermission.html").size());
    }

    @Test
    public void aCourseCancelledOrTakenMeanwhileLeavesTheList() throws Exception {
        College.Data college = server.backend.store.college;
        Store.User tom = server.backend.store.addUser("13900000000", "x", "Tom");
        college.professions.put(tom.userId, Arrays.asList(College.map("lang", "English", "courseCategories", Arrays.asList("Grammar"))));
        List<Map<String, Object>> asked = new ArrayList<>();
        for (String name : new String[]{"Ivy", "Ann"}) {
            Store.User st = server.backend.store.addUser("1390000000" + name.length() + name.charAt(0), "x", name);
            asked.add(College.map("id", server.backend.store.nextId(), "studentId", st.userId, "courseCategory", "Grammar",
                    "createTime", "2026-01-01 10:00:00", "status", "waiting"));
        }
        college.teachings.addAll(asked);
        phone(tom, 0, null);
        CollegeTeacherActivity list = teacherList();
        String ivys = String.valueOf(asked.get(0).get("id")), anns = String.valueOf(asked.get(1).get("id"));
        assertEquals(Arrays.asList(anns, ivys), new ArrayList<>(rows(list).keySet())); // newest first

        asked.get(0).put("status", "cancelled"); // Ivy takes hers back,
        asked.get(1).put("status", "grabbed"); // another teacher is quicker to Ann's
        grab(list, ivys);
        server.await("grabTeaching.html", 5000);
        Screens.settle(300);
        assertEquals(list.getString(R.string.course_not_exist), CollegeUser.toast());
        grab(list, anns);
        Screens.settle(500);
        assertEquals(2, server.backend.calls("grabTeaching.html").size());
        assertTrue(rows(list).isEmpty());
        assertEquals("grabbed", asked.get(1).get("status"));
    }
}
