/*
 * Final registration step: sends the phone, access token, entered password, city and area code to
 * create the account, then handles the replies until the home page opens. A successful reply on
 * port 684 fills the app's UserInfo and LoginInfo and saves both. It also sets the registration
 * guide flag, inserts any default groups and then requests the user role. A reply on port 720,
 * success or error, opens the home page and finishes this screen. Leaving the screen therefore
 * happens only on port 720 replies or exceptions, or on back.
 */
package com.fb.activity.register;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.login.PasswordActivity;
import com.fb.activity.login.UserLoginByPhoneActivity;
import com.fb.bean.Group;
import com.fb.bean.fbcollege.Course;
import com.fb.bean.fbcollege.RoleInfo;
import com.fb.data.CommonInfo;
import com.fb.data.ErrorCode;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;
import com.fb.db.DictionaryOpenHelper;
import com.fb.utils.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 注册第三步：输入密码
 */
public class RegistrationThreedActivity extends PasswordActivity {

    @Override
    protected void doAction() {
        // The password is read from the field at send time; phone, accessToken and areaCode are
        // inherited state not set here.
        String passwd = password.getText().toString();
        freebaoService.mobileRegist(phone, accessToken, passwd, getCity(), areaCode);
    }

    private String getCity() {
        // Falls back to an empty string when the application holds no location, so registration
        // can still be sent without a city.
        MyApp app = (MyApp) getApplication();
        if(app.getLocationInfo() != null){
            return app.getLocationInfo().getCity();
        }
        return "";
    }

    @Override
    protected void setStatusBar() {}

    @Override
    protected void goBack() {
        // Back goes to the phone login screen rather than the previous step, and finish removes
        // this screen from the stack.
        startActivity(new Intent(this, UserLoginByPhoneActivity.class));
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        finish();
    }

    /*Callback接口实现*/

