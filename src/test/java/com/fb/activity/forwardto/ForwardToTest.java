/*
 * Follows one forward from a device started by its launch intent. The translator produces a
 * message, its menu opens the forward screen, the friend picker chooses a user, and the chat
 * screen sends the text to that user's own ChatThread. Each screen after Welcome is built by hand
 * from an intent an earlier one started, since Robolectric only records starts. The ChatThread and
 * ChatService are kept in fields, so @After shuts them down even when an assertion fails first.
 */
package com.fb.activity.forwardto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.activity.Welcome;
import com.fb.activity.chat.NewChatActivity;
import com.fb.activity.chat.TranslationActivity;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;
import com.fb.data.chat.ChatThread;
import com.fb.module.chat.ChatEntity;
import com.fb.service.chat.ChatService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import backend.Store;

/** A translated message is forwarded from the translator, through the friend picker, to a friend's chat. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ForwardToTest {
    @Rule
    public TestBackend server = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();
    private ChatThread friend;
    private ServiceController<ChatService> service;

    @After
    public void stop() {
        // Both are null when the test stopped before creating them.
        if (friend != null) friend.stopThread();
        if (service != null) service.destroy();
    }

    @Test
    public void translatedMessageIsForwardedToTheChosenFriend() throws Exception {
        Store s = server.backend.store;
        Store.User me = s.addUser("13800000000", "x", "Alice"), bob = s.addUser("13800000001", "x", "Bob"),
                carol = s.addUser("13800000002", "x", "Carol");
        s.follows.put(bob.userId, Set.of(me.userId)); // Bob and Carol are Alice's fans: her friends list
        s.follows.put(carol.userId, Set.of(me.userId));
        // Welcome is expected to start the home page from these stored values within 15 s.
        LoginInfo stored = new LoginInfo(app);
        stored.setLogName(me.logname);
        stored.setPassword(me.password);
        stored.setUid(String.valueOf(me.userId));
        stored.setPassId(s.signIn(me));
        stored.saveValues(app);
        UserInfo user = new UserInfo(app);
        user.setUserId((long) me.userId);
        user.saveValues(app);

        // The start: Welcome, the home page, its Messages tab's translator.
        Activity welcome = start(Welcome.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity home = start(com.fb.activity.main.FBMainActivity.class, Screens.nextStarted(welcome, 15000));
        ((LinearLayout) home.findViewById(R.id.main_tab_bar)).getChildAt(3).performClick();
        Screens.settle(300);
        home.findViewById(R.id.voice_translate_btn).performClick();
        TranslationActivity t = (TranslationActivity) start(TranslationActivity.class, Screens.nextStarted(home, 3000));
        ((EditText) t.findViewById(R.id.chat_talk_write)).setText("Good morning, friend");
        t.findViewById(R.id.btn_chat_send).performClick();
        // The message row exists only once the translation call has answered and the list has
        // settled.
        server.await("translatorAjax/getMesageTransText.html", 5000);
        Screens.settle(500);

        // Long press on the message, then Forward.
        ListView rows = t.findViewById(R.id.chat_list);
        // The listener is called directly at rows.getHeaderViewsCount(), the first data row,
        // because list positions count header views.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, rows.getHeaderViewsCount(), 0);
        // The menu's ListView is found by walking the dialog's decor view; item 0 must be the
        // Forward title.
        ListView menu = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(t.getString(R.string.title_forward), menu.getAdapter().getItem(0));
        menu.performItemClick(null, 0, 0);
        // Kept, because the same intent reopens the forward screen at the end.
        Intent forward = Screens.nextStarted(t, 3000);
        Activity to = start(ForwardToActivity.class, forward);

        to.findViewById(R.id.chat_width_people).performClick();
        Activity friends = start(ForwardToFriendsActivity.class, Screens.nextStarted(to, 3000));
        // The picker loads the fans list, and both fans added above must be in it.
        server.await("friend/fansList.html", 5000);
        Screens.settle(300);
        Screens.show(friends, "forward-friends");
        assertTrue(Screens.texts(friends).containsAll(List.of("Bob", "Carol")));
        ((EditText) friends.findViewById(R.id.edit_search)).setText("c"); // names starting so
        assertEquals(List.of("Carol"), names(friends));
        ((EditText) friends.findViewById(R.id.edit_search)).setText("");

        ListView list = friends.findViewById(R.id.my_friends_list);
        // names() lists data rows only, so adding the header count turns Bob's index into a list
        // position.
        int bobRow = names(friends).indexOf("Bob") + list.getHeaderViewsCount();
        list.performItemClick(null, bobRow, 0);
        Intent chat = Screens.nextStarted(friends, 3000);
        Screens.settle(100);
        assertTrue(to.isFinishing() && friends.isFinishing()); // both pickers close
        assertEquals(String.valueOf(bob.userId), chat.getStringExtra("userid"));

        // Bob's side is online; Alice's chat sends what she forwarded once its service is bound.
        BlockingQueue<ChatEntity> got = new LinkedBlockingQueue<>();
        // The callback is a dynamic Proxy: every call returns null, and each recvData call that
        // carries a ChatEntity puts it on got.
        friend = new ChatThread(app, String.valueOf(bob.userId), s.signIn(bob), "bob-phone",
                (ChatThread.ChatThreadCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{ChatThread.ChatThreadCallback.class}, (p, m, a) -> {
                            if (m.getName().equals("recvData") && a[0] instanceof ChatEntity) got.add((ChatEntity) a[0]);
                            return null;
                        }));
        friend.start();
        // Created by the test so it holds the instance it binds and destroys; the onBind binder is
        // registered so the chat screen's bindService gets this instance.
        service = Robolectric.buildService(ChatService.class).create();
        shadowOf((Application) app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ChatService.class), service.get().onBind(null));
        start(NewChatActivity.class, chat);
        Intent started;
        // Skips started-service intents until it reaches the ChatService start made by the chat
        // screen, which is then run through startCommand.
        while ((started = shadowOf((Application) app).getNextStartedService()) != null
                && !ChatService.class.getName().equals(started.getComponent().getClassName())) { }
        service.withIntent(started).startCommand(0, 1);
        ChatEntity message = null;
        // Up to 100 rounds of a 50 ms settle and a 50 ms queue wait, about 10 s, for the message
        // to reach the friend.
        for (int i = 0; i < 100 && message == null; i++) {
            Screens.settle(50);
            message = got.poll(50, TimeUnit.MILLISECONDS);
        }
        assertEquals("早上好朋友", message.getContent()); // the translation, as the translator forwards it
        assertEquals(String.valueOf(me.userId), message.getSenderId());

        // Bob is now among the recent chats, where a tap opens his chat with the message as well.
        Activity again = start(ForwardToActivity.class, forward);
        ListView recent = again.findViewById(R.id.my_chat_list);
        assertEquals(1, recent.getAdapter().getCount());
        recent.performItemClick(null, 0, 0);
        Intent next = Screens.nextStarted(again, 3000);
        assertEquals(String.valueOf(bob.userId), next.getStringExtra("userid"));
        assertEquals("早上好朋友", next.getStringExtra("message"));
    }

    private static Activity start(Class<? extends Activity> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Searches depth-first and returns the first ListView found, or null.
     */
    private static ListView findList(android.view.View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /** The names the friend picker shows, in order. */
    private static List<String> names(Activity friends) throws InterruptedException {
        // Settles first so a typed filter has applied, then reads only the laid-out rows and skips
        // those without a name view, such as headers.
        Screens.settle(100);
        ListView list = friends.findViewById(R.id.my_friends_list);
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView name = list.getChildAt(i).findViewById(R.id.name);
            if (name != null) out.add(name.getText().toString());
        }
        return out;
    }
}
