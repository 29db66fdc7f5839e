/*
 * Routes diagnostic text to Android logcat, to append-only text files under the freebao/log
 * directory of FileUtils' root path, and to the server through FreebaoService. Console output
 * depends on the static DEBUG flag. The hourly file writer runs only when WRITE_LOG is set or a
 * caller forces the write. setmContext must run before string2File, because it creates the shared
 * preferences that supply the course id in that file's name. Log uploads report back through an
 * IFreebaoCallback that feeds dealResultInfo, which may delete the uploaded local file.
 */
package com.fb.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.fb.exception.JSonParseException;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志输出
 */
public class LogUtil {
    /**
     * Chunk size that logI uses to split a long message across several logcat entries.
     */
    private static int LOG_MAXLENGTH = 2000;

    final static String TAG = "freebao";
    final static String tag = "freebao";
    private static Context mContext;

    /**
     * Created in setmContext and null until then, so calling string2File first throws a
     * NullPointerException that its IOException handler does not catch.
     */
    private static SharedPreferences preferences;

    public static Context getmContext() {
        return mContext;
    }

    public static void setmContext(Context mContext) {
        LogUtil.mContext = mContext;
        // Private preferences file whose "courseId" entry string2File reads.
        preferences = mContext.getSharedPreferences("KILLPROGRESS", Context.MODE_PRIVATE);
    }

    static boolean DEBUG = true;

    static boolean WRITE_LOG = false;

    public static void log(String product, String message) {
        // Line format is "[time][product]message", with the time taken from
        // FuncUtil.getFormatTime().
        String aaa = "[" + FuncUtil.getFormatTime() + "]" + "[" + product + "]" + message;
        if(DEBUG){
            Log.d(tag, aaa);
        }
        writeLog(aaa);
    }
    public static void logI(String message) {
        if(DEBUG){
            if(FuncUtil.isStringEmpty(message)) {
                return;
            }
            // Prints the message in pieces of LOG_MAXLENGTH characters: for 4500 characters it
            // logs [0,2000), then [2000,4000), then [4000,4500) and breaks. Text that
            // FuncUtil.isStringEmpty rejects logs nothing.
            int strLength = message.length();
            int start = 0;
            int end = LOG_MAXLENGTH;
            // The loop is capped at 100 pieces, so only the first 200,000 characters of a longer
            // message reach logcat.
            for (int i = 0; i < 100; i++) {
                //剩下的文本还是大于规定长度则继续重复截取并输出
                if (strLength > end) {
                    Log.i(tag, message.substring(start, end));
                    start = end;
                    end = end + LOG_MAXLENGTH ;
                } else {
                    Log.i(tag, message.substring(start, strLength));
                    break;
                }
            }
        }
    }

    public static void logE(String message) {
        if (DEBUG) {
            Log.e(tag, message);
        }
    }

    public static void log(String message) {
        log(TAG, message);
    }

