/*
 * Holds the audio/video engine's context for one signed-in user. setAVConfig stores the
 * credentials; startContext creates the context from the stored Android context once both
 * identifier and signature are set, and records whose context it is; stopContext stops and
 * destroys it and clears that record. The static isStartContext flag is shared by every instance.
 */
package com.fb.tencentlive.avcontrollers;

import android.content.Context;

import com.fb.tencentlive.utils.SxbLog;
import com.tencent.av.sdk.AVContext;

/**
 * Owns the audio/video engine's context: setAVConfig keeps the app id, account type, user id and
 * signature; startContext creates the context for that user and stopContext drops it.
 */
public class AVContextControl {
    private static final String TAG = "AVContextControl";
    /** Error code when startContext runs before setAVConfig. */
    public static final int ERR_NO_CONFIG = -1;

    /** Whether a context has been started and not stopped since. */
    public static boolean isStartContext = false;

    private final Context mContext;
    private AVContext mAVContext;
    private boolean mIsInStartContext = false;
    private boolean mIsInStopContext = false;
    private int mSdkAppId;
    private String mAccountType;
    private String mIdentifier;
    private String mUserSig;
    /**
     * Identifier the running context was started with. startContext sets it and stopContext clears
     * it, so a later setAVConfig call doesn't change it until the context is restarted.
     */
    private String mSelfIdentifier;

    public AVContextControl(Context context) {
        mContext = context;
    }

    public void setAVConfig(int sdkAppId, String accountType, String identifier, String userSig) {
        mSdkAppId = sdkAppId;
        mAccountType = accountType;
        mIdentifier = identifier;
        mUserSig = userSig;
    }

    /**
     * Returns ERR_NO_CONFIG (-1) while the identifier or signature is still null. It returns 0
     * both when it creates a context and when one already exists, so a second call keeps the first
     * user's context.
     */
    public int startContext() {
        if (mIdentifier == null || mUserSig == null) {
            return ERR_NO_CONFIG;
        }
        if (mAVContext != null) {
            return 0;
        }
        mIsInStartContext = true;
        SxbLog.d(TAG, "startContext " + mSdkAppId + "/" + mAccountType + "/" + mIdentifier);
        mAVContext = AVContext.createInstance(mContext, false);
        mSelfIdentifier = mIdentifier;
        isStartContext = true;
        mIsInStartContext = false;
        return 0;
    }

    /**
     * Does nothing when no context is running; otherwise the context is stopped before it is
     * destroyed.
     */
    public void stopContext() {
        if (mAVContext == null) {
            return;
        }
        mIsInStopContext = true;
        mAVContext.stop();
        mAVContext.destroy();
        mAVContext = null;
        mSelfIdentifier = null;
        isStartContext = false;
        mIsInStopContext = false;
    }

    public boolean hasAVContext() {
        return mAVContext != null;
    }

    public String getSelfIdentifier() {
        return mSelfIdentifier;
    }

    public boolean getIsInStartContext() {
        return mIsInStartContext;
    }

    public boolean getIsInStopContext() {
        return mIsInStopContext;
    }

    public AVContext getAVContext() {
        return mAVContext;
    }
}
