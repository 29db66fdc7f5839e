package com.fb.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.fb.R;
import com.fb.utils.platform.WechatUtil;

/**
 * WeChat's entry screen: WeChat answers the app here, and the social screen opens it for the
 * translation service that runs inside WeChat ("userid", "facePath", "name" extras). Without the
 * WeChat app nothing can be handed on; the user is told so and the screen closes.
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!WechatUtil.isWeChatInstalled(this)) {
            Toast.makeText(this, getString(R.string.uninstall_wechat), Toast.LENGTH_SHORT).show();
        } else {
            WechatUtil.regToWx(this);
        }
        finish();
    }
}
