/*
 * Drives the welcome-time screens through Robolectric: the paged guide with its terms popup and
 * phone sign-up, the About links, the terms screen's confirm-before-leaving panels, the
 * drag-through guide view and the looping video guide. In the sign-up test the code sent by SMS is
 * read from the backend store's smsCodes and typed back. The test then expects the main screen,
 * one quick-login call and the new user's id saved in LoginInfo. The other tests check which
 * screen or result each button leads to, reading started intents and result codes through activity
 * shadows.
 */
package com.fb.activity;

import static com.fb.activity.loginnew.FBLoginActivityTest.open;
import static com.fb.activity.loginnew.FBLoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.activity.main.FBMainActivity;
import com.fb.activity.register.RegistrationBaseActivity;
import com.fb.data.LoginInfo;
import com.fb.utils.permissonutil.PermissionUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.Store;

/** The first-start guide: its pages, the terms popup, and its sign-up with a phone and an SMS code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuideActivityTest {
    /**
     * The backend rule answers the sign-up requests and records each call, so the test can wait on
     * paths and count them.
     */
    @Rule
    public TestBackend server = new TestBackend();

    @Test
    public void guideShowsTermsThenSignsUpWithAnSmsCode() throws Exception {
        // The login permissions are granted before the guide is built, so any permission check in
        // the flow finds them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.PERMISSIONS_LOGIN);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class).putExtra("fromWelcome", true)).setup().get();
        // The guide's pager holds three pages.
        assertEquals(3, ((ViewPager) guide.findViewById(R.id.view_pager)).getAdapter().getCount());
        // The terms popup is looked for only after the clock has moved 700 ms.
        Screens.settle(700);
        PopupWindow terms = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(terms.isShowing());
        // The terms link inside the popup starts TermsPrivacyActivity; the started intent is read
        // back from the guide's shadow.
        terms.getContentView().findViewById(R.id.terms_terms).performClick();
        Intent page = shadowOf(guide).getNextStartedActivity();
        assertEquals(TermsPrivacyActivity.class.getName(), page.getComponent().getClassName());
        Screens.show(guide, "guide");

        guide.findViewById(R.id.register_btn).performClick();
        // open, from FBLoginActivityTest, builds the started intent into a live sign-up activity.
        RegistrationBaseActivity signUp = open(shadowOf(guide).getNextStartedActivity());
        type(signUp, R.id.text_phone, "13300000009");
        signUp.findViewById(R.id.code_btn).performClick();
        // The code request makes the backend store a code under the phone number, which is read
        // back and typed into the captcha field.
        server.await("user/quickLoginSmsCode.html", 5000);
        Screens.settle(300);
        type(signUp, R.id.edit_captcha, server.backend.store.smsCodes.get("13300000009"));
        signUp.findViewById(R.id.login_btn).performClick();
        Intent home = Screens.nextStarted(signUp, 10000);
        assertEquals(FBMainActivity.class.getName(), home.getComponent().getClassName());
        // the quick login is an https call
        assertEquals(1, server.backend.calls("user/mobileQuickLogin.html").size());
        Store.User made = server.backend.store.byLogname("13300000009");
        // The uid saved on the phone must be the id of the user the backend created for that phone
        // number.
        assertEquals(String.valueOf(made.userId), new LoginInfo(RuntimeEnvironment.getApplication()).getUid());
    }

    @Test
    public void aboutOpensTheGuideAndTheTerms() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.about_terms).performClick();
        Intent terms = shadowOf(about).getNextStartedActivity();
        assertEquals(TermsPrivacyActivity.class.getName(), terms.getComponent().getClassName());
        // About passes tag "0" to the terms screen; the terms screen's trac link below passes
        // "11".
        assertEquals("0", terms.getStringExtra("tag"));
        about.findViewById(R.id.about_guide).performClick();
        GuideActivity guide = open(shadowOf(about).getNextStartedActivity());
        // Opened from About, without the fromWelcome extra, the guide hides its register button,
        // and its enter button finishes with RESULT_OK.
        assertEquals(android.view.View.INVISIBLE, guide.findViewById(R.id.register_btn).getVisibility());
        guide.findViewById(R.id.enter_btn).performClick();
        assertTrue(guide.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(guide).getResultCode());
    }

    @Test
    public void termsScreenAsksAgainBeforeLeaving() throws Exception {
        GuideTermsActivity terms = Robolectric.buildActivity(GuideTermsActivity.class).setup().get();
        terms.findViewById(R.id.terms_trac).performClick();
        assertEquals("11", shadowOf(terms).getNextStartedActivity().getStringExtra("tag"));
        // The screen's visible texts must be exactly these four, in this order.
        String[] panelA = {"Terms terms", "Terms trac", "Terms ensure a", "Terms cancel a"};
        assertEquals(java.util.Arrays.asList(panelA), Screens.texts(terms));
        // Each click is preceded by a short settle so the previous panel change has taken effect.
        // Cancel on panel a shows tips b, check on b shows tips a again, and cancelling a, b and
        // then c finishes with result code 1003.
        Screens.settle(50);
        terms.findViewById(R.id.terms_cancel_a).performClick();
        assertTrue(terms.findViewById(R.id.terms_tips_b).isShown());
        Screens.settle(50);
        terms.findViewById(R.id.terms_check_b).performClick();
        assertTrue(terms.findViewById(R.id.terms_tips_a).isShown());
        Screens.settle(50);
        terms.findViewById(R.id.terms_cancel_a).performClick();
        Screens.settle(50);
        terms.findViewById(R.id.terms_cancel_b).performClick();
        Screens.settle(50);
        terms.findViewById(R.id.terms_cancel_c).performClick();
        assertTrue(terms.isFinishing());
        assertEquals(1003, shadowOf(terms).getResultCode());
    }

    /** The guide started by its intent from the welcome flow: five pages dragged away, then the login. */
    @Test
    public void guideViewSlidesItsPagesThenOpensTheLogin() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The arrow bounces without end: Robolectric's choreographer, unpaused, would draw its next
        // frame at the same instant for ever; paused, it draws as the clock moves.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // Started with fromWelcome, as the welcome flow starts it.
        GuideViewActivity g = Robolectric.buildActivity(GuideViewActivity.class,
                new Intent(app, GuideViewActivity.class).putExtra("fromWelcome", true)).setup().get();
        android.view.View bg = g.findViewById(R.id.bg);
        android.widget.ImageView backdrop = g.findViewById(R.id.guidelayout);
        // A drag of -200 moves the finger upwards on the first page, where there is no earlier
        // page to return to.
        drag(bg, -200); // up on the first page: nothing to go back to
        // Four drags of +300 leave the backdrop image still set; the fifth one, below, clears it
        // as the last page shows.
        for (int i = 0; i < 4; i++) drag(bg, 300);
        assertTrue(backdrop.getDrawable() != null);
        drag(bg, 300); // the fifth page goes: the last page shows
        assertEquals(null, backdrop.getDrawable());
        Screens.show(g, "guide-view");
        // Back does not finish this screen; only the enter button does, and it starts the phone
        // login with "begin" set to true.
        g.onBackPressed();
        assertTrue(!g.isFinishing());
        g.findViewById(R.id.guide_enter_btn).performClick();
        assertTrue(g.isFinishing());
        Intent login = shadowOf(g).getNextStartedActivity();
        assertEquals(com.fb.activity.login.UserLoginByPhoneActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("begin", false));
    }

    /**
     * Sends a down, a move and an up to the view at x = 10, from y = 100 to y = 100 + dy, at event
     * times 0, 10 and 20 ms. For dy = 300 the finger ends at y = 400.
     */
    private static void drag(android.view.View v, int dy) {
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 100, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 10, 100 + dy, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, 10, 100 + dy, 0));
    }

    /** The video guide: Robolectric's player plays the clip a test registers; the guide loops it. */
    @Test
    public void videoGuideLoopsItsClipAndOpensSignUp() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // ShadowMediaPlayer plays only sources that have registered media info. This registers a
        // 1000 ms clip with no preparation delay for the URI the guide is expected to load, so it
        // has to match that URI exactly.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(app,
                android.net.Uri.parse("https://video.example/common/res/publicity/bannervideo1.mp4")),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        VideoGudieActivity v = Robolectric.buildActivity(VideoGudieActivity.class,
                new Intent(app, VideoGudieActivity.class).putExtra("fromWelcome", true)).setup().get();
        // The player is the private field mMediaPlayer, read by reflection; renaming that field
        // breaks this test.
        java.lang.reflect.Field f = VideoGudieActivity.class.getDeclaredField("mMediaPlayer");
        f.setAccessible(true);
        android.media.MediaPlayer player = (android.media.MediaPlayer) f.get(v);
        Screens.settle(2500); // two and a half runs of the clip
        assertTrue(player.isPlaying());
        // After 2500 ms with a 1000 ms clip, a position under 1000 together with isPlaying shows
        // that playback started over instead of stopping at the end.
        assertTrue(player.getCurrentPosition() < 1000);
        assertEquals(android.view.View.INVISIBLE, v.findViewById(R.id.enter_btn).getVisibility());
        v.onBackPressed();
        assertTrue(!v.isFinishing());
        v.findViewById(R.id.register_btn).performClick();
        Intent signUp = shadowOf(v).getNextStartedActivity();
        assertEquals(RegistrationBaseActivity.class.getName(), signUp.getComponent().getClassName());
        // The register button starts sign-up with isLanding set to true.
        assertTrue(signUp.getBooleanExtra("isLanding", false));
        app.sendBroadcast(new Intent("action_close_video_guide")); // as a login sends once it is done
        Screens.settle(100);
        assertTrue(v.isFinishing());
    }
}
