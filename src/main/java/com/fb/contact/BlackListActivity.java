/*
 * Shows the user's blacklist as a contact list under a title bar, and opens a friend profile when
 * an entry is tapped. onCreate inflates the layout, hooks status bar setup to layout changes and
 * wires the views in init. onResume then reloads the list, so it is refreshed each time the screen
 * comes back to the front, including after returning from a profile. Leaving plays a slide-out
 * animation.
 */
package com.fb.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fb.R;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.tencent.uikit.base.ITitleBarLayout;
import com.tencent.uikit.component.TitleBarLayout;
import com.tencent.uikit.modules.contact.ContactItemBean;
import com.tencent.uikit.modules.contact.ContactListView;

public class BlackListActivity extends SwipeBackActivity {
    private TitleBarLayout mTitleBar;
    private ContactListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_blacklist_activity);
        // initStatusBar runs again after every layout change of the decor view, not just once at
        // creation.
        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> initStatusBar());
        init();
    }

    private void init() {
        mTitleBar = findViewById(R.id.black_list_titlebar);
        mTitleBar.setTitle(getResources().getString(R.string.blacklist), ITitleBarLayout.
                POSITION.MIDDLE);
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
            }
        });
        mTitleBar.getRightGroup().setVisibility(View.GONE);

        mListView = findViewById(R.id.black_list);
        mListView.setOnItemClickListener(new ContactListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ContactItemBean contact) {
                Intent intent = new Intent(BlackListActivity.this, FriendProfileActivity.class);
                // The tapped ContactItemBean goes under the "content" extra. ChatFragment uses the
                // same key for a ChatInfo, so FriendProfileActivity gets either type under one
                // key.
                intent.putExtra("content", contact);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadDataSource();
    }

    /**
     * Needs mListView, which init sets in onCreate before the first onResume calls this.
     */
    public void loadDataSource() {
        mListView.loadDataSource(2);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
    }
}
