/*
 * Builds an ACTION_SEND intent, for text or for one image file, and launches it through the system
 * chooser. Every per-platform method ends in the same plain-text share, made of whichever title,
 * description and link it takes. The getters and init methods store the application context in
 * sContext, and send falls back on it when a caller passes no context. As a result, shareText,
 * shareImage and shareMusic do nothing until one of those methods has run.
 */
package com.fb.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fb.utils.platform.TencentUtil;
import com.fb.utils.platform.WechatUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.IOException;

/**
 * Sharing to WeChat (friends or moments), QQ and Weibo. The content goes out through the system's
 * share sheet, addressed to the chosen app.
 */
public class ShareUtils {
    /** true: to a WeChat friend; false: to the moments. */
    public static boolean isWechatFriend = true;
    /** Set while a share (not a sign-in) is going to WeChat. */
    public static boolean isShare = false;
    /** Set while a share goes to QQ or Weibo. */
    public static boolean isOtherShare = false;

    /**
     * Holds the application context, not the caller's, so that a static field does not keep an
     * activity alive. It is the fallback for every share made without a context.
     */
    private static Context sContext;

    public static IWXAPI getWXAPIInstance(Context context) {
        sContext = context.getApplicationContext();
        return WechatUtil.getWXAPIInstance(context);
    }

    public static boolean isWeChatInstalled(Context context) {
        return WechatUtil.isWeChatInstalled(context);
    }

    public static void regToWx(Context context) {
        sContext = context.getApplicationContext();
        WechatUtil.regToWx(context);
    }

    /** Whether the installed WeChat can post to the moments. */
    public static boolean supportTimeline() {
        // Returns false before any setup method has stored a context, without asking WechatUtil.
        // After that, the answer is whatever WechatUtil's install check says.
        return sContext != null && WechatUtil.isWeChatInstalled(sContext);
    }

    public static Tencent getTencentInstance(Context context) {
        sContext = context.getApplicationContext();
        return TencentUtil.getTencentInstance(context);
    }

    /**
     * Returns the application context it has just stored, not an API object.
     */
    public static Context getWeiboAPIInstance(Context context) {
        sContext = context.getApplicationContext();
        return sContext;
    }

    public static void initWeiboShare(Context context) {
        sContext = context.getApplicationContext();
    }

    private static void send(Context context, Intent intent) {
        // An explicit context wins over the stored one. With neither, the share is dropped
        // silently.
        Context c = context != null ? context : sContext;
        if (c == null) {
            return;
        }
        // The chooser has no title. FLAG_ACTIVITY_NEW_TASK is needed because c may be the
        // application context, and a non-activity context can only start an activity in a new
        // task.
        Intent chooser = Intent.createChooser(intent, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(chooser);
    }

    /**
     * Joins the non-empty parts with newlines placed only between kept parts. For example,
     * join("A", "", "B") gives "A\nB", and all-empty input gives "".
     */
    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            // Parts that FuncUtil.isStringEmpty reports as empty are skipped, so no blank lines
            // appear.
            if (!FuncUtil.isStringEmpty(p)) {
                if (sb.length() > 0) sb.append('\n');
                sb.append(p);
            }
        }
        return sb.toString();
    }

    private static void sendText(Context context, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The subject is set only for a non-empty title. The text extra is always set, even when
        // it is empty.
        if (!FuncUtil.isStringEmpty(title)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        send(context, intent);
    }

    public static void shareText(String text) {
        sendText(null, null, text);
    }

    public static void shareImage(String path) {
        // A null path returns without sharing. Any other value is taken as a local file and sent
        // as a file: URI.
        if (path == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        send(null, intent);
    }

    public static void shareMusic(String musicUrl, String title, String picPath) {
        // The shared text is the title line, then the music URL line.
        sendText(null, title, join(title, musicUrl));
    }

    /** A web page: its title, description and link (imageUrl is the page's picture). */
    public static void shareWebPage(Context context, String title, String imageUrl, String link) throws IOException {
        // The title goes out twice: as the subject and as the first line of the text.
        sendText(context, title, join(title, link));
    }

    public static void shareWebtoFriends(Context context, String title, String description, String imagePath, String link) throws IOException {
        sendText(context, title, join(title, description, link));
    }

    public static void shareLiveToWebPage(Context context, String title, String description, String imageUrl, String link) throws IOException {
        sendText(context, title, join(title, description, link));
    }

    public static void shareLiveToWebpageToQQ(Context context, String title, String description, String imageUrl, String link) {
        sendText(context, title, join(title, description, link));
    }

    public static void shareWebpageToQQ(Context context, String description, String imageUrl, String link) {
        // No subject. The text is the description, then the link.
        sendText(context, null, join(description, link));
    }

    public static void shareWebpageToWeibo(Context context, String description, String imageUrl, String link) throws IOException {
        sendText(context, null, join(description, link));
    }
}
