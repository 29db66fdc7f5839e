/*
 * Builds the "Me" tab: a profile header (name, ID, avatar), the masked bound phone, the credit
 * balance, two red-dot badges and a list of rows that open other screens, start the feedback chat
 * or confirm logout. onCreateView runs initView (binds views, hides rows by role), then initData
 * (wires clicks, fills the header, asks FreebaoService for the credit), then registers a broadcast
 * receiver that onDestroy unregisters. Server replies come back through the IFreebaoCallback
 * methods and are routed by the request type in params[0]: 747 carries the credit, 752 the
 * feedback contact. onResume refreshes the phone, stored credit and badges from local storage each
 * time the tab is shown.
 */
package com.fb.activity.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.AboutActivity;
import com.fb.activity.AddressActivity;
import com.fb.activity.BlacklistActivity;
import com.fb.activity.ChangephoneActivity;
import com.fb.activity.InvitingAwardsActivity;
import com.fb.activity.PunchActivity;
import com.fb.activity.SettingsActivity;
import com.fb.activity.UserAccountActivity;
import com.fb.activity.UserInfoActivityNew;
import com.fb.activity.course.AccountActivity;
import com.fb.activity.course.CollegeProfileActivity;
import com.fb.activity.course.WalletActivity;
import com.fb.activity.post.DraftListActivity;
import com.fb.activity.post.PostRemindInfosActivity;
import com.fb.bean.fbcollege.RoleInfo;
import com.fb.data.UserInfo;
import com.fb.db.DictionaryOpenHelper;
import com.fb.fragment.LazyFragment;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.SharePreUtils;
import com.fb.utils.glide.GlideUtils;
import com.fb.view.FAlbumImageView;
import com.fb.view.dialog.AlertDialogUtil;
import com.tencent.uikit.TUIKitUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 更多界面
 */
