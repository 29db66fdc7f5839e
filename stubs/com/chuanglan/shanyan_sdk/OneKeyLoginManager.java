// Stand-in for the one-key (carrier number) sign-in SDK (com.chuanglan.shanyan_sdk): the carrier's
// number service can't be reached here, so every step answers with a "not available" code and no
// sign-in ever succeeds.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {
    /** The code every call answers with: the carrier service is not available. */
    public static final int CODE_NOT_AVAILABLE = 1023;
    private static final String RESULT_NOT_AVAILABLE = "{\"innerDesc\":\"one-key sign-in not available\"}";

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private ShanYanUIConfig portraitConfig;
    private ShanYanUIConfig landscapeConfig;
    private OneKeyLoginListener oneKeyLoginListener;
    private boolean loadingVisible;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, final InitListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.getInitStatus(CODE_NOT_AVAILABLE, RESULT_NOT_AVAILABLE);
                }
            }
        });
    }

    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.getPhoneInfoStatus(CODE_NOT_AVAILABLE, RESULT_NOT_AVAILABLE);
                }
            }
        });
    }

    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
        this.portraitConfig = portrait;
        this.landscapeConfig = landscape;
    }

    /**
     * Unlike the SDK, which opens its sign-in page and reports the login tap through
     * loginListener, this stub shows no page. It only answers openListener with
     * CODE_NOT_AVAILABLE, and it keeps loginListener without ever calling it.
     */
    public void openLoginAuth(boolean finishOnSuccess, final OpenLoginAuthListener openListener,
                              OneKeyLoginListener loginListener) {
        this.oneKeyLoginListener = loginListener;
        post(new Runnable() {
            @Override
            public void run() {
                if (openListener != null) {
                    openListener.getOpenLoginAuthStatus(CODE_NOT_AVAILABLE, RESULT_NOT_AVAILABLE);
                }
            }
        });
    }

    public void setLoadingVisibility(boolean visible) {
        loadingVisible = visible;
    }

    /**
     * This does nothing here, because no sign-in page is ever opened.
     */
    public void finishAuthActivity() {
    }

    public void removeAllListener() {
        oneKeyLoginListener = null;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
