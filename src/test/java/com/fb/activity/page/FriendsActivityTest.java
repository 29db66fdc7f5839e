/*
 * Opens a user's following and fans pages under Robolectric the way the user page does, through a
 * Bundle holding userid and a count under a page-specific key. The follow graph is written
 * straight into server.backend.store.follows, which maps a follower's id to the set of ids they
 * follow. The same test goes on to the photos page reached from UserInfoActivity and checks the
 * page that is kept for the user's own photos. A second test checks how that page is asked for
 * again after it failed offline.
 */
package com.fb.activity.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.activity.post.PostDetailActivityTest;
import com.fb.activity.post.PostSendActivityTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import backend.Store;

/** A user's fans and following pages, opened as the user page opens them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendsActivityTest {
    @Rule
    public TestBackend server = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs PostSendActivityTest.resetTools before each test, as PostNoticeActivityTest does too.
     */
    @Before
    public void freshTools() throws Exception {
        PostSendActivityTest.resetTools();
    }

    private <T extends Activity> T open(Class<T> cls, String userId, String countKey, String count) {
        // The count goes under countKey, which is followcount for the following page and fanscount
        // for the fans page, both given as strings.
        Bundle b = new Bundle();
        b.putString("userid", userId);
        b.putString(countKey, count);
        return Robolectric.buildActivity(cls, new Intent(app, cls).putExtras(b)).setup().get();
    }

    private void follow(Store.User who, Store.User... whom) {
        // Creates the follower's set on first use as a concurrent set; adding an id that is
        // already there changes nothing.
        Set<Integer> set = server.backend.store.follows.computeIfAbsent(who.userId, k -> ConcurrentHashMap.newKeySet());
        for (Store.User u : whom) set.add(u.userId);
    }

    @Test
    public void listsFollowingAndFansAndUnfollows() throws Exception {
        Store.User alice = PostSendActivityTest.signIn(server, app, "Alice");
        Store.User bob = server.backend.store.addUser("b", "x", "Bob");
        Store.User carol = server.backend.store.addUser("c", "x", "Carol");
        Store.User dave = server.backend.store.addUser("d", "x", "Dave");
        // Alice follows Bob and Carol, and Dave and Bob follow her, so following should list Bob
        // and Carol, and fans should list Dave and Bob.
        follow(alice, bob, carol);
        follow(dave, alice);
        follow(bob, alice);

        FollowingActivity following = open(FollowingActivity.class, String.valueOf(alice.userId), "followcount", "2");
        // The recorded request's secure flag shows that the follow list was fetched over TLS.
        assertTrue("the follow list is asked over TLS", server.await("friend/followList.html", 5000).get(0).secure);
        Screens.settle(300);
        List<String> texts = Screens.texts(following);
        assertTrue(texts.toString(), texts.contains("Bob") && texts.contains("Carol"));

        // Unfollowing asks first, then the server drops Bob.
        following.findViewById(R.id.fans_delete).performClick();
        // The unfollow button opens a confirm dialog, the latest dialog shown, and tips_ensure
        // confirms it.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tips_ensure).performClick();
        // The first fans_delete in the page is Bob's row, so his id is sent as friend.receiveUid.
        assertEquals(String.valueOf(bob.userId),
                server.await("friend/cancleFollowFriend.html", 5000).get(0).get("friend.receiveUid"));
        Screens.settle(300);
        // After the answer the store's set for Alice holds only Carol, and Bob is gone from the
        // page.
        assertEquals(Set.of(carol.userId), server.backend.store.follows.get(alice.userId));
        assertFalse(Screens.texts(following).contains("Bob"));

        FansActivity fans = open(FansActivity.class, String.valueOf(alice.userId), "fanscount", "2");
        server.await("friend/fansList.html", 5000);
        Screens.settle(300);
        texts = Screens.texts(fans);
        assertTrue(texts.toString(), texts.contains("Dave") && texts.contains("Bob"));
        Screens.show(fans, "fans");

        // The photos page, from her page (UserInfoActivity, which the manifest joins and no screen
        // opens): her posts with pictures, then the closing entry, under the count of her pictures.
        PostDetailActivityTest.post(server, alice, "Trees").put("pic_urls", "http://am.service.example/files/1.jpg");
        // Trees has one picture, Words only has none and Sky has two, so she has three pictures in
        // all.
        PostDetailActivityTest.post(server, alice, "Words only");
        PostDetailActivityTest.post(server, alice, "Sky").put("pic_urls", "http://am.service.example/files/2.jpg,http://am.service.example/files/3.jpg");
        Activity page = Robolectric.buildActivity(com.fb.activity.UserInfoActivity.class,
                new Intent(app, com.fb.activity.UserInfoActivity.class).putExtra("userid", String.valueOf(alice.userId))).setup().get();
        server.await("core/homepage.html", 5000);
        Screens.settle(300);
        Activity photos = UserPostActivityTest.tap(page, page.findViewById(R.id.user_info_photos));
        server.await("content/findUserPic.html", 5000);
        Screens.settle(300);
        // The title counts pictures, 3, while the list has 3 rows: the two posts that have
        // pictures and the closing entry.
        assertEquals("Photos(3)", ((android.widget.TextView) photos.findViewById(R.id.title_info)).getText().toString());
        assertEquals(3, ((android.widget.ListView) photos.findViewById(R.id.list_view)).getAdapter().getCount());

        // Her own first page is kept: opened again, it shows before the server answers.
        java.util.concurrent.CountDownLatch held = server.hold("content/findUserPic.html");
        Activity again = UserPostActivityTest.tap(page, page.findViewById(R.id.user_info_photos));
        // Before the held answer arrives the list already has 2 rows.
        assertEquals(2, ((android.widget.ListView) again.findViewById(R.id.list_view)).getAdapter().getCount());
        // Releases the held request so that its answer can go out.
        held.countDown();
    }

    @Test
    public void ownPhotosAskForTheFirstPageAgainWhenItFailedOffline() throws Exception {
        // The first visit fetches and keeps a page with her single post.
        Store.User alice = PostSendActivityTest.signIn(server, app, "Alice");
        PostDetailActivityTest.post(server, alice, "Trees").put("pic_urls", "http://am.service.example/files/1.jpg");
        Activity page = Robolectric.buildActivity(com.fb.activity.UserInfoActivity.class,
                new Intent(app, com.fb.activity.UserInfoActivity.class).putExtra("userid", String.valueOf(alice.userId))).setup().get();
        server.await("core/homepage.html", 5000);
        Screens.settle(300);
        UserPostActivityTest.tap(page, page.findViewById(R.id.user_info_photos));
        server.await("content/findUserPic.html", 5000);
        Screens.settle(300);

        // Opened again with the phone offline: her cached page shows and the first page fails.
        PostDetailActivityTest.post(server, alice, "Sky").put("pic_urls", "http://am.service.example/files/2.jpg");
        // Clearing the active network makes getActiveNetworkInfo return null; the old value is
        // kept to restore later.
        android.net.ConnectivityManager cm = app.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        Activity again = UserPostActivityTest.tap(page, page.findViewById(R.id.user_info_photos));
        android.widget.ListView list = again.findViewById(R.id.list_view);
        // Offline, only the kept page shows, as one row, and the newer Sky post is missing; the
        // count of calls so far is noted.
        assertEquals(1, list.getAdapter().getCount());
        int asked = server.backend.calls("content/findUserPic.html").size();

        // Back online, a drag to the end of the list asks for it again and shows both posts.
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(online);
        // A synthetic upward drag of 400 pixels: down at y 20, nine moves in steps of 50 down to y
        // -380 at times t+380 to t+780, then up at t+1000.
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 20; y >= -380; y -= 50) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 400 - y, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, 100, -380, 0));
        Screens.settle(1500);
        // The drag asks for the page exactly once more, and the list then holds 3 rows.
        assertEquals(asked + 1, server.backend.calls("content/findUserPic.html").size());
        assertEquals(3, list.getAdapter().getCount());
    }
}
