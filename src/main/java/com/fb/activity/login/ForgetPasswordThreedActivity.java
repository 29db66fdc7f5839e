/*
 * Sends the new password with the phone and access token through freebaoService, then handles the
 * answer. Each callback carries a request code in params[0]. Success and error act only on code
 * 684. Any exception closes the hint window and shows its message when one is given. On success
 * the phone login screen opens and this screen finishes.
 */
package com.fb.activity.login;

import android.content.Intent;
import android.widget.Toast;

import com.fb.R;
import com.fb.data.ErrorCode;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Last step of a password reset by phone: the new password is sent with the access token of the
 * checked SMS code, then the phone login opens.
 */
public class ForgetPasswordThreedActivity extends PasswordActivity {

    @Override
    protected void doAction() {
        // phone and accessToken are inherited fields. The password text is read when the action
        // runs, not when the screen opens.
        freebaoService.resetPassword(phone, accessToken, password.getText().toString());
    }

    @Override
    public void onSuccess(Object... params) {
        // Callbacks with any other request code fall through without any action.
        if (Integer.valueOf(params[0].toString()) == 684) {
            hideHintWindow();
            Toast.makeText(this, getString(R.string.reset_password_success), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, UserLoginByPhoneActivity.class);
            startActivity(intent);
            finish();
            // The transition is set right after finish, so this screen slides out to the right
            // over the new one.
            overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onError(Object... params) {
        if (Integer.valueOf(params[0].toString()) == 684) {
            hideHintWindow();
            // params[1] is cast to a list of maps, and only the first map's errorCode is read. A
            // missing errorCode becomes -1 before ErrorCode picks the message text.
            HashMap<String, Object> map = ((ArrayList<HashMap<String, Object>>) params[1]).get(0);
            Object code = map.get("errorCode");
            int errorCode = code == null ? -1 : Integer.valueOf(code.toString());
            Toast.makeText(this, ErrorCode.getErrorMessage(this, errorCode), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onException(Object... params) {
        hideHintWindow();
        // The hint window is closed in every case. A toast appears only when a second, non-null
        // param exists.
        if (params.length > 1 && params[1] != null) {
            Toast.makeText(this, params[1].toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
