/*
 * Tests the viewer side of LiveRoomActivity: the viewer count, gifts and danmaku paid from store
 * credits, the anchor's contribution list, chat and the end of a live. open() seeds a fixed room
 * (wcId 9001, anchor 3001, room 7001) with two viewers, signs a user in through stored LoginInfo
 * and builds the room screen from the extras the Live tab sends, skipping the home screen; it also
 * sets the st and me fields the tests read. The last test instead starts the whole app and drives
 * the IM SDK directly, opening the room's group and speaking as the anchor.
 */
package com.fb.tencentlive.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.fb.R;

import com.fb.MyApp;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.activity.Welcome;
import com.fb.activity.main.FBMainActivity;
import com.fb.api.ApiManager;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;
import com.fb.trtc.V2TIMManagerUtils;
import com.fb.utils.permissonutil.PermissionUtils;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.uikit.modules.message.MessageInfoUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Store;

/** Watching a live room: the viewers, a gift, and the billing that answers unpaid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveRoomActivityTest {
    /**
     * A new backend for each test through the JUnit rule.
     */
    @Rule
    public TestBackend server = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Set by open() or by the test itself and null until then, so each test assigns them before
     * use.
     */
    private Store st;
    private Store.User me;

    /** A signed-in viewer opens Ann's live room as TomLiveBaseFragment does after joining it. */
    private LiveRoomActivity open() throws Exception {
        st = server.backend.store;
        me = st.addUser("13800000000", "x", "Me");
        LoginInfo login = new LoginInfo(app);
        login.setUid(String.valueOf(me.userId));
        // passId is the session the store issues at signIn, so the backend takes the app's
        // requests as this user's.
        login.setPassId(st.signIn(me));
        login.saveValues(app);
        // Cleared so the app treats the stored account as signed in rather than as a tourist.
        MyApp.isTourist = false;
        Map<String, Object> w = new LinkedHashMap<>();
        w.put("wcId", "9001");
        w.put("userId", "3001");
        w.put("realName", "Ann");
        w.put("roomId", "7001");
        w.put("wcStatus", "2");
        st.webcasts.add(w);
        // Two viewers, 4001 and me, which is why the online count below reads "2".
        st.webcastViewers.put("9001", new java.util.HashSet<>(java.util.List.of(4001, me.userId)));

        // the intent TomLiveBaseFragment sends for a viewer (role 21)
        Intent intent = new Intent(app, LiveRoomActivity.class).putExtra("role", 21).putExtra("canSetupKFC", false)
                .putExtra("wcId", "9001").putExtra("userId", "3001").putExtra("realName", "Ann").putExtra("facePath", "")
                .putExtra("onlineNum", "0").putExtra("bgUrl", "").putExtra("isFollowed", "0").putExtra("canGrab", "0")
                .putExtra("curMicUser", "0").putExtra("live_room_name", "7001").putExtra("lang", "");
        LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup().get();
        Screens.settle(1500);
        return room;
    }

    /**
     * Reads the text from the toast's toast_txt view inside the latest toast.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_txt)).getText().toString();
    }

    @Test
    public void viewerSeesMembersGiftsAndContributions() throws Exception {
        LiveRoomActivity room = open();
        assertEquals("2", ((TextView) room.findViewById(R.id.tomlive_online_user_num)).getText().toString());

        room.findViewById(R.id.tomlive_online_gift).performClick();
        Screens.settle(800);
        // gridIn finds the gift grid anywhere under the popup's content view.
        GridView gifts = gridIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        // Gift 1 with no credit is refused with reward_unafford and no sendGift request is made.
        gifts.performItemClick(gifts.getAdapter().getView(1, null, gifts), 1, 1);
        assertEquals(room.getString(R.string.reward_unafford), toast());
        assertTrue(server.backend.calls("webcast/sendGift.html").isEmpty());

        st.credits.put(me.userId, 1.0); // a payment, which only a test makes
        room.findViewById(R.id.tomlive_online_gift).performClick();
        Screens.settle(800);
        // With 1.0 the same gift goes through and the credit falls to 0.2, so this gift costs 0.8.
        gifts.performItemClick(gifts.getAdapter().getView(1, null, gifts), 1, 1);
        server.await("webcast/sendGift.html", 3000);
        Screens.settle(800);
        assertEquals(0.2, st.credits.get(me.userId), 1e-9);
        Screens.show(room, "live-room");

        // the anchor's card, then his contribution list
        room.findViewById(R.id.tomlive_teacher_face).performClick();
        server.await("webcast/getAnchorUserInfo.html", 3000);
        Screens.settle(500);
        // host_rank_lin on the anchor card starts ContriListActivity with hostId 3001; its list,
        // loaded from getHistoryRankingUsers, names "Me", the giver.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.host_rank_lin).performClick();
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals("3001", next.getStringExtra("hostId"));
        ContriListActivity contri = Robolectric.buildActivity(ContriListActivity.class, next).setup().get();
        server.await("webcast/getHistoryRankingUsers.html", 3000);
        Screens.settle(500);
        assertTrue(Screens.texts(contri).toString(), Screens.texts(contri).contains("Me"));
    }

    @Test
    public void danmakuIsChargedAndEmptyTextRefused() throws Exception {
        LiveRoomActivity room = open();
        EditText input = room.findViewById(R.id.tomlive_message_input);
        ((CheckBox) room.findViewById(R.id.broad_checkbox)).setChecked(true);
        room.findViewById(R.id.tomlive_message_send).performClick();
        assertEquals(room.getString(R.string.fb_main_tomlive_message_no_content), toast());

        input.setText("Hello Ann");
        room.findViewById(R.id.tomlive_message_send).performClick();
        // With text but no credit the createBullet request still goes out, and its answer shows
        // reward_unafford.
        server.await("webcast/createBullet.html", 3000);
        Screens.settle(500);
        assertEquals(room.getString(R.string.reward_unafford), toast());

        st.credits.put(me.userId, 1.5); // a payment, which only a test makes
        // The count of getCastingInfo calls so far is kept so the refresh that a shown danmaku
        // brings counts as exactly one more.
        int casts = server.backend.calls("webcast/getCastingInfo.html").size();
        input.setText("Hello again");
        room.findViewById(R.id.tomlive_message_send).performClick();
        Screens.settle(1500);
        // 1.5 down to 0.5 means one danmaku costs 1.0; its content is in createBullet call 1, as
        // call 0 was the refused one.
        assertEquals(0.5, st.credits.get(me.userId), 1e-9);
        assertEquals("Hello again", server.backend.calls("webcast/createBullet.html").get(1).get("bullet.content"));
        // a danmaku shown refreshes the viewers
        assertEquals(casts + 1, server.backend.calls("webcast/getCastingInfo.html").size());
    }

    /** A signature the backend issues to the user, as the app asks for it. */
    private String sig(Store.User u) throws Exception {
        // Fetches the user's IM signature through the app's own API service, run synchronously
        // with execute(), using a fresh store sign-in.
        return ApiManager.getInstence().getService().getUserSig(String.valueOf(u.userId), server.backend.store.signIn(u))
                .execute().body().getResult().getUserTRTCToken();
    }

    @Test
    public void fromTheLiveTabJoinChatAndTheAnchorEndsTheLive() throws Exception {
        st = server.backend.store;
        V2TIMManager im = V2TIMManager.getInstance();
        me = st.addUser("13800000000", "5eb65d433a752f20d1da4eb86c784c8a", "Me");
        Store.User ann = st.addUser("13900000000", "x", "Ann");
        // Rooms get actualEntryCount 10, 9 and 8 in turn as size() grows; Ann's, with the most, is
        // the one expected to head the hot list.
        for (String[] r : new String[][]{{"9001", String.valueOf(ann.userId), "Ann", "7001"}, {"9002", "3002", "Bob", "7002"}, {"9003", "3003", "Cid", "7003"}}) {
            Map<String, Object> w = new LinkedHashMap<>();
            w.put("wcId", r[0]);
            w.put("userId", r[1]);
            w.put("realName", r[2]);
            w.put("roomId", r[3]);
            w.put("wcStatus", "2");
            w.put("actualEntryCount", 10 - st.webcasts.size());
            st.webcasts.add(w);
        }
        // the anchor is on the air: her room's IM group is open
        String annSig = sig(ann);
        // Ann signs in to IM and creates an AVChatRoom group named after her roomId 7001, the
        // group the viewer's room sends chat to.
        im.login(String.valueOf(ann.userId), annSig, null);
        V2TIMManagerUtils.createGroup("AVChatRoom", "7001", "7001", null);
        Screens.settle(200);

        // the app starts with my stored account and signs in to IM on the home page
        LoginInfo stored = new LoginInfo(app);
        stored.setLogName(me.logname);
        stored.setPassword(me.password);
        stored.setUid(String.valueOf(me.userId));
        stored.setPassId(st.signIn(me));
        stored.saveValues(app);
        UserInfo user = new UserInfo(app);
        user.setUserId((long) me.userId);
        user.setNickname("Me");
        user.saveValues(app);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.PERMISSIONS_CAMERA_VOICE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WAKE_LOCK, android.Manifest.permission.MODIFY_AUDIO_SETTINGS);
        Activity welcome = Robolectric.buildActivity(Welcome.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        FBMainActivity home = Robolectric.buildActivity(FBMainActivity.class, Screens.nextStarted(welcome, 15000)).setup().get();
        // Waiting for getUserSig shows the home screen has begun its IM sign-in for me before the
        // Live tab is opened.
        server.await("neweducating/getUserSig.html", 10000);
        Screens.settle(300);
        ((LinearLayout) home.findViewById(R.id.main_tab_bar)).getChildAt(1).performClick();
        Screens.settle(1500);

        // Ann's room heads the hot list; a tap joins it
        ListView hot = home.findViewById(R.id.tomlive_base_list);
        hot.performItemClick(null, hot.getHeaderViewsCount(), 0);
        Intent next = Screens.nextStarted(home, 5000);
        assertEquals(LiveRoomActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(21, next.getIntExtra("role", 0));
        assertTrue(st.webcastViewers.get("9001").contains(me.userId));
        LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class, next).setup().get();
        Screens.settle(1000);

        // a chat line goes to the room's group
        ((EditText) room.findViewById(R.id.tomlive_message_input)).setText("Hi Ann");
        room.findViewById(R.id.tomlive_message_send).performClick();
        Screens.settle(300);
        List<String> heard = new ArrayList<>();
        // Reads the group's last 20 messages through the IM SDK and keeps their text; the chat
        // line must be among them.
        V2TIMManager.getMessageManager().getGroupHistoryMessageList("7001", 20, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> list) {
                for (V2TIMMessage m : list) heard.add(MessageInfoUtil.text(m));
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        Screens.settle(200);
        assertTrue(heard.toString(), heard.stream().anyMatch(t -> t.contains("Hi Ann")));

        // the anchor ends the live: her leave message takes me to the end screen
        im.login(String.valueOf(ann.userId), annSig, null);
        // Ann signs in again on the same IM manager so the group message is hers; it carries the
        // leave msgCode, roomid 7001 and her id as sender_id, and the viewer's room answers by
        // starting LiveEndActivity.
        im.sendGroupTextMessage("{\"msgCode\":\"0xA604\",\"roomid\":\"7001\",\"sender_id\":\"" + ann.userId + "\"}", "7001", 0, null);
        Screens.settle(500);
        Intent end = shadowOf(room).getNextStartedActivity();
        assertEquals(LiveEndActivity.class.getName(), end.getComponent().getClassName());
        LiveEndActivity endScreen = Robolectric.buildActivity(LiveEndActivity.class, end).setup().get();
        server.await("webcast/getFinishedInfo.html", 3000);
        Screens.settle(500);
        GridView recommended = endScreen.findViewById(R.id.end_audience_grid);
        // The end screen loads getFinishedInfo and offers two lives; the first of them is room
        // 9002.
        assertEquals(2, recommended.getAdapter().getCount());
        Screens.show(endScreen, "live-end");

        // a recommended live opens its room, and only that
        recommended.performItemClick(recommended.getChildAt(0), 0, 0);
        Intent next2 = Screens.nextStarted(endScreen, 5000);
        assertEquals(LiveRoomActivity.class.getName(), next2.getComponent().getClassName());
        assertEquals("9002", next2.getStringExtra("wcId"));
        // The tap starts that one room screen and nothing else, and the end screen finishes
        // itself.
        assertEquals(null, shadowOf(endScreen).getNextStartedActivity());
        assertTrue(endScreen.isFinishing());
    }

    /**
     * Depth-first search for the first GridView at or under v; null if there is none.
     */
    private static GridView gridIn(View v) {
        if (v instanceof GridView) return (GridView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = gridIn(((ViewGroup) v).getChildAt(i));
                if (g != null) return g;
            }
        }
        return null;
    }
}
