/*
 * Gathers static helpers, in the groups marked by the section comments: text and number
 * formatting, contact sorting and filtering through CharacterParser, cursor reads that tolerate
 * missing columns, connectivity and device queries, voice-bubble sizing, relative time texts, and
 * local paths under ConstantValues' FREEBAO_PATH. Many helpers return a fallback such as 0, "",
 * "#", null or "0.00" instead of throwing. The only state is in the lazily made singleton:
 * checkURL shows its failure toast only after setFileNotFoundException has given it a context.
 * getbitmap, getLocation and checkURL wait on the network in the calling thread.
 */
package com.fb.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.MyApp;
import com.fb.R;
import com.fb.data.ConstantValues;
import com.fb.data.LoginInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Helpers shared by the whole app: strings, cursors, network, device, time texts and local paths.
 */
public class FuncUtil {
    /**
     * Created by the first getInstance call; the static helpers do not use it.
     */
    private static FuncUtil instance;
    /**
     * Read only by checkURL for its toast. It stays null until setFileNotFoundException is called,
     * and while null no toast is shown.
     */
    private Context exceptionContext;

    /**
     * synchronized, so two threads making the first call still end up with one instance.
     */
    public static synchronized FuncUtil getInstance() {
        if (instance == null) {
            instance = new FuncUtil();
        }
        return instance;
    }

    // ---------- strings ----------

    public static boolean isStringEmpty(String str) {
        // Whitespace-only text counts as empty, so "   " is empty.
        return str == null || str.trim().length() == 0;
    }

    /** A JSON value with no content: empty, "null", "[]" or "{}". */
    public static boolean isJsonStringEmpty(String str) {
        // The text is compared after trimming, so " [] " is empty but "[ ]", with a space inside,
        // is not.
        return isStringEmpty(str) || "null".equals(str.trim()) || "[]".equals(str.trim()) || "{}".equals(str.trim());
    }

    /** No sms id (or message) given yet. */
    public static boolean isMsgEmpty(String msg) {
        return isStringEmpty(msg);
    }

    public static int getIntValue(boolean value) {
        return value ? 1 : 0;
    }

    /**
     * Only 1 is true; 2 or -1 give false, the inverse of getIntValue's 1/0.
     */
    public static boolean getBooleanValue(int value) {
        return value == 1;
    }

    /** Length counting a Chinese character as two. */
    public static int getStrinLength(String str) {
        // Every char above 0x7F counts as two, not only Chinese ones: "ab中" gives 4. An emoji
        // stored as a surrogate pair counts 4, because each of its two chars is above 0x7F.
        if (str == null) {
            return 0;
        }
        int len = 0;
        for (char c : str.toCharArray()) {
            len += c > 0x7f ? 2 : 1;
        }
        return len;
    }

    /** "A" to "Z" for a string starting with a letter, otherwise "#". */
    public static String matchAZ(String str) {
        if (!isStringEmpty(str)) {
            // Only the first character after trimming is checked, upper-cased with English rules:
            // "apple" gives "A", while "1abc" or "élan" give "#".
            String first = str.trim().substring(0, 1).toUpperCase(Locale.ENGLISH);
            if (first.matches("[A-Z]")) {
                return first;
            }
        }
        return "#";
    }

    /** Contact order: names sorted by their letter, "#" last. */
    public static int compare(String left, String right) {
        String l = left == null ? "" : left;
        String r = right == null ? "" : right;
        // Each side is bucketed by matchAZ applied to the text CharacterParser's getSelling
        // returns, not to the raw name.
        String la = matchAZ(CharacterParser.getInstance().getSelling(l));
        String ra = matchAZ(CharacterParser.getInstance().getSelling(r));
        // Names in different buckets: "#" sorts after every letter, and otherwise letters sort
        // alphabetically. For example, buckets "B" and "#" return -1, so the B name comes first.
        if (!la.equals(ra)) {
            if ("#".equals(la)) return 1;
            if ("#".equals(ra)) return -1;
            return la.compareTo(ra);
        }
        // Names in the same bucket are ordered by the whole getSelling text, ignoring case.
        return CharacterParser.getInstance().getSelling(l).compareToIgnoreCase(CharacterParser.getInstance().getSelling(r));
    }

