/*
 * Base screen for the app's activities, wiring each one to instant messaging, login state and
 * app-wide broadcasts. onCreate works around an orientation issue, adds this instance's IM
 * listeners, builds the login helpers and registers a receiver; onDestroy undoes the
 * registrations. Incoming IM messages are parsed as JSON and passed to refreshJsonCustom, while
 * admin text messages raise notifications or call cmsQuitClassRoom. Activity and permission
 * results are forwarded down the whole fragment tree. The empty protected hooks at the end are for
 * subclasses to override.
 */
package com.fb.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.fb.MyApp;
import com.fb.R;
import com.fb.api.ApiManager;
import com.fb.bean.apibean.TICSignBean;
import com.fb.bean.fbcollege.RoleInfo;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.contact.utils.MessageNotification;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;
import com.fb.tencentlive.presenters.LoginHelper;
import com.fb.tencentlive.presenters.viewinface.LoginView;
import com.fb.tencentlive.utils.LiveConfig;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.LanguageUtils;
import com.fb.utils.LogUtil;
import com.fb.utils.statusbar.StatusBarUtil;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserInfo;
import com.tencent.uikit.TUIKit;
import com.tencent.uikit.base.IMEventListener;
import com.tencent.uikit.modules.conversation.ConversationManagerKit;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements LoginView so that mLoginHelper can report the IM login result back through loginSucc
 * and loginFail.
 */
public class BaseActivity extends FragmentActivity implements LoginView {
    /**
     * Cached by initStatusBar and stays null until that method finds the platform view.
     */
    protected View statusBarView;
    protected MyApp app;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only lives while this activity
     * exists.
     */
    private AnotherLoginReceiver receiver;
    protected LoginHelper mLoginHelper;
    /**
     * These three helpers are built in onCreate and set to null in onDestroy; the receiver's
     * message branch reads roleInfo.
     */
    protected LoginInfo loginInfo;
    protected RoleInfo roleInfo;
    protected UserInfo userInfo;
    protected V2TIMManager v2TIMManager;

