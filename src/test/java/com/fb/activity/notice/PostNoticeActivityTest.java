/*
 * Feeds push messages to GetuiPushReceiver as the push service would, and then opens the notice
 * list to check what it shows. Each payload is a JSON array holding one notice, written into the
 * message's payload field by reflection and encoded as UTF-8. A comment notice must be listed and
 * must open its post by contentId. A reward notice must show its amount.
 */
package com.fb.activity.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.activity.post.PostDetailActivityTest;
import com.fb.activity.post.PostInformationActivity;
import com.fb.activity.post.PostSendActivityTest;
import com.fb.receiver.getui.GetuiPushReceiver;
import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import backend.Store;

/** Post notices: a pushed comment notice is listed, and opens its post; a reward notice shows its amount. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostNoticeActivityTest {
    /**
     * JUnit builds a new instance, and so a new rule, for each test method.
     */
    @Rule
    public TestBackend server = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs PostSendActivityTest.resetTools before each test, as FriendsActivityTest does too.
     */
    @Before
    public void freshTools() throws Exception {
        PostSendActivityTest.resetTools();
    }

    @Test
    public void listsAPushedCommentNoticeThatOpensThePost() throws Exception {
        Store.User alice = PostSendActivityTest.signIn(server, app, "Alice");
        Store.User bob = server.backend.store.addUser("b", "x", "Bob");
        // post returns the stored post as a map, and its contentId is what the notice below points
        // at.
        Object id = PostDetailActivityTest.post(server, alice, "Sunset at the lake").get("contentId");

        // What the push service hands the app when Bob comments on Alice's post (type 400).
        GTTransmitMessage msg = new GTTransmitMessage();
        // The payload field is set through reflection; setAccessible lets a field that is not
        // public be written.
        Field payload = GTTransmitMessage.class.getDeclaredField("payload");
        payload.setAccessible(true);
        // Type 400 carries the commenter's id and nickname, the comment text and the post's
        // contentId, with the current time as createtime.
        payload.set(msg, ("[{\"type\":\"400\",\"id\":\"9\",\"userId\":\"" + bob.userId + "\",\"nickname\":\"Bob\","
                + "\"body\":\"Bob commented on your post\",\"commentBody\":\"Lovely colours\",\"contentId\":\"" + id
                + "\",\"createtime\":\"" + System.currentTimeMillis() + "\"}]").getBytes(StandardCharsets.UTF_8));
        // The receiver is called directly, with no push service in between.
        new GetuiPushReceiver().onReceiveMessageData(app, msg);

        PostNoticeActivity notices = Robolectric.buildActivity(PostNoticeActivity.class,
                new Intent(app, PostNoticeActivity.class)).setup().get();
        ListView list = notices.findViewById(R.id.timeline);
        // Exactly one notice is listed.
        assertEquals(1, list.getAdapter().getCount());
        Screens.settle(200);
        assertTrue(Screens.texts(notices).toString(), Screens.texts(notices).contains("Bob"));

        // Clicking the row opens PostInformationActivity with the post's contentId as a String
        // extra.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = Screens.nextStarted(notices, 2000);
        assertEquals(PostInformationActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(String.valueOf(id), detail.getStringExtra("contentId"));
        Activity post = Robolectric.buildActivity(PostInformationActivity.class, detail).setup().get();
        // The post screen then asks findPostById for that same id, sent as content.contentid.
        assertEquals(String.valueOf(id), server.await("content/findPostById.html", 5000).get(0).get("content.contentid"));
        Screens.settle(300);
        Screens.show(post, "notice-post");
    }

    @Test
    public void aPushedRewardNoticeShowsTheAmount() throws Exception {
        PostSendActivityTest.signIn(server, app, "Alice");
        Store.User bob = server.backend.store.addUser("b", "x", "Bob");
        // What the push service hands the app when Bob rewards Alice's post (type 602).
        GTTransmitMessage msg = new GTTransmitMessage();
        Field payload = GTTransmitMessage.class.getDeclaredField("payload");
        payload.setAccessible(true);
        // Type 602 with isReward 1 and rewardCredit 5.00, which the list must show as the text
        // "5.00".
        payload.set(msg, ("[{\"type\":\"602\",\"id\":\"10\",\"userId\":\"" + bob.userId + "\",\"nickname\":\"Bob\","
                + "\"isReward\":\"1\",\"rewardCredit\":\"5.00\",\"createtime\":\"" + System.currentTimeMillis() + "\"}]")
                .getBytes(StandardCharsets.UTF_8));
        new GetuiPushReceiver().onReceiveMessageData(app, msg);

        PostNoticeActivity notices = Robolectric.buildActivity(PostNoticeActivity.class,
                new Intent(app, PostNoticeActivity.class)).setup().get();
        Screens.settle(200);
        assertTrue(Screens.texts(notices).toString(), Screens.texts(notices).contains("5.00"));
    }
}
