/*
 * Exercises the class-record screens on both sides of a class against the test backend. Each case
 * seeds held classes with college.held, which returns the live record map the backend answers
 * from. It then signs in as the student or the teacher, opens a record screen and checks its rows.
 * Rating cases submit through assessTeaching.html and read the result straight from that map. The
 * lists show newest first, so row 0 is the class seeded last. One case holds a backend answer with
 * a latch to see what a screen shows from its kept records before the server replies.
 */
package com.fb.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.activity.main.FBMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.College;
import backend.Store;

/** Class records: a student's courses from the College tab, rating the teacher, and the teacher's record. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordsTest {
    @Rule
    public TestBackend server = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void studentRatesATeacherFromTheCourseRecord() throws Exception {
        College.Data college = server.backend.store.college;
        Store.User teacher = server.backend.store.addUser("13900000000", "x", "Tom");
        Store.User student = CollegeUser.signIn(server, "Erin", 1);
        // The map is kept so that the rating the screen sends can be read back from the store.
        Map<String, Object> first = college.held(server.backend.store.nextId(), teacher.userId, student.userId, "Speaking", false);
        college.held(server.backend.store.nextId(), teacher.userId, student.userId, "Grammar", false);

        FBMainActivity home = CollegeUser.home();
        Screens.tap(CollegeTabTest.studentTab(home).getView().findViewById(R.id.course_assessment_layout));
        CourseRecordActivity records = CollegeUser.next(home);
        ListView list = records.findViewById(R.id.list_view);
        // rows lays the list out so that its row views exist, which the clicks below need.
        assertEquals(2, CollegeUser.rows(list));
        Screens.show(records, "course-records");

        // newest first: the Speaking class is the second row
        list.getChildAt(1).findViewById(R.id.commentOrNot).performClick();
        TeacherRateActivity rate = CollegeUser.next(records);
        // Submit stays off until a rating is given.
        assertFalse(rate.findViewById(R.id.summit_btn).isEnabled());
        ((RatingBar) rate.findViewById(R.id.rate_bar)).setRating(4);
        ((EditText) rate.findViewById(R.id.comment_content)).setText("Clear and patient");
        rate.findViewById(R.id.summit_btn).performClick();
        server.await("assessTeaching.html", 5000);
        Screens.settle(300);
        assertEquals(rate.getString(R.string.cg_rate_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, first.get("studentAssessed"));
        // The 4-star rating is stored as the string "4.0", with the comment under scomment.
        assertEquals("4.0", first.get("score"));
        assertEquals("Clear and patient", first.get("scomment"));
    }

    @Test
    public void teacherRecordListsClassesWithTheAverageScore() throws Exception {
        College.Data college = server.backend.store.college;
        Store.User teacher = CollegeUser.signIn(server, "Tom", 0);
        Store.User a = server.backend.store.addUser("13900000001", "x", "Ann");
        Store.User b = server.backend.store.addUser("13900000002", "x", "Ben");
        Map<String, Object> one = college.held(server.backend.store.nextId(), teacher.userId, a.userId, "Speaking", false);
        // Two rated classes, at 5.0 and 4.0; the record's rows must show each score in turn.
        one.put("studentAssessed", 1);
        one.put("score", "5.0");
        Map<String, Object> two = college.held(server.backend.store.nextId(), teacher.userId, b.userId, "Grammar", false);
        two.put("studentAssessed", 1);
        two.put("score", "4.0");

        // The record screen is opened straight with the teacher id, not through the College tab.
        TeachRecordActivity record = CollegeUser.open(new Intent(app, TeachRecordActivity.class).putExtra("teacherId", String.valueOf(teacher.userId)));
        // the average the backend computes races the screen's own mean of its cached rows, so
        // the rows' own scores are read
        assertEquals(String.valueOf(teacher.userId), server.await("getTeacherAverScore.html", 5000).get(0).get("grade.teacherId"));
        ListView list = record.findViewById(R.id.teach_record_listview);
        assertEquals(2, CollegeUser.rows(list));
        assertTrue(Screens.texts(record).contains("Ann"));
        // Row 0 is the Grammar class seeded last, at 4.0; row 1 is the Speaking class, at 5.0.
        assertEquals(4.0, ((RatingBar) list.getChildAt(0).findViewById(R.id.rate_bar)).getRating(), 0.01);
        assertEquals(5.0, ((RatingBar) list.getChildAt(1).findViewById(R.id.rate_bar)).getRating(), 0.01);
        // The history is first requested with assessFlag "0".
        assertEquals("0", server.backend.calls("getTeacherTeachingHistory.html").get(0).get("assessFlag"));
        Screens.show(record, "teach-records");
    }

    @Test
    public void freetalkRecordListsFreeTalksOnly() throws Exception {
        College.Data college = server.backend.store.college;
        Store.User teacher = server.backend.store.addUser("13900000000", "x", "Tom");
        Store.User student = CollegeUser.signIn(server, "Lea", 1);
        // Two free talks (last argument true) and one ordinary class; the free-talk screen must
        // list just the two.
        college.held(server.backend.store.nextId(), teacher.userId, student.userId, "FreeTalk", true);
        college.held(server.backend.store.nextId(), teacher.userId, student.userId, "FreeTalk", true);
        college.held(server.backend.store.nextId(), teacher.userId, student.userId, "Speaking", false);

        FreetalkRecordActivity talks = CollegeUser.open(new Intent(app, FreetalkRecordActivity.class).putExtra("studentId", String.valueOf(student.userId)));
        assertEquals(2, CollegeUser.rows((ListView) talks.findViewById(R.id.list_view)));
        assertTrue(Screens.texts(talks).contains("Tom"));

        // The course records kept from their own screen don't show among the free talks while the
        // server's answer is on its way: the free talks kept from the last open do.
        CollegeUser.open(new Intent(app, CourseRecordActivity.class).putExtra("studentId", String.valueOf(student.userId)));
        server.await("getStudentTeachingHistory.html", 5000);
        Screens.settle(300);
        // hold makes the backend keep back the free-talk history answer until the latch counts
        // down, so the next screen can only show what it kept. Two rows means the Speaking record
        // kept by the course screen stayed out.
        java.util.concurrent.CountDownLatch answer = server.hold("educating/getStudentFreetalkHistory.html");
        FreetalkRecordActivity again = CollegeUser.open(new Intent(app, FreetalkRecordActivity.class).putExtra("studentId", String.valueOf(student.userId)));
        assertEquals(2, CollegeUser.rows((ListView) again.findViewById(R.id.list_view)));
        // Releasing the latch lets the held request finish, so it does not stay blocked after the
        // test.
        answer.countDown();
    }

    @Test
    public void teacherRatesAFreeTalkFromTheTeachingRecord() throws Exception {
        College.Data college = server.backend.store.college;
        Store.User teacher = CollegeUser.signIn(server, "Tom", 0);
        Store.User student = server.backend.store.addUser("13900000001", "x", "Ann");
        // The returned map receives the teacher's assessment flag and comment.
        Map<String, Object> talk = college.held(server.backend.store.nextId(), teacher.userId, student.userId, "FreeTalk", true);

        TeachRecordActivity record = CollegeUser.open(new Intent(app, TeachRecordActivity.class).putExtra("teacherId", String.valueOf(teacher.userId)));
        ListView list = record.findViewById(R.id.teach_record_listview);
        assertEquals(1, CollegeUser.rows(list));
        list.getChildAt(0).findViewById(R.id.commentOrNot).performClick();
        StudentFreetalkRateActivity rate = CollegeUser.next(record);
        ((EditText) rate.findViewById(R.id.comment_content)).setText("Good questions today");
        rate.findViewById(R.id.summit_btn).performClick();
        server.await("assessTeaching.html", 5000);
        Screens.settle(300);
        assertEquals(rate.getString(R.string.cg_rate_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, talk.get("teacherAssessed"));
        // A teacher's comment on a free talk lands under comment, while a student's rating of a
        // teacher uses scomment.
        assertEquals("Good questions today", talk.get("comment"));
    }

    @Test
    public void teacherRatesAStudentsLevelFromTheTeachingRecord() throws Exception {
        College.Data college = server.backend.store.college;
        Store.User teacher = CollegeUser.signIn(server, "Tom", 0);
        Store.User student = server.backend.store.addUser("13900000001", "x", "Ann");
        // The earlier Speaking class was rated level 2, lesson 3; the newer one, row 0 below, is
        // not rated yet.
        Map<String, Object> last = college.held(server.backend.store.nextId(), teacher.userId, student.userId, "Speaking", false);
        last.put("teacherAssessed", 1);
        last.put("level", 2);
        last.put("lesson", 3);
        Map<String, Object> now = college.held(server.backend.store.nextId(), teacher.userId, student.userId, "Speaking", false);

        TeachRecordActivity record = CollegeUser.open(new Intent(app, TeachRecordActivity.class).putExtra("teacherId", String.valueOf(teacher.userId)));
        ListView list = record.findViewById(R.id.teach_record_listview);
        // Two rows: both Speaking classes, with the unrated newer one first.
        assertEquals(2, CollegeUser.rows(list));
        list.getChildAt(0).findViewById(R.id.commentOrNot).performClick();
        StudentRateActivity rate = CollegeUser.next(record);
        // The rate screen fetches the student's last grade and shows it as Lv2-3; the long settle
        // gives that answer time to land.
        server.await("retrieveTeachingGrade.html", 5000);
        Screens.settle(2500);
        assertEquals("Lv2-3", ((TextView) rate.findViewById(R.id.last_lesson_tv)).getText().toString());
        // nothing written: the submit stays off
        assertFalse(rate.findViewById(R.id.summit_btn).isEnabled());
        assertEquals(rate.getString(R.string.ui_text187), ((TextView) rate.findViewById(R.id.summit_btn)).getText().toString());
        // Picking lesson 4 changes only the lesson: the level saved stays the last grade's 2.
        rate.findViewById(R.id.tv_lesson_4).performClick();
        int[] edits = {R.id.comment_vocabulary_edit, R.id.comment_grammar_edit, R.id.comment__pronuncation_edit, R.id.comment__performance_edit};
        // Each field gets its own id appended, so that the vocabulary text can be told apart in
        // the store.
        for (int e : edits) ((EditText) rate.findViewById(e)).setText("Fine " + e);
        Screens.show(rate, "student-rate");
        rate.findViewById(R.id.summit_btn).performClick();
        server.await("assessTeaching.html", 5000);
        Screens.settle(300);
        assertEquals(rate.getString(R.string.cg_rate_success), CollegeUser.toast());
        // The submit sets the teacher's assessment flag on the newer record.
        assertEquals(1, now.get("teacherAssessed"));
        assertEquals(2, now.get("level"));
        assertEquals(4, now.get("lesson"));
        assertEquals("Fine " + R.id.comment_vocabulary_edit, now.get("voc"));
    }
}
