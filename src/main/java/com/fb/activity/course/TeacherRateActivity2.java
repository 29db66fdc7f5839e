package com.fb.activity.course;

/**
 * The teacher's rating screen after a class in the channel and class rooms. They start it with
 * the extras TeacherRateActivity reads (courseId, studentId, otherName, otherFacePath,
 * curCourse), so it rates through that screen.
 */
public class TeacherRateActivity2 extends TeacherRateActivity {
}
