/*
 * Uses the test backend together with SocketChat, which provides chat users, chats and a second
 * phone. The main test funds a sender with 20 FB and opens the red packet editor from the chat's
 * "+" panel. It checks the amount cap and the unaffordable toast, sends 12.5, and hands the
 * editor's result to the chat by hand. It then waits for the chat server to hold the message for
 * the away recipient, grabs the packet on the recipient's phone and checks both balances and both
 * "my red packets" lists. The other tests cover the once-a-day check-in and its share page, the
 * calendar keeping its month, and the trophy web page URL. signIn writes the stored account and
 * logs into IM, as the home page would.
 */
package com.fb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.api.ApiManager;
import com.fb.activity.chat.NewChatActivity;
import com.fb.activity.chat.SocketChat;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Store;

/** Red packets: made from the FB balance, sent in a chat, grabbed, and listed as sent and received. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LuckyMoneyTest {
    /**
     * The backend keeps balances, records calls and runs the chat server that SocketChat talks to.
     */
    @Rule
    public TestBackend server = new TestBackend();
    @Rule
    public SocketChat sockets = new SocketChat(server);

    private final Context app = RuntimeEnvironment.getApplication();

    /** Signs the user in on this phone: the stored account, and the IM login the home page makes. */
    private Store.User signIn(Store.User u) throws Exception {
        LoginInfo login = new LoginInfo(app);
        login.setUid(String.valueOf(u.userId));
        login.setPassId(server.backend.store.signIn(u));
        login.saveValues(app);
        UserInfo info = new UserInfo(app);
        info.setUserId((long) u.userId);
        info.setNickname(u.nickname);
        info.saveFourValues(app);
        String sig = ApiManager.getInstence().getService().getUserSig(String.valueOf(u.userId), login.getPassId())
                .execute().body().getResult().getUserTRTCToken();
        V2TIMManager.getInstance().login(String.valueOf(u.userId), sig, null);
        return u;
    }

    /**
     * Builds the activity through setup and then lets 600 ms pass, so its loading requests are
     * answered before the test reads the screen.
     */
    private <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        Screens.settle(600);
        return a;
    }

    /**
     * setText fires the fields' text watchers, which is how the total gets clamped in the first
     * test.
     */
    private static void fill(Activity edit, String count, String money, String wishes) {
        ((EditText) edit.findViewById(R.id.red_packet_count)).setText(count);
        ((EditText) edit.findViewById(R.id.red_packet_total)).setText(money);
        ((EditText) edit.findViewById(R.id.red_packet_msg)).setText(wishes);
    }

    /** The red packet row of the open chat. */
    private static View packetRow(NewChatActivity chat) {
        // Takes the first view with id img_item in the chat list and returns its parent as the row
        // to tap, so it assumes the packet is the first such message.
        return (View) SocketChat.views(chat.findViewById(R.id.chat_list), View.class, R.id.img_item).get(0).getParent();
    }

    /**
     * Fails unless the latest popup is showing, then returns its visible texts.
     */
    private static List<String> popup() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        List<String> out = new java.util.ArrayList<>();
        collect(pop.getContentView(), out);
        return out;
    }

    /**
     * Depth-first and in child order; a view that is not VISIBLE is skipped with its whole
     * subtree, so hidden parts of the popup are left out.
     */
    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof android.widget.TextView) out.add(((android.widget.TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void aPacketFromTheBalanceIsSentInAChatGrabbedAndListed() throws Exception {
        Store.User alice = sockets.user("13800000001", "Alice"), bob = sockets.user("13800000002", "Bob");
        // Credits the sender 20 FB under a "Top-up" entry.
        server.backend.store.addFb(alice.userId, 20, "Top-up");
        NewChatActivity chat = sockets.openChat(alice, bob);
        // The chat's "+" → red packet: a one-to-one chat's packet has one share.
        Screens.tap(chat.findViewById(R.id.chat_talk_more));
        Screens.settle(100);
        // The panel entry with id input_function_video starts the editor for a result, which the
        // chat later receives.
        Screens.tap(chat.findViewById(R.id.input_function_video));
        Intent started = shadowOf(chat).getNextStartedActivityForResult().intent;
        LuckyMoneyEditActivity edit = open(LuckyMoneyEditActivity.class, started);
        // The editor shows the 20 balance, and send stays disabled until the fields are filled.
        assertTrue(Screens.texts(edit).toString(), Screens.texts(edit).toString().contains("20"));
        assertFalse(edit.findViewById(R.id.send_money_btn).isEnabled());
        // 300 is clamped to 200 with the money-limit toast. The send below is still refused
        // because 200 exceeds the balance of 20.
        fill(edit, "1", "300", "");
        assertEquals("200", ((EditText) edit.findViewById(R.id.red_packet_total)).getText().toString());
        assertEquals(app.getString(R.string.red_packet_money_limit), ShadowToast.getTextOfLatestToast());
        Screens.tap(edit.findViewById(R.id.send_money_btn));
        assertEquals(app.getString(R.string.reward_unafford), ShadowToast.getTextOfLatestToast());
        // 12.5 fits the balance, leaving 20 - 12.5 = 7.5.
        fill(edit, "1", "12.5", "Happy new year");
        Screens.tap(edit.findViewById(R.id.send_money_btn));
        Screens.settle(800);
        assertEquals(7.5, server.backend.store.fb(alice.userId), 0.001);
        // The chat sends what the edit screen hands back to Bob, who is away: the chat server keeps it.
        shadowOf(chat).receiveResult(started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // Robolectric does not pass results back by itself, so the result was delivered by hand.
        // This polls up to five seconds until the chat server is holding a message for Bob's id.
        for (int i = 0; i < 50 && !server.chat.waiting.containsKey(String.valueOf(bob.userId)); i++) Screens.settle(100);

        sockets.newPhone(); // Bob's phone
        NewChatActivity bobsChat = sockets.openChat(bob, alice);
        // Waits up to five seconds for the held message to reach Bob's chat as a row.
        for (int i = 0; i < 50 && SocketChat.rows(bobsChat).isEmpty(); i++) Screens.settle(100);
        Screens.settle(300);
        Screens.tap(packetRow(bobsChat));
        Screens.settle(800);
        List<String> shown = popup();
        assertTrue(shown.toString(), shown.contains("Alice") && shown.contains("Happy new year") && shown.toString().contains("12.5"));
        // With a single share, Bob's grab credits the whole 12.5.
        assertEquals(12.5, server.backend.store.fb(bob.userId), 0.001);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        Screens.tap(packetRow(bobsChat)); // drawn again as taken
        Screens.settle(800);
        // The repeat tap shows a toast with a custom view, so its text is read from toast_txt.
        assertEquals(app.getString(R.string.has_taken_red_packet),
                ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_txt)).getText().toString());

        // My red packets: Bob's received one, then Alice's sent one, who took it.
        MyLuckyMoneyActivity mine = open(MyLuckyMoneyActivity.class, new Intent(app, MyLuckyMoneyActivity.class));
        Screens.show(mine, "lucky-money-received");
        assertTrue(Screens.texts(mine).toString(), Screens.texts(mine).contains("Alice") && Screens.texts(mine).toString().contains("12.5"));
        // Signs the sender in again so the sent tab, opened next, lists the recipient.
        signIn(alice);
        mine = open(MyLuckyMoneyActivity.class, new Intent(app, MyLuckyMoneyActivity.class));
        mine.findViewById(R.id.second_tab_layout).performClick();
        Screens.settle(600);
        Screens.show(mine, "lucky-money-sent");
        assertTrue(Screens.texts(mine).toString(), Screens.texts(mine).contains("Bob"));
    }

    @Test
    public void aDailyCheckInEarnsFbOnceADayAndOpensItsShare() throws Exception {
        Store.User alice = signIn(server.backend.store.addUser("alice", "x", "Alice"));
        // The Me tab's check-in entry.
        PunchActivity punch = open(PunchActivity.class, new Intent(app, PunchActivity.class));
        punch.findViewById(R.id.punch_clock).performClick();
        Screens.settle(800);
        // One check-in credits 1.0 FB.
        assertEquals(1.0, server.backend.store.fb(alice.userId), 0);
        // Checked in, the screen reloads and goes on to the share page with the day's card.
        Intent share = shadowOf(punch).getNextStartedActivity();
        assertEquals(PunchShareActivity.class.getName(), share.getComponent().getClassName());
        Screens.show(punch, "punch");
        // After reloading, the screen shows the arg_new_11 text.
        assertTrue(Screens.texts(punch).toString(), Screens.texts(punch).contains(app.getString(R.string.arg_new_11)));
        PunchShareActivity shareScreen = open(PunchShareActivity.class, share);
        Screens.show(shareScreen, "punch-share");

        // Again the same day: the screen knows today is done and goes to the share page instead.
        PunchActivity again = open(PunchActivity.class, new Intent(app, PunchActivity.class));
        again.findViewById(R.id.punch_clock).performClick();
        Screens.settle(500);
        // A second tap on the same day goes straight to the share page.
        assertEquals(PunchShareActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // Only one sign call reached the backend and the balance is still 1.0, so the second tap
        // neither signs in again nor pays again.
        assertEquals(1, server.backend.calls("activity/sign.html").size());
        assertEquals(1.0, server.backend.store.fb(alice.userId), 0);
    }

    @Test
    public void aCheckInKeepsTheCalendarOnTheMonthBeingViewed() throws Exception {
        signIn(server.backend.store.addUser("alice", "x", "Alice"));
        PunchActivity punch = open(PunchActivity.class, new Intent(app, PunchActivity.class));
        Screens.settle(500);
        // Moves the calendar back one month before checking in.
        punch.findViewById(R.id.last_month).performClick();
        Screens.settle(500);
        String viewed = ((android.widget.TextView) punch.findViewById(R.id.cal_time)).getText().toString();
        punch.findViewById(R.id.punch_clock).performClick();
        Screens.settle(800);
        int page = ((com.fb.view.calendar.CalendarView) punch.findViewById(R.id.calendar)).getCurrentItem();
        // Calendar pages count months from January 2000: 2000 + page / 12 is the year and page %
        // 12 + 1 is the month, without padding. For example, page 13 gives "2001/2". After the
        // check-in, the page and the label must still show the month that was being viewed.
        assertEquals(viewed, (2000 + page / 12) + "/" + (page % 12 + 1));
        assertEquals(viewed, ((android.widget.TextView) punch.findViewById(R.id.cal_time)).getText().toString());
    }

    @Test
    public void theTrophiesPageLoadsTheUsersWebPage() throws Exception {
        Store.User alice = signIn(server.backend.store.addUser("alice", "x", "Alice"));
        // Started by its intent (nothing in the app opens it), with the page and title it shows.
        TrophyActivity trophies = open(TrophyActivity.class, new Intent(app, TrophyActivity.class)
                .putExtra("url", "/trophy/index.html").putExtra("title", "My trophies"));
        assertTrue(Screens.texts(trophies).contains("My trophies"));
        // The loaded URL is the web app's base followed by the "url" extra, with from=app and the
        // signed-in user's id added as query parameters.
        assertEquals("http://am.webapp.example/web-mobile/trophy/index.html?from=app&userId=" + alice.userId,
                shadowOf((android.webkit.WebView) trophies.findViewById(R.id.web_trophy)).getLastLoadedUrl());
    }
}
