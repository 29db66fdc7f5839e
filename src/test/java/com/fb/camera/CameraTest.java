/*
 * Exercises the app's photo camera, its short-video camera, the albums and the small-video list,
 * and follows what each hands on to a post, a chat or the video host. Camera and recorder shadows
 * from Devices provide the devices, and a TestBackend rule with a SocketChat rule built on it
 * stands in for the servers. Screens are chained the way the system would: an intent captured from
 * a screen is copied through a Parcel and built with open, and returnResult feeds a finished
 * screen's result back to the screen that asked for it. Tests check the files produced, what
 * reaches the backend, the chat server or the upload manager, and the folder counts and picks the
 * albums show. Some tests set static state, LiveConfig.MVD_SIGN and VideoMsg's one-picture flag,
 * before opening screens.
 */
package com.fb.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.fb.Devices;
import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.TestMediaStore;
import com.fb.activity.chat.NewChatActivity;
import com.fb.activity.chat.SocketChat;
import com.fb.activity.course.CollegeUser;
import com.fb.activity.post.PostSendActivity;
import com.fb.camera.cameralibrary.JCameraActivity;
import com.fb.camera.camerautil.TCVideoFileInfo;
import com.fb.module.chat.ChatEntity;
import com.fb.module.post.PostEntity;
import com.fb.tencentlive.utils.LiveConfig;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import backend.Store;

