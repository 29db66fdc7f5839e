/*
 * Drives the group-topic editor against the test backend, then checks that the group's topic
 * screen shows the topic that was published. A signed-in user is turned away twice for missing
 * fields, then picks a picture through the picker's returned result and publishes. The test then
 * checks the upload and the fields of the create request. The same server rule serves the editor
 * and the detail screen, so the detail screen can only show the title and text if it reads back
 * the topic the editor sent.
 */
package com.fb.activity.grouptopic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;

import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.activity.post.PostSendActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.Request;

/** A group's topic: written with a title, text and picture, then read in the topic screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TopicEditActivityTest {
    @Rule
    public TestBackend server = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Sets the text straight on the EditText, with no key events, so any watchers see one whole
     * change.
     */
    private void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void publishesATopicThatTheGroupShows() throws Exception {
        PostSendActivityTest.signIn(server, app, "Alice");
        // GroupPageActivity's topic entry.
        TopicEditActivity edit = Robolectric.buildActivity(TopicEditActivity.class,
                new Intent(app, TopicEditActivity.class).putExtra("groupId", "77")).setup().get();

        // Publishing with every field empty must stop at the topic_no_empty toast.
        edit.findViewById(R.id.textview_publish).performClick();
        assertEquals(app.getString(R.string.topic_no_empty), ShadowToast.getTextOfLatestToast());
        type(edit, R.id.self_topic_title, "Weekend hike");
        type(edit, R.id.topic_content, "Meet at the north gate at nine, bring water.");
        // Title and text alone are still refused with a different toast, so the picture is
        // required as well.
        edit.findViewById(R.id.textview_publish).performClick();
        assertEquals(app.getString(R.string.topic_three_no_emptry), ShadowToast.getTextOfLatestToast());

        // The picture comes back from the picker the image button starts.
        edit.findViewById(R.id.topic_image).performClick();
        // Takes the intent that the image button started; its action must be GET_CONTENT for the
        // result below to be handled as a picked picture.
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        String pic = PostSendActivityTest.picture(app, "topic.jpg", Color.GREEN);
        // Delivers RESULT_OK with a file Uri to a green picture written by the shared helper, as
        // if the picker had returned it.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(pic))));
        edit.findViewById(R.id.textview_publish).performClick();
        // Waits up to 10000 for the create call and keeps the first captured request.
        Request sent = server.await("group/createGroupTopic.html", 10000).get(0);
        Screens.settle(300);
        assertEquals(1, server.backend.calls("uploadImage/uploadPic.html").size());
        assertEquals("77", sent.get("topic.group_id"));
        assertEquals("Weekend hike", sent.get("topic.name"));
        assertTrue(sent.get("topic.pic"), sent.get("topic.pic").startsWith("http://"));
        assertEquals(app.getString(R.string.topic_publish_success), ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());

        // The group chat's topic bar opens the topic screen for a self-made topic.
        Bundle b = new Bundle();
        // The group id must match the one published above, or the detail screen would load a
        // different group's topic.
        b.putBoolean("isLink", false);
        b.putString("groupId", "77");
        Activity detail = Robolectric.buildActivity(TopicDetailActivity.class,
                new Intent(app, TopicDetailActivity.class).putExtras(b)).setup().get();
        server.await("group/getGroupTopic.html", 5000);
        Screens.settle(300);
        assertTrue(Screens.texts(detail).containsAll(java.util.List.of("Weekend hike", "Meet at the north gate at nine, bring water.")));
    }
}
