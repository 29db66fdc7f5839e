/*
 * Robolectric tests drive the app's real activities against a local test backend and the IM
 * service it signs in to. Each test first calls home(), which stores an account, launches the
 * welcome screen into the home page and waits for the IM login. Messages from other users are
 * produced by as(), which logs the shared IM instance in as that user, runs the work, then
 * restores the test user with the signature cached in mySig. history() also uses as(), so history
 * checks read what the IM service stored, not what the screen shows. Activities built by start()
 * are recorded so a test can pause and stop them together.
 */
package com.fb.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.activity.Welcome;
import com.fb.activity.main.FBConversationFragment;
import com.fb.activity.main.FBMainActivity;
import com.fb.api.ApiManager;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.uikit.TUIKitUtils;
import com.tencent.uikit.modules.chat.ChatLayout;
import com.tencent.uikit.modules.conversation.ConversationLayout;
import com.tencent.uikit.modules.conversation.ConversationListAdapter;
import com.tencent.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.uikit.modules.conversation.base.ConversationInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Store;

/**
 * Chat through the IM service: the home page's Messages tab lists the IM conversations, a row opens
 * its chat, which shows the history, sends and receives; group chats; the background notification;
 * the blacklist and a contact's card. Other users are other logins of the same IM stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest {
    /**
     * The rule supplies server.backend, whose store creates users and sessions and whose await and
     * calls report the HTTP requests the app made.
     */
    @Rule
    public TestBackend server = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * One process-wide IM instance: a login on it switches the identity for the app and the test
     * alike, which is why as() must log back in.
     */
    private final V2TIMManager im = V2TIMManager.getInstance();
    /**
     * Set by home(); every helper that uses me or mySig needs home() to have run first.
     */
    private Store.User me;
    /**
     * Cached once after the home page signs in, so as() can restore the test user without fetching
     * a new signature each time.
     */
    private String mySig;
    /**
     * Every controller created by start(), in creation order; the background-notification test
     * walks it to pause and stop them all.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /** The app starts with a stored account; the home page signs it in to IM. */
    private FBMainActivity home() throws Exception {
        // The user is registered and both login and user records are saved before the launcher
        // activity is built, so the app finds a stored account when it starts.
        me = server.backend.store.addUser("13800000000", "5eb65d433a752f20d1da4eb86c784c8a", "Alice");
        LoginInfo stored = new LoginInfo(app);
        stored.setLogName(me.logname);
        stored.setPassword(me.password);
        stored.setUid(String.valueOf(me.userId));
        stored.setPassId(server.backend.store.signIn(me));
        stored.saveValues(app);
        UserInfo user = new UserInfo(app);
        user.setUserId((long) me.userId);
        user.saveValues(app);
        // The package's own launcher intent makes the test enter through the same activity a
        // user's tap would open.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity welcome = start(Welcome.class, launcher);
        // The home page is built from the intent the welcome screen started, taken through
        // Screens.nextStarted with a 15000 ms limit.
        FBMainActivity home = (FBMainActivity) start(FBMainActivity.class, Screens.nextStarted(welcome, 15000));
        // Waiting for the signature request and then settling lets the IM login finish before the
        // login user is checked below.
        server.await("neweducating/getUserSig.html", 10000);
        Screens.settle(300);
        assertEquals(String.valueOf(me.userId), im.getLoginUser());
        // Fetched here rather than taken from the app, so as() has a signature for switching back.
        mySig = sig(me);
        return home;
    }

    private Activity start(Class<? extends Activity> cls, Intent intent) {
        // setup() runs create, start, resume and the visible step, so the returned activity is
        // fully laid out.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c.get();
    }

    /** A signature the backend issues to the user, as the app asks for it. */
    private String sig(Store.User u) throws Exception {
        // Uses the app's own API service synchronously, with a fresh backend session for the user,
        // so the signature is one the backend itself issues.
        return ApiManager.getInstence().getService().getUserSig(String.valueOf(u.userId), server.backend.store.signIn(u))
                .execute().body().getResult().getUserTRTCToken();
    }

    /** Runs the work as another user (another login of the IM stand-in), then logs back in as me. */
    private void as(Store.User other, Runnable work) throws Exception {
        // No callback is passed, so the work runs right after the login call returns without
        // waiting for a result.
        im.login(String.valueOf(other.userId), sig(other), null);
        work.run();
        // The restore is not in a finally block: if work throws, the IM stays logged in as the
        // other user for the rest of that test.
        im.login(String.valueOf(me.userId), mySig, null);
        // Gives the screens time to react to what the other user sent before the caller inspects
        // them.
        Screens.settle(300);
    }

    private Store.User user(String name) {
        // The name serves as both log name and nickname; the fixed password is never used to log
        // in, since these users only get sessions through the store's signIn.
        return server.backend.store.addUser(name, "x", name);
    }

    private static String id(Store.User u) {
        return String.valueOf(u.userId);
    }

    private ConversationLayout messagesTab(FBMainActivity home) throws Exception {
        ((LinearLayout) home.findViewById(R.id.main_tab_bar)).getChildAt(3).performClick();
        Screens.settle(300);
        // The layout is found through the fragment manager rather than home.findViewById, so the
        // lookup is confined to the Messages fragment's view.
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof FBConversationFragment) {
                return f.getView().findViewById(R.id.conversation_layout);
            }
        }
        throw new AssertionError("no Messages tab");
    }

    /**
     * Searches the adapter's data rather than the visible rows, so it finds rows scrolled off
     * screen and returns null when a conversation is gone, as after a delete.
     */
    private static ConversationInfo row(ConversationLayout list, String id) {
        ConversationListAdapter adapter = list.getConversationList().getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (id.equals(adapter.getItem(i).getId())) return adapter.getItem(i);
        }
        return null;
    }

    /** Taps the conversation's row and opens the chat it starts. */
    private Activity openChat(FBMainActivity home, ConversationLayout list, String id) throws Exception {
        RecyclerView rv = list.getConversationList();
        // Unlike row(), this walks only the attached child views, since only a laid-out row can be
        // clicked; a conversation with no attached row ends in the AssertionError.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            // getChildAdapterPosition maps each view back to its data item, so the view clicked is
            // the one whose conversation id matches.
            if (id.equals(rv.getAdapter() instanceof ConversationListAdapter
                    ? ((ConversationListAdapter) rv.getAdapter()).getItem(rv.getChildAdapterPosition(v)).getId() : null)) {
                v.performClick();
                // The tap only starts an intent; the chat activity is built from it here, with a
                // 5000 ms limit on nextStarted.
                Activity chat = start(ChatActivity.class, Screens.nextStarted(home, 5000));
                Screens.settle(500);
                return chat;
            }
        }
        throw new AssertionError("no row for " + id);
    }

    private static void type(Activity chat, String text) throws Exception {
        // Inside the text bar, child 0 is the edit box and child 2 the send button; these
        // positions follow the chat input layout and break if it is reordered.
        LinearLayout bar = (LinearLayout) ((ChatLayout) chat.findViewById(R.id.chat_layout)).getInputLayout().getChildAt(0);
        ((EditText) bar.getChildAt(0)).setText(text);
        bar.getChildAt(2).performClick();
        Screens.settle(300);
    }

    /** The user's history with a user or group, oldest first, as the IM service keeps it. */
    private List<String> history(Store.User u, String userID, String groupID) throws Exception {
        // Filled by the callback; the callback must fire before as() returns, or the list comes
        // back empty.
        List<String> texts = new ArrayList<>();
        V2TIMValueCallback<List<V2TIMMessage>> cb = new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> list) {
                // The service hands back newest first, so inserting each text at index 0 makes the
                // list oldest first: [Great, Yes, Hello] becomes [Hello, Yes, Great].
                for (V2TIMMessage m : list) texts.add(0, com.tencent.uikit.modules.message.MessageInfoUtil.text(m));
            }

            @Override
            public void onError(int code, String desc) {
                // An error fails the test from inside the callback instead of returning a short
                // list.
                throw new AssertionError(desc);
            }
        };
        // Runs under as() so the history is read as user u; the test user is logged back in
        // afterwards.
        as(u, () -> {
            // A null groupID selects one-to-one history with userID; at most 20 messages are read,
            // starting from no particular message.
            if (groupID == null) V2TIMManager.getMessageManager().getC2CHistoryMessageList(userID, 20, null, cb);
            else V2TIMManager.getMessageManager().getGroupHistoryMessageList(groupID, 20, null, cb);
        });
        return texts;
    }

    private static List<String> shown(Activity a) {
        return Screens.texts(a);
    }

    @Test
    public void messagesTabListsConversationsWithUnreadAndLastMessage() throws Exception {
        FBMainActivity home = home();
        Store.User bob = user("bob"), carol = user("carol");
        // Bob sends two messages and a friend request, Carol one, giving 2 + 1 = 3 unread in all.
        as(bob, () -> {
            im.sendC2CTextMessage("Hello", id(me), null);
            im.sendC2CTextMessage("Are you there?", id(me), null);
            TUIKitUtils.addFriend(id(me), null);
        });
        as(carol, () -> im.sendC2CTextMessage("Hi from Carol", id(me), null));

        ConversationLayout list = messagesTab(home);
        Screens.show(home, "chat-list");
        ConversationInfo b = row(list, id(bob)), c = row(list, id(carol));
        // getContent holds the last message of each conversation.
        assertEquals("Are you there?", b.getContent());
        assertEquals(2, b.getUnRead());
        assertEquals("Hi from Carol", c.getContent());
        assertEquals(1, c.getUnRead());
        assertEquals(3, ConversationManagerKit.getInstance().getUnreadTotal());
        List<String> texts = shown(home);
        // The unread counts appear on screen as the strings "2" and "1".
        assertTrue(texts.containsAll(List.of("Are you there?", "2", "1")));
        assertTrue("newest first", texts.indexOf("Hi from Carol") < texts.indexOf("Are you there?"));
        // Bob's friend request shows the title bar's hint.
        assertEquals(View.VISIBLE, list.getTitleBar().getHintView().getVisibility());
        // Connected, the tab hints nothing of the network; while the network is gone it does.
        String hint = app.getString(R.string.main_network_disconnected);
        // Checked before any broadcast, so the hint starts hidden.
        assertFalse(texts.contains(hint));
        // Disconnects and then reconnects, checking that the hint shows after false and is gone
        // again after true.
        for (boolean connected : new boolean[]{false, true}) {
            app.sendBroadcast(new Intent("action_network_change").putExtra("key_network_connected", connected));
            Screens.settle(100);
            assertEquals(!connected, shown(home).contains(hint));
        }
    }

    @Test
    public void deletingAChatRecountsTheBadgeAndDeletesItOnTheServer() throws Exception {
        FBMainActivity home = home();
        Store.User bob = user("bob"), carol = user("carol");
        // Bob sends three and Carol two, so the tab badge starts at 5.
        as(bob, () -> {
            for (String t : List.of("One", "Two", "Three")) im.sendC2CTextMessage(t, id(me), null);
        });
        as(carol, () -> {
            im.sendC2CTextMessage("Hi", id(me), null);
            im.sendC2CTextMessage("Still there?", id(me), null);
        });
        ConversationLayout list = messagesTab(home);
        android.widget.TextView badge = ((LinearLayout) home.findViewById(R.id.main_tab_bar)).getChildAt(3).findViewById(R.id.tab_unread);
        assertEquals("5", badge.getText().toString());

        // A long press on Bob's row, then "Chat delete".
        RecyclerView rv = list.getConversationList();
        View bobs = null;
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Finds Bob's row among the attached views; if it is not laid out, bobs stays null and
            // the check below fails.
            if (id(bob).equals(((ConversationListAdapter) rv.getAdapter()).getItem(rv.getChildAdapterPosition(rv.getChildAt(i))).getId())) bobs = rv.getChildAt(i);
        }
        assertTrue(bobs.isShown());
        bobs.performLongClick();
        // The long press opens a popup window whose list must hold the delete action at position
        // 1.
        android.widget.ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_menu_list);
        assertEquals(home.getString(R.string.chat_delete), ((com.tencent.uikit.component.action.PopMenuAction) menu.getAdapter().getItem(1)).getActionName());
        // Deleting Bob's chat drops his three unread and leaves Carol's two: 5 - 3 = 2 on the
        // badge.
        menu.performItemClick(null, 1, 1);
        Screens.settle(300);
        assertEquals(null, row(list, id(bob)));
        assertEquals("2", badge.getText().toString());

        // Bob writes again: a new conversation, with only the new message unread.
        as(bob, () -> im.sendC2CTextMessage("Back again", id(me), null));
        Screens.settle(300);
        // The old messages do not come back with the new conversation: 2 + 1 = 3 on the badge.
        assertEquals(1, row(list, id(bob)).getUnRead());
        assertEquals("3", badge.getText().toString());
        assertEquals("Back again", row(list, id(bob)).getContent());
    }

    @Test
    public void oneToOneChatShowsHistorySendsAndReceivesInOrder() throws Exception {
        FBMainActivity home = home();
        Store.User bob = user("bob");
        as(bob, () -> {
            im.sendC2CTextMessage("Hello", id(me), null);
            im.sendC2CTextMessage("Are you there?", id(me), null);
        });
        ConversationLayout list = messagesTab(home);

        Activity chat = openChat(home, list, id(bob));
        // The test user's reply is typed through the UI between Bob's messages, so the order check
        // covers both sending and receiving.
        type(chat, "Yes, here");
        as(bob, () -> im.sendC2CTextMessage("Great", id(me), null));
        Screens.show(chat, "chat");

        List<String> texts = shown(chat);
        assertTrue(texts.indexOf("Hello") < texts.indexOf("Are you there?"));
        assertTrue(texts.indexOf("Are you there?") < texts.indexOf("Yes, here"));
        assertTrue(texts.indexOf("Yes, here") < texts.indexOf("Great"));
        // Read from Bob's side, which also shows the typed reply reached the service.
        assertEquals(List.of("Hello", "Are you there?", "Yes, here", "Great"), history(bob, id(me), null));
        // Reading the chat clears its unread count on the list.
        assertEquals(0, row(list, id(bob)).getUnRead());
        assertEquals("Great", row(list, id(bob)).getContent());
    }

    @Test
    public void groupChatReachesEveryMemberAndAMutedMemberIsRefused() throws Exception {
        FBMainActivity home = home();
        Store.User bob = user("bob"), carol = user("carol");
        // A one-slot array lets the callback hand out the new group id; the id is used right after
        // createGroup returns, so the callback must have fired by then.
        String[] group = new String[1];
        as(bob, () -> im.createGroup("Public", null, "Study group", new V2TIMValueCallback<String>() {
            @Override
            public void onSuccess(String s) {
                group[0] = s;
            }

            @Override
            public void onError(int code, String desc) {
            }
        }));
        // The test user joins under their own login; Carol joins under hers through as().
        im.joinGroup(group[0], "", null);
        as(carol, () -> im.joinGroup(group[0], "", null));
        as(bob, () -> im.sendGroupTextMessage("Welcome all", group[0], 0, null));
        ConversationLayout list = messagesTab(home);
        assertEquals("Study group", row(list, group[0]).getTitle());

        Activity chat = openChat(home, list, group[0]);
        type(chat, "Thanks");
        // Read as Carol, showing the test user's group message reached another member.
        assertEquals(List.of("Welcome all", "Thanks"), history(carol, null, group[0]));

        // Bob, who created the group, mutes the test user in it.
        as(bob, () -> V2TIMManager.getGroupManager().muteGroupMember(group[0], id(me), 600, null));
        type(chat, "Still here?");
        // The refused message stays on screen marked with "!" and never reaches Carol, whose
        // history is unchanged.
        assertEquals("muted in this group (10017)", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(chat).contains("!"));
        assertEquals(List.of("Welcome all", "Thanks"), history(carol, null, group[0]));
    }

    @Test
    public void groupOwnerRemovesAMemberFromTheMessagesMenu() throws Exception {
        FBMainActivity home = home();
        Store.User bob = user("bob");
        // The test user creates the group with a fixed id and so owns it, which lets it remove
        // members.
        im.createGroup("Public", "g-class", "Class", null);
        as(bob, () -> {
            im.joinGroup("g-class", "", null);
            im.sendGroupTextMessage("Hi all", "g-class", 0, null);
        });
        Activity chat = openChat(home, messagesTab(home), "g-class");
        Screens.show(chat, "group-chat");

        RecyclerView messages = ((ChatLayout) chat.findViewById(R.id.chat_layout)).getMessageLayout();
        ((LinearLayout) messages.getChildAt(0)).getChildAt(0).performLongClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
        Screens.settle(200);

        // Holds the error code of Bob's send; it stays 0 if no error is reported.
        int[] code = new int[1];
        as(bob, () -> im.sendGroupTextMessage("Still in?", "g-class", 0, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage m) {
            }

            @Override
            public void onError(int c, String desc) {
                code[0] = c;
            }
        }));
        // Once removed from the group, Bob may no longer post in it.
        assertEquals(V2TIMManager.ERR_NO_PERMISSION, code[0]);
    }

    @Test
    public void locationActionNeedsAFixThenSendsThePlace() throws Exception {
        FBMainActivity home = home();
        Store.User bob = user("bob");
        as(bob, () -> im.sendC2CTextMessage("Where are you?", id(me), null));
        Activity chat = openChat(home, messagesTab(home), id(bob));
        LinearLayout input = ((ChatLayout) chat.findViewById(R.id.chat_layout)).getInputLayout();
        // Child 1 of the input layout holds the extra actions; its first child is the location
        // action.
        View place = ((LinearLayout) input.getChildAt(1)).getChildAt(0);

        // With no location stored yet, the first tap only shows a toast with a custom view, read
        // through toast_txt.
        place.performClick();
        Screens.settle(200);
        android.widget.TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_txt);
        assertEquals(app.getString(R.string.not_get_location), toast.getText().toString());

        com.fb.data.LocationInfo fix = new com.fb.data.LocationInfo();
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        // Saved as the app's stored location, so the second tap finds a fix.
        fix.saveVaules(app);
        place.performClick();
        Screens.settle(300);
        // Each coordinate is sent with six decimals; the longitude reads back as 121.473701 rather
        // than 121.473700, so the check depends on the exact rounding of the stored value.
        assertEquals(List.of("Where are you?", "31.230400, 121.473701"), history(bob, id(me), null));
    }

    @Test
    public void blockedSenderGetsTheChatsErrorAndNothingIsDelivered() throws Exception {
        FBMainActivity home = home();
        Store.User bob = user("bob");
        as(bob, () -> {
            im.sendC2CTextMessage("Hello", id(me), null);
            // Bob blocks the test user after his first message, so "Hello" stays the only message
            // in the history.
            V2TIMManager.getFriendshipManager().addToBlackList(Collections.singletonList(id(me)), null);
        });
        Activity chat = openChat(home, messagesTab(home), id(bob));

        type(chat, "Why?");

        // The send is refused and the chat shows the service's error text as a toast.
        assertEquals("the receiver has blocked you (20007)", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Hello"), history(bob, id(me), null));
    }

    @Test
    public void messageInBackgroundShowsNotificationThatOpensItsChat() throws Exception {
        home();
        Store.User bob = user("bob");
        // Pausing and stopping every started activity puts the app in the background, so the
        // incoming message must arrive as a notification.
        for (ActivityController<?> c : started) c.pause().stop();

        as(bob, () -> im.sendC2CTextMessage("Ping", id(me), null));
        Screens.settle(1500);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The chat notification is looked up under id 0.
        Notification n = shadowOf(nm).getNotification(0);
        assertNotNull("no chat notification", n);
        assertEquals(id(bob), shadowOf(n).getContentTitle().toString());
        assertEquals("Ping", shadowOf(n).getContentText().toString());
        // The content intent is read back as the intent it would send, then started as a tap on
        // the notification would.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        Activity chat = start(ChatActivity.class, open);
        Screens.settle(500);
        assertTrue(shown(chat).contains("Ping"));
    }

    @Test
    public void blacklistListsBlockedUsersAndOpensTheirCard() throws Exception {
        home();
        Store.User bob = user("bob"), carol = user("carol");
        // Only Bob sets a nickname, so the list shows Bob by name and Carol by user id.
        as(bob, () -> im.setSelfInfo(nick("Bob"), null));
        // Both are blocked under the test user's own login.
        V2TIMManager.getFriendshipManager().addToBlackList(List.of(id(bob), id(carol)), null);
        Screens.settle(200);

        Activity black = start(BlackListActivity.class, new Intent(app, BlackListActivity.class));
        Screens.settle(300);
        Screens.show(black, "blacklist");
        assertTrue(shown(black).containsAll(List.of("Bob", id(carol))));

        RecyclerView rows = black.findViewById(R.id.black_list);
        // The first row is expected to be Bob's, whose card is checked below.
        rows.getChildAt(0).performClick();
        Activity card = start(FriendProfileActivity.class, Screens.nextStarted(black, 3000));
        Screens.show(card, "friend-profile");
        assertTrue(shown(card).containsAll(List.of("Bob", id(bob))));
    }

    @Test
    public void translatorTranslatesATypedMessageThroughTheBackend() throws Exception {
        FBMainActivity home = home();
        messagesTab(home);
        // Every media source reports 1000 ms with no preparation delay, so the player can start on
        // the clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // the phone's player
        home.findViewById(R.id.voice_translate_btn).performClick();
        Activity t = start(com.fb.activity.chat.TranslationActivity.class, Screens.nextStarted(home, 3000));

        ((EditText) t.findViewById(R.id.chat_talk_write)).setText("Good morning, friend");
        t.findViewById(R.id.btn_chat_send).performClick();
        // Waits for the translation request before settling, so the reply has been handled when
        // the screen is read.
        server.await("translatorAjax/getMesageTransText.html", 5000);
        Screens.settle(500);
        Screens.show(t, "translation");
        assertTrue(shown(t).contains("Good morning, friend\n--> 早上好朋友")); // the row shows both texts

        // The first call's language parameter is the target language.
        assertEquals("zh_CN", server.backend.calls("translatorAjax/getMesageTransText.html").get(0).get("language"));
        // The last row of the translation table is the newest entry: the typed text is kept under
        // the key "null" and the translation under its language.
        android.database.Cursor rows = com.fb.db.DictionaryOpenHelper.getInstance(t).rawQuery("select * from fb_tb_translation", null);
        assertTrue(rows.moveToLast());
        com.fb.module.TranslationEntity row = new com.fb.module.TranslationEntity(rows);
        assertEquals("Good morning, friend", row.getTranslation("null"));
        assertEquals("早上好朋友", row.getTranslation("zh_CN"));
        // The translation is spoken: the player fetches the voice of the translated text and plays it.
        backend.Request voice = server.await("translatorAjax/text2Voice.html", 5000).get(0);
        assertEquals(List.of("zh_CN", "早上好朋友"), List.of(voice.get("language"), voice.get("body")));
        android.media.MediaPlayer player = null;
        // Polls up to 60 times, 100 ms apart, reading the private mMediaPlayer by reflection,
        // because the player exists only once the voice clip arrives.
        for (int i = 0; i < 60 && player == null; i++) {
            Screens.settle(100);
            player = org.robolectric.util.ReflectionHelpers.getField(com.fb.utils.player.VoicePlayer.getInstance(app), "mMediaPlayer");
        }
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        rows = com.fb.db.DictionaryOpenHelper.getInstance(t).rawQuery("select * from fb_tb_translation", null);
        assertTrue(rows.moveToLast());
        // The stored voice entry maps to a local file, which must be the data source the player
        // was given.
        String clip = com.fb.utils.FuncUtil.getVoiceLocalPath(new com.fb.module.TranslationEntity(rows).getTranslationVoice("zh_CN"));
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(clip), shadowOf(player).getDataSource());
        byte[] played = java.nio.file.Files.readAllBytes(new java.io.File(clip).toPath());
        // The clip must begin with the six-byte AMR header checked here.
        assertEquals("#!AMR\n", new String(played, 0, 6, java.nio.charset.StandardCharsets.US_ASCII));
        assertEquals(6 + 5 * 10, played.length); // ten 20 ms frames for each of the 5 characters
        // Signed out, the backend refuses: the screen says the translation failed.
        server.backend.store.sessions.clear();
        ((EditText) t.findViewById(R.id.chat_talk_write)).setText("thank you");
        t.findViewById(R.id.btn_chat_send).performClick();
        Screens.settle(1500);
        assertEquals(t.getString(R.string.msg_translate_text_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUntranslatedMessageShowsNoArrow() throws Exception {
        FBMainActivity home = home();
        messagesTab(home);
        home.findViewById(R.id.voice_translate_btn).performClick();
        Activity t = start(com.fb.activity.chat.TranslationActivity.class, Screens.nextStarted(home, 3000));
        // Sessions are cleared before the first send, so this message is never translated.
        server.backend.store.sessions.clear(); // the backend refuses the translation
        ((EditText) t.findViewById(R.id.chat_talk_write)).setText("thank you");
        t.findViewById(R.id.btn_chat_send).performClick();
        Screens.settle(1500);
        assertEquals(t.getString(R.string.msg_translate_text_failed), ShadowToast.getTextOfLatestToast());
        // Passing the screen texts as the message prints them if the typed text is missing.
        assertTrue(shown(t).toString(), shown(t).contains("thank you"));
    }

    private static com.tencent.imsdk.v2.V2TIMUserFullInfo nick(String name) {
        // A profile with only the nickname set, as setSelfInfo receives it.
        com.tencent.imsdk.v2.V2TIMUserFullInfo info = new com.tencent.imsdk.v2.V2TIMUserFullInfo();
        info.setNickname(name);
        return info;
    }

    @Test
    public void imLoginRefusesAnEmptyOrForeignSignature() throws Exception {
        home();
        List<Integer> codes = new ArrayList<>();
        // Records 0 for each success and the error code of each failure, in call order.
        com.fb.tencentlive.presenters.viewinface.LoginView view = new com.fb.tencentlive.presenters.viewinface.LoginView() {
            @Override
            public void loginSucc() {
                codes.add(0);
            }

            @Override
            public void loginFail(String module, int errCode, String errMsg) {
                codes.add(errCode);
            }
        };
        com.fb.tencentlive.presenters.LoginHelper helper = new com.fb.tencentlive.presenters.LoginHelper(app, view);
        // Logs out first, so each attempt starts signed out.
        helper.imLogout();
        // Three bad attempts: an empty signature, the real one with every '.' replaced by '0', and
        // the real one for another id (the test user's id with "1" appended).
        helper.imLogin(id(me), "");
        helper.imLogin(id(me), mySig.replace('.', '0'));
        helper.imLogin(id(me) + "1", mySig);
        Screens.settle(200);
        // An empty signature is a parameter error, while a changed signature and a mismatched user
        // both count as an invalid signature.
        assertEquals(List.of(V2TIMManager.ERR_INVALID_PARAMETERS, V2TIMManager.ERR_USER_SIG_INVALID,
                V2TIMManager.ERR_USER_SIG_INVALID), codes);
        // No failed attempt leaves a login behind; only the real signature signs in.
        assertFalse(com.fb.tencentlive.presenters.LoginHelper.hasLogin());
        helper.imLogin(id(me), mySig);
        Screens.settle(200);
        assertTrue(com.fb.tencentlive.presenters.LoginHelper.hasLogin());
    }
}
