/*
 * Takes a post from the home feed into its comment screen and through each action on it. Posts are
 * planted straight in the TestBackend store by the static post helper, which other screen tests
 * also use. A screen opened by a tap is built from the intent that tap started. A popup menu is
 * found as the application's latest popup window and clicked by view id. Each action is checked
 * both in the backend's request log or store and in the texts the screen shows afterwards.
 */
package com.fb.activity.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.activity.page.UserPostActivityTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.LinkedHashMap;
import java.util.Map;

import backend.Request;
import backend.Store;

/** Opening a post from the feed: its comments, commenting, liking, favouring and reporting it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostDetailActivityTest {
    @Rule
    public TestBackend server = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshTools() throws Exception {
        PostSendActivityTest.resetTools();
    }

    /** A post on the server, as the send screen leaves it. */
    public static Map<String, Object> post(TestBackend server, Store.User author, String text) {
        // A LinkedHashMap keeps its keys in insertion order; this same map object is added to the
        // store's post list, so a caller can add keys to it afterwards, as the picture test does
        // with pic_urls.
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("contentId", server.backend.store.nextId());
        p.put("user_id", author.userId);
        p.put("user_name", author.nickname);
        p.put("text", text);
        // The creation time is the current time, so a post added later is the newer one, and it
        // heads the feed.
        p.put("created", System.currentTimeMillis());
        server.backend.store.posts.add(p);
        return p;
    }

    private Activity open(Intent intent) throws Exception {
        // Builds whatever activity class the intent's component names, found by reflection, and
        // runs it through setup.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    private void clickPopup(int id) throws InterruptedException {
        // Robolectric records the last popup shown in the application, so the menu opened by the
        // previous tap is the one clicked here.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(id).performClick();
        Screens.settle(300);
    }

    @Test
    public void commentsLikesFavoursAndReportsAPost() throws Exception {
        Store.User alice = PostSendActivityTest.signIn(server, app, "Alice");
        Store.User bob = server.backend.store.addUser("13900000000", "x", "Bob");
        Map<String, Object> post = post(server, bob, "Sunset at the lake");
        String id = String.valueOf(post.get("contentId"));
        Map<String, Object> mine = post(server, alice, "My breakfast");
        // The signed-in user's post is added last, so it heads the feed; each row's text joins the
        // name and the body with two spaces.
        Activity home = PostSendActivityTest.home(app);
        server.await("content/findAllPosts.html", 10000);
        Screens.settle(500);
        assertTrue(Screens.texts(home).contains("Alice  My breakfast"));

        // The newest post, Alice's own, is deleted from its more menu.
        Screens.tap(home.findViewById(R.id.btn_post_more));
        clickPopup(R.id.post_delete);
        // findViewById returns the first match, the top row's more button, so the post deleted is
        // the newest one; its id goes out as content.contentid.
        assertEquals(String.valueOf(mine.get("contentId")), server.await("content/deleteContent.html", 5000).get(0).get("content.contentid"));
        assertEquals(1, server.backend.store.posts.size());
        Screens.settle(300);
        assertEquals("[Sunset at the lake]", UserPostActivityTest.posts(home));
        assertTrue(Screens.texts(home).toString().contains("Bob  Sunset at the lake"));

        Screens.tap(home.findViewById(R.id.btn_post_comment));
        // The comment button starts PostCommentActivity, which is built here from the started
        // intent.
        Activity detail = open(Screens.nextStarted(home, 5000));
        assertTrue(detail instanceof PostCommentActivity);
        assertTrue("the comment list is asked over TLS", server.await("comment/commentList.html", 5000).get(0).secure);
        server.await("content/findPostById.html", 5000);

        // A typed comment is sent and shows in the list.
        ((EditText) detail.findViewById(R.id.chat_talk_write)).setText("Lovely colours");
        detail.findViewById(R.id.btn_chat_send).performClick();
        Request sent = server.await("comment/addComment.html", 5000).get(0);
        // Exactly one addComment request is expected, so a single click must not send the comment
        // twice.
        assertEquals(1, server.backend.calls("comment/addComment.html").size());
        assertEquals(id, sent.get("comment.contentId"));
        // The store keeps comments in a list per post id; the typed comment is the first entry for
        // this post.
        assertEquals("Lovely colours", server.backend.store.comments.get(id).get(0).get("commentBody"));
        // After settling, the list is scrolled to position 1 so that the new comment's row is laid
        // out and its text can be read.
        Screens.settle(500);
        ((ListView) detail.findViewById(R.id.comments)).setSelection(1);
        Screens.settle(300);
        assertTrue(Screens.texts(detail).toString(), Screens.texts(detail).contains("Alice  Lovely colours"));

        Screens.tap(detail.findViewById(R.id.iv_post_like));
        server.await("likeAjax/addLike.html", 5000);
        // Liking adds the signed-in user's id to the post's like set in the store.
        assertTrue(server.backend.store.likes.get(id).contains(alice.userId));
        // The likes list, with one more liker.
        server.backend.store.likes.get(id).add(server.backend.store.addUser("c", "x", "Carol").userId);
        // A third user was written into the like set directly, so the likes screen must list two
        // users, one of whom never tapped.
        Screens.tap(detail.findViewById(R.id.tv_post_like_count_layout));
        Activity likes = open(Screens.nextStarted(detail, 5000));
        assertEquals(id, server.await("likeAjax/getLikeUsers.html", 5000).get(0).get("query.contentid"));
        Screens.settle(300);
        assertTrue(Screens.texts(likes).toString(), Screens.texts(likes).containsAll(java.util.List.of("Alice", "Carol")));

        // The more menu: favour, then report as spam; a post of someone else has no delete.
        Screens.tap(detail.findViewById(R.id.btn_post_more));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // isShown is false here because the post belongs to someone else, so it offers no delete.
        assertFalse(menu.getContentView().findViewById(R.id.post_delete).isShown());
        clickPopup(R.id.post_store);
        server.await("favorite/addFavorite.html", 5000);
        assertTrue(server.backend.store.favorites.get(alice.userId).contains(id));
        Screens.tap(detail.findViewById(R.id.btn_post_more));
        clickPopup(R.id.post_report);
        // The report entry opens a second popup of reasons; choosing the spam entry sends category
        // "3".
        clickPopup(R.id.comment_warn_spam);
        Request report = server.await("core/postReport.html", 5000).get(0);
        assertEquals(id, report.get("report.refId"));
        assertEquals("3", report.get("report.category"));
        Screens.show(detail, "post-detail");
    }

    @Test
    public void aPostWithoutPicturesShowsNoneInTheRowOfADeletedPictureOne() throws Exception {
        Store.User alice = PostSendActivityTest.signIn(server, app, "Alice");
        post(server, server.backend.store.addUser("13900000000", "x", "Bob"), "Sunset at the lake");
        // Only the signed-in user's post has a picture URL, and it is the newest, so the top row
        // shows the single-picture view.
        post(server, alice, "My breakfast").put("pic_urls", "http://am.service.example/files/egg.jpg");
        Activity home = PostSendActivityTest.home(app);
        server.await("content/findAllPosts.html", 10000);
        Screens.settle(500);
        ListView feed = home.findViewById(R.id.timeline);
        // feed.findViewById finds the first row's picture view; after the delete, the same lookup
        // finds the row that now shows the text-only post, and there the view must be hidden.
        assertTrue(feed.findViewById(R.id.post_one_img).isShown());
        Screens.tap(home.findViewById(R.id.btn_post_more));
        clickPopup(R.id.post_delete);
        server.await("content/deleteContent.html", 5000);
        Screens.settle(300);
        assertEquals("[Sunset at the lake]", UserPostActivityTest.posts(home));
        assertFalse(feed.findViewById(R.id.post_one_img).isShown());
    }

    @Test
    public void aPostsTextIsCopiedFromItsRowsLongPressMenu() throws Exception {
        PostSendActivityTest.signIn(server, app, "Alice");
        post(server, server.backend.store.addUser("13900000000", "x", "Bob"), "Sunset at the lake");
        Activity home = PostSendActivityTest.home(app);
        server.await("content/findAllPosts.html", 10000);
        Screens.settle(500);
        // A long press on the body text itself, not on the whole row, is what opens the copy menu.
        home.findViewById(R.id.tv_post_contentbody).performLongClick();
        Screens.settle(300);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertFalse(menu.getContentView().findViewById(R.id.post_comment_edit_delete).isShown()); // someone else's post: copy only
        Screens.tap(menu.getContentView().findViewById(R.id.post_comment_edit_copy));
        // The copy puts the post body on the system clipboard, which is read back through
        // ClipboardManager.
        assertEquals("Sunset at the lake", String.valueOf(((android.content.ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText()));
    }
}
