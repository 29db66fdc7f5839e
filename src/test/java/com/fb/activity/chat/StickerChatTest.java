/*
 * Drives one sticker send end to end against the test backend. A signed-in user's chat screen is
 * opened, with its ChatService run by hand. The emoji panel's add button leads to the shop, and
 * the shop's first pack is downloaded through its detail screen. A tap on a sticker in the chat's
 * refreshed panel must then reach the chat server as one message carrying the sticker's url and
 * code. The steps must run in this order, because the panel's pack count is checked only after the
 * download has filled the cartoon table.
 */
package com.fb.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.fb.MyApp;
import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.activity.emoji.EmojiDetailActivity;
import com.fb.activity.emoji.EmojiShopActivity;
import com.fb.activity.emoji.EmojiShopTest;
import com.fb.db.DBCommon;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;
import com.fb.service.chat.ChatService;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import backend.Store;

/** Stickers in chat: the chat's emoji panel opens the shop; a downloaded pack's sticker is sent to the friend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerChatTest {
    /**
     * The test backend answers the app's HTTP calls and runs the chat server; the test waits on
     * its calls by path and reads its store and received messages.
     */
    @Rule
    public TestBackend server = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Kept in a field so stopService can destroy it even when an assertion fails part way through
     * the test.
     */
    private ServiceController<ChatService> service;

    @Test
    public void stickerOfAPackFromTheShopIsSent() throws Exception {
        // Starts from an empty database so no pack is already downloaded; the panel count of 1
        // below depends on this.
        EmojiShopTest.freshDatabase();
        Store store = server.backend.store;
        Store.User me = store.addUser("13800000000", "x", "Me");
        Store.User anna = store.addUser("13800000001", "x", "Anna");
        // Stores the login and user info where the app reads them, and clears the tourist flag, so
        // the chat screen and its service act as this user.
        LoginInfo login = new LoginInfo(app);
        login.setUid(String.valueOf(me.userId));
        login.setPassId(store.signIn(me));
        login.saveValues(app);
        UserInfo info = new UserInfo(app);
        info.setUserId((long) me.userId);
        info.saveValues(app);
        ((MyApp) app).setUserInfo(info);
        MyApp.isTourist = false;
        // Robolectric has no service manager: the test runs the ChatService that the chat starts and binds
        service = Robolectric.buildService(ChatService.class).create();
        // Registers the service's binder for ChatService's component, so the screen's bind call
        // connects to this instance.
        shadowOf((Application) app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ChatService.class), service.get().onBind(null));
        // the keyboard's height, which a device measures the first time the keyboard opens
        app.getSharedPreferences("SOFTINPUT", Context.MODE_PRIVATE).edit().putInt("soft_input_height", 200).commit();
        // The userid extra names the receiver; the receiver_id of the sent message below is
        // checked against it.
        Intent intent = new Intent(app, NewChatActivity.class).putExtra("userid", String.valueOf(anna.userId)).putExtra("name", "Anna");
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class, intent).setup().get();
        // The screen only asks for the service to start; running onStartCommand with the very
        // intent it started is what lets the service connect to the chat server.
        service.withIntent(shadowOf((Application) app).getNextStartedService()).startCommand(0, 1);
        // Polls up to 100 times with 100 ms settles, about ten seconds, until the screen holds a
        // connected service.
        for (int i = 0; i < 100 && (chat.getChatService() == null || !chat.getChatService().isConnect()); i++) Screens.settle(100);
        // The add button is tapped from the open emoji panel, so the panel is opened and given
        // time to lay out first.
        chat.findViewById(R.id.btn_chat_face).performClick();
        Screens.settle(300);
        chat.findViewById(R.id.btn_emoji_add).performClick();
        Intent shop = shadowOf(chat).getNextStartedActivity();
        assertEquals(EmojiShopActivity.class.getName(), shop.getComponent().getClassName());
        // the shop's first pack downloaded, as the shop's detail screen does it
        EmojiShopActivity shopScreen = Robolectric.buildActivity(EmojiShopActivity.class, shop).setup().get();
        // Waits for the shop's pack list request, so the list has a row before position 0 is
        // clicked.
        server.await("cartoon/cartoon.html", 5000);
        Screens.settle(300);
        ((ListView) shopScreen.findViewById(R.id.lv_emojis)).performItemClick(null, 0, 0);
        // The detail screen is built from the intent the shop started; tapping its progress view
        // starts the download.
        EmojiDetailActivity detail = Robolectric.buildActivity(EmojiDetailActivity.class, shadowOf(shopScreen).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.tv_emoji_progress).performClick();
        // The download is done once the cartoon table returns packs; polls up to 40 times at 100
        // ms.
        for (int i = 0; i < 40 && DBCommon.TableCartoon.getEmojiList(app, true).isEmpty(); i++) Screens.settle(100);
        Screens.settle(300);

        // the chat's emoji panel now holds the pack: its icon opens a page of its stickers
        LinearLayout packs = chat.findViewById(R.id.layout_cartoons);
        // Exactly one pack icon, the one just downloaded into the freshly cleared database.
        assertEquals(1, packs.getChildCount());
        packs.getChildAt(0).performClick();
        Screens.settle(300);
        // The pager's first child is the GridView of the selected pack's stickers.
        GridView stickers = (GridView) ((ViewPager) chat.findViewById(R.id.chatface_gridview)).getChildAt(0);
        // The pack id from the backend store; the sticker urls and file names are built from it.
        String id = (String) server.backend.store.emojiPacks.get(0).get("id");
        // Position 1 is the pack's second sticker, whose file name ends in _2.png; the adapter
        // item is its url behind a fixed prefix.
        assertEquals(3, stickers.getAdapter().getCount());
        assertEquals("cartoon_%%%%%http://api.social-app.example/cartoon/" + id + "/" + id + "_2.png", stickers.getAdapter().getItem(1));

        // a tap sends the sticker to Anna by its url, through the chat server
        stickers.performItemClick(null, 1, 1);
        // Waits until the chat server has received a message, at most 100 settles of 100 ms.
        for (int i = 0; i < 100 && server.chat.messages.isEmpty(); i++) Screens.settle(100);
        assertEquals(1, server.chat.messages.size());
        JsonObject sent = server.chat.messages.get(0);
        // The message is checked as the chat server received it: type, content url, cartoon_code
        // as the bare file name, and receiver.
        assertEquals("9", sent.get("type").getAsString());
        assertEquals("http://api.social-app.example/cartoon/" + id + "/" + id + "_2.png", sent.get("content").getAsString());
        assertEquals(id + "_2.png", sent.get("cartoon_code").getAsString());
        assertEquals(String.valueOf(anna.userId), sent.get("receiver_id").getAsString());
        Screens.show(chat, "chat-sticker");
    }

    @After
    public void stopService() {
        // Destroys the service built for this test, so its connection does not outlive the test.
        if (service != null) service.destroy();
    }
}
