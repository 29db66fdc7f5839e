/*
 * Seeds a backend store in which the signed-in user follows two of three other users, then adds
 * likes and a comment, each with an action time in actedAt. It then walks from the home screen
 * through the social menu to the friends' activity screen. The test checks that the screen asks
 * for the first page and shows each followed user's action count and age, newest first. It also
 * checks that a user who is not followed is left out, and that tapping a picture in a row starts
 * the post screen for that post.
 */
package com.fb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.activity.page.UserPostActivityTest;
import com.fb.activity.post.PostDetailActivityTest;
import com.fb.activity.post.PostInformationActivity;
import com.fb.activity.post.PostSendActivityTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import backend.Store;

/** Friends' activity: what the users one follows liked and commented on, from the social menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendsActionActivityTest {
    /**
     * The rule gives access to the backend's store and lets the test wait for a request path with
     * server.await.
     */
    @Rule
    public TestBackend server = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test so the shared tools begin in the state PostSendActivityTest.resetTools
     * sets, not in whatever an earlier test left behind.
     */
    @Before
    public void freshTools() throws Exception {
        PostSendActivityTest.resetTools();
    }

    @Test
    public void listsTheLikesAndCommentsOfThoseOneFollowsNewestFirst() throws Exception {
        Store s = server.backend.store;
        Store.User alice = PostSendActivityTest.signIn(server, app, "Alice");
        // Only Bob and Carol go into the follow set on the next line; Dave likes the same posts so
        // the test can show that unfollowed users are filtered out.
        Store.User bob = s.addUser("b", "x", "Bob"), carol = s.addUser("c", "x", "Carol"), dave = s.addUser("d", "x", "Dave");
        // follows maps a follower's id to the set of ids they follow; put replaces any set already
        // stored for that user.
        s.follows.put(alice.userId, new HashSet<>(List.of(bob.userId, carol.userId)));
        Map<String, Object> trees = PostDetailActivityTest.post(server, alice, "Trees");
        // Two comma-separated picture URLs give this post's row a grid of images, which the end of
        // the test taps.
        trees.put("pic_urls", "http://am.service.example/files/1.jpg,http://am.service.example/files/2.jpg");
        String treesId = String.valueOf(trees.get("contentId")), soup = String.valueOf(PostDetailActivityTest.post(server, carol, "Soup").get("contentId"));
        // One shared instant keeps both offsets consistent: 5 * 60000 ms is five minutes and 2 *
        // 3600000 ms is two hours, matching the "5 … min ago" and "2 … hour ago" parts of the
        // expected text.
        long now = System.currentTimeMillis();
        for (String id : new String[] {treesId, soup}) {
            // Both posts get Bob and Dave as likers; computeIfAbsent creates the concurrent set on
            // first use. Bob's two likes give the count "2" in his row.
            s.likes.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet()).addAll(List.of(bob.userId, dave.userId));
            // Action times are keyed "like/<contentId>/<userId>"; only Bob's likes get one here.
            s.actedAt.put("like/" + id + "/" + bob.userId, now - 5 * 60000);
        }
        // A single comment by Carol on the Trees post gives her row the count "1"; its time is
        // keyed the same way under "comment/".
        s.comments.computeIfAbsent(treesId, k -> new java.util.ArrayList<>()).add(Map.of("commentId", 1, "userId", carol.userId, "commentBody", "Tall"));
        s.actedAt.put("comment/" + treesId + "/" + carol.userId, now - 2 * 3600000);

        com.fb.MyApp.isTourist = false; // a stored account, as the start sets it
        Activity home = PostSendActivityTest.home(app);
        // Waits up to ten seconds for the home feed request, so the home screen has loaded before
        // the menu is tapped.
        server.await("content/findAllPosts.html", 10000);
        Activity social = UserPostActivityTest.tap(home, home.findViewById(R.id.menu_sociel));
        Activity actions = UserPostActivityTest.tap(social, social.findViewById(R.id.layout_activity));
        // Opening the screen must request page "1" of the activity list; await returns the
        // recorded requests, and the first one's parameter is checked.
        assertEquals("1", server.await("core/getActivityInfos.html", 5000).get(0).get("pageNumber"));
        Screens.settle(500);
        Screens.show(actions, "friends-actions");
        // Bob liked two posts five minutes ago, Carol commented on one two hours ago; Dave is not followed.
        String shown = Screens.texts(actions).toString();
        // The expected text is built from the app's own format strings, so it holds in any locale.
        // Bob's five-minute row comes before Carol's two-hour row, which is the newest-first
        // order.
        assertTrue(shown, shown.contains("Bob, " + String.format(app.getString(R.string.activity_like_text), "2") + ", 5 " + app.getString(R.string.social_min_ago)
                + ", Carol, " + String.format(app.getString(R.string.activity_comment_text), "1") + ", 2 " + app.getString(R.string.social_hour_ago)));
        assertTrue(shown, !shown.contains("Dave"));
        // A post of the row opens that post.
        ListView list = actions.findViewById(R.id.friend_lv);
        // The last row is Carol's comment, made on the Trees post, so the first image of its grid
        // is expected to open Trees rather than her own post.
        GridView carols = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.post_grid);
        Screens.tap(carols.getChildAt(0).findViewById(R.id.post_image));
        // nextStarted waits up to three seconds for the screen the tap starts.
        Intent open = Screens.nextStarted(actions, 3000);
        assertEquals(PostInformationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(treesId, open.getStringExtra("contentId"));
    }
}
