/*
 * Robolectric tests drive the home feed against the TestBackend rule. Users, coin balances and
 * posts are seeded straight into server.backend.store, while the app under test is signed in as
 * one user. Each tap is followed by polling server.backend.calls(path) until the request arrives,
 * and only then are view text, toasts and store balances checked. The helpers feed, reward, grab
 * and awaitCalls share one habit: count a path's requests before tapping, then wait for one more.
 * freshTools runs before every test.
 */
package com.fb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.activity.post.PostDetailActivityTest;
import com.fb.activity.post.PostSendActivity;
import com.fb.activity.post.PostSendActivityTest;
import com.fb.camera.camerautil.TCConstants;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import backend.Request;
import backend.Store;

/** Rewarding a post from the friend circle, its rewarders, and a red packet sent with a post. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RewardTest {
    /**
     * A fresh backend for each test; its store holds users, posts and coins, and calls(path) lists
     * the requests it has received for a path.
     */
    @Rule
    public TestBackend server = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshTools() throws Exception {
        // Every test starts after PostSendActivityTest.resetTools, the same reset the post-sending
        // tests use.
        PostSendActivityTest.resetTools();
    }

    /** The home page's friend circle, loaded. */
    private Activity feed() throws Exception {
        Activity home = PostSendActivityTest.home(app);
        // Waits up to 10 s for the feed request, then settles 500 ms so the list is bound before
        // tests read rows.
        server.await("content/findAllPosts.html", 10000);
        Screens.settle(500);
        return home;
    }

    /** A reward the user gives from another phone. */
    private void rewardElsewhere(Store.User u, String postId) throws Exception {
        // A passId from the store's own sign-in lets the reward go straight to the backend over
        // HTTP, outside the app; the stream is opened and closed only to send the request, and its
        // answer is not read.
        String passId = server.backend.store.signIn(u);
        new URL("http://api.service.example/mobile/core/rewardPost.html?passId=" + passId + "&userId=" + u.userId
                + "&postId=" + postId).openStream().close();
    }

    /** Runs the screens until the backend has had n requests for the path, then lets the answer in. */
    private void awaitCalls(String path, int n) throws InterruptedException {
        // n is an absolute count, so callers pass the count taken before their tap plus one; polls
        // every 50 ms and fails after 5 s.
        for (long end = System.currentTimeMillis() + 5000; server.backend.calls(path).size() < n; Screens.settle(50)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no request " + n + " for " + path);
        }
        // The request has arrived, but the app still has to handle the answer, hence the extra 500
        // ms.
        Screens.settle(500);
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the first post's reward button and answers the reward dialog; returns its balance. */
    private String reward(Activity home) throws Exception {
        // Counted first so the wait is for this tap's own request, even when one test rewards
        // several times.
        int asked = server.backend.calls("core/getPostRewardInfo.html").size();
        Screens.tap(home.findViewById(R.id.btn_reward));
        awaitCalls("core/getPostRewardInfo.html", asked + 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The balance is read before confirming, while the dialog is still filled in.
        String balance = ((TextView) dialog.findViewById(R.id.balance_tv)).getText().toString();
        dialog.findViewById(R.id.ok_btn).performClick();
        Screens.settle(500);
        return balance;
    }

    @Test
    public void aPostIsRewardedFromTheFeedAndItsRewardersListed() throws Exception {
        Store.User alice = PostSendActivityTest.signIn(server, app, "Alice");
        Store.User bob = server.backend.store.addUser("13900000000", "x", "Bob");
        Store.User carol = server.backend.store.addUser("13700000000", "x", "Carol");
        // Alice and Carol get 5 coins each; Bob, the post's author, starts with none.
        server.backend.store.addFb(alice.userId, 5, "Top-up");
        server.backend.store.addFb(carol.userId, 5, "Top-up");
        String id = String.valueOf(PostDetailActivityTest.post(server, bob, "Sunset at the lake").get("contentId"));
        // Carol's reward is made outside the app, so the feed already shows a count of 1 when it
        // loads.
        rewardElsewhere(carol, id);
        Activity home = feed();
        assertEquals("1", text(home, R.id.tv_post_reward__count));

        assertEquals(app.getString(R.string.reward_balance, "5.00"), reward(home));
        // Index 1 is the app's request; index 0 is Carol's earlier one.
        Request sent = server.await("core/rewardPost.html", 5000).get(1);
        assertEquals(id, sent.get("postId"));
        // The thank-you pop shows for a second, then the row counts the reward.
        for (long end = System.currentTimeMillis() + 5000; !text(home, R.id.tv_post_reward__count).equals("2")
                && System.currentTimeMillis() < end; ) Screens.settle(100);
        // Each reward moves one coin: Alice 5 to 4, and Bob 0 plus 1 from Carol plus 1 from Alice
        // makes 2.
        assertEquals(4.0, server.backend.store.fb(alice.userId), 0.001);
        assertEquals(2.0, server.backend.store.fb(bob.userId), 0.001);
        assertEquals("2", text(home, R.id.tv_post_reward__count));
        Screens.show(home, "post-rewarded");

        // The post's reward count opens who rewarded it.
        Screens.tap(home.findViewById(R.id.tv_post_reward__count));
        // The started intent is caught and the list screen built by hand with it, since
        // Robolectric does not launch it.
        Intent next = Screens.nextStarted(home, 5000);
        assertEquals(id, next.getStringExtra("postId"));
        Activity list = Robolectric.buildActivity(RewardListActivity.class, next).setup().get();
        server.await("core/getPostRewardList.html", 5000);
        Screens.settle(500);
        Screens.show(list, "reward-list");
        // The message argument prints every text on screen if the names are missing.
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).containsAll(List.of("Carol", "Alice")));
    }

    @Test
    public void aRedPacketSentWithAPostIsOpenedFromTheFeed() throws Exception {
        Store.User alice = PostSendActivityTest.signIn(server, app, "Alice");
        // Alice holds 20 coins before sending the packet.
        server.backend.store.addFb(alice.userId, 20, "Top-up");
        feed();
        Bundle bundle = new Bundle();
        // The post carries one red picture, wrapped the way TCConstants.getPostEntity builds a
        // post's data list.
        bundle.putSerializable("datalist", TCConstants.getPostEntity(new ArrayList<>(List.of(PostSendActivityTest.picture(app, "r.jpg", Color.RED)))));
        bundle.putBoolean("fromFb", true);
        PostSendActivity send = Robolectric.buildActivity(PostSendActivity.class, new Intent(app, PostSendActivity.class).putExtras(bundle)).setup().get();
        Screens.settle(300);
        // The input bar's red packet button opens the packet editor; its packet comes back to the post.
        send.findViewById(R.id.layout_menu).findViewById(R.id.post_packet).performClick();
        Intent toEdit = Screens.nextStarted(send, 2000);
        // The editor is built by hand from the intent the send screen started.
        LuckyMoneyEditActivity edit = Robolectric.buildActivity(LuckyMoneyEditActivity.class, toEdit).setup().get();
        Screens.settle(600);
        ((EditText) edit.findViewById(R.id.red_packet_count)).setText("1");
        ((EditText) edit.findViewById(R.id.red_packet_total)).setText("6");
        ((EditText) edit.findViewById(R.id.red_packet_msg)).setText("Lucky you");
        edit.findViewById(R.id.send_money_btn).performClick();
        server.await("redPacket/createRedPacket.html", 5000);
        Screens.settle(500);
        // The editor's result is handed back to the send screen as an OK result for the intent it
        // started.
        shadowOf(send).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        ((EditText) send.findViewById(R.id.postedit)).setText("Catch it");
        send.findViewById(R.id.text_post).performClick();
        Request sent = server.await("content/createContent.html", 15000).get(0);
        Screens.settle(500);
        // The packet id is read from the post's create request, so the grab below can be matched
        // to it.
        String packetId = sent.get("content.redPacketId");
        // 20 minus the packet's total of 6 leaves 14.
        assertEquals(14.0, server.backend.store.fb(alice.userId), 0.001);

        // Bob opens it from his feed and gets the one share.
        Store.User bob = PostSendActivityTest.signIn(server, app, "Bob");
        grab(feed());
        assertEquals(packetId, server.backend.calls("redPacket/grabRedPacket.html").get(0).get("redPacket.parentId"));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // With a count of 1, Bob's one share is the whole 6.00.
        assertEquals("[Alice, Lucky you, 6.00]", List.of(popText(pop, R.id.nick_name), popText(pop, R.id.wishes_tv), popText(pop, R.id.money_tv)).toString());
        assertEquals(6.0, server.backend.store.fb(bob.userId), 0.001);
        // Dismissed so that the next latest popup is Dave's.
        pop.dismiss();

        // Dave comes too late: the packet's card says none is left.
        PostSendActivityTest.signIn(server, app, "Dave");
        grab(feed());
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing() && pop.getContentView().findViewById(R.id.no_money_tv).isShown());
    }

    /** Taps the first post's red packet. */
    private void grab(Activity home) throws Exception {
        int asked = server.backend.calls("redPacket/grabRedPacket.html").size();
        Screens.tap(home.findViewById(R.id.red_packet_image));
        awaitCalls("redPacket/grabRedPacket.html", asked + 1);
    }

    private static String popText(PopupWindow pop, int id) {
        return ((TextView) pop.getContentView().findViewById(id)).getText().toString();
    }

    @Test
    public void aRewardNeedsACoinAndIsGivenOnce() throws Exception {
        Store.User alice = PostSendActivityTest.signIn(server, app, "Alice");
        Store.User bob = server.backend.store.addUser("13900000000", "x", "Bob");
        String id = String.valueOf(PostDetailActivityTest.post(server, bob, "Sunset at the lake").get("contentId"));
        // Half a coin, less than a reward costs.
        server.backend.store.addFb(alice.userId, 0.5, "Top-up");
        Activity home = feed();
        // Too few coins: the dialog shows the balance, and confirming is refused.
        assertEquals(app.getString(R.string.reward_balance, "0.50"), reward(home));
        assertEquals(app.getString(R.string.reward_unafford), ShadowToast.getTextOfLatestToast());
        // The refusal happens in the app: no reward request reaches the backend.
        assertTrue(server.backend.calls("core/rewardPost.html").isEmpty());

        // Topped up, but rewarded already from another phone: the server refuses a second reward.
        server.backend.store.addFb(alice.userId, 5, "Top-up");
        // Alice rewards from outside the app: 0.5 plus 5 minus 1 leaves 4.5, the 4.50 the dialog
        // shows next.
        rewardElsewhere(alice, id);
        assertEquals(app.getString(R.string.reward_balance, "4.50"), reward(home));
        // Two requests: the outside one and the app's.
        assertEquals(2, server.await("core/rewardPost.html", 5000).size());
        assertEquals(app.getString(R.string.has_rewarded), ShadowToast.getTextOfLatestToast());
        // Still 4.5, so the refused second reward took nothing.
        assertEquals(4.5, server.backend.store.fb(alice.userId), 0.001);

        // Bob deleted the post meanwhile.
        server.backend.store.posts.clear();
        reward(home);
        assertEquals(app.getString(R.string.reward_unexist_post), ShadowToast.getTextOfLatestToast());
    }
}
