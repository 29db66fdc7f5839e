/*
 * A screen for changing the account's phone number. The user must re-enter the stored login
 * password and type a new number, and can pick a country whose code replaces the default area
 * code. The password is verified only when its field loses focus, and the next button goes live
 * only when both fields hold text and that check has passed. Next checks the number's length and
 * that it differs from the current mobile, then opens `CaptchaActivity` for a result. A successful
 * result closes this screen too.
 */
package com.fb.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.CountryCodeActivity;
import com.fb.utils.statusbar.AppStatusBarUtil;
import com.fb.utils.swipeback.SwipeBackActivity;

public class UpdatePhoneActivity extends SwipeBackActivity implements View.OnClickListener{
    private RelativeLayout backBtn;
    private Button nextBtn;
    private RelativeLayout countryLayout;
    private TextView countryNameText;
    private TextView countryCodeText;
    private EditText psdEdit;
    private EditText phoneEdit;
    private ImageView passImage;

    /**
     * Request codes that `onActivityResult` uses to tell the country picker apart from the captcha
     * screen.
     */
    private final int COUNTRY_BACK = 1;
    private final int CAPTCHA_BACK = 2;
    /**
     * Stripped only for display; `areaCode` keeps the prefix and is passed to the captcha screen
     * as is.
     */
    private final String codePrefix = "OT";

    private String localPass;
    private String oldMoblie;
    private String areaCode = "86";
    private MyApp app;
    /**
     * Inclusive bounds on the length of the phone number in `nextAction`.
     */
    private int MAX_LENGTH = 20;
    private int MIN_LENGTH = 5;
    /**
     * Set only in the focus listener, so typing a correct password has no effect until the field
     * loses focus.
     */
    private boolean isPass = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_update_phone);
        AppStatusBarUtil.immersive(this);
        initView();
        initData();
    }

    private void initView(){
        backBtn = findViewById(R.id.back_btn);
        nextBtn = findViewById(R.id.next_btn);
        psdEdit = findViewById(R.id.text_password);

        countryLayout = findViewById(R.id.country_layout);
        countryNameText = findViewById(R.id.country_name);
        countryCodeText = findViewById(R.id.country_code);
        phoneEdit = findViewById(R.id.text_phone);
        passImage = findViewById(R.id.password_iv);
        nextBtn.setEnabled(false);

        backBtn.setOnClickListener(this);
        countryLayout.setOnClickListener(this);
        psdEdit.addTextChangedListener(passTextWatcher);
        phoneEdit.addTextChangedListener(phoneTextWatcher);

        // On focus loss the whole text must equal `localPass`. A match also makes the field
        // unfocusable, so it cannot be edited back into focus and `isPass` stays true; a mismatch
        // clears `isPass`.
        psdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (psdEdit.getText().toString().equals(localPass)){
                        isPass = true;
                        passImage.setImageResource(R.drawable.icon_password_true);
                        psdEdit.setFocusable(false);
                    } else {
                        isPass = false;
                        passImage.setImageResource(R.drawable.icon_password_false);
                    }
                    checkAble();
                }
            }
        });
    }

    /**
     * All three conditions are needed; the listener is attached and detached together with the
     * enabled state, as in the registration screens.
     */
    private void checkAble(){
        if (psdEdit.getText().toString().length() > 0 &&
                phoneEdit.getText().toString().length() > 0
                & isPass) {
            nextBtn.setEnabled(true);
            nextBtn.setOnClickListener(this);
            nextBtn.setTextColor(getResources().getColor(R.color.register_next_btn_clickable_color));
        } else {
            nextBtn.setEnabled(false);
            nextBtn.setOnClickListener(null);
            nextBtn.setTextColor(getResources().getColor(R.color.register_info_textcolor));
        }
    }

    private void initData(){
        app = (MyApp) getApplicationContext();
        // Both values are read once at creation, so later changes to the stored login or user info
        // are not seen here.
        localPass = app.getLoginInfo().getPassword();

        oldMoblie = app.getUserInfo().getMobile();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is ignored, leaving the country and the screen unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case COUNTRY_BACK:
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        String countryName = (String) extras.get("name");
                        // For example, a returned code "OT44" is stored as "OT44" and shown as
                        // "+44".
                        areaCode = (String) extras.get("code");
                        countryNameText.setText(countryName);
                        countryCodeText.setText("+" + areaCode.replace(codePrefix, ""));
                    }
                    break;
                // The captcha screen reported success, so this screen closes with the same
                // slide-out animation as the back button.
                case CAPTCHA_BACK:
                    this.finish();
                    overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
                    break;

            }
        }
    }

    private TextWatcher passTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkAble();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkAble();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * The length is checked before the comparison: "1234" gets the length message, and a number
     * equal to `oldMoblie` gets the same-phone message; neither opens the captcha screen.
     */
    private void nextAction(){
        String mobile = "";
        int length = phoneEdit.getText().toString().length();
        if (length >= MIN_LENGTH && length <= MAX_LENGTH) {
            mobile = phoneEdit.getText().toString();
            if (mobile.equals(oldMoblie)){
                Toast.makeText(this, R.string.update_phone_same, Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            Toast.makeText(this, R.string.wrong_phone_length, Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(this, CaptchaActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("areaCode", areaCode);
        // The result comes back under `CAPTCHA_BACK`, which closes this screen on success.
        startActivityForResult(intent, CAPTCHA_BACK);
        overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    public void onClick(View v) {
        // Clicks on `next_btn` arrive only while `checkAble` has attached this listener to it.
        switch (v.getId()){
            case R.id.back_btn:
                this.finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
                break;
            case R.id.country_layout:
                Intent intent = new Intent(this, CountryCodeActivity.class);
                startActivityForResult(intent, COUNTRY_BACK);
                overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.next_btn:
                nextAction();
                break;
        }
    }
}
