/*
 * The typed address is checked on the device before any request is made. The send button is then
 * disabled until onUpdateUI reports the 665 request done, so a second tap cannot send another mail
 * meanwhile. Success closes the screen with a toast; an error keeps it open and shows the server's
 * message.
 */
package com.fb.activity.login;

import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fb.R;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.swipeback.SwipeBackActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Password reset by e-mail: the account's address is sent to the server, which mails the reset
 * link (reply 665).
 */
public class ForgetPasswordActivity extends SwipeBackActivity implements View.OnClickListener, IFreebaoCallback {

    private EditText editEmail;
    private Button sendBtn;
    private FreebaoService freebaoService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        editEmail = (EditText) findViewById(R.id.edit_email);
        sendBtn = (Button) findViewById(R.id.next_btn);
        findViewById(R.id.back_btn).setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        freebaoService = new FreebaoService(this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
                break;
            case R.id.next_btn:
                String email = editEmail.getText().toString().trim();
                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    Toast.makeText(this, getString(R.string.cg_email_invaild), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The button is disabled before the request, so a double tap sends just one
                // request; onUpdateUI enables it again.
                sendBtn.setEnabled(false);
                freebaoService.forgotpsd(email);
                break;
        }
    }

    @Override
    public void onSuccess(Object... params) {
        // Only the 665 reply closes the screen; other tags are ignored.
        if (Integer.valueOf(params[0].toString()) == 665) {
            Toast.makeText(this, getString(R.string.forget_password_email_sent), Toast.LENGTH_SHORT).show();
            finish();
            overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onError(Object... params) {
        if (Integer.valueOf(params[0].toString()) == 665) {
            HashMap<String, Object> map = ((ArrayList<HashMap<String, Object>>) params[1]).get(0);
            Object message = map.get("message");
            // Falls back to error_256 when the reply carries no message.
            Toast.makeText(this, message != null ? message.toString() : getString(R.string.error_256),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onException(Object... params) {
        // params[1] is shown only when present. The button is re-enabled by onUpdateUI, not here.
        if (params.length > 1 && params[1] != null) {
            Toast.makeText(this, params[1].toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUpdateUI(Object... params) {
        // Re-enables send only for tag 665, the single request this screen makes.
        if (Integer.valueOf(params[0].toString()) == 665) {
            sendBtn.setEnabled(true);
        }
    }
}