    /** Whether name matches the upper-cased query by text or by pinyin. */
    public static boolean filter(String name, String filterStr) {
        if (name == null || filterStr == null) {
            return false;
        }
        // The raw name matches the query anywhere, the getSelling form only at its start; query
        // "li" matches "Ali" by its text.
        String query = filterStr.toUpperCase(Locale.ENGLISH);
        return name.toUpperCase(Locale.ENGLISH).contains(query)
                || CharacterParser.getInstance().getSelling(name).toUpperCase(Locale.ENGLISH).startsWith(query);
    }

    public static boolean validChineseMobile(String phone) {
        // After trimming: exactly eleven digits, the first 1 and the second 3 to 9. A leading + or
        // country code fails.
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone.trim());
    }

    public static boolean isGiftString(String path) {
        // Case-insensitive, so "A.GIF" matches.
        return path != null && path.toLowerCase(Locale.ENGLISH).endsWith(".gif");
    }

    public static boolean isGiftins(String tag) {
        return isGiftString(tag);
    }

    /** The shared text of a forwarded post: "text//@nickname:body". */
    public static String getShareContentBody(String text, String nickname, String body) {
        // Each empty or null piece is left out, and the //@ marker goes with the nickname. ("hi",
        // "nick", "x") gives "hi//@nick:x"; ("hi", null, "x") gives "hix".
        StringBuilder sb = new StringBuilder();
        if (!isStringEmpty(text)) {
            sb.append(text);
        }
        if (!isStringEmpty(nickname)) {
            sb.append("//@").append(nickname).append(":");
        }
        if (!isStringEmpty(body)) {
            sb.append(body);
        }
        return sb.toString();
    }

    /** The text of a chat message as shown in lists and notifications. */
    public static String getMsgString(Context context, String content, int type) {
        // 7 and 21 give the image label, 8 and 18 voice, 4 video and 5 location. Any other type
        // shows content itself, or "" when it is null.
        switch (type) {
            case 7:
            case 21:
                return context.getString(R.string.msg_type_image);
            case 8:
            case 18:
                return context.getString(R.string.msg_type_voice);
            case 4:
                return context.getString(R.string.msg_type_video);
            case 5:
                return context.getString(R.string.msg_type_location);
            default:
                return content == null ? "" : content;
        }
    }

    public static String getGroupDefaultName(Context context, String groupId) {
        return context.getString(R.string.group_default_name) + (groupId == null ? "" : groupId);
    }

    /** Two digits after the point, e.g. "12.50". */
    public static String getFbDoubleStr(String value) {
        try {
            // "12.5" gives "12.50"; null or "abc" give "0.00". DecimalFormat rounds half-even by
            // default, and the decimal separator follows the default locale.
            return new DecimalFormat("0.00").format(Double.parseDouble(value));
        } catch (Exception e) {
            return "0.00";
        }
    }

    /** A whole number without ".0", other values as they are. */
    public static Object getNumber(double value) {
        // A whole value comes back as a Long, so it prints without ".0": 3.0 gives 3 while 3.5
        // stays 3.5. NaN fails the floor test and stays a Double. Whole values beyond the long
        // range are clamped by the cast.
        if (value == Math.floor(value) && !Double.isInfinite(value)) {
            return (long) value;
        }
        return value;
    }

    public static double div(double v1, double v2, int scale) {
        // Dividing by zero returns 0 instead of throwing.
        if (v2 == 0) {
            return 0;
        }
        // Going through Double.toString divides the short decimal forms, e.g. exactly 1.1, not its
        // binary expansion: 1.1 / 3 at scale 2 gives 0.37. HALF_UP turns 0.125 at scale 2 into
        // 0.13.
        return new BigDecimal(Double.toString(v1)).divide(new BigDecimal(Double.toString(v2)), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** Six random digits. */
    public static String getCodeNumber() {
        // Each digit is drawn on its own, so leading zeros are kept and the result is always six
        // characters.
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /** Shows text1 at its size and text2 at sizeSp after it. */
    public static void textSpann(TextView textView, String text1, String text2, int sizeSp) {
        String t1 = text1 == null ? "" : text1;
        String t2 = text2 == null ? "" : text2;
        // Only text2 gets the span, sized in sp because of the true flag; text1 keeps the view's
        // own text size.
        SpannableString span = new SpannableString(t1 + t2);
        span.setSpan(new AbsoluteSizeSpan(sizeSp, true), t1.length(), t1.length() + t2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }

    // ---------- cursor ----------

    public static String getCursorString(Cursor cursor, String column) {
        // A missing column gives null instead of throwing. The cursor must already be on a row.
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    public static int getCursorInt(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // A missing column reads as 0, which getCursorBoolean then reports as false.
        return index < 0 ? 0 : cursor.getInt(index);
    }

    public static long getCursorLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getLong(index);
    }

    public static boolean getCursorBoolean(Cursor cursor, String column) {
        return getCursorInt(cursor, column) == 1;
    }

    // ---------- network and device ----------

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(MyApp.getContext());
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        // Any connected active network counts, whether or not it actually reaches the internet.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** "无" (no network), "wifi", "2G", "3G" or "4G". */
    public static String getCurrentNetworkType(Context context) {
        // Unlike isNetworkAvailable, a null context throws here.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "无";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Mobile subtypes not listed, including LTE and unknown ones, all report "4G".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            default:
                return "4G";
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Without an ANDROID_ID the fallback is a name-based UUID of the model name, which is the
        // same on every device of that model.
        return isStringEmpty(id) ? UUID.nameUUIDFromBytes(Build.MODEL.getBytes()).toString() : id;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 when the package lookup fails.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Flags 0, so only the basic package fields are filled in; any failure gives null.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isSupportFlashCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public static boolean isSystemCn(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Only the language part is checked, so both zh_CN and zh_TW count.
        return "zh".equals(locale.getLanguage());
    }

    /** Whether the language chosen in the app (or else the system's) is Chinese. */
    public static boolean isAppSystemCn(Context context) {
        // A language set in the app wins, and the system locale decides only when LanguageUtils
        // gives none. Any code starting with "zh" counts, e.g. zh-TW.
        String lang = LanguageUtils.getAppLanguage(context);
        if (isStringEmpty(lang)) {
            return isSystemCn(context);
        }
        return lang.startsWith("zh");
    }

    public static String getLoginUserId(Context context) {
        // Builds a new LoginInfo on every call.
        return new LoginInfo(context).getUid();
    }

    public static int getIsAdmin(Context context) {
        return new LoginInfo(context).getIsAdmin();
    }

    // ---------- screen and keyboard ----------

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The screen width, in dp when isDp. */
    public static int getScreenWidth(Context context, boolean isDp) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The dp value is truncated: 1080 px at density 3.0 gives 360 dp, and at 2.75 gives 392
        // (392.7 cut down).
        return isDp ? (int) (dm.widthPixels / dm.density) : dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getWindowWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static void hideKeyboard(Context context, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideInputWindow(Activity activity) {
        // With no focused view, nothing is hidden.
        hideKeyboard(activity, activity.getCurrentFocus());
    }

    public static boolean isSHowKeyboard(Activity activity) {
        // True when the window asks for a visible keyboard, or when the focused view is the input
        // method's active target. && binds tighter than ||, so the focus check guards only the
        // second part.
        return activity.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                || activity.getCurrentFocus() != null && ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isActive(activity.getCurrentFocus());
    }

    /** Presses the delete key on the focused field; the key is sent off the main thread, as required. */
    public static void backspace() {
        // The method returns before the key is sent, and a failure is only printed.
        new Thread(() -> {
            try {
                new android.app.Instrumentation().sendKeyDownUpSync(android.view.KeyEvent.KEYCODE_DEL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Seconds of a voice length text such as "12" or "12.5"; 0 when it is not a number. */
    private static int voiceSeconds(String time) {
        try {
            // Rounds up, so "12.1" gives 13; null or text that is not a number gives 0.
            return (int) Math.ceil(Double.parseDouble(time.trim()));
        } catch (Exception e) {
            return 0;
        }
    }

    /** Voice bubble drawable by its length in seconds. */
    public static int getDrawableId(String time) {
        // Up to 10 s is short, up to 30 s middle, anything longer long. "10.5" rounds to 11 and so
        // gets the middle bubble.
        int seconds = voiceSeconds(time);
        if (seconds <= 10) return R.drawable.voice_bg_short;
        if (seconds <= 30) return R.drawable.voice_bg_middle;
        return R.drawable.voice_bg_long;
    }

    public static int getTopDrawableId(String time) {
        return getDrawableId(time);
    }

    /** Left margin of the voice length text, growing with the length up to 60 s. */
    public static int getMarginLeft(String time, Context context) {
        // The length is clamped to 1..60 s, so the margin runs from 42 to 160 dp: "5" gives 50 dp,
        // "0" or non-numeric text 42 dp, "90" 160 dp.
        int s = Math.max(1, Math.min(voiceSeconds(time), 60));
        return DensityUtil.dip2px(context, 40 + s * 2);
    }

    public static int getTopMarginLeft(String time, Context context) {
        return getMarginLeft(time, context);
    }

    // ---------- time ----------

    public static String getFormatTime() {
        return getFormatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    public static String getFormatTime(long time) {
        return getFormatTime(time, "yyyy-MM-dd HH:mm");
    }

    public static String getFormatTime(long time, String pattern) {
        // A new SimpleDateFormat per call, because that class is not thread-safe. The default
        // locale and time zone apply.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** Milliseconds of "yyyy-MM-dd HH:mm:ss", as text; "0" when it does not parse. */
    public static String getLongTime(String time) {
        try {
            // Parsed in the default time zone. Characters after a full match are ignored, while
            // null or text too short to match gives "0".
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time).getTime());
        } catch (Exception e) {
            return "0";
        }
    }

    /** "HH:mm" of a time stamp. */
    public static String getShortTime2(long time) {
        return getFormatTime(time, "HH:mm");
    }

    /** "HH:mm" today, "MM-dd HH:mm" this year, else the full date. */
    public static String getChatTime(Context context, long time) {
        // The year is compared first, so the day-of-year tests below compare days only within one
        // calendar year.
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return getFormatTime(time, "yyyy-MM-dd HH:mm");
        }
        if (now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return getFormatTime(time, "HH:mm");
        }
        // Works only within one year: 1 January against 31 December of the year before gets the
        // full date, not yesterday. A later day of the same year falls through to MM-dd.
        if (now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR) == 1) {
            return context.getString(R.string.time_yesterday) + " " + getFormatTime(time, "HH:mm");
        }
        return getFormatTime(time, "MM-dd HH:mm");
    }

    public static String getChatHistoryTime(Context context, long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return getFormatTime(time, "HH:mm");
        }
        return getChatTime(context, time);
    }

    /**
     * The server's history info of a post is its age in seconds ("120"); shown as "just now",
     * "n minutes ago", "n hours ago" or "n days ago". Other text is shown unchanged.
     */
    public static String getPostHistoryTime(Context context, String historyInfo) {
        long seconds;
        try {
            // Only trimmed whole seconds parse. "12.5" or "" fall to the catch and are shown
            // unchanged, and null gives "".
            seconds = Long.parseLong(historyInfo.trim());
        } catch (Exception e) {
            return historyInfo == null ? "" : historyInfo;
        }
        return lastShowTime(context, seconds);
    }

    /** The age text of a period in seconds given as text; other text is shown unchanged. */
    public static String lastShowTime(Context context, String period) {
        // Calls getPostHistoryTime, so text is handled exactly as there.
        return getPostHistoryTime(context, period);
    }

    public static String lastShowTime(Context context, long seconds) {
        // 59 s is just now, 60 s is 1 minute, 3600 s 1 hour and 86400 s 1 day. Division truncates,
        // so 7199 s shows 1 hour. Negative ages count as just now.
        if (seconds < 60) {
            return context.getString(R.string.time_just_now);
        } else if (seconds < 3600) {
            return seconds / 60 + context.getString(R.string.time_minutes_ago);
        } else if (seconds < 86400) {
            return seconds / 3600 + context.getString(R.string.time_hours_ago);
        }
        return seconds / 86400 + context.getString(R.string.time_days_ago);
    }

    /** "mm:ss" of a length in seconds. */
    public static String getVideoLength(int seconds) {
        // Minutes are not carried into hours, so 3725 gives "62:05".
        return String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60);
    }

    // ---------- files ----------

    public static boolean isFileExist(String path) {
        // An empty or whitespace-only path is false without touching the disk.
        return !isStringEmpty(path) && new File(path).exists();
    }

    private static String localPath(String folder, String url) {
        // The file is named by MD5.Md5 of the url, so one url maps to one path per folder. A null
        // url is hashed as empty text.
        return ConstantValues.getInstance().FREEBAO_PATH + "/freebao/" + folder + "/" + MD5.Md5(url == null ? "" : url);
    }

    public static String getVoiceLocalPath(String url) {
        return localPath("voice", url);
    }

    public static boolean isVoiceExist(String url) {
        return isFileExist(getVoiceLocalPath(url));
    }

    public static String getVideoLocalPath(String url) {
        return localPath("video", url) + ".mp4";
    }

    /** A class replay: one file per level, lesson and part. */
    public static String getVideoLocalPath(String url, String level, String lesson, String part) {
        // Level, lesson and part go into the name before the hash; a null one appears as the text
        // null.
        return ConstantValues.getInstance().FREEBAO_PATH + "/freebao/video/" + level + "_" + lesson + "_" + part + "_" + MD5.Md5(url == null ? "" : url) + ".mp4";
    }

    public static String getGifLocalPath(String url) {
        return localPath("freebao_img", url) + ".gif";
    }

    public static String getCourseLocalPath(String url) {
        return localPath("res", url);
    }

    /** The class videos saved under the video folder, named as ClassLocalVideoListActivity reads them. */
    public static File[] getLocalVideo() {
        // Only plain files, not subfolders. listFiles returns null when the folder is missing or
        // unreadable, and that null is passed on.
        return new File(ConstantValues.getInstance().FREEBAO_PATH + "/freebao/video/")
                .listFiles(File::isFile);
    }

    public static void createNecessaryFiles() {
        String root = ConstantValues.getInstance().FREEBAO_PATH + "/freebao/";
        // mkdirs also creates missing parents and leaves existing folders alone, so repeated calls
        // change nothing. Its results are not checked.
        String[] folders = {"freebao_img", "upload", "video", "voice", "face", "temp", "mcamera", "chat/img", "log", "res"};
        for (String folder : folders) {
            new File(root + folder).mkdirs();
        }
    }

    /** Lets the media store know of a new picture. */
    public static void scanPhoto(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(intent);
    }

    public static String getImageAbsolutePath(Context context, Uri uri) {
        return getAbsolutePath(context, uri, MediaStore.Images.Media.DATA);
    }

    public static String getVideoAbsolutePath(Context context, Uri uri) {
        return getAbsolutePath(context, uri, MediaStore.Video.Media.DATA);
    }

    private static String getAbsolutePath(Context context, Uri uri, String column) {
        if (uri == null) {
            return null;
        }
        // A file uri already holds the path. Other uris are looked up by the given media store
        // column.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is read. No row, a missing column or a failed query all give
                // null.
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    public static Bitmap getbitmap(String url) {
        HttpURLConnection conn = null;
        try {
            // A plain GET with 10 s timeouts and no status check: an error status makes
            // getInputStream throw, and null is returned. decodeStream also returns null for data
            // that is not an image.
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try (InputStream is = conn.getInputStream()) {
                return BitmapFactory.decodeStream(is);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Saves a picture under freebao_img and returns its path, null when nothing was saved. */
    public static String saveImage2Local(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(ConstantValues.getInstance().FREEBAO_PATH + "/freebao/freebao_img/");
        dir.mkdirs();
        // A random name, so each call writes a new file. It is always JPEG at quality 90, whatever
        // the bitmap holds, so transparency is lost.
        File file = new File(dir, UUID.randomUUID() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void installApkFile(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A file uri of the apk. The new-task flag lets a context that is not an activity start
        // the installer.
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Installs the apk the downloader saved (FreebaoApkDownloader's path). */
    public static void installOApk(Context context, int versionCode) {
        installApkFile(context, EnvironmentUtils.getExternalFilesMounted() + File.separator + "/freebao/temp/free_bao_apk.apk");
    }

    public static void showForceUpdateDialog(final Context context, String feature, int versionCode, final Object freebaoService) {
        // Not cancelable and without a later button, so back and touches outside do not dismiss
        // it.
        showUpdateDialog(context, feature, versionCode, false);
    }

    public static void showNewVerionUpdateDialog(final Context context, String feature, int versionCode, final Object freebaoService) {
        // Can be dismissed with back, a touch outside or the later button.
        showUpdateDialog(context, feature, versionCode, true);
    }

    private static void showUpdateDialog(final Context context, String feature, final int versionCode, boolean cancelable) {
        // The install starts when the positive button is tapped; the dialog closes itself after
        // any button.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.update_title)
                .setMessage(feature)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.update_now, (dialog, which) -> installOApk(context, versionCode));
        if (cancelable) {
            builder.setNegativeButton(R.string.update_later, null);
        }
        builder.show();
    }

    // ---------- places ----------

    /** The name of a continent code. */
    public static String getConstate(Context context, String continent) {
        // Codes and names are parallel arrays, and the loop stops at the shorter one. Matching
        // ignores case; an unknown or null code is returned as given.
        String[] codes = context.getResources().getStringArray(R.array.continent_code);
        String[] names = context.getResources().getStringArray(R.array.continent_name);
        for (int i = 0; i < codes.length && i < names.length; i++) {
            if (codes[i].equalsIgnoreCase(continent)) {
                return names[i];
            }
        }
        return continent;
    }

    /** The city at a position, or unknown when the geocoder finds none. */
    public static String getLocation(Context context, double latitude, double longitude, String unknown) {
        try {
            // The geocoder lookup runs in the calling thread and only the first result's locality
            // is used. No result, an empty locality or a failure all give unknown.
            List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (list != null && !list.isEmpty() && !isStringEmpty(list.get(0).getLocality())) {
                return list.get(0).getLocality();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unknown;
    }

    // ---------- instance ----------

    public void setFileNotFoundException(Context context) {
        exceptionContext = context;
    }

    /** Whether the url answers; a failing url is reported with a toast on the context given before. */
    public boolean checkURL(final String url) {
        if (isStringEmpty(url)) {
            return false;
        }
        // A one-element array lets the worker thread store a result that the caller reads after
        // join.
        final boolean[] ok = {false};
        Thread t = new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                // HEAD asks only for the status line. Any status under 400 counts as reachable,
                // including a redirect the connection does not follow.
                conn.setRequestMethod("HEAD");
                conn.setConnectTimeout(5000);
                ok[0] = conn.getResponseCode() < 400;
                conn.disconnect();
            } catch (Exception e) {
                ok[0] = false;
            }
        });
        t.start();
        try {
            // Waits at most 6 s, one more than the connect timeout. No read timeout is set, so if
            // the wait ends first, ok stays false while the thread keeps running.
            t.join(6000);
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller.
            Thread.currentThread().interrupt();
        }
        if (!ok[0] && exceptionContext != null) {
            // The toast text is the url itself, as the message of the FileNotFoundException built
            // from it.
            Toast.makeText(exceptionContext, new FileNotFoundException(url).getMessage(), Toast.LENGTH_SHORT).show();
        }
        return ok[0];
    }
}
