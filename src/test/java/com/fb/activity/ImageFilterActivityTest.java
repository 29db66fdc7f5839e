/*
 * Writes small generated PNGs, or a file that is not an image, to the cache directory and starts
 * ImageFilterActivity with its path in "bitmapPath". One test clicks each of the ten listed
 * filters, waits for the shown bitmap to be replaced and counts how many pixels differ noticeably
 * from the source. Another taps save or cancel, then checks that the shown bitmap stays unrecycled
 * while the finishing screen is still drawn and is recycled once the controller destroys it. The
 * last test checks that an undecodable file finishes the screen at once, returning a path in
 * "bitmap" whose bytes equal the input.
 */
package com.fb.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.fb.R;
import com.fb.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** The filter screen: each filter it offers changes the picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageFilterActivityTest {
    /**
     * The Robolectric application; its cache directory holds the files written here.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void everyFilterChangesThePicture() throws Exception {
        // Colours that differ left to right, top to bottom, with an edge in the middle.
        Bitmap src = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 60; y++) {
            for (int x = 0; x < 80; x++) {
                // The left half has red 200, green running from 40 to 217 down the rows, and blue
                // 30. The right half has red 20, green 60, and blue from 160 to 199 across the
                // columns. Gradients plus a sharp edge at x = 40 give colour, brightness and edge
                // filters something to change.
                src.setPixel(x, y, x < 40 ? Color.rgb(200, 40 + y * 3, 30) : Color.rgb(20, 60, 120 + x));
            }
        }
        File file = new File(app.getCacheDir(), "filter.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the screen decodes the same pixels held in src, which the
            // comparison below uses as its reference.
            src.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageFilterActivity screen = Robolectric.buildActivity(ImageFilterActivity.class,
                new Intent(app, ImageFilterActivity.class).putExtra("bitmapPath", file.getAbsolutePath())).setup().get();
        AdapterView<?> filters = screen.findViewById(R.id.customs_listview);
        ImageView picture = screen.findViewById(R.id.imgfilter);
        // The filter list offers ten entries.
        assertEquals(10, filters.getAdapter().getCount());

        for (int i = 0; i < filters.getAdapter().getCount(); i++) {
            // The bitmap object is captured before the click so its replacement can be detected by
            // identity.
            Bitmap before = ((BitmapDrawable) picture.getDrawable()).getBitmap();
            filters.performItemClick(null, i, i);
            // A filter may finish after the click returns; this polls up to 100 times at 50 ms,
            // five seconds in all, until the drawable holds a different bitmap.
            for (int t = 0; t < 100 && ((BitmapDrawable) picture.getDrawable()).getBitmap() == before; t++) Screens.settle(50);
            Bitmap after = ((BitmapDrawable) picture.getDrawable()).getBitmap();
            // If the wait above ran out, the bitmap is still the same object and this fails naming
            // the filter.
            assertNotSame("filter " + i, before, after);
            int changed = 0;
            for (int y = 0; y < 60; y++) {
                for (int x = 0; x < 80; x++) {
                    int a = src.getPixel(x, y), b = after.getPixel(x, y);
                    // A pixel counts as changed when its summed channel difference exceeds 30. For
                    // example, (200, 40, 30) becoming (190, 50, 45) gives 10 + 10 + 15 = 35, which
                    // counts.
                    if (Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                            + Math.abs(Color.blue(a) - Color.blue(b)) > 30) changed++;
                }
            }
            // 80 * 60 / 20 is 240 of the 4800 pixels, so a filter must change more than five
            // percent of the picture compared with the source.
            assertTrue("filter " + i + " changed " + changed + " pixels", changed > 80 * 60 / 20);
        }
    }

    @Test
    public void savedOrCancelledTheScreenStillDrawsItsPictureUntilItIsGone() throws Exception {
        // The same close-then-destroy check runs once for save and once for cancel.
        for (int button : new int[] {R.id.text_save, R.id.text_cancel}) {
            Bitmap src = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
            src.eraseColor(Color.rgb(30, 120, 200));
            File file = new File(app.getCacheDir(), "closing.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                src.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The controller is kept so the test itself can later drive the activity through
            // pause, stop and destroy.
            org.robolectric.android.controller.ActivityController<ImageFilterActivity> controller = Robolectric.buildActivity(ImageFilterActivity.class,
                    new Intent(app, ImageFilterActivity.class).putExtra("bitmapPath", file.getAbsolutePath())).setup();
            ImageFilterActivity screen = controller.get();
            Screens.tap(screen.findViewById(button));
            // Polls up to five seconds until the screen has set its result.
            for (int t = 0; t < 100 && Shadows.shadowOf(screen).getResultIntent() == null; t++) Screens.settle(50);
            assertTrue(screen.isFinishing());
            // Finishing alone does not destroy the activity under Robolectric, so after this
            // settle the screen is still up and is drawn again.
            Screens.settle(300);
            // Until it is destroyed the screen is still up and draws its picture (a recycled bitmap
            // would throw here).
            Screens.show(screen, "filter-closing");
            ImageView picture = screen.findViewById(R.id.imgfilter);
            Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
            assertFalse(shown.isRecycled());
            // Only after the controller destroys the screen must the shown bitmap be recycled.
            controller.pause().stop().destroy();
            assertTrue(shown.isRecycled());
        }
    }

    @Test
    public void aPictureThatCantBeReadIsHandedBackAsItIs() throws Exception {
        // A damaged photo: the screen can't decode it and closes at once, handing back a copy.
        byte[] bytes = "not a picture".getBytes("UTF-8");
        File file = new File(app.getCacheDir(), "damaged.jpg");
        // The text bytes are written as a .jpg, which cannot be decoded as an image.
        Files.write(file.toPath(), bytes);
        ImageFilterActivity screen = Robolectric.buildActivity(ImageFilterActivity.class,
                new Intent(app, ImageFilterActivity.class).putExtra("bitmapPath", file.getAbsolutePath())).setup().get();
        assertTrue(screen.isFinishing());
        // The result extra "bitmap" holds the path of the copy; its bytes must equal the original
        // exactly.
        File handed = new File(Shadows.shadowOf(screen).getResultIntent().getStringExtra("bitmap"));
        assertTrue(handed + " is missing", handed.exists());
        assertArrayEquals(bytes, Files.readAllBytes(handed.toPath()));
    }
}
