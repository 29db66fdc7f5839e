/*
 * Wraps one shared OkHttp client to send asynchronous GET, form POST, JSON POST and multipart
 * upload requests. It also parses the server's JSON replies for starting, listing and grabbing
 * courses into maps. Each request method builds a Request and enqueues it on the client from
 * getInstance, so the caller's Callback receives the reply on an OkHttp thread. Each parser
 * returns a one-element list whose map holds a "status" flag from the reply's "OK" field plus
 * either the result values or an "errorCode". grabCourseJson also writes free-talk, trial and
 * duration values into static fields of ChannelFragment, changing shared state besides returning
 * its result.
 */
package com.fb.service.httputils;

import android.os.Environment;
import android.util.Log;

import com.fb.bean.fbcollege.StuCourse;
import com.fb.bean.fbcollege.Teacher;
import com.fb.tencentlive.views.ChannelFragment;
import com.fb.utils.FuncUtil;
import com.fb.utils.JSONUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OkHttp3Utils {
    /**
     * This client is separate from the one in OKHttpRequest, though both put their caches in the
     * same external-storage folder.
     */
    private static OkHttpClient okHttpClient;

    /**
     * Only static members are used, and the private constructor stops instances from being made.
     */
    private OkHttp3Utils() {
    }

    public static OkHttpClient getInstance() {
        // Same double-checked creation as in OKHttpRequest, but every timeout here is 15 seconds.
        if (okHttpClient == null) {
            //加锁 保证多线程访问的时候只能够创建一个实例
            synchronized (OkHttp3Utils.class) {
                //这个地方再判断一次 是否为Null
                if (okHttpClient == null) {
                    //缓存文件夹 sdcard/cache
                    File sdcache = new File(Environment.getExternalStorageDirectory(), "cache");
                    int cacheSize = 10 * 1024 * 1024;// 10 MiB
                    okHttpClient = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .writeTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .cache(new Cache(sdcache.getAbsoluteFile(), cacheSize))
                            .build();
                }
            }
        }
        return okHttpClient;
    }


    /**
     * Sends a plain GET with default headers; the response and any network error reach only the
     * given callback.
     */
    public static void doGet(String url, Callback callback) {
        //创建一个Request
        final Request request = new Request.Builder()
                .url(url)
                .build();
        //new call
        Call call = getInstance().newCall(request);
        //请求加入调度
        call.enqueue(callback);
    }

    /**
     * post 异步方式提交的参数集合
     *
     * @param url
     * @param postData
     * @param callback
     */
    public static void doPost(String url, Map<String, String> postData, Callback callback) {
        //创建表单对象，上传只能使用表单上传的方法
        OkHttpClient client = getInstance();
        FormBody.Builder builder = new FormBody.Builder();
        //通过循环将实体中的键值对添加到表单中
        Iterator<String> postIt = postData.keySet().iterator();
        // Keys are read in the map's own iteration order, so a HashMap gives no fixed field order
        // in the body; an empty map gives an empty form.
        while (postIt.hasNext()) {
            String key = postIt.next();
            builder.add(key, postData.get(key));
        }
        //生成表单实体对象
        RequestBody formBody = builder.build();
        //创建Request 对象。
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        //请求加入调度
        client.newCall(request).enqueue(callback);
    }

    /**
     * 异步方式提交JSON
     *
     * @param url
     * @param json
     * @param callback
     */
    public static void doPostJson(String url, String json, Callback callback) {
        // The string is sent as is with a UTF-8 JSON content type; nothing here checks that it is
        // valid JSON.
        RequestBody requestbody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request requestQ = new Request.Builder()
                .url(url).post(requestbody).build();
        Call call = getInstance().newCall(requestQ);         //new call
        call.enqueue(callback);                                 //请求加入调度
    }

    public static void uploadPic(String url, File pic, String filename) {
        OkHttpClient okHttpClient = getInstance();
        // The file is wrapped as a raw octet stream, and OkHttp reads it when it writes the
        // request body, not at this point.
        final RequestBody mRequestBody = RequestBody.create(MediaType.parse("application/octet-stream"), pic);
        // A single multipart form part named "file" carries the upload, and filename is the name
        // the server sees, whatever the file is called on disk.
        RequestBody requestBody = new MultipartBody
                .Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", filename, mRequestBody)
                .build();
        final Request request = new Request
                .Builder()
                .url(url)
                .post(requestBody)
                .build();
        // The caller gets no result: failures are ignored, and on a response the body is only
        // closed so its connection can be reused.
        okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                response.body().close();
            }
        });
    }

    /**
     * Returns the absolute path of saveDir under external storage and logs it, or returns null
     * when external storage is not mounted.
     */
    public static String isExistDir(String saveDir) throws IOException {
        // 下载位置
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File downloadFile = new File(Environment.getExternalStorageDirectory(), saveDir);
            // mkdirs returns false both when the directory already exists and when it cannot be
            // made; createNewFile is then tried, and it returns false without changes if something
            // already exists at the path.
            if (!downloadFile.mkdirs()) {
                downloadFile.createNewFile();
            }
            String savePath = downloadFile.getAbsolutePath();
            Log.e("savePath", savePath);
            return savePath;
        }
        return null;
    }

    private static String getNameFromUrl(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * Parses the start-course reply into one map: on success, the new course's id, number,
     * creation time, interest count and teacher user id from result/data; otherwise the errorCode.
     */
    public static ArrayList<HashMap<String, Object>> parseStartCourseResultJson(String jsonString) throws JSONException {
        ArrayList<HashMap<String, Object>> alMaps = new ArrayList<>();
        HashMap<String, Object> oneMap = new HashMap<>();
        JSONObject oRootObj = JSONUtils.parseJSONOjbect(jsonString);

        // The boolean from "OK" chooses the branch below, and it is stored too, so callers can
        // check "status" before reading the other keys.
        Boolean bStatus = JSONUtils.getBoolean(oRootObj, "OK");

        oneMap.put("status", bStatus);
        if (bStatus) {
            String courseId = JSONUtils.getString(oRootObj, "result/data/id");
            String courseNum = JSONUtils.getString(oRootObj, "result/data/teachingNo");
            String createTime = JSONUtils.getString(oRootObj, "result/data/createTime");
            String interestingCount = JSONUtils.getString(oRootObj, "result/data/interestingCount");
            String teacherUserId = JSONUtils.getString(oRootObj, "result/data/teacherUserId");

            oneMap.put("courseId", courseId);
            oneMap.put("courseNum", courseNum);
            oneMap.put("createTime", createTime);
            oneMap.put("interestingCount", interestingCount);
            oneMap.put("teacherUserId", teacherUserId);

        } else {
            int errorCode = JSONUtils.getInteger(oRootObj, "errorCode");
            oneMap.put("errorCode", errorCode);
        }
        alMaps.add(oneMap);
        return alMaps;
    }
    /**
     * 分页查询预约课程
     *
     */

    public static ArrayList<HashMap<String, Object>> parseGetCourseResultJson(String jsonString) throws JSONException {
        // Parses one page of booked courses: page number, page size and total pages go into the
        // map, and each entry of result/datas becomes a StuCourse in a list under "datas".
        ArrayList<HashMap<String, Object>> alMaps = new ArrayList<>();
        HashMap<String, Object> oneMap = new HashMap<>();
        JSONObject oRootObj = JSONUtils.parseJSONOjbect(jsonString);

        Boolean bStatus = JSONUtils.getBoolean(oRootObj, "OK");

        oneMap.put("status", bStatus);
        if (bStatus) {
            int curPage = JSONUtils.getInteger(oRootObj, "result/pageNumber");
            int pageSize = JSONUtils.getInteger(oRootObj, "result/pageSize");
            int totalPage = JSONUtils.getInteger(oRootObj, "result/totalPage");

            oneMap.put("curPage", curPage);
            oneMap.put("pageSize", pageSize);
            oneMap.put("totalPage", totalPage);

            JSONArray subcourses = JSONUtils.getArray(oRootObj, "result/datas");

            // A missing or JSON-null array leaves "datas" out of the map altogether, so callers
            // must allow for the key being absent, not just empty.
            if ((subcourses == null) || (subcourses == JSONObject.NULL)) {
                ;
            } else {
                ArrayList<StuCourse> courses = new ArrayList<>();

                for (int i = 0; i < subcourses.length(); i++) {
                    String fbCourses = JSONUtils.getString(subcourses.getJSONObject(i), "SCoursesCount");
                    String age = JSONUtils.getString(subcourses.getJSONObject(i), "age");
                    String curCourse = JSONUtils.getString(subcourses.getJSONObject(i), "courseCategory");
                    String courseRecord = JSONUtils.getString(subcourses.getJSONObject(i), "coursesCount");
                    String facePath = JSONUtils.getString(subcourses.getJSONObject(i), "facePath");
                    String gender = JSONUtils.getString(subcourses.getJSONObject(i), "gender");
                    String goals = JSONUtils.getString(subcourses.getJSONObject(i), "goals");
                    String courseId = JSONUtils.getString(subcourses.getJSONObject(i), "id");
                    boolean reserve = JSONUtils.getBoolean(subcourses.getJSONObject(i), "isBooking");
                    boolean freetalk = JSONUtils.getBoolean(subcourses.getJSONObject(i), "isFreetalk");
                    String startTime = JSONUtils.getString(subcourses.getJSONObject(i), "lastUpdate");
                    String lesson = JSONUtils.getString(subcourses.getJSONObject(i), "lesson");
                    String oralLevel = JSONUtils.getString(subcourses.getJSONObject(i), "level");
                    // A level or lesson of "0" is blanked so nothing is shown for it; for example,
                    // level "0" becomes "" while "3" stays "3".
                    if (oralLevel.equals("0")) oralLevel = "";
                    if (lesson.equals("0")) lesson = "";
                    String name = JSONUtils.getString(subcourses.getJSONObject(i), "realName");
                    String studentId = JSONUtils.getString(subcourses.getJSONObject(i), "studentId");
                    String userId = JSONUtils.getString(subcourses.getJSONObject(i), "userId");
                    String occupation = JSONUtils.getString(subcourses.getJSONObject(i), "profession");

                    // Teacher name and comment come from the nested latestCommentInfo object of
                    // the same entry.
                    String latestTeacher = JSONUtils.getString(subcourses.getJSONObject(i), "latestCommentInfo/teacherName");
                    String latestComment = JSONUtils.getString(subcourses.getJSONObject(i), "latestCommentInfo/comment");

                    StuCourse stuCourse = new StuCourse();

                    stuCourse.setFbCourses(fbCourses);
                    stuCourse.setAge(age);
                    stuCourse.setCurCourse(curCourse);
                    stuCourse.setCourseRecord(courseRecord);
                    stuCourse.setFacePath(facePath);
                    stuCourse.setGender(gender);
                    stuCourse.setGoals(goals);
                    stuCourse.setCourseId(courseId);
                    stuCourse.setReserve(reserve);
                    stuCourse.setFreetalk(freetalk);
                    stuCourse.setStartTime(startTime);
                    stuCourse.setLesson(lesson);
                    stuCourse.setOralLevel(oralLevel);
                    stuCourse.setName(name);
                    stuCourse.setStudentId(studentId);
                    stuCourse.setUserId(userId);
                    stuCourse.setOccupation(occupation);
                    stuCourse.setLatestTeacher(latestTeacher);
                    stuCourse.setLatestComment(latestComment);

                    courses.add(stuCourse);
                }
                oneMap.put("datas", courses);
            }
        } else {
            int errorCode = JSONUtils.getInteger(oRootObj, "errorCode");
            oneMap.put("errorCode", errorCode);
        }

        alMaps.add(oneMap);
        return alMaps;
    }
    /**
     * Parses the reply to grabbing courseId, and puts courseId into the map even on failure so
     * callers know which course the reply is for.
     */
    public static ArrayList<HashMap<String, Object>> grabCourseJson(String courseId, String jsonString) throws JSONException {
        ArrayList<HashMap<String, Object>> alMaps = new ArrayList<>();
        HashMap<String, Object> oneMap = new HashMap<>();
        JSONObject oRootObj = JSONUtils.parseJSONOjbect(jsonString);

        Boolean bstatus = JSONUtils.getBoolean(oRootObj, "OK");

        oneMap.put("status", bstatus);
        oneMap.put("courseId", courseId);
        if (bstatus) {
            String updateTime = JSONUtils.getString(oRootObj, "result/data/lastUpdate");
            String roomId = JSONUtils.getString(oRootObj, "result/data/roomId");
            String device = JSONUtils.getString(oRootObj, "result/data/device");

            int roleId = JSONUtils.getInteger(oRootObj, "result/data/roleId");
            String introUrl = JSONUtils.getString(oRootObj, "result/data/introUrl");
            String fullIntroUrl = JSONUtils.getString(oRootObj, "result/data/fullIntroUrl");
            String sScore = JSONUtils.getString(oRootObj, "result/data/score");
            // Both "0.0" and "0" mean no score and are blanked; any other text, such as "4.5", is
            // kept.
            if (sScore.equals("0.0")) sScore = "";
            if (sScore.equals("0")) sScore = "";
            int courseCount = JSONUtils.getInteger(oRootObj, "result/data/coursesCount");
            boolean isBooking = JSONUtils.getBoolean(oRootObj, "result/data/isBooking");

            int sLevel = JSONUtils.getInteger(oRootObj, "result/data/sLevel");
            int sLesson = JSONUtils.getInteger(oRootObj, "result/data/sLesson");

            int sMaxLevel = JSONUtils.getInteger(oRootObj, "result/data/sMaxLevel");
            int sMaxLesson = JSONUtils.getInteger(oRootObj, "result/data/sMaxLesson");
            int topLevel = JSONUtils.getInteger(oRootObj, "result/data/gradeRule/topLevel");
            int topLesson = JSONUtils.getInteger(oRootObj, "result/data/gradeRule/topLesson");

            int age = JSONUtils.getInteger(oRootObj, "result/data/age");
            int gender = JSONUtils.getInteger(oRootObj, "result/data/gender");
            String realName = JSONUtils.getString(oRootObj, "result/data/realName");
            boolean isFreetalk = JSONUtils.getBoolean(oRootObj, "result/data/isFreetalk");
            boolean isTrial = JSONUtils.getBoolean(oRootObj, "result/data/isTrial");
            int duration = JSONUtils.getInteger(oRootObj, "result/data/duration");

            String sRow = "";
            JSONArray courseCategories = JSONUtils.getArray(oRootObj, "result/data/teacherCourseCategories");
            // An empty or JSON-null category array gives an empty course string.
            if ((courseCategories == JSONObject.NULL) || (courseCategories.length() <= 0)) {
                sRow = "";
            } else {
                String sCategories = "";
                // Builds a ",lang:category" pair for every category of every language; with en
                // [1,2] and zh [3] this gives ",en:1,en:2,zh:3".
                for (int i = 0; i < courseCategories.length(); i++) {
                    JSONArray jCategories = JSONUtils.getArray(courseCategories.getJSONObject(i), "categories");
                    String lang = JSONUtils.getString(courseCategories.getJSONObject(i), "lang");
                    for (int j = 0; j < jCategories.length(); j++)
                        sCategories = sCategories + "," + lang + ":" + jCategories.getInt(j);
                }
                // Drops the leading comma, so the example becomes "en:1,en:2,zh:3"; if no language
                // had any category, the string stays empty.
                if (!FuncUtil.isStringEmpty(sCategories)) {
                    sRow = sCategories.substring(1, sCategories.length());
                } else {
                    sRow = sCategories;
                }
            }

            Teacher teacherInfo = new Teacher();
            teacherInfo.setAge(age);
            teacherInfo.setGender(gender);
            teacherInfo.setRealName(realName);
            teacherInfo.setScore(sScore);
            teacherInfo.setCourseRecord(courseCount);
            teacherInfo.setsLesson(sLesson);
            teacherInfo.setsLevel(sLevel);

            teacherInfo.setMaxLevel(sMaxLevel);
            teacherInfo.setMaxLesson(sMaxLesson);

            teacherInfo.setTopLevel(topLevel);
            teacherInfo.setTopLesson(topLesson);

            teacherInfo.setTeacherCourse(sRow);

            teacherInfo.setFreetalk(isFreetalk);
            teacherInfo.setTrial(isTrial);

            // Duration is read as an int but stored on Teacher as decimal text, so 25 becomes
            // "25".
            teacherInfo.setDuration("" + duration);
            teacherInfo.setIntroUrl(introUrl);
            teacherInfo.setFullIntroUrl(fullIntroUrl);
            teacherInfo.setBooking(isBooking);

            oneMap.put("teacherInfo", teacherInfo);
            // These static fields are written only on a successful reply, so a failed reply leaves
            // their previous values in place for ChannelFragment.
            ChannelFragment.isFreetalk = isFreetalk;
            ChannelFragment.isTrial = isTrial;
            ChannelFragment.duration = duration;
            oneMap.put("updateTime", updateTime);
            oneMap.put("roomId", roomId);
            oneMap.put("device", device);

        } else {
            int errorCode = JSONUtils.getInteger(oRootObj, "errorCode");
            oneMap.put("errorCode", errorCode);
        }
        // As in the other parsers, the list holds exactly one map.
        alMaps.add(oneMap);
        return alMaps;
    }


}
