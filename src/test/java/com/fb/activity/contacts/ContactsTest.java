/*
 * Exercises the friends, friend-request, blacklist and phone-contacts screens against the test
 * backend. Each test starts from a user stored as logged in, with the home page reached through
 * the launcher screen. The helpers chain the navigation: home signs in and waits for the signature
 * call, contacts taps the Messages tab and the conversation title bar, and start builds and sets
 * up an activity from the intent the previous screen started. PhoneBook answers the contacts
 * authority with two people, while rows and toast read results back from the views. Assertions
 * check both what the screens show and what the backend's store recorded.
 */
package com.fb.activity.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ListView;

import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.activity.BlacklistActivity;
import com.fb.activity.Welcome;
import com.fb.activity.main.FBMainActivity;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;
import com.tencent.uikit.modules.conversation.ConversationLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Set;

import backend.Store;

/** Friends (the contact list, friend requests) and the blacklist, from the home page of a stored user. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactsTest {
    /**
     * Backend serving the app's HTTP calls; tests wait on calls by path and check its store.
     */
    @Rule
    public TestBackend server = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by home() and used by the tests to look up what the store recorded for this user.
     */
    private Store.User me;

    @Before
    public void freshTools() throws Exception {
        com.fb.activity.post.PostSendActivityTest.resetTools();
    }

    /** The app starts with a stored account and reaches the home page. */
    private FBMainActivity home() throws Exception {
        // Adds the user and saves a login with name, password, uid and a session from signIn, so
        // the Welcome screen finds a stored account.
        Store store = server.backend.store;
        me = store.addUser("13800000000", "5eb65d433a752f20d1da4eb86c784c8a", "Alice");
        LoginInfo stored = new LoginInfo(app);
        stored.setLogName(me.logname);
        stored.setPassword(me.password);
        stored.setUid(String.valueOf(me.userId));
        stored.setPassId(store.signIn(me));
        stored.saveValues(app);
        UserInfo user = new UserInfo(app);
        user.setUserId((long) me.userId);
        user.saveValues(app);
        // Starts from the launcher intent and follows whatever Welcome starts within 15 s, which
        // must be the home page.
        Activity welcome = start(Welcome.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        FBMainActivity home = start(FBMainActivity.class, Screens.nextStarted(welcome, 15000));
        // Home counts as ready once it has requested the user signature from the backend.
        server.await("neweducating/getUserSig.html", 10000);
        Screens.settle(300);
        return home;
    }

    /**
     * Builds the activity from the intent and runs it through Robolectric's setup (create, start,
     * resume, visible) before returning it.
     */
    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The contacts screen, opened by the Messages tab's title bar. */
    private FBContactActivity contacts(FBMainActivity home) throws Exception {
        // The tab bar's fourth child is the Messages tab.
        Screens.tap(((android.widget.LinearLayout) home.findViewById(R.id.main_tab_bar)).getChildAt(3));
        Screens.settle(300);
        ConversationLayout list = home.findViewById(R.id.conversation_layout);
        // The title bar's first child is the button that starts the contacts screen.
        Screens.tap(((android.view.ViewGroup) list.getTitleBar()).getChildAt(0));
        return start(FBContactActivity.class, Screens.nextStarted(home, 3000));
    }

    /** The text of the app's last toast (DialogUtil's own view). */
    static String toast() {
        // Reads the toast_txt view of the latest toast, so only toasts built with that layout can
        // be read this way.
        return ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_txt)).getText().toString();
    }

    @Test
    public void friendRequestIsAcceptedAndTheFriendsListShowsFriendsByLetter() throws Exception {
        FBMainActivity home = home();
        Store.User bob = server.backend.store.addUser("bob", "x", "Bob"), zoe = server.backend.store.addUser("zoe", "x", "zoe");
        Store.User ann = server.backend.store.addUser("ann", "x", "ann");
        FBContactActivity contacts = contacts(home);
        // Zoe, Bob and Ann ask to be friends: the push service delivers the requests.
        for (Store.User u : List.of(zoe, bob, ann)) {
            // Each request is a one-element JSON array of type 100 with the requester's id and
            // nickname, handed to the notification center as a push would be.
            com.fb.utils.notify.NotificationCenter.getInstance(app).showNotifyGetui("[{\"type\":100,\"id\":\"" + u.userId
                    + "\",\"userId\":\"" + u.userId + "\",\"nickname\":\"" + u.nickname + "\",\"body\":\"wants to be friends\"}]");
        }
        // Opened after the three pushes, so the requests screen has all three to show.
        contacts.findViewById(R.id.layout_contact_new_friend).performClick();
        NewFriendsActivity requests = start(NewFriendsActivity.class, Screens.nextStarted(contacts, 3000));
        Screens.settle(300);
        Screens.show(requests, "new-friends");
        assertTrue(Screens.texts(requests).containsAll(List.of("Bob", "zoe", "ann")));

        ListView rows = requests.findViewById(R.id.list_new_friends);
        // Accepts the first two rows after the headers, waiting for each follow call; the follows
        // check below shows that these are Bob's and Zoe's requests.
        for (int i = 0; i < 2; i++) {
            rows.getChildAt(rows.getHeaderViewsCount() + i).findViewById(R.id.s_image_follow).performClick();
            server.await("friend/followFriend.html", 5000);
            Screens.settle(300);
        }
        // The last toast is the add-friend message from the second accept.
        assertEquals(app.getString(R.string.Add_newfriend), toast());
        assertEquals(Set.of(bob.userId, zoe.userId), server.backend.store.follows.get(me.userId));
        // Ann's request is ignored: a long press deletes it.
        android.view.View annRow = rows.getChildAt(rows.getHeaderViewsCount() + 2);
        // The long press opens a confirmation dialog, and tips_ensure confirms the delete.
        annRow.findViewById(R.id.s_tablelayout1).performLongClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tips_ensure).performClick();
        Screens.settle(300);
        List<String> left = Screens.texts(requests);
        assertTrue(left.toString(), left.containsAll(List.of("Bob", "zoe")) && !left.contains("ann"));

        Screens.tap(contacts.findViewById(R.id.layout_contact_freebao_friend));
        FreebaoFriendsActivity friends = start(FreebaoFriendsActivity.class, Screens.nextStarted(contacts, 3000));
        // The first load asks for the snapshot from version 0, since nothing is cached yet.
        server.await("snapshot/friend/" + me.userId + "/0", 5000);
        Screens.settle(500);
        Screens.show(friends, "friends");
        // The slice from the B header to zoe must hold headers and names in order; Ann, never
        // accepted, is not in it.
        List<String> shown = Screens.texts(friends);
        // Accepted Zoe first, listed by letter: B, Bob, Z, zoe.
        assertEquals(List.of("B", "Bob", "Z", "zoe"), shown.subList(shown.indexOf("B"), shown.indexOf("zoe") + 1));

        // Unfollowing Zoe: the list, opened again, gets only the change since its cached version.
        rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.s_image_follow).performClick();
        // The follow button of the first request row, tapped again, unfollows; the test waits for
        // the cancel call before checking the toast.
        server.await("friend/cancleFollowFriend.html", 5000);
        Screens.settle(300);
        assertEquals(app.getString(R.string.Cancel_friend), toast());
        // A new friends screen from a plain intent asks for changes from version 2, the version
        // after the two follows.
        friends = start(FreebaoFriendsActivity.class, new Intent(app, FreebaoFriendsActivity.class));
        server.await("snapshot/friend/" + me.userId + "/2", 5000);
        Screens.settle(500);
        shown = Screens.texts(friends);
        assertTrue(shown.toString(), shown.contains("Bob") && !shown.contains("zoe"));
    }

    @Test
    public void aFriendTappedInTheFriendsListOpensTheChat() throws Exception {
        com.fb.activity.emoji.EmojiShopTest.freshDatabase(); // no friends list cached by an earlier test
        FBMainActivity home = home();
        Store.User bob = server.backend.store.addUser("bob", "x", "Bob");
        // Puts an entry for Bob into my follow log directly, so the snapshot from version 0 lists
        // him without any request flow.
        server.backend.store.followLog.computeIfAbsent(me.userId, k -> java.util.Collections.synchronizedList(new java.util.ArrayList<>())).add(new int[] {bob.userId, 0});
        FBContactActivity contacts = contacts(home);
        Screens.tap(contacts.findViewById(R.id.layout_contact_freebao_friend));
        FreebaoFriendsActivity friends = start(FreebaoFriendsActivity.class, Screens.nextStarted(contacts, 3000));
        server.await("snapshot/friend/" + me.userId + "/0", 5000);
        Screens.settle(500);
        ListView list = friends.findViewById(R.id.friends_listview);
        // Clicks the first row with its view and item id, so the list's item listener gets the
        // arguments a touch would give.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Intent chat = Screens.nextStarted(friends, 3000);
        assertEquals(com.fb.contact.ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The friends screen stays open behind the chat it started.
        assertTrue(!friends.isFinishing());
    }

    @Test
    public void blacklistListsBlockedUsersAndRemovesOne() throws Exception {
        home();
        Store.User bob = server.backend.store.addUser("bob", "x", "Bob"), carol = server.backend.store.addUser("carol", "x", "Carol");
        // Blocking, as a user's page does through the service: Bob, then Carol; a third call
        // for nobody is refused.
        List<Object> codes = new java.util.ArrayList<>();
        // Collects each result in call order: the success code, the error code of the first error
        // entry, or a marker for an exception.
        com.fb.listener.IFreebaoCallback result = new com.fb.listener.IFreebaoCallback() {
            public void onSuccess(Object... o) {
                codes.add(o[0]);
            }

            public void onError(Object... o) {
                // Error results carry a list of maps as their second argument; the errorCode of
                // the first map is recorded.
                codes.add("error " + ((java.util.Map<?, ?>) ((List<?>) o[1]).get(0)).get("errorCode"));
            }

            public void onException(Object... o) {
                codes.add("exception");
            }

            public void onUpdateUI(Object... o) {
            }
        };
        // Blocks Bob, Carol and id 1 with one service per call, settling after each so the results
        // arrive in call order.
        for (String id : List.of(String.valueOf(bob.userId), String.valueOf(carol.userId), "1")) {
            new com.fb.service.FreebaoService(app, result).addToBlacklist(id);
            Screens.settle(500);
        }
        assertEquals(List.of(712, 712, "error 4"), codes);
        // Opened after blocking, so the rows come from the blacklist request.
        BlacklistActivity black = start(BlacklistActivity.class, new Intent(app, BlacklistActivity.class));
        server.await("blacklist/findBlackList.html", 5000);
        Screens.settle(300);
        Screens.show(black, "blacklist");
        assertTrue(Screens.texts(black).containsAll(List.of("Bob", "Carol")));
        // The cache was empty on open; the loaded list hides the empty-state view.
        assertEquals(android.view.View.GONE, black.findViewById(R.id.no_content_layout).getVisibility());

        // A long press shows the row's remove button; it unblocks Bob.
        ListView rows = black.findViewById(R.id.friends_listview);
        // The row index follows the displayed order of the two names, so the test works whichever
        // way the list sorts them.
        android.view.View bobRow = rows.getChildAt(Screens.texts(black).indexOf("Bob") < Screens.texts(black).indexOf("Carol") ? 0 : 1);
        // Calls the long-click listener directly with Bob's row and position, which shows that
        // row's remove button.
        rows.getOnItemLongClickListener().onItemLongClick(rows, bobRow, rows.getPositionForView(bobRow), 0);
        bobRow.findViewById(R.id.remove_btn).performClick();
        server.await("blacklist/unblockUser.html", 5000);
        Screens.settle(300);
        assertEquals(app.getString(R.string.blacklist_remove_success), toast());
        // Only Carol is left in the store's blacklist for me.
        assertEquals(Set.of(carol.userId), server.backend.store.blacklists.get(me.userId));
        assertTrue(Screens.texts(black).contains("Carol"));
        assertTrue(!Screens.texts(black).contains("Bob"));
    }

    /**
     * The phone's contacts (the device's contacts provider): people with a number each, answered
     * as the provider does, by table (contacts, or phones) and the columns and contact asked for.
     */
    public static class PhoneBook extends android.content.ContentProvider {
        /**
         * Mutable, so tests can add or insert people after the provider is set up; each person's
         * list index is their contact id.
         */
        final List<String[]> people = new java.util.ArrayList<>(List.of(new String[] {"Zed Phone", "139 0000 0001"}, new String[] {"Bob Mobile", "13900000002"}));

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] columns, String where, String[] args, String order) {
            // Paths under /data/phones get phone rows (contact id, name, number); any other path
            // gets contact rows (id, name, and a has-number flag of 1).
            boolean phones = uri.getPath().startsWith("/data/phones");
            String[] all = phones ? new String[] {Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER}
                    : new String[] {Phone._ID, Phone.DISPLAY_NAME, Phone.HAS_PHONE_NUMBER};
            // The requested columns shape the cursor, or the full set when none are asked for;
            // values are added by the full set's names, and MatrixCursor's RowBuilder ignores
            // names the cursor lacks.
            android.database.MatrixCursor c = new android.database.MatrixCursor(columns == null ? all : columns);
            for (int i = 0; i < people.size(); i++) {
                // A selection matches one person only when it is exactly CONTACT_ID = index; for
                // example contact_id = 1 returns Bob Mobile, and any other non-null selection
                // matches no one.
                if (where != null && !where.equals(Phone.CONTACT_ID + " = " + i)) continue;
                // Zed's number keeps its spaces here; the tests expect 13900000001 in the upload,
                // with the spaces removed.
                Object[] values = {i, people.get(i)[0], phones ? people.get(i)[1] : 1};
                android.database.MatrixCursor.RowBuilder row = c.newRow();
                for (int k = 0; k < all.length; k++) row.add(all[k], values[k]);
            }
            return c;
        }

        @Override
        public String getType(android.net.Uri uri) {
            // Type lookups and writes change nothing and answer with null or 0.
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactsScreenMarksThePhoneBooksUsersForChatAndInvitesTheOthers() throws Exception {
        FBMainActivity home = home();
        server.backend.store.addUser("13900000002", "x", "Bobby");
        // Registers PhoneBook under the contacts authority, so the screen's queries reach it.
        Robolectric.setupContentProvider(PhoneBook.class, android.provider.ContactsContract.AUTHORITY);
        FBContactActivity contacts = contacts(home);
        server.await("contact/contacts.html", 5000);
        Screens.settle(800);
        Screens.show(contacts, "contacts");
        // The whole book was uploaded, keyed by number with the spaces removed.
        assertEquals(java.util.Map.of("13900000001", "Zed Phone", "13900000002", "Bob Mobile"), server.backend.store.phoneBooks.get(me.userId));
        // Bob uses the app: listed under his nickname, to chat with; Zed gets an invitation.
        ListView list = contacts.findViewById(R.id.friends_listview);
        // Bobby, the app user whose number matches Bob Mobile, shows his nickname and a chat
        // button; Zed's row shows invite.
        assertEquals(List.of("Bobby: chat", "Zed Phone: invite"), rows(list));
        // Child index 2 is Zed's row, since the list holds one view before Bob's row.
        android.view.View zedRow = list.getChildAt(2);
        Screens.tap(zedRow.findViewById(R.id.invite_tv));
        Intent sms = Screens.nextStarted(contacts, 3000);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The invite is an SMS intent to Zed's number without spaces.
        assertEquals("smsto:13900000001", sms.getDataString());
        // Or Zed's row is marked, then "Add contact" invites the marked numbers.
        list.performItemClick(zedRow, 2, list.getItemIdAtPosition(2));
        assertTrue(zedRow.findViewById(R.id.text_noticetime).isSelected());
        Screens.tap(contacts.findViewById(R.id.add_contact));
        assertEquals("smsto:13900000001", Screens.nextStarted(contacts, 3000).getDataString());
    }

    @Test
    public void contactsScreenOpenedAgainUploadsOnlyTheBooksNewNumbers() throws Exception {
        FBMainActivity home = home();
        // The first visit uploads the two people and caches them; Amy is added only afterwards.
        PhoneBook book = bookSeenOnce(home);
        book.people.add(new String[] {"Amy", "13900000003"});
        FBContactActivity contacts = contacts(home);
        while (server.backend.calls("contact/contacts.html").size() < 2) Screens.settle(100);
        Screens.settle(800);
        // The second upload holds only Amy, the one number not seen on the first visit.
        assertEquals("{\"contacts\":[{\"contactName\":\"Amy\",\"phoneNumber\":\"13900000003\"}]}",
                server.backend.calls("contact/contacts.html").get(1).get("contacts"));
        // By name; Bob, from the cache of the first visit, is still the app's user.
        assertEquals(List.of("Amy: invite", "Bobby: chat", "Zed Phone: invite"), rows(contacts.findViewById(R.id.friends_listview)));
    }

    @Test
    public void aBookEntryWithoutANumberKeepsTheStoredContacts() throws Exception {
        FBMainActivity home = home();
        PhoneBook book = bookSeenOnce(home);
        // Amy's phone row holds no number, and she is read first.
        book.people.add(0, new String[] {"Amy", null});
        // With Amy's null number read first, the list must still equal the first visit's two
        // contacts.
        FBContactActivity contacts = contacts(home);
        Screens.settle(800);
        assertEquals(List.of("Bobby: chat", "Zed Phone: invite"), rows(contacts.findViewById(R.id.friends_listview)));
    }

    /** Bobby is a user; the phone book's contacts screen is opened once, uploaded, and left. */
    private PhoneBook bookSeenOnce(FBMainActivity home) throws Exception {
        server.backend.store.addUser("13900000002", "x", "Bobby");
        PhoneBook book = Robolectric.setupContentProvider(PhoneBook.class, android.provider.ContactsContract.AUTHORITY);
        FBContactActivity contacts = contacts(home);
        server.await("contact/contacts.html", 5000);
        Screens.settle(800);
        // Leaves the screen, so the next contacts() call opens a new one.
        contacts.onBackPressed();
        return book;
    }

    /** Each contact row of the list as "name: chat" or "name: invite", by the button it shows. */
    static List<String> rows(ListView list) {
        List<String> out = new java.util.ArrayList<>();
        // Starts after the header rows and asks the adapter for a fresh view of each item, so rows
        // scrolled off screen are included too.
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            // A row counts as chat when chat_tv is visible, and as invite otherwise.
            out.add(((android.widget.TextView) row.findViewById(R.id.name)).getText() + ": " + (row.findViewById(R.id.chat_tv).getVisibility() == android.view.View.VISIBLE ? "chat" : "invite"));
        }
        return out;
    }

    @Test
    public void phoneContactsAreMatchedWithTheAppsUsers() throws Exception {
        home();
        Store.User bob = server.backend.store.addUser("13900000002", "x", "Bobby");
        Robolectric.setupContentProvider(PhoneBook.class, android.provider.ContactsContract.AUTHORITY);
        // Opened directly; this screen uploads through uploadGetContacts, not the contacts
        // screen's call.
        PhoneFriendsActivity phone = start(PhoneFriendsActivity.class, new Intent(app, PhoneFriendsActivity.class));
        server.await("contact/uploadGetContacts.html", 5000);
        Screens.settle(800);
        Screens.show(phone, "phone-friends");
        assertEquals(java.util.Map.of("13900000001", "Zed Phone", "13900000002", "Bob Mobile"), server.backend.store.phoneBooks.get(me.userId));
        List<String> shown = Screens.texts(phone);
        // Bob uses the app: listed first under his nickname; Zed gets an invitation.
        assertTrue(shown.toString(), shown.indexOf("Bobby") >= 0 && shown.indexOf("Bobby") < shown.indexOf("Zed Phone"));
        // Zed's number is shown without its spaces.
        assertTrue(shown.contains("13900000001"));
    }
}
