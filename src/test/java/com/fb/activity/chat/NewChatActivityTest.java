/*
 * Robolectric tests of NewChatActivity and CourseChatActivity, run against TestBackend and a
 * SocketChat rule built on it. sockets.user makes users and openChat opens one user's chat with
 * another; sockets.friend is the other side's ChatThread, and friendGot returns what it received
 * by kind and status. newPhone starts a fresh device, so the same pair can be opened from the
 * other side or reopened. The tests read message rows through SocketChat.rows and check their
 * status codes, along with backend call counts, the chat server's state, toasts, loaded pictures
 * and played audio. Every wait is a polling loop of Screens.settle with a fixed bound.
 */
package com.fb.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fb.MyApp;
import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.camera.album.AlbumCollActivity;
import com.fb.activity.course.CourseChatActivity;
import com.fb.bean.FreebaoUser;
import com.fb.data.chat.ChatThread;
import com.fb.data.chat.Language;
import com.fb.db.DictionaryOpenHelper;
import com.fb.module.chat.ChatEntity;
import com.fb.service.chat.ChatService;
import com.fb.utils.FuncUtil;
import com.fb.utils.player.VoicePlayer;
import com.fb.view.RoundImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import backend.Store;

/** The socket chat: a signed-in user chats with a friend, whose own ChatThread is the other side. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewChatActivityTest {
    @Rule
    public TestBackend server = new TestBackend();

    /**
     * Built on the same TestBackend, so its chat server and store are the ones the tests assert
     * on.
     */
    @Rule
    public SocketChat sockets = new SocketChat(server);

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Sets the text and taps send, then settles 300 ms; it does not wait for any server answer.
     */
    private static void type(NewChatActivity chat, String text) throws InterruptedException {
        ((EditText) chat.findViewById(R.id.chat_talk_write)).setText(text);
        chat.findViewById(R.id.btn_chat_send).performClick();
        Screens.settle(300);
    }

    @Test
    public void textGoesToTheFriendAndTheirAnswersComeBack() throws Exception {
        Store.User me = sockets.user("13800000001", "Alice"), other = sockets.user("13800000002", "Bob");
        // Only Bob is marked online here, so Alice's message is forwarded rather than kept.
        sockets.friendOnline(other);
        NewChatActivity chat = sockets.openChat(me, other);

        type(chat, "hello Bob"); // Bob is online: it goes on to him at once
        // Bob's thread receives it as recvData with status 11.
        ChatEntity got = sockets.friendGot("recvData", "11");
        assertEquals("hello Bob", got.getContent());
        assertEquals(String.valueOf(me.userId), got.getSenderId());
        got.setStatus("12"); // Bob's side reports it received, as ChatService does
        sockets.friend.updateChatMsg(got);

        for (String text : new String[]{"hi Alice", "how are you?"}) {
            ChatEntity answer = new ChatEntity();
            // A message id derived from the text keeps the two answers apart.
            answer.setMessageId(text.hashCode() + "");
            answer.setSenderId(String.valueOf(other.userId));
            answer.setReceiverId(String.valueOf(me.userId));
            answer.setNickName(other.nickname);
            answer.setContent(text);
            answer.setTimeStamp(System.currentTimeMillis() + "");
            sockets.friend.sendChatMsg(answer);
            // Each answer is first acknowledged as sent (3), then as delivered (7), and the loop
            // checks both for every answer.
            assertEquals(answer.getMessageId(), sockets.friendGot("updateMsgStatus", "3").getMessageId()); // sent
            // Alice's chat service tells the friend the answer arrived: delivered, status 7.
            assertEquals(answer.getMessageId(), sockets.friendGot("updateMsgStatus", "7").getMessageId());
        }
        Screens.settle(500);
        Screens.show(chat, "chat-socket");
        List<String> rows = new ArrayList<>();
        // Rows are flattened to content:status so order and status are checked in one comparison.
        for (ChatEntity row : SocketChat.rows(chat)) rows.add(row.getContent() + ":" + row.getStatus());
        ListView list = chat.findViewById(R.id.chat_list);
        // Alice's message: delivered (7); Bob's answers: received (12), in the order sent.
        assertEquals(Arrays.asList("hello Bob:7", "hi Alice:12", "how are you?:12"), rows);
        list.setSelection(list.getCount() - 1); // scrolled to the newest, as the chat keeps it
        // Polls up to 3 s (60 × 50 ms) for the newest row to be drawn after scrolling.
        for (int i = 0; i < 60 && !Screens.texts(chat).contains("how are you?"); i++) Screens.settle(50);
        assertTrue(Screens.texts(chat).contains("how are you?"));

        app.sendBroadcast(new Intent("action_logout")); // the app's log-out logs the chat out too
        // Polls up to 5 s for the chat server to see Alice go offline.
        for (int i = 0; i < 50 && server.chat.isOnline(String.valueOf(me.userId)); i++) Screens.settle(100);
        assertFalse(server.chat.isOnline(String.valueOf(me.userId)));
    }

    @Test
    public void picturesAndAVoiceSentWhileTheFriendIsAwayShowAndPlayOnTheirPhone() throws Exception {
        Store.User me = sockets.user("13800000001", "Alice"), other = sockets.user("13800000002", "Bob");
        NewChatActivity chat = sockets.openChat(me, other);
        shadowOf((Application) app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);

        View record = chat.findViewById(R.id.send_imageView);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The button is held 1.6 s so that a real clip is recorded; refusedMessagesAreNotSent
        // releases at once and gets the too-short toast.
        Screens.settle(1600);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        // Waits up to 10 s for the voice upload before picking pictures.
        for (int i = 0; i < 100 && server.backend.calls("upload/uploadSound.html").isEmpty(); i++) Screens.settle(100);
        Screens.tap(chat.findViewById(R.id.chat_talk_more));
        Screens.settle(100);
        Screens.tap(chat.findViewById(R.id.input_function_pic));
        Intent album = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(AlbumCollActivity.class.getName(), album.getComponent().getClassName());
        // The album's answer is two file paths under "datalist", one red picture and one blue.
        shadowOf(chat).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("datalist",
                new ArrayList<>(Arrays.asList(picture("red.png", Color.RED), picture("blue.png", Color.BLUE)))));
        // Bob is away: the chat server keeps the three, each by the url its upload answered.
        for (int i = 0; i < 100 && server.chat.waiting.getOrDefault(String.valueOf(other.userId), List.of()).size() < 3; i++) {
            Screens.settle(100);
        }
        // One upload per picture and one per voice, matching the three kept messages.
        assertEquals(2, server.backend.calls("uploadImage/uploadPic.html").size());
        assertEquals(1, server.backend.calls("upload/uploadSound.html").size());

        sockets.newPhone(); // Bob's phone
        // On the new phone the pair is opened from Bob's side.
        NewChatActivity bobs = sockets.openChat(other, me);
        for (int i = 0; i < 100 && SocketChat.rows(bobs).size() < 3; i++) Screens.settle(100);
        Map<String, String> got = new HashMap<>();
        for (ChatEntity row : SocketChat.rows(bobs)) {
            // Voice rows are keyed by their content and pictures by getNewPicUrl of theirs;
            // because map keys are unique, three entries means three distinct urls.
            got.put(row.getType().equals("8") ? row.getContent() : ChatEntity.getNewPicUrl(row.getContent()), row.getType());
        }
        // Sorted as strings, "21" comes before "8", so this reads two pictures and one voice.
        assertEquals(got.toString(), Arrays.asList("21", "21", "8"), got.values().stream().sorted().collect(Collectors.toList()));
        ListView list = bobs.findViewById(R.id.chat_list);
        List<Integer> colours = new ArrayList<>();
        // A colour counts as red with red above 200 and blue below 60, and as blue the other way
        // round.
        Predicate<Integer> red = c -> Color.red(c) > 200 && Color.blue(c) < 60, blue = c -> Color.blue(c) > 200 && Color.red(c) < 60;
        // Until both have loaded: before that, each row shows its placeholder.
        for (int t = 0; t < 100 && !(colours.stream().anyMatch(red) && colours.stream().anyMatch(blue)); t++) {
            Screens.settle(100);
            colours.clear();
            for (View v : SocketChat.views(list, RoundImageView.class)) {
                Drawable d = ((ImageView) v).getDrawable();
                // A fading load is a TransitionDrawable; layer 1 is the image drawn over the first
                // layer.
                if (d instanceof TransitionDrawable) d = ((TransitionDrawable) d).getDrawable(1);
                // Pixel (5, 5) lies inside the 40 × 30 picture; drawables that are not bitmaps,
                // such as placeholders, are not counted.
                if (d instanceof BitmapDrawable) colours.add(((BitmapDrawable) d).getBitmap().getPixel(5, 5));
            }
        }
        Screens.show(bobs, "chat-received");
        assertEquals(colours.toString(), 2, colours.size()); // the pictures Alice picked, from their urls
        assertTrue(colours.stream().anyMatch(red));
        assertTrue(colours.stream().anyMatch(blue));

        // The voice is downloaded; once it is there its row can be tapped, and it plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        String voiceUrl = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            // Rows are Cursors; the last voice row found is the one scrolled to and whose url is
            // kept.
            if (row != null && new ChatEntity((Cursor) row).getType().equals("8")) {
                list.setSelection(i); // scrolled up to it
                voiceUrl = new ChatEntity((Cursor) row).getContent();
            }
        }
        View voice = null;
        // Polls until the voice row exists and is enabled, which the comment above ties to the
        // download finishing; the tap goes to the icon's parent.
        for (int t = 0; t < 100 && (voice == null || !voice.isEnabled()); t++) {
            Screens.settle(100);
            List<View> voices = SocketChat.views(list, View.class, R.id.image_voice);
            voice = voices.isEmpty() ? null : (View) voices.get(0).getParent();
        }
        Screens.tap(voice);
        Screens.settle(300);
        // VoicePlayer's player is a private field, read by reflection.
        MediaPlayer player = ReflectionHelpers.getField(VoicePlayer.getInstance(app), "mMediaPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        String played = FuncUtil.getVoiceLocalPath(voiceUrl); // the clip downloaded from its url
        assertEquals(DataSource.toDataSource(played), shadowOf(player).getDataSource());
        // ISO-8859-1 maps each byte to one char, so the file's first bytes can be compared with
        // the AMR header text.
        assertTrue(new String(Files.readAllBytes(new File(played).toPath()), StandardCharsets.ISO_8859_1).startsWith("#!AMR\n"));
    }

    /** A picture file of the colour, as the album hands its path back. */
    private String picture(String name, int colour) throws Exception {
        File photo = new File(app.getCacheDir(), name);
        // 40 × 30 pixels, large enough for the (5, 5) pixel probe.
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Decoded once here, on the main thread: Robolectric's native graphics abort the run when a
        // background thread (the chat's compression) is the first to decode ("JniConstants: Class
        // not found").
        assertNotNull(BitmapFactory.decodeFile(photo.getPath()));
        return photo.getPath();
    }

    @Test
    public void messagesKeptForAnAbsentFriendArriveOnceAndTurnRead() throws Exception {
        Store.User me = sockets.user("13800000001", "Alice"), other = sockets.user("13800000002", "Bob");
        NewChatActivity chat = sockets.openChat(me, other);
        type(chat, "are you there?");
        type(chat, "call me");
        for (int i = 0; i < 50 && !statuses(chat).equals(Arrays.asList("3", "3")); i++) Screens.settle(100);
        // Status 3 on both: the server holds them while Bob is away.
        assertEquals(Arrays.asList("3", "3"), statuses(chat)); // sent, kept for Bob

        for (int phone = 0; phone < 2; phone++) { // Bob connects, then connects again
            sockets.newPhone();
            NewChatActivity bobs = sockets.openChat(other, me);
            // The count waited for is 2 on the first pass and 3 on the second, so each pass waits
            // for its own phone's request on top of the earlier ones.
            for (int i = 0; i < 50 && server.backend.calls("mobilechat/offlineMsg.html").size() < 2 + phone; i++) Screens.settle(100);
            Screens.settle(1000);
            List<String> texts = new ArrayList<>();
            for (ChatEntity row : SocketChat.rows(bobs)) texts.add(row.getContent());
            // Both connections show the same two messages, with no duplicates from the second
            // fetch.
            assertEquals(Arrays.asList("are you there?", "call me"), texts);
        }
        // Only one response across the two connections.
        assertEquals(1, server.backend.calls("mobilechat/offlineMsgResp.html").size());

        sockets.newPhone(); // Alice's phone again: Bob has them, her rows turn read
        chat = sockets.openChat(me, other);
        // After Alice reconnects, both rows turn to status 8.
        for (int i = 0; i < 50 && !statuses(chat).equals(Arrays.asList("8", "8")); i++) Screens.settle(100);
        assertEquals(Arrays.asList("8", "8"), statuses(chat));
    }

    private static List<String> statuses(NewChatActivity chat) {
        List<String> out = new ArrayList<>();
        for (ChatEntity row : SocketChat.rows(chat)) out.add(row.getStatus());
        return out;
    }

    @Test
    public void theChatLanguageIsPickedByATapAndKept() throws Exception {
        Store.User me = sockets.user("13800000001", "Alice"), other = sockets.user("13800000002", "Bob");
        NewChatActivity chat = sockets.openChat(me, other);
        // The store keys a chat's language by user id, then a dash, then the partner's id.
        String key = me.userId + "-" + other.userId;
        // Opening the chat sends the default language once.
        server.await("chatLanguage/addChatLanguage.html", 3000);
        Screens.settle(300);
        assertEquals(((MyApp) app).getDefaultTransLanguage(), server.backend.store.chatLanguages.get(key));

        Screens.tap(chat.findViewById(R.id.layout_translate));
        Screens.settle(100);
        PopupWindow pop = shadowOf((Application) app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // The third entry's parent row is tapped; the store check below shows it is Japanese.
        View japanese = (View) SocketChat.views(pop.getContentView(), TextView.class, R.id.language_name).get(2).getParent();
        Screens.show(chat, "chat-language");
        Screens.tap(japanese);
        Screens.settle(500);
        assertFalse(pop.isShowing());
        assertEquals(Language.JA, server.backend.store.chatLanguages.get(key));
        // Index 1 is the tap's request; index 0 is the one sent on opening.
        assertEquals(Language.JA, server.backend.calls("chatLanguage/addChatLanguage.html").get(1).get("chatLanguage.language"));

        sockets.newPhone(); // the chat opened again reads its language back and asks nothing
        chat = sockets.openChat(me, other);
        Screens.settle(500);
        // Reopening leaves the count at 2: the kept language is read back without a new request.
        assertEquals(2, server.backend.calls("chatLanguage/addChatLanguage.html").size());
        // The icon is compared by the resource id it was created from.
        assertEquals(Language.getImageResId(Language.JA), shadowOf(((ImageView) chat.findViewById(R.id.image_translate)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void refusedMessagesAreNotSent() throws Exception {
        Store.User me = sockets.user("13800000001", "Alice"), other = sockets.user("13800000002", "Bob");
        NewChatActivity chat = sockets.openChat(me, other);
        type(chat, "  ");
        // Whitespace only is refused with the centred toast.
        assertEquals(chat.getString(R.string.chat_textnull), centerToast());

        shadowOf((Application) app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View record = chat.findViewById(R.id.send_imageView);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Pressed and released at once: too short to send.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        Screens.settle(300);
        assertEquals(chat.getString(R.string.msg_chat_voice_short), centerToast());

        FreebaoUser blocked = new FreebaoUser();
        blocked.setUserId(String.valueOf(other.userId));
        // Bob is put into the local blacklist cache, so the next send is refused in the app.
        DictionaryOpenHelper.insertBlackListCache(app, new ArrayList<>(Arrays.asList(blocked)), false);
        type(chat, "are you there?");
        Screens.settle(300);
        assertEquals(chat.getString(R.string.has_blocked), ShadowToast.getTextOfLatestToast());
        // None of the three attempts reached the chat server.
        assertTrue(server.chat.messages.isEmpty());
    }

    @Test
    public void voiceInputPressedOfflineOnlySaysSo() throws Exception {
        Store.User me = sockets.user("13800000001", "Alice"), other = sockets.user("13800000002", "Bob");
        NewChatActivity chat = sockets.openChat(me, other);
        shadowOf((Application) app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Screens.tap(chat.findViewById(R.id.chat_talk_more));
        Screens.settle(100);
        // A null active network makes the app see itself as offline.
        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        View voiceInput = chat.findViewById(R.id.input_function_audio);
        voiceInput.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        voiceInput.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        Screens.settle(300);
        assertEquals(chat.getString(R.string.error_4), centerToast());
        assertTrue(server.chat.messages.isEmpty());
    }

    /** The text of DialogUtil's centred toast. */
    private static String centerToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_txt)).getText().toString();
    }

    @Test
    public void courseChatClosesWhenTheTeacherCancels() throws Exception {
        Store.User me = sockets.user("13800000001", "Alice"), teacher = sockets.user("13800000002", "Bob");
        sockets.friendOnline(teacher);
        // Opened for course 42 on channel "7"; the teacher is online.
        CourseChatActivity course = sockets.open(CourseChatActivity.class, me, new Intent()
                .putExtra("isGroup", false).putExtra("userid", String.valueOf(teacher.userId))
                .putExtra("senderId", String.valueOf(teacher.userId)).putExtra("name", teacher.nickname)
                .putExtra("introUrl", "").putExtra("EXTRA_CHANNEL", "7").putExtra("EXTRA_COURSEID", "42"));

        // Both cancels use the same course message code, course 42 and teacher; only the room
        // differs.
        for (String room : new String[]{"8", "7"}) { // another class's cancel, then this one's
            ChatEntity cancel = new ChatEntity();
            cancel.setCourseMsgCode((short) 0x8007);
            cancel.setMessageId("cancel-" + room);
            cancel.setSenderId(String.valueOf(teacher.userId));
            cancel.setReceiverId(String.valueOf(me.userId));
            cancel.setCourseId("42");
            cancel.setRoomId(room);
            cancel.setCancelType("0");
            cancel.setStatus("2");
            sockets.friend.sendChatMsg(cancel);
            Screens.settle(1500);
            // Room 8 leaves the screen open; room 7, matching EXTRA_CHANNEL, finishes it after 1.5
            // s.
            assertEquals(room.equals("7"), course.isFinishing());
        }
    }
}
