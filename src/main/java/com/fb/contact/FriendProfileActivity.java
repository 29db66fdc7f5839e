/*
 * Shows a profile card for one user, taken from the "content" intent extra, which may be a
 * ChatInfo or a ContactItemBean. The matched type supplies the user id and the shown name, and a
 * ContactItemBean also supplies the avatar. The id is kept in a field so the profile row's click
 * handler can open UserInfoActivityNew for that user. An extra of any other type leaves the name,
 * id and avatar unset, and the row then does nothing.
 */
package com.fb.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fb.R;
import com.fb.activity.UserInfoActivityNew;
import com.fb.utils.glide.GlideUtils;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.tencent.uikit.base.ITitleBarLayout;
import com.tencent.uikit.component.TitleBarLayout;
import com.tencent.uikit.modules.chat.base.ChatInfo;
import com.tencent.uikit.modules.contact.ContactItemBean;

import java.io.Serializable;

/**
 * A chat partner's or a blocked contact's card: the "content" extra is a ChatInfo (from the chat
 * title bar) or a ContactItemBean (from the blacklist). The profile row opens the user's page.
 */
public class FriendProfileActivity extends SwipeBackActivity {

    /**
     * Null until onCreate finds an extra of a supported type; the row's click handler checks it.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_friend_profile_activity);
        // Calls initStatusBar on every layout change of the window's decor view, not just once.
        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> initStatusBar());

        TitleBarLayout titleBar = findViewById(R.id.friend_titlebar);
        titleBar.setTitle(getResources().getString(R.string.profile_detail), ITitleBarLayout.POSITION.MIDDLE);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transition override follows finish so the screen closes with the slide-right
                // animation.
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
            }
        });
        // The title bar shows no right-side actions on this screen.
        titleBar.getRightGroup().setVisibility(View.GONE);

        ImageView faceImage = (ImageView) findViewById(R.id.friend_face);
        TextView nameText = (TextView) findViewById(R.id.friend_name);
        TextView idText = (TextView) findViewById(R.id.friend_id);

        String name = null;
        Serializable content = getIntent().getSerializableExtra("content");
        if (content instanceof ChatInfo) {
            userId = ((ChatInfo) content).getId();
            name = ((ChatInfo) content).getChatName();
        } else if (content instanceof ContactItemBean) {
            ContactItemBean bean = (ContactItemBean) content;
            userId = bean.getId();
            // A non-empty remark is shown in place of the nickname; a null or empty remark falls
            // back to the nickname.
            name = bean.getRemark() != null && bean.getRemark().length() > 0 ? bean.getRemark() : bean.getNickname();
            // Only this branch loads an avatar; a ChatInfo leaves the face image as the layout
            // sets it.
            GlideUtils.loadImg(this, faceImage, bean.getAvatarurl());
        }
        nameText.setText(name);
        idText.setText(userId);

        findViewById(R.id.friend_profile_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against an extra of neither type, which leaves userId null.
                if (userId != null) {
                    UserInfoActivityNew.openActivity(FriendProfileActivity.this, userId);
                }
            }
        });
    }
}
