package com.fb.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import com.fb.R;
import com.fb.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The course video player: its controls over the phone's media player (Robolectric's). */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void aCourseVideoPlaysPausesAndEndsWithItsTimes() throws Exception {
        String url = "http://video.example/course/lesson1.mp4";
        // The player knows this video: 65 seconds long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(65000, 0));
        // As the course page's "play on the big screen" sends it, 3 s in.
        Intent intent = new Intent(app, VideoCourseActivity.class).putExtra("path", url).putExtra("currentPosition", 3000);
        VideoCourseActivity screen = Robolectric.buildActivity(VideoCourseActivity.class, intent).setup().get();
        TextureView view = screen.findViewById(R.id.preview_video);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        Screens.settle(400);

        MediaPlayer player = ReflectionHelpers.getField(screen, "mediaPlayer");
        assertTrue(player.isPlaying());
        assertEquals("00:03", ((TextView) screen.findViewById(R.id.tv_videoplay_how)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.previre_play).getVisibility());

        screen.findViewById(R.id.btn_videoplay_pause).performClick();
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.previre_play).getVisibility());
        screen.findViewById(R.id.previre_play).performClick();
        assertTrue(player.isPlaying());

        // Played to the end: back to the start, with the play button shown.
        shadowOf(player).invokeCompletionListener();
        assertEquals("00:00", ((TextView) screen.findViewById(R.id.tv_videoplay_how)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.previre_play).getVisibility());
    }
}