public class FBMoreFragment extends LazyFragment implements View.OnClickListener,
        IFreebaoCallback {
    private LinearLayout settingLL, account;
    private LinearLayout myInfoLL, myPageLL,myInvite;
    private LinearLayout feedBackLL;
    private LinearLayout universityLL, myWalletLL;// 我的大学
    private LinearLayout phoneLL;
    private LinearLayout blackListLL;
    private LinearLayout aboutLL;
    private LinearLayout draftLL;
    private Button logOutBtn;
    private TextView titleTV;
    private TextView phoneText, moneyText;
    /**
     * redDottxt follows the REDDOT_KEY preference and redDotSet follows the NEW_VERSION flag;
     * onResume sets both from storage.
     */
    private TextView redDottxt, redDotSet; // 首页更多红色小点
    /**
     * Set in onAttach and used in onResume to show the posting hint, so the host must be an
     * FBMainActivity.
     */
    private FBMainActivity mainActivity;
    /**
     * Cached feedback contact: null until the first type 752 reply fills it, and its nickname is
     * blanked on a failed 752 request so the next feedback tap asks the server again.
     */
    private UserInfo freebao;
    private MyApp app;
    /**
     * Created in initData with this fragment as its callback; onClick uses it for the feedback
     * lookup and logout.
     */
    private FreebaoService freebaoService;
    private LinearLayout linMoreInfo;
    private LinearLayout addressLL;
    
    //邀请奖励
    private LinearLayout invateLayout;
    View postRemindHint;
    /**
     * Held in a field so the dialog's own button listeners can reach it and cancel it.
     */
    private AlertDialogUtil alertDialogUtil = null;
    /**签到一下*/
    private LinearLayout punchLayout;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if any other activity hosts this fragment.
        mainActivity = (FBMainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_more, null, false);
        // initView must come first because initData reads the views it binds; the receiver
        // registered next is released in onDestroy.
        initView(view);
        initData();
        registerBroadcast();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Builds UserInfo from the activity's stored data, not from MyApp's in-memory copy.
        // Because onResume runs after onCreateView, the text set here replaces what initData
        // wrote.
        UserInfo userInfo = new UserInfo(getActivity());
        String phone = userInfo.getMobile();
        if (!FuncUtil.isStringEmpty(phone)) {
            // Masks the characters at indices 3 to 6. Example: "13812345678" becomes "138" +
            // "****" + "5678" = "138****5678". A number of 7 characters or fewer is shown
            // unmasked.
            if (phone.length() > 7) {
                String newPhone = phone.substring(0, 3) + "****"
                        + phone.substring(7, phone.length());
                phoneText.setText(newPhone);
            } else {
                phoneText.setText(phone);
            }
        } else {
            phoneText.setText("");
        }
        // Shows the credit held locally; the type 747 reply in onSuccess later sets the fresh
        // value and saves it.
        moneyText.setText(userInfo.getFbCredit());
        moneyText.setVisibility(View.VISIBLE);
        String isShow = SharePreUtils.getValue(getActivity(),
                SharePreUtils.REDDOT_KEY, "0");
        // Only the stored value "1" shows the dot; the default "0" and any other value hide it.
        if (isShow.equals("1")) {
            redDottxt.setVisibility(View.VISIBLE);
        } else {
            redDottxt.setVisibility(View.GONE);
        }
        boolean isNewVersion = SharePreUtils.getBooleanValue(getActivity(),"NEW_VERSION",
                "NEW_VERSION", false);
        // This flag is cleared when the About row is tapped, so the badge stays hidden on later
        // resumes.
        if (isNewVersion) {
            redDotSet.setVisibility(View.VISIBLE);
        } else {
            redDotSet.setVisibility(View.GONE);
        }
        // 展示我的界面发布提示
        mainActivity.showMoreHint();
    }

    public void initView(View view) {
        titleTV = (TextView) view.findViewById(R.id.tv_title_name);
        myPageLL = (LinearLayout) view.findViewById(R.id.layout_mypage);
        myInfoLL = (LinearLayout) view.findViewById(R.id.layout_more2);
        myInvite = (LinearLayout) view.findViewById(R.id.layout_invite);
        phoneLL = (LinearLayout) view.findViewById(R.id.layout_phone);
        phoneText = (TextView) view.findViewById(R.id.phone_text);
        draftLL = (LinearLayout) view.findViewById(R.id.layout_draft);
        blackListLL = (LinearLayout) view.findViewById(R.id.layout_blacklist);
        feedBackLL = (LinearLayout) view.findViewById(R.id.layout_more7);
        aboutLL = (LinearLayout) view.findViewById(R.id.layout_more8);
        settingLL = (LinearLayout) view.findViewById(R.id.layout_more5);
        logOutBtn = (Button) view.findViewById(R.id.logout_button);
        universityLL = (LinearLayout) view.findViewById(R.id.layout_university);
        myWalletLL = (LinearLayout) view.findViewById(R.id.layout_wallet);
        account = (LinearLayout) view.findViewById(R.id.layout_account);
        moneyText = (TextView) view.findViewById(R.id.money_text);
        redDottxt = (TextView) view.findViewById(R.id.tv_hint_circle);
        postRemindHint = view.findViewById(R.id.layout_hint);
        redDotSet= (TextView) view.findViewById(R.id.tv_set_circle);
        publish_img= (FAlbumImageView) view.findViewById(R.id.user_more_faceimg);
        tvPhone=(TextView) view.findViewById(R.id.user_more_phone);
        userId=(TextView) view.findViewById(R.id.user_more_id);
        linMoreInfo= (LinearLayout) view.findViewById(R.id.user_more_info);
        addressLL=(LinearLayout)view.findViewById(R.id.layout_address);
        // Uses the same id as myInvite, so both fields point to one row and onClick handles it
        // under a single case.
        invateLayout=(LinearLayout)view.findViewById(R.id.layout_invite);
        punchLayout=(LinearLayout)view.findViewById(R.id.layout_punch);

        int role = new RoleInfo(getActivity()).getRole();
        // Certified teachers, tutors and role 0 do not see the invite and check-in rows. initData
        // still attaches listeners to them, but a GONE view cannot be tapped.
        if(checkHasStatus()||isTutor()||role==0){
            invateLayout.setVisibility(View.GONE);
            punchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 是否是认证教师
     * @return
     */
    private boolean checkHasStatus(){
        // Returns the result of isTeacherIdentified unchanged.
        if(!DictionaryOpenHelper.isTeacherIdentified(getActivity())){
            return false;
        }
        return true;
    }

    private boolean isTutor(){
        return DictionaryOpenHelper.isTutor(getActivity());
    }

    public void initData() {
        titleTV.setText(R.string.main_table_Me);
        logOutBtn.setOnClickListener(this);
        myPageLL.setOnClickListener(this);
        myInfoLL.setOnClickListener(this);
        myInvite.setOnClickListener(this);
        phoneLL.setOnClickListener(this);
        draftLL.setOnClickListener(this);
        blackListLL.setOnClickListener(this);
        feedBackLL.setOnClickListener(this);
        aboutLL.setOnClickListener(this);
        settingLL.setOnClickListener(this);
        universityLL.setOnClickListener(this);
        myWalletLL.setOnClickListener(this);
        account.setOnClickListener(this);
        linMoreInfo.setOnClickListener(this);
        addressLL.setOnClickListener(this);
        invateLayout.setOnClickListener(this);
        punchLayout.setOnClickListener(this);
        app = (MyApp) getActivity().getApplicationContext();
        // Reads the phone from MyApp's in-memory user. Only null is checked here, so an empty
        // string is shown as empty; onResume then shows this line again from stored data.
        String tempPhone = app.getUserInfo().getMobile();
        if (tempPhone != null) {
            if (tempPhone.length() > 7) {
                String newPhone = tempPhone.substring(0, 3) + "****"
                        + tempPhone.substring(7, tempPhone.length());
                phoneText.setText(newPhone);
            } else {
                phoneText.setText(tempPhone);
            }
        } else {
            phoneText.setText("");
        }
        freebaoService = new FreebaoService(getActivity(), this);
        // The reply arrives in onSuccess with type 747.
        freebaoService.getFBCredit();

        // 个人信息
        MyApp myApp = (MyApp) getActivity().getApplication();
        // Tourists get the login prompt text, their tourist ID and the default face instead of
        // account data.
        if (MyApp.isTourist) {
            tvPhone.setText(getResources().getText(R.string.logintext));
            userId.setText("ID: "+myApp.getUserInfo().getTouristId());
            publish_img.setImageResource(R.drawable.user_face_moren);
        }else {
            // Name fallback order is nickname, then mobile, then login name. Example: nickname ""
            // and mobile "13812345678" shows the mobile; if both are empty, the login name is
            // shown.
            tvPhone.setText(TextUtils.isEmpty(myApp.getUserInfo().getNickname())?TextUtils.isEmpty(myApp.getUserInfo().getMobile())?myApp.getUserInfo().getLogname():myApp.getUserInfo().getMobile():myApp.getUserInfo().getNickname());
            userId.setText("ID: "+myApp.getUserInfo().getUserId());
            GlideUtils.loadImgdoAnim(getActivity(), publish_img,
                    myApp.getUserInfo().getFacePath(),
                    R.drawable.default_glide_load,
                    R.drawable.user_face_moren);
            
        }
        
    }
    


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerBroadcast in onCreateView.
        unresigterBroadcast();
    }

    private void unresigterBroadcast() {
        getActivity().unregisterReceiver(receiver);
    }

    private void registerBroadcast() {
        // The receiver below handles exactly these two actions.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update_user_face");
        intentFilter
                .addAction("update_user_info");
        getActivity().registerReceiver(receiver, intentFilter);
    }

    /**
     * 退出处理
     */
    private void logout() {
        // Sends the "action_logout" broadcast before MyApp clears the session. It is reached only
        // from the logout dialog's confirm button, after the server logout call.
        getActivity().sendBroadcast(
                new Intent("action_logout"));
        MyApp application = (MyApp) getActivity().getApplication();
        application.logout();
    }

    @Override
    public void onClick(View v) {
        // Tourists are sent to login for every row except system settings (layout_more5), which
        // stays open to them.
        if (MyApp.isTourist && v.getId() != R.id.layout_more5) {
            goLoginActivity();
            return;
        }
        Intent intent;
        Bundle bundle;
        switch (v.getId()) {
        // Each navigation case starts a screen and applies the same slide_right_in /
        // base_slide_remain transition.
        case R.id.layout_phone:// 绑定手机
            intent = new Intent(getActivity(), ChangephoneActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_right_in,
                    R.anim.base_slide_remain);
            break;
        case R.id.layout_mypage:// 个人主页
            MyApp application = (MyApp) getActivity().getApplication();
            intent = new Intent(getActivity(), UserInfoActivityNew.class);
            bundle = new Bundle();
            bundle.putString("userid", application.getLoginInfo().getUid());
            // The nickname extra is added only when MyApp has a user object; the uid comes from
            // the login info either way.
            if (application.getUserInfo()!=null)
                bundle.putString("username", application.getUserInfo().getNickname());
            intent.putExtras(bundle);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_right_in,
                    R.anim.base_slide_remain);
            break;
        case R.id.layout_more2:// 个人资料-账号安全
            MyApp application1 = (MyApp) getActivity().getApplication();
            intent = new Intent(getActivity(), UserAccountActivity.class);
            bundle = new Bundle();
            bundle.putString("userid", application1.getLoginInfo().getUid());
            intent.putExtras(bundle);
            // Uses request code 2010; settings below uses 2020.
            startActivityForResult(intent,
                    2010);
            getActivity().overridePendingTransition(R.anim.slide_right_in,
                    R.anim.base_slide_remain);
            break;
        case R.id.layout_more5:// 系统设置
            intent = new Intent(getActivity(), SettingsActivity.class);
            startActivityForResult(intent, 2020);
            getActivity().overridePendingTransition(R.anim.slide_right_in,
                    R.anim.base_slide_remain);
            break;
        case R.id.layout_more7: // 意见反馈(已经反馈机器人)
            // With no network, a toast is shown and nothing else happens.
            if (!FuncUtil.isNetworkAvailable(getActivity())) {
                DialogUtil.showToast(getActivity().getResources().getString(
                        R.string.error_4), getActivity());
                return;
            }
            // Opens the chat directly only when the contact is cached with a non-empty nickname.
            // Otherwise getFeedbackService fetches it, and the type 752 reply fills freebao and
            // opens the chat.
            if (freebao != null && !freebao.getNickname().equals("")) {
                chatwithfreebao();
            } else
            /* 获取对方信息 */ {
                freebaoService.getFeedbackService();
            }
            break;
        case R.id.layout_more8:// 关于
            intent = new Intent(getActivity(), AboutActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_right_in,
                    R.anim.base_slide_remain);
            // Hides the badge at once and stores false, so onResume keeps it hidden.
            redDotSet.setVisibility(View.GONE);
            // 取消标记
            SharePreUtils.putBooleanValue(getActivity(), "NEW_VERSION","NEW_VERSION", false);
            break;
        case R.id.layout_draft: // 草稿箱
            intent = new Intent(getActivity(), DraftListActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_right_in,
                    R.anim.base_slide_remain);
            break;
        case R.id.layout_more_notice:// 动态提醒
            intent = new Intent(getActivity(), PostRemindInfosActivity.class);
            intent.putExtra("needLocData", true);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_right_in,
                    R.anim.base_slide_remain);
            break;
        case R.id.layout_blacklist://黑名单
            intent = new Intent(getActivity(), BlacklistActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_right_in,
                    R.anim.base_slide_remain);
            break;
        case R.id.layout_university:// 我的院校
            intent = new Intent(getActivity(), CollegeProfileActivity.class);
            intent.putExtra("needLocData", true);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_right_in,
                    R.anim.base_slide_remain);
            break;
        case R.id.layout_wallet://我的结算
            intent = new Intent(getActivity(), WalletActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_right_in,
                    R.anim.base_slide_remain);
            break;
        case R.id.layout_account:// 我的账户
            intent = new Intent(getActivity(), AccountActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_right_in,
                    R.anim.base_slide_remain);
            break;
            
        case R.id.logout_button://退出按钮
            // 退出
            alertDialogUtil = new AlertDialogUtil(getActivity());
            alertDialogUtil.setTitle(getString(R.string.MENU_Exit));
            alertDialogUtil
                    .setContent(getString(R.string.alert_dialog_two_buttons_title));
            alertDialogUtil.setConfirmClickListener(
                    getString(R.string.ui_text11),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogUtil.cancel();
                            freebaoService.logout();
                            logout();
                        }
                    });
            alertDialogUtil.setCancelClickListener(
                    getString(R.string.ui_text12),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogUtil.cancel();
                        }
                    });
            alertDialogUtil.show();
            break;
        case R.id.user_more_info:
            // 个人信息
            intent = new Intent(getActivity(), UserInfoActivityNew.class);
            bundle = new Bundle();
            bundle.putString("userid", app.getLoginInfo().getUid());
            if (app.getUserInfo()!=null)
                bundle.putString("username", app.getUserInfo().getNickname());
            intent.putExtras(bundle);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_right_in,
                    R.anim.base_slide_remain);
            break;
        case R.id.layout_address:
            //地址管理
            intent = new Intent(getActivity(), AddressActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_right_in,
                    R.anim.base_slide_remain);
            break;
        case R.id.layout_invite:
            //邀请奖励
            intent = new Intent(getActivity(), InvitingAwardsActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_right_in,
                    R.anim.base_slide_remain);
            break;
        case R.id.layout_punch:
            //签到
            PunchActivity.openActivity(getActivity(),false);
            break;
        default:
            break;
        }
    }

    @Override
    public void onUpdateUI(Object... params) {

    }

    @Override
    public void onSuccess(Object... params) {
        // Replies can arrive after the fragment has left its activity; returning early avoids
        // calls on a null activity.
        if (getActivity() == null)
            return;
        // params[0] carries the request type as text and params[1] a list whose first map holds
        // the payload.
        int type = Integer.valueOf(params[0].toString());
        // Feedback contact: copies userId, nickName and facePath from the first map into freebao,
        // creating it if needed, then opens the chat.
        if (type == 752) {
            HashMap<String, Object> data = (HashMap<String, Object>) ((ArrayList<?>) params[1])
                    .get(0);
            String predictId = data.get("userId").toString();
            String predictName = data.get("nickName").toString();
            String facePath = data.get("facePath").toString();

            if (freebao == null) {
                freebao = new UserInfo();
            }
            freebao.setNickname(predictName);
            // Long.valueOf throws NumberFormatException if userId is not numeric.
            freebao.setUserId(Long.valueOf(predictId));
            freebao.setFacePath(facePath);
            chatwithfreebao();

        } else if (type == 747) {
            ArrayList<HashMap<String, Object>> data = (ArrayList<HashMap<String, Object>>) params[1];
            // An empty fbCredit shows "0.00" and saves nothing, so stored credit keeps its old
            // value.
            if (data.get(0).get("fbCredit").toString().equals("")) {
                moneyText.setText("0.00");
            } else {
                double mon = Double.valueOf(data.get(0).get("fbCredit")
                        .toString());
                // Always two decimals. Example: "12.5" becomes "12.50" and "3.456" becomes "3.46".
                // The formatted text is also saved, so onResume shows the same value later.
                DecimalFormat myformat = new DecimalFormat("0.00");
                String creditString = myformat.format(mon);
                moneyText.setText("" + creditString);
                UserInfo userinfo = new UserInfo();
                userinfo.setFbCredit(creditString);
                userinfo.saveCredit(getActivity());
            }
        }

    }

    /**
     * 跟FreeBao客服进行聊天
     */
    private void chatwithfreebao() {
        // Passes 1 as the chat type, the contact's user ID as text and the nickname as the display
        // name.
        TUIKitUtils.openChatActivity(getActivity(),1,String.valueOf(freebao.getUserId()),freebao.getNickname());
    }

    @Override
    public void onException(Object... params) {
        if (getActivity() == null)
            return;

        int type = Integer.valueOf(params[0].toString());
        // A failed contact lookup blanks the cached nickname, so the check in onClick fails and
        // the next tap requests the contact again.
        if (type == 752) {
            if (freebao != null) {
                freebao.setNickname("");
            }
        }
    }

    @Override
    public void onError(Object... params) {
        if (getActivity() == null)
            return;

        int type = Integer.valueOf(params[0].toString());
        // Handled the same way as onException: only a failed contact lookup changes state.
        if (type == 752) {
            if (freebao != null) {
                freebao.setNickname("");
            }
        }
    }

    /**
     * These header views are bound in initView and updated by initData and the receiver.
     */
    private TextView tvPhone;
    private ImageView publish_img;
    private TextView userId;
    /**
     * Registered in onCreateView and unregistered in onDestroy. It refreshes the header when other
     * screens report a changed avatar or profile.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("update_user_face".equals(action)) {// 修改好友头像
                String facepath = intent.getStringExtra("facePath");
                // The new avatar path comes from the "facePath" extra; this call passes no
                // placeholder drawables, unlike the call in initData.
                GlideUtils.loadImgdoAnim(getActivity(), publish_img, facepath);
            } else if ("update_user_info".equals(action)) {
                String isupdate = intent.getStringExtra("type");
                // Only type "0" refreshes the name, using the same nickname, mobile, login-name
                // fallback as initData and the app field that initData sets.
                if (isupdate.equals(
                        "0")) {
                	tvPhone.setText(TextUtils.isEmpty(app.getUserInfo().getNickname())?TextUtils.isEmpty(app.getUserInfo().getMobile())?app.getUserInfo().getLogname():app.getUserInfo().getMobile():app.getUserInfo().getNickname());
                }
            }
        }
    };

}
