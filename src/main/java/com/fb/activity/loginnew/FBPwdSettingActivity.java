/*
 * Runs the first step of a password reset by phone: the user picks a country code, enters a
 * number, requests an SMS code and then submits it. Requesting a code checks the number's length,
 * starts a 60-second countdown on the request button and stores the smsId from the server.
 * Submitting checks the form against that smsId and against the phone and area code used for the
 * request, then asks the server to validate the code. On success, the returned accessToken, the
 * requested phone and the area code go to FBPwdInputActivity. The countdown timer is shared:
 * requesting starts it, and a failed request, a submit or onDestroy cancels it.
 */
package com.fb.activity.loginnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fb.R;
import com.fb.activity.BaseActivity;
import com.fb.activity.CountryCodeActivity;
import com.fb.api.ApiManager;
import com.fb.utils.CustomProgressDialog;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.JSONUtils;
import com.fb.utils.LogUtil;
import com.fb.utils.SelfSharedPreference;
import com.fb.utils.StringUtils;
import com.fb.utils.UiUtils;
import com.fb.utils.statusbar.AppStatusBarUtil;
import com.fb.view.ClearableEditText;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FBPwdSettingActivity extends BaseActivity {
    /**
     * Removed from area codes returned by the country picker before they are shown and before the
     * check in validateSms; the stored areaCode keeps it and is sent to the server as is.
     */
    private final String codePrefix = "OT";

    /**
     * Request code passed to startActivityForResult for the country picker and matched in
     * onActivityResult.
     */
    private final int CODE_COUNTRYCODE = 88;//国家代码

    @BindView(R.id.fb_pwdcode_area) TextView loginArea;//国家码
    @BindView(R.id.fb_pwdcode_phone) ClearableEditText loginPhone;//手机号
    @BindView(R.id.fb_pwdcode_code) ClearableEditText loginCode;//验证码
    @BindView(R.id.fb_pwdcode_getcode) TextView loginGetcode;//获取验证码

    private String areaCode = "86";//默认是中国，留空会有空指针
    /**
     * Inclusive bounds on phone length, checked both when requesting and when submitting; for
     * example a 4-digit entry is rejected and a 20-digit one accepted.
     */
    private int MAX_LENGTH = 20;
    private int MIN_LENGTH = 5;
    /**
     * Set only by a successful passwordSms response; validateSms will not submit while it is
     * empty.
     */
    String smsId;
    /**
     * Phone number captured when the code was requested; submit requires the current entry to
     * match it, and it is the value passed to the next screen.
     */
    String phone;
    String captcha;
    /**
     * Filled from a successful validation response and forwarded to FBPwdInputActivity.
     */
    String accessToken;

    /**
     * Starts this screen from the given activity with a slide-in-from-right animation.
     */
    public static void openActivity(Activity activity) {
        Intent intent = new Intent(activity, FBPwdSettingActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fb_pwdset_layout);
        AppStatusBarUtil.immersive(this);
        // Binding must come before initData, which writes to the bound area TextView.
        ButterKnife.bind(this);
        initData();

    }

    /**
     * Restores the last area code from the LoginInfo preferences, with or without a leading plus;
     * for example a stored "+44" is shown as "+44" and sets areaCode to "44". With nothing stored,
     * the default is shown.
     */
    private void initData() {
        String areacode = getSharedPreferences("LoginInfo", 0).getString("areacode", "");
        if (!FuncUtil.isStringEmpty(areacode)) {
            if (areacode.startsWith("+")) {
                loginArea.setText(areacode);
                areaCode = areacode.substring(1);
            } else {
                loginArea.setText("+" + areacode);
                areaCode = areacode;
            }
        } else {
            loginArea.setText("+" + areaCode);
        }
    }

    /**
     * The area label opens the country picker, whose result arrives in onActivityResult.
     */
    @OnClick ({R.id.fb_pwdcode_area, R.id.fb_pwdcode_getcode, R.id.fb_pwdcode_close, R.id.fb_pwdcode_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fb_pwdcode_area:
                Intent it = new Intent();
                it.setClass(FBPwdSettingActivity.this, CountryCodeActivity.class);
                startActivityForResult(it, CODE_COUNTRYCODE);
                overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.fb_pwdcode_getcode:
                pwdGetCode();
                break;
            case R.id.fb_pwdcode_close:
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
                break;
            case R.id.fb_pwdcode_submit:
                validateSms();
                break;
        }
    }
    /**
     * Checks the form locally before any network call, and each failure shows a toast and returns.
     * The phone must be non-empty and within the length bounds, and the code at least six
     * characters. A prior request must have produced an smsId, the phone must match that request,
     * and the label's area code must equal areaCode without its prefix.
     */
    private void validateSms() {
        String faceCode = loginArea.getText().toString();
        String phone = loginPhone.getText().toString();
        captcha = loginCode.getText().toString();
        // The label carries a plus sign, which is dropped so the label can be compared with
        // areaCode.
        if (faceCode.startsWith("+")) {
            faceCode = faceCode.substring(1);
        }
        if (TextUtils.isEmpty(phone)) {
            UiUtils.showToast(getString(R.string.ui_text218));
            return;
        }
        if (phone.length() < MIN_LENGTH || phone.length() > MAX_LENGTH) {
            UiUtils.showToast(getString(R.string.wrong_phone_length));
            return;
        }

        if (TextUtils.isEmpty(captcha)) {
            UiUtils.showToast(getString(R.string.ui_text220));
            return;
        }
        if (captcha.length() < 6) {
            UiUtils.showToast(getString(R.string.live_txt73));
            return;
        }

        if (FuncUtil.isMsgEmpty(smsId)) {
            UiUtils.showToast(getString(R.string.captcha_uncorrect));
            return;
        }
        if (!phone.equals(this.phone)) {
            UiUtils.showToast(getString(R.string.phone_uncorrect));
            return;
        }
        if (!faceCode.equals(areaCode.replace(codePrefix,""))) {
            UiUtils.showToast(getString(R.string.code_uncorrect));
            return;
        }
        // The progress dialog stays up until a callback hides it on failure; on success it is left
        // shown while the next screen opens.
        showHintWindow(getString(R.string.ui_text66));
        //先验证验证码的正确性，验证通过后在服务器上生成一个accessToken返回，在修改密码页使用token修改
        validateSms(smsId, captcha);
        // The countdown is stopped and the request button reset as soon as the validation request
        // is queued, before any answer arrives.
        if (timer != null) {
            timer.cancel();
            if (loginGetcode != null) {
                loginGetcode.setEnabled(true);
                loginGetcode.setText(getResources().getText(R.string.get_captcha_text));
            }
        }
    }

    /**
     * Posts smsId and the entered code. A true status passes the returned accessToken, with the
     * requested phone and areaCode, to the next screen. A false status shows the server's message.
     */
    private void validateSms(String smsId, String smscode) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("smsId",smsId);
        map.put("smscode",smscode);
        Call<ResponseBody> call = ApiManager.getInstence().getService().validateSmsCode(map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Any exception here, including a null body or a missing key, hides the
                    // progress dialog and shows a message.
                    String strReturn = new String(response.body().bytes());
                    ArrayList<HashMap<String, Object>> iList = JSONUtils.parseValidateSmsJSon(strReturn);
                    boolean status = (boolean) iList.get(0).get("status");
                    if (status) {
                        //跳转成功页
                        accessToken = iList.get(0).get("accessToken").toString();
                        // phone here is the field set when the code was requested, not the value
                        // typed at submit; validateSms has already required the two to be equal.
                        goPwdInput(phone, accessToken, areaCode);
                    } else {
                        hideHintWindow();
                        DialogUtil.showToast(String.valueOf(iList.get(0).get("message")), FBPwdSettingActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideHintWindow();
                    DialogUtil.showToast(getString(R.string.common_operate_failed), FBPwdSettingActivity.this);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideHintWindow();
                // Network failures show the throwable's own message.
                DialogUtil.showToast(t.getMessage(), FBPwdSettingActivity.this);
            }
        });
    }

    private void goPwdInput(String phone, String accessToken, String areacode) {
        FBPwdInputActivity.openActivity(this, phone, accessToken, areacode);
    }

    /**
     * Countdown for the request button, replaced on every request.
     */
    CountDownTimer timer;
    /**
     * Stores the typed phone in the field before checking it, so the field holds the typed value
     * even when the length check fails.
     */
    private void pwdGetCode() {
        phone = loginPhone.getText().toString();
        if (FuncUtil.isStringEmpty(phone)) {
            DialogUtil.showToast(getString(R.string.ui_text218), FBPwdSettingActivity.this);
            return;
        } else if (phone.length() < MIN_LENGTH || phone.length() > MAX_LENGTH) {
            DialogUtil.showToast(getString(R.string.wrong_phone_length), FBPwdSettingActivity.this);
            return;
        }
       handleVerifyCode();
    }

    /**
     * Sends the request and disables the button at once, then counts down 60 seconds in one-second
     * ticks; for example, with 45 seconds left the button shows "45s". When the countdown ends,
     * the button is enabled again with its original label.
     */
    private void handleVerifyCode() {
        loginPhone.clearFocus();
        loginCode.requestFocus();
        sendValidate();
        loginGetcode.setEnabled(false);
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (loginGetcode != null) {
                    loginGetcode.setText(millisUntilFinished / 1000 + "s");
                }
            }
            @Override
            public void onFinish() {
                loginGetcode.setEnabled(true);
                if (loginGetcode != null) {
                    loginGetcode.setText(getResources().getText(R.string.get_captcha_text));
                }
            }
        };
        timer.start();
    }

    /**
     * Creates a device id on first use and stores it under com.fb.android.unitid: the current time
     * in milliseconds followed by four random characters, reused on later requests. The request
     * carries the phone, that id and areaCode including any prefix.
     */
    private void sendValidate() {
        SelfSharedPreference mSharedPreference = new SelfSharedPreference(this);
        String device = mSharedPreference.getKeyStr("com.fb.android.unitid");
        if ("".equals(device)) {
            Date date = new Date();
            device = date.getTime() + StringUtils.randomString(4);
            mSharedPreference.setKeyStr("com.fb.android.unitid", device);
        }
        HashMap<String,Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("device", device);
        map.put("area_code", areaCode);
        Call<ResponseBody> call = ApiManager.getInstence().getService().passwordSms(map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String strReturn = new String(response.body().bytes());
                    LogUtil.logI(strReturn);
                    ArrayList<HashMap<String, Object>> iList = JSONUtils.parseMobileSmsJSon(strReturn);
                    boolean status = (boolean) iList.get(0).get("status");
                    if (status) {
                        // Only a true status stores smsId; any other status changes nothing here.
                        smsId = iList.get(0).get("smsId").toString();
                    }
                } catch (Exception e) {
                    // A parse error or missing field shows a generic failure and stops the
                    // countdown so the user can request again.
                    e.printStackTrace();
                    DialogUtil.showToast(getString(R.string.common_operate_failed), FBPwdSettingActivity.this);
                    if (timer != null) {
                        timer.cancel();
                        if (loginGetcode != null) {
                            loginGetcode.setEnabled(true);
                            loginGetcode.setText(getResources().getText(R.string.get_captcha_text));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure shows the throwable's message and re-enables the request
                // button just as a parse error does.
                DialogUtil.showToast(t.getMessage(), FBPwdSettingActivity.this);
                if (timer != null) {
                    timer.cancel();
                    if (loginGetcode != null) {
                        loginGetcode.setEnabled(true);
                        loginGetcode.setText(getResources().getText(R.string.get_captcha_text));
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Closes with the same slide-out-to-right animation as the close button.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
        // Only an OK result from the country picker is used; areaCode keeps any prefix from the
        // picked code, while the label shows it removed.
        if (reqCode == CODE_COUNTRYCODE && resCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            String name;
            if (extras != null) {
                name = (String) extras.get("name");
                areaCode = (String) extras.get("code");
                loginArea.setText("+" + areaCode.replace(codePrefix, ""));
            }
        }
    }

    /**
     * Shows the progress dialog used while the validation request is pending.
     */
    private void showHintWindow(String msg) {
        CustomProgressDialog.show(this, msg, true, null);
    }

    private void hideHintWindow() {
        CustomProgressDialog.dimiss();
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so its ticks do not touch views after the screen is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
