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

import androidx.recyclerview.widget.RecyclerView;

import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.api.ApiManager;
import com.fb.bean.redpacket.RedPacket;
import com.fb.contact.ChatActivity;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;
import com.tencent.uikit.TUIKitUtils;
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
    @Rule
    public TestBackend server = new TestBackend();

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

    private <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        Screens.settle(600);
        return a;
    }

    /** Opens the one-to-one chat as the app's contact pages do (TUIKitUtils.openChatActivity). */
    private Activity chatWith(Activity from, Store.User other) throws Exception {
        TUIKitUtils.openChatActivity(from, 1, String.valueOf(other.userId), other.nickname);
        return open(ChatActivity.class, shadowOf(from).getNextStartedActivity());
    }

    private static void fill(Activity edit, String count, String money, String wishes) {
        ((EditText) edit.findViewById(R.id.red_packet_count)).setText(count);
        ((EditText) edit.findViewById(R.id.red_packet_total)).setText(money);
        ((EditText) edit.findViewById(R.id.red_packet_msg)).setText(wishes);
    }

    /** The red packet row of the open chat. */
    private static View packetRow(Activity chat) {
        RecyclerView list = ((com.tencent.uikit.modules.chat.ChatLayout) chat.findViewById(R.id.chat_layout)).getMessageLayout();
        for (int i = 0; i < list.getChildCount(); i++) {
            View found = find(list.getChildAt(i), "\uD83E\uDDE7");
            if (found != null) return found;
        }
        throw new AssertionError("no red packet in the chat");
    }

    private static View find(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return (View) v.getParent();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static List<String> popup() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        List<String> out = new java.util.ArrayList<>();
        collect(pop.getContentView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof android.widget.TextView) out.add(((android.widget.TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void aPacketFromTheBalanceIsSentInAChatGrabbedAndListed() throws Exception {
        Store.User alice = server.backend.store.addUser("alice", "x", "Alice"), bob = server.backend.store.addUser("bob", "x", "Bob");
        server.backend.store.addFb(alice.userId, 20, "Top-up");
        signIn(alice);
        // The chat's red packet button: a one-to-one chat's packet has one share.
        LuckyMoneyEditActivity edit = open(LuckyMoneyEditActivity.class, new Intent(app, LuckyMoneyEditActivity.class).putExtra("isSingle", true));
        assertTrue(Screens.texts(edit).toString(), Screens.texts(edit).toString().contains("20"));
        assertFalse(edit.findViewById(R.id.send_money_btn).isEnabled());
        fill(edit, "1", "300", "");
        assertEquals("200", ((EditText) edit.findViewById(R.id.red_packet_total)).getText().toString());
        assertEquals(app.getString(R.string.red_packet_money_limit), ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.send_money_btn).performClick();
        assertEquals(app.getString(R.string.reward_unafford), ShadowToast.getTextOfLatestToast());
        fill(edit, "1", "12.5", "Happy new year");
        edit.findViewById(R.id.send_money_btn).performClick();
        Screens.settle(800);
        Intent result = shadowOf(edit).getResultIntent();
        RedPacket packet = (RedPacket) result.getSerializableExtra("redPacket");
        assertEquals("12.5", packet.getMoney());
        assertEquals(7.5, server.backend.store.fb(alice.userId), 0.001);

        // The chat sends what the edit screen handed back to Bob.
        Activity chat = chatWith(edit, bob);
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, chat, "onActivityResult",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, 20),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, result));
        Screens.settle(300);

        signIn(bob);
        Activity bobsChat = chatWith(chat, alice);
        packetRow(bobsChat).performClick();
        Screens.settle(800);
        List<String> shown = popup();
        assertTrue(shown.toString(), shown.contains("Alice") && shown.contains("Happy new year") && shown.toString().contains("12.5"));
        assertEquals(12.5, server.backend.store.fb(bob.userId), 0.001);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        packetRow(bobsChat).performClick();
        Screens.settle(800);
        assertEquals(app.getString(R.string.has_taken_red_packet), ShadowToast.getTextOfLatestToast());

        // My red packets: Bob's received one, then Alice's sent one, who took it.
        MyLuckyMoneyActivity mine = open(MyLuckyMoneyActivity.class, new Intent(app, MyLuckyMoneyActivity.class));
        Screens.show(mine, "lucky-money-received");
        assertTrue(Screens.texts(mine).toString(), Screens.texts(mine).contains("Alice") && Screens.texts(mine).toString().contains("12.5"));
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
        assertEquals(1.0, server.backend.store.fb(alice.userId), 0);
        // Checked in, the screen reloads and goes on to the share page with the day's card.
        Intent share = shadowOf(punch).getNextStartedActivity();
        assertEquals(PunchShareActivity.class.getName(), share.getComponent().getClassName());
        Screens.show(punch, "punch");
        assertTrue(Screens.texts(punch).toString(), Screens.texts(punch).contains(app.getString(R.string.arg_new_11)));
        PunchShareActivity shareScreen = open(PunchShareActivity.class, share);
        Screens.show(shareScreen, "punch-share");

        // Again the same day: the screen knows today is done and goes to the share page instead.
        PunchActivity again = open(PunchActivity.class, new Intent(app, PunchActivity.class));
        again.findViewById(R.id.punch_clock).performClick();
        Screens.settle(500);
        assertEquals(PunchShareActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, server.backend.calls("activity/sign.html").size());
        assertEquals(1.0, server.backend.store.fb(alice.userId), 0);
    }

    @Test
    public void theTrophiesPageLoadsTheUsersWebPage() throws Exception {
        Store.User alice = signIn(server.backend.store.addUser("alice", "x", "Alice"));
        // Started by its intent (nothing in the app opens it), with the page and title it shows.
        TrophyActivity trophies = open(TrophyActivity.class, new Intent(app, TrophyActivity.class)
                .putExtra("url", "/trophy/index.html").putExtra("title", "My trophies"));
        assertTrue(Screens.texts(trophies).contains("My trophies"));
        assertEquals("http://am.webapp.example/web-mobile/trophy/index.html?from=app&userId=" + alice.userId,
                shadowOf((android.webkit.WebView) trophies.findViewById(R.id.web_trophy)).getLastLoadedUrl());
    }
}