/** Taking a photo or a video with the app's cameras and handing it to a post or a chat. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {Devices.PictureCamera.class, Devices.FileRecorder.class})
public class CameraTest {
    @Rule
    public TestBackend server = new TestBackend();
    // The chat sockets are built on the same TestBackend instance, so chat traffic and uploads
    // land in one backend store.
    @Rule
    public SocketChat sockets = new SocketChat(server);
    private final Context app = RuntimeEnvironment.getApplication();

    // Searches the view tree depth first and returns the first Button whose label equals text
    // exactly, or null if none matches. Tests pass localized strings from resources so the match
    // follows the app's language.
    public static Button button(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** Presses the capture button for the given time (a tap takes a picture, a hold records). */
    public static void press(Button capture, long ms) throws Exception {
        // The down and up events share t as their down time. The up event's timestamp is t + ms,
        // so the hold the screen measures equals ms.
        long t = SystemClock.uptimeMillis();
        capture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The wait is at least 50 ms, so even a 0 ms press gives the down event time to take
        // effect. A 100 ms tap waits 100 ms and a 4000 ms hold waits 4000 ms.
        Screens.settle(Math.max(50, ms));
        capture.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, 5, 5, 0));
        // The 200 ms after release lets the picture or clip be handled before the caller inspects
        // results.
        Screens.settle(200);
    }

    /** The friend circle's camera button (type 0), or the chat's photo (2) and video (1) camera. */
    private JCameraActivity camera(int type) {
        // The extras go in as a Bundle with an empty "datalist" and the mode in "type". setup()
        // then brings the camera screen up fully.
        Intent intent = new Intent(app, JCameraActivity.class);
        Bundle b = new Bundle();
        b.putStringArrayList("datalist", new ArrayList<>());
        b.putInt("type", type);
        intent.putExtras(b);
        return Robolectric.buildActivity(JCameraActivity.class, intent).setup().get();
    }

    private static String originFile(Intent post) throws Exception {
        // Fails unless the intent opens PostSendActivity. It then reads the PostEntity's origin
        // files as a JSON array and returns the first path.
        assertEquals(PostSendActivity.class.getName(), post.getComponent().getClassName());
        PostEntity entity = (PostEntity) post.getSerializableExtra("datalist");
        return new JSONArray(entity.getOriginFiles()).getString(0);
    }

    @Test
    public void aPhotoFromTheFriendCircleCameraGoesToANewPost() throws Exception {
        JCameraActivity cam = camera(0);
        Screens.show(cam, "camera");
        // A 100 ms tap on the capture button takes a picture. The camera then starts the post
        // screen and finishes.
        press(button(cam.getWindow().getDecorView(), app.getString(R.string.record_camera_video)), 100);

        String path = originFile(shadowOf(cam).getNextStartedActivity());
        // The saved JPEG is read back from disk. It should be 64 px wide, strongly red near its
        // left edge (5,5) and strongly blue near its right edge (60,5), so its orientation
        // survives saving.
        byte[] jpeg = java.nio.file.Files.readAllBytes(new File(path).toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(64, saved.getWidth());
        assertTrue(Color.red(saved.getPixel(5, 5)) > 200 && Color.blue(saved.getPixel(5, 5)) < 60);
        assertTrue(Color.blue(saved.getPixel(60, 5)) > 200 && Color.red(saved.getPixel(60, 5)) < 60);
        assertTrue(cam.isFinishing());
    }

    @Test
    public void aHeldButtonRecordsAVideoThatTheChatSendsAndShows() throws Exception {
        LiveConfig.MVD_SIGN = ""; // as in a new process: the start fetches the upload signature
        // The two accounts are created through the chat rule, so each has a userId known to both
        // backend and chat server.
        Store.User me = sockets.user("13800000001", "Alice"), other = sockets.user("13800000002", "Bob");
        com.fb.tencentlive.views.OwnLiveTest.liveTab(server, me); // the stored account's start, no new login
        // Bob is marked online so the sent message reaches his socket at once instead of waiting
        // on the server.
        sockets.friendOnline(other);
        NewChatActivity chat = sockets.openChat(me, other);
        // The camera and microphone permissions are granted before the camera opens, since
        // recording needs both.
        shadowOf((Application) app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Screens.tap(chat.findViewById(R.id.chat_talk_more));
        Screens.settle(100);
        Screens.tap(chat.findViewById(R.id.input_function_camera));
        // The camera is opened from the chat's for-result intent, so its result can later be
        // handed back to this chat.
        Activity cam = open(shadowOf(chat).peekNextStartedActivityForResult().intent);
        Button capture = button(cam.getWindow().getDecorView(), app.getString(R.string.record_camera_video));
        // Held too briefly: the code drops the clip and hands nothing back.
        press(capture, 700);
        // After the short press the camera has set no result intent at all.
        assertEquals(null, shadowOf(cam).getResultIntent());
        // A 4000 ms hold records a clip long enough to keep. returnResult then delivers it to the
        // chat that asked.
        press(capture, 4000);
        returnResult(cam, chat);

        // The clip goes to the video host with the signature the start fetched, and
        // on to Bob as the host's URL; its row is drawn as a video. Bob sends a video of his own.
        ChatEntity sent = sockets.friendGot("recvData", "11");
        // Type "4" is how a chat row marks a video.
        assertEquals("4", sent.getType());
        // The content holds parts joined by "|||". The first part must name a file the backend
        // store holds with at least one byte.
        assertTrue(server.backend.store.files.get(sent.getContent().split("\\|\\|\\|")[0]).length > 0);
        ChatEntity back = new ChatEntity();
        back.setMessageId("video-1");
        back.setType("4");
        // Bob's message uses the same "video|||cover" content shape as the one Alice sent.
        back.setContent("http://video.example/bob.mp4|||http://video.example/bob.jpg");
        back.setSenderId(String.valueOf(other.userId));
        back.setReceiverId(String.valueOf(me.userId));
        back.setTimeStamp(System.currentTimeMillis() + "");
        sockets.friend.sendChatMsg(back);
        // Bob's client receives an "updateMsgStatus" event "7" naming his message id once Alice's
        // chat has it.
        assertEquals("video-1", sockets.friendGot("updateMsgStatus", "7").getMessageId());
        Screens.settle(500);
        Screens.show(chat, "chat-video");
        // Both are drawn as videos in the chat: the one sent, the one received.
        List<String> types = new ArrayList<>();
        // Each row is labelled with its type plus "sent" or "received", depending on whether its
        // sender is Alice's userId.
        for (ChatEntity row : SocketChat.rows(chat)) types.add(row.getType() + (row.getSenderId().equals(String.valueOf(me.userId)) ? " sent" : " received"));
        assertEquals(List.of("4 sent", "4 received"), types);
        ListView list = chat.findViewById(R.id.chat_list);
        // The list is scrolled to the last row and then the second-to-last, since only rows on
        // screen have views. A shown video_pic must exist each time.
        for (int i = 0; i < 2; i++) {
            list.setSelection(list.getAdapter().getCount() - 1 - i);
            Screens.settle(100);
            assertTrue(SocketChat.views(list, View.class, R.id.video_pic).stream().anyMatch(View::isShown));
        }
    }

    @Test
    public void theVideoHostRefusesAChatVideoWhoseSignatureTheBackendDidNotIssue() throws Exception {
        Store.User me = sockets.user("13800000001", "Alice"), other = sockets.user("13800000002", "Bob");
        NewChatActivity chat = sockets.openChat(me, other);
        LiveConfig.MVD_SIGN = "1999999999." + me.userId + ".forged"; // an upload signature's form, made up
        // A 4-byte file is placed in the app's video folder, where the small-video list keeps its
        // clips.
        File clip = new File(com.fb.activity.video.FileOperateUtil.getFolderPath(app, com.fb.activity.video.FileOperateUtil.TYPE_VIDEO), "clip.mp4");
        clip.getParentFile().mkdirs();
        java.nio.file.Files.write(clip.toPath(), new byte[] {0, 0, 0, 24});
        // The broadcast alone starts the upload, without the recording screen.
        app.sendBroadcast(new Intent("action_record_video_send").putExtra("videoPath", clip.getPath())); // as the small video list sends it
        // The first "ugc/publish" request, awaited for up to 5000 ms, carries exactly the forged
        // signature.
        assertEquals(LiveConfig.MVD_SIGN, server.await("ugc/publish", 5000).get(0).get("signature"));
        // Polls up to 40 times at 50 ms, about 2 s, for the failure toast.
        for (int i = 0; i < 40 && CollegeUser.toast() == null; i++) Screens.settle(50);
        // The toast joins the app's failure text with "-reason:" and the host's code and message.
        assertEquals(app.getString(R.string.cg_upload_video_fail) + "-reason:1001:a valid signature and a file are required", CollegeUser.toast());
    }

    @Test
    public void aChatVideoNoLongerCountsAsUploadingOnceTheHostHasIt() throws Exception {
        LiveConfig.MVD_SIGN = ""; // as in a new process: the start fetches the upload signature
        Store.User me = sockets.user("13800000001", "Alice"), other = sockets.user("13800000002", "Bob");
        com.fb.tencentlive.views.OwnLiveTest.liveTab(server, me);
        NewChatActivity chat = sockets.openChat(me, other);
        File clip = new File(com.fb.activity.video.FileOperateUtil.getFolderPath(app, com.fb.activity.video.FileOperateUtil.TYPE_VIDEO), "clip.mp4");
        clip.getParentFile().mkdirs();
        java.nio.file.Files.write(clip.toPath(), new byte[] {0, 0, 0, 24});
        app.sendBroadcast(new Intent("action_record_video_send").putExtra("videoPath", clip.getPath())); // as the small video list sends it
        // Bob is away: the chat server keeps the video once the host has answered its upload.
        for (int i = 0; i < 100 && server.chat.waiting.getOrDefault(String.valueOf(other.userId), List.of()).isEmpty(); i++) {
            Screens.settle(100);
        }
        // Exactly one message waits for Bob, so the video was sent once.
        assertEquals(1, server.chat.waiting.get(String.valueOf(other.userId)).size());
        ChatEntity sent = SocketChat.rows(chat).get(0);
        // An upload entry is built with the message's id, the local path the upload began with and
        // type 4. The manager must no longer report it as uploading.
        com.fb.module.UploadEntity upload = new com.fb.module.UploadEntity();
        upload.id = sent.getMessageId();
        upload.url = clip.getPath(); // the file the upload began with
        upload.type = 4;
        // The chat's rows ask the upload manager whether a video is still uploading.
        assertEquals(false, com.fb.utils.upload.UploadManager.getInstance(app).isUploading(upload));
    }

    /** The intent as the other screen gets it on a phone: a copy through a parcel. */
    public static Intent parcelled(Intent intent) {
        // Copying through a Parcel drops anything that cannot be parcelled, as a real hand-off
        // between screens would.
        android.os.Parcel p = android.os.Parcel.obtain();
        intent.writeToParcel(p, 0);
        // The parcel is rewound to position 0 before reading, otherwise createFromParcel would
        // start at the end of what was written.
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    /** Opens the screen an intent names, as the system would. */
    private static Activity open(Intent started) throws Exception {
        Intent intent = parcelled(started);
        // The screen's class is taken from the intent's component, so any Activity subclass the
        // app names can be opened.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        // 500 ms lets the new screen finish its startup work, such as loading albums or starting
        // playback.
        Screens.settle(500);
        return a;
    }

    /** Hands a screen's result back to the screen that started it for one. */
    private static void returnResult(Activity from, Activity to) {
        // getNextStartedActivityForResult removes the request it returns, so each started screen's
        // result must be returned once, in the order they were started.
        android.content.Intent started = shadowOf(to).getNextStartedActivityForResult().intent;
        // The result data goes through parcelled as well, so the receiving screen sees only what
        // survives parcelling.
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), parcelled(shadowOf(from).getResultIntent()));
    }

    @Test
    public void theCamerasAlbumPicksTwoPicturesOfAFolderForAPost() throws Exception {
        TestMediaStore.install();
        File dcim = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera");
        String red = TestMediaStore.addPicture(dcim, "red.jpg", Color.RED);
        String green = TestMediaStore.addPicture(dcim, "green.jpg", Color.GREEN);
        // The third picture goes into a Download folder beside DCIM, so the album shows two
        // folders besides the recent view.
        TestMediaStore.addPicture(new File(dcim.getParentFile().getParentFile(), "Download"), "blue.jpg", Color.BLUE);
        // Storage permissions are granted so the album can query the media store.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(com.fb.utils.permissonutil.PermissionUtils.PERMISSIONS_SDS);

        JCameraActivity cam = camera(0);
        button(cam.getWindow().getDecorView(), app.getString(R.string.camera_album)).performClick();
        Activity folders = open(shadowOf(cam).peekNextStartedActivityForResult().intent);
        Screens.show(folders, "album-folders");
        java.util.List<String> texts = Screens.texts(folders);
        // The folder list must show the recent view with (3), Camera with (2) and Download with
        // (1).
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.album_recent_photo)) && texts.contains("(3)")
                && texts.contains("Camera") && texts.contains("(2)") && texts.contains("Download") && texts.contains("(1)"));

        android.widget.ListView list = folders.findViewById(R.id.listview);
        int camera = 0;
        while (!"Camera".equals(((android.widget.TextView) list.getChildAt(camera).findViewById(R.id.name)).getText().toString())) camera++;
        list.performItemClick(list.getChildAt(camera), camera, camera);
        Activity pictures = open(shadowOf(folders).peekNextStartedActivityForResult().intent);
        android.widget.GridView grid = pictures.findViewById(R.id.myGrid);
        Screens.show(pictures, "album-pictures");
        assertEquals(2, grid.getAdapter().getCount());
        // Both pictures in the grid are selected by toggling each one once.
        for (int i = 0; i < 2; i++) grid.getChildAt(i).findViewById(R.id.toggle_button).performClick();
        pictures.findViewById(R.id.ok_textview).performClick();

        // Results travel back in reverse order: pictures to folders, then folders to the camera,
        // which then opens the post.
        returnResult(pictures, folders);
        returnResult(folders, cam);
        Intent post = shadowOf(cam).getNextStartedActivity();
        JSONArray files = new JSONArray(((PostEntity) post.getSerializableExtra("datalist")).getOriginFiles());
        assertEquals(2, files.length());
        // JSONArray.toString escapes "/" as "\/", so each path is looked for in both forms.
        assertTrue(files.toString(), files.toString().contains(red.replace("/", "\\/")) || files.toString().contains(red));
        assertTrue(files.toString().contains(green) || files.toString().contains(green.replace("/", "\\/")));
    }

    @Test
    public void theShortVideoCameraOpensFromAnIntentWithoutExtras() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraActivity cam = Robolectric.buildActivity(CameraActivity.class, new Intent(app, CameraActivity.class)).setup().get();
        // Without extras the screen must still build and show its capture button.
        assertNotNull(button(cam.getWindow().getDecorView(), app.getString(R.string.record_camera_video)));
    }

    @Test
    public void theShortVideoCameraRecordsAndTheEditorHandsTheClipToAPost() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(app, CameraActivity.class);
        Bundle b = new Bundle();
        b.putStringArrayList("datalist", new ArrayList<>());
        b.putBoolean("ispost", true);
        intent.putExtras(b);
        CameraActivity cam = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        Button capture = button(cam.getWindow().getDecorView(), app.getString(R.string.record_camera_video));
        // The hold is scripted by hand. A real 3100 ms sleep between the scheduler settles lets
        // wall-clock time pass too, and the up event is stamped t + 3600.
        long t = SystemClock.uptimeMillis();
        capture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Screens.settle(100);
        Thread.sleep(3100);
        Screens.settle(3500);
        capture.dispatchTouchEvent(MotionEvent.obtain(t, t + 3600, MotionEvent.ACTION_UP, 5, 5, 0));
        // Waits up to 3000 ms for the camera to start its next screen, which must be the video
        // editor.
        Intent edit = Screens.nextStarted(cam, 3000);
        assertEquals(VideoEditActivity.class.getName(), edit.getComponent().getClassName());
        // The clip info must point at an existing video file and an existing cover image.
        TCVideoFileInfo clip = (TCVideoFileInfo) edit.getSerializableExtra("single_video");
        assertTrue(new File(clip.getFilePath()).isFile());
        assertTrue(new File(clip.getCoverPath()).isFile());

        VideoEditActivity editor = Robolectric.buildActivity(VideoEditActivity.class, edit).setup().get();
        Screens.settle(500);
        Screens.show(editor, "video-edit");
        editor.findViewById(R.id.selected_photo).performClick();
        // The editor's selected_photo button opens the post with the clip's path as its first
        // origin file.
        Intent toPost = shadowOf(editor).getNextStartedActivity();
        assertEquals(clip.getFilePath(), originFile(toPost));

        // On the post, the clip opens in the preview, which plays it; deleting it there empties the post.
        Activity post = open(toPost);
        android.widget.GridView grid = post.findViewById(R.id.image_Grid);
        grid.getChildAt(0).findViewById(R.id.post_item_img).performClick();
        // Tapping the clip opens the post's preview for a result. There the clip plays in
        // video_view.
        Activity preview = open(shadowOf(post).peekNextStartedActivityForResult().intent);
        com.tencent.rtmp.TXVodPlayer player = org.robolectric.util.ReflectionHelpers.getField(preview, "mLivePlayer");
        assertTrue(player.isPlaying());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.video_view).getVisibility());
        preview.findViewById(R.id.image_delete).performClick();
        returnResult(preview, post);
        // After deleting in the preview, only the add tile "camera_default" remains.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("camera_default", grid.getAdapter().getItem(0));
    }

    @Test
    public void thePostsVideoPreviewClosesOnDone() throws Exception {
        File clip = new File(app.getCacheDir(), "clip.mp4");
        // The 8-byte file is just enough to exist as a clip with a name ending in ".mp4".
        java.nio.file.Files.write(clip.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        PostEntity entity = new PostEntity();
        entity.setOriginFiles(new JSONArray().put(clip.getPath()).toString());
        // As VideoEditActivity opens the post with a recorded clip.
        Bundle b = new Bundle();
        // These extras open the post as if a clip had just been recorded, so its first tile is a
        // video.
        b.putBoolean("fromFb", true);
        b.putBoolean("finished", true);
        b.putBoolean("videoSelected", true);
        b.putSerializable("datalist", entity);
        Activity post = open(new Intent(app, PostSendActivity.class).putExtras(b));
        ((android.widget.GridView) post.findViewById(R.id.image_Grid)).getChildAt(0).findViewById(R.id.post_item_img).performClick();
        Activity preview = open(shadowOf(post).peekNextStartedActivityForResult().intent);
        // done_btn alone closes the preview.
        preview.findViewById(R.id.done_btn).performClick();
        assertTrue(preview.isFinishing());
    }

    /** Two pictures in DCIM/Camera and one in Download, in the media store; returns the Camera folder. */
    private static File threePictures() throws Exception {
        // Builds the same media store as the album test, with storage permissions granted.
        TestMediaStore.install();
        File dcim = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera");
        TestMediaStore.addPicture(dcim, "red.jpg", Color.RED);
        TestMediaStore.addPicture(dcim, "green.jpg", Color.GREEN);
        TestMediaStore.addPicture(new File(dcim.getParentFile().getParentFile(), "Download"), "blue.jpg", Color.BLUE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(com.fb.utils.permissonutil.PermissionUtils.PERMISSIONS_SDS);
        return dcim;
    }

    // Clicks every touchable TextView whose text equals the string. If several match, each is
    // clicked.
    private void clickText(Activity a, int text) {
        for (View v : a.getWindow().getDecorView().getTouchables()) {
            if (v instanceof android.widget.TextView && app.getString(text).equals(((android.widget.TextView) v).getText().toString())) v.performClick();
        }
    }

    /** A folder list's rows as "name (count)" (the list shows only those that fit the screen). */
    private static java.util.List<String> rows(android.widget.ListView list) {
        // Builds every row through the adapter with no recycled view, so rows off screen are
        // included. Each comes out as text such as "Camera (2)".
        java.util.List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            out.add(((android.widget.TextView) v.findViewById(R.id.name)).getText() + " " + ((android.widget.TextView) v.findViewById(R.id.count)).getText());
        }
        return out;
    }

    // Picks the first row whose text starts with the name and a space. The loop runs past the list
    // if no row matches.
    private static void pickFolder(Activity folders, String name) {
        android.widget.ListView list = folders.findViewById(R.id.listview);
        int i = 0;
        while (!rows(list).get(i).startsWith(name + " ")) i++;
        // The click passes no view, only the position and id i.
        list.performItemClick(null, i, i);
    }

    @Test
    public void thePostAlbumSwitchesToAFolderFromTheFolderList() throws Exception {
        File camera = threePictures();
        // As the friend circle's page (HomeActivity.localPic) opens it.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle b = new Bundle();
        b.putStringArrayList("dataList", new ArrayList<>());
        b.putBoolean("isPost", true);
        // Request code 11 is used, and peekNextStartedActivityForResult then finds this intent.
        home.startActivityForResult(new Intent(app, com.fb.activity.post.AlbumActivity.class).putExtras(b), 11);
        Activity album = open(shadowOf(home).peekNextStartedActivityForResult().intent);
        android.widget.GridView grid = album.findViewById(R.id.myGrid);
        assertEquals(3, grid.getAdapter().getCount());

        clickText(album, R.string.album_folders);
        Activity folders = open(shadowOf(album).peekNextStartedActivityForResult().intent);
        Screens.show(folders, "photo-folders");
        // The list runs: recent view first, then Download, then Camera.
        assertEquals(java.util.Arrays.asList(app.getString(R.string.album_recent_photo) + " (3)", "Download (1)", "Camera (2)"), rows(folders.findViewById(R.id.listview)));
        // Back without a pick: the album keeps what it shows.
        clickText(folders, R.string.album_back);
        // Backing out sets no data, so null is returned as the result. The grid keeps its three
        // pictures.
        shadowOf(album).receiveResult(shadowOf(album).getNextStartedActivityForResult().intent, shadowOf(folders).getResultCode(), null);
        assertEquals(3, grid.getAdapter().getCount());

        // A folder gone from the phone since the list was read: the album keeps what it shows.
        File download = new File(camera.getParentFile().getParentFile(), "Download");
        // The Download folder is removed after its entry was read, so picking it finds nothing on
        // disk.
        new File(download, "blue.jpg").delete();
        download.delete();
        clickText(album, R.string.album_folders);
        folders = open(shadowOf(album).peekNextStartedActivityForResult().intent);
        pickFolder(folders, "Download");
        returnResult(folders, album);
        Screens.settle(300);
        assertEquals(3, grid.getAdapter().getCount());

        clickText(album, R.string.album_folders);
        folders = open(shadowOf(album).peekNextStartedActivityForResult().intent);
        pickFolder(folders, "Camera");
        returnResult(folders, album);
        Screens.settle(500);
        // Picking Camera retitles the album and shows just its two pictures, whose paths lie under
        // that folder.
        assertEquals("Camera", ((android.widget.TextView) album.findViewById(R.id.text_title)).getText().toString());
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(String.valueOf(grid.getAdapter().getItem(0)).startsWith(camera.getPath()));
        grid.getChildAt(1).findViewById(R.id.toggle_button).performClick();
        // One picked out of a limit of 9 shows as "1/9".
        assertEquals("1/9", ((android.widget.TextView) album.findViewById(R.id.selected_total_tv)).getText().toString());
        album.findViewById(R.id.ok_textview).performClick();
        // The result's "dataList" holds only the picked second item's path.
        assertEquals(java.util.Arrays.asList((String) grid.getAdapter().getItem(1)), shadowOf(album).getResultIntent().getStringArrayListExtra("dataList"));
    }

    /** The camera's album: its folder list, and that opened on its Camera folder (two pictures). */
    private Activity[] cameraFolder(JCameraActivity cam) throws Exception {
        // Returns two screens in order: the folder list, and the picture grid opened on its Camera
        // folder.
        button(cam.getWindow().getDecorView(), app.getString(R.string.camera_album)).performClick();
        Activity folders = open(shadowOf(cam).peekNextStartedActivityForResult().intent);
        pickFolder(folders, "Camera");
        return new Activity[] {folders, open(shadowOf(folders).peekNextStartedActivityForResult().intent)};
    }

    @Test
    public void thePreviewPagesThroughTheFolderAndPicksForAPost() throws Exception {
        threePictures();
        JCameraActivity cam = camera(0);
        Activity[] album = cameraFolder(cam);
        Activity pictures = album[1];
        android.widget.GridView grid = pictures.findViewById(R.id.myGrid);
        grid.getChildAt(0).findViewById(R.id.image_view).performClick();
        Activity preview = open(shadowOf(pictures).peekNextStartedActivityForResult().intent);
        Screens.show(preview, "album-preview");
        android.widget.TextView count = preview.findViewById(R.id.image_count), total = preview.findViewById(R.id.total_txt);
        android.widget.CheckBox box = preview.findViewById(R.id.select_box);
        // The preview opens on the first of two pictures with nothing chosen, so "1/2" and "0".
        assertEquals("1/2", count.getText().toString());
        assertEquals("0", total.getText().toString());
        // The first picture is checked, then the pager moves on. On the second page the box shows
        // that page's own unchecked state.
        box.performClick();
        ((androidx.viewpager.widget.ViewPager) preview.findViewById(R.id.image_pager)).setCurrentItem(1);
        assertEquals("2/2", count.getText().toString());
        assertTrue(!box.isChecked());
        box.performClick();
        // Checking the second picture brings the total to "2".
        assertEquals("2", total.getText().toString());
        preview.findViewById(R.id.done_btn).performClick();

        // The results are handed back up the chain: preview, pictures, folders, camera. The camera
        // then opens the post.
        returnResult(preview, pictures);
        returnResult(pictures, album[0]);
        returnResult(album[0], cam);
        Activity post = open(shadowOf(cam).getNextStartedActivity());
        android.widget.GridView postGrid = post.findViewById(R.id.image_Grid);
        assertEquals(3, postGrid.getAdapter().getCount()); // the two pictures and the add tile
        // The second picture is remembered so its move to the first tile can be checked after the
        // delete.
        String second = (String) postGrid.getAdapter().getItem(1);

        // The post's first picture opened in the preview and deleted there.
        postGrid.getChildAt(0).findViewById(R.id.post_item_img).performClick();
        preview = open(shadowOf(post).peekNextStartedActivityForResult().intent);
        // The post's preview counts only its two pictures, not the add tile.
        assertEquals("1/2", ((android.widget.TextView) preview.findViewById(R.id.image_count)).getText().toString());
        preview.findViewById(R.id.image_delete).performClick();
        assertEquals("1/1", ((android.widget.TextView) preview.findViewById(R.id.image_count)).getText().toString());
        preview.findViewById(R.id.goback_button).performClick();
        returnResult(preview, post);
        assertEquals(2, postGrid.getAdapter().getCount());
        assertEquals(second, postGrid.getAdapter().getItem(0));
    }

    @Test
    public void inOnePictureModeThePreviewRefusesASecondPicture() throws Exception {
        threePictures();
        com.fb.data.VideoMsg.setOnePicSel(true); // as the live room sets it before its album
        // The static flag is reset in finally so later tests start without the one-picture limit.
        try {
            Activity pictures = cameraFolder(camera(0))[1];
            ((android.widget.GridView) pictures.findViewById(R.id.myGrid)).getChildAt(0).findViewById(R.id.image_view).performClick();
            Activity preview = open(shadowOf(pictures).peekNextStartedActivityForResult().intent);
            android.widget.CheckBox box = preview.findViewById(R.id.select_box);
            box.performClick();
            ((androidx.viewpager.widget.ViewPager) preview.findViewById(R.id.image_pager)).setCurrentItem(1);
            // The second check is refused: the box stays unchecked, the total stays "1" and a
            // dialog shows post_live_one_picture.
            box.performClick();
            assertTrue(!box.isChecked());
            assertEquals("1", ((android.widget.TextView) preview.findViewById(R.id.total_txt)).getText().toString());
            android.app.Dialog warn = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertEquals(app.getString(R.string.post_live_one_picture), ((android.widget.TextView) warn.findViewById(R.id.warn_info)).getText().toString());
        } finally {
            com.fb.data.VideoMsg.setOnePicSel(false);
        }
    }

    @Test
    public void theSmallVideoListRecordsOneMoreSendsOneAndDeletesOne() throws Exception {
        // One 4-byte clip, old.mp4, is seeded in the video folder before the list opens.
        String folder = com.fb.activity.video.FileOperateUtil.getFolderPath(app, com.fb.activity.video.FileOperateUtil.TYPE_VIDEO);
        new File(folder).mkdirs();
        java.nio.file.Files.write(new File(folder, "old.mp4").toPath(), new byte[] {0, 0, 0, 24});
        Activity list = Robolectric.buildActivity(com.fb.activity.video.VideoRecordActivity.class).setup().get();
        android.widget.GridView grid = list.findViewById(R.id.video_content);
        // The grid shows the one clip and then the "add" tile at index 1.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("add", grid.getAdapter().getItem(1));
        grid.performItemClick(null, 1, 1);
        // Tapping "add" opens the recorder. After a 4000 ms hold the recorder opens the list
        // again, which the test rebuilds.
        Activity recorder = open(shadowOf(list).getNextStartedActivity());
        press(button(recorder.getWindow().getDecorView(), app.getString(R.string.record_camera_video)), 4000);
        Screens.settle(500);
        list = open(shadowOf(recorder).getNextStartedActivity());
        Screens.show(list, "video-record");
        grid = list.findViewById(R.id.video_content);
        // The new clip comes first, ahead of old.mp4 and the add tile. It is a separate, non-empty
        // file.
        assertEquals(3, grid.getAdapter().getCount());
        String recorded = (String) grid.getAdapter().getItem(0);
        assertTrue(recorded, !recorded.endsWith("old.mp4") && new File(recorded).length() > 0);

        // Edit: the recorded one selected, then deleted.
        list.findViewById(R.id.video_record_edit_btn).performClick();
        grid.performItemClick(null, 0, 0);
        list.findViewById(R.id.video_record_edit_btn).performClick();
        assertTrue(!new File(recorded).exists());
        assertEquals(2, grid.getAdapter().getCount());
        // A tap on the old one hands it to the chat.
        grid.performItemClick(null, 0, 0);
        Intent sent = shadowOf((android.app.Application) app).getBroadcastIntents().get(shadowOf((android.app.Application) app).getBroadcastIntents().size() - 1);
        assertEquals("action_record_video_send", sent.getAction());
        assertTrue(sent.getStringExtra("videoPath").endsWith("old.mp4"));
        assertTrue(list.isFinishing());
    }
}
