/*
 * Opens the forward screen with a PostEntity passed as the "data" extra, as a feed row would, and
 * checks both ways out of it. Cancel closes the screen. Sending with words creates, on the
 * TestBackend, a forward that points back at the original post. The backend's store is seeded
 * directly, and its post list and call log are read after the send.
 */
package com.fb.activity.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.fb.R;
import com.fb.TestBackend;
import com.fb.module.post.PostEntity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Request;
import backend.Store;

/** Forwarding a post with a few words of one's own. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentSendActivityTest {
    @Rule
    public TestBackend server = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshTools() throws Exception {
        PostSendActivityTest.resetTools();
    }

    @Test
    public void cancelClosesTheScreen() throws Exception {
        PostSendActivityTest.signIn(server, app, "Alice");
        // The post is built locally and never stored on the backend; cancel needs nothing more
        // than a shown post.
        PostEntity post = new PostEntity();
        post.setContentId("1");
        post.setNickname("Bob");
        post.setContentBody("Sunset at the lake");
        CommentSendActivity send = Robolectric.buildActivity(CommentSendActivity.class,
                new Intent(app, CommentSendActivity.class).putExtra("data", post)).setup().get();
        send.findViewById(R.id.text_cancel).performClick();
        assertTrue(send.isFinishing());
    }

    @Test
    public void forwardsAPostWithWords() throws Exception {
        Store.User alice = PostSendActivityTest.signIn(server, app, "Alice");
        Store.User bob = server.backend.store.addUser("b", "x", "Bob");
        Map<String, Object> orig = PostDetailActivityTest.post(server, bob, "Sunset at the lake");
        PostEntity post = new PostEntity();
        // The entity carries the stored post's id and author so that the forward can point back at
        // it.
        post.setContentId(String.valueOf(orig.get("contentId")));
        post.setContentUid(String.valueOf(bob.userId));
        post.setNickname("Bob");
        post.setContentBody("Sunset at the lake");
        CommentSendActivity send = Robolectric.buildActivity(CommentSendActivity.class,
                new Intent(app, CommentSendActivity.class).putExtra("data", post)).setup().get();

        send.findViewById(R.id.text_post).performClick();
        // Sending before any words are typed only shows this toast; the count of two posts checked
        // later shows that this attempt created nothing.
        assertEquals(app.getString(R.string.ui_text192), ShadowToast.getTextOfLatestToast());

        send.findViewById(R.id.button_post).performClick();
        ((EditText) send.findViewById(R.id.postedit)).setText("Look at this");
        send.findViewById(R.id.text_post).performClick();
        Request sent = server.await("content/shareContentToTeam.html", 5000).get(0);
        // content.retid carries the original post's id, which is what ties the forward to it.
        assertEquals(String.valueOf(orig.get("contentId")), sent.get("content.retid"));
        // Two posts: the original at index 0, and the forward appended at index 1, which belongs
        // to the signed-in user and holds only the typed words.
        assertEquals(2, server.backend.store.posts.size());
        Map<String, Object> forward = server.backend.store.posts.get(1);
        assertEquals(alice.userId, forward.get("user_id"));
        assertEquals("Look at this", forward.get("text"));
        // A successful forward closes the screen.
        assertTrue(send.isFinishing());
    }
}
