/*
 * Edits one profile text chosen by the "type" extra: "0" the nickname in value_edittext, "1" the
 * 感言 text in descEt counted against 30, "2" the 个人介绍 text in profileEt counted against 400. Saving
 * disables the save button, validates, and then closes at once, hands the text back to the caller,
 * or sends an update request whose callbacks re-enable the button. A success for request 624 or
 * 727 also updates the stored and chat nicknames when type is "0", broadcasts "update_user_info"
 * with the type and closes the screen.
 */
package com.fb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.MyApp;
import com.fb.R;
import com.fb.bean.fbcollege.RoleInfo;
import com.fb.data.ErrorCode;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.tencentlive.model.MySelfInfo;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.uikit.TUIKitUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 修改用户昵称
 *
 */
public class UserNameSaveActivity extends SwipeBackActivity implements IFreebaoCallback, View.OnClickListener,TextWatcher {
    private EditText value_edittext;
    private TextView save_textview;
    private Button button_cancel;
    private FreebaoService freebaoService;
    /**
     * Current value from the "userinfo" extra; it fills the editor and is compared with the new
     * nickname.
     */
    private String userInfo;
    private Intent intent;
    /**
     * Trimmed nickname from the last save, kept so onSuccess stores the same value.
     */
    private String name;
    private TextView edit_name;
    private EditText descEt;//个人介绍修改
    private String biography;
    /**
     * Any value other than "0", "1" or "2" matches no branch in initView or upUserName.
     */
    private String type;
    private LinearLayout descomLin;
    /**
     * From the "profile" extra; when true a type "2" save returns the text through setResult
     * instead of calling the server.
     */
    private boolean isProfile = false;
    private RelativeLayout profileLin;
    private EditText profileEt;
    private TextView profileTx;
    private MyApp myApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userinfo_name_change);
        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> initStatusBar());
        intent = getIntent();
        myApp = (MyApp) getApplicationContext();
        freebaoService = new FreebaoService(getApplicationContext(), this);
        userInfo = intent.getStringExtra("userinfo");
        type = intent.getStringExtra("type");
        isProfile = intent.getBooleanExtra("profile",false);

        // All extras are read before initView, which branches on type.
        initView();
    }

    private void initView() {
        edit_name = (TextView) findViewById(R.id.edit_name);
        button_cancel = (Button) findViewById(R.id.button_cancel);
        descomLin = findViewById(R.id.line_layout_des);
        save_textview = (TextView) findViewById(R.id.save_textview);
        value_edittext = (EditText) findViewById(R.id.value_edittext);
        descEt = findViewById(R.id.describe_et);
        profileLin = findViewById(R.id.lin_profile_layout);
        profileEt = findViewById(R.id.profile_et);
        profileTx = findViewById(R.id.profile_tx);

        button_cancel.setOnClickListener(this);
        save_textview.setOnClickListener(this);
        profileEt.addTextChangedListener(this);
        descEt.addTextChangedListener(this);

        // Type "0" uses the single-line layout; types "1" and "2" share profileLin and its
        // counter.
        if(type.equals("0")) {
            edit_name.setText(getString(R.string.ui_text159));
            value_edittext.setText(userInfo);
            descomLin.setVisibility(View.VISIBLE);
            profileLin.setVisibility(View.GONE);
        }else if(type.equals("1")){
            edit_name.setText(getString(R.string.ui_text158));
            showLayout(true);
        }else if(type.equals("2")){
            edit_name.setText(getString(R.string.userinfo_my_profile));
            showLayout(false);
        }

    }

    private void showLayout(boolean showDesc){
        descomLin.setVisibility(View.GONE);
        profileLin.setVisibility(View.VISIBLE);
        if(showDesc ){//showDesc = true 显示感言
            descEt.setText(userInfo);
            descEt.setVisibility(View.VISIBLE);
            profileEt.setVisibility(View.GONE);
            // Starting count over the limit; onTextChanged keeps it current while typing.
            profileTx.setText(FuncUtil.getStrinLength(userInfo) + "/30");
        }else{     //showDesc = false 显示个人介绍。
            profileEt.setText(userInfo);
            descEt.setVisibility(View.GONE);
            profileEt.setVisibility(View.VISIBLE);
            profileTx.setText(FuncUtil.getStrinLength(userInfo) + "/400");

        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_cancel) {
            finish();
            overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);

        } else if (id == R.id.save_textview) {
            // Blocks repeat saves; validation failures re-enable it, and each network callback
            // does too.
            save_textview.setEnabled(false);
            upUserName();
        }
    }


    private void upUserName() {
        name = value_edittext.getText().toString().trim();
        String desc; // 感言  或个人介绍
        switch (type) {
            case "0":
                // 修改昵称
                if (!TextUtils.isEmpty(name)) {
                    // An unchanged nickname closes without a request.
                    if (userInfo.equals(name)) {
                        save_textview.setEnabled(true);
                        finish();
                        overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);

                    } else if (name.length() < 4 || containsSpecialChar(name)) {
                        save_textview.setEnabled(true);
                        DialogUtil.showToast(String.format(getString(R.string.name_contain_special_char), "&?/'\"<>."), this);
                        return;
                    } else {
                        // Nickname is the first argument; every other field is null and the last
                        // is "".
                        freebaoService.updateUserInfo(name, null, null, null,
                                null, null, null, null, null, null, null, null, null, null, null, null,"");
                    }
                } else {
                    save_textview.setEnabled(true);
                    Toast.makeText(getApplicationContext(), getString(R.string.ui_text177), 1).show();
                }
                break;
            case "1":
                // 修改我的感言
                desc = descEt.getText().toString();
                // The text is sent as is, with no empty or length check in this branch.
                freebaoService.updateUserInfo(null, desc, null, null,
                        null, null, null, null, null, null, null, null, null, null, null, null,"");
                break;
            case "2":
                // 修改个人介绍
                desc = profileEt.getText().toString();
                Intent intent = new Intent();
                // In profile mode the text goes back to the caller as "profileInfo" with no server
                // call, even when empty.
                if(isProfile){
                    intent.putExtra("profileInfo",desc);
                    setResult(RESULT_OK,intent);
                    finish();
                    overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
                }else{
                    // The emptiness check applies only to the server path.
                    if (FuncUtil.isStringEmpty(desc)){ //个人介绍不能为空 校验
                        save_textview.setEnabled(true);
                        DialogUtil.showToastCenter(getString(R.string.ui_text188),-1,this,1);
                        return;
                    }
                    RoleInfo loginInfo = new RoleInfo(this);
                    String teacherId = loginInfo.getTeacherId();
                    // Teacher id comes from RoleInfo; the text is the thirteenth argument and "1"
                    // the last.
                    freebaoService.updateTeachInfo(teacherId, null, null,
                            null, null, null, null, null, null, null, null, null, desc
                            , null, "1");
                }
                break;
            default:
                break;
        }
    }


    private boolean containsSpecialChar(String s) {
        // Checks the same eight characters quoted in the error toast and returns at the first
        // match.
        for (char c : "&?/'\"<>.".toCharArray()) {
            if (s.indexOf(c) >= 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onUpdateUI(Object... objects) {
    }

    @Override
    public void onSuccess(Object... result) {
        // Re-enabled first so the button works again whatever the request code.
        save_textview.setEnabled(true);
        ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
        int method = Integer.valueOf(result[0].toString());
        // 624: 更新用户信息, 727: 更新教师信息
        if (method == 624 || method == 727) {
            if(type.equals("0")) {
                // Stored user info is loaded, given the new nickname and saved in that order, then
                // the chat SDK profile gets the same name.
                MySelfInfo.getInstance().setNickName(name);
                myApp.getUserInfo().initValues(this);
                myApp.getUserInfo().setNickname(name);
                myApp.getUserInfo().saveValues(this);
                setSelfInfo(name);
            }
            Toast.makeText(this, getString(R.string.ui_text119), Toast.LENGTH_SHORT).show();

            Intent intent = new Intent("update_user_info");
            // Listeners can read the type to tell which field changed.
            intent.putExtra("type", type);
            sendBroadcast(intent);
            finish();
            overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
        }
    }
    private void setSelfInfo(String name) {
        // Sends a profile object with only the nickname set.
        V2TIMUserFullInfo v2TIMUserFullInfo = new V2TIMUserFullInfo();
        v2TIMUserFullInfo.setNickname(name);
        TUIKitUtils.setSelfInfo(v2TIMUserFullInfo);
    }

    @Override
    public void onException(Object... result) {
        save_textview.setEnabled(true);
        int method = Integer.valueOf(result[0].toString());
        if (method == 624 || method == 727) {
            Toast.makeText(this, getString(R.string.ui_text126), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Object... result) {
        save_textview.setEnabled(true);
        ArrayList<HashMap<String, Object>> rList = (ArrayList<HashMap<String, Object>>) result[1];
        // result[1] must hold a list whose first map has "errorCode"; it is turned into text,
        // parsed and mapped to a message.
        String errorCode = rList.get(0).get("errorCode") + "";
        String errorm = ErrorCode.getErrorMessage(this, Integer.valueOf(errorCode));
        int method = Integer.valueOf(result[0].toString());
        if (method == 624 || method == 727) {
            Toast.makeText(this, errorm, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 监听文本
     * @param s
     * @param start
     * @param count
     * @param after
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     *监听文本改变
     * @param s
     * @param start
     * @param before
     * @param count
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 显示个人介绍和我的感言字数
        if(type.equals("1")){
            // Shows s.length(), the raw char count, rather than the FuncUtil count used for the
            // starting value; value_edittext has no watcher, so type "0" shows no counter.
            profileTx.setText( s.length() + "/30" );
        }else if(type.equals("2")){
            profileTx.setText( s.length() + "/400");
        }
    }
}
