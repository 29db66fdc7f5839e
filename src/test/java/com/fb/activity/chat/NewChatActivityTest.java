package com.fb.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fb.MyApp;
import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.camera.album.AlbumCollActivity;
import com.fb.activity.course.CourseChatActivity;
import com.fb.bean.FreebaoUser;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;
import com.fb.data.chat.ChatThread;
import com.fb.db.DictionaryOpenHelper;
import com.fb.module.chat.ChatEntity;
import com.fb.service.chat.ChatService;
import com.fb.utils.upload.UploadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import backend.Store;

/** The socket chat: a signed-in user chats with a friend, whose own ChatThread is the other side. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewChatActivityTest {
    @Rule
    public TestBackend server = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();
    /** The friend's chat thread calls: {method name, entity or null}. */
    private final BlockingQueue<Object[]> friendCalls = new LinkedBlockingQueue<>();
    private ChatThread friend;

    private ServiceController<ChatService> service;

    @Before
    public void freshSingletons() throws Exception {
        // Process-wide singletons: they would keep an earlier test's Application, login and database.
        for (Field instance : new Field[]{UploadManager.class.getDeclaredField("mUploadManager"),
                DictionaryOpenHelper.class.getDeclaredField("mSQLiteOpenHelper")}) {
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @After
    public void stopThreads() {
        if (friend != null) friend.stopThread();
        if (service != null) service.destroy();
    }

    private Store.User user(String phone, String name) {
        return server.backend.store.addUser(phone, "5ebe2294ecd0e0f08eab7690d2a6ee69", name);
    }

    /** Opens the chat with the friend as the contact list does, signed in as me. */
    private NewChatActivity openChat(Store.User me, Store.User other) throws Exception {
        return open(NewChatActivity.class, me, new Intent().putExtra("userid", String.valueOf(other.userId))
                .putExtra("name", other.nickname).putExtra("facePath", ""));
    }

    /** Opens a chat screen with the intent's extras, signed in as me, once its service is connected. */
    private <T extends NewChatActivity> T open(Class<T> screen, Store.User me, Intent intent) throws Exception {
        LoginInfo login = new LoginInfo(app);
        login.setUid(String.valueOf(me.userId));
        login.setPassId(server.backend.store.signIn(me));
        login.saveValues(app);
        UserInfo info = new UserInfo(app);
        info.setUserId((long) me.userId);
        info.saveValues(app);
        ((MyApp) app).setUserInfo(info);
        MyApp.isTourist = false;
        intent.setClass(app, screen);
        // Robolectric has no service manager: the test runs the ChatService that the screen starts and binds.
        service = Robolectric.buildService(ChatService.class).create();
        shadowOf((Application) app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ChatService.class), service.get().onBind(null));
        T chat = Robolectric.buildActivity(screen, intent).setup().get();
        Intent started = shadowOf((Application) app).getNextStartedService();
        assertEquals(ChatService.class.getName(), started.getComponent().getClassName());
        service.withIntent(started).startCommand(0, 1);
        for (int i = 0; i < 200 && (chat.getChatService() == null || !chat.getChatService().isConnect()); i++) {
            Screens.settle(100);
        }
        assertTrue("chat service not connected", chat.getChatService().isConnect());
        return chat;
    }

    /** The friend's side: a ChatThread of their own, logged in to the chat server. */
    private void friendOnline(Store.User other) throws Exception {
        ChatThread.ChatThreadCallback cb = (ChatThread.ChatThreadCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ChatThread.ChatThreadCallback.class}, (p, m, args) -> {
                    if (args != null && args[0] instanceof ChatEntity) friendCalls.add(new Object[]{m.getName(), args[0]});
                    return null;
                });
        friend = new ChatThread(app, String.valueOf(other.userId), server.backend.store.signIn(other), "friend-phone", cb);
        friend.start();
        for (int i = 0; i < 100 && !friend.isConnect(); i++) Thread.sleep(50);
        assertTrue(friend.isConnect());
    }

    /** The next entity the friend's thread hands to its callback's method with the status. */
    private ChatEntity friendGot(String method, String status) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Object[] call = friendCalls.poll(100, TimeUnit.MILLISECONDS);
            Screens.settle(50);
            if (call != null && call[0].equals(method) && ((ChatEntity) call[1]).getStatus().equals(status)) {
                return (ChatEntity) call[1];
            }
        }
        throw new AssertionError("friend got no " + method + " with status " + status);
    }

    private static void type(NewChatActivity chat, String text) throws InterruptedException {
        ((EditText) chat.findViewById(R.id.chat_talk_write)).setText(text);
        chat.findViewById(R.id.btn_chat_send).performClick();
        Screens.settle(300);
    }

    @Test
    public void textGoesToTheFriendAndTheirAnswersComeBack() throws Exception {
        Store.User me = user("13800000001", "Alice"), other = user("13800000002", "Bob");
        NewChatActivity chat = openChat(me, other);

        type(chat, "hello Bob"); // Bob is not logged in: the server keeps it for him
        friendOnline(other);
        ChatEntity got = friendGot("recvData", "11");
        assertEquals("hello Bob", got.getContent());
        assertEquals(String.valueOf(me.userId), got.getSenderId());
        got.setStatus("12"); // Bob's side reports it received, as ChatService does
        friend.updateChatMsg(got);

        for (String text : new String[]{"hi Alice", "how are you?"}) {
            ChatEntity answer = new ChatEntity();
            answer.setMessageId(text.hashCode() + "");
            answer.setSenderId(String.valueOf(other.userId));
            answer.setReceiverId(String.valueOf(me.userId));
            answer.setNickName(other.nickname);
            answer.setContent(text);
            answer.setTimeStamp(System.currentTimeMillis() + "");
            friend.sendChatMsg(answer);
            assertEquals(answer.getMessageId(), friendGot("updateMsgStatus", "3").getMessageId()); // sent
            // Alice's chat service tells the friend the answer arrived: delivered, status 7.
            assertEquals(answer.getMessageId(), friendGot("updateMsgStatus", "7").getMessageId());
        }
        Screens.settle(500);
        Screens.show(chat, "chat-socket");
        List<String> rows = new ArrayList<>();
        ListView list = chat.findViewById(R.id.chat_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Cursor row = (Cursor) list.getAdapter().getItem(i);
            if (row != null) rows.add(new ChatEntity(row).getContent() + ":" + new ChatEntity(row).getStatus());
        }
        // Alice's message: delivered (7); Bob's answers: received (12), in the order sent.
        assertEquals(Arrays.asList("hello Bob:7", "hi Alice:12", "how are you?:12"), rows);
        list.setSelection(list.getCount() - 1); // scrolled to the newest, as the chat keeps it
        for (int i = 0; i < 60 && !Screens.texts(chat).contains("how are you?"); i++) Screens.settle(50);
        assertTrue(Screens.texts(chat).contains("how are you?"));

        app.sendBroadcast(new Intent("action_logout")); // the app's log-out logs the chat out too
        for (int i = 0; i < 50 && server.chat.isOnline(String.valueOf(me.userId)); i++) Screens.settle(100);
        assertFalse(server.chat.isOnline(String.valueOf(me.userId)));
    }

    @Test
    public void pictureIsUploadedThenSent() throws Exception {
        Store.User me = user("13800000001", "Alice"), other = user("13800000002", "Bob");
        friendOnline(other);
        NewChatActivity chat = openChat(me, other);
        shadowOf((Application) app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        chat.findViewById(R.id.chat_talk_more).performClick();
        Screens.settle(100);
        Screens.tap(chat.findViewById(R.id.input_function_pic));
        Intent album = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(AlbumCollActivity.class.getName(), album.getComponent().getClassName());
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(chat).receiveResult(album, Activity.RESULT_OK,
                new Intent().putExtra("datalist", new ArrayList<>(Arrays.asList(photo.getPath()))));

        ChatEntity got = friendGot("recvData", "11");
        assertEquals(1, server.backend.calls("uploadImage/uploadPic.html").size());
        assertEquals("21", got.getType()); // a picture, with the url its upload answered
        assertTrue(got.getContent(), ChatEntity.getNewPicUrl(got.getContent()).startsWith("http://am.app.example/upload/files/"));
    }

    @Test
    public void voiceIsUploadedThenSent() throws Exception {
        Store.User me = user("13800000001", "Alice"), other = user("13800000002", "Bob");
        friendOnline(other);
        NewChatActivity chat = openChat(me, other);
        shadowOf((Application) app).grantPermissions(Manifest.permission.RECORD_AUDIO);

        View record = chat.findViewById(R.id.send_imageView);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Screens.settle(1600);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));

        ChatEntity got = friendGot("recvData", "11");
        assertEquals("8", got.getType()); // a voice clip, by the url of its upload, with its length
        assertEquals(1, server.backend.calls("upload/uploadSound.html").size());
        assertTrue(got.getContent(), got.getContent().startsWith("http://am.app.example/upload/files/"));
        assertTrue(Integer.parseInt(got.getVoiceTime()) >= 1);
    }

    @Test
    public void refusedMessagesAreNotSent() throws Exception {
        Store.User me = user("13800000001", "Alice"), other = user("13800000002", "Bob");
        NewChatActivity chat = openChat(me, other);
        type(chat, "  ");
        assertEquals(chat.getString(R.string.chat_textnull), centerToast());

        shadowOf((Application) app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View record = chat.findViewById(R.id.send_imageView);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        Screens.settle(300);
        assertEquals(chat.getString(R.string.msg_chat_voice_short), centerToast());

        FreebaoUser blocked = new FreebaoUser();
        blocked.setUserId(String.valueOf(other.userId));
        DictionaryOpenHelper.insertBlackListCache(app, new ArrayList<>(Arrays.asList(blocked)), false);
        type(chat, "are you there?");
        Screens.settle(300);
        assertEquals(chat.getString(R.string.has_blocked), ShadowToast.getTextOfLatestToast());
        assertTrue(server.chat.messages.isEmpty());
    }

    /** The text of DialogUtil's centred toast. */
    private static String centerToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_txt)).getText().toString();
    }

    @Test
    public void courseChatClosesWhenTheTeacherCancels() throws Exception {
        Store.User me = user("13800000001", "Alice"), teacher = user("13800000002", "Bob");
        friendOnline(teacher);
        CourseChatActivity course = open(CourseChatActivity.class, me, new Intent()
                .putExtra("isGroup", false).putExtra("userid", String.valueOf(teacher.userId))
                .putExtra("senderId", String.valueOf(teacher.userId)).putExtra("name", teacher.nickname)
                .putExtra("introUrl", "").putExtra("EXTRA_CHANNEL", "7").putExtra("EXTRA_COURSEID", "42"));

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
            friend.sendChatMsg(cancel);
            Screens.settle(1500);
            assertEquals(room.equals("7"), course.isFinishing());
        }
    }
}
