/*
 * Tests the star lives grid, StarLiveActivity, started with a list of StarKidInfo built by kid().
 * open() first sets up a signed-in session: a saved LoginInfo, MyApp.isTourist set to false, and
 * an IM login with a TRTC token fetched through ApiManager. It also puts one webcast map in the
 * backend store and grants camera and voice permissions before starting the screen with the kids
 * as "datas". Tapping grid items is then checked against toasts, the next started intent and the
 * store's webcastViewers.
 */
package com.fb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.fb.MyApp;
import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.api.ApiManager;
import com.fb.bean.StarKidInfo;
import com.fb.data.LoginInfo;
import com.fb.tencentlive.views.LiveRoomActivity;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import backend.Store;

/** The star kids' lives, as the college page's "more" opens them: a live one is joined, an offline one is refused. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StarLiveActivityTest {
    @Rule
    public TestBackend server = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Only these four fields are set; everything else on the kid stays at its default.
     */
    private static StarKidInfo kid(int userId, int wcId, int status, String name) {
        StarKidInfo k = new StarKidInfo();
        k.setUserId(userId);
        k.setWcId(wcId);
        k.setWcStatus(status);
        k.setcName(name);
        return k;
    }

    /**
     * Set by open(), so tests can look for this user among a webcast's viewers.
     */
    private Store.User me;

    /** Signs Me in (login saved, IM logged in), keeps the webcast and opens the star lives with the kids. */
    private StarLiveActivity open(Map<String, Object> webcast, StarKidInfo... kids) throws Exception {
        Store st = server.backend.store;
        me = st.addUser("13800000000", "x", "Me");
        String passId = st.signIn(me);
        LoginInfo login = new LoginInfo(app);
        login.setUid(String.valueOf(me.userId));
        login.setPassId(passId);
        login.saveValues(app);
        MyApp.isTourist = false;
        // The sig is fetched synchronously with execute(), and its TRTC token is used for the IM
        // login; the null callback ignores the login's outcome.
        V2TIMManager.getInstance().login(String.valueOf(me.userId), ApiManager.getInstence().getService()
                .getUserSig(String.valueOf(me.userId), passId).execute().body().getResult().getUserTRTCToken(), null);
        // The store's copy of the webcast is what the join request sees, and it can differ from
        // the kid's wcStatus.
        st.webcasts.add(webcast);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.PERMISSIONS_CAMERA_VOICE);

        Bundle extras = new Bundle();
        extras.putString("tag", "0");
        extras.putSerializable("datas", new ArrayList<>(Arrays.asList(kids)));
        return Robolectric.buildActivity(StarLiveActivity.class,
                new Intent(app, StarLiveActivity.class).putExtras(extras)).setup().get();
    }

    @Test
    public void aLiveKidIsJoinedAndAnOfflineOneRefused() throws Exception {
        Store st = server.backend.store;
        Map<String, Object> w = new LinkedHashMap<>();
        w.put("wcId", "9005");
        w.put("userId", "3005");
        w.put("realName", "Lily");
        w.put("roomId", "7005");
        w.put("wcStatus", "2");
        // Leo has wcStatus 0 and no webcast; Lily has status 1, and her webcast in the store has
        // room 7005.
        StarLiveActivity stars = open(w, kid(3004, 9004, 0, "Leo"), kid(3005, 9005, 1, "Lily"));
        GridView grid = stars.findViewById(R.id.stu_Grid);
        assertEquals(2, grid.getAdapter().getCount());

        grid.performItemClick(null, 0, 0);
        assertEquals(stars.getString(R.string.arg_new_31), ShadowToast.getTextOfLatestToast());
        // Leo's tap is refused in place: a toast, and no screen started.
        assertNull(shadowOf(stars).getNextStartedActivity());

        grid.performItemClick(null, 1, 1);
        Intent next = Screens.nextStarted(stars, 5000);
        assertEquals(LiveRoomActivity.class.getName(), next.getComponent().getClassName());
        // The room name comes from the store's webcast roomId, not from the kid.
        assertEquals("7005", next.getStringExtra("live_room_name"));
        // Joining registers Me as a viewer under Lily's wcId.
        assertTrue(st.webcastViewers.get("9005").contains(me.userId));
    }

    @Test
    public void aFinishedLiveIsRefusedAndTheNextTapSaysItIsNotLive() throws Exception {
        Map<String, Object> w = new LinkedHashMap<>();
        w.put("wcId", "9006");
        w.put("userId", "3006");
        w.put("roomId", "7006");
        // The kid says live (1), but the store's webcast says 4.
        w.put("wcStatus", "4");
        StarLiveActivity stars = open(w, kid(3006, 9006, 1, "Max"));
        GridView grid = stars.findViewById(R.id.stu_Grid);

        grid.performItemClick(null, 0, 0);
        // The tap still asks the backend to join, and the answer brings the finished toast.
        server.await("webcast/signupAndJoinWebcast.html", 5000);
        Screens.settle(500);
        assertEquals(stars.getString(R.string.fb_main_tomlive_finished), ShadowToast.getTextOfLatestToast());
        // The grid takes taps again: the entry now says it is not live.
        grid.performItemClick(null, 0, 0);
        // Checked right after the tap, with no wait for any request.
        assertEquals(stars.getString(R.string.arg_new_31), ShadowToast.getTextOfLatestToast());
    }
}
