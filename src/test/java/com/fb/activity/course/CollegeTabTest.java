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

    public static CourseStudentFragment studentTab(FBMainActivity home) throws Exception {
        ((android.widget.LinearLayout) home.findViewById(R.id.main_tab_bar)).getChildAt(2).performClick();
        Screens.settle(1500);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.isAdded() ? f.getChildFragmentManager().getFragments() : java.util.Collections.<Fragment>emptyList()) {
                if (c instanceof CourseStudentFragment) return (CourseStudentFragment) c;
            }
        }
        throw new AssertionError("no student list on the College tab");
    }

    @Test
    public void studentTabOpens() throws Exception {
        Store.User user = CollegeUser.signIn(server, "Carol", 1);
        FBMainActivity home = CollegeUser.open(new Intent(app, FBMainActivity.class).putExtra("FromLogin", true));
        CourseStudentFragment tab = studentTab(home);
        Screens.show(home, "college-tab");
    }
}
