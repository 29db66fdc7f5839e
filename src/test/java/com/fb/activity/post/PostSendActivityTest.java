/*
 * Works the post editor and the screens around it: picking pictures from the album, taking a
 * photo, recording a voice, choosing a nearby place, claiming a system red packet, and leaving
 * with an unsent draft. Its static helpers sign a user in by writing the stored login the app
 * reads, open the home page through the launch screen, write picture files, build the editor from
 * a camera-style bundle, and reset the app's process-wide tools; the other post tests call them as
 * well. Each test seeds the TestBackend store and works the screens by tapping and by handing
 * results back through Robolectric shadows. It then checks the requests sent and what the feed
 * shows.
 */
package com.fb.activity.post;

import static com.fb.activity.loginnew.FBLoginActivityTest.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.fb.Devices;
import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.TestMediaStore;
import com.fb.activity.Welcome;
import com.fb.camera.CameraTest;
import com.fb.camera.camerautil.TCConstants;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;
import com.fb.db.DictionaryOpenHelper;
import com.fb.module.post.PostEntity;
import com.fb.utils.FuncUtil;
import com.fb.utils.post.PostOperationTool;
import com.fb.utils.upload.UploadManager;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Request;
import backend.Store;

/** Writing a post: text and a picture, sent from the home page's friend circle. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostSendActivityTest {
    @Rule
    public TestBackend server = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The app keeps its database helper and its upload and post-operation tools for the life of the
     * process, each with the Application it first saw; each test has a new Application, so they
     * start afresh.
     */
    @Before
    public void freshTools() throws Exception {
        resetTools();
    }

    public static void resetTools() throws Exception {
        // setAccessible lets the loop write these fields whatever their declared access.
        for (Class<?> c : new Class<?>[]{DictionaryOpenHelper.class, UploadManager.class, PostOperationTool.class}) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                // Only static fields whose type is the class itself are set to null; any other
                // static state in these classes stays as it was, and a class with no such field is
                // passed over.
                if (f.getType() == c && java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** Stores a signed-in account as the login screen does; returns its user. */
    public static Store.User signIn(TestBackend server, Context app, String nickname) {
        // The log name is built from the nickname's length, so "Alice" gives 13800005000 and "Bob"
        // gives 13800003000; two nicknames of the same length get the same log name.
        Store.User user = server.backend.store.addUser("1380000" + nickname.length() + "000", "5ebe2294ecd0e0f08eab7690d2a6ee69", nickname);
        LoginInfo stored = new LoginInfo(app);
        stored.setLogName(user.logname);
        stored.setPassword(user.password);
        stored.setUid(String.valueOf(user.userId));
        // The pass id comes from the store's own sign-in, so the session the app presents matches
        // one held in the store; clearing the store's sessions later leaves that pass id
        // unmatched.
        stored.setPassId(server.backend.store.signIn(user));
        stored.saveValues(app);
        // The same pass id is copied into UserInfo, so both stored records agree on who is signed
        // in.
        UserInfo info = new UserInfo(app);
        info.setUserId((long) user.userId);
        info.setNickname(nickname);
        info.setPassId(stored.getPassId());
        info.saveValues(app);
        return user;
    }

    /** The home page as the start opens it. */
    public static Activity home(Context app) throws Exception {
        // The launch intent from the package manager starts the same screen that the app's
        // launcher entry does.
        Activity welcome = Robolectric.buildActivity(Welcome.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // Up to 15000 ms is allowed for the launch screen to start its next screen; whatever class
        // that intent names is built and set up as the home page.
        Intent next = Screens.nextStarted(welcome, 15000);
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
    }

    /** A picture file as the camera or album leaves it. */
    public static String picture(Context app, String name, int color) throws Exception {
        // A 120 by 90 bitmap filled with one colour is written as JPEG at quality 90, so pictures
        // of different colours give different files.
        Bitmap bmp = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        // Falls back to the internal cache directory when there is no external one.
        File file = new File(app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** The screen the camera opens with the pictures taken (JCameraActivity.goSendPost). */
    static PostSendActivity sendScreen(Context app, String... pictures) {
        Bundle bundle = new Bundle();
        // TCConstants.getPostEntity turns the paths into the PostEntity the editor reads under
        // "datalist"; with no paths the editor opens without pictures, which the refusal test
        // relies on.
        bundle.putSerializable("datalist", TCConstants.getPostEntity(new ArrayList<>(List.of(pictures))));
        bundle.putBoolean("fromFb", true);
        Intent intent = new Intent(app, PostSendActivity.class).putExtras(bundle);
        return Robolectric.buildActivity(PostSendActivity.class, intent).setup().get();
    }

    /** The friend circle's page, started right after the start. */
    private HomeActivity friendCirclePage() throws Exception {
        // Two pictures are put in the media store so the album has exactly two to offer, and the
        // storage permissions are granted so the album can read them.
        TestMediaStore.install();
        File dcim = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera");
        TestMediaStore.addPicture(dcim, "red.jpg", Color.RED);
        TestMediaStore.addPicture(dcim, "green.jpg", Color.GREEN);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(com.fb.utils.permissonutil.PermissionUtils.PERMISSIONS_SDS);
        Activity main = home(app);
        // The home page is loaded and its feed requested before the friend-circle page is opened
        // from it.
        server.await("content/findAllPosts.html", 10000);
        // No tap opens it (SocialActivity hides layout_following; PostDetailActivity.goBack only after a push): the app's intent.
        return open(new Intent(main, HomeActivity.class));
    }

    /** The page's post button → album → both pictures → OK: the editor the page opens with them. */
    private PostSendActivity editor(HomeActivity page) throws Exception {
        Screens.tap(page.findViewById(R.id.button_post));
        Screens.settle(100);
        // The post button opens a popup, and that popup's album entry starts the album for a
        // result.
        Screens.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.get_pic_btn));
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        AlbumActivity album = open(pick);
        Screens.settle(300);
        GridView pictures = album.findViewById(R.id.myGrid);
        // Ticks the first two grid cells, which are the two pictures planted by friendCirclePage.
        for (int i = 0; i < 2; i++) Screens.tap(pictures.getChildAt(i).findViewById(R.id.toggle_button));
        Screens.tap(album.findViewById(R.id.ok_textview));
        // The album's result code and intent are handed back to the page only after OK has set
        // them; the page then starts the editor, which is built next from the intent it started.
        shadowOf(page).receiveResult(pick, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        PostSendActivity send = open(shadowOf(page).getNextStartedActivity());
        Screens.settle(300);
        return send;
    }

    @Test
    public void theFriendCirclePagesAlbumHandsBothPicturesToTheEditor() throws Exception {
        signIn(server, app, "Alice");
        PostSendActivity send = editor(friendCirclePage());
        Screens.show(send, "post-from-album");
        GridView grid = send.findViewById(R.id.image_Grid);
        assertEquals(3, grid.getAdapter().getCount()); // the two pictures and the add tile
        assertTrue(String.valueOf(grid.getAdapter().getItem(0)).endsWith(".jpg"));
        assertTrue(String.valueOf(grid.getAdapter().getItem(1)).endsWith(".jpg"));
    }

    @Test
    public void aPhotoTakenUpsideDownReachesTheEditorUpright() throws Exception {
        signIn(server, app, "Alice");
        HomeActivity page = friendCirclePage();
        Screens.tap(page.findViewById(R.id.button_post));
        Screens.settle(100);
        // The capture entry starts the camera for a result, with an output Uri in
        // MediaStore.EXTRA_OUTPUT; the test writes the shot to that path itself.
        Screens.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.capture_pic_btn));
        Intent capture = shadowOf(page).getNextStartedActivityForResult().intent;
        // The camera app, held upside down: red above blue in the file, which says to turn it by 180.
        Bitmap bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // Rows 0 to 23 are red and rows 24 to 47 are blue.
        for (int y = 0; y < 48; y++) for (int x = 0; x < 64; x++) bmp.setPixel(x, y, y < 24 ? Color.RED : Color.BLUE);
        File shot = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(shot.getPath());
        // Only the EXIF tag says to turn the picture; the pixels stay red on top.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_180));
        exif.saveAttributes();
        // RESULT_OK comes with no data intent, so the page has to read the shot from the output
        // path it chose.
        shadowOf(page).receiveResult(capture, Activity.RESULT_OK, null);

        // The page starts the editor with a PostEntity whose origin files are a JSON array of
        // paths, and the first of these is decoded.
        PostEntity post = (PostEntity) shadowOf(page).getNextStartedActivity().getSerializableExtra("datalist");
        Bitmap sent = BitmapFactory.decodeFile(new JSONArray(post.getOriginFiles()).getString(0));
        // After a 180 degree turn the blue half is on top, so the middle pixel two rows down must
        // be mostly blue; the loose bounds allow for JPEG colour shifts.
        int top = sent.getPixel(sent.getWidth() / 2, 2);
        assertTrue(Integer.toHexString(top), Color.blue(top) > 200 && Color.red(top) < 50);
    }

    @Test
    public void theEditorOffersTheSystemRedPacketUntilAPostHoldsIt() throws Exception {
        Store.User alice = signIn(server, app, "Alice");
        HomeActivity page = friendCirclePage();
        editor(page);
        // Opening an editor makes one check with the backend for a system red packet, sending the
        // user's id.
        assertEquals(String.valueOf(alice.userId), server.await("redPacket/isCanGetSystemRedPacket.html", 5000).get(0).get("redPacket.userId"));
        Screens.settle(300);
        // With no packet in the store, that check leads to neither a toast nor a dialog.
        assertNull(ShadowToast.getLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Storing a packet with num 5 and money 8 for this user makes the next check offer it.
        server.backend.store.systemRedPackets.put(alice.userId, new HashMap<>(Map.of("num", 5, "money", 8, "wishes", "Welcome")));
        PostSendActivity send = editor(page);
        Dialog offer = ShadowDialog.getLatestDialog();
        Screens.show(send, "post-system-red-packet");
        TextView tip = offer.findViewById(R.id.tips_context);
        // The tip shows the money as 8.0 followed by the count 5, and the pattern allows any
        // trailing spaces.
        assertTrue(tip.getText().toString(), tip.getText().toString().matches("Get system red packet 8\\.0 5 *"));
        Screens.tap(offer.findViewById(R.id.tips_ensure));
        // Accepting the offer shows the packet on the editor.
        assertTrue(send.findViewById(R.id.post_packet).isShown());
        ((EditText) send.findViewById(R.id.postedit)).setText("My first packet");
        Screens.tap(send.findViewById(R.id.text_post));
        Request sent = server.await("content/createContent.html", 15000).get(0);
        // The post's content.redPacketId must equal the parentId that the store holds in this
        // user's packet entry once the post is sent.
        assertEquals(String.valueOf(server.backend.store.systemRedPackets.get(alice.userId).get("parentId")), sent.get("content.redPacketId"));

        // A post holds it now: the next editor offers none.
        ShadowDialog.reset();
        editor(page);
        // Three checks so far, one for each editor opened; the third one finds the packet already
        // used.
        assertEquals(3, server.await("redPacket/isCanGetSystemRedPacket.html", 5000).size());
        Screens.settle(300);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void sendsTextAndPicturesToTheFeed() throws Exception {
        Store.User user = signIn(server, app, "Alice");
        Activity home = home(app);
        // The home page stays open so that its feed can be checked for the new post afterwards.
        server.await("content/findAllPosts.html", 10000);

        PostSendActivity send = sendScreen(app, picture(app, "a.jpg", Color.RED), picture(app, "b.jpg", Color.BLUE));
        ((EditText) send.findViewById(R.id.postedit)).setText("Hello from the park");
        send.findViewById(R.id.text_post).performClick();
        Request sent = server.await("content/createContent.html", 15000).get(0);
        Screens.settle(1000);

        // One upload per picture; the file keys they return go out comma-joined as content_image.
        assertEquals(2, server.backend.calls("core/upload.html").size());
        assertEquals("Hello from the park", sent.get("content.contentbody"));
        assertEquals(2, sent.get("content_image").split(",").length);
        Map<String, Object> post = server.backend.store.posts.get(0);
        assertEquals(user.userId, post.get("user_id"));
        // The first key names a file the store holds, so the post points at the pictures that were
        // uploaded.
        assertTrue(server.backend.store.files.containsKey(sent.get("content_image").split(",")[0]));
        // The feed row's text is the nickname and the body joined by two spaces.
        assertTrue(Screens.texts(home).toString(), Screens.texts(home).contains("Alice  Hello from the park"));
        Screens.show(home, "post-sent");
    }

    @Test
    @Config(shadows = {Devices.PictureCamera.class, Devices.FileRecorder.class})
    public void aPostWithARecordedVoiceShowsItsLengthInTheFeed() throws Exception {
        signIn(server, app, "Alice");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(com.fb.utils.permissonutil.PermissionUtils.PERMISSIONS_CAMERA_VOICE);
        Activity home = home(app);
        server.await("content/findAllPosts.html", 10000);
        Screens.tap(home.findViewById(R.id.button_post));
        // With camera and voice permissions granted, the post button goes straight to the camera
        // screen.
        Activity camera = open(Screens.nextStarted(home, 3000));
        // A 100 ms press on the button labelled with record_camera_video leads on to the editor.
        CameraTest.press(CameraTest.button(camera.getWindow().getDecorView(), app.getString(R.string.record_camera_video)), 100);
        PostSendActivity send = open(Screens.nextStarted(camera, 3000));
        View mic = send.findViewById(R.id.image_voice);
        // The mic records while it is held: ACTION_DOWN, then 1500 ms of real time, then
        // ACTION_UP, so the recording lasts at least one whole second.
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(1500);
        Screens.settle(200);
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        ((EditText) send.findViewById(R.id.postedit)).setText("Listen to this");
        Screens.tap(send.findViewById(R.id.text_post));
        Request sent = server.await("content/createContent.html", 15000).get(0);
        Screens.settle(500);

        // soundTime is a count of whole seconds, and the feed shows it with an "s" suffix, so 1
        // gives "1s".
        assertTrue(Integer.parseInt(sent.get("content.soundTime")) >= 1);
        TextView length = home.findViewById(R.id.tv_post_voice_time);
        assertTrue(length.isShown());
        assertEquals(sent.get("content.soundTime") + "s", length.getText().toString());
        Screens.show(home, "post-voice");

        // Bob, on a phone without Alice's recording: the backend's voice and length; tapped, it is fetched from its URL.
        new File((String) home.findViewById(R.id.iv_post_voice).getTag()).delete();
        // A second sign-in overwrites the stored login, so the next home page reads the feed as
        // the other user.
        signIn(server, app, "Bob");
        Activity feed = home(app);
        Screens.settle(1000);
        String url = (String) ((Map<?, ?>) server.backend.store.posts.get(0).get("sound")).get("soundPath");
        assertEquals(url, feed.findViewById(R.id.iv_post_voice).getTag());
        assertEquals(sent.get("content.soundTime") + "s", ((TextView) feed.findViewById(R.id.tv_post_voice_time)).getText().toString());
        Screens.tap(feed.findViewById(R.id.layout_post_voice));
        // The download is awaited under the part of the URL from "/files/" onward.
        server.await(url.substring(url.indexOf("/files/")), 5000);
        Screens.settle(500);
        // The downloaded file at FuncUtil.getVoiceLocalPath(url) must match the stored bytes
        // exactly.
        assertArrayEquals(server.backend.store.files.get(url), java.nio.file.Files.readAllBytes(new File(FuncUtil.getVoiceLocalPath(url)).toPath()));
    }

    @Test
    public void aPressOnTheMicThatClosesTheEmojiPanelRecordsNothing() throws Exception {
        signIn(server, app, "Alice");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(com.fb.utils.permissonutil.PermissionUtils.PERMISSIONS_CAMERA_VOICE);
        PostSendActivity send = sendScreen(app, picture(app, "a.jpg", Color.RED));
        // Tapping the face button opens the emoji panel inside layout_input_emoji.
        Screens.tap(send.findViewById(R.id.image_face));
        Screens.settle(100);
        View mic = send.findViewById(R.id.image_voice);
        // A down and an up are sent with no wait between them; this press only closes the panel.
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        Screens.settle(300);
        // No children in the emoji layout shows the panel is closed.
        assertEquals(0, ((android.view.ViewGroup) send.findViewById(R.id.layout_input_emoji)).getChildCount());
        assertNull(ShadowToast.getLatestToast()); // no "too short" either: nothing was recorded
    }

    /** A place in the place search, on Nanjing Road. */
    private static void place(String name, double latitude) {
        // Each place added here is offered by the place search; all of them share the fix's
        // longitude, so their distance from it depends on latitude alone.
        PoiInfo p = new PoiInfo();
        p.name = name;
        p.address = "Nanjing Road";
        p.city = "Shanghai";
        p.location = new LatLng(latitude, 121.4737);
        PoiSearch.PLACES.add(p);
    }

    @Test
    public void aPlaceFoundNearbyGoesOutWithThePost() throws Exception {
        signIn(server, app, "Alice");
        home(app);
        server.await("content/findAllPosts.html", 10000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // PLACES is static, so it is cleared first to keep places from an earlier test out of this
        // one.
        PoiSearch.PLACES.clear();
        place("Cafe Nord", 31.2354); // 556 m north
        place("Book Shop", 31.2314); // 111 m
        place("Cafe Lumen", 31.2324); // 222 m
        place("Cafe Far", 31.2804); // 5.6 km, beyond the screen's 1000 m

        PostSendActivity send = sendScreen(app, picture(app, "d.jpg", Color.YELLOW));
        // The place button starts LocationActivity, which is built from the started intent so that
        // its result can be handed back.
        Screens.tap(send.findViewById(R.id.post_location));
        Intent toPlaces = Screens.nextStarted(send, 3000);
        LocationActivity places = Robolectric.buildActivity(LocationActivity.class, toPlaces).setup().get();
        Screens.settle(500);
        // The first search, for a street (its default keyword), finds none of them.
        assertEquals("未找到结果", ShadowToast.getTextOfLatestToast());
        ((EditText) places.findViewById(R.id.edit_search)).setText("cafe");
        Screens.settle(500);
        Screens.show(places, "places");
        // The city and the address of the fix (none here: no geocoder), then the cafes within reach, nearest first.
        String shown = Screens.texts(places).toString();
        // Positions run city, address, then the cafes nearest first: Cafe Lumen at 2 and Cafe Nord
        // at 3. Book Shop does not match "cafe", and Cafe Far lies beyond reach.
        assertTrue(shown, shown.indexOf("Cafe Lumen") > 0 && shown.indexOf("Cafe Lumen") < shown.indexOf("Cafe Nord"));
        assertFalse(shown, shown.contains("Book Shop") || shown.contains("Cafe Far"));
        // Adapter position 3 is Cafe Nord, the second cafe in the list.
        Screens.tap(((androidx.recyclerview.widget.RecyclerView) places.findViewById(R.id.recycler))
                .findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.item_location_layout));
        // The place screen's result intent is handed to the editor by hand, because Robolectric
        // does not deliver it.
        shadowOf(send).receiveResult(toPlaces, Activity.RESULT_OK, shadowOf(places).getResultIntent());
        assertEquals("Cafe Nord", ((TextView) send.findViewById(R.id.post_loc_txt)).getText().toString());

        ((EditText) send.findViewById(R.id.postedit)).setText("Coffee time");
        Screens.tap(send.findViewById(R.id.text_post));
        Request sent = server.await("content/createContent.html", 15000).get(0);
        assertEquals("Cafe Nord", sent.get("content.location"));
        // The latitude goes out as millionths of a degree, so 31.2354 gives 31235400.
        assertEquals("31235400", sent.get("content.latitude"));
    }

    @Test
    public void backWithWordsAsksBeforeTheDraftIsLost() throws Exception {
        signIn(server, app, "Alice");
        PostSendActivity send = sendScreen(app, picture(app, "e.jpg", Color.RED));
        ((EditText) send.findViewById(R.id.postedit)).setText("Half a thought");
        // Back is sent as a down event followed by an up event, as a hardware key delivers it.
        send.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        send.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Screens.settle(100);
        // With words typed, back opens a confirm dialog instead of closing the editor.
        assertFalse(send.isFinishing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.post_edit_back), ((TextView) ask.findViewById(R.id.tips_context)).getText().toString());
        // Confirming with tips_ensure drops the draft and closes the editor.
        Screens.tap(ask.findViewById(R.id.tips_ensure));
        assertTrue(send.isFinishing());
    }

    @Test
    public void placesAreFoundOnceTheAskedLocationPermissionIsGiven() throws Exception {
        signIn(server, app, "Alice");
        // Unlike the earlier place test, no location permission is granted beforehand, so the
        // place screen has to ask for it.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        PoiSearch.PLACES.clear();
        place("Cafe Lumen", 31.2324);

        PostSendActivity send = sendScreen(app, picture(app, "f.jpg", Color.YELLOW));
        Screens.tap(send.findViewById(R.id.post_location));
        LocationActivity places = Robolectric.buildActivity(LocationActivity.class, Screens.nextStarted(send, 3000)).setup().get();
        // The screen explains why it asks; the user goes on and grants it.
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.pers_submit));
        // The permissions the screen asked for, with their request code, are read back from the
        // shadow and answered as all granted.
        ShadowActivity.PermissionsRequest asked = shadowOf(places).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length]; // each PERMISSION_GRANTED (0)
        // onRequestPermissionsResult is called by hand, because granting the permissions does not
        // call the activity back.
        places.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        Screens.settle(500);
        ((EditText) places.findViewById(R.id.edit_search)).setText("cafe");
        Screens.settle(500);
        assertTrue(Screens.texts(places).toString(), Screens.texts(places).toString().contains("Cafe Lumen"));
    }

    @Test
    public void refusesAPostWithoutPictureAndDropsOneTheServerRefuses() throws Exception {
        signIn(server, app, "Alice");
        Activity home = home(app);
        server.await("content/findAllPosts.html", 10000);

        // With no picture paths, the editor opens without pictures.
        PostSendActivity empty = sendScreen(app);
        ((EditText) empty.findViewById(R.id.postedit)).setText("Only words");
        empty.findViewById(R.id.text_post).performClick();
        // Words alone are refused with this toast before anything is sent.
        assertEquals(app.getString(R.string.post_must_have_pic), ShadowToast.getTextOfLatestToast());

        // The session ended on the server: the picture upload is refused and the post not sent.
        server.backend.store.sessions.clear();
        PostSendActivity send = sendScreen(app, picture(app, "c.jpg", Color.GREEN));
        ((EditText) send.findViewById(R.id.postedit)).setText("Lost post");
        send.findViewById(R.id.text_post).performClick();
        // The upload is still attempted; what must not follow it is createContent.
        server.await("core/upload.html", 15000);
        Screens.settle(1000);
        assertTrue(server.backend.calls("content/createContent.html").isEmpty());
        assertTrue(server.backend.store.posts.isEmpty());
        // The failure toast uses a custom view, so its text is read from toast_txt.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_txt);
        assertEquals(app.getString(R.string.post_send_failed), toast.getText().toString());
    }

    @Test
    public void aRemovedVideoLeavesTheAddTileForMorePictures() throws Exception {
        signIn(server, app, "Alice");
        // A four-byte file named clip.mp4 is placed beside the pictures and passed to the editor
        // as its only media.
        File clip = new File(new File(picture(app, "d.jpg", Color.RED)).getParentFile(), "clip.mp4");
        java.nio.file.Files.write(clip.toPath(), new byte[] {0, 0, 0, 24});
        PostSendActivity send = sendScreen(app, clip.getAbsolutePath());
        Screens.settle(300);
        GridView grid = send.findViewById(R.id.image_Grid);
        Screens.tap(grid.getChildAt(0).findViewById(R.id.post_item_del)); // the video goes
        Screens.settle(300);
        Screens.tap(grid.getChildAt(0).findViewById(R.id.post_item_img)); // the add tile opens the album
        // The add tile starts the album for a result, and a bundle holding one new picture is
        // handed back in the album's place.
        Intent album = shadowOf(send).getNextStartedActivityForResult().intent;
        Bundle picked = new Bundle();
        picked.putSerializable("datalist", TCConstants.getPostEntity(new ArrayList<>(List.of(picture(app, "e.jpg", Color.BLUE)))));
        shadowOf(send).receiveResult(album, Activity.RESULT_OK, new Intent().putExtras(picked));
        Screens.settle(300);
        assertEquals(2, grid.getAdapter().getCount()); // the picture and the add tile
        // The second cell's image is shown, so the add tile stays after the picture.
        assertTrue(grid.getChildAt(1).findViewById(R.id.post_item_img).isShown());
    }
}