    /**
     * Pairs with the MobclickAgent.onPause call in onPause so analytics can time the visible
     * session of each screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        try {
            super.setContentView(layoutResID);
        }catch (Exception e){
            throw e;
        }
        // setStatusBar runs after the layout is inflated.
        setStatusBar();
    }

    /**
     * Subclasses can override this to change or skip the status bar colour applied after every
     * setContentView(int).
     */
    protected void setStatusBar() {
        StatusBarUtil.setColor(this,getResources().getColor(R.color.headtitle),0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Only on API 26 and only for translucent or floating activities, the requested
        // orientation is cleared; on that release the platform rejects a fixed orientation for
        // such windows.
        if (Build.VERSION.SDK_INT==Build.VERSION_CODES.O&&isTranslucentOrFloating()){
            fixOrientation();
        }

        // super.onCreate runs after the orientation change, so the platform's check already sees
        // an unspecified orientation.
        super.onCreate(savedInstanceState);
        app = (MyApp) getApplication();
        // Each instance adds its own listeners, so with several activities alive each one receives
        // every event; onDestroy removes them again.
        TUIKit.addIMEventListener(imEventListener);
        v2TIMManager=V2TIMManager.getInstance();
        v2TIMManager.addSimpleMsgListener(v2TIMSimpleMsgListener);
        // The activity is passed both as context and as the LoginView that receives the result.
        mLoginHelper = new LoginHelper(this, this);

        loginInfo = new LoginInfo(this);
        roleInfo = new RoleInfo(this);
        userInfo = new UserInfo(this);

        registerBraod();//注册广播

        // setNavigationBarColor exists only from API 21, hence the guard.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.headtitle));
        }

        // A non-null state means the activity is being recreated; Welcome is started in a fresh
        // task and CLEAR_TASK drops the existing back stack.
        if (savedInstanceState != null) {
            Intent intent = new Intent(this, Welcome.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    private void registerBraod() {
        receiver = new AnotherLoginReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_rcv_another_login");
        filter.addAction("action_login_t");
        filter.addAction("action_message");
        filter.addAction("action_frogn");
        filter.addAction("action_froMG");
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out, so only this app's
        // sendBroadcast calls, such as those in logout and doExit, reach the receiver.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Reflects into Activity's private mActivityInfo and sets its orientation to unspecified; any
     * failure is printed and returns false, and callers ignore the result.
     */
    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    private boolean isTranslucentOrFloating(){
        boolean isTranslucentOrFloating = false;
        try{
            // Reads the internal Window styleable array by reflection; if any lookup or call
            // throws, the method returns false and the workaround is skipped.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            try {
                Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
                m.setAccessible(true);
                // The method is static, so it is invoked with a null receiver on the styled
                // attributes.
                isTranslucentOrFloating = (boolean)m.invoke(null, ta);
                m.setAccessible(false);
            } finally {
                // The TypedArray is recycled in finally so it is released even when the reflective
                // call throws.
                ta.recycle();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return isTranslucentOrFloating;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API 26 with a translucent or floating window the request is dropped silently, which
        // matches the clearing done in onCreate.
        if (Build.VERSION.SDK_INT==Build.VERSION_CODES.O&&isTranslucentOrFloating()){
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // receiver is only null if onCreate never reached registerBraod.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (userInfo!=null){
            userInfo=null;
        }
        if (loginInfo!=null){
            loginInfo=null;
        }
        if (roleInfo!=null){
            roleInfo=null;
        }
        // Listener removal mirrors the additions in onCreate; without it the listeners would still
        // hold this destroyed activity.
        TUIKit.removeIMEventListener(imEventListener);
        if (v2TIMManager != null) {
            v2TIMManager.removeSimpleMsgListener(v2TIMSimpleMsgListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void loginSucc() {
        LogUtil.logI("----------loginSucc-----------");
    }

    @Override
    public void loginFail(String module, int errCode, String errMsg) {
        {
            // The error code is put into the localised confirmation text, and the user is then
            // offered the logout dialog.
            String msg = String.format(getString(R.string.imlogin_failed_confirm), "" + errCode);
            exitFragment(msg);
        }
    }


    protected void exitFragment(String msg) {
        // Confirming runs logout; cancelling leaves the dialog closed and the session unchanged.
        DialogUtil.showPostTips(this, getString(R.string.ui_text215), msg,
                getString(R.string.live_txt83), getString(R.string.ui_text11), new TipsOnClickListener() {
                    @Override
                    public void OnEnsure() {
                        logout();
                    }

                    @Override
                    public void OnCancle() {

                    }
                });
    }

    //退出登录
    private void logout() {
        // The order is: announce logout, log out of IM, then clear local state and go to Welcome
        // through doExit.
        sendBroadcast(new Intent("action_logout"));
        mLoginHelper.imLogout();
        doExit();
    }

    //退出登录信息
    private void doExit() {
        // This action is handled by every live BaseActivity receiver with finish, so all
        // registered screens close before Welcome opens.
        sendBroadcast(new Intent("action_rcv_another_login"));
        app.logout();
        Intent intent = new Intent(this, Welcome.class);
        startActivity(intent);
    }


    /**
     * Dispatches the five registered actions; any other action is ignored.
     */
    private class AnotherLoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            if ("action_login_t".equals(action)) {
                // Re-fetches the IM signature and logs in again.
                doLoginTIC();
            } else if ("action_rcv_another_login".equals(action)) {
                finish();//finish current activity
            } else if ("action_message".equals(action)) {
                String join;
                // Role 1 gets the student join text, and every other role gets the teacher text.
                if (roleInfo.getRole() == 1) {
                    join = getResources().getString(R.string.join_class_stu);
                } else {
                    join = getResources().getString(R.string.join_class_tea);
                }
                DialogUtil.showMsgWarn(BaseActivity.this, getString(R.string.live_txt63), join, true, null);
            } else if ("action_froMG".equals(action)){
                hideActivity();
            }else if ("action_frogn".equals(action)){
                showActivity();
            }
        }
    }

    protected void doLoginTIC() {
        // The signature request uses the stored uid and passId and runs asynchronously through
        // Retrofit.
        Call<TICSignBean> ticCall = ApiManager.getInstence().getService().getUserSig(loginInfo.getUid(), loginInfo.getPassId());
        ticCall.enqueue(new Callback<TICSignBean>() {
            @Override
            public void onResponse(Call<TICSignBean> call, Response<TICSignBean> response) {
                TICSignBean ticSignBean = response.body();

                // Only a non-null, OK body with a result stores the token in LiveConfig and logs
                // into IM; any other response, like onFailure, is silently dropped.
                if (ticSignBean != null && ticSignBean.isOK() && ticSignBean.getResult() != null) {
                    LiveConfig.setTicSign(ticSignBean.getResult().getUserTRTCToken());
                    doLoginTLS(ticSignBean.getResult().getUserTRTCToken());
                }
            }

            @Override
            public void onFailure(Call<TICSignBean> call, Throwable t) {
            }
        });
    }

    private void doLoginTLS(String sign) {
        // Reads the user id from a new UserInfo rather than the field, which onDestroy sets to
        // null; the id is then turned into a string.
        UserInfo userInfo = new UserInfo(this);
        mLoginHelper.imLogin(userInfo.getUserId() + "", sign);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        // With no attached fragments there is nothing to forward to, so the method returns right
        // away.
        if (fragments == null || fragments.isEmpty()) {
            return;
        }
        // The size is taken once, but the list is fetched again on each pass through the loop.
        int max = fragments.size();
        for (int index = 0; index < max; index++) {
            Fragment childFragment = fragmentManager.getFragments().get(index);
            if (childFragment != null) {
                handlePermissonResult(childFragment, requestCode, permissions, grantResults);
            }
        }
    }

    private void handlePermissonResult(Fragment childFragment, int requestCode, String[] permissions, int[] grantResults) {
        // Only the low 16 bits of the request code are kept, e.g. 65541 & 0xFFFF = 5. The unmasked
        // code goes down the recursion, and masking it again at each level gives the same value.
        childFragment.onRequestPermissionsResult(requestCode & 0xFFFF, permissions, grantResults);
        // Recurses into child fragments so nested fragments of any depth also receive the result.
        List<Fragment> fragments = childFragment.getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment childChildFragment : fragments) {
                if (childChildFragment != null) {
                    handlePermissonResult(childChildFragment, requestCode, permissions, grantResults);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();

        if (fragments == null || fragments.isEmpty()) {
            return;
        }

        int max = fragments.size();
        for (int index = 0; index < max; index++) {
            Fragment childFragment = fragmentManager.getFragments().get(index);
            if (childFragment != null) {
                handleResult(childFragment, requestCode, resultCode, data);
            }
        }
    }

    private void handleResult(Fragment childFragment, int requestCode, int resultCode, Intent data) {
        // Same 16-bit masking and depth-first walk as handlePermissonResult, applied to activity
        // results.
        childFragment.onActivityResult(requestCode & 0xFFFF, resultCode, data);
        List<Fragment> fragments = childFragment.getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment childChildFragment : fragments) {
                if (childChildFragment != null) {
                    handleResult(childChildFragment, requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {


        // The base context is wrapped with the app's chosen language before the activity uses it,
        // so resources load in that locale.
        super.attachBaseContext(LanguageUtils.attachBaseContext(newBase,LanguageUtils.getAppLanguage(newBase)));
    }
    /**
     * 初始化状态栏色
     */
    protected void initStatusBar() {
        if (statusBarView == null) {
            //获取状态栏
            int drawableID = getResources().getIdentifier("statusBarBackground", "id", "android");
            statusBarView = getWindow().findViewById(drawableID);
        }
        if (null != statusBarView) {
            statusBarView.setBackgroundResource(R.drawable.title_background);
        }
    }

    /**
     * A forced offline shows the app's another-login handling, and an expired signature starts
     * doLoginTIC; the other callbacks only log.
     */
    IMEventListener imEventListener = new IMEventListener() {

        @Override
        public void onForceOffline() {
            super.onForceOffline();
            app.showAnotherLogin();
            LogUtil.logI("-------------onForceOffline------------");

        }

        @Override
        public void onUserSigExpired() {
            super.onUserSigExpired();
            doLoginTIC();
            LogUtil.logI("-------------onUserSigExpired------------");
        }

        @Override
        public void onConnected() {
            super.onConnected();
            LogUtil.logI("-------------onConnected------------");
        }

        @Override
        public void onDisconnected(int code, String desc) {
            super.onDisconnected(code, desc);
            LogUtil.logI("-------------onDisconnected------------"+code+"---"+desc);

        }

        @Override
        public void onWifiNeedAuth(String name) {
            super.onWifiNeedAuth(name);
            LogUtil.logI("-------------onWifiNeedAuth------------"+name);
        }
    };

    // Shared by all instances so an admin text is counted and notified only once.
    private static String lastAdminMsgID;

    /**
     * All four callbacks end in refreshJsonCustom, except admin texts in C2C chat; empty payloads
     * return early, and JSON errors are printed and ignored.
     */
    V2TIMSimpleMsgListener v2TIMSimpleMsgListener=new V2TIMSimpleMsgListener() {
        @Override
        public void onRecvC2CTextMessage(String msgID, V2TIMUserInfo sender, String text) {
            super.onRecvC2CTextMessage(msgID, sender, text);
            try {
                if(FuncUtil.isStringEmpty(text)){
                    return;
                }
                // Messages from the admin account are handled here: a text equal to the fixed
                // string calls cmsQuitClassRoom, and any other text is a notification.
                if (!FuncUtil.isStringEmpty(sender.getUserID())&&sender.getUserID().equals("freebao_admin")){
                    if(text.equals("999999999")){
                        cmsQuitClassRoom();
                    }else {
                        // A null id is always counted, while a repeat of the last seen id is
                        // skipped; showChatTips still runs in both cases.
                        if (msgID == null || !msgID.equals(lastAdminMsgID)) {
                            lastAdminMsgID = msgID;
                            MessageNotification.getInstance().notify(false,sender.getUserID(),false,"FreeBao",text,null);
                            // The unread total goes up by one, e.g. 3 becomes 4, for each new
                            // admin message.
                            int num = ConversationManagerKit.getInstance().getUnreadTotal();
                            ConversationManagerKit.getInstance().setmUnreadTotal(num+1);
                        }
                        showChatTips();
                    }

                }else {
                    // Texts from any other sender must be JSON; a non-JSON text throws
                    // JSONException, which is printed and dropped.
                    JSONObject customObj = new JSONObject(text);
                    refreshJsonCustom(customObj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRecvC2CCustomMessage(String msgID, V2TIMUserInfo sender, byte[] customData) {
            super.onRecvC2CCustomMessage(msgID, sender, customData);
            try {
                // The bytes are decoded with the platform default charset before being parsed as
                // JSON.
                String sCustomStr = new String(customData);
                if(FuncUtil.isStringEmpty(sCustomStr)){
                    return;
                }

                JSONObject customObj = new JSONObject(sCustomStr);
                refreshJsonCustom(customObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
            super.onRecvGroupTextMessage(msgID, groupID, sender, text);
            // Group texts are logged with their group id, then parsed like C2C texts but with no
            // admin handling.
            LogUtil.logI("onTICRecvGroupTextMessage:"+ groupID+"--"+text);
            try {
                if(FuncUtil.isStringEmpty(text)){
                    return;
                }
                JSONObject customObj = new JSONObject(text);
                refreshJsonCustom(customObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
            super.onRecvGroupCustomMessage(msgID, groupID, sender, customData);
            try {
                // Group custom data goes through the same decode-and-parse path as C2C custom
                // data.
                String sCustomStr = new String(customData);
                if(FuncUtil.isStringEmpty(sCustomStr)){
                    return;
                }
                JSONObject customObj = new JSONObject(sCustomStr);
                refreshJsonCustom(customObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Receives every parsed JSON message from the IM listener; by default it does nothing.
     */
    protected void refreshJsonCustom(JSONObject customObj) {

    }
    /**
     * Called after each admin text, duplicates included.
     */
    protected void showChatTips(){

    }
    /**
     * Called when the admin sends the fixed quit text.
     */
    protected void cmsQuitClassRoom(){

    }
    protected void showActivity(){

    }
    protected void hideActivity(){

    }
}
