package com.fb.trtc;

import android.text.TextUtils;

import com.tencentyun.TLSSigAPIv2;

/**
 * Signs a user into a TRTC test room on the device, with the app's secret key (TLS signature v2).
 * The app id must be the one the room is entered with. The project holds no secret key, so until
 * one is set here the signature is empty and the cloud refuses it.
 */
public class GenerateTestUserSig {
    public static final int SDKAPPID = 0;
    /** Seconds a signature holds: seven days. */
    private static final int EXPIRETIME = 7 * 24 * 60 * 60;
    private static final String SECRETKEY = "";

    public static String genTestUserSig(String userId) {
        if (TextUtils.isEmpty(SECRETKEY)) {
            return "";
        }
        return new TLSSigAPIv2(SDKAPPID, SECRETKEY).genSig(userId, EXPIRETIME);
    }
}
