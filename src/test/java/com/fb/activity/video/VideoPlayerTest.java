/*
 * Drives each of the app's video screens under Robolectric by building it from an intent, reading
 * its player object out of a private field by reflection and then calling that player's own
 * listener or the view's callbacks by hand. Calling them directly sends progress, end and error
 * events in a fixed order, after which the test checks the time labels, the play, pause and replay
 * buttons, and whether the screen finishes. The MediaPlayer-based course screen needs its media
 * registered with ShadowMediaPlayer before the activity is built. The Tencent-based screens get
 * progress through Bundles built by progress, and their labels are read through text.
 */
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
import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.TextureView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.view.View;
import android.widget.TextView;

import com.fb.R;
import com.fb.Screens;
import com.fb.utils.transition.ActivityTransitionLauncher;
import com.fb.view.autovideo.JCVideoPlayerStandard;
import com.fb.view.autovideo.JZVideoPlayer;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXVodPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The course video player: its controls over the phone's media player (Robolectric's). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoPlayerTest {
    /**
     * The application context, used to build every intent, to turn URLs into ShadowMediaPlayer
     * data sources and to look up expected strings.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void aCourseVideoPlaysPausesAndEndsWithItsTimes() throws Exception {
        String url = "http://video.example/course/lesson1.mp4";
        // The player knows this video: 65 seconds long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(65000, 0));
        // As the course page's "play on the big screen" sends it, 3 s in.
        Intent intent = new Intent(app, VideoCourseActivity.class).putExtra("path", url).putExtra("currentPosition", 3000);
        // setup() takes the activity through create, start and resume, so the player exists before
        // the surface arrives.
        VideoCourseActivity screen = Robolectric.buildActivity(VideoCourseActivity.class, intent).setup().get();
        // Calling the TextureView's listener directly with a 320x240 texture hands the screen its
        // surface. The settle that follows lets the player prepare and start before any state is
        // read.
        TextureView view = screen.findViewById(R.id.preview_video);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        Screens.settle(400);

        // Reflection ties this test to the private field name "mediaPlayer", so renaming that
        // field breaks the test rather than the build.
        MediaPlayer player = ReflectionHelpers.getField(screen, "mediaPlayer");
        assertTrue(player.isPlaying());
        // The 3000 ms from the "currentPosition" extra shows as "00:03", which means playback
        // resumed at that offset and not at zero.
        assertEquals("00:03", ((TextView) screen.findViewById(R.id.tv_videoplay_how)).getText().toString());
        // previre_play is the overlay play button. It is hidden while the video plays and shown
        // again on pause and at the end.
        assertEquals(View.GONE, screen.findViewById(R.id.previre_play).getVisibility());

        screen.findViewById(R.id.btn_videoplay_pause).performClick();
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.previre_play).getVisibility());
        // The overlay button resumes the same MediaPlayer instance, so the isPlaying check reads
        // the object fetched above.
        screen.findViewById(R.id.previre_play).performClick();
        assertTrue(player.isPlaying());

        // Played to the end: back to the start, with the play button shown.
        shadowOf(player).invokeCompletionListener();
        // The completion callback resets the elapsed label to "00:00" instead of leaving it at the
        // last position.
        assertEquals("00:00", ((TextView) screen.findViewById(R.id.tv_videoplay_how)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.previre_play).getVisibility());
    }

    /**
     * Reverses the order of the first test: the player is prepared before the surface exists, and
     * playback must still start once the surface arrives.
     */
    @Test
    public void aCourseVideoReadyBeforeItsSurfaceShowsItsLengthAndPlays() throws Exception {
        String url = "http://video.example/course/lesson2.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(65000, 0));
        Intent intent = new Intent(app, VideoCourseActivity.class).putExtra("path", url);
        VideoCourseActivity screen = Robolectric.buildActivity(VideoCourseActivity.class, intent).setup().get();
        // The player is ready first; the surface comes after.
        Screens.settle(400);
        TextureView view = screen.findViewById(R.id.preview_video);
        // The surface comes only after the first 400 ms settle. The second settle then gives the
        // screen time to attach the surface and start.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        Screens.settle(400);

        MediaPlayer player = ReflectionHelpers.getField(screen, "mediaPlayer");
        assertTrue(player.isPlaying());
        // The registered length of 65000 ms is 65 s, which is 1 min 5 s and shows as "01:05", with
        // two digits for both minutes and seconds.
        assertEquals("01:05", ((TextView) screen.findViewById(R.id.tv_videoplay_total)).getText().toString());
    }

    /** What the renderer tells the player's listener: progress (seconds) or another event. */
    private static Bundle progress(int seconds, int duration) {
        // Both values go in as ints under the TXLiveConstants keys. The screens read them as whole
        // seconds, not milliseconds.
        Bundle b = new Bundle();
        b.putInt(TXLiveConstants.EVT_PLAY_PROGRESS, seconds);
        b.putInt(TXLiveConstants.EVT_PLAY_DURATION, duration);
        return b;
    }

    private static String text(Activity a, int id) {
        // The cast needs id to name a TextView, and the text is compared as a plain String.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aProfileVideoPlaysPausesEndsAndReplays() throws Exception {
        // A bare Activity plays the launching screen. openActivity starts VideoActivity from it,
        // and getNextStartedActivity captures that exact intent for the build.
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        VideoActivity.openActivity(profile, "http://video.example/intro.mp4");
        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        Screens.settle(200);
        // This depends on the private fields "mTXLivePlayer" on the screen and "playListener" on
        // the player.
        TXVodPlayer player = ReflectionHelpers.getField(screen, "mTXLivePlayer");
        ITXLivePlayListener renderer = ReflectionHelpers.getField(player, "playListener");
        assertEquals(View.GONE, screen.findViewById(R.id.loading).getVisibility());
        // 75 s of 125 s formats as "1:15" and "2:05". This screen does not zero-pad the minutes,
        // unlike the course screen's "00:03".
        renderer.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, progress(75, 125));
        assertEquals("1:15", text(screen, R.id.tv_videoplay_now));
        assertEquals("2:05", text(screen, R.id.tv_videoplay_total));

        screen.findViewById(R.id.btn_videoplay_pause).performClick();
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.previre_play).getVisibility());
        screen.findViewById(R.id.previre_play).performClick();
        assertTrue(player.isPlaying());

        // The end event stops the player and brings up the replay button. Replay is a separate
        // view from the pause overlay.
        renderer.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_END, new Bundle());
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.replay).getVisibility());
        screen.findViewById(R.id.replay).performClick();
        // Replay restarts playback only after a settle. After that the replay button is hidden
        // again.
        Screens.settle(200);
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, screen.findViewById(R.id.replay).getVisibility());
        // The network drops: the code's own message.
        renderer.onPlayEvent(TXLiveConstants.PLAY_ERR_NET_DISCONNECT, new Bundle());
        // The toast uses a custom view, so its message is read from toast_txt inside that view and
        // compared with the error_4 string.
        assertEquals(app.getString(R.string.error_4), ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_txt)).getText().toString());
        Screens.show(screen, "video-profile");
        // No address: nothing to play, the screen closes.
        assertTrue(Robolectric.buildActivity(VideoActivity.class, new Intent(app, VideoActivity.class)).setup().get().isFinishing());
    }

    @Test
    public void aChatVideoPlaysItsTimesAndClosesAtTheEnd() throws Exception {
        // As the chat sends it when a video message is tapped.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // This thumbnail is the source view that ActivityTransitionLauncher records in the extras
        // bundle. The chat passes that bundle along with the video and cover paths.
        ImageView thumb = new ImageView(chat);
        Intent intent = new Intent(app, VideoPlayerActivity.class).putExtra("path", "http://video.example/chat/1.mp4")
                .putExtra("imagePath", "http://video.example/chat/1.jpg").putExtra("chatvideo", true)
                .putExtras(ActivityTransitionLauncher.with(chat).from(thumb).createBundle());
        VideoPlayerActivity screen = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        Screens.settle(700);
        // After 700 ms the cover image bg_img has been hidden, so the video surface is what shows.
        assertEquals(View.GONE, screen.findViewById(R.id.bg_img).getVisibility());
        // The fields "mLivePlayer" and "listener" are read by reflection. The listener here takes
        // the player as its first argument.
        TXVodPlayer player = ReflectionHelpers.getField(screen, "mLivePlayer");
        ITXVodPlayListener renderer = ReflectionHelpers.getField(player, "listener");
        // 9 s of 30 s shows as "0:09" and "0:30".
        renderer.onPlayEvent(player, TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, progress(9, 30));
        assertEquals("0:09", text(screen, R.id.tv_videoplay_how));
        assertEquals("0:30", text(screen, R.id.tv_videoplay_total));
        // A touch-down on the video area shows the bottom menu holding the pause button. A single
        // ACTION_DOWN is enough for that.
        screen.findViewById(R.id.rl_videoplay).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mn_rl_bottom_menu).getVisibility());
        // The same button both pauses and resumes, so two clicks return the player to playing.
        screen.findViewById(R.id.btn_videoplay_pause).performClick();
        assertFalse(player.isPlaying());
        screen.findViewById(R.id.btn_videoplay_pause).performClick();
        assertTrue(player.isPlaying());
        Screens.show(screen, "video-chat");
        // With "chatvideo" true, the end event closes the screen. The 1000 ms settle gives the
        // close time to happen before isFinishing is checked.
        renderer.onPlayEvent(player, TXLiveConstants.PLAY_EVT_PLAY_END, new Bundle());
        Screens.settle(1000);
        assertTrue(screen.isFinishing());
        // From a profile: no cover given (a frame of the video stands in), and the end rewinds.
        screen = Robolectric.buildActivity(VideoPlayerActivity.class, new Intent(app, VideoPlayerActivity.class)
                .putExtra("path", "http://video.example/intro.mp4").putExtra("chatvideo", false)).setup().get();
        Screens.settle(700);
        player = ReflectionHelpers.getField(screen, "mLivePlayer");
        ((ITXVodPlayListener) ReflectionHelpers.getField(player, "listener")).onPlayEvent(player, TXLiveConstants.PLAY_EVT_PLAY_END, new Bundle());
        // With "chatvideo" false, the end rewinds instead: the label reads "00:00" (zero-padded,
        // unlike progress), the player stops and the screen stays open.
        assertEquals("00:00", text(screen, R.id.tv_videoplay_how));
        assertFalse(player.isPlaying());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aVideoOnTheLivePlayerRewindsAtTheEnd() throws Exception {
        Intent intent = new Intent(app, VideoChatActivity.class).putExtra("path", "http://video.example/clip.mp4");
        VideoChatActivity screen = Robolectric.buildActivity(VideoChatActivity.class, intent).setup().get();
        Screens.settle(700);
        assertEquals(View.GONE, screen.findViewById(R.id.bg_img).getVisibility());
        TXLivePlayer player = ReflectionHelpers.getField(screen, "mLivePlayer");
        ITXLivePlayListener renderer = ReflectionHelpers.getField(player, "listener");
        // 61 s shows as "1:01" and moves the SeekBar to 61, so the bar counts whole seconds.
        renderer.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, progress(61, 62));
        assertEquals("1:01", text(screen, R.id.tv_videoplay_how));
        SeekBar bar = screen.findViewById(R.id.sb_videoplay);
        assertEquals(61, bar.getProgress());
        // The end event resets both the label and the SeekBar to zero and stops the player without
        // closing the screen.
        renderer.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_END, new Bundle());
        assertEquals("00:00", text(screen, R.id.tv_videoplay_how));
        assertEquals(0, bar.getProgress());
        assertFalse(player.isPlaying());
        assertFalse(screen.isFinishing());
        // Only create() runs here. An intent without "path" is enough to make the screen finish
        // during onCreate.
        assertTrue(Robolectric.buildActivity(VideoChatActivity.class, new Intent(app, VideoChatActivity.class)).create().get().isFinishing());
    }

    @Test
    public void aChatVideoOnTheSurfaceViewPausesAtTheEndAndClosesOnAnError() throws Exception {
        Intent intent = new Intent(app, VideoPlayerChatActivity.class).putExtra("videopath", "http://video.example/chat/2.mp4");
        VideoPlayerChatActivity screen = Robolectric.buildActivity(VideoPlayerChatActivity.class, intent).setup().get();
        Screens.settle(300);
        // This screen reads its address from "videopath", not "path", and plays through a
        // SurfaceVideoView shown once it has settled.
        SurfaceVideoView view = screen.findViewById(R.id.chat_videoview);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.bg_img).getVisibility());
        ShadowVideoView renderer = shadowOf(view);
        // Calling the VideoView's prepared listener with a fresh MediaPlayer stands for the video
        // becoming ready. The screen then starts playing and hides play_status.
        renderer.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertTrue(view.isPlaying());
        assertEquals(View.GONE, screen.findViewById(R.id.play_status).getVisibility());
        // A tap on the video view itself toggles pause. play_status is shown while paused.
        view.performClick();
        assertFalse(view.isPlaying());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.play_status).getVisibility());
        // The second tap resumes, so the completion below arrives while the video is playing.
        view.performClick();
        renderer.getOnCompletionListener().onCompletion(null);
        assertFalse(view.isPlaying());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.play_status).getVisibility());
        // Any playback error closes the screen. Here that is MEDIA_ERROR_UNKNOWN with extra 0.
        renderer.getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertTrue(screen.isFinishing());
        assertTrue(Robolectric.buildActivity(VideoPlayerChatActivity.class, new Intent(app, VideoPlayerChatActivity.class)).setup().get().isFinishing());
    }

    @Test
    public void theFullScreenPlayerStartsByItselfPausesAndShowsAnError() throws Exception {
        Intent intent = new Intent(app, JCVideoActivity.class).putExtra("path", "http://video.example/post/3.mp4");
        JCVideoActivity screen = Robolectric.buildActivity(JCVideoActivity.class, intent).setup().get();
        JCVideoPlayerStandard player = screen.findViewById(R.id.jz_mn_videoplayer);
        // The player stays in CURRENT_STATE_PREPARING until the prepared callback below moves it
        // to CURRENT_STATE_PLAYING.
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);
        ShadowVideoView renderer = shadowOf(player.videoView);
        // The "path" extra reaches the VideoView unchanged.
        assertEquals("http://video.example/post/3.mp4", renderer.getVideoPath());
        renderer.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(JZVideoPlayer.CURRENT_STATE_PLAYING, player.currentState);
        assertTrue(player.videoView.isPlaying());
        assertEquals(View.GONE, player.playBtn.getVisibility());
        player.videoView.performClick();
        assertFalse(player.videoView.isPlaying());
        assertEquals(View.VISIBLE, player.playBtn.getVisibility());
        player.playBtn.performClick();
        assertTrue(player.videoView.isPlaying());
        renderer.getOnCompletionListener().onCompletion(null);
        // At completion the thumbnail comes back over the video.
        assertEquals(View.VISIBLE, player.thumbImageView.getVisibility());
        // Play is pressed again before the error, so the error arrives on a restarted player. The
        // state becomes CURRENT_STATE_ERROR with the play button shown.
        player.playBtn.performClick();
        renderer.getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals(JZVideoPlayer.CURRENT_STATE_ERROR, player.currentState);
        assertEquals(View.VISIBLE, player.playBtn.getVisibility());
        Screens.show(screen, "video-jc");
    }

    @Test
    public void theFullScreenPlayerWithoutAVideoCloses() throws Exception {
        JCVideoActivity screen = Robolectric.buildActivity(JCVideoActivity.class, new Intent(app, JCVideoActivity.class)).setup().get();
        // Closing happens after a delay here, so the 400 ms settle comes before isFinishing is
        // checked.
        Screens.settle(400);
        assertTrue(screen.isFinishing());
    }
}
