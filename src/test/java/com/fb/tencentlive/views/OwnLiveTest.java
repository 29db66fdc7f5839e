/*
 * Covers a user starting her own live: picking a cover from the album, cropping it, starting, and
 * a second user finding and watching it. The class also holds static helpers the other live-room
 * tests import: liveTab starts the app signed in and lands on the Live tab, open builds whatever
 * screen an intent names, startedForResult and returnResult carry album and crop results between
 * screens by hand, and toast reads the latest toast's text. The helpers work on Robolectric's
 * records of started activities and results, so they must be called in the order the taps produce
 * them.
 */
package com.fb.tencentlive.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fb.MyApp;
import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.TestMediaStore;
import com.fb.activity.LiveCutPicActivity;
import com.fb.activity.Welcome;
import com.fb.activity.main.FBMainActivity;
import com.fb.camera.album.AlbumCollActivity;
import com.fb.camera.album.AlbumShowActivity;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;
import com.fb.utils.permissonutil.PermissionUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import backend.Request;
import backend.Store;

/** Starting one's own live from the Live tab: the cover, the start, and a viewer who finds it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OwnLiveTest {
    /**
     * A new backend for each test through the JUnit rule.
     */
    @Rule
    public TestBackend server = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();

    /** The app started with the user's stored account, on the home page's Live tab (a new process: no user in memory). */
    public static FBMainActivity liveTab(TestBackend server, Store.User user) throws Exception {
        // Clearing MyApp's login and user info makes the app read the account back from the saved
        // LoginInfo and UserInfo; passId is a fresh store sign-in. Camera and voice, wake lock and
        // audio-settings permissions are granted before Welcome is built from the launcher intent.
        Context app = RuntimeEnvironment.getApplication();
        ((MyApp) app).setLoginInfo(null);
        ((MyApp) app).setUserInfo(null);
        LoginInfo stored = new LoginInfo(app);
        stored.setLogName(user.logname);
        stored.setPassword(user.password);
        stored.setUid(String.valueOf(user.userId));
        stored.setPassId(server.backend.store.signIn(user));
        stored.saveValues(app);
        UserInfo info = new UserInfo(app);
        info.setUserId((long) user.userId);
        info.setNickname(user.nickname);
        info.saveValues(app);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.PERMISSIONS_CAMERA_VOICE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WAKE_LOCK, android.Manifest.permission.MODIFY_AUDIO_SETTINGS);
        Activity welcome = Robolectric.buildActivity(Welcome.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // nextStarted waits up to 15 s for Welcome to start the home screen, which is then built;
        // tab bar child 1 is tapped after a settle.
        FBMainActivity home = Robolectric.buildActivity(FBMainActivity.class, Screens.nextStarted(welcome, 15000)).setup().get();
        Screens.settle(1000);
        Screens.tap(((LinearLayout) home.findViewById(R.id.main_tab_bar)).getChildAt(1));
        Screens.settle(1500);
        while (shadowOf(home).getNextStartedActivity() != null) continue; // what screens before this one started
        return home;
    }

    /** Opens the screen an intent names, with a copy of it as a phone hands it over. */
    static <T extends Activity> T open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // The screen gets a parcelled copy of the intent, and the 500 ms settle lets its first
        // requests answer.
        T a = Robolectric.buildActivity(cls, com.fb.camera.CameraTest.parcelled(intent)).setup().get();
        Screens.settle(500);
        return a;
    }

    /** The last screen of the class started for a result (Robolectric keeps one list for the app). */
    static Intent startedForResult(Activity any, Class<?> cls) {
        Intent found = null;
        // Drains the whole shared list of started-for-result intents and keeps the last one naming
        // cls; the other entries are consumed too, so a later call won't see them, and null comes
        // back when none matches.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(any).getNextStartedActivityForResult()) != null; ) {
            if (r.intent.getComponent() != null && r.intent.getComponent().getClassName().equals(cls.getName())) found = r.intent;
        }
        return found;
    }

    /** Hands the result of a screen, opened with the intent started, back to the screen that started it. */
    static void returnResult(Activity from, Intent started, Activity to) {
        // The started intent is what receiveResult matches the result to; the result intent is
        // parcelled as in open().
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), com.fb.camera.CameraTest.parcelled(shadowOf(from).getResultIntent()));
    }

    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_txt)).getText().toString();
    }

    @Test
    public void aUserStartsALiveWithACroppedCoverThatAnotherFindsAndWatches() throws Exception {
        Store st = server.backend.store;
        Store.User ann = st.addUser("13900000000", "x", "Ann"), bob = st.addUser("13800000000", "y", "Bob");
        TestMediaStore.install();
        File dcim = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // a photo as a phone's camera takes it: larger than the screen
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(TestMediaStore.addPicture(dcim, "cover.jpg", Color.RED))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.PERMISSIONS_SDS);

        FBMainActivity home = liveTab(server, ann);
        Screens.tap(home.findViewById(R.id.newlive_start));
        LiveRoomActivity host = open(Screens.nextStarted(home, 5000));
        // Opening the start screen asks once for getAvailableTimeSegs; it shows the start button
        // and hides a viewer's follow button and message input.
        assertEquals(1, server.backend.calls("webcast/getAvailableTimeSegs.html").size());
        assertTrue(host.findViewById(R.id.newlive_txt_start).isShown());
        assertFalse(host.findViewById(R.id.tomlive_teacher_followbtn).isShown());
        assertFalse(host.findViewById(R.id.tomlive_message_input).isShown());
        Screens.show(host, "own-live-start");

        // Start without a cover: the panel asks for one
        Screens.tap(host.findViewById(R.id.newlive_txt_start));
        assertEquals(host.getString(R.string.live_txt8), ShadowToast.getTextOfLatestToast());

        // the cover from the album, cropped
        Screens.tap(host.findViewById(R.id.newlive_img_addlive));
        Screens.settle(300);
        Screens.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.get_pic_btn));
        // Each result is handed back by hand: the pictures screen's to the folders screen, then
        // the folders' to the host, which then starts LiveCutPicActivity for the crop.
        Intent toAlbum = startedForResult(host, AlbumCollActivity.class);
        Activity folders = open(toAlbum);
        ListView list = folders.findViewById(R.id.listview);
        list.performItemClick(list.getChildAt(1), 1, 1); // the Camera folder, after the recent pictures
        Intent toPictures = startedForResult(folders, AlbumShowActivity.class);
        Activity pictures = open(toPictures);
        // The first picture's toggle selects it, and ok_textview returns the choice.
        Screens.tap(((android.widget.GridView) pictures.findViewById(R.id.myGrid)).getChildAt(0).findViewById(R.id.toggle_button));
        Screens.tap(pictures.findViewById(R.id.ok_textview));
        returnResult(pictures, toPictures, folders);
        returnResult(folders, toAlbum, host);
        Intent toCut = startedForResult(host, LiveCutPicActivity.class);
        LiveCutPicActivity cut = open(toCut);
        Screens.show(cut, "live-cover-cut");
        Screens.tap(cut.findViewById(R.id.ok_textview));
        Screens.settle(500);
        String cropped = shadowOf(cut).getResultIntent().getStringExtra("picPath");
        Bitmap saved = BitmapFactory.decodeFile(cropped);
        int pixel = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // The centre pixel must stay strongly red, loose enough for JPEG error, and height over
        // width must be within 0.05 of 0.548; the photo's own 600/800 = 0.75 falls outside, so the
        // file must be a crop.
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60);
        assertEquals(0.548, saved.getHeight() / (double) saved.getWidth(), 0.05);
        returnResult(cut, toCut, host);

        // Start: the cover goes up, the room goes on the air, the count runs down to the live
        Screens.tap(host.findViewById(R.id.newlive_txt_start));
        // The upload's bytes must equal the cropped file's, and the bgUrl sent with createAndStart
        // is what the stored room keeps.
        Request upload = server.await("core/upload.html", 5000).get(0);
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(new File(cropped).toPath()), upload.files.get("files")));
        Request start = server.await("webcast/createAndStart.html", 5000).get(0);
        Screens.settle(4000);
        // Index 0 because no room existed before, so the one created is the first; its id shows on
        // screen after "CN.".
        Map<String, Object> room = st.webcasts.get(0);
        assertEquals(String.valueOf(ann.userId), room.get("userId"));
        assertEquals("2", room.get("wcStatus"));
        assertEquals(start.get("query.bgUrl"), room.get("bgUrl"));
        assertEquals("CN." + room.get("wcId"), ((TextView) host.findViewById(R.id.live_wcid)).getText().toString());
        assertFalse(host.findViewById(R.id.start_live_view).isShown());
        assertTrue(host.findViewById(R.id.tomlive_message_btn).isShown());
        Screens.show(host, "own-live-host");

        // Bob starts the app, finds Ann's live in the hot list and watches it
        MyApp.isTourist = false;
        FBMainActivity bobsHome = liveTab(server, bob);
        ListView hot = bobsHome.findViewById(R.id.tomlive_base_list);
        hot.performItemClick(null, hot.getHeaderViewsCount(), 0);
        Intent watch = Screens.nextStarted(bobsHome, 5000);
        assertEquals(21, watch.getIntExtra("role", 0));
        // The viewer's intent names the room by its roomId as live_room_name, and joining adds Bob
        // to the room's viewers.
        assertEquals(room.get("roomId"), watch.getStringExtra("live_room_name"));
        LiveRoomActivity viewer = open(watch);
        assertTrue(st.webcastViewers.get(room.get("wcId")).contains(bob.userId));
        assertEquals("Ann", ((TextView) viewer.findViewById(R.id.tomlive_teacher_name)).getText().toString());
        // a viewer sees the follow button and no host controls
        assertTrue(viewer.findViewById(R.id.tomlive_teacher_followbtn).isShown());
        assertFalse(viewer.findViewById(R.id.newlive_txt_start).isShown());
        assertFalse(viewer.findViewById(R.id.newlive_img_addlive).isShown());
        Screens.show(viewer, "own-live-viewer");
    }
}
