/*
 * Robolectric tests that drive the app's profile and settings screens against the in-process
 * backend from the TestBackend rule, checking what each screen shows and also what the backend
 * stored. Each test signs a user in by writing LoginInfo and UserInfo the way an account is stored
 * at login. It then opens the home page's me tab and moves between screens by tapping a view,
 * reading the intent that tap started and building the target activity from it. Backend calls are
 * awaited by request path before asserting, and the looper is pumped with Screens.settle or until
 * so replies reach the main thread. Child results are handed back by hand with receiveResult,
 * because each screen here is built on its own.
 */
package com.fb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fb.MyApp;
import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.activity.main.FBMainActivity;
import com.fb.contact.ChatActivity;
import com.fb.activity.main.FBMoreFragment;
import com.fb.activity.loginnew.FBLoginActivity;
import com.fb.data.ConstantValues;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;
import com.fb.cache.RemarkCache;
import com.fb.db.DictionaryOpenHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.Request;
import backend.Store;

/** The profile and settings jobs, each from the me tab of a signed-in user's home page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own TestBackend. Its
     * store holds the users, addresses, profiles, follows, files and feedback that the assertions
     * read, and its requests log records the calls the app made.
     */
    @Rule
    public TestBackend server = new TestBackend();

    /**
     * The Robolectric application context, used for the LoginInfo and UserInfo stores and for the
     * shared preferences that are checked.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set only by signIn. The teaching-team tests sign in through CollegeUser instead, so it stays
     * null there and closeDatabase skips clearing remarks.
     */
    private Store.User user;
    /** The intent the last click started. */
    private Intent started;

    /** The app keeps its database helper and its remarks in static fields: left for no other test. */
    @After
    public void closeDatabase() {
        // Stops the static helper so the next test does not reuse this test's database.
        DictionaryOpenHelper.stop();
        // Clears the remark of every user the backend knows by writing an empty remark under each
        // user id. Without this, a remark such as the one set on the other user's page would carry
        // over into later tests.
        if (user != null) {
            for (Store.User u : server.backend.store.users.values()) RemarkCache.updateRemarkCache(String.valueOf(u.userId), "");
        }
    }

    /** A user the backend knows, stored as the app stores an account at login. */
    private void signIn(String nickname) {
        // The phone number is the login name. Extra users in other tests take the next number, so
        // two users never share a login name.
        user = server.backend.store.addUser("13800000000", "5eb65d433a752f20d1da4eb86c784c8a", nickname);
        LoginInfo stored = new LoginInfo(app);
        stored.setLogName(user.logname);
        stored.setPassword(user.password);
        stored.setUid(String.valueOf(user.userId));
        // The pass id comes from the backend's own signIn, so later requests carry a session the
        // store recognises. The logout check in the settings test compares against this value.
        stored.setPassId(server.backend.store.signIn(user));
        stored.saveValues(app);
        // The local profile copy the screens read, holding the same id and nickname the backend
        // has.
        UserInfo info = new UserInfo(app);
        info.setUserId((long) user.userId);
        info.setNickname(nickname);
        info.saveValues(app);
        // This is a static flag that outlives a single test, so it is set explicitly on each
        // sign-in.
        MyApp.isTourist = false;
    }

    /** The home page as the login screen opens it, on its me tab. */
    private FBMainActivity meTab() throws Exception {
        // The FromLogin extra matches what the login screen sends. setup() runs the activity
        // through create, start and resume.
        FBMainActivity home = Robolectric.buildActivity(FBMainActivity.class,
                new Intent(app, FBMainActivity.class).putExtra("FromLogin", true)).setup().get();
        // Lets posted work and first backend replies run before the tab bar is touched.
        Screens.settle(300);
        // The me tab is taken as child 4 of the tab bar. If the tab order changes, this taps a
        // different tab and meView fails.
        Screens.tap(((ViewGroup) home.findViewById(R.id.main_tab_bar)).getChildAt(4));
        Screens.settle(300);
        return home;
    }

    /**
     * Searches the fragment manager's current fragments for the FBMoreFragment and returns its
     * view. If the me tab was never attached, it throws an AssertionError so the test fails with a
     * clear message.
     */
    private static View meView(FBMainActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof FBMoreFragment) return f.getView();
        }
        throw new AssertionError("no me tab");
    }

    /** Clicks the view and opens the screen it starts, as the system would. */
    private <T extends Activity> T click(Activity from, View v, Class<T> expected) throws Exception {
        // After the tap, getNextStartedActivity removes the intent from the shadow's queue and
        // stores it in started, so the test can later send a result back to it with receiveResult.
        // If the tap starts nothing, the intent is null and the class check fails.
        Screens.tap(v);
        Intent next = started = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Builds the started screen from the exact intent, so it receives the extras the app put
        // in it.
        T to = Robolectric.buildActivity(expected, next).setup().get();
        Screens.settle(300);
        return to;
    }

    /**
     * setText still fires the field's text watchers. The teaching-team searches rely on that to
     * send their requests.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The text of the latest toast, a DialogUtil one (its own view) or a plain one. */
    private static String toast() {
        // Returns an empty string when no toast has been shown, so a comparison with the expected
        // message fails instead of throwing.
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return "";
        // A toast with its own view shows its text in toast_txt. Otherwise the text comes from the
        // shadow's record of the plain toast.
        View text = t.getView() == null ? null : t.getView().findViewById(R.id.toast_txt);
        return text != null ? ((TextView) text).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Lets the looper run until the condition holds (the app's answer to a call came in). */
    private static void until(java.util.function.BooleanSupplier condition) throws Exception {
        // At most 200 rounds of 50 ms, about 10 s of looper time. The final assert reports the
        // timeout if the condition never held.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Screens.settle(50);
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Waits up to 10000 ms for calls to the path, then settles 300 ms so the app handles the reply
     * on the main thread. Tests clear server.backend.requests before waiting for a second call to
     * the same path.
     */
    private List<Request> awaitCalls(String path) throws Exception {
        List<Request> calls = server.await(path, 10000);
        Screens.settle(300);
        return calls;
    }

    @Test
    public void addressIsAddedEditedAndDeleted() throws Exception {
        signIn("Alice");
        FBMainActivity home = meTab();
        AddressActivity list = click(home, meView(home).findViewById(R.id.layout_address), AddressActivity.class);
        awaitCalls("core/getShippingAddrs.html");
        // With no stored address, the list shows its empty layout.
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_content_layout).getVisibility());

        AddAddressActivity add = click(list, list.findViewById(R.id.img_add), AddAddressActivity.class);
        // Each tap on save first runs local checks. The message changes only as the contact, then
        // the phone, then the region are filled, so "12345" fails the phone check before the
        // missing region is reached.
        add.findViewById(R.id.addr_save).performClick();
        assertEquals(add.getString(R.string.ui_text549), toast());
        type(add, R.id.addr_et_con, "Bob");
        type(add, R.id.addr_et_phone, "12345");
        add.findViewById(R.id.addr_save).performClick();
        assertEquals(add.getString(R.string.ui_text552), toast());
        type(add, R.id.addr_et_phone, "13912345678");
        Screens.tap(add.findViewById(R.id.addr_save));
        assertEquals(add.getString(R.string.ui_text553), toast());
        Screens.show(add, "address-add");
        // The region picker, filled from province.json: Beijing, Beijing, its third district.
        Screens.settle(500);
        // Opens the region picker dialog. Its wheels are found by walking the dialog's view tree
        // with collect.
        add.findViewById(R.id.addr_et_addr).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
        // Index 2 is the third NumberPicker in tree order, and value 2 selects its third entry.
        wheels.get(2).setValue(2);
        List<Button> buttons = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), Button.class, buttons);
        // The confirm button is taken as the last Button in tree order in the dialog.
        buttons.get(buttons.size() - 1).performClick();
        // The field shows the province, city and district joined with no separator.
        assertEquals("北京市北京市朝阳区", ((TextView) add.findViewById(R.id.addr_et_addr)).getText().toString());
        type(add, R.id.addr_et_full, "1 Main Street");
        add.findViewById(R.id.addr_save).performClick();
        // Saving with every field filled sends upsertShippingAddr and closes the screen. The store
        // then keeps one address map per user id, with the joined region under district.
        awaitCalls("core/upsertShippingAddr.html");
        until(add::isFinishing);
        Map<String, Object> stored = server.backend.store.addresses.get(user.userId);
        assertEquals("北京市北京市朝阳区", stored.get("district"));

        // The list shows the saved address; a tap edits it, and the next open reads it back.
        shadowOf(list).receiveResult(started, Activity.RESULT_OK, null);
        // The RESULT_OK handed to the list just above is what makes it show the new row.
        ListView rows = list.findViewById(R.id.list_view_address);
        assertEquals(1, rows.getAdapter().getCount());
        shadowOf(rows).performItemClick(0);
        // A row click starts the edit screen. It is built from that intent directly, because
        // click() works only through a view tap.
        Intent editIntent = shadowOf(list).getNextStartedActivity();
        AddAddressActivity edit = Robolectric.buildActivity(AddAddressActivity.class, editIntent).setup().get();
        assertEquals("1 Main Street", ((TextView) edit.findViewById(R.id.addr_et_full)).getText().toString());
        type(edit, R.id.addr_et_full, "2 High Street");
        // Cleared so the wait below is for the edit's own upsert, not the earlier add.
        server.backend.requests.clear();
        edit.findViewById(R.id.addr_save).performClick();
        awaitCalls("core/upsertShippingAddr.html");
        // The stored id is unchanged, so editing updated the existing address instead of adding a
        // second one.
        assertEquals(stored.get("id"), server.backend.store.addresses.get(user.userId).get("id"));
        AddressActivity again = click(home, meView(home).findViewById(R.id.layout_address), AddressActivity.class);
        awaitCalls("core/getShippingAddrs.html");
        // The row text joins the region and the street, for example the region plus "2 High
        // Street".
        assertTrue(Screens.texts(again).contains("北京市北京市朝阳区2 High Street"));
        Screens.show(again, "profile-address");

        // The delete screen is built by hand with isAdd false and the address id as a string
        // extra, the same shape the edit intent has.
        AddAddressActivity del = Robolectric.buildActivity(AddAddressActivity.class,
                new Intent(again, AddAddressActivity.class).putExtra("isAdd", false)
                        .putExtra("id", String.valueOf(stored.get("id")))).setup().get();
        del.findViewById(R.id.addr_del).performClick();
        awaitCalls("core/deleteShippingAddr.html");
        // After deleteShippingAddr, the store holds no address for the user at all.
        assertNull(server.backend.store.addresses.get(user.userId));
        assertTrue(del.isFinishing());
    }

    @Test
    public void nicknameEditedOnOwnPageShowsOnMeTab() throws Exception {
        signIn("Alice");
        // A second user who already holds the name "Bobby", so the server has a duplicate to
        // refuse.
        server.backend.store.addUser("13800000001", "x", "Bobby");
        // Two posts by the signed-in user. The own page lists them after getRecentPosts, which
        // gives the count of 2 checked below.
        for (String text : new String[] {"First walk", "Second walk"}) {
            server.backend.store.posts.add(new HashMap<>(Map.of("contentId", server.backend.store.nextId(),
                    "user_id", user.userId, "text", text, "created", System.currentTimeMillis())));
        }
        FBMainActivity home = meTab();
        UserInfoActivityNew page = click(home, meView(home).findViewById(R.id.user_more_info), UserInfoActivityNew.class);
        // The own page asks homepage for the signed-in user's id, sent as a string.
        assertEquals(String.valueOf(user.userId), awaitCalls("core/homepage.html").get(0).get("userId"));
        awaitCalls("core/getRecentPosts.html");
        assertEquals(2, ((ListView) page.findViewById(R.id.userinfo_listview)).getAdapter().getCount());
        Screens.show(page, "profile-page");
        UserinfoEditActivity edit = click(page, page.findViewById(R.id.userinfo_name), UserinfoEditActivity.class);
        UserNameSaveActivity save = click(edit, edit.findViewById(R.id.user_info_lin_name), UserNameSaveActivity.class);
        // The two-letter name is refused locally with the same message the special-character check
        // uses, formatted with the listed characters. No request is sent.
        type(save, R.id.value_edittext, "Al");
        save.findViewById(R.id.save_textview).performClick();
        assertEquals(String.format(save.getString(R.string.name_contain_special_char), "&?/'\"<>."), toast());
        // A name another user holds is refused by the server, with the code's message for it.
        type(save, R.id.value_edittext, "Bobby");
        save.findViewById(R.id.save_textview).performClick();
        awaitCalls("userInfo/updateBasicInfo.html");
        // The error toast appears only after the server's refusal is handled, so the test polls
        // for it instead of reading it once.
        until(() -> save.getString(R.string.error_1027).equals(toast()));
        // A refused name leaves the editor open so the user can try again.
        assertFalse(save.isFinishing());

        server.backend.requests.clear();
        type(save, R.id.value_edittext, "Alicia");
        save.findViewById(R.id.save_textview).performClick();
        awaitCalls("userInfo/updateBasicInfo.html");
        until(save::isFinishing);
        // The server updated the same user object the test holds, so its nickname shows the change
        // directly.
        assertEquals("Alicia", user.nickname);
        // The me tab shows the nickname in the view with id user_more_phone.
        assertEquals("Alicia", ((TextView) meView(home).findViewById(R.id.user_more_phone)).getText().toString());
        // The page reads the saved name back from the server.
        UserInfoActivityNew again = click(home, meView(home).findViewById(R.id.user_more_info), UserInfoActivityNew.class);
        awaitCalls("core/homepage.html");
        assertEquals("Alicia", ((TextView) again.findViewById(R.id.userinfo_name)).getText().toString());
    }

    @Test
    public void nicknameWithASpecialCharacterIsRefused() throws Exception {
        signIn("Alice");
        FBMainActivity home = meTab();
        UserInfoActivityNew page = click(home, meView(home).findViewById(R.id.user_more_info), UserInfoActivityNew.class);
        awaitCalls("core/homepage.html");
        UserinfoEditActivity edit = click(page, page.findViewById(R.id.userinfo_name), UserinfoEditActivity.class);
        UserNameSaveActivity save = click(edit, edit.findViewById(R.id.user_info_lin_name), UserNameSaveActivity.class);
        type(save, R.id.value_edittext, "Al<ice>");
        save.findViewById(R.id.save_textview).performClick();
        assertEquals(String.format(save.getString(R.string.name_contain_special_char), "&?/'\"<>."), toast());
        // Gives any request time to go out, so the empty call list below means none was sent
        // rather than none yet.
        Screens.settle(500);
        assertTrue(server.backend.calls("userInfo/updateBasicInfo.html").isEmpty());
        // The stored nickname is still the one signIn set.
        assertEquals("Alice", user.nickname);
    }

    @Test
    public void accountNameIsCheckedThenSavedAndReadBack() throws Exception {
        signIn("Alice");
        server.backend.store.addUser("13800000001", "x", "Bobby");
        FBMainActivity home = meTab();
        UserAccountActivity account = click(home, meView(home).findViewById(R.id.layout_more2), UserAccountActivity.class);
        // The account screen loads its data from userInfo/profile before showing the nickname.
        awaitCalls("userInfo/profile.html");
        assertEquals("Alice", ((TextView) account.findViewById(R.id.text_nickname)).getText().toString());
        UserAccountSaveActivity save = click(account, account.findViewById(R.id.layout_01), UserAccountSaveActivity.class);
        // Kept so the save screen's result can be handed back to the account screen later.
        Intent edit = started;
        type(save, R.id.value_edittext, "Bobby");
        save.findViewById(R.id.save_textview).performClick();
        // The account editor asks checkNickName first. A taken name ends there with
        // check_name_error and never reaches updateBasicInfo.
        awaitCalls("login/checkNickName.html");
        until(() -> save.getString(R.string.check_name_error).equals(toast()));
        assertTrue(server.backend.calls("userInfo/updateBasicInfo.html").isEmpty());

        type(save, R.id.value_edittext, "Alice Liddell");
        save.findViewById(R.id.save_textview).performClick();
        awaitCalls("userInfo/updateBasicInfo.html");
        until(save::isFinishing);
        // Hands the finished editor's own result code and data back, which updates the nickname
        // shown on the account screen.
        shadowOf(account).receiveResult(edit, shadowOf(save).getResultCode(), shadowOf(save).getResultIntent());
        assertEquals("Alice Liddell", ((TextView) account.findViewById(R.id.text_nickname)).getText().toString());
        // Cleared so the reopened screen's profile call is the one awaited.
        server.backend.requests.clear();
        UserAccountActivity again = click(home, meView(home).findViewById(R.id.layout_more2), UserAccountActivity.class);
        awaitCalls("userInfo/profile.html");
        assertEquals("Alice Liddell", ((TextView) again.findViewById(R.id.text_nickname)).getText().toString());
        Screens.show(again, "profile-account");
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefusedAndTheSupportChatOpens() throws Exception {
        signIn("Alice");
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class,
                new Intent(app, FeedBackActivity.class)).setup().get();
        // An empty post is refused locally with ui_text188 before any call is sent.
        feedback.findViewById(R.id.text_post).performClick();
        assertEquals(feedback.getString(R.string.ui_text188), toast());
        type(feedback, R.id.postedit, "The map is slow");
        feedback.findViewById(R.id.text_post).performClick();
        awaitCalls("feedback/feedback.html");
        until(feedback::isFinishing);
        // The store records each piece of feedback as the user id, a colon and the text.
        assertEquals(List.of(user.userId + ": The map is slow"), server.backend.store.feedback);
        assertEquals(feedback.getString(R.string.post_feedback_success), toast());
        assertTrue(feedback.isFinishing());
        // The me tab's feedback row opens a chat with the support account.
        FBMainActivity home = meTab();
        Screens.tap(meView(home).findViewById(R.id.layout_more7));
        // The row first calls feedbackByChatting, and the chat screen starts only after that
        // reply.
        awaitCalls("feedback/feedbackByChatting.html");
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    public void settingsSwitchVoiceClearCacheChangeLanguageAndLogOut() throws Exception {
        signIn("Alice");
        FBMainActivity home = meTab();
        Screens.tap(meView(home).findViewById(R.id.layout_more5));
        // The controller is kept, not just its activity, so the screen can be fetched again with
        // get() after the language change.
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        ListView rows = settings.get().findViewById(R.id.list_view);
        // ListView children exist only once populated, and getChildAt below depends on that.
        shadowOf(rows).populateItems();
        Screens.show(settings.get(), "profile-settings");
        // The voice switch (row 3) is kept in the user's preferences.
        rows.getChildAt(3).findViewById(R.id.slideSwitch).performClick();
        // The preference file is named by getUserIdForSPName. Reading with a default of true means
        // a false result proves the tap wrote the value.
        assertFalse(app.getSharedPreferences(((MyApp) app).getUserIdForSPName(), 0).getBoolean("SHARE_VOICE_SET", true));
        // Clearing the cache (row 5) empties the app's folders once confirmed.
        File cached = new File(ConstantValues.getInstance().FREEBAO_PATH + "/freebao/temp/old.jpg");
        writePhoto(cached);
        rows.getChildAt(5).findViewById(R.id.item_layout).performClick();
        // Clearing runs only after the tips dialog is confirmed. The completion toast arrives
        // later, hence the until.
        ShadowDialog.getLatestDialog().findViewById(R.id.tips_ensure).performClick();
        until(() -> settings.get().getString(R.string.clean_cache_completed).equals(toast()));
        assertFalse(cached.exists());
        // Language (row 2): English, and the screen is built again in it.
        rows.getChildAt(2).findViewById(R.id.item_layout).performClick();
        // Item 1 of the language list is the one the test expects to write "en".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("en", app.getSharedPreferences("SHARE_LANGUAGE", 0).getString("SHARE_LANGUAGE", ""));

        // Captured before logout, because logout empties the stored pass id.
        String passId = new LoginInfo(app).getPassId();
        // Fetched again, since the language change rebuilds the screen and the old list is stale.
        SettingsActivity now = settings.get();
        rows = now.findViewById(R.id.list_view);
        shadowOf(rows).populateItems();
        // The last row of the settings list is the logout row.
        rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.item_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tips_ensure).performClick();
        // Logout sends the pass id, opens the login screen, clears the stored pass id to an empty
        // string and finishes the home page.
        assertEquals(passId, awaitCalls("login/logout.html").get(0).get("passId"));
        assertEquals(FBLoginActivity.class.getName(), shadowOf(now).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", new LoginInfo(app).getPassId());
        assertTrue(home.isFinishing());
    }

    /** The settings' course switch, as the list shows it now. */
    private static View courseSwitch(SettingsActivity settings) {
        // Re-populates the list on each call, because the row views change after taps and replies.
        ListView rows = settings.findViewById(R.id.list_view);
        shadowOf(rows).populateItems();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Matches rows by their title text, not their position, and returns that row's
            // slideSwitch. It throws if no row has the course title.
            if (settings.getString(R.string.setting_courses).equals(((TextView) row.findViewById(R.id.title)).getText().toString())) {
                return row.findViewById(R.id.slideSwitch);
            }
        }
        throw new AssertionError("no course row");
    }

    @Test
    public void aSecondTapOnTheCourseSwitchBeforeTheReplyLeavesItAsTheServerHasIt() throws Exception {
        signIn("Alice");
        FBMainActivity home = meTab();
        Screens.tap(meView(home).findViewById(R.id.layout_more5));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        String path = "educating/updateTeachingSettings.html";
        // The backend holds its reply to this path until the latch is counted down, which keeps
        // the first request in flight.
        java.util.concurrent.CountDownLatch reply = server.hold(path);
        courseSwitch(settings).performClick();
        Screens.settle(200);
        // The second tap lands while the first request is still pending. The assertions show it
        // sends nothing: one request is made, with isReceiveNew "false", and the switch tag ends
        // as false.
        courseSwitch(settings).performClick();
        reply.countDown();
        List<Request> sent = awaitCalls(path);
        assertEquals(1, sent.size());
        assertEquals("false", sent.get(0).get("query.isReceiveNew"));
        // The switch keeps its state as a Boolean in its tag. The test reads that tag as the state
        // the server holds.
        assertEquals(false, courseSwitch(settings).getTag());
        // Once the reply is in, the next tap is sent.
        courseSwitch(settings).performClick();
        until(() -> server.backend.calls(path).size() == 2);
        assertEquals("true", server.backend.calls(path).get(1).get("query.isReceiveNew"));
        assertEquals(true, courseSwitch(settings).getTag());
    }

    @Test
    public void aboutShowsANewerVersionOnlyWhenOneIsPublished() throws Exception {
        signIn("Alice");
        FBMainActivity home = meTab();
        AboutActivity about = click(home, meView(home).findViewById(R.id.layout_more8), AboutActivity.class);
        awaitCalls("version/getVersion.html");
        // With no release in the store, the screen shows version_notice and hides the new-version
        // badge.
        until(() -> about.getString(R.string.version_notice).equals(toast()));
        assertEquals(View.GONE, about.findViewById(R.id.image_newversion).getVisibility());

        // A release with version 2 and needUpdate false is enough to show the badge on the next
        // open.
        server.backend.store.releases.add(Map.of("version", 2, "url", "http://app.example/fb-2.apk",
                "comment", "Faster maps", "needUpdate", false));
        server.backend.requests.clear();
        AboutActivity again = click(home, meView(home).findViewById(R.id.layout_more8), AboutActivity.class);
        awaitCalls("version/getVersion.html");
        assertEquals(View.VISIBLE, again.findViewById(R.id.image_newversion).getVisibility());
        Screens.show(again, "profile-about");
    }

    @Test
    public void occupationsCountryAndBirthdayAreSavedFromTheAccountScreen() throws Exception {
        signIn("Alice");
        FBMainActivity home = meTab();
        UserAccountActivity account = click(home, meView(home).findViewById(R.id.layout_more2), UserAccountActivity.class);
        awaitCalls("userInfo/profile.html");
        OccupationSaveActivity jobs = click(account, account.findViewById(R.id.layout_09), OccupationSaveActivity.class);
        Intent edit = started;
        // The container's child 1 is the first occupation row, and its child 0 is the editor.
        ViewGroup rows = jobs.findViewById(R.id.occupation_content);
        ((EditText) ((ViewGroup) rows.getChildAt(1)).getChildAt(0)).setText("Teacher");
        // The add button appends a row. The new row's editor is then found at index 3 of the
        // container.
        jobs.findViewById(R.id.add_item).performClick();
        ((EditText) ((ViewGroup) rows.getChildAt(3)).getChildAt(0)).setText("Writer");
        jobs.findViewById(R.id.save_textview).performClick();
        awaitCalls("userInfo/updateBasicInfo.html");
        // The stored profession ends each entry with a full-width comma, including a trailing one
        // after the last entry.
        assertEquals("Teacher，Writer，", server.backend.store.profiles.get(user.userId).get("profession"));
        shadowOf(account).receiveResult(edit, shadowOf(jobs).getResultCode(), shadowOf(jobs).getResultIntent());
        // The account screen shows the occupations as numbered lines, "1.Teacher\n2.Writer".
        assertEquals("1.Teacher\n2.Writer", ((TextView) account.findViewById(R.id.text_occupation)).getText().toString());

        // The country, searched for in the country list.
        server.backend.requests.clear();
        CountryCodeActivity countries = click(account, account.findViewById(R.id.layout_08), CountryCodeActivity.class);
        edit = started;
        type(countries, R.id.edit_search, "United Kingdom");
        Screens.settle(300);
        ListView found = countries.findViewById(R.id.list_search);
        // Picking a search result saves the country at once and closes the list, with no separate
        // save step.
        shadowOf(found).performItemClick(0);
        awaitCalls("userInfo/updateBasicInfo.html");
        until(countries::isFinishing);
        // The store keeps the chosen country under nation as the string asserted here.
        assertEquals("44", server.backend.store.profiles.get(user.userId).get("nation"));
        shadowOf(account).receiveResult(edit, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertTrue(Screens.texts(account).toString(), Screens.texts(account).contains("United Kingdom"));

        server.backend.requests.clear();
        UserAccountSaveActivity birthday = click(account, account.findViewById(R.id.layout_birthday), UserAccountSaveActivity.class);
        birthday.findViewById(R.id.value_textview).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so month 4 is May. The save below stores
        // "1990-5-20T00:00", with the month as 5 and not padded.
        picker.updateDate(1990, 4, 20);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Lets the picker's positive-button listener write the date into the screen before save is
        // tapped.
        Screens.settle(100);
        birthday.findViewById(R.id.save_textview).performClick();
        awaitCalls("userInfo/updateBasicInfo.html");
        until(birthday::isFinishing);
        assertEquals("1990-5-20T00:00", server.backend.store.profiles.get(user.userId).get("birthday"));
        UserAccountActivity again = click(home, meView(home).findViewById(R.id.layout_more2), UserAccountActivity.class);
        awaitCalls("userInfo/profile.html");
        // The reopened account screen still shows the occupations saved earlier in this test.
        assertTrue(Screens.texts(again).toString(), Screens.texts(again).contains("1.Teacher\n2.Writer"));
    }

    @Test
    public void backgroundIsPhotographedCroppedAndUploaded() throws Exception {
        signIn("Alice");
        FBMainActivity home = meTab();
        UserAccountActivity account = click(home, meView(home).findViewById(R.id.layout_more2), UserAccountActivity.class);
        awaitCalls("userInfo/profile.html");
        // The header opens a dialog with a choice list. Item 0 leads to the camera, which
        // photographAndCrop then expects to have been started.
        Screens.tap(account.findViewById(R.id.head_layout));
        List<ListView> choices = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, choices);
        shadowOf(choices.get(0)).performItemClick(0);
        photographAndCrop(account);
        awaitCalls("uploadImage/uploadBackground.html");
        // The profile's bgpath is the key under which the store kept the uploaded bytes, and a
        // non-empty entry shows the cropped image was sent.
        String url = server.backend.store.profiles.get(user.userId).get("bgpath");
        assertTrue(server.backend.store.files.get(url).length > 0);
        assertEquals(account.getString(R.string.uploadimagesuccess), toast());
    }

    @Test
    public void faceIsPhotographedCroppedAndPublishedFromTheOwnPage() throws Exception {
        signIn("Alice");
        // The camera permission is granted up front, so tapping capture reaches the camera intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FBMainActivity home = meTab();
        UserInfoActivityNew page = click(home, meView(home).findViewById(R.id.user_more_info), UserInfoActivityNew.class);
        awaitCalls("core/homepage.html");
        Screens.tap(page.findViewById(R.id.userinfo_face));
        // The face tap opens a popup window, and its capture button starts the camera.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.capture_pic_btn).performClick();
        photographAndCrop(page);
        awaitCalls("userInfo/uploadUserInfoPic.html");
        String url = server.backend.store.profiles.get(user.userId).get("facePath");
        // Changing the face also causes exactly one ugc/publish call.
        assertEquals(server.backend.calls("ugc/publish").size(), 1);
        assertTrue(server.backend.store.files.get(url).length > 0);
        // The local profile copy picks up the uploaded face path.
        assertEquals(url, new UserInfo(app).getFacePath());
    }

    @Test
    public void anotherUsersPageFollowsRemarksAndOpensTheChat() throws Exception {
        signIn("Alice");
        Store.User bob = server.backend.store.addUser("13800000001", "x", "Bobby");
        // The page takes the other user's id as a string extra named userid.
        UserPageActivity page = Robolectric.buildActivity(UserPageActivity.class,
                new Intent(app, UserPageActivity.class).putExtra("userid", String.valueOf(bob.userId))).setup().get();
        awaitCalls("core/homepage.html");
        assertEquals("Bobby", ((TextView) page.findViewById(R.id.user_name)).getText().toString());

        Screens.tap(page.findViewById(R.id.layout_add_follow));
        awaitCalls("friend/followFriend.html");
        // After following, the store's follow set for the signed-in user holds exactly that user.
        assertEquals(Set.of(bob.userId), server.backend.store.follows.get(user.userId));
        assertEquals(page.getString(R.string.userpage_has_followed), ((TextView) page.findViewById(R.id.add_follow_text)).getText().toString());

        Screens.tap(page.findViewById(R.id.button_more));
        Screens.settle(100);
        // The remark row sits in the popup that button_more opens.
        UserAccountSaveActivity remark = click(page, shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.remark_layout), UserAccountSaveActivity.class);
        Intent edit = started;
        // "Bob.B" contains '.', one of the characters listed in the refusal message.
        type(remark, R.id.value_edittext, "Bob.B");
        remark.findViewById(R.id.save_textview).performClick();
        assertEquals(String.format(remark.getString(R.string.name_contain_special_char), "&?/'\"<>."), toast());
        type(remark, R.id.value_edittext, "Bob the builder");
        remark.findViewById(R.id.save_textview).performClick();
        awaitCalls("friend/remark.html");
        shadowOf(page).receiveResult(edit, shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
        server.backend.requests.clear();
        // Rebuilt from the same intent. The page now shows the remark in place of the nickname and
        // keeps the followed state.
        UserPageActivity again = Robolectric.buildActivity(UserPageActivity.class, page.getIntent()).setup().get();
        awaitCalls("core/homepage.html");
        assertEquals("Bob the builder", ((TextView) again.findViewById(R.id.user_name)).getText().toString());
        assertEquals(again.getString(R.string.userpage_has_followed), ((TextView) again.findViewById(R.id.add_follow_text)).getText().toString());
        Screens.show(again, "profile-userpage");

        Screens.tap(again.findViewById(R.id.layout_chat));
        Intent chat = shadowOf(again).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    public void olderProfileScreenEditsTheMottoAndShowsAnotherUsersFace() throws Exception {
        signIn("Alice");
        Store.User bob = server.backend.store.addUser("13800000001", "x", "Bobby");
        // A profile entry for the other user with only a face path.
        server.backend.store.profiles.put(bob.userId, new java.util.concurrent.ConcurrentHashMap<>(
                Map.of("facePath", "http://am.service.example/files/bob.jpg")));
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Serves a 40x40 PNG for that file path, so loading the face gets real image bytes.
        server.backend.route("files/bob.jpg", req -> png.toByteArray());
        UserInfoActivity mine = Robolectric.buildActivity(UserInfoActivity.class, new Intent(app, UserInfoActivity.class)
                .putExtra("userid", String.valueOf(user.userId))).setup().get();
        awaitCalls("core/homepage.html");
        UserNameSaveActivity motto = click(mine, mine.findViewById(R.id.user_info_lin_describe), UserNameSaveActivity.class);
        type(motto, R.id.describe_et, "Walking every day");
        motto.findViewById(R.id.save_textview).performClick();
        awaitCalls("userInfo/updateBasicInfo.html");
        until(motto::isFinishing);
        server.backend.requests.clear();
        // Building the screen again reads the saved motto back from the server.
        UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class, mine.getIntent()).setup().get();
        awaitCalls("core/homepage.html");
        assertEquals("Walking every day", ((TextView) again.findViewById(R.id.user_info_profile)).getText().toString());

        server.backend.requests.clear();
        UserInfoActivity his = Robolectric.buildActivity(UserInfoActivity.class, new Intent(app, UserInfoActivity.class)
                .putExtra("userid", String.valueOf(bob.userId))).setup().get();
        awaitCalls("core/homepage.html");
        UserInfoFaceImaActivity face = click(his, his.findViewById(R.id.user_info_porti), UserInfoFaceImaActivity.class);
        // The face screen receives the face URL in the extra named facepath.
        assertEquals("http://am.service.example/files/bob.jpg", started.getStringExtra("facepath"));
        // Tapping the image closes the face screen.
        face.findViewById(R.id.face_img).performClick();
        assertTrue(face.isFinishing());
    }

    @Test
    public void teachingTeamListsTheTeachersAndFindsNoneForAnUnknownName() throws Exception {
        backend.College.Data college = server.backend.store.college;
        for (String name : new String[] {"Tom", "Ann"}) {
            // Each login name is built from the name's length and first letter. "Tom" gives
            // "13900000003T" and "Ann" gives "13900000003A", so the two never clash.
            Store.User t = server.backend.store.addUser("1390000000" + name.length() + name.charAt(0), "x", name);
            // Each user gets one profession entry in the college data, with lang and
            // courseCategories set.
            college.professions.put(t.userId, new ArrayList<>(List.of(backend.College.map("lang", "English",
                    "courseCategories", List.of("Speaking")))));
        }
        com.fb.activity.course.CollegeUser.signIn(server, "Dana", 1);
        FBMainActivity home = com.fb.activity.course.CollegeUser.home();
        // The rev_book view on the student tab opens the teaching-team screen.
        Screens.tap(com.fb.activity.course.CollegeTabTest.studentTab(home).getView().findViewById(R.id.rev_book));
        ReverseActivity team = com.fb.activity.course.CollegeUser.next(home);
        awaitCalls("educating/getTeachingTeamInfos.html");
        com.fb.activity.course.CollegeUser.rows(team.findViewById(R.id.teaching_team_view));
        assertTrue(Screens.texts(team).containsAll(List.of("Tom", "Ann")));
        assertEquals(View.GONE, team.findViewById(R.id.no_content_layout).getVisibility());
        Screens.show(team, "profile-teaching-team");

        server.backend.requests.clear();
        type(team, R.id.edit_search, "Zed");
        // Typing alone sends the search, with the typed text in query.teacherName.
        assertEquals("Zed", awaitCalls("educating/getTeachingTeamInfos.html").get(0).get("query.teacherName"));
        // A name that matches no teacher shows the empty layout once the reply is handled.
        until(() -> team.findViewById(R.id.no_content_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aNameTypedWhileTheTeachingTeamLoadsIsSearchedOnceItArrives() throws Exception {
        Store.User tom = server.backend.store.addUser("13900000003T", "x", "Tom");
        server.backend.store.college.professions.put(tom.userId, new ArrayList<>(List.of(backend.College.map("lang", "English",
                "courseCategories", List.of("Speaking")))));
        com.fb.activity.course.CollegeUser.signIn(server, "Dana", 1);
        FBMainActivity home = com.fb.activity.course.CollegeUser.home();
        Screens.tap(com.fb.activity.course.CollegeTabTest.studentTab(home).getView().findViewById(R.id.rev_book));
        // The first list answer waits until the name is typed.
        java.util.concurrent.CountDownLatch typed = server.hold("educating/getTeachingTeamInfos.html");
        // Waits up to 5000 ms for the started intent, while the first list reply is still held.
        ReverseActivity team = Robolectric.buildActivity(ReverseActivity.class, Screens.nextStarted(home, 5000)).setup().get();
        // The name is typed before any list has arrived.
        type(team, R.id.edit_search, "Zed");
        typed.countDown();
        // Once the list is released, a search carrying the typed name is still sent, and its empty
        // answer shows the empty layout.
        until(() -> server.backend.calls("educating/getTeachingTeamInfos.html").stream()
                .anyMatch(r -> "Zed".equals(r.get("query.teacherName"))));
        until(() -> team.findViewById(R.id.no_content_layout).getVisibility() == View.VISIBLE);
    }

    /** Plays the camera for the screen (a photo where it asked), then crops it on the app's crop screen. */
    public static void photographAndCrop(Activity screen) throws Exception {
        // The screen must have started ACTION_IMAGE_CAPTURE. The photo is written to the file its
        // EXTRA_OUTPUT points at, the way a camera app would.
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        writePhoto(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // RESULT_OK with no data, because the photo is already in the file.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        // Handling the camera result starts the crop screen. Its save result is then handed back
        // to the screen that asked for the photo.
        Intent cropIntent = shadowOf(screen).getNextStartedActivity();
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, cropIntent).setup().get();
        crop.findViewById(R.id.text_save).performClick();
        until(crop::isFinishing);
        shadowOf(screen).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    private static void writePhoto(File photo) throws Exception {
        // Creates the parent folders first, because the target folder may not exist yet.
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 800x600 solid blue JPEG at quality 90, so uploads always carry non-empty bytes.
            Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLUE);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * Walks the tree depth-first, adding each view before its children. The index picks above,
     * such as wheel 2 and the last button, depend on this order.
     */
    public static <T> void collect(View v, Class<T> cls, List<T> out) {
        if (cls.isInstance(v)) out.add(cls.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), cls, out);
        }
    }
}
