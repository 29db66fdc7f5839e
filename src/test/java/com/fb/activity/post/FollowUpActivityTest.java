/*
 * Takes the follow-up reading screen through one start, stop and repeat cycle by clicking its
 * buttons and checking which layouts show after each click. The screen is opened with the "datas"
 * bundle a post row would pass, here holding only empty values, so no backend is involved.
 */
package com.fb.activity.post;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fb.R;
import com.fb.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Follow-up reading: start reading the text aloud, stop, and the result row shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FollowUpActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void readsAloudThenShowsTheResultRow() throws Exception {
        // The post row's follow-up button (PostAdapter).
        Bundle datas = new Bundle();
        // All three keys are empty; the text checked below therefore comes from the screen itself,
        // not from this bundle.
        datas.putString("voice_url", "");
        datas.putString("content", "");
        datas.putString("id", "");
        FollowUpActivity screen = Robolectric.buildActivity(FollowUpActivity.class,
                new Intent(app, FollowUpActivity.class).putExtra("datas", datas)).setup().get();
        TextView start = screen.findViewById(R.id.bt_start);
        assertEquals("days", ((TextView) screen.findViewById(R.id.text_content)).getText().toString());

        // The first click starts reading: the button's label changes and the row of result buttons
        // is hidden.
        start.performClick();
        Screens.settle(300);
        assertEquals("结束录音", start.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.layout_btn).getVisibility());

        // The second click stops reading: the start button hides, the result row and its buttons
        // show, and the wave view goes away.
        start.performClick();
        assertEquals(View.GONE, start.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_btn).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_result).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.waveview).getVisibility());

        // Repeat brings the start button back, already showing the label it had while reading was
        // running.
        screen.findViewById(R.id.btn_repeat).performClick();
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals("结束录音", start.getText().toString());
    }
}
