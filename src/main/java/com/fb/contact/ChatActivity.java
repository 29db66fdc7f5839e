/*
 * Hosts a single chat: it takes a ChatInfo from the launching intent and shows it in a
 * ChatFragment placed in R.id.empty_view. openActivity builds that ChatInfo from a
 * ConversationInfo and starts the screen. onCreate and onNewIntent both pass their intent to chat,
 * which replaces the fragment each time, so a new intent switches the screen to the new
 * conversation. Activity results are forwarded to the fragment. When permissions for request code
 * 115 are refused, a dialog offers to open the app's system settings.
 */
package com.fb.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fb.MyApp;
import com.fb.R;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.utils.Utils;
import com.fb.utils.permissonutil.PermissionUtils;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.tencent.uikit.modules.chat.base.ChatInfo;
import com.tencent.uikit.modules.conversation.base.ConversationInfo;

import java.util.Arrays;
import java.util.List;

/**
 *
 *  聊天界面
 */
public class ChatActivity extends SwipeBackActivity {

    private ChatFragment mChatFragment;
    private ChatInfo mChatInfo;

    /**
     * context must be an Activity, because it is cast for the transition. The intent is built on
     * the application context but started from context.
     */
    public static void openActivity(Context context, ConversationInfo info) {
        ChatInfo chatInfo = new ChatInfo();
        // Type 2 marks a group chat and 1 a single chat; ChatFragment tests the same values.
        chatInfo.setType(info.isGroup()?2:1);
        chatInfo.setId(info.getId());
        chatInfo.setChatName(info.getTitle());
        Intent intent = new Intent(MyApp.getInstance(), ChatActivity.class);
        // ChatFragment reads this "chatInfo" key back from its arguments.
        intent.putExtra("chatInfo", chatInfo);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity);
        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> initStatusBar());
        chat(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        chat(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void chat(Intent intent){
        Utils.printBundle(intent);
        Bundle bundle = intent.getExtras();
        // When there are no extras or no ChatInfo, no fragment is created, so any earlier chat
        // fragment stays on screen.
        if (bundle == null){
            startSplashActivity();
            return;
        }
        mChatInfo = (ChatInfo) bundle.getSerializable("chatInfo");
        if (mChatInfo == null) {
            startSplashActivity();
            return;
        }
        mChatFragment = new ChatFragment();
        // The whole intent bundle becomes the fragment's arguments, so other extras, such as a
        // classInfo flag, reach ChatFragment along with chatInfo.
        mChatFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the replace run from onNewIntent even after the activity
        // state has been saved. The cost is that the transaction may be lost on restore.
        getFragmentManager().beginTransaction().replace(R.id.empty_view, mChatFragment).commitAllowingStateLoss();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the fragment, which handles the red packet result (request code 20).
        mChatFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        if (requestCode == 115){
            // Both kinds of refusal lead to the same settings dialog; a grant does nothing more.
            PermissionUtils.onRequestMorePermissionsResult(this, permissions,new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {

                }


                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    toAppSetting(permissions);
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    toAppSetting(permissions);
                }


            });
        }
    }

    public void toAppSetting(String[] permissions){

        // Only the first matching group chooses the wording: storage beats camera, and camera
        // beats audio. For example, CAMERA plus RECORD_AUDIO uses permiss_info_i_a. If nothing
        // matches, the "AW" placeholder stays in the text.
        List<String> strings = Arrays.asList(permissions);
        String content = getString(R.string.permiss_info_h);
        if(strings.contains("android.permission.WRITE_EXTERNAL_STORAGE") ||
                strings.contains("android.permission.READ_EXTERNAL_STORAGE")){
            String permiss = getString(R.string.permiss_info_i_b);
            content = content.replace("AW", permiss);
        }else if(strings.contains("android.permission.CAMERA")){
            String permiss = getString(R.string.permiss_info_i_a);
            content = content.replace("AW", permiss);
        }else if(strings.contains("android.permission.RECORD_AUDIO")){
            String permiss = getString(R.string.permiss_info_i_a);
            content = content.replace("AW", permiss);
        }
        PermissionUtils.getInstance().showPermssionTips(ChatActivity.this,getString(R.string.permiss_tips_a),content ,getString(R.string.ui_text557), getString(R.string.live_txt82), true,new TipsOnClickListener() {
            @Override
            public void OnEnsure() {
                // Only the confirm button opens the system settings; cancel does nothing further.
                PermissionUtils.toAppSetting(ChatActivity.this);
            }

            @Override
            public void OnCancle() {

            }
        });
    }
    private void startSplashActivity() {
    }
}
