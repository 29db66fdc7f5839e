/*
 * Drives the home page under Robolectric. It covers the five-tab bar, fragments kept across tab
 * switches, the Me tab's entries, the chat tab's unread badge and menus, intent extras that pick a
 * tab, the live tab's language menu and the friend-circle page titles. A test starts either from
 * homeFromWelcome, a tourist coming from the launcher, or from homeOfUser, a user with a saved
 * login and with the static MyApp.isTourist cleared. The helpers reach the tab bar, tap a tab by
 * index (0 Social, 1 Live, 2 College, 3 Message, 4 Me) and find a tab's fragment by its type.
 * Screens.settle after each step lets posted work run before the asserts.
 */
package com.fb.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.fb.MyApp;
import com.fb.R;
import com.fb.Screens;
import com.fb.TestBackend;
import com.fb.activity.AboutActivity;
import com.fb.activity.AddressActivity;
import com.fb.activity.BlacklistActivity;
import com.fb.activity.ChangephoneActivity;
import com.fb.activity.InvitingAwardsActivity;
import com.fb.activity.SettingsActivity;
import com.fb.activity.UserAccountActivity;
import com.fb.activity.UserInfoActivityNew;
import com.fb.activity.Welcome;
import com.fb.activity.contacts.FBContactActivity;
import com.fb.activity.course.AccountActivity;
import com.fb.activity.course.CollegeProfileActivity;
import com.fb.activity.course.WalletActivity;
import com.fb.activity.loginnew.FBLoginActivity;
import com.fb.activity.post.DraftListActivity;
import com.fb.activity.qrcode.QRCodeActivity;
import com.fb.data.LoginInfo;
import com.fb.utils.SelfSharedPreference;
import com.fb.view.ViewPagerIndicator;
import com.fb.view.floataction.FloatingActionsMenu;
import com.tencent.uikit.component.action.PopMenuAction;
import com.tencent.uikit.modules.conversation.ConversationLayout;
import com.tencent.uikit.modules.conversation.ConversationListLayout;
import com.tencent.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.uikit.modules.conversation.base.ConversationInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The home page: its tab bar, tab switching, the me tab's entries, the chat tab's unread count and
 * the live tab's language menu.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FBMainActivityTest {
    /**
     * A new rule for each test method, as JUnit builds a new instance of this class per test.
     */
    @Rule
    public TestBackend server = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();

    /** The home page as Welcome opens it for a tourist. */
    private FBMainActivity homeFromWelcome() throws Exception {
        Activity welcome = Robolectric.buildActivity(Welcome.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // Welcome hands over asynchronously, so this waits up to fifteen seconds for it to start
        // the home page, and fails if another screen comes next.
        Intent next = Screens.nextStarted(welcome, 15000);
        assertEquals(FBMainActivity.class.getName(), next.getComponent().getClassName());
        return open(next);
    }

    /** The home page of a signed-in user, as the login screen opens it. */
    private FBMainActivity homeOfUser() throws Exception {
        // A saved logname and password make the app treat this as a signed-in user.
        LoginInfo stored = new LoginInfo(app);
        stored.setLogName("13800000000");
        stored.setPassword("secret");
        stored.saveValues(app);
        // isTourist is a static field, so it is set directly here rather than through a login.
        MyApp.isTourist = false;
        // FromLogin is the extra that the login screen adds when it opens the home page.
        return open(new Intent(app, FBMainActivity.class).putExtra("FromLogin", true));
    }

    private FBMainActivity open(Intent intent) throws Exception {
        FBMainActivity home = Robolectric.buildActivity(FBMainActivity.class, intent).setup().get();
        // Half a second of settling lets the fragments and any first requests finish after setup.
        Screens.settle(500);
        return home;
    }

    private static LinearLayout tabBar(Activity home) {
        return home.findViewById(R.id.main_tab_bar);
    }

    private static void clickTab(Activity home, int index) throws Exception {
        // Taps the child at this index of the bar, then settles so the fragment switch has run
        // before the caller checks visibility.
        Screens.tap(tabBar(home).getChildAt(index));
        Screens.settle(300);
    }

    private static <T extends Fragment> T tab(FragmentActivity home, Class<T> cls) {
        // Only the activity's own fragments are searched, not nested ones, and the first one of
        // the type wins.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        // Null when no fragment of that type has been added yet, such as a tab that has never been
        // opened.
        return null;
    }

    @Test
    public void welcomeOpensTabBarOnFriendCircle() throws Exception {
        FBMainActivity home = homeFromWelcome();

        LinearLayout bar = tabBar(home);
        // Five tabs, in this order of titles, with only the first, Social, selected at start.
        assertEquals(5, bar.getChildCount());
        String[] titles = {home.getString(R.string.main_table_Social), home.getString(R.string.main_table_Live),
                home.getString(R.string.main_table_College), home.getString(R.string.main_table_Message),
                home.getString(R.string.main_table_Me)};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) bar.getChildAt(i).findViewById(R.id.tab_text)).getText().toString());
            assertEquals(i == 0, bar.getChildAt(i).isSelected());
        }
        FBFriendCircleFragment circle = tab(home, FBFriendCircleFragment.class);
        assertNotNull(circle);
        // The friend-circle fragment is the one shown on arrival.
        assertTrue(circle.isVisible());
        Screens.show(home, "main-home");
    }

    @Test
    public void switchingTabsKeepsEachFragment() throws Exception {
        FBMainActivity home = homeOfUser();
        FBFriendCircleFragment circle = tab(home, FBFriendCircleFragment.class);
        View circleView = circle.getView();

        // Switching to Me hides the friend circle rather than removing it.
        clickTab(home, 4);
        FBMoreFragment more = tab(home, FBMoreFragment.class);
        assertTrue(more.isVisible());
        assertTrue(circle.isHidden());
        assertTrue(tabBar(home).getChildAt(4).isSelected());

        clickTab(home, 0);
        // On the way back the same fragment object and the same view come back, so its state and
        // scroll survive; the Me fragment is hidden, not dropped.
        assertSame(circle, tab(home, FBFriendCircleFragment.class));
        assertSame(circleView, circle.getView());
        assertTrue(circle.isVisible());
        assertTrue(more.isHidden());
        assertSame(more, tab(home, FBMoreFragment.class));
    }

    @Test
    public void meTabEntriesOpenTheirScreens() throws Exception {
        FBMainActivity home = homeOfUser();
        clickTab(home, 4);
        View me = tab(home, FBMoreFragment.class).getView();
        Screens.show(home, "me-tab");
        // Each Me tab entry with the screen it must open; layout_mypage and user_more_info both
        // lead to UserInfoActivityNew.
        Object[][] entries = {
                {R.id.layout_phone, ChangephoneActivity.class},
                {R.id.layout_mypage, UserInfoActivityNew.class},
                {R.id.user_more_info, UserInfoActivityNew.class},
                {R.id.layout_more2, UserAccountActivity.class},
                {R.id.layout_more5, SettingsActivity.class},
                {R.id.layout_more8, AboutActivity.class},
                {R.id.layout_draft, DraftListActivity.class},
                {R.id.layout_blacklist, BlacklistActivity.class},
                {R.id.layout_university, CollegeProfileActivity.class},
                {R.id.layout_wallet, WalletActivity.class},
                {R.id.layout_account, AccountActivity.class},
                {R.id.layout_address, AddressActivity.class},
                {R.id.layout_invite, InvitingAwardsActivity.class},
        };
        for (Object[] entry : entries) {
            Screens.tap(me.findViewById((Integer) entry[0]));
            // getNextStartedActivity removes the intent it returns, so each pass sees only what
            // its own tap started, and null means the tap opened nothing.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertNotNull("nothing opened for " + ((Class<?>) entry[1]).getSimpleName(), started);
            assertEquals(((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void meTabSendsTouristsToLoginExceptSettings() throws Exception {
        FBMainActivity home = homeFromWelcome();
        clickTab(home, 4);
        View me = tab(home, FBMoreFragment.class).getView();

        // A tourist's tap on the wallet opens the login screen, while the settings entry still
        // opens SettingsActivity directly.
        Screens.tap(me.findViewById(R.id.layout_wallet));
        assertEquals(FBLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        Screens.tap(me.findViewById(R.id.layout_more5));
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chatTabShowsUnreadCount() throws Exception {
        FBMainActivity home = homeOfUser();
        // The badge sits on tab 3, Message, and is hidden while nothing is unread.
        TextView badge = tabBar(home).getChildAt(3).findViewById(R.id.tab_unread);
        assertEquals(View.GONE, badge.getVisibility());

        // Four unread messages in one conversation show the badge with "4".
        ConversationManagerKit.getInstance().updateConversations(conversation("2002", 4));
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("4", badge.getText().toString());

        // The same id, 2002, updates that conversation rather than adding one, so its unread count
        // of 0 hides the badge again.
        ConversationManagerKit.getInstance().updateConversations(conversation("2002", 0));
        assertEquals(View.GONE, badge.getVisibility());
    }

    private static ConversationInfo conversation(String id, int unread) {
        ConversationInfo info = new ConversationInfo();
        info.setType(1);
        info.setId(id);
        info.setTitle("Anna");
        info.setUnRead(unread);
        return info;
    }

    @Test
    public void chatListLongPressMenuPinsConversation() throws Exception {
        FBMainActivity home = homeOfUser();
        clickTab(home, 3);
        ConversationLayout chats = tab(home, FBConversationFragment.class).getView().findViewById(R.id.conversation_layout);
        ConversationInfo talk = conversation("2002", 1);
        ConversationManagerKit.getInstance().updateConversations(talk);
        Screens.settle(300);

        // The conversation list is measured and laid out by hand below, at 480 by 600 pixels.
        ConversationListLayout list = chats.getConversationList();
        // the list's rows are laid out at a fixed size so that they can be pressed
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 600);
        // The row is found by identity, since the list holds the very object passed to
        // updateConversations; position stays -1 if it is not there.
        int position = -1;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItem(i) == talk) {
                position = i;
            }
        }
        assertTrue(position >= 0);
        // A long press on that row opens a popup menu, read back as the application's latest popup
        // window.
        list.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView entries = menu.getContentView().findViewById(R.id.pop_menu_list);
        // The first entry pins the conversation and the second deletes it.
        assertEquals(home.getString(R.string.chat_top), ((PopMenuAction) entries.getAdapter().getItem(0)).getActionName());
        assertEquals(home.getString(R.string.chat_delete), ((PopMenuAction) entries.getAdapter().getItem(1)).getActionName());

        // Picking the first entry closes the menu and marks the same ConversationInfo object as
        // pinned.
        entries.performItemClick(null, 0, 0);
        assertFalse(menu.isShowing());
        assertTrue(talk.isTop());
    }

    @Test
    public void intentExtrasPickTheTab() throws Exception {
        FBMainActivity home = homeOfUser();
        // onNewIntent is called directly, as when the page is already open; isFromChat selects tab
        // 3 and shows the conversation fragment.
        home.onNewIntent(new Intent(app, FBMainActivity.class).putExtra("isFromChat", true));
        Screens.settle(300);
        assertTrue(tabBar(home).getChildAt(3).isSelected());
        assertTrue(tab(home, FBConversationFragment.class).isVisible());

        // toFollow then moves to tab 1, Live, and hides the conversation fragment.
        home.onNewIntent(new Intent(app, FBMainActivity.class).putExtra("toFollow", true));
        Screens.settle(300);
        assertTrue(tabBar(home).getChildAt(1).isSelected());
        assertTrue(tab(home, FBTomliveFragment.class).isVisible());
        assertFalse(tab(home, FBConversationFragment.class).isVisible());
    }

    @Test
    public void liveTabLanguageMenuClosesOnAPick() throws Exception {
        FBMainActivity home = homeOfUser();
        clickTab(home, 1);
        View live = tab(home, FBTomliveFragment.class).getView();
        FloatingActionsMenu menu = live.findViewById(R.id.newlive_action_left);

        // Expanding the language menu shows its entries, newleft_tab_3 among them.
        menu.expand();
        assertTrue(menu.isExpanded());
        assertEquals(View.VISIBLE, live.findViewById(R.id.newleft_tab_3).getVisibility());
        live.findViewById(R.id.newleft_tab_3).performClick();
        // Picking an entry collapses the menu and hides its entries again.
        assertFalse(menu.isExpanded());
        assertEquals(View.GONE, live.findViewById(R.id.newleft_tab_3).getVisibility());
        boolean langSent = false;
        // Every broadcast sent so far is checked, since others may come before it; one with action
        // new_langs must be among them.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            langSent |= "new_langs".equals(sent.getAction());
        }
        assertTrue(langSent);
    }

    @Test
    public void liveTabStartKeepsThePickedLanguage() throws Exception {
        FBMainActivity home = homeOfUser();
        clickTab(home, 1);
        View live = tab(home, FBTomliveFragment.class).getView();
        ((FloatingActionsMenu) live.findViewById(R.id.newlive_action_left)).expand();
        // Picking newleft_tab_1 and then pressing start stores "zh" under new_langs.
        live.findViewById(R.id.newleft_tab_1).performClick();
        live.findViewById(R.id.newlive_start).performClick();
        Screens.settle(300);
        assertEquals("zh", new SelfSharedPreference(home).getKeyStr("new_langs"));
    }

    @Test
    public void newPostShowsTheHintOnTheSocialTabWhileAnotherTabIsOpen() throws Exception {
        FBMainActivity home = homeOfUser();
        // The hint belongs to tab 0, Social, and is checked while tab 3 is open.
        View hint = tabBar(home).getChildAt(0).findViewById(R.id.tab_hint);
        clickTab(home, 3);

        // An action_new_post broadcast shows the hint, because another tab is in front.
        home.sendBroadcast(new Intent("action_new_post"));
        Screens.settle(300);
        assertEquals(View.VISIBLE, hint.getVisibility());

        // Returning to the Social tab hides the hint.
        clickTab(home, 0);
        assertEquals(View.GONE, hint.getVisibility());
    }

    @Test
    public void chatTabQrCodeMenuOpensScanner() throws Exception {
        FBMainActivity home = homeOfUser();
        clickTab(home, 3);
        ConversationLayout chats = tab(home, FBConversationFragment.class).getView().findViewById(R.id.conversation_layout);

        // The title bar's right group opens a popup menu with two entries.
        chats.getTitleBar().getRightGroup().performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ListView entries = menu.getContentView().findViewById(R.id.pop_menu_list);
        assertEquals(2, entries.getAdapter().getCount());
        // The second entry, at position 1, closes the menu and opens QRCodeActivity with isScan
        // set to true.
        entries.performItemClick(null, 1, 1);

        assertFalse(menu.isShowing());
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(QRCodeActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("isScan", false));
    }

    @Test
    public void chatTabContactsButtonOpensContacts() throws Exception {
        FBMainActivity home = homeOfUser();
        clickTab(home, 3);
        ConversationLayout chats = tab(home, FBConversationFragment.class).getView().findViewById(R.id.conversation_layout);

        // the title bar's left button, its first child
        chats.getTitleBar().getChildAt(0).performClick();
        // The left button opens FBContactActivity, whose contact fragment is visible once that
        // activity is built from the same intent.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(FBContactActivity.class.getName(), started.getComponent().getClassName());
        FBContactActivity contacts = Robolectric.buildActivity(FBContactActivity.class, started).setup().get();
        Screens.settle(300);
        assertTrue(tab(contacts, FBContactFragment.class).isVisible());
    }

    @Test
    public void friendCirclePageTitlesTurnPagesButSendTouristsToLogin() throws Exception {
        FBMainActivity home = homeFromWelcome();
        View circle = tab(home, FBFriendCircleFragment.class).getView();
        ViewPagerIndicator titles = circle.findViewById(R.id.view_fd_indicator);
        ViewPager pager = circle.findViewById(R.id.friend_frag);

        // A tourist who taps the second page title is sent to the login screen, and the pager
        // stays on page 0.
        titles.getChildAt(1).performClick();
        Screens.settle(200);
        assertEquals(FBLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, pager.getCurrentItem());

        // Once the static flag is cleared, the same tap turns the pager to page 1 and starts no
        // screen.
        MyApp.isTourist = false;
        titles.getChildAt(1).performClick();
        Screens.settle(200);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(shadowOf(home).getNextStartedActivity() == null);
    }
}
