/*
 * Holds live-SDK configuration and signatures in static fields shared across the app. getInstance
 * lazily creates one object, but every value lives in a static field, so the instance methods and
 * the static accessors read and write the same state. setConfig fills the signature, app id,
 * MvdSign and account type from a JSON object, and clearUserSig empties both signatures.
 */
package com.fb.tencentlive.utils;

import com.fb.utils.JSONUtils;

import org.json.JSONObject;

public class LiveConfig {
    public static int SDK_APPID = 0;
    public static int ACCOUNT_TYPE = 0;
    public static String MVD_SIGN = "";
    public static String SDK_VIDEOID = "YOUR_SDK_VIDEO_ID";
    public static int TRTC_APPID = 0;
    public static String USER_SIG = "";
    public static int TIC_APPID = 0;
    public static String TIC_SIGN = "";
    public static int TRTC_TYPE = 0;
    public static LiveConfig instance;

    public static LiveConfig getInstance() {
        if (instance==null){
            instance=new LiveConfig();
        }
        return instance;
    }

    public static String getUserSig() {
        return USER_SIG;
    }

    public static void setUserSig(String userSig) {
        USER_SIG = userSig;
    }
    public static String getTicSign() {
        return TIC_SIGN;
    }

    public static void setTicSign(String ticSign) {
        TIC_SIGN = ticSign;
    }

    public void  clearUserSig(){
        USER_SIG = "";
        TIC_SIGN = "";
    }

    public void setConfig(JSONObject jsonObject){
        if (jsonObject==null){
            return ;
        }
        try{
            USER_SIG = JSONUtils.getString(jsonObject, "sig");
            SDK_APPID = JSONUtils.getInteger(jsonObject, "sdkAppId");
            MVD_SIGN = JSONUtils.getString(jsonObject, "MvdSign");
            ACCOUNT_TYPE = JSONUtils.getInteger(jsonObject, "accountType");
        }catch (Exception e){
            e.printStackTrace();
        }


    }

}
