/*
 * Drives the own-sticker grid with a new database and a signed-in user for each test. pick() plays
 * the album's part: it taps the add cell and feeds a one-path result back, after which the screen
 * uploads the file. The tests then compare the upload calls, the store's sticker list, the grid
 * items and the app's custom toast. Cell 0 is the add cell, so stickers start at position 1.
 */
package com.fb.activity.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.GridView;
import android.widget.TextView;

import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.activity.post.AlbumActivity;
import com.fb.data.LoginInfo;
import com.fb.db.DBCommon;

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

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.Store;

/** Own stickers: a picture picked from the album is uploaded and shown; selected ones are deleted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddEmojiTest {
    @Rule
    public TestBackend server = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();
    private Store.User me;
    private AddEmojiActivity screen;
    private GridView grid;

    @Before
    public void open() throws Exception {
        // Clears the shared database helper first, so the favourites table read later holds only
        // this test's stickers.
        EmojiShopTest.freshDatabase();
        Store store = server.backend.store;
        me = store.addUser("13800000000", "x", "Me");
        LoginInfo login = new LoginInfo(app);
        login.setUid(String.valueOf(me.userId));
        login.setPassId(store.signIn(me));
        login.saveValues(app);
        screen = Robolectric.buildActivity(AddEmojiActivity.class).setup().get();
        grid = screen.findViewById(R.id.addEmojiView);
    }

    /** Taps the "add" cell and answers the album with the picture, as the user picks it there. */
    private void pick(File picture) throws Exception {
        grid.performItemClick(null, 0, 0);
        Intent album = shadowOf(screen).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertTrue(album.getBooleanExtra("onePicLimit", false));
        // receiveResult delivers the album's answer with RESULT_OK, since the album screen is
        // never built; the settle gives the upload answer time to arrive.
        Intent picked = new Intent().putExtra("dataList", new ArrayList<>(Arrays.asList(picture.getPath())));
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, picked);
        Screens.settle(800);
    }

    private File picture(int colour) throws Exception {
        // One colour fills a 60 by 60 PNG named by the colour int, so different colours give
        // different files and the same colour rewrites the same file.
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        File file = new File(app.getCacheDir(), "pick" + colour + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static String toast() {
        // The app's toasts use a custom layout, so the text comes from its toast_txt view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_txt)).getText().toString();
    }

    @Test
    public void pickedPicturesAreUploadedAndSelectedOnesDeleted() throws Exception {
        assertEquals(1, grid.getAdapter().getCount());
        pick(picture(Color.RED));
        pick(picture(Color.BLUE));

        assertEquals(2, server.backend.calls("core/uploadCustomCartoon.html").size());
        List<Map<String, Object>> mine = server.backend.store.stickers.get(me.userId);
        assertEquals(2, mine.size());
        assertEquals(3, grid.getAdapter().getCount());
        // Grid items are the picUrl behind the "cartoon_%%%%%" prefix, and item 1 is the store's
        // first sticker. subList(1, 3) takes favourites 1 and 2, which must equal grid items 1 and
        // 2 in order.
        assertEquals("cartoon_%%%%%" + mine.get(0).get("picUrl"), grid.getAdapter().getItem(1));
        assertEquals(DBCommon.TableEmoji.getEmojiFavor(app).subList(1, 3), Arrays.asList(grid.getAdapter().getItem(1), grid.getAdapter().getItem(2)));
        assertEquals(app.getString(R.string.blacklist_add_success), toast());
        Screens.show(screen, "emoji-add");

        // edit: nothing selected, then the newest one selected and deleted
        screen.findViewById(R.id.right_textview).performClick();
        screen.findViewById(R.id.tv_emojifavor_select_delete).performClick();
        assertEquals(app.getString(R.string.emoji_no_select_info), toast());
        grid.performItemClick(null, 1, 1);
        screen.findViewById(R.id.tv_emojifavor_select_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_dialog_delete).performClick();
        Screens.settle(800);

        // mine was fetched once, so this check relies on the store removing the sticker from that
        // same list.
        assertEquals(1, mine.size());
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("cartoon_%%%%%" + mine.get(0).get("picUrl"), grid.getAdapter().getItem(1));
        assertEquals(app.getString(R.string.deleteuserfacesucc), toast());
    }

    @Test
    public void theSamePictureTwiceAndATooBigOneAreRefused() throws Exception {
        File picture = picture(Color.GREEN);
        pick(picture);
        // The second pick of the same file is still uploaded. The toast reads ui_text240 and no
        // cell is added, leaving the add cell plus one.
        pick(picture);
        assertEquals(app.getString(R.string.ui_text240), toast());
        assertEquals(2, grid.getAdapter().getCount());

        File big = new File(app.getCacheDir(), "big.png");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // 3 × 1024 × 1024 = 3,145,728 bytes. After three picks the upload count is still 2, so
            // the big file never went up, and a dialog shows instead.
            f.setLength(3 * 1024 * 1024);
        }
        pick(big);
        assertEquals(2, server.backend.calls("core/uploadCustomCartoon.html").size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
