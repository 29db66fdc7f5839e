package com.fb.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fb.MyApp;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.R;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;
import com.fb.data.chat.ChatThread;
import com.fb.db.DictionaryOpenHelper;
import com.fb.module.chat.ChatEntity;
import com.fb.service.chat.ChatService;
import com.fb.utils.upload.UploadManager;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import backend.Store;

/**
 * The socket chat for a test ({@code @Rule}): a user signed in on this phone with a chat screen and
 * the ChatService it starts, and a friend whose own ChatThread is the other side. After {@link
 * #newPhone} the next user opens the chat on a phone of their own, with a database of their own.
 */
public class SocketChat extends ExternalResource {
    private final TestBackend server;
    private final Context app = RuntimeEnvironment.getApplication();
    /** The friend's chat thread calls: {method name, entity}. */
    private final BlockingQueue<Object[]> friendCalls = new LinkedBlockingQueue<>();
    public ChatThread friend;
    private ServiceController<ChatService> service;
    private ActivityController<? extends NewChatActivity> screen;

    public SocketChat(TestBackend server) {
        this.server = server;
    }

    @Override
    protected void after() {
        if (friend != null) friend.stopThread();
        if (service != null) service.destroy();
    }

    /** Closes this phone's chat: the next {@link #open} is another user's phone. */
    public void newPhone() {
        screen.pause().stop().destroy();
        service.destroy();
    }

    public Store.User user(String phone, String name) {
        return server.backend.store.addUser(phone, "5ebe2294ecd0e0f08eab7690d2a6ee69", name);
    }

    /** Opens the chat with the other user as the contact list does, signed in as me. */
    public NewChatActivity openChat(Store.User me, Store.User other) throws Exception {
        return open(NewChatActivity.class, me, new Intent().putExtra("userid", String.valueOf(other.userId))
                .putExtra("name", other.nickname).putExtra("facePath", ""));
    }

    /** Opens a chat screen with the intent's extras, signed in as me, once its service is connected. */
    public <T extends NewChatActivity> T open(Class<T> cls, Store.User me, Intent intent) throws Exception {
        LoginInfo login = new LoginInfo(app);
        login.setUid(String.valueOf(me.userId));
        login.setPassId(server.backend.store.signIn(me));
        login.saveValues(app);
        // Process-wide singletons: they would keep an earlier phone's login and database.
        for (Field instance : new Field[]{UploadManager.class.getDeclaredField("mUploadManager"),
                DictionaryOpenHelper.class.getDeclaredField("mSQLiteOpenHelper")}) {
            instance.setAccessible(true);
            instance.set(null, null);
        }
        UserInfo info = new UserInfo(app);
        info.setUserId((long) me.userId);
        info.setNickname(me.nickname);
        info.saveValues(app);
        ((MyApp) app).setUserInfo(info);
        MyApp.isTourist = false;
        intent.setClass(app, cls);
        // Robolectric has no service manager: the test runs the ChatService that the screen starts and binds.
        service = Robolectric.buildService(ChatService.class).create();
        shadowOf((Application) app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ChatService.class), service.get().onBind(null));
        ActivityController<T> built = Robolectric.buildActivity(cls, intent).setup();
        screen = built;
        T chat = built.get();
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
    public void friendOnline(Store.User other) throws Exception {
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
    public ChatEntity friendGot(String method, String status) throws InterruptedException {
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

    /** The messages of the chat's list, oldest first. */
    public static List<ChatEntity> rows(NewChatActivity chat) {
        List<ChatEntity> rows = new ArrayList<>();
        ListView list = chat.findViewById(R.id.chat_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Cursor row = (Cursor) list.getAdapter().getItem(i);
            if (row != null) rows.add(new ChatEntity(row));
        }
        return rows;
    }

    /** The views of the type (and id, if given) under the view. */
    public static List<View> views(View v, Class<?> type, int... id) {
        List<View> out = new ArrayList<>();
        if (type.isInstance(v) && (id.length == 0 || v.getId() == id[0])) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(views(((ViewGroup) v).getChildAt(i), type, id));
        }
        return out;
    }
}
