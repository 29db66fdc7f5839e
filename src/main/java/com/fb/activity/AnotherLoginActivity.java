/*
 * Tells the user that the account has signed in on another device, and ends the local session.
 * onCreate logs the app out and broadcasts "action_another_login" before the user does anything.
 * Confirming clears the stored user signature, runs the IM logout on a background thread and
 * broadcasts "action_rcv_another_login", which makes every open BaseAppActivity finish. It then
 * opens Welcome. Back presses are ignored and touches outside do not close the screen, so the
 * confirm button is the only way out.
 */
package com.fb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fb.MyApp;
import com.fb.R;
import com.fb.tencentlive.presenters.LoginHelper;
import com.fb.tencentlive.utils.LiveConfig;

/**
 * 在另一台设备登录
 */

public class AnotherLoginActivity extends BaseActivity implements View.OnClickListener {

    TextView sureTV;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((MyApp)getApplication()).setLocale();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.another_login_layout);

        setFinishOnTouchOutside(false);

        sureTV = (TextView)findViewById(R.id.btn_confirm);
        sureTV.setOnClickListener(this);

        ((MyApp)getApplicationContext()).logout();

        Intent intent = new Intent();
        intent.setAction("action_another_login");
        sendBroadcast(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                LiveConfig.getInstance().clearUserSig();


                // The IM logout runs on its own thread, and this screen goes on to the broadcast
                // and Welcome without waiting for it.
                new Thread(() -> {
                    final LoginHelper mLoginHelper = new LoginHelper(AnotherLoginActivity.this);
                    mLoginHelper.imLogout();
                }).start();

                Intent intent = new Intent();
                intent.setAction("action_rcv_another_login");
                sendBroadcast(intent);

                startActivity(new Intent(AnotherLoginActivity.this, Welcome.class));
                AnotherLoginActivity.this.finish();

                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
    }

    Handler mHandler = new Handler() {
    };
}
