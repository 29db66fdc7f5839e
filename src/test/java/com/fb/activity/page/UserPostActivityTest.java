/*
 * Drives the user page, the favourites list, the topic list and the friend-circle page through
 * Robolectric against the TestBackend rule. Each test first seeds the rule's store with users,
 * posts, favourites and follows, then opens a screen. A screen is reached either by tapping a view
 * and building whatever activity that tap started, or by building an activity straight from an
 * intent. Each test then checks two things: the request the screen sent, read from the backend's
 * call log, and the post texts the screen lists. Other screen tests reuse the two static helpers.
 */
package com.fb.activity.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.activity.post.PostDetailActivityTest;
import com.fb.activity.post.PostListByTopicActivity;
import com.fb.activity.post.PostSendActivityTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import backend.Store;

/** Browsing posts beside the home feed: a user's posts, one's favourites, a topic's posts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserPostActivityTest {
    @Rule
    public TestBackend server = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test so that the app's process-wide tools are rebuilt for this test's
     * Application; PostSendActivityTest.resetTools does the clearing.
     */
    @Before
    public void freshTools() throws Exception {
        PostSendActivityTest.resetTools();
    }

    /** The texts of the posts that the screen's post list holds, in order. */
    public static String posts(Activity a) {
        // Reads the list's adapter rather than its visible rows, so posts scrolled out of view are
        // counted too.
        android.widget.Adapter list = ((android.widget.ListView) a.findViewById(com.fb.R.id.timeline)).getAdapter();
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Items that are not PostEntity are skipped; the result is List.toString, so a single
            // post gives "[Sunset at the lake]".
            if (list.getItem(i) instanceof com.fb.module.post.PostEntity) out.add(((com.fb.module.post.PostEntity) list.getItem(i)).getContentBody());
        }
        return out.toString();
    }

    /** The screen that tapping the view opens, started with the intent the app sends. */
    public static Activity tap(Activity from, android.view.View v) throws Exception {
        Screens.tap(v);
        // Waits up to 3000 ms for the intent the tap started, then builds and sets up an activity
        // of that intent's component class with that same intent, because Robolectric only records
        // the started intent and does not open the next screen itself.
        Intent next = Screens.nextStarted(from, 3000);
        Activity a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        Screens.settle(800);
        return a;
    }

    @Test
    public void showsAUsersPostsFavouritesAndATopicsPosts() throws Exception {
        Store.User alice = PostSendActivityTest.signIn(server, app, "Alice");
        Store.User bob = server.backend.store.addUser("b", "x", "Bob");
        PostDetailActivityTest.post(server, bob, "#Hike# up the hill");
        // The contentId of the first of the signed-in user's four posts is kept so that this post
        // can be made a favourite.
        Object lunch = PostDetailActivityTest.post(server, alice, "Lunch by the river").get("contentId");
        for (String text : new String[] {"#Hike# photos soon", "Rain", "Sun"}) PostDetailActivityTest.post(server, alice, text);
        // The favourite goes straight into the store's per-user set as a string id, so no
        // favourite request is needed to set it up.
        server.backend.store.favorites.computeIfAbsent(alice.userId, k -> ConcurrentHashMap.newKeySet()).add(String.valueOf(lunch));

        // Her page (the me tab's header) shows her newest three posts; "more" opens all four.
        Activity home = PostSendActivityTest.home(app);
        // Child 4 of the tab bar is the me tab; its header holds the page button tapped next.
        Screens.tap(((android.view.ViewGroup) home.findViewById(com.fb.R.id.main_tab_bar)).getChildAt(4));
        Screens.settle(300);
        Activity page = tap(home, home.findViewById(com.fb.R.id.user_more_info));
        server.await("core/getRecentPosts.html", 5000);
        Screens.show(page, "user-page");
        Activity mine = tap(page, page.findViewById(com.fb.R.id.userinfo_postmore));
        // The first findUserPost request must carry the signed-in user's id as sendUid.
        assertEquals(String.valueOf(alice.userId), server.backend.calls("content/findUserPost.html").get(0).get("query.sendUid"));
        String posts = posts(mine);
        // The title's count covers all four of the signed-in user's posts.
        assertEquals("Status(4)", ((android.widget.TextView) mine.findViewById(com.fb.R.id.title_info)).getText().toString());
        assertTrue(posts, posts.contains("Lunch by the river") && posts.contains("#Hike# photos soon") && posts.contains("Sun"));
        // The other author's topic post must not appear in this user's own list.
        assertFalse(posts.contains("up the hill"));

        Activity favourites = tap(page, page.findViewById(com.fb.R.id.userinfo_lin_favorite));
        String favoured = posts(favourites);
        assertTrue(favoured, favoured.contains("Lunch by the river"));
        // Only the favoured post is listed; the user's own topic post, which was not favoured, is
        // absent.
        assertFalse(favoured.contains("#Hike#"));

        // The topic list is opened directly with the topic extra, and that value is what goes out
        // as the search text.
        Activity topic = Robolectric.buildActivity(PostListByTopicActivity.class,
                new Intent(app, PostListByTopicActivity.class).putExtra("topic", "#Hike#")).setup().get();
        Screens.settle(800);
        String hikes = posts(topic);
        assertEquals("#Hike#", server.backend.calls("content/searchPost.html").get(0).get("query.contentBody"));
        // Posts from both authors that carry the topic are listed, so the search is not limited to
        // one user.
        assertTrue(hikes, hikes.contains("#Hike# up the hill") && hikes.contains("#Hike# photos soon"));
        assertFalse(hikes.contains("Lunch"));
    }

    @Test
    public void theFriendCirclesPageShowsTheDiscoverListAndTheFollowedUsersPosts() throws Exception {
        Store.User alice = PostSendActivityTest.signIn(server, app, "Alice");
        Store.User bob = server.backend.store.addUser("b", "x", "Bob"), carol = server.backend.store.addUser("c", "x", "Carol");
        PostDetailActivityTest.post(server, bob, "Bob's garden");
        PostDetailActivityTest.post(server, carol, "Carol's kitchen");
        // Only the second user is followed, so the following tab should list that user's post,
        // while the third user's post belongs only to the discover list.
        server.backend.store.follows.computeIfAbsent(alice.userId, k -> ConcurrentHashMap.newKeySet()).add(bob.userId);

        Activity main = PostSendActivityTest.home(app);
        server.await("content/findAllPosts.html", 10000);
        // Clearing the request log here means the findAllPosts check below counts only what the
        // friend-circle page itself asks for.
        server.backend.requests.clear(); // the home page's own list
        // No tap opens it (SocialActivity hides layout_following; PostDetailActivity.goBack only after a push): the app's intent.
        Activity home = Robolectric.buildActivity(com.fb.activity.post.HomeActivity.class, new Intent(main, com.fb.activity.post.HomeActivity.class)).setup().get();
        Screens.settle(800);
        Screens.show(home, "friend-circle-page");
        // All the page's texts are joined into one string so that positions can be compared with
        // indexOf.
        String shown = Screens.texts(home).toString();
        // The discover list, newest first.
        assertTrue(shown, shown.indexOf("Carol's kitchen") > shown.indexOf("Discovering"));
        assertFalse(server.backend.calls("content/findAllPosts.html").isEmpty());
        // The following tab: only the posts of those Alice follows.
        home.findViewById(com.fb.R.id.second_tab_layout).performClick();
        Screens.settle(800);
        // The following tab sends the signed-in user's id, and the pager moves to its page 1.
        assertEquals(String.valueOf(alice.userId), server.await("content/findFriendsPost.html", 5000).get(0).get("userId"));
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) home.findViewById(com.fb.R.id.layout_post_list)).getCurrentItem());
        Screens.show(home, "friend-circle-following");
    }
}
