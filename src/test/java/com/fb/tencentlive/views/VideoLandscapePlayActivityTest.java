/*
 * Tests the recorded-class players under Robolectric: each test builds an activity from an intent
 * carrying a HistoryBean in the "bean" extra, waits with Screens.settle, then checks its views.
 * The landscape player is built through the play helper, where only the mp4 URL changes between
 * tests, while the portrait player is built directly from a bean holding an m3u8 URL and a real
 * name.
 */
package com.fb.tencentlive.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.bean.classbean.HistoryBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A recorded class played back: landscape as the class history list opens it, portrait by its intent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoLandscapePlayActivityTest {
    /**
     * JUnit applies a rule only through a public field, so this one cannot be made private.
     */
    @Rule
    public TestBackend server = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Every bean field except the mp4 URL is fixed here, so each landscape test differs only in
     * what it passes as mp4.
     */
    private VideoLandscapePlayActivity play(String mp4) throws Exception {
        HistoryBean bean = new HistoryBean();
        bean.setMp4Url(mp4);
        bean.setUrl("");
        bean.setLevel(2);
        bean.setLesson(3);
        bean.setCourseCategory("1");
        bean.setFullIntroUrl("http://www.host.example/course/intro.html?lesson=3");
        Intent intent = new Intent(app, VideoLandscapePlayActivity.class).putExtra("bean", bean).putExtra("isLocal", false);
        VideoLandscapePlayActivity screen = Robolectric.buildActivity(VideoLandscapePlayActivity.class, intent).setup().get();
        Screens.settle(500);
        return screen;
    }

    @Test
    public void playsPausesAndResumes() throws Exception {
        VideoLandscapePlayActivity screen = play("http://www.host.example/v/class-2-3.mp4");
        View bigPlay = screen.findViewById(R.id.previre_play);
        // With a playable mp4, both the cover (video_bg) and the big play button are hidden once
        // the screen settles.
        assertEquals(View.GONE, screen.findViewById(R.id.video_bg).getVisibility());
        assertEquals(View.GONE, bigPlay.getVisibility());

        // Pausing from the control bar brings the big play button back, and clicking it resumes
        // and hides it again.
        screen.findViewById(R.id.btn_videoplay_pause).performClick();
        assertEquals(View.VISIBLE, bigPlay.getVisibility());
        bigPlay.performClick();
        assertEquals(View.GONE, bigPlay.getVisibility());
        Screens.show(screen, "video-play");
    }

    @Test
    public void aClassWithoutVideoGoesBack() throws Exception {
        // An empty mp4 URL makes the activity finish during setup, so isFinishing is already true
        // when play returns.
        assertTrue(play("").isFinishing());
    }

    @Test
    public void thePortraitPlayerPlaysARecordingByItsIntent() throws Exception {
        HistoryBean bean = new HistoryBean();
        bean.setUrl("http://www.host.example/v/class-1-4.m3u8");
        bean.setRealName("Tom");
        bean.setLevel(1);
        bean.setLesson(4);
        VideoPlayActivity screen = Robolectric.buildActivity(VideoPlayActivity.class,
                new Intent(app, VideoPlayActivity.class).putExtra("bean", bean)).setup().get();
        Screens.settle(500);
        // The bean's real name is expected among the texts the screen shows.
        assertTrue(Screens.texts(screen).contains("Tom"));
        assertEquals(View.GONE, screen.findViewById(R.id.video_bg).getVisibility());
    }
}
