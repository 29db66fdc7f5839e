/*
 * Drives the search screens under Robolectric against the in-process TestBackend. Each test builds
 * GeneralSearchActivity, CategorySearchActivity or SecondSearchActivity and types into the search
 * field. It then fires the keyboard's search action or the search button, settles, and checks both
 * the request the backend recorded and the rows the list shows. The @Before method signs a user in
 * through LoginInfo and seeds the same users, one group and two posts for every test. The helpers
 * search, clickRow, choose and find carry the field input, row taps, the kind-picking dialog and
 * the view-tree lookup that the tests share.
 */
package com.fb.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.activity.post.PostInformationActivity;
import com.fb.bean.search.SearchPost;
import com.fb.bean.search.SearchUser;
import com.fb.contact.ChatActivity;
import com.fb.data.LoginInfo;
import com.fb.module.post.PostEntity;
import com.tencent.uikit.modules.chat.base.ChatInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import backend.Store;

/**
 * Search: the general search of users and groups with its "more" and post links, the category
 * searches and what opening a result does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest {
    /**
     * A JUnit rule on an instance field, so each test gets a new backend; signIn reads its store,
     * and the tests use calls(...) to check the parameters each request carried.
     */
    @Rule
    public TestBackend server = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();
    private Store store;
    /**
     * Kept so post() and the assertions can use Anna's id and nickname; she is the only seeded
     * user whose name contains "lee".
     */
    private Store.User anna;

    /**
     * Saves the signed-in user's log name, password, uid and the session id from store.signIn
     * through LoginInfo before any screen is built, then seeds the data every test searches.
     */
    @Before
    public void signIn() {
        store = server.backend.store;
        Store.User me = store.addUser("13800000000", "x", "Me");
        LoginInfo login = new LoginInfo(app);
        login.setLogName(me.logname);
        login.setPassword(me.password);
        login.setUid(String.valueOf(me.userId));
        login.setPassId(store.signIn(me));
        login.saveValues(app);
        anna = store.addUser("13800000001", "x", "Anna Lee");
        // Phone numbers come from the name length, so each is distinct: Joanna gives 13900006,
        // Hanna 13900005, Annabel 13900007 and Bob 13900003. With Anna Lee this makes four users
        // whose names contain "anna" in any case, and Bob, who matches nothing.
        for (String name : new String[]{"Joanna", "Hanna", "Annabel", "Bob"}) store.addUser("1390000" + name.length(), "x", name);
        // The group's name also contains "anna", and Anna is passed as its user; the
        // group-category test finds it by searching "lee".
        store.addGroup("Annapolis hikers", "Shanghai", anna, false);
        // Only post 1 contains "picnic"; post 2 is there so the post search has something to leave
        // out.
        store.posts.add(post(1, "Picnic with Anna today"));
        store.posts.add(post(2, "Nothing to see"));
    }

    /**
     * Builds a post in the store's map form, credited to Anna by her id and nickname, with keys
     * kept in insertion order.
     */
    private Map<String, Object> post(long id, String text) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("contentId", id);
        p.put("user_id", anna.userId);
        p.put("user_name", anna.nickname);
        p.put("text", text);
        return p;
    }

    /**
     * Sets the text and fires IME_ACTION_SEARCH on the field, the path the keyboard's search key
     * takes. It then settles so the reply is handled before the caller reads the list.
     */
    private static void search(Activity screen, String text) throws Exception {
        EditText field = screen.findViewById(R.id.edit_search);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.settle(600);
    }

    /**
     * Clicks the row at an adapter position, with a null view and the position as its id, and
     * returns the Intent that click started. getNextStartedActivity also consumes that start, so
     * each clickRow sees only its own, or null if nothing was started.
     */
    private static Intent clickRow(Activity screen, int position) {
        ListView list = screen.findViewById(R.id.list_view);
        list.performItemClick(null, position, position);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void generalSearchListsUsersAndGroupsAndOpensTheirChats() throws Exception {
        GeneralSearchActivity search = Robolectric.buildActivity(GeneralSearchActivity.class).setup().get();
        Screens.show(search, "search-page");
        search(search, "anna");

        // calls(...) lists the requests to that path in order; get(0) is the first general search
        // sent.
        assertEquals("anna", server.backend.calls("core/search.html").get(0).get("searchText"));
        ListView list = search.findViewById(R.id.list_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        // four users match (three shown, the third with "more"), then the group by its name
        assertEquals(4, list.getAdapter().getCount() - list.getFooterViewsCount());
        // Position 2 is the third user row, Hanna; her showMore flag draws the "more" link that
        // the next test taps.
        SearchUser third = (SearchUser) list.getAdapter().getItem(2);
        assertEquals("Hanna", third.getNickname());
        assertTrue(third.isShowMore());
        assertEquals("Annapolis hikers", ((SearchUser) list.getAdapter().getItem(3)).getGroupName());
        Screens.show(search, "search-general");

        // Row 0 is Anna Lee: the chat the click opens is keyed by her user id as a string and
        // named by her nickname.
        ChatInfo chat = (ChatInfo) clickRow(search, 0).getSerializableExtra("chatInfo");
        assertEquals(String.valueOf(anna.userId), chat.getId());
        assertEquals("Anna Lee", chat.getChatName());
        // Row 3 is the group; its chat opens in the same ChatActivity but with type 2, unlike the
        // user chat above.
        Intent group = clickRow(search, 3);
        assertEquals(ChatActivity.class.getName(), group.getComponent().getClassName());
        assertEquals(2, ((ChatInfo) group.getSerializableExtra("chatInfo")).getType());
    }

    @Test
    public void moreLinkOpensAllMatchingUsers() throws Exception {
        GeneralSearchActivity search = Robolectric.buildActivity(GeneralSearchActivity.class).setup().get();
        search(search, "anna");
        ListView list = search.findViewById(R.id.list_view);
        // Scrolling to position 2 makes that row a laid-out child. ListView children cover only
        // visible rows, so subtracting getFirstVisiblePosition turns the position into a child
        // index: 2 - 0 gives child 2, or 2 - 2 gives child 0 if the list scrolled that far.
        list.setSelection(2);
        Screens.settle(100);
        Screens.tap(list.getChildAt(2 - list.getFirstVisiblePosition()).findViewById(R.id.more_layout));
        Intent more = shadowOf(search).getNextStartedActivity();
        assertEquals(CategorySearchActivity.class.getName(), more.getComponent().getClassName());

        // Built from the intent the link started, so it gets the same text and category; it
        // searches on its own start, as the searchUsers call with "anna" shows.
        CategorySearchActivity users = Robolectric.buildActivity(CategorySearchActivity.class, more).setup().get();
        Screens.settle(600);
        assertEquals("anna", server.backend.calls("core/searchUsers.html").get(0).get("searchText"));
        ListView found = users.findViewById(R.id.list_view);
        // All four matching users appear here, against three in the general list; index 3 is
        // Annabel, the one the general list left out.
        assertEquals(4, found.getAdapter().getCount());
        assertEquals("Annabel", ((SearchUser) found.getAdapter().getItem(3)).getNickname());
        Screens.show(users, "search-more-users");
    }

    @Test
    public void footerSearchesPostsAndOpensThePost() throws Exception {
        GeneralSearchActivity search = Robolectric.buildActivity(GeneralSearchActivity.class).setup().get();
        search(search, "picnic");
        ListView list = search.findViewById(R.id.list_view);
        // The post link is the list's last row, a footer; scrolling to the end and tapping the
        // last child reaches it whatever the list's height.
        list.setSelection(list.getCount() - 1);
        Screens.settle(100);
        Screens.tap(list.getChildAt(list.getChildCount() - 1));
        Intent posts = shadowOf(search).getNextStartedActivity();
        // The started intent carries category 3, and the screen built from it below lists posts.
        assertEquals(3, posts.getIntExtra("category", 0));

        CategorySearchActivity found = Robolectric.buildActivity(CategorySearchActivity.class, posts).setup().get();
        Screens.settle(600);
        ListView rows = found.findViewById(R.id.list_view);
        // Only post 1 contains "picnic", so there is one row. Opening it passes that post's
        // contentId as the string "1", although the store keeps it as a long.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Picnic with Anna today", ((SearchPost) rows.getAdapter().getItem(0)).getContent());
        Intent open = clickRow(found, 0);
        assertEquals(PostInformationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("contentId"));
    }

    @Test
    public void groupCategoryFindsByMemberAndAnUnknownNameFindsNothing() throws Exception {
        GeneralSearchActivity search = Robolectric.buildActivity(GeneralSearchActivity.class).setup().get();
        // Tapping the group entry records a start of CategorySearchActivity, and the test builds
        // that activity from the recorded intent itself.
        Screens.tap(search.findViewById(R.id.search_group_layout));
        CategorySearchActivity groups = Robolectric.buildActivity(CategorySearchActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        assertEquals(app.getString(R.string.search_group_hint), ((EditText) groups.findViewById(R.id.edit_search)).getHint().toString());

        // Searching "lee" finds the group although its name lacks "lee": the match comes through
        // Anna Lee, whose nickname the row also carries.
        search(groups, "lee");
        ListView list = groups.findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount());
        SearchUser group = (SearchUser) list.getAdapter().getItem(0);
        assertEquals("Annapolis hikers", group.getGroupName());
        assertEquals("Anna Lee", group.getNickname());
        TextView tip = groups.findViewById(R.id.nothing_tip);
        assertEquals(View.GONE, tip.getVisibility());

        // A word nothing matches empties the same list and shows the nothing tip that the earlier
        // result had hidden.
        search(groups, "zebra");
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, tip.getVisibility());
    }

    @Test
    public void aKeywordSearchedWhileThePreviousLoadsGetsItsOwnResults() throws Exception {
        GeneralSearchActivity search = Robolectric.buildActivity(GeneralSearchActivity.class).setup().get();
        Screens.tap(search.findViewById(R.id.search_group_layout));
        CategorySearchActivity groups = Robolectric.buildActivity(CategorySearchActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        EditText field = groups.findViewById(R.id.edit_search);
        // Two searches are fired with no settle between them, so the second is sent before the
        // reply to the first has been handled.
        field.setText("zebra");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        field.setText("lee");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // One long settle covers both replies; the list must hold the "lee" result and the tip
        // must stay hidden, whichever reply is handled last.
        Screens.settle(1200);
        ListView list = groups.findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Annapolis hikers", ((SearchUser) list.getAdapter().getItem(0)).getGroupName());
        assertEquals(View.GONE, groups.findViewById(R.id.nothing_tip).getVisibility());
    }

    /** Picks a search kind in the dialog that the search button opens: 0 by id, 1 by name, 2 posts. */
    private static void choose(Activity screen, String text, int kind) throws Exception {
        ((EditText) screen.findViewById(R.id.edit_search)).setText(text);
        // The search button opens the kind dialog. Its ListView is found by walking the latest
        // AlertDialog's decor view, and clicking position kind picks that kind.
        screen.findViewById(R.id.btn_search).performClick();
        ListView kinds = find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), ListView.class);
        kinds.performItemClick(null, kind, kind);
        Screens.settle(800);
    }

    /**
     * Depth-first over the view tree: returns v itself if it has the type, otherwise the first
     * match among its children in child order, or null when there is none. For a view that is not
     * a ViewGroup the loop condition fails at once.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void homeSearchFindsUsersByNameOrIdAndPostsByText() throws Exception {
        // Reuses PostSendActivityTest's home helper; the activity it returns serves only as the
        // context of the Intent below.
        Activity home = com.fb.activity.post.PostSendActivityTest.home(app);
        Screens.settle(500);
        // No tap opens it (SocialActivity, its one opener, hides layout_search): the app's intent.
        SecondSearchActivity search = Robolectric.buildActivity(SecondSearchActivity.class,
                new Intent(home, SecondSearchActivity.class)).setup().get();
        ListView list = search.findViewById(R.id.searchpersontimeline);

        // Kind 1 searches by name: the text goes out as query.nickname, and the four "anna" users
        // come back.
        choose(search, "anna", 1);
        assertEquals("anna", server.backend.calls("clientUser/searchUserList.html").get(0).get("query.nickname"));
        assertEquals(4, list.getAdapter().getCount());
        Screens.show(search, "search-by-name");

        // Kind 0 searches by id. With the non-numeric "anna" the screen shows the searchuserid_num
        // toast, while Anna's numeric id finds her alone.
        choose(search, "anna", 0);
        assertEquals(app.getString(R.string.searchuserid_num), ShadowToast.getTextOfLatestToast());
        choose(search, String.valueOf(anna.userId), 0);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(Screens.texts(search).contains("Anna Lee"));

        choose(search, "picnic", 2);
        // The post search is awaited rather than read from calls at once, then settled so its
        // result list is built.
        assertEquals("picnic", server.await("content/searchPost.html", 3000).get(0).get("query.contentBody"));
        Screens.settle(500);
        // The post list is found under layout_content. Its real rows are counted by taking the
        // header and footer views off the adapter's count, so the first real item sits at index
        // getHeaderViewsCount.
        ListView posts = find(search.findViewById(R.id.layout_content), ListView.class);
        assertEquals(1, posts.getAdapter().getCount() - posts.getHeaderViewsCount() - posts.getFooterViewsCount());
        assertEquals("Picnic with Anna today", ((PostEntity) posts.getAdapter().getItem(posts.getHeaderViewsCount())).getContentBody());
    }
}