    @Override
    public void onSuccess(Object... params) {
        // params[0] holds the port as any object whose text is an integer; params[1] holds the
        // parsed reply list.
        int port = Integer.valueOf(params[0].toString());
        if (port == 684) {
            CommonInfo info = new CommonInfo(this);
            // The persisted register flag is written before any account data is read from the
            // reply.
            info.setRegisterFlag(1);
            info.saveRegisterFlag();
            Toast.makeText(this, getString(R.string.ui_text101), Toast.LENGTH_SHORT).show();
            ArrayList<HashMap<String, Object>> temp = (ArrayList<HashMap<String, Object>>) params[1];
            // The account fields sit in the second map of the reply list, at index 1, not the
            // first.
            HashMap<String, Object> map = temp.get(1);
            ArrayList<Group> groups = (ArrayList<Group>) map.get("recommendGroup");
            app.setServerTime((Long) map.get("curTime"));
            MyApp app = (MyApp) getApplication();
            UserInfo userInfo = app.getUserInfo();
            if (userInfo == null) {
                userInfo = new UserInfo();
            }
            // Values are turned into text by concatenation, so userId must be present and numeric
            // for Long.valueOf below to parse it.
            String userId = "" + map.get("userId");
            String passId = "" + map.get("passId");
            LoginInfo.saveKeyValues(getApplicationContext(), "userId", userId);
            LoginInfo.saveKeyValues(getApplicationContext(), "passId", passId);
            userInfo.setAreacode(areaCode);
            userInfo.setUserId(Long.valueOf(userId));
            userInfo.setNickname(map.get("nickname").toString());
            userInfo.setAreacode(map.get("mobileArea").toString());
            userInfo.setMobile(map.get("mobile").toString());
            // The same UserInfo object is kept on the application and then persisted, so both
            // copies hold the same fields.
            app.setUserInfo(userInfo);
            //初次注册用户，存储用户信息
            userInfo.saveValues(this);

            LoginInfo loginInfo = app.getLoginInfo();
            loginInfo.setAreacode(areaCode);
            loginInfo.setPassId(passId);
            loginInfo.setUid(userId);
            // The password is taken again from the field, so it matches the text doAction sent.
            loginInfo.setPassword(password.getText().toString());
            loginInfo.setPasswordKey("");
            loginInfo.setUid("" + map.get("userId"));
            loginInfo.setLogName(phone);
            loginInfo.setTipFlag("" + map.get("tipFlag"));
            loginInfo.setEnTip("" + map.get("enTip"));
            loginInfo.setCnTip("" + map.get("cnTip"));
            app.setLoginInfo(loginInfo);
            //用户登陆注册后，存储该账号的登陆信息
            loginInfo.saveValues(this);

            //标记需要显示注册引导
            SharedPreferences preferences = getSharedPreferences("REGISTGUIDE", Context.MODE_PRIVATE);
            // commit writes synchronously, so the guide flag is stored before the default groups
            // are inserted and the role is requested.
            preferences.edit().putBoolean("showRegistGuide", true).commit();

            //初次登陆后插入默认群组
            ArrayList<Group> defaultGroup = (ArrayList<Group>) map.get("defaultGroup");
            // The null check sits in the loop condition, so a reply without defaultGroup inserts
            // nothing.
            for (int i = 0; defaultGroup != null && i < defaultGroup.size(); i++) {
                app.insertWelcomeMsgGroup(defaultGroup.get(i));
            }

            //请求角色
            freebaoService.getUserRole();

        } else if (port == 720) { //直接跳转到首页
            // Role data sits in the first map of this reply; the home page opens before the
            // teacher cache is written, so a null teacherInfo only skips caching.
            hideHintWindow();
            ArrayList<HashMap<String, Object>> roleData = (ArrayList<HashMap<String, Object>>) params[1];
            HashMap<String, Object> roleMap = roleData.get(0);
            RoleInfo data = (RoleInfo) roleMap.get("data");
            Course course = (Course) roleMap.get("course");
            // Only a teacher id that is neither null nor "-1" leads to the teacher profile being
            // cached below.
            String role = data.getTeacherId();
            data.saveAll(getApplicationContext());
            app.setCourse(course);
            HashMap<String, Object> teachProfile = (HashMap<String, Object>) roleMap.get("teacherInfo");
            Intent intent = new Intent(this, MyApp.DEFAULT_HOME_PAGE);
            Bundle b = new Bundle();
            b.putBoolean("FromLogin", true);
            b.putString("type", "home");
            intent.putExtras(b);
            startActivity(intent);
            app.fleshflag = true;
            MyApp.isTourist = false;
            finish();

            overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);

            if (teachProfile == null) {
                return;
            }

            //缓存教师端信息
            if(role != null && !role.equals("-1")){
                DictionaryOpenHelper.insertTeachProfileCache(this, teachProfile, true);
            }
            
        } else if (port == 770) {

            //获取分类缓存
            DictionaryOpenHelper.getCourseCategoryCache(this);
        }
    }

    @Override
    public void onError(Object... params) {
        int port = Integer.valueOf(params[0].toString());
        // A failed registration turns the numeric errorCode of the first reply map into a message,
        // and the screen stays open for another try.
        if (port == 684) {
            hideHintWindow();
            ArrayList<HashMap<String, Object>> temp = (ArrayList<HashMap<String, Object>>) params[1];
            HashMap<String, Object> map = temp.get(0);
            Toast.makeText(this, ErrorCode.getErrorMessage(this,
                    ((Integer) map.get("errorCode")).intValue()), Toast.LENGTH_SHORT).show();
        } else if (port == 720) { //直接跳转到首页
            // A failed role request still opens the home page like a success, but without saving
            // role or course data.
            hideHintWindow();
            Intent intent = new Intent(this, MyApp.DEFAULT_HOME_PAGE);
            Bundle b = new Bundle();
            b.putBoolean("FromLogin", true);
            b.putString("type", "home");
            intent.putExtras(b);
            startActivity(intent);
            app.fleshflag = true;
            MyApp.isTourist = false;
            finish();

            overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
        }
    }

    @Override
    public void onException(Object... params) {
        // params[1] is read as message text before the port is checked, so every exception must
        // carry a String there.
        String hintMessage = (String) params[1];
        int port = Integer.valueOf(params[0].toString());
        if (port == 684) {
            hideHintWindow();
            Toast.makeText(this, hintMessage, Toast.LENGTH_SHORT).show();
        } else if (port == 720) {
            // An exception on port 720 only closes this screen; no home page is opened.
            hideHintWindow();
            DialogUtil.showToast(hintMessage, this);
            finish();
            overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
        }
    }

    @Override
    public void onUpdateUI(Object... params) {

    }
}
