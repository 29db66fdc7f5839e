package com.fb.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fb.R;
import com.fb.activity.BaseActivity;
import com.fb.bean.fbcollege.CourseLanguageModel;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.SharePreUtils;
import com.tencent.uikit.modules.conversation.ConversationManagerKit;

import java.util.ArrayList;

/**
 * The home page: a tab bar over five tabs (friend circle, live, college, chat, me). A tab's
 * fragment is made the first time the tab is chosen; switching tabs hides the current fragment and
 * shows the chosen one, so each keeps its state. The tabs report back through showChatHint (unread
 * count on the chat tab), showPostHint and showMoreHint (red dots), and showHideTabhost (the bar
 * hides while a post's input is open).
 */
public class FBMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The course languages in English and Chinese, published by the college screens and read by
     * Course when it names its languages.
     */
    public static ArrayList<CourseLanguageModel> mDataListEn = new ArrayList<CourseLanguageModel>();
    public static ArrayList<CourseLanguageModel> mDataListZh = new ArrayList<CourseLanguageModel>();

    private static final int TAB_SOCIAL = 0;
    private static final int TAB_LIVE = 1;
    private static final int TAB_COLLEGE = 2;
    private static final int TAB_CHAT = 3;
    private static final int TAB_MORE = 4;

    private static final int[] TAB_TITLES = {R.string.main_table_Social, R.string.main_table_Live,
            R.string.main_table_College, R.string.main_table_Message, R.string.main_table_Me};
    private static final int[] TAB_ICONS = {R.drawable.btn_menu_social, R.drawable.btn_menu_tomlive,
            R.drawable.btn_menu_college, R.drawable.btn_menu_chat, R.drawable.btn_menu_more};

    private View tabBar;
    private final View[] tabViews = new View[TAB_TITLES.length];
    private final Fragment[] fragments = new Fragment[TAB_TITLES.length];
    private int currentTab = -1;
    private boolean showing = false;

    private final ConversationManagerKit.MessageUnreadWatcher unreadWatcher = new ConversationManagerKit.MessageUnreadWatcher() {
        @Override
        public void updateUnread(int count) {
            showChatHint();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        tabBar = findViewById(R.id.main_tab_bar);
        LayoutInflater inflater = LayoutInflater.from(this);
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < tabViews.length; i++) {
            View item = inflater.inflate(R.layout.layout_main_tab_item, (LinearLayout) tabBar, false);
            ((ImageView) item.findViewById(R.id.tab_icon)).setImageResource(TAB_ICONS[i]);
            ((TextView) item.findViewById(R.id.tab_text)).setText(TAB_TITLES[i]);
            item.setTag(i);
            item.setOnClickListener(this);
            ((LinearLayout) tabBar).addView(item);
            tabViews[i] = item;
            fragments[i] = fm.findFragmentByTag(tabTag(i));
        }
        ConversationManagerKit.getInstance().addUnreadWatcher(unreadWatcher);

        Intent intent = getIntent();
        // Welcome sends NeedLogin true for a signed-in user (false for a tourist), the login and
        // registration screens send FromLogin: a user signs in to the IM server here, and fetches
        // the video host's upload signature (LiveConfig.MVD_SIGN), which is kept in memory only.
        if (intent.getBooleanExtra("NeedLogin", false) || intent.getBooleanExtra("FromLogin", false)) {
            doLoginTIC();
            new FreebaoService(this, new IFreebaoCallback() {
                public void onSuccess(Object... args) {}
                public void onError(Object... args) {}
                public void onException(Object... args) {}
                public void onUpdateUI(Object... args) {}
            }).getTxSig(false);
        }
        selectTab(tabFor(intent));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        selectTab(tabFor(intent));
    }

    /**
     * The follow-or-live push ("toFollow") opens the live tab, whose pager then turns to the follow
     * page; coming back from a chat opens the chat tab; anything else keeps the current tab, the
     * friend circle at first.
     */
    private int tabFor(Intent intent) {
        if (intent.getBooleanExtra("toFollow", false)) {
            return TAB_LIVE;
        } else if (intent.getBooleanExtra("isFromChat", false)) {
            return TAB_CHAT;
        }
        return currentTab < 0 ? TAB_SOCIAL : currentTab;
    }

    private static String tabTag(int index) {
        return "main_tab_" + index;
    }

    private Fragment newTabFragment(int index) {
        switch (index) {
            case TAB_LIVE:
                return new FBTomliveFragment();
            case TAB_COLLEGE:
                return new CourseFragment();
            case TAB_CHAT:
                return new FBConversationFragment();
            case TAB_MORE:
                return new FBMoreFragment();
            default:
                return new FBFriendCircleFragment();
        }
    }

    private void selectTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0 && fragments[currentTab] != null) {
            transaction.hide(fragments[currentTab]);
        }
        if (fragments[index] == null) {
            fragments[index] = newTabFragment(index);
            transaction.add(R.id.main_content, fragments[index], tabTag(index));
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == index);
        }
        currentTab = index;
    }

    @Override
    public void onClick(View v) {
        selectTab((Integer) v.getTag());
    }

    @Override
    protected void onResume() {
        super.onResume();
        showing = true;
        showChatHint();
        showMoreHint();
    }

    @Override
    protected void onPause() {
        super.onPause();
        showing = false;
    }

    @Override
    protected void onDestroy() {
        ConversationManagerKit.getInstance().removeUnreadWatcher(unreadWatcher);
        super.onDestroy();
    }

    /**
     * True while this screen is in front (between onResume and onPause).
     */
    public boolean isShowing() {
        return showing;
    }

    /**
     * Shows the unread message count of all conversations on the chat tab, or nothing when none is
     * unread.
     */
    public void showChatHint() {
        int unread = ConversationManagerKit.getInstance().getUnreadTotal();
        TextView badge = (TextView) tabViews[TAB_CHAT].findViewById(R.id.tab_unread);
        badge.setText(String.valueOf(unread));
        badge.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * An IM message from the service account raised the unread total.
     */
    @Override
    protected void showChatTips() {
        showChatHint();
    }

    /**
     * The red dot on the friend circle tab: new posts arrived while another tab was shown.
     */
    public void showPostHint(boolean show) {
        tabViews[TAB_SOCIAL].findViewById(R.id.tab_hint).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The red dot on the me tab, shown while one of the me page's own dots is due: its red dot
     * flag (REDDOT_KEY "1") or a new version (NEW_VERSION).
     */
    public void showMoreHint() {
        boolean redDot = "1".equals(SharePreUtils.getValue(this, SharePreUtils.REDDOT_KEY, "0"));
        boolean newVersion = SharePreUtils.getBooleanValue(this, "NEW_VERSION", "NEW_VERSION", false);
        tabViews[TAB_MORE].findViewById(R.id.tab_hint).setVisibility(redDot || newVersion ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows or hides the tab bar; a friend circle list hides it while the keyboard is up.
     */
    public void showHideTabhost(boolean show) {
        tabBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
