package com.fb.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The full map: the place a message or post names, drawn by the app's MapView on the map's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FullMapTest {
    @Rule
    public TestBackend server = new TestBackend();

    @Test
    public void theFullMapPlacesThePointWithItsMarker() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        FullMapActivity.openActivity(app, "31.2304", "121.4737");
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FullMapActivity map = Robolectric.buildActivity(FullMapActivity.class, open).setup().get();
        Screens.settle(200);
        String page = shadowOf((WebView) map.findViewById(R.id.fullwebView)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("31.23040, 121.47370"));
        assertTrue(page, page.contains("<img src=\"location_big.png\""));
        // The marker is one of the app's assets.
        assertTrue(map.getAssets().open("location_big.png").read() >= 0);
        // The close button leaves the map.
        map.findViewById(R.id.text_cancel).performClick();
        assertTrue(map.isFinishing());
    }
}
