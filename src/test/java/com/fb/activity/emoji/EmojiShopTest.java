/*
 * Tests the emoji shop against the TestBackend's pack list and zip. A row opens a detail screen
 * whose progress label both starts the download and shows its state. After a download, the pack is
 * read back from the cartoon table and its stickers and icon are decoded from disk. The @Before
 * hook resets the database helper and stores a signed-in account, so screens opened later see this
 * test's user and a new database.
 */
package com.fb.activity.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ListView;
import android.widget.TextView;

import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.data.LoginInfo;
import com.fb.db.DBCommon;
import com.fb.db.DictionaryOpenHelper;
import com.fb.module.emoji.EmojiEntity;
import com.fb.utils.emoji.EmojiUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import backend.Store;

/**
 * The emoji shop: the pack list from the backend, a pack's detail and its download (the zip
 * unpacked into the emoji folder), and the collection of downloaded packs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmojiShopTest {
    @Rule
    public TestBackend server = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();

    /** The app's database helper is a process-wide singleton: it would keep an earlier test's tables. */
    public static void freshDatabase() throws Exception {
        // set(null, null) clears the private static field, so the next use builds a new helper;
        // the first null is the receiver, which a static field ignores. The method is public
        // static so AddEmojiTest can call it, and it must run before any screen opens the
        // database.
        Field helper = DictionaryOpenHelper.class.getDeclaredField("mSQLiteOpenHelper");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    @Before
    public void signIn() throws Exception {
        freshDatabase();
        Store store = server.backend.store;
        Store.User me = store.addUser("13800000000", "x", "Me");
        LoginInfo login = new LoginInfo(app);
        login.setUid(String.valueOf(me.userId));
        login.setPassId(store.signIn(me));
        login.saveValues(app);
    }

    /** The shop as the emoji panel's add button opens it, once its list has come in. */
    private EmojiShopActivity shop() throws Exception {
        EmojiShopActivity shop = Robolectric.buildActivity(EmojiShopActivity.class).setup().get();
        // Waits for the list call and a short settle, so the ListView is filled before callers
        // read it.
        server.await("cartoon/cartoon.html", 5000);
        Screens.settle(300);
        return shop;
    }

    private EmojiDetailActivity detailOf(Activity shop, int position) throws Exception {
        ListView list = shop.findViewById(R.id.lv_emojis);
        // Robolectric only records the started intent, so the detail screen is built here from
        // that intent, extras included.
        list.performItemClick(null, position, position);
        Intent next = shadowOf(shop).getNextStartedActivity();
        assertEquals(EmojiDetailActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(EmojiDetailActivity.class, next).setup().get();
    }

    private static String progress(Activity detail) {
        return ((TextView) detail.findViewById(R.id.tv_emoji_progress)).getText().toString();
    }

    @Test
    public void shopListsPacksAndDownloadsOne() throws Exception {
        EmojiShopActivity shop = shop();
        ListView list = shop.findViewById(R.id.lv_emojis);
        // The store holds two packs: row 0 is named "Happy Cats", and row 1 is the pack later read
        // from emojiPacks.get(1).
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Happy Cats", EmojiUtil.getCartoonName(app, (EmojiEntity) list.getAdapter().getItem(0)));
        Screens.show(shop, "emoji-shop");

        EmojiDetailActivity detail = detailOf(shop, 1);
        assertTrue(Screens.texts(detail).containsAll(Arrays.asList("Busy Dogs", "FB Studio", "4 stickers: run, dig, bark, nap")));
        assertEquals(app.getString(R.string.emoji_title_download), progress(detail));
        detail.findViewById(R.id.tv_emoji_progress).performClick();
        server.await("pack.zip", 5000);
        // Polls up to 40 times, 100 ms each (about 4 s), for the downloaded label; the assert
        // after the loop fails if it never comes.
        for (int i = 0; i < 40 && !progress(detail).equals(app.getString(R.string.emoji_title_downloaded)); i++) Screens.settle(100);
        assertEquals(app.getString(R.string.emoji_title_downloaded), progress(detail));
        Screens.show(detail, "emoji-detail");

        // the pack's stickers are on the device, under the codes the chat's emoji panel shows
        EmojiEntity pack = DBCommon.TableCartoon.getEmoji(app, (String) server.backend.store.emojiPacks.get(1).get("id"));
        // The table is keyed by the store's pack id and holds status 2 after this download.
        assertEquals(2, pack.getStatus());
        List<String> codes = EmojiUtil.getCartoonList(pack);
        assertEquals(4, codes.size());
        // The fourth code decodes from the unpacked files to a bitmap 32 pixels wide, and the icon
        // file decodes too, so the zip was unpacked where EmojiUtil reads.
        Bitmap sticker = BitmapFactory.decodeStream(EmojiUtil.getCartoonInputstream(app, codes.get(3)));
        assertNotNull(sticker);
        assertEquals(32, sticker.getWidth());
        assertNotNull(BitmapFactory.decodeStream(new FileInputStream(EmojiUtil.getCartoonIconUrl(pack))));
    }

    @Test
    public void failedDownloadSaysSoAndOffersItAgain() throws Exception {
        EmojiDetailActivity detail = detailOf(shop(), 0);
        // The backend is stopped after the detail screen has its data and before the tap, so only
        // the download itself fails.
        server.backend.stop();
        detail.findViewById(R.id.tv_emoji_progress).performClick();
        for (int i = 0; i < 40 && ShadowToast.getTextOfLatestToast() == null; i++) Screens.settle(100);

        // The format string gets the pack's name, and row 0 is "Happy Cats".
        assertEquals(String.format(app.getString(R.string.emoji_title_download_failed), "Happy Cats"), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.emoji_title_download), progress(detail));
    }

    @Test
    public void collectionListsOwnPacksAndRemovesTheSelected() throws Exception {
        EmojiShopActivity shop = shop();
        // The shop has just stored both packs; collectEmoji with true marks them, so the
        // collection lists 2.
        List<EmojiEntity> packs = DBCommon.TableCartoon.getEmojiList(app, false);
        DBCommon.TableCartoon.collectEmoji(app, packs, true);
        shop.findViewById(R.id.iv_titlebar_right).performClick();
        Intent next = shadowOf(shop).getNextStartedActivity();
        EmojiCollectionActivity mine = Robolectric.buildActivity(EmojiCollectionActivity.class, next).setup().get();
        ListView list = mine.findViewById(R.id.lv_emojis);
        assertEquals(2, list.getAdapter().getCount());
        Screens.show(mine, "emoji-collection");

        TextView edit = mine.findViewById(R.id.right_textview);
        // The first edit tap starts selection, the row tap selects "Happy Cats", and the second
        // edit tap removes it. That leaves "Busy Dogs" in the list and one collected pack in the
        // table.
        edit.performClick();
        list.performItemClick(null, 0, 0);
        edit.performClick();

        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Busy Dogs", EmojiUtil.getCartoonName(app, (EmojiEntity) list.getAdapter().getItem(0)));
        assertEquals(1, DBCommon.TableCartoon.getEmojiList(app, true).size());
    }
}
