/*
 * Requests the current user's role profile and turns the JSON reply into a single result map for
 * the callback. initRequestData builds the form fields from the caller's parameters.
 * parseResultJson reads the reply into a RoleInfo, a Course with durations in milliseconds, and
 * optional teacher and student maps. onPostExecute then hands the shared items list or the message
 * to the callback according to the result code. Parsing also has side effects: it can update the
 * LiveConfig singleton and it writes the student's VIP type to shared preferences, and it needs a
 * non-null Context for both the preferences and the error dialog.
 */
package com.fb.service.fbcollege;

import android.content.Context;
import android.text.TextUtils;

import com.fb.bean.fbcollege.Course;
import com.fb.bean.fbcollege.RoleInfo;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.tencentlive.utils.LiveConfig;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.JSONUtils;
import com.fb.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 获取用户身份
 */
public class GetUserRoleService extends FreebaoHttpRequest {

    public GetUserRoleService(Context context, String url, int requestCode) {
        super(context, url, requestCode);
        this.mContext = context;
    }

    /**
     * Kept from the constructor so parsing can reach shared preferences, the login user id and the
     * dialog; both constructors set it, so it is null only if a null context is passed in.
     */
    private Context mContext;

    public GetUserRoleService(Context context, String url, int requestCode, IFreebaoCallback callback) {
        super(context, url, requestCode, callback);
        this.mContext = context;
    }

