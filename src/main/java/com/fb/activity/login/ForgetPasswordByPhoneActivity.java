package com.fb.activity.login;

import android.os.Bundle;
import android.view.View;

import com.fb.R;
import com.fb.activity.register.RegistrationBaseActivity;

/**
 * First step of a password reset by phone: number plus SMS code (validateType 1); the checked
 * code's access token goes on to ForgetPasswordThreedActivity.
 */
public class ForgetPasswordByPhoneActivity extends RegistrationBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        validateType = 1;
        bindPhone.setVisibility(View.VISIBLE);
        bindPhone.setText(R.string.forgetpasstext);
    }
}
