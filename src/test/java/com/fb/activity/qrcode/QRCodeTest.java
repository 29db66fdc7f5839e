/*
 * Robolectric tests of the QR code screens against the in-process TestBackend: one user's own code
 * is rendered, decoded with ZXing and fed back to a second user's scanner as a fake camera preview
 * frame, and the invitation flow's poster code is decoded and posted to as friends joining. The
 * helpers share one order: signIn writes the stored login, open builds and settles an activity
 * from an intent, shown waits for the code bitmap, and frame turns a bitmap into preview bytes for
 * ShadowCamera. The scanner tests feed frames only after the surface callbacks have started the
 * camera.
 */
package com.fb.activity.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.activity.InvateDetailsActivity;
import com.fb.activity.InvitingAwardsActivity;
import com.fb.activity.InvitingDoneActivity;
import com.fb.activity.InvitingFirstActivity;
import com.fb.activity.InvitingThreeActivity;
import com.fb.activity.InvitingTwoActivity;
import com.fb.activity.UserInfoActivityNew;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.camera.CameraManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

import backend.Store;

/** My QR code, scanning one with the camera, and the invitation screens with their QR code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeTest {
    @Rule
    public TestBackend server = new TestBackend();

    /**
     * Application context shared by signIn and the intents; the stored login and user info it
     * writes are what the opened activities read.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Creates the user in the fake store and saves its uid, sign-in passId, id and nickname on the
     * device, so a later call in the same test switches the signed-in user, as Bob does below.
     */
    private Store.User signIn(String name) {
        Store.User u = server.backend.store.addUser(name.toLowerCase(), "x", name);
        LoginInfo login = new LoginInfo(app);
        login.setUid(String.valueOf(u.userId));
        login.setPassId(server.backend.store.signIn(u));
        login.saveValues(app);
        UserInfo info = new UserInfo(app);
        info.setUserId((long) u.userId);
        info.setNickname(name);
        info.saveFourValues(app);
        return u;
    }

    private <T extends Activity> T open(Intent intent) throws Exception {
        // The class comes from the intent's component, so intents captured from started activities
        // can be built too; an intent with no component fails here.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        @SuppressWarnings("unchecked")
        T a = (T) Robolectric.buildActivity(cls, intent).setup().get();
        // Gives the activity's posted work and backend calls time to finish before the test reads
        // its views.
        Screens.settle(600);
        return a;
    }

    /** The QR code that the image view shows, decoded. */
    private static String decode(ImageView view) throws Exception {
        // Assumes the view holds a BitmapDrawable; the ARGB pixels go through ZXing's luminance
        // source and hybrid binarizer, and a picture with no readable code throws
        // NotFoundException.
        Bitmap bmp = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] px = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), px);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** The chat list's menu: my code (false) or the scanner (true). */
    private QRCodeActivity openQRCode(boolean isScan) throws Exception {
        // setClass fills the component that open needs to pick the activity class.
        return open(QRCodeActivity.createIntent(isScan).setClass(app, QRCodeActivity.class));
    }

    private static Bitmap shown(Activity a) throws Exception {
        ImageView iv = a.findViewById(R.id.iv_qrcode);
        // Polls up to 40 times at 50 ms, about 2 seconds, until the view holds a bitmap; if it
        // never does, the cast below fails.
        for (int i = 0; i < 40 && !(iv.getDrawable() instanceof BitmapDrawable); i++) Screens.settle(50);
        return ((BitmapDrawable) iv.getDrawable()).getBitmap();
    }

    /** A camera preview frame (NV21) of the camera's size with the picture in its middle. */
    private static byte[] frame(Camera camera, Bitmap picture) {
        // The frame must match the preview size the scanner set on the camera, or its decoder
        // would read the bytes with the wrong width.
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        // NV21 is a full-size luma plane followed by a half-size interleaved chroma plane, hence
        // width times height times 3/2 bytes.
        byte[] data = new byte[w * h * 3 / 2];
        // A uniformly light background, so nothing outside the pasted picture can look like a
        // code.
        java.util.Arrays.fill(data, (byte) 235);
        if (picture != null) {
            // The picture takes three quarters of the shorter side and is centred; for a 640x480
            // preview, side is 360 and it starts at column 140, row 60.
            int side = Math.min(w, h) * 3 / 4;
            Bitmap scaled = Bitmap.createScaledBitmap(picture, side, side, false);
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    int c = scaled.getPixel(x, y);
                    // Standard luma weights for red, green and blue; only the luma plane is
                    // written, which is all a QR decoder reads.
                    int grey = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                    data[(y + (h - side) / 2) * w + x + (w - side) / 2] = (byte) grey;
                }
            }
        }
        return data;
    }

    @Test
    public void myCodeNamesMeAndTheScannerOpensThePageOfTheUserItNames() throws Exception {
        Store.User alice = signIn("Alice");
        // false opens the user's own code rather than the scanner.
        QRCodeActivity mine = openQRCode(false);
        Bitmap aliceCode = shown(mine);
        Screens.show(mine, "qrcode-mine");
        JSONObject named = new JSONObject(decode(mine.findViewById(R.id.iv_qrcode)));
        // The code's text is JSON naming the signed-in user's id and nickname.
        assertEquals(alice.userId, named.getLong("userId"));
        assertEquals("Alice", named.getString("nickname"));

        // Bob scans Alice's code: the camera (Robolectric's) hands the scanner preview frames.
        signIn("Bob");
        // Registers camera 0 with Robolectric so the scanner finds a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        QRCodeActivity scan = openQRCode(true);
        SurfaceView surface = scan.findViewById(R.id.surface_qrcode_scan);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(surface)).getFakeSurfaceHolder();
        // The fake holder is driven by hand: calling surfaceCreated on each registered callback is
        // what makes the scanner start its camera.
        for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceCreated(holder);
        Camera camera = null;
        // Waits up to 100 times 50 ms for CameraManager's private camera to exist and be
        // previewing, reading it by reflection each round.
        for (int i = 0; i < 100 && (camera == null || !shadowOf(camera).isPreviewing()); i++) {
            Screens.settle(50);
            camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        }
        assertNotNull("the scanner opened no camera", camera);

        // A frame with no code: nothing opens, and the scanner asks for the next frame.
        shadowOf(camera).invokePreviewCallback(frame(camera, null));
        Screens.settle(500);
        assertNull(shadowOf(scan).getNextStartedActivity());

        // The scanner should now find Alice's code, open her user page with her id and name as
        // extras, and finish itself.
        shadowOf(camera).invokePreviewCallback(frame(camera, aliceCode));
        Intent next = Screens.nextStarted(scan, 5000);
        assertEquals(UserInfoActivityNew.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(alice.userId), next.getStringExtra("userid"));
        assertEquals("Alice", next.getStringExtra("username"));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void aCodeThatNamesNoUserOpensNothingAndTheScannerGoesOn() throws Exception {
        Store.User alice = signIn("Alice");
        // Alice's code is captured before Bob signs in, since only the own-code screen renders it.
        Bitmap aliceCode = shown(openQRCode(false));
        signIn("Bob");
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        QRCodeActivity scan = openQRCode(true);
        SurfaceView surface = scan.findViewById(R.id.surface_qrcode_scan);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(surface)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceCreated(holder);
        Camera camera = null;
        for (int i = 0; i < 100 && (camera == null || !shadowOf(camera).isPreviewing()); i++) {
            Screens.settle(50);
            camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        }
        assertNotNull("the scanner opened no camera", camera);

        // A shop's code, a web address: no user page, and the scanner stays open.
        shadowOf(camera).invokePreviewCallback(frame(camera, com.fb.utils.qrcode.encoder.QRCodeEncoder.createQRImage("http://shop.example/item/42")));
        Screens.settle(1000);
        assertNull(shadowOf(scan).getNextStartedActivity());
        // The scanner must still be running so the next frame below can be decoded.
        assertTrue(!scan.isFinishing());

        shadowOf(camera).invokePreviewCallback(frame(camera, aliceCode));
        Intent next = Screens.nextStarted(scan, 5000);
        assertEquals(String.valueOf(alice.userId), next.getStringExtra("userid"));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void invitationStepsGiveACodeThatInvitesAFriendIntoTheDetails() throws Exception {
        Store.User me = signIn("Alice");
        // The Me tab's invite entry.
        InvitingAwardsActivity awards = open(new Intent(app, InvitingAwardsActivity.class));
        List<String> texts = Screens.texts(awards);
        assertTrue(texts.toString(), texts.contains("Invite a friend and get 69FB when they join."));

        // The steps (InvitingFirstActivity is started by its intent): cards, then the own poster.
        InvitingFirstActivity first = open(new Intent(app, InvitingFirstActivity.class));
        // Each step is opened from the intent its predecessor started, so the order of clicks and
        // opens matters.
        first.findViewById(R.id.do_inviting).performClick();
        InvitingTwoActivity two = open(Screens.nextStarted(first, 2000));
        assertTrue(Screens.texts(two).toString(), Screens.texts(two).contains("Study together"));
        two.findViewById(R.id.do_generate).performClick();
        Intent doneIntent = Screens.nextStarted(two, 2000);
        assertEquals(InvitingDoneActivity.class.getName(), doneIntent.getComponent().getClassName());
        assertTrue(Screens.texts(open(doneIntent)).contains("Study together"));

        // The last card (isdefine 1) leads to the posters, then to a done page with the poster.
        ReflectionHelpers.setField(two, "currentPos", 2);
        two.findViewById(R.id.do_generate).performClick();
        InvitingThreeActivity three = open(Screens.nextStarted(two, 2000));
        three.findViewById(R.id.do_generate).performClick();
        InvitingDoneActivity done = open(Screens.nextStarted(three, 2000));
        assertTrue(Screens.texts(done).contains("Poster 1"));
        Screens.show(done, "invite-done");

        // A friend opens the code's page and joins with a phone number; the details list them.
        String link = decode(done.findViewById(R.id.invate_share_qr));
        // The link carries the inviter's user id in the intruid parameter, which the fake backend
        // uses to credit joins to Alice.
        assertEquals("http://share.example/iv/cr4.html?intruid=" + me.userId, link);
        FreebaoHttpService.httpPost(link, null, Collections.singletonMap("mobile", "13900000001"));
        FreebaoHttpService.httpPost(link, null, Collections.singletonMap("mobile", "13900000002"));
        // The details page is opened from the awards screen still held from the start of the test.
        awards.findViewById(R.id.text_details).performClick();
        InvateDetailsActivity details = open(Screens.nextStarted(awards, 2000));
        Screens.show(details, "invite-details");
        texts = Screens.texts(details);
        // 138.0 matches two joins at the 69FB per friend that the awards screen states.
        assertTrue(texts.toString(), texts.contains("13900000001") && texts.contains("13900000002") && texts.contains("138.0"));
    }
}
