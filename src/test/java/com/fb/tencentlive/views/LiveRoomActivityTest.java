package com.fb.tencentlive.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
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
import com.fb.data.LoginInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import backend.Store;

/** Watching a live room: the viewers, a gift, and the billing that answers unpaid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveRoomActivityTest {
    @Rule
    public TestBackend server = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();

    private Store st;
    private Store.User me;

    /** A signed-in viewer opens Ann's live room as TomLiveBaseFragment does after joining it. */
    private LiveRoomActivity open() throws Exception {
        st = server.backend.store;
        me = st.addUser("13800000000", "x", "Me");
        LoginInfo login = new LoginInfo(app);
        login.setUid(String.valueOf(me.userId));
        login.setPassId(st.signIn(me));
        login.saveValues(app);
        MyApp.isTourist = false;
        Map<String, Object> w = new LinkedHashMap<>();
        w.put("wcId", "9001");
        w.put("userId", "3001");
        w.put("realName", "Ann");
        w.put("roomId", "7001");
        w.put("wcStatus", "2");
        st.webcasts.add(w);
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

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_txt)).getText().toString();
    }

    @Test
    public void viewerSeesMembersGiftsAndContributions() throws Exception {
        LiveRoomActivity room = open();
        assertEquals("2", ((TextView) room.findViewById(R.id.tomlive_online_user_num)).getText().toString());

        room.findViewById(R.id.tomlive_online_gift).performClick();
        Screens.settle(800);
        GridView gifts = gridIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        gifts.performItemClick(gifts.getAdapter().getView(1, null, gifts), 1, 1);
        assertEquals(room.getString(R.string.reward_unafford), toast());
        assertTrue(server.backend.calls("webcast/sendGift.html").isEmpty());

        st.credits.put(me.userId, 1.0); // a payment, which only a test makes
        room.findViewById(R.id.tomlive_online_gift).performClick();
        Screens.settle(800);
        gifts.performItemClick(gifts.getAdapter().getView(1, null, gifts), 1, 1);
        server.await("webcast/sendGift.html", 3000);
        Screens.settle(800);
        assertEquals(0.2, st.credits.get(me.userId), 1e-9);
        Screens.show(room, "live-room");

        // the anchor's card, then his contribution list
        room.findViewById(R.id.tomlive_teacher_face).performClick();
        server.await("webcast/getAnchorUserInfo.html", 3000);
        Screens.settle(500);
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
        server.await("webcast/createBullet.html", 3000);
        Screens.settle(500);
        assertEquals(room.getString(R.string.reward_unafford), toast());

        st.credits.put(me.userId, 1.5); // a payment, which only a test makes
        int casts = server.backend.calls("webcast/getCastingInfo.html").size();
        input.setText("Hello again");
        room.findViewById(R.id.tomlive_message_send).performClick();
        Screens.settle(1500);
        assertEquals(0.5, st.credits.get(me.userId), 1e-9);
        assertEquals("Hello again", server.backend.calls("webcast/createBullet.html").get(1).get("bullet.content"));
        // a danmaku shown refreshes the viewers
        assertEquals(casts + 1, server.backend.calls("webcast/getCastingInfo.html").size());
    }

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
