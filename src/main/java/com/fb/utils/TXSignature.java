/*
 * Builds an upload signature from the fixed ID and key. The signed text holds the current time in
 * seconds, an expiry one day later and a random number. Its HMAC-SHA1 digest is placed in front of
 * it and the result is base64-encoded as a single line. getInstance hands out one shared instance,
 * which keeps no state between calls.
 */
package com.fb.utils;

import android.util.Base64;

import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The signature of a Tencent cloud video upload: base64 of HMAC-SHA1(key, text) followed by the
 * text "secretId=..&currentTimeStamp=..&expireTime=..&random=..". The keys are the account's.
 */
public class TXSignature {
    public static final String SECRET_ID = "YOUR_TENCENT_SECRET_ID";
    public static final String SECRET_KEY = "YOUR_TENCENT_SECRET_KEY";
    /** How long a signature holds, in seconds. */
    public static final long VALID_SECONDS = 24 * 3600;

    private static TXSignature instance;

    public static synchronized TXSignature getInstance() {
        if (instance == null) {
            instance = new TXSignature();
        }
        return instance;
    }

    public String getUploadSignature() {
        long now = System.currentTimeMillis() / 1000;
        // Example: now = 1000 gives expireTime = 1000 + 86400 = 87400. The random part lies
        // between 0 and Integer.MAX_VALUE - 1.
        String text = "secretId=" + SECRET_ID + "&currentTimeStamp=" + now + "&expireTime=" + (now + VALID_SECONDS)
                + "&random=" + new Random().nextInt(Integer.MAX_VALUE);
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET_KEY.getBytes("UTF-8"), "HmacSHA1"));
            byte[] hash = mac.doFinal(text.getBytes("UTF-8"));
            byte[] textBytes = text.getBytes("UTF-8");
            // The 20-byte digest comes first, then the UTF-8 text. NO_WRAP keeps the base64 free
            // of line breaks.
            byte[] all = new byte[hash.length + textBytes.length];
            System.arraycopy(hash, 0, all, 0, hash.length);
            System.arraycopy(textBytes, 0, all, hash.length, textBytes.length);
            return Base64.encodeToString(all, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure (algorithm, key or encoding) yields an empty string instead of an
            // exception.
            return "";
        }
    }
}
