/*
 * Tests the live tab of the main screen against a fake backend. Each test seeds webcast rooms, and
 * sometimes announcements, into the backend store, then signs in a user who follows users 3001 and
 * 3003 and opens the tab through liveTab. The tests read the rows each child list fragment holds,
 * tap list items, indicator tabs and the load-more footer, and check what happens: row order,
 * toasts, started activities and paging.
 */
package com.fb.fragment.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fb.MyApp;
import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.activity.main.FBMainActivity;
import com.fb.activity.main.FBTomliveFragment;
import com.fb.adapter.RollLoopAdapter;
import com.fb.view.rollview.RollPagerView;
import com.fb.api.ApiManager;
import com.fb.data.LoginInfo;
import com.fb.tencentlive.views.VideoRoomActivity;
import com.fb.utils.permissonutil.PermissionUtils;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.Store;

/** The live tab: hot, followed and nearby rooms from the backend, and a tap that joins one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TomLiveListTest {
    /**
     * Runs the backend for each test; rooms and users seeded into its store are what the screens
     * load.
     */
    @Rule
    public TestBackend server = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Builds one room row and appends it to the backend's webcast list, so it has to run before
     * the screen loads. The row id and room id each take a new value from the store's counter. The
     * row is returned so a test can compare its fields or change it later. Status "4" marks it as
     * a playback room with a video URL; any other status leaves the URL empty. Longitude is always
     * 0, so latitude alone sets how far apart rooms are.
     */
    private Map<String, Object> room(int anchor, String name, int viewers, String status, double lat) {
        Map<String, Object> w = new LinkedHashMap<>();
        w.put("wcId", String.valueOf(server.backend.store.nextId()));
        w.put("userId", String.valueOf(anchor));
        w.put("realName", name);
        w.put("actName", name + "'s room");
        w.put("roomId", String.valueOf(server.backend.store.nextId()));
        w.put("wcStatus", status);
        w.put("actualEntryCount", viewers);
        w.put("isPlayback", "4".equals(status));
        w.put("playbackUrl", "4".equals(status) ? "http://www.host.example/v/" + name + ".mp4" : "");
        w.put("latitude", lat);
        w.put("longitude", 0.0);
        server.backend.store.webcasts.add(w);
        return w;
    }

    /**
     * Signs in a new user and opens the second tab of the main screen. The login info is saved and
     * the IM login is made with a signature fetched synchronously from the API. The tourist flag
     * and the follow set are put in place before the activity is built.
     */
    private FBMainActivity liveTab(boolean tourist) throws Exception {
        Store.User me = server.backend.store.addUser("13800000000", "x", "Me");
        LoginInfo login = new LoginInfo(app);
        login.setUid(String.valueOf(me.userId));
        login.setPassId(server.backend.store.signIn(me));
        login.saveValues(app);
        V2TIMManager.getInstance().login(String.valueOf(me.userId), ApiManager.getInstence().getService()
                .getUserSig(login.getUid(), login.getPassId()).execute().body().getResult().getUserTRTCToken(), null);
        MyApp.isTourist = tourist;
        server.backend.store.follows.put(me.userId, new HashSet<>(List.of(3001, 3003)));
        FBMainActivity home = Robolectric.buildActivity(FBMainActivity.class,
                new Intent(app, FBMainActivity.class).putExtra("FromLogin", true)).setup().get();
        Screens.settle(300);
        ((android.widget.LinearLayout) home.findViewById(R.id.main_tab_bar)).getChildAt(1).performClick();
        Screens.settle(1500);
        return home;
    }

    /**
     * Returns the first child fragment of the given class, or null if there is none.
     */
    private static <T extends Fragment> T fragment(Fragment parent, Class<T> cls) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        return null;
    }

    /**
     * Reads the fragment's data list directly, so the checks see exactly the rows it holds.
     */
    private static List<HashMap<String, Object>> rows(TomLiveBaseFragment f) {
        return f.mDataList;
    }

    @Test
    public void listsHotFollowedAndNearbyRooms() throws Exception {
        room(3001, "Ann", 5, "2", 30.0);
        room(3002, "Bob", 9, "2", 10.0);
        room(3003, "Cid", 2, "2", 20.0);
        room(3004, "Dan", 7, "4", 0.0);
        for (String title : new String[]{"Spring class", "Summer camp"}) {
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("type", "1");
            a.put("title", title);
            server.backend.store.liveAnnouncements.add(a);
        }
        FBMainActivity home = liveTab(false);
        Fragment live = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FBTomliveFragment).findFirst().get();

        // the banner of announcements
        RollPagerView banner = live.getView().findViewById(R.id.rollpagerview);
        assertEquals(2, ((RollLoopAdapter) banner.getViewPager().getAdapter()).getRealCount());
        List<HashMap<String, Object>> hot = rows(fragment(live, TomLiveHotFragment.class));
        // Hot orders rooms by viewer count, highest first: Bob 9, Dan 7, Ann 5, Cid 2.
        assertEquals(List.of("Bob", "Dan", "Ann", "Cid"), hot.stream().map(r -> r.get("realName")).toList());
        List<HashMap<String, Object>> followed = rows(fragment(live, TomLiveFollowFragment.class));
        // Only rooms whose anchor is followed (3001 and 3003) appear, in the order they were
        // added.
        assertEquals(List.of("Ann", "Cid"), followed.stream().map(r -> r.get("realName")).toList());
        ((android.view.ViewGroup) live.getView().findViewById(R.id.view_live_indicator)).getChildAt(2).performClick();
        Screens.settle(1500);
        List<HashMap<String, Object>> near = rows(fragment(live, TomLiveNearFragment.class));
        // Ordered by latitude from 0 upward, since every longitude is 0: Dan 0, Bob 10, Cid 20,
        // Ann 30.
        assertEquals(List.of("Dan", "Bob", "Cid", "Ann"), near.stream().map(r -> r.get("realName")).toList());
        // The list's adapter counts two more entries than the four rooms, from views added around
        // the rows.
        assertEquals(4, ((ListView) fragment(live, TomLiveHotFragment.class).getView().findViewById(R.id.tomlive_base_list)).getAdapter().getCount() - 2);
        Screens.show(home, "live-hot");
    }

    @Test
    public void touristTapOnPlaybackPlaysTheRecording() throws Exception {
        room(3002, "Bob", 9, "2", 10.0);
        Map<String, Object> dan = room(3004, "Dan", 7, "4", 0.0);
        FBMainActivity home = liveTab(true);
        Fragment live = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FBTomliveFragment).findFirst().get();
        TomLiveHotFragment hot = fragment(live, TomLiveHotFragment.class);
        ListView list = hot.getView().findViewById(R.id.tomlive_base_list);
        // Camera and voice permissions are granted before the tap, so joining a room is not held
        // up waiting for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.PERMISSIONS_CAMERA_VOICE);

        // Row 1 after the headers is Dan, because Bob's 9 viewers put him first.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 1);
        Intent next = Screens.nextStarted(home, 5000);
        assertEquals(VideoRoomActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(dan.get("playbackUrl"), next.getStringExtra("urlPath"));
        assertEquals(dan.get("roomId"), next.getStringExtra("roomId"));

        VideoRoomActivity room = Robolectric.buildActivity(VideoRoomActivity.class, next).setup().get();
        // The room screen asks for casting info; the check waits until that request has come in.
        server.await("webcast/getCastingInfo.html", 3000);
        Screens.settle(500);
        // the recording plays: the cover is taken away
        assertEquals(View.GONE, room.findViewById(R.id.audio_bg).getVisibility());
        Screens.show(room, "video-room");
    }

    @Test
    public void aLiveThatEndedMeanwhileIsTakenOffWithTheScreensMessage() throws Exception {
        room(3001, "Ann", 5, "2", 30.0);
        Map<String, Object> bob = room(3002, "Bob", 9, "2", 10.0);
        FBMainActivity home = liveTab(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.PERMISSIONS_CAMERA_VOICE);
        bob.put("wcStatus", "4"); // Bob ends his live after the list came
        TomLiveHotFragment hot = fragment(home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FBTomliveFragment).findFirst().get(), TomLiveHotFragment.class);
        ListView list = hot.getView().findViewById(R.id.tomlive_base_list);

        // The first row is Bob, 9 viewers against Ann's 5.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        server.await("webcast/signupAndJoinWebcast.html", 3000);
        Screens.settle(500);
        // The reply to the join request reports the new status, and the screen shows its finished
        // message in a toast.
        assertEquals(home.getString(R.string.fb_main_tomlive_finished),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_txt)).getText().toString());
        // Bob's row is removed from the list.
        assertEquals(List.of("Ann"), rows(hot).stream().map(r -> r.get("realName")).toList());
        // No room activity is started.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aPageThatFailedIsAskedForAgainByTheNextTap() throws Exception {
        // Fifteen rooms with 100 down to 86 viewers; the first load brings only 10 of them.
        for (int i = 0; i < 15; i++) room(3001 + i, "R" + i, 100 - i, "2", 0.0);
        FBMainActivity home = liveTab(false);
        TomLiveHotFragment hot = fragment(home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FBTomliveFragment).findFirst().get(), TomLiveHotFragment.class);
        assertEquals(10, rows(hot).size());
        // The original page handler is read from the backend's private route map so it can be put
        // back later.
        Backend.Handler pages = ReflectionHelpers.<Map<String, Backend.Handler>>getField(server.backend, "routes").get("webcast/getWebcastInfos.html");
        server.backend.route("webcast/getWebcastInfos.html", req -> Backend.error(4, "busy")); // page 2 fails once
        ListView list = hot.getView().findViewById(R.id.tomlive_base_list);
        list.setSelection(list.getCount() - 1); // scrolled to the end, where the footer shows
        Screens.settle(300);
        // The footer is read from the list's field, because it is the view that asks for the next
        // page.
        View more = ReflectionHelpers.getField(list, "mFooterView");
        Screens.tap(more);
        Screens.settle(1000);
        // With the real handler back, the second tap asks for the same page again and brings the
        // last 5 rows, 10 + 5 = 15.
        server.backend.route("webcast/getWebcastInfos.html", pages);
        Screens.tap(more);
        Screens.settle(1000);
        assertEquals(15, rows(hot).size());
    }
}
