/*
 * Checks how the AI reading test starts: with sentences seeded in the college store, the start is
 * refused while the wallet is short and goes ahead after a top-up, which the wallet pays for.
 * Without any sentences the screen refuses on its own and never calls the start endpoint.
 */
package com.fb.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.College;
import backend.Store;

/** The AI reading test: its sentences, and starting it, which the wallet pays for. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AiTest {
    @Rule
    public TestBackend server = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void startingTheTestPaysForItOnceTheBalanceAllows() throws Exception {
        College.Data college = server.backend.store.college;
        // Sentences are seeded before sign-in, so they are there when the screen first loads.
        college.aiSentences.add(College.map("aId", 1, "tStr", "How are you today?", "type", 1, "wtTime", 3, "bwTime", 5));
        college.aiSentences.add(College.map("aId", 2, "tStr", "I would like a cup of tea.", "type", 1, "wtTime", 3, "bwTime", 5));
        Store.User user = CollegeUser.signIn(server, "Jay", 1);

        AINativeActivity ai = CollegeUser.open(new Intent(app, AINativeActivity.class));
        ai.findViewById(R.id.ai_c_tv1).performClick();
        server.await("ai/aiStartTest.html", 5000);
        Screens.settle(300);
        assertEquals("The balance is not enough for the AI test", CollegeUser.toast());
        // A refused start never builds the test layout, so lay2tv1 is not found at all.
        assertTrue(ai.findViewById(R.id.lay2tv1) == null);

        // Credits 5 to the wallet; after the paid start the balance is asserted at 3.0.
        college.wallet(user.userId).trade(5, true, "topup", "Top up");
        ai.findViewById(R.id.ai_c_tv1).performClick();
        // No await here: the fixed settle gives the second start call time to finish.
        Screens.settle(800);
        assertEquals(3.0, college.wallet(user.userId).balance(), 0.001);
        assertTrue(ai.findViewById(R.id.lay2tv1).isShown());
        // Index 1 is the second start call, the first being the refused one; it carries
        // query.level "1".
        assertEquals("1", server.backend.calls("ai/aiStartTest.html").get(1).get("query.level"));
        Screens.show(ai, "ai-test");
    }

    @Test
    public void withoutSentencesTheTestDoesNotStart() throws Exception {
        CollegeUser.signIn(server, "Kim", 1);
        AINativeActivity ai = CollegeUser.open(new Intent(app, AINativeActivity.class));
        ai.findViewById(R.id.ai_c_tv1).performClick();
        assertEquals(ai.getString(R.string.ai_test_34), CollegeUser.toast());
        // The empty-sentence refusal happens before any request, so no start call was recorded.
        assertTrue(server.backend.calls("ai/aiStartTest.html").isEmpty());
    }
}
