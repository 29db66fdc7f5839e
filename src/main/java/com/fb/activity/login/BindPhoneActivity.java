package com.fb.activity.login;

import android.os.Bundle;
import android.view.View;

import com.fb.R;
import com.fb.activity.register.RegistrationBaseActivity;

/**
 * Binds a phone number to the signed-in user: number plus SMS code, then the number is kept
 * (validateType 2). Opened after a login without a number, with "FromLogin" true, and from the
 * account screen.
 */
public class BindPhoneActivity extends RegistrationBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        validateType = 2;
        FromLogin = getIntent().getBooleanExtra("FromLogin", false);
        bindPhone.setVisibility(View.VISIBLE);
        bindPhone.setText(R.string.bind_phone_title);
    }
}
