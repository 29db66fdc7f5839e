/*
 * Drives the live-room screens end to end against a TestBackend, whose in-memory Store both seeds
 * the users, rooms, credits and mic state and records the requests the app sends. Each test sets
 * up the store, taps through real activities, then checks both the screen and the store. Rooms
 * come from room(), and a viewer reaches one through the shared liveTab helper and watchFirst.
 * Screens.settle lets pending replies and posted work land before the next tap or assertion, and
 * server.await blocks until the named request has come in.
 */
package com.fb.tencentlive.views;

import static com.fb.tencentlive.views.OwnLiveTest.liveTab;
import static com.fb.tencentlive.views.OwnLiveTest.open;
import static com.fb.tencentlive.views.OwnLiveTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.activity.Welcome;
import com.fb.activity.course.ChargeActivity;
import com.fb.activity.loginnew.FBLoginActivity;
import com.fb.activity.main.FBMainActivity;
import com.fb.utils.MD5;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Store;

/**
 * What a viewer and the host do in a live room reached from the Live tab (follow, the mic, charge, a
 * paid room), and an admin's menu on the Live tab's rooms.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveRoomActionsTest {
    /**
     * A new backend for each test through the JUnit rule, so store contents and call logs don't
     * carry from one test to the next.
     */
    @Rule
    public TestBackend server = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Appends a room with status "2" and no cover for the given anchor and returns its map. The
     * store's list holds this same map, so a test's later puts (status, cover, price, entry count)
     * change the room the backend serves. wcId and roomId each take a fresh store.nextId().
     */
    private Map<String, Object> room(Store.User anchor) {
        Map<String, Object> w = new LinkedHashMap<>();
        w.put("wcId", String.valueOf(server.backend.store.nextId()));
        w.put("userId", String.valueOf(anchor.userId));
        w.put("realName", anchor.nickname);
        w.put("roomId", String.valueOf(server.backend.store.nextId()));
        w.put("wcStatus", "2");
        w.put("bgUrl", "");
        server.backend.store.webcasts.add(w);
        return w;
    }

    /** Taps the first room of the hot list and opens the room the app sends the viewer to. */
    private static LiveRoomActivity watchFirst(FBMainActivity home) throws Exception {
        ListView hot = home.findViewById(R.id.tomlive_base_list);
        // Position getHeaderViewsCount() is the first data row past any header; no row view is
        // passed, only the position.
        hot.performItemClick(null, hot.getHeaderViewsCount(), 0);
        Intent watch = Screens.nextStarted(home, 5000);
        // The intent's toString is the failure message, so a wrong screen shows what was started;
        // 21 is the viewer role the Live tab puts on the intent.
        assertEquals(watch.toString(), 21, watch.getIntExtra("role", 0));
        return open(watch);
    }

    /**
     * Reads from the most recent dialog, so it must be called after the tap that shows the dialog
     * and a settle.
     */
    private static View dialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void aViewerFollowsTheAnchorAndUnfollowsOnHisCard() throws Exception {
        Store st = server.backend.store;
        Store.User ann = st.addUser("13900000000", "x", "Ann"), bob = st.addUser("13800000000", "y", "Bob");
        room(ann);
        LiveRoomActivity room = watchFirst(liveTab(server, bob));
        View follow = room.findViewById(R.id.tomlive_teacher_followbtn);

        Screens.tap(follow);
        // The first subscribe call carries flag "0" for the follow; the unfollow from the card
        // below is call 1 with flag "1", and the store's follow set flips with each.
        assertEquals("0", server.await("webcast/subscribe.html", 3000).get(0).get("query.flag"));
        Screens.settle(500);
        assertTrue(st.follows.get(bob.userId).contains(ann.userId));
        // Once he follows, the room hides its follow button; the final assertion checks this same
        // view comes back after the unfollow.
        assertFalse(follow.isShown());

        // his card says followed; a tap there unfollows, and the room's button comes back
        Screens.tap(room.findViewById(R.id.tomlive_teacher_face));
        server.await("webcast/getAnchorUserInfo.html", 3000);
        Screens.settle(500);
        // The anchor card is a popup window, taken as the application's latest popup rather than
        // through dialog().
        TextView onCard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.host_info_follow);
        // The card's label reads ui_text49_1 while he follows and turns to ui_text49 after his
        // tap.
        assertEquals(app.getString(R.string.ui_text49_1), onCard.getText().toString());
        Screens.tap(onCard);
        Screens.settle(800);
        assertEquals("1", server.backend.calls("webcast/subscribe.html").get(1).get("query.flag"));
        assertFalse(st.follows.get(bob.userId).contains(ann.userId));
        assertEquals(app.getString(R.string.ui_text49), onCard.getText().toString());
        assertTrue(follow.isShown());
    }

    @Test
    public void theHostOpensTheMicAndAViewerTakesAndReleasesIt() throws Exception {
        Store st = server.backend.store;
        Store.User ann = st.addUser("13900000000", "x", "Ann"), bob = st.addUser("13800000000", "y", "Bob");
        // Ann's past room, set to status "4" with a cover, stays at index 0 of st.webcasts; the
        // live she starts below becomes index 1, which get(1) reads.
        Map<String, Object> last = room(ann);
        last.put("wcStatus", "4");
        last.put("bgUrl", "http://www.host.example/ann.jpg"); // her last live's cover is kept for the next

        // Ann starts her live with the cover she had, and opens the mic to the viewers
        FBMainActivity home = liveTab(server, ann);
        Screens.tap(home.findViewById(R.id.newlive_start));
        LiveRoomActivity host = open(Screens.nextStarted(home, 5000));
        Screens.tap(host.findViewById(R.id.newlive_txt_start));
        server.await("webcast/createAndStart.html", 3000);
        // The long settle lets the countdown after createAndStart run out before the mic button is
        // used.
        Screens.settle(4000);
        Map<String, Object> live = st.webcasts.get(1);
        // No cover is picked on the start screen, so the new live carries the past room's bgUrl.
        assertEquals("http://www.host.example/ann.jpg", live.get("bgUrl"));
        Screens.tap(host.findViewById(R.id.tomlive_mic_btn));
        Screens.settle(200);
        // The mic tap only shows a confirm dialog; tips_ensure sends startGrabMic, and the room's
        // entry in st.live.mics, keyed by wcId, gets "open" true.
        Screens.tap(dialog(R.id.tips_ensure));
        server.await("webcast/startGrabMic.html", 3000);
        Screens.settle(300);
        assertEquals(true, st.live.mics.get(live.get("wcId")).get("open"));

        // Bob joins: the mic is free to take; he takes it, then gives it back
        LiveRoomActivity room = watchFirst(liveTab(server, bob));
        Screens.tap(room.findViewById(R.id.tomlive_mic_btn));
        server.await("webcast/grabMic.html", 3000);
        Screens.settle(300);
        // After grabMic the mic entry's "user" is a map whose userId is Bob's id as a string, and
        // his room shows the close button and the time progress.
        Map<?, ?> speaker = (Map<?, ?>) st.live.mics.get(live.get("wcId")).get("user");
        assertEquals(String.valueOf(bob.userId), speaker.get("userId"));
        assertTrue(room.findViewById(R.id.tomlive_mic_close).isShown());
        assertTrue(room.findViewById(R.id.tomlive_mic_progress).isShown());

        Screens.tap(room.findViewById(R.id.tomlive_mic_btn));
        Screens.settle(200);
        // Releasing also asks first, here with tv_right_btn as the confirm; closeMic carries flag
        // "0", "user" is cleared and the mic stays open for the next viewer.
        Screens.tap(dialog(R.id.tv_right_btn));
        assertEquals("0", server.await("webcast/closeMic.html", 3000).get(0).get("flag"));
        Screens.settle(300);
        assertNull(st.live.mics.get(live.get("wcId")).get("user"));
        assertEquals(true, st.live.mics.get(live.get("wcId")).get("open"));
        assertFalse(room.findViewById(R.id.tomlive_mic_close).isShown());
    }

    @Test
    public void theHostEndsHerLiveOnceWithTheReasonOfHerTap() throws Exception {
        Store st = server.backend.store;
        Store.User ann = st.addUser("13900000000", "x", "Ann");
        Map<String, Object> last = room(ann);
        last.put("wcStatus", "4");
        last.put("bgUrl", "http://www.host.example/ann.jpg");
        FBMainActivity home = liveTab(server, ann);
        Screens.tap(home.findViewById(R.id.newlive_start));
        // Built through a controller instead of open() so the test can drive pause, stop and
        // destroy on the host screen afterwards.
        org.robolectric.android.controller.ActivityController<LiveRoomActivity> host = Robolectric.buildActivity(
                LiveRoomActivity.class, com.fb.camera.CameraTest.parcelled(Screens.nextStarted(home, 5000))).setup();
        Screens.settle(500);
        Screens.tap(host.get().findViewById(R.id.newlive_txt_start));
        server.await("webcast/createAndStart.html", 3000);
        Screens.settle(4000);

        // she closes the room and confirms; the room screen goes away behind the end screen
        Screens.tap(host.get().findViewById(R.id.tomlive_close));
        Screens.settle(200);
        Screens.tap(dialog(R.id.tips_ensure));
        // The full teardown runs after the confirm, and the test still expects a single
        // finishWebcast call in all, with finishReason "1" in the store.
        host.pause().stop().destroy();
        Screens.settle(500);
        assertEquals(1, server.backend.calls("webcast/finishWebcast.html").size());
        assertEquals("1", st.webcasts.get(1).get("finishReason"));
    }

    @Test
    public void aSpeakersTimeRunsOutAndTheMicIsFreed() throws Exception {
        Store st = server.backend.store;
        Store.User ann = st.addUser("13900000000", "x", "Ann"), bob = st.addUser("13800000000", "y", "Bob");
        Map<String, Object> live = room(ann);
        // Bob comes back to the room while he holds the mic, with seconds of his 180 left
        Map<String, Object> speaker = new LinkedHashMap<>(Map.of("userId", String.valueOf(bob.userId), "nickname", "Bob",
                "facePath", "", "micTime", String.valueOf(System.currentTimeMillis() - 178_000)));
        // The mic entry is put straight into the store with Bob as "user" and micTime 178000 ms
        // before now, so of the 180 s the comment names about 2 s remain. After he joins, the app
        // is expected to send closeMic with flag "3" within the 8 s wait, and the store then holds
        // no "user".
        st.live.mics.put((String) live.get("wcId"), new java.util.concurrent.ConcurrentHashMap<>(Map.of("open", true, "user", speaker)));
        watchFirst(liveTab(server, bob));
        assertEquals("3", server.await("webcast/closeMic.html", 8000).get(0).get("flag"));
        assertNull(st.live.mics.get(live.get("wcId")).get("user"));
    }

    @Test
    public void theGiftWindowsChargeLeadsToTheChargeScreenWhichStaysUnpaid() throws Exception {
        Store st = server.backend.store;
        Store.User ann = st.addUser("13900000000", "x", "Ann"), bob = st.addUser("13800000000", "y", "Bob");
        room(ann);
        LiveRoomActivity room = watchFirst(liveTab(server, bob));
        Screens.tap(room.findViewById(R.id.tomlive_online_gift));
        server.await("webcast/getGiftSuitInfo.html", 3000);
        Screens.settle(500);
        Screens.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gift_coin_charge));
        server.await("webcast/webcastProducts.html", 3000);
        Screens.settle(500);
        GridView products = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.charge_gridview);
        // The charge popup lists two products; a tap on item 1 starts ChargeActivity with "30"
        // filled in as the amount.
        assertEquals(2, products.getAdapter().getCount());
        products.performItemClick(products.getChildAt(1), 1, 1);
        Intent next = Screens.nextStarted(room, 3000);
        assertEquals(ChargeActivity.class.getName(), next.getComponent().getClassName());
        ChargeActivity charge = open(next);
        assertEquals("30", ((TextView) charge.findViewById(R.id.charge_amount_et)).getText().toString());
        // The pay tap ends in the pay_failed toast, and Bob's credit reads the 0.0 default of
        // getOrDefault, as no credit entry was ever made for him.
        Screens.tap(charge.findViewById(R.id.charge_pay_btn));
        assertEquals(charge.getString(R.string.pay_failed), toast());
        assertEquals(0.0, st.credits.getOrDefault(bob.userId, 0.0), 0);
    }

    @Test
    public void aPaidRoomRefusesAViewerShortOfCreditAndAdmitsHimOncePaid() throws Exception {
        Store st = server.backend.store;
        Store.User dan = st.addUser("13900000000", "x", "Dan"), bob = st.addUser("13800000000", "y", "Bob");
        Map<String, Object> paid = room(dan);
        // isKFC marks the room as paid at kfcPrice 2.0, while Bob holds 1.0, less than the fee.
        paid.put("isKFC", true);
        paid.put("kfcPrice", 2.0);
        st.credits.put(bob.userId, 1.0); // a payment, which only a test makes
        FBMainActivity home = liveTab(server, bob);
        ListView hot = home.findViewById(R.id.tomlive_base_list);

        // A tap on a paid room first sends signupAndJoinWebcast and then asks for the fee in a
        // dialog, unlike watchFirst, which expects a room screen straight away.
        hot.performItemClick(null, hot.getHeaderViewsCount(), 0);
        server.await("webcast/signupAndJoinWebcast.html", 3000);
        Screens.settle(300);
        Screens.tap(dialog(R.id.kfc_confirm));
        // payKfcFee names the room's anchor; with 1.0 against 2.0 the error_256 toast shows, the
        // credit stays 1.0 and no room screen is started.
        assertEquals(String.valueOf(dan.userId), server.await("webcast/payKfcFee.html", 3000).get(0).get("anchorId"));
        Screens.settle(300);
        assertEquals(home.getString(R.string.error_256), toast());
        assertEquals(1.0, st.credits.get(bob.userId), 1e-9);
        assertNull(shadowOf(home).getNextStartedActivity());

        // With 3.0 the 2.0 fee is taken, leaving 1.0, Bob is added to the room's set in
        // st.live.paid, and the room screen opens with the paid room's wcId.
        st.credits.put(bob.userId, 3.0);
        hot.performItemClick(null, hot.getHeaderViewsCount(), 0);
        Screens.settle(500);
        Screens.tap(dialog(R.id.kfc_confirm));
        Intent watch = Screens.nextStarted(home, 5000);
        assertEquals(LiveRoomActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals(paid.get("wcId"), watch.getStringExtra("wcId"));
        assertEquals(1.0, st.credits.get(bob.userId), 1e-9);
        assertTrue(st.live.paid.get(paid.get("wcId")).contains(bob.userId));
    }

    @Test
    public void anAdminRecommendsOneRoomAndBansAnother() throws Exception {
        Store st = server.backend.store;
        // The store keeps MD5.PasswordMD5 of "secret1" for Eve, while the login form below is
        // given "secret1" itself; her id in st.live.admins makes her an admin in the store.
        Store.User admin = st.addUser("13700000000", MD5.PasswordMD5("secret1"), "Eve");
        st.live.admins.add(admin.userId);
        Map<String, Object> bob = room(st.addUser("13800000000", "y", "Bob")), cid = room(st.addUser("13900000000", "z", "Cid"));
        // Bob's room gets 9 entries and Cid's 2; the test expects Bob's first and Cid's second in
        // the hot list.
        bob.put("actualEntryCount", 9);
        cid.put("actualEntryCount", 2);

        // a tourist on the Live tab is asked to log in, and does so as the admin
        FBMainActivity home = Robolectric.buildActivity(FBMainActivity.class, Screens.nextStarted(Robolectric.buildActivity(Welcome.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get(), 15000)).setup().get();
        Screens.settle(300);
        // Tab bar child 1 is the Live tab, the same one liveTab taps; as a tourist, the start
        // button below leads to the login screen.
        Screens.tap(((LinearLayout) home.findViewById(R.id.main_tab_bar)).getChildAt(1));
        Screens.settle(1000);
        Screens.tap(home.findViewById(R.id.newlive_start));
        FBLoginActivity login = open(Screens.nextStarted(home, 3000));
        // fb_login_paslogin turns the login screen to the password form whose phone and password
        // fields are filled next.
        Screens.tap(login.findViewById(R.id.fb_login_paslogin));
        Screens.settle(100); // ButterKnife takes the next tap once the looper ran
        ((TextView) login.findViewById(R.id.fb_login_phone)).setText(admin.logname);
        ((TextView) login.findViewById(R.id.login_password)).setText("secret1");
        Screens.tap(login.findViewById(R.id.fb_login_submit));
        server.await("login/login.html", 5000);
        // The login starts a new home screen; the test opens it and returns to the Live tab, now
        // signed in as the admin.
        home = open(Screens.nextStarted(login, 10000));
        Screens.tap(((LinearLayout) home.findViewById(R.id.main_tab_bar)).getChildAt(1));
        Screens.settle(1500);
        ListView hot = home.findViewById(R.id.tomlive_base_list);

        // Cid's room, second, is recommended; Bob's, first, is banned: the list comes back with Cid's alone
        hot.setSelection(hot.getHeaderViewsCount() + 1); // scrolled to it
        Screens.settle(300);
        // getChildAt indexes only the rows on screen, so Cid's adapter position (headers plus 1)
        // minus the first visible position finds her row; newlive_item_more on it opens the admin
        // popup.
        Screens.tap(hot.getChildAt(hot.getHeaderViewsCount() + 1 - hot.getFirstVisiblePosition()).findViewById(R.id.newlive_item_more));
        Screens.settle(300);
        Screens.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.live_item_remon));
        // setRecommend carries the room's wcId as query.id, and the live_txt55 toast follows.
        assertEquals(cid.get("wcId"), server.await("webcast/setRecommend.html", 3000).get(0).get("query.id"));
        Screens.settle(500);
        assertEquals(home.getString(R.string.live_txt55), toast());
        hot.setSelection(hot.getHeaderViewsCount());
        Screens.settle(300);
        Screens.tap(hot.getChildAt(hot.getHeaderViewsCount() - hot.getFirstVisiblePosition()).findViewById(R.id.newlive_item_more));
        Screens.settle(300);
        Screens.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.live_item_ban));
        // finishAndSetForbidden sets Bob's room to status "4" and adds his id to st.live.banned,
        // which holds integers while the room map keeps the id as a string.
        server.await("webcast/finishAndSetForbidden.html", 3000);
        Screens.settle(1500);
        assertEquals("4", bob.get("wcStatus"));
        assertTrue(st.live.banned.contains(Integer.valueOf((String) bob.get("userId"))));
        List<Object> names = new java.util.ArrayList<>();
        // Walks the data rows only, between headers and footers, collecting each room's realName;
        // after the ban the list holds Cid's room alone.
        for (int i = hot.getHeaderViewsCount(); i < hot.getCount() - hot.getFooterViewsCount(); i++) names.add(((Map<?, ?>) hot.getItemAtPosition(i)).get("realName"));
        assertEquals(List.of("Cid"), names);
    }

    @Test
    public void aBannedAnchorCannotStartALive() throws Exception {
        Store st = server.backend.store;
        Store.User cid = st.addUser("13900000000", "z", "Cid");
        st.live.banned.add(cid.userId);
        FBMainActivity home = liveTab(server, cid);
        Screens.tap(home.findViewById(R.id.newlive_start));
        // The start button asks for getAvailableTimeSegs first; for a banned user that ends in the
        // fb_main_tomlive_start_ban toast, no screen is started and no createAndStart call is
        // made.
        server.await("webcast/getAvailableTimeSegs.html", 3000);
        Screens.settle(300);
        assertEquals(home.getString(R.string.fb_main_tomlive_start_ban), toast());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(server.backend.calls("webcast/createAndStart.html").isEmpty());
    }
}
