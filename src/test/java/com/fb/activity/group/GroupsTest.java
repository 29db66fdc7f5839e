/*
 * Tests the group screens against the TestBackend's Store: my groups and their applications, hot
 * and other users' groups, applying and joining, and the group page's rename and member removal.
 * Each test first calls start(), which adds the signed-in user, stores the login and goes from
 * Welcome to the home screen. Only after that are groups and other users added, so the screens
 * opened next load them through the backend. Where an answer must arrive late, server.hold gives a
 * latch the test counts down after acting, which fixes the order of the user's input and the
 * answer.
 */
package com.fb.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.activity.ApplyJoinGroupActivity;
import com.fb.activity.GroupsListActivity;
import com.fb.activity.UserGroupActivity;
import com.fb.activity.Welcome;
import com.fb.activity.contacts.NewFriendsActivity;
import com.fb.activity.main.FBMainActivity;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Store;

/** Groups: my groups and the applications to them, other users' groups and applying to join. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupsTest {
    @Rule
    public TestBackend server = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by start(), so it is null until a test calls that.
     */
    private Store.User me;

    /**
     * Builds cls with the given intent through create, start and resume; Robolectric only records
     * the starts that screens make, so each next screen is built here from that intent.
     */
    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The app starts with a stored account. */
    private FBMainActivity start() throws Exception {
        Store store = server.backend.store;
        // The login, uid, passId, user id and nickname are all saved before Welcome is built, and
        // Welcome must start the home page within 15 s.
        me = store.addUser("13800000000", "5eb65d433a752f20d1da4eb86c784c8a", "Alice");
        LoginInfo stored = new LoginInfo(app);
        stored.setLogName(me.logname);
        stored.setPassword(me.password);
        stored.setUid(String.valueOf(me.userId));
        stored.setPassId(store.signIn(me));
        stored.saveValues(app);
        UserInfo user = new UserInfo(app);
        user.setUserId((long) me.userId);
        user.setNickname(me.nickname);
        user.saveValues(app);
        Activity welcome = start(Welcome.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        FBMainActivity home = start(FBMainActivity.class, Screens.nextStarted(welcome, 15000));
        Screens.settle(500);
        return home;
    }

    private Store.User user(String name) {
        // The name doubles as logname and nickname, with "x" as the password.
        return server.backend.store.addUser(name, "x", name);
    }

    @Test
    public void myGroupsAreListedAndTheOwnerTakesInAnApplicant() throws Exception {
        FBMainActivity home = start();
        Store s = server.backend.store;
        Store.User bob = user("Bob"), carol = user("Carol");
        // The user owns Readers and is put into Bob's Shanghai group by members.put, so the
        // my-groups list must show those two and not Bob's Chess.
        Store.Group readers = s.addGroup("Readers", "Shanghai", me, false);
        readers.privateFlag = 0;
        s.addGroup("Shanghai", "Shanghai", bob, true).members.put(me.userId, 1L);
        s.addGroup("Chess", "Beijing", bob, false);
        // This application text must appear next to Carol on the applications screen.
        readers.applications.put(carol.userId, "I read a lot");

        // No tap opens it (SocialActivity hides layout_group; nothing calls NewChatActivity.gotoListOfGroup): the app's intent.
        GroupsListActivity groups = start(GroupsListActivity.class, new Intent(home, GroupsListActivity.class));
        server.await("group/findMyGroup.html", 5000);
        Screens.settle(300);
        Screens.show(groups, "my-groups");
        List<String> shown = Screens.texts(groups);
        assertTrue(shown.toString(), shown.containsAll(List.of("Readers", "Shanghai")));
        assertFalse(shown.contains("Chess"));

        // contact_image on the groups list opens the applications screen.
        groups.findViewById(R.id.contact_image).performClick();
        NewFriendsActivity applications = start(NewFriendsActivity.class, Screens.nextStarted(groups, 3000));
        server.await("group/getApplyList.html", 5000);
        Screens.settle(300);
        Screens.show(applications, "group-applications");
        assertTrue(Screens.texts(applications).containsAll(List.of("Carol", "I read a lot")));
        ListView rows = applications.findViewById(R.id.list_new_friends);
        // The agree button on the first data row, past the headers; after passApply, Carol is a
        // member and no application is left.
        rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.s_image_follow).performClick();
        server.await("group/passApply.html", 5000);
        Screens.settle(300);
        assertTrue(readers.members.containsKey(carol.userId));
        assertTrue(readers.applications.isEmpty());
    }

    @Test
    public void anAgreedApplicationIsNotAgreedToAgain() throws Exception {
        FBMainActivity home = start();
        // One group owned by the user, with one application from a new user.
        server.backend.store.addGroup("Readers", "Shanghai", me, false).applications.put(user("Carol").userId, "I read a lot");
        GroupsListActivity groups = start(GroupsListActivity.class, new Intent(home, GroupsListActivity.class));
        server.await("group/findMyGroup.html", 5000);
        groups.findViewById(R.id.contact_image).performClick();
        NewFriendsActivity applications = start(NewFriendsActivity.class, Screens.nextStarted(groups, 3000));
        server.await("group/getApplyList.html", 5000);
        Screens.settle(300);
        ListView rows = applications.findViewById(R.id.list_new_friends);
        Screens.tap(rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.s_image_follow));
        server.await("group/passApply.html", 5000);
        Screens.settle(300);
        // The row is read again after the answer; its button now carries the agreed text, and a
        // second tap must leave passApply at one call.
        TextView agreed = rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.s_image_follow);
        assertEquals(app.getString(R.string.recommend_apply_agreed), agreed.getText().toString());
        Screens.tap(agreed);
        Screens.settle(500);
        assertEquals(1, server.backend.calls("group/passApply.html").size());
    }

    @Test
    public void aSearchAfterTheSecondPageOfHotGroupsShowsOnlyItsMatches() throws Exception {
        FBMainActivity home = start();
        Store s = server.backend.store;
        Store.User bob = user("Bob");
        // Thirteen groups by Bob, so the footer click below has a second page to ask for.
        for (int i = 1; i <= 12; i++) s.addGroup("Group " + i, "Beijing", bob, false);
        s.addGroup("Chess", "Beijing", bob, false);
        com.fb.activity.RecommendGroupActivity hot = start(com.fb.activity.RecommendGroupActivity.class,
                new Intent(home, com.fb.activity.RecommendGroupActivity.class));
        server.await("group/getRecomGroup.html", 5000);
        Screens.settle(300);
        // The footer is read from the list's private mFooterView field with ReflectionHelpers.
        android.view.View footer = org.robolectric.util.ReflectionHelpers.getField(hot.findViewById(R.id.list_group), "mFooterView");
        footer.performClick();
        Screens.settle(500);
        // Call 0 is the first load and call 1 is the footer's, whose groupDO.toPage is "2".
        assertEquals("2", server.backend.calls("group/getRecomGroup.html").get(1).get("groupDO.toPage"));
        ((EditText) hot.findViewById(R.id.edit_search)).setText("Chess");
        Screens.settle(500);
        List<String> shown = Screens.texts(hot);
        assertTrue(shown.toString(), shown.contains("Chess"));
        assertFalse(shown.toString(), shown.contains("Group 1"));
    }

    @Test
    public void aUserAppliesToJoinAnotherUsersGroupOnce() throws Exception {
        FBMainActivity home = start();
        Store s = server.backend.store;
        Store.User bob = user("Bob");
        Store.Group chess = s.addGroup("Chess", "Beijing", bob, false);
        chess.privateFlag = 0;
        s.addGroup("Hiking", "Beijing", user("Dan"), false);

        // No tap opens it (SocialActivity hides layout_usergroup; RecommendGroupActivity only from FBChatFragment, which nothing hosts): the app's intent.
        UserGroupActivity others = start(UserGroupActivity.class, new Intent(home, UserGroupActivity.class));
        server.await("instance/findAllGroups.html", 5000);
        Screens.settle(300);
        Screens.show(others, "user-groups");
        List<String> shown = Screens.texts(others);
        assertTrue(shown.toString(), shown.containsAll(List.of("Chess", "Hiking")));

        ListView rows = others.findViewById(R.id.list_group);
        // Chess is expected at the first data position; the tap passes that row's view and its
        // adapter id.
        int chessRow = rows.getHeaderViewsCount();
        rows.performItemClick(rows.getChildAt(chessRow), chessRow, rows.getAdapter().getItemId(chessRow));
        Intent toApply = Screens.nextStarted(others, 3000);
        // toApply is kept so the same apply screen can be opened a second time.
        ApplyJoinGroupActivity apply = start(ApplyJoinGroupActivity.class, toApply);
        ((EditText) apply.findViewById(R.id.edittext)).setText("I play chess");
        // filtrate submits the application; the store then holds the typed text as the user's
        // application to Chess, and the screen finishes.
        apply.findViewById(R.id.filtrate).performClick();
        server.await("group/applyJoinGroup.html", 5000);
        Screens.settle(300);
        assertEquals("I play chess", chess.applications.get(me.userId));
        assertTrue(apply.isFinishing());

        // Applying again: the screen says so.
        apply = start(ApplyJoinGroupActivity.class, toApply);
        apply.findViewById(R.id.filtrate).performClick();
        Screens.settle(1000);
        assertEquals(app.getString(R.string.apply_group_applied), toast());
    }

    @Test
    public void aSearchTypedWhileOtherGroupsLoadRunsOnceTheyArrive() throws Exception {
        FBMainActivity home = start();
        Store s = server.backend.store;
        s.addGroup("Chess", "Beijing", user("Bob"), false);
        s.addGroup("Hiking", "Beijing", user("Dan"), false);
        // The first list answer waits until the search is typed.
        java.util.concurrent.CountDownLatch typed = server.hold("instance/findAllGroups.html");
        UserGroupActivity others = start(UserGroupActivity.class, new Intent(home, UserGroupActivity.class));
        ((EditText) others.findViewById(R.id.edit_search)).setText("Chess");
        typed.countDown();
        // Once the list arrives, the typed search goes out as findGroupsByName, and only its
        // result is shown.
        server.await("instance/findGroupsByName.html", 5000);
        Screens.settle(300);
        List<String> shown = Screens.texts(others);
        assertTrue(shown.toString(), shown.contains("Chess"));
        assertFalse(shown.toString(), shown.contains("Hiking"));
    }

    @Test
    public void theOwnerRenamesTheGroupOnItsPageAndRemovesAMember() throws Exception {
        start();
        Store s = server.backend.store;
        Store.User bob = user("Bob"), carol = user("Carol");
        Store.Group readers = s.addGroup("Readers", "Shanghai", me, false);
        // Two members besides the owner, both expected by name on the page.
        readers.members.put(bob.userId, 2L);
        readers.members.put(carol.userId, 3L);
        // The chat's details button opens the page with the group's id.
        com.fb.bean.Group g = new com.fb.bean.Group();
        g.setGroupId(String.valueOf(readers.groupId));
        Intent open = new Intent(app, com.fb.activity.GroupPageActivity.class).putExtra("isGroup", true).putExtra("group", g);
        com.fb.activity.GroupPageActivity page = start(com.fb.activity.GroupPageActivity.class, open);
        server.await("group/findSevenMembers.html", 5000);
        Screens.settle(500);
        Screens.show(page, "group-page");
        assertTrue(Screens.texts(page).containsAll(List.of("Readers", "Shanghai", "Bob", "Carol")));

        // The name: an empty one or one with a space is refused, a new one saved.
        Screens.tap(page.findViewById(R.id.groupName));
        Intent toName = Screens.nextStarted(page, 3000);
        com.fb.activity.GroupAccountSaveActivity name = start(com.fb.activity.GroupAccountSaveActivity.class, toName);
        EditText field = name.findViewById(R.id.value_edittext);
        // The checks run on each save: an empty name gives groupname_empty, a name with a space
        // gives username_contain_black, and "BookClub" passes.
        field.setText("");
        name.findViewById(R.id.save_textview).performClick();
        assertEquals(app.getString(R.string.groupname_empty), ShadowToast.getTextOfLatestToast());
        field.setText("Book club");
        name.findViewById(R.id.save_textview).performClick();
        assertEquals(app.getString(R.string.username_contain_black), ShadowToast.getTextOfLatestToast());
        field.setText("BookClub");
        name.findViewById(R.id.save_textview).performClick();
        // The name screen's result intent is handed to the page by hand with receiveResult,
        // because separately built screens are not linked; after the settle the store's group is
        // named "BookClub".
        org.robolectric.Shadows.shadowOf(page).receiveResult(toName, Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(name).getResultIntent());
        Screens.settle(500);
        assertEquals("BookClub", readers.name);

        // The members: the owner removes Bob.
        page.findViewById(R.id.tv_group_name).performClick();
        com.fb.activity.GroupMemberActivity members = start(com.fb.activity.GroupMemberActivity.class, Screens.nextStarted(page, 3000));
        server.await("group/findGroupById.html", 5000);
        Screens.settle(300);
        Screens.show(members, "group-members");
        ListView rows = members.findViewById(R.id.mycomment_list);
        int bobRow = -1;
        // Bob's position is found by comparing his id with each item's "userId", both as strings.
        for (int i = 0; i < rows.getCount(); i++) {
            Object item = rows.getItemAtPosition(i);
            if (item instanceof java.util.Map && String.valueOf(bob.userId).equals(String.valueOf(((java.util.Map<?, ?>) item).get("userId")))) bobRow = i;
        }
        // The long-press listener is called directly at Bob's position; confirming sends
        // quitGroup, which drops him from the store and from the list.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, bobRow, 0);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tips_ensure).performClick();
        server.await("group/quitGroup.html", 5000);
        Screens.settle(300);
        assertFalse(readers.members.containsKey(bob.userId));
        assertFalse(Screens.texts(members).contains("Bob"));
    }

    @Test
    public void cityGroupsStartWithTheUsersCityAndOtherGroupsAreJoinedUnlessPrivate() throws Exception {
        start();
        Store s = server.backend.store;
        Store.User bob = user("Bob"), dan = user("Dan");
        // The two groups added with true are named after cities and are the ones the first tab
        // orders. Chess gets privateFlag 0, so its join is refused below, while Hiking's join goes
        // through.
        s.addGroup("Beijing", "Beijing", dan, true);
        s.addGroup("Shanghai", "Shanghai", bob, true);
        Store.Group chess = s.addGroup("Chess", "Beijing", bob, false);
        chess.privateFlag = 0;
        Store.Group hiking = s.addGroup("Hiking", "Beijing", dan, false);
        // The app's location is Shanghai, so Shanghai's group must come before Beijing's.
        com.fb.data.LocationInfo here = new com.fb.data.LocationInfo();
        here.setCity("Shanghai");
        ((com.fb.MyApp) app).setLocationInfo(here);

        // type "0" opens with the city groups shown; the other groups are on page 1 of the
        // ViewPager.
        Activity groups = start(com.fb.activity.CityStarActivity.class,
                new Intent(app, com.fb.activity.CityStarActivity.class).putExtra("type", "0"));
        server.await("instance/findAllGroups.html", 5000);
        Screens.settle(500);
        Screens.show(groups, "city-groups");
        List<String> shown = Screens.texts(groups);
        assertTrue(shown.toString(), shown.indexOf("Shanghai") >= 0 && shown.indexOf("Shanghai") < shown.indexOf("Beijing"));

        ((androidx.viewpager.widget.ViewPager) groups.findViewById(R.id.layout_post_list)).setCurrentItem(1);
        Screens.settle(800);
        com.fb.fragment.group.OtherGroupsFragment other = null;
        // The fragment is found among the activity's fragments by its type; its timeline list
        // holds the row maps that join() reads.
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) groups).getSupportFragmentManager().getFragments()) {
            if (f instanceof com.fb.fragment.group.OtherGroupsFragment) other = (com.fb.fragment.group.OtherGroupsFragment) f;
        }
        ListView rows = other.getView().findViewById(R.id.timeline);
        assertTrue(Screens.texts(groups).containsAll(List.of("Chess", "Hiking")));
        // Chess is private: the backend refuses, the row is marked refused.
        assertEquals(Boolean.TRUE, ((java.util.Map<?, ?>) rows.getItemAtPosition(join(rows, "Chess"))).get("beRefused"));
        assertFalse(chess.members.containsKey(me.userId));
        join(rows, "Hiking");
        // An accepted join shows join_city_to_chat as a plain toast and adds the user to Hiking's
        // members.
        assertEquals(app.getString(R.string.join_city_to_chat), ShadowToast.getTextOfLatestToast());
        assertTrue(hiking.members.containsKey(me.userId));
    }

    @Test
    public void aJoinRefusedInANarrowedListMarksOnlyThatGroup() throws Exception {
        start();
        Store s = server.backend.store;
        Store.Group chess = s.addGroup("Chess", "Beijing", user("Bob"), false);
        s.addGroup("Hiking", "Beijing", user("Dan"), false).privateFlag = 0;
        // With type "1" the other-groups fragment is attached after setup, so its list is found
        // without paging.
        Activity groups = start(com.fb.activity.CityStarActivity.class,
                new Intent(app, com.fb.activity.CityStarActivity.class).putExtra("type", "1"));
        server.await("instance/findAllGroups.html", 5000);
        Screens.settle(500);
        ListView rows = null;
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) groups).getSupportFragmentManager().getFragments()) {
            if (f instanceof com.fb.fragment.group.OtherGroupsFragment) rows = f.getView().findViewById(R.id.timeline);
        }
        // Narrowed to Hiking, which is private: the backend refuses it.
        ((EditText) groups.findViewById(R.id.edit_search)).setText("Hik");
        Screens.settle(300);
        assertFalse(Screens.texts(groups).contains("Chess"));
        join(rows, "Hiking");
        assertEquals(1, server.backend.calls("group/addGroupMenbers.html").size());
        // The whole list again: Chess was not refused, so joining it goes to the backend.
        ((EditText) groups.findViewById(R.id.edit_search)).setText("");
        Screens.settle(300);
        join(rows, "Chess");
        assertTrue(chess.members.containsKey(me.userId));
        assertEquals(app.getString(R.string.join_city_to_chat), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusalThatArrivesAfterTheUserLeftOtherGroupsIsDropped() throws Exception {
        start();
        server.backend.store.addGroup("Hiking", "Beijing", user("Dan"), false).privateFlag = 0;
        // The controller is kept so the screen can be paused, stopped and destroyed by hand.
        org.robolectric.android.controller.ActivityController<com.fb.activity.CityStarActivity> open = Robolectric.buildActivity(
                com.fb.activity.CityStarActivity.class, new Intent(app, com.fb.activity.CityStarActivity.class).putExtra("type", "1")).setup();
        com.fb.activity.CityStarActivity groups = open.get();
        server.await("instance/findAllGroups.html", 5000);
        Screens.settle(500);
        ListView rows = null;
        for (androidx.fragment.app.Fragment f : groups.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.fb.fragment.group.OtherGroupsFragment) rows = f.getView().findViewById(R.id.timeline);
        }
        // The refusal waits until the user has gone back.
        java.util.concurrent.CountDownLatch left = server.hold("group/addGroupMenbers.html");
        join(rows, "Hiking");
        Screens.tap(groups.findViewById(R.id.button_goback));
        // The screen is taken down to destroy before the answer is let through; there is no
        // assertion, so the test passes if handling the late refusal throws nothing.
        open.pause().stop().destroy();
        left.countDown();
        server.await("group/addGroupMenbers.html", 5000);
        Screens.settle(1000);
    }

    /** Taps the group's row and confirms the join dialog; answers the row's position. */
    private int join(ListView rows, String name) throws Exception {
        // row stays -1 if no item's "groupName" matches.
        int row = -1;
        for (int i = 0; i < rows.getCount(); i++) {
            Object item = rows.getItemAtPosition(i);
            if (item instanceof java.util.Map && name.equals(((java.util.Map<?, ?>) item).get("groupName"))) {
                // Stops at the first match and passes the position as both position and id.
                rows.performItemClick(null, row = i, i);
                break;
            }
        }
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.util.ArrayList<android.view.View> ok = new java.util.ArrayList<>();
        // The dialog's OK button is found by its ui_text11 text and the first match is clicked;
        // the settle lets the join answer before the row is returned.
        dialog.getWindow().getDecorView().findViewsWithText(ok, app.getString(R.string.ui_text11), android.view.View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        Screens.settle(1000);
        return row;
    }

    @Test
    public void recommendedGroupsAreTheBiggestNotJoinedAndASearchNarrowsThem() throws Exception {
        start();
        Store s = server.backend.store;
        Store.User bob = user("Bob"), dan = user("Dan");
        // Dan joins Chess, so Chess has more members than Hiking and must come first; Readers, the
        // user's own group, must not appear.
        s.addGroup("Chess", "Beijing", bob, false).members.put(dan.userId, 1L);
        s.addGroup("Hiking", "Beijing", dan, false);
        s.addGroup("Readers", "Shanghai", me, false);
        Activity hot = start(com.fb.activity.RecommendGroupActivity.class, new Intent(app, com.fb.activity.RecommendGroupActivity.class));
        server.await("group/getRecomGroup.html", 5000);
        Screens.settle(500);
        Screens.show(hot, "recommended-groups");
        List<String> shown = Screens.texts(hot);
        assertTrue(shown.toString(), shown.indexOf("Chess") >= 0 && shown.indexOf("Chess") < shown.indexOf("Hiking"));
        assertFalse(shown.contains("Readers"));

        ((EditText) hot.findViewById(R.id.edit_search)).setText("hik");
        Screens.settle(1000);
        shown = Screens.texts(hot);
        assertTrue(shown.toString(), shown.contains("Hiking") && !shown.contains("Chess"));
    }

    @Test
    public void aSearchTypedWhileHotGroupsLoadRunsOnceTheyArrive() throws Exception {
        start();
        Store s = server.backend.store;
        s.addGroup("Chess", "Beijing", user("Bob"), false);
        s.addGroup("Hiking", "Beijing", user("Dan"), false);
        // The hot list's answer waits until the search is typed.
        java.util.concurrent.CountDownLatch typed = server.hold("group/getRecomGroup.html");
        Activity hot = start(com.fb.activity.RecommendGroupActivity.class, new Intent(app, com.fb.activity.RecommendGroupActivity.class));
        ((EditText) hot.findViewById(R.id.edit_search)).setText("Chess");
        typed.countDown();
        Screens.settle(1000);
        List<backend.Request> calls = server.backend.calls("group/getRecomGroup.html");
        assertEquals(2, calls.size());
        assertEquals("Chess", calls.get(1).get("groupDO.keyword"));
        List<String> shown = Screens.texts(hot);
        assertTrue(shown.toString(), shown.contains("Chess"));
        assertFalse(shown.toString(), shown.contains("Hiking"));
    }

    /**
     * Reads the app's custom toast from its toast_txt view; plain toasts are checked with
     * ShadowToast.getTextOfLatestToast instead.
     */
    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_txt)).getText().toString();
    }
}
