/*
 * Tests the College tab's class screens for a student and for a teacher against the test backend's
 * college data. Each test signs a user in through CollegeUser and seeds held classes, wallets or
 * saved files. It then opens the screen from the main screen or by intent and reads what it shows.
 * localVideos() writes one-byte files into the app's video folder before the main screen opens, so
 * the local list finds them by name.
 */
package com.fb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.activity.course.CollegeTabTest;
import com.fb.activity.course.CollegeUser;
import com.fb.activity.main.FBMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.College;
import backend.Store;

/** Class videos (a student's recorded classes, from the College tab) and a teacher's class information. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClassVideoTest {
    @Rule
    public TestBackend server = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void studentSeesRecordedClassesOnly() throws Exception {
        College.Data college = server.backend.store.college;
        // Tom is only a backend user here; Fay is the one signed in.
        Store.User teacher = server.backend.store.addUser("13900000000", "x", "Tom");
        Store.User student = CollegeUser.signIn(server, "Fay", 1);
        // Fay has three held classes, but only two get an mp4Url, so the playback list is expected
        // to hold two.
        college.held(server.backend.store.nextId(), teacher.userId, student.userId, "Speaking", false).put("mp4Url", "http://video.example/1.mp4");
        college.held(server.backend.store.nextId(), teacher.userId, student.userId, "Grammar", false);
        college.held(server.backend.store.nextId(), teacher.userId, student.userId, "Reading", false).put("mp4Url", "http://video.example/3.mp4");

        FBMainActivity home = CollegeUser.home();
        Screens.tap(CollegeTabTest.studentTab(home).getView().findViewById(R.id.course_palyback_layout));
        ClassHistoryVideoListActivity videos = CollegeUser.next(home);
        RecyclerView list = videos.findViewById(R.id.rel_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // With rows present, the empty-content layout stays hidden.
        assertEquals(View.GONE, videos.findViewById(R.id.no_content_layout).getVisibility());
        Screens.show(videos, "class-videos");
    }

    @Test
    public void teacherSeesThisMonthsClasses() throws Exception {
        College.Data college = server.backend.store.college;
        Store.User teacher = CollegeUser.signIn(server, "Tom", 0);
        Store.User a = server.backend.store.addUser("13900000001", "x", "Ann");
        Store.User b = server.backend.store.addUser("13900000002", "x", "Ben");
        college.held(server.backend.store.nextId(), teacher.userId, a.userId, "Speaking", false);
        college.held(server.backend.store.nextId(), teacher.userId, b.userId, "Grammar", false);
        // The third class gets an old creation time and must not be listed, while Ann's and Ben's
        // other classes are.
        college.held(server.backend.store.nextId(), teacher.userId, b.userId, "Grammar", false).put("createTime", "2020-01-05 10:00:00");

        // This screen is opened straight by intent rather than from a tab.
        ClassInfomationActivity info = CollegeUser.open(new Intent(app, ClassInfomationActivity.class));
        assertTrue(Screens.texts(info).contains("Ann"));
        assertTrue(Screens.texts(info).contains("Ben"));
        assertTrue(!Screens.texts(info).contains("2020-01-05 10:00:00"));
        // The list request carries the signed-in teacher's id.
        assertEquals(String.valueOf(teacher.userId), server.backend.calls("getTeachingInformationList.html").get(0).get("teacherId"));
        Screens.show(info, "class-info");
    }

    @Test
    public void teacherSeesClassStatisticsFromTheCollegeTab() throws Exception {
        College.Data college = server.backend.store.college;
        Store.User teacher = CollegeUser.signIn(server, "Tom", 0);
        Store.User ann = server.backend.store.addUser("13900000001", "x", "Ann");
        college.held(server.backend.store.nextId(), teacher.userId, ann.userId, "Speaking", false).put("duration", 50);
        college.held(server.backend.store.nextId(), teacher.userId, ann.userId, "Grammar", false).put("fault", "sCancel");
        college.held(server.backend.store.nextId(), teacher.userId, ann.userId, "FreeTalk", true);
        college.wallet(teacher.userId).topUp = 12.5;

        FBMainActivity home = CollegeUser.home();
        // Child 2 of the tab bar is the third tab, and the teacher's details are reached from it.
        Screens.tap(((android.widget.LinearLayout) home.findViewById(R.id.main_tab_bar)).getChildAt(2));
        Screens.settle(800);
        Screens.tap(home.findViewById(R.id.teacher_details_userinfo));
        TeaClsDetailsActivity details = CollegeUser.next(home);
        // The class-info request carries the teacher's id.
        assertEquals(String.valueOf(teacher.userId), server.await("getTeacherClassInfo.html", 5000).get(0).get("teacherId"));
        Screens.settle(300);
        // The paid 75 and the free 25 minutes add up to the 100 shown as the total.
        assertEquals("100", ((android.widget.TextView) details.findViewById(R.id.cls_min_all)).getText().toString());
        assertEquals("75", ((android.widget.TextView) details.findViewById(R.id.tea_cls_min)).getText().toString());
        assertEquals("25", ((android.widget.TextView) details.findViewById(R.id.tea_cls_min_free)).getText().toString());
        // The class marked sCancel is expected to give the count of 1.
        assertEquals("1", ((android.widget.TextView) details.findViewById(R.id.tea_cls_cancel_s)).getText().toString());
        // The wallet's topUp of 12.5 comes back as the text 12.5.
        assertEquals("12.5", ((android.widget.TextView) details.findViewById(R.id.tea_cls_social)).getText().toString());
        Screens.show(details, "tea-cls-details");

        // the course account: the balance, and the earnings that can be cashed out
        college.wallet(teacher.userId).earned = 40;
        // earned is set before the account screen opens, so its request already sees 40.
        Screens.tap(details.findViewById(R.id.tea_cls_social_layout));
        com.fb.activity.course.AccountActivity account = CollegeUser.next(details);
        assertEquals(String.valueOf(teacher.userId), server.await("getTeacherWithdrawDetails.html", 5000).get(0).get("userId"));
        Screens.settle(300);
        assertEquals("12.5", ((android.widget.TextView) account.findViewById(R.id.account_tv0)).getText().toString());
        // The earnings of 40 are expected to show as 40.0.
        assertEquals("40.0", ((android.widget.TextView) account.findViewById(R.id.account_reward_tv1)).getText().toString());
    }

    /** Fay, a student, has these videos saved on the phone and opens them from the College tab's playback. */
    private ClassLocalVideoListActivity localVideos(String... names) throws Exception {
        CollegeUser.signIn(server, "Fay", 1);
        // This is the folder under FREEBAO_PATH that the local video list is expected to read.
        java.io.File dir = new java.io.File(com.fb.data.ConstantValues.getInstance().FREEBAO_PATH + "/freebao/video/");
        dir.mkdirs();
        for (String name : names) {
            // One byte each is enough to create a file; only the names matter to the expectations.
            java.nio.file.Files.write(new java.io.File(dir, name).toPath(), new byte[]{0});
        }
        FBMainActivity home = CollegeUser.home();
        Screens.tap(CollegeTabTest.studentTab(home).getView().findViewById(R.id.course_palyback_layout));
        ClassHistoryVideoListActivity videos = CollegeUser.next(home);
        // The playback list's local-video button opens the list of saved files.
        videos.findViewById(R.id.localVideo).performClick();
        return CollegeUser.next(videos);
    }

    @Test
    public void studentSeesTheClassVideosSavedOnThePhone() throws Exception {
        ClassLocalVideoListActivity local = localVideos("Speaking_2-3", "Grammar1_4");
        RecyclerView list = local.findViewById(R.id.rel_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // A RecyclerView makes its row views only during layout, so it is measured and laid out at
        // 480 by 2000 before its texts are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // Speaking_2-3 is expected to show as Speaking and 2-3, and Grammar1_4 as Grammar and 1-4.
        assertTrue(Screens.texts(local).toString(), Screens.texts(local).containsAll(java.util.Arrays.asList("Speaking", "2-3", "Grammar", "1-4")));
        assertEquals(View.GONE, local.findViewById(R.id.no_content_layout).getVisibility());
        Screens.show(local, "local-videos");
    }

    @Test
    public void aSavedVideoWhoseNameDoesNotParseLeavesTheEmptyText() throws Exception {
        // Reading_one-2 does not become an entry, so the list is empty and its empty text shows.
        ClassLocalVideoListActivity local = localVideos("Reading_one-2");
        assertEquals(0, ((RecyclerView) local.findViewById(R.id.rel_list)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, local.findViewById(R.id.no_content_layout).getVisibility());
    }
}