    /**
     * Appends one line to an hourly file, root/freebao/log/<yyyy-MM-dd>/<yyyy-MM-dd_HH>.log.
     * During hour 14 the name ends in _14.log, so each hour starts a new file and each day a new
     * folder.
     */
    private static void writeLog(boolean isForceWrite, String message) {
        if(isForceWrite || WRITE_LOG) {
            // Both names come from one timestamp, so the date folder and the hour file always
            // agree, even across midnight.
            long now = System.currentTimeMillis();
            String date = FuncUtil.getFormatTime(now, "yyyy-MM-dd");
            String hour = FuncUtil.getFormatTime(now, "yyyy-MM-dd_HH");

            String root =  FileUtils.getRootPath();
            String path = root + "/freebao/log/"
                    + date + "/" + hour + ".log";
            File pathFile = new File(path);
            if (!pathFile.exists()) {
                FileUtils.createFile(path);
            }

            FileWriter fileWriter = null;
            try {
                // Opened in append mode. An IOException is printed and swallowed, and the finally
                // block closes the writer whenever it was opened.
                fileWriter = new FileWriter(path, true);
                fileWriter.append(message + "\n");
                fileWriter.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if(fileWriter != null) {
                    try {
                        fileWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private static void writeLog(String message) {
    }

    private static void writeLogForce(String message) {
    }


    /**
     * Appends one line to a per-course daily file,
     * root/freebao/log/<courseId>_local_<yyyy-MM-dd>_log.txt. Returns true in every path,
     * including when no course id is stored (nothing is written) and when an IOException occurs.
     */
    public static boolean string2File(String pLog) {
        FileWriter fileWriter = null;
        try {
            String date = FuncUtil.getFormatTime(System.currentTimeMillis(), "yyyy-MM-dd");

            String courseId = preferences.getString("courseId", "");
            if (TextUtils.isEmpty(courseId)) {
                return true;
            }

            String root =  FileUtils.getRootPath();
            String path = root + "/freebao/log/"
                    + courseId + "_local_" + date + "_log.txt";

            File pathFile = new File(path);
            if (!pathFile.exists()) {
                FileUtils.createFile(path);
            }

            fileWriter = new FileWriter(path, true);
            fileWriter.append(pLog + "\n");
            fileWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            if(fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    public static void writeCourseInfo(String courseId, String userId, String key) {

    }

    //捕获异常后上传解析错误日志
    public static void uploadJsonParseException(Context ctx, JSonParseException jSonParseException, JSONException e) {
        try {
            // No callback is passed, so the outcome of each crash report is not observed here.
            FreebaoService freebaoService = new FreebaoService(ctx, null);
            if(jSonParseException != null){
                // Each report is a type label followed by the stack frames. A null argument is
                // skipped, and any exception during sending is printed and swallowed.
                freebaoService.sendCrash("JSonParseException:" + getExceptionAllinformation(jSonParseException));
            }
            if(e != null){
                freebaoService.sendCrash("JSONException:" + getExceptionAllinformation(e));
            }
        }catch (Exception e1){
            e1.printStackTrace();
        }
    }

    /**
     * 将exception中的信息输出
     * @param jSonParseException
     */
    public static String getExceptionAllinformation(Exception jSonParseException) {
        // Only stack frames are gathered, one "\tat frame\r\n" line each. The exception's message
        // and cause are left out, and an empty trace yields "".
        String innerException = "";
        for(StackTraceElement ste:jSonParseException.getStackTrace()){
            innerException += "\tat " + ste + "\r\n";
        }
        return innerException;
    }

    public static void uploadCourseIdLog(Context context , String courseId ,  String childRooms ,String classId ,  boolean isZip) {
        // Success, exception and error all go to dealResultInfo and differ only in the success
        // flag; UI updates are ignored.
        FreebaoService freebaoService = new FreebaoService(context, new IFreebaoCallback() {
            @Override
            public void onSuccess(Object... result) {
                dealResultInfo(result, true);
            }

            @Override
            public void onUpdateUI(Object... result) {

            }
            @Override
            public void onException(Object... result) {
                dealResultInfo(result, false);
            }

            @Override
            public void onError(Object... result) {
                dealResultInfo(result, false);
            }
        });
        try {
            // Sends the course id under the JSON key "teachingId", e.g. {"teachingId":"42"}.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("teachingId" ,courseId);
            freebaoService.uploadLog(childRooms ,classId ,jsonObject.toString() ,isZip);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     *  上传Log接口回调
     * @param result
     */
    private static void dealResultInfo(Object[] result , boolean isSucess) {
        // result[0] must parse as an int. This parse sits outside the try, so a non-numeric value
        // throws to the callback's caller.
        int command = Integer.valueOf(result[0].toString());
        switch (command){

            case 880: // upload log response
                try{
                    // Expects result[1] to be a list whose first element is a map with "localPath"
                    // and "isDelete"; any mismatch is caught and printed.
                    ArrayList data = (ArrayList) result[1];
                    HashMap hashMap = (HashMap) data.get(0);
                    String localPath = String.valueOf(hashMap.get("localPath"));
                    String isDelete = "" +hashMap.get("isDelete");
                    // The local file is removed after success, or whenever isDelete is "1". A
                    // missing key becomes the string "null" and keeps the file.
                    if(isSucess || isDelete.equals("1")){
                        FileUtils.delFile(localPath);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }

    }

    public static String getBaseLogAddress(){
        // The same directory prefix that the file writers build their paths from.
        String root =  FileUtils.getRootPath();
        return root + "/freebao/log/";
    }
}