    /**
     * Expects at least two parameters: index 0 is the pass id and index 1 is the queried user id;
     * fewer elements throw ArrayIndexOutOfBoundsException.
     */
    @Override
    protected HashMap<String, String> initRequestData(String... params) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.clear();
        map.put("passId", params[0]);
        map.put("query.userId", params[1]);
        return map;
    }

    /**
     * Returns a list holding one map when parsing finishes; the map always has "status", plus
     * either "errorCode" or the keys "course" and "data", with "teacherInfo" and "studentInfo"
     * only when the matching id is present.
     */
    @Override
    protected ArrayList<HashMap<String, Object>> parseResultJson(String json)
            throws JSonParseException, JSONException {
        items = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject resultJSObj = JSONUtils.parseJSONOjbect(json);
        Boolean status = JSONUtils.getBoolean(resultJSObj, "OK");// 获取status
        map.put("status", status);
        try {
            if (status) {

                //直播配置
                String liveConfig = JSONUtils.getString(resultJSObj, "result/data/tencent");
                // The live configuration is replaced only when the reply carries a non-empty
                // tencent entry; otherwise whatever LiveConfig held before is left in place.
                if (!TextUtils.isEmpty(liveConfig)) {
                    JSONObject liveConfigObj = JSONUtils.parseJSONOjbect(liveConfig);
                    LiveConfig.getInstance().setConfig(liveConfigObj);
                }


                int roleId = JSONUtils.getInteger(resultJSObj, "result/data/roleId");
                int tTeachingCount = JSONUtils.getInteger(resultJSObj, "result/data/tTeachingCount");
                int sTeachingCount = JSONUtils.getInteger(resultJSObj, "result/data/sTeachingCount");
                // -1 is the default for a missing id and doubles as the absent marker tested
                // below, so a user with no student or teacher record also gets the string "-1" in
                // RoleInfo.
                long studentId = JSONUtils.getInteger(resultJSObj, "result/data/studentId", -1);
                long teacherId = JSONUtils.getInteger(resultJSObj, "result/data/teacherId", -1);

                int minAssessTime = JSONUtils.getInteger(resultJSObj, "result/data/minAssessTime");
                int freetalkDuration = JSONUtils.getInteger(resultJSObj, "result/data/freetalkDuration");
                int showAudition = JSONUtils.getInteger(resultJSObj, "result/data/showAudition");
                String wcBulletUnitPrice = JSONUtils.getString(resultJSObj, "result/data/wcBulletUnitPrice");

                //老师直播信息
                int anchorId = JSONUtils.getInteger(resultJSObj, "result/data/anchorInfo/anchorId", -1);
                boolean isIdentified = JSONUtils.getBoolean(resultJSObj, "result/data/anchorInfo/isIdentified",false);
                double minFreetalkFee = JSONUtils.getDouble(resultJSObj, "result/data/minFreetalkFee");
                RoleInfo roleInfo = new RoleInfo();
                roleInfo.setRole(roleId);
                roleInfo.setTeaClassCount(tTeachingCount);
                roleInfo.setStuClassCount(sTeachingCount);
                roleInfo.setStudentId(studentId + "");
                roleInfo.setTeacherId(teacherId + "");
                roleInfo.setLiveId(anchorId + "");
                roleInfo.setIdentifiedLive(isIdentified);
                roleInfo.setShowAudition(showAudition);
                roleInfo.setWcBulletUnitPrice(wcBulletUnitPrice);
                // The fee is read as a double and narrowed to float for RoleInfo.
                roleInfo.setMinFreetalkFee((float)minFreetalkFee);

                Course course = new Course();
                // Server values are minutes; multiplying by 60 * 1000 stores milliseconds, so 30
                // becomes 1,800,000.
                course.setMinAssessTime(minAssessTime * 60 * 1000);
                course.setFreetalkDuation(freetalkDuration * 60 * 1000);

                // Teacher details are read only when a teacher id came back, and they are stored
                // under "teacherInfo".
                if (teacherId != -1) {
                    //判断是否有老师id

                    HashMap<String, Object> teacherMap = new HashMap<String, Object>();
                    String birthday = JSONUtils.getString(resultJSObj, "result/data/teacherInfo/birthday");
                    int age = JSONUtils.getInteger(resultJSObj, "result/data/teacherInfo/age");
                    boolean gender = JSONUtils.getBoolean(resultJSObj, "result/data/teacherInfo/gender");
                    String realName = JSONUtils.getString(resultJSObj, "result/data/teacherInfo/realName");
                    String graduate = JSONUtils.getString(resultJSObj, "result/data/teacherInfo/university");
                    String degree = JSONUtils.getString(resultJSObj, "result/data/teacherInfo/degree");
                    String email = JSONUtils.getString(resultJSObj, "result/data/teacherInfo/email");
                    boolean recruit = JSONUtils.getBoolean(resultJSObj, "result/data/teacherInfo/isRecruit");

                    String categoriesStr = "";
                    String langStr = "";
                    JSONArray ljsonArray = JSONUtils.getArray(resultJSObj, "result/data/teacherInfo/teacherCourseCategories");
                    if (ljsonArray != JSONObject.NULL && ljsonArray.length() > 0) {
                        categoriesStr = "";
                        langStr = "";
                        JSONArray categoriesArray;
                        String lang;
                        // Builds two comma-joined strings, and the leading comma is trimmed
                        // afterwards. For entries {lang "en", flag 1, categories [2,5]} and {lang
                        // "jp", flag 0, categories [3]}, langStr ends as "en" and categoriesStr as
                        // "en:2,en:5,jp:3". Only entries with flag 1 add their language, but every
                        // entry adds its categories.
                        for (int i = 0; i < ljsonArray.length(); i++) {
                            categoriesArray = JSONUtils.getArray(ljsonArray.getJSONObject(i), "categories");
                            lang = JSONUtils.getString(ljsonArray.getJSONObject(i), "lang");
                            int flag = JSONUtils.getInteger(ljsonArray.getJSONObject(i), "flag");
                            if (flag == 1) {
                                langStr += "," + lang;
                            }
                            for (int j = 0; j < categoriesArray.length(); j++) {
                                categoriesStr += "," + lang + ":" + categoriesArray.getInt(j);
                            }
                        }
                        // Drops the leading comma added by the first append; the empty check keeps
                        // substring off a string that had nothing appended.
                        if (!FuncUtil.isStringEmpty(categoriesStr)) {
                            categoriesStr = categoriesStr.substring(1);
                        }
                        if (!FuncUtil.isStringEmpty(langStr)) {
                            langStr = langStr.substring(1);
                        }
                    }
                    String profession = JSONUtils.getString(resultJSObj,
                            "result/data/teacherInfo/major");
                    boolean isTeacherIdentified = JSONUtils.getBoolean(resultJSObj,
                            "result/data/teacherInfo/isIdentified");
                    int isAllInfoFilled = JSONUtils.getInteger(resultJSObj,
                            "result/data/teacherInfo/isAllInfoFilled");
                    // The title is read as a number and kept as its string form, so 3 becomes "3".
                    String teacherTitle = JSONUtils.getInteger(resultJSObj, "result/data/teacherInfo/title") + "";
                    // An unidentified teacher always reports title "-1", whatever title the server
                    // sent.
                    if (!isTeacherIdentified) {
                        teacherTitle = "-1";
                    }
                    teacherMap.put("birthday", birthday);
                    teacherMap.put("realName", realName);
                    teacherMap.put("degree", degree);
                    teacherMap.put("graduate", graduate);
                    teacherMap.put("email", email);
                    teacherMap.put("isRecruit", recruit);
                    teacherMap.put("major", profession);
                    teacherMap.put("teachLanguage", langStr);
                    teacherMap.put("curCourses", categoriesStr);
                    teacherMap.put("isIdentified", isTeacherIdentified);
                    teacherMap.put("gender", gender);
                    teacherMap.put("age", age);
                    teacherMap.put("title", teacherTitle);
                    teacherMap.put("isAllInfoFilled", isAllInfoFilled);
                    map.put("teacherInfo", teacherMap);
                }

                if (studentId != -1) {

                    //判断是否有学生id

                    HashMap<String, Object> studentMap = new HashMap<String, Object>();
                    int studentAge = JSONUtils.getInteger(resultJSObj,
                            "result/data/studentInfo/age");
                    boolean studentGender = JSONUtils.getBoolean(resultJSObj,
                            "result/data/studentInfo/gender");
                    String studentRealName = JSONUtils.getString(resultJSObj,
                            "result/data/studentInfo/realName");
                    String occupation = JSONUtils.getString(resultJSObj,
                            "result/data/studentInfo/profession");
                    String vipType = JSONUtils.getInteger(resultJSObj, "result/data/studentInfo/vipType") + "";
                    // The VIP type is written under the "USERISVIP" preferences keyed by the
                    // logged-in user's id, not the queried user id, and commit() writes
                    // synchronously before parsing continues.
                    mContext.getSharedPreferences("USERISVIP", 0).edit()
                            .putString(FuncUtil.getLoginUserId(mContext), vipType)
                            .commit();
                    studentMap.put("age", studentAge);
                    studentMap.put("gender", studentGender);
                    studentMap.put("realName", studentRealName);
                    studentMap.put("occupation", occupation);
                    map.put("studentInfo", studentMap);

                }
                map.put("course", course);
                map.put("data", roleInfo);
            } else {
                // On a failed status only errorCode is added, so none of the role keys are
                // present.
                map.put("errorCode", JSONUtils.getInteger(resultJSObj, "errorCode").intValue());
            }
            // Reached only when nothing above threw, so a partly filled map is never added.
            items.add(map);

        } catch (Exception e) {
            // Exceptions are logged and shown in a dialog, then thrown again as a JSONException
            // so the caller does not treat the parse as complete.
            LogUtil.logI("接受身份信息抛异常了：" + e.toString());
            DialogUtil.getInstance().showLiveMsg(mContext, e.toString());
            JSONException parseError = new JSONException(e.toString());
            parseError.initCause(e);
            throw parseError;
        }

        return items;
    }

    /**
     * Dispatches on the result code: 1 passes items to onSuccess, 2 passes items to onError and 3
     * passes the message to onException. onUpdateUI follows for every code, including ones outside
     * 1 to 3, but nothing runs when there is no callback.
     */
    @Override
    protected void onPostExecute(Integer result) {
        if (mCallback == null) {
            return;
        }
        // 1: 成功, 2: 错误, 3: 异常
        if (result == 1) {
            mCallback.onSuccess(mRequestCode, items);
        } else if (result == 2) {
            mCallback.onError(mRequestCode, items);
        } else if (result == 3) {
            mCallback.onException(mRequestCode, message);
        }
        mCallback.onUpdateUI(mRequestCode);
    }
}
