/*
 * The profile is read from MyApp's UserInfo in onResume rather than onCreate, so the rows are
 * refilled each time the screen comes back to the front. Each row click packs an edit type, the
 * user id and the text now shown into an intent for the same editing screen.
 */
package com.fb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fb.MyApp;
import com.fb.R;
import com.fb.data.UserInfo;
import com.fb.utils.glide.GlideUtils;
import com.fb.utils.swipeback.SwipeBackActivity;

/**
 * Edits the signed-in user's own profile: the name and the introduction rows open
 * UserNameSaveActivity with the current value; the rows show the saved values on return.
 */
public class UserinfoEditActivity extends SwipeBackActivity implements View.OnClickListener {

    private ImageView faceImage;
    private TextView nameText;
    private TextView describeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_edit);
        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> initStatusBar());
        faceImage = (ImageView) findViewById(R.id.userinfo_edit_face);
        nameText = (TextView) findViewById(R.id.userinfo_edit_name);
        describeText = (TextView) findViewById(R.id.userinfo_edit_describe);
        findViewById(R.id.button_cancel).setOnClickListener(this);
        findViewById(R.id.user_info_lin_name).setOnClickListener(this);
        findViewById(R.id.user_info_lin_describe).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserInfo info = ((MyApp) getApplication()).getUserInfo();
        if (info != null) {
            nameText.setText(info.getNickname());
            describeText.setText(info.getBiography());
            GlideUtils.loadImg(this, faceImage, info.getFacePath());
        }
    }

    @Override
    public void onClick(View v) {
        UserInfo info = ((MyApp) getApplication()).getUserInfo();
        Intent intent;
        switch (v.getId()) {
            case R.id.button_cancel:
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
                break;
            case R.id.user_info_lin_name: // 修改名称
                intent = new Intent(this, UserNameSaveActivity.class);
                // Both rows start the same screen and differ only in this type ("0" for the name,
                // "1" for the introduction) and the starting text, so this value is what tells the
                // two edits apart.
                intent.putExtra("type", "0");
                // Appending "" makes the extra a String whatever getUserId returns; a null id
                // becomes the text "null".
                intent.putExtra("userid", info.getUserId() + "");
                // The text on screen, not a fresh read of UserInfo, is sent as the starting value.
                intent.putExtra("userinfo", nameText.getText() + "");
                startActivity(intent);
                // Opens with the slide-in pair; closing uses the reverse pair, as button_cancel
                // does.
                overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.user_info_lin_describe: // 修改个人简介
                intent = new Intent(this, UserNameSaveActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("userid", info.getUserId() + "");
                intent.putExtra("userinfo", describeText.getText() + "");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                break;
        }
    }
}
