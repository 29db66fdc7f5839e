/*
 * Declares the server calls as Retrofit methods: every one is a form-urlencoded POST whose
 * parameters become body fields, and each returns a Call that the caller executes or enqueues.
 * Login, SMS-code and avatar calls use paths starting with a slash, which resolve from the host
 * root. The educating, neweducating, redPacket and activity calls use relative paths, resolved
 * under the base URL's path. Calls typed with ResponseBody hand back the raw body, while the
 * bean-typed ones rely on a converter on the Retrofit instance to parse it.
 */
package com.fb.api;

import com.fb.bean.ApiBaseBean;
import com.fb.bean.CourseGrabBean;
import com.fb.bean.CourseListBean;
import com.fb.bean.CourseRateBean;
import com.fb.bean.CourseTeaRateBean;
import com.fb.bean.InvitBean;
import com.fb.bean.RedPacketBean;
import com.fb.bean.RegularCourseBean;
import com.fb.bean.RegularTeacherCourseBean;
import com.fb.bean.StartCourseBean;
import com.fb.bean.TopCourseBean;
import com.fb.bean.apibean.TICSignBean;
import com.fb.bean.classbean.ClassHistoryBean;
import com.fb.bean.classbean.ClassStudentBean;
import com.fb.bean.classbean.ClassTeacherBean;
import com.fb.bean.classbean.CoursewareBean;
import com.fb.bean.classbean.StuClassStartBean;
import com.fb.bean.classbean.TeaClassStartBean;
import com.fb.bean.classbean.TeachingRecordBean;
import com.fb.bean.login.FBQuickLoginBean;
import com.fb.bean.login.TourBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RetrofitService {
    /**
     * 发送密码登录验证码
     */
    @FormUrlEncoded
    @POST("/user/password_sms_code.html")
    Call<ResponseBody> passwordSms(@FieldMap HashMap<String, Object> params);

    /**
     * 发送快速登录验证码
     */
    @FormUrlEncoded
    @POST("/user/quickLoginSmsCode.html")
    Call<ResponseBody> quickLoginSmsCode(@FieldMap HashMap<String, Object> params);
    /**
     * 校验手机验证码
     */
    @FormUrlEncoded
    @POST("/user/validateSmsCode.html")
    Call<ResponseBody> validateSmsCode(@FieldMap HashMap<String, Object> params);
    /**
     * 快速登录
     */
    @FormUrlEncoded
    @POST("/user/mobileQuickLogin.html")
    Call<FBQuickLoginBean> mobileQuickLogin(@FieldMap HashMap<String, Object> params);

    /**
     * 密码登录
     */
    @FormUrlEncoded
    @POST("/login/login.html")
    Call<FBQuickLoginBean> passwordLogin(@FieldMap HashMap<String, Object> params);

    /**
     * 一键登录
     */
    @FormUrlEncoded
    @POST("/user/oneKeyLogin.html")
    Call<FBQuickLoginBean> oneKeyLogin(@FieldMap HashMap<String, Object> params);
    /**
     * 第三方快速登录
     */
    @FormUrlEncoded
    @POST("/login/socialLogin.html")
    Call<FBQuickLoginBean> socialLogin(@FieldMap HashMap<String, Object> params);
    /**
     * 上传用户头像
     */
    @FormUrlEncoded
    @POST("/userInfo/uploadUserInfoPic.html")
    Call<ResponseBody> uploadUserInfoPic(@FieldMap HashMap<String, Object> params);

    /**
     * 拉取预定课程信息
     */
    @FormUrlEncoded
    @POST("educating/getStudentClassInfo.html")
    Call<TopCourseBean> getStudentClassInfo(@Field("passId") String passId, @Field("query.studentId") String studentId);

    /**
     * 开课之前调用
     */
    @FormUrlEncoded
    @POST("educating/getTeachingAccessInfo.html")
    Call<ApiBaseBean>  beforeStartNormalCourse(@Field("passId") String passId, @Field("query.studentId") String studentId);

    /**
     * 取消课程
     */
    @FormUrlEncoded
    @POST("educating/cancelTeaching.html")
    Call<ResponseBody> cancelCourse(@Field("passId") String passId, @Field("query.studentId") String studentId, @Field("query.id") String useID);

    /**
     * 拉取课程列表
     */
    @FormUrlEncoded
    @POST("educating/getTeachingInfos.html")
    Call<CourseListBean> getTeachingInfos(@FieldMap HashMap<String, String> params);

    /**
     * 抢单
     */
    @FormUrlEncoded
    @POST("educating/grabTeaching.html")
    Call<CourseGrabBean> grabTeaching(@FieldMap HashMap<String, String> params);

    /**
     * 学生开始上课
     */
    @FormUrlEncoded
    @POST("educating/startTeaching.html")
    Call<ApiBaseBean> startTeaching(@FieldMap HashMap<String, Object> params);

    /**
     * 开始授课
     */
    @FormUrlEncoded
    @POST("educating/enterTeaching.html")
    Call<StartCourseBean> enterTeaching(@Field("passId") String passId, @Field("query.studentId") String studentId);

    /**
     * 结束授课
     */
    @FormUrlEncoded
    @POST("educating/finishTeaching.html")
    Call<ApiBaseBean>finishTeaching(@FieldMap HashMap<String, Object> params);

    /**
     * 评价学生
     */
    @FormUrlEncoded
    @POST("educating/assessTeaching.html")
    Call<ApiBaseBean> rateStudent(@FieldMap HashMap<String, Object> params);
    /**
     * 评价老师
     */
    @FormUrlEncoded
    @POST("educating/assessTeaching.html")
    Call<ApiBaseBean> rateTeacher(@FieldMap HashMap<String, Object> params);
    /**
     * 获取老师评语
     */
    @FormUrlEncoded
    @POST("educating/getTeachingAssessDetail.html")
    Call<CourseTeaRateBean> getAssessDetail(@FieldMap HashMap<String, Object> params);
    /**
     * 获取学生评分
     */
    @FormUrlEncoded
    @POST("educating/retrieveTeachingGrade.html")
    Call<CourseRateBean> getStudentGrade(@Field("passId") String passId, @Field("query.id") String currentId, @Field("query.teacherId") String teacherId);

    //获取固定课表列表
    @FormUrlEncoded
    @POST("educating/getTeacherBingBookingInfo.html")
    Call<RegularTeacherCourseBean> getTeacherBingBookingInfo(@FieldMap HashMap<String, Object> params);
    //获取绑定固定课表列表
    @FormUrlEncoded
    @POST("educating/getBindBookingInfo.html")
    Call<RegularCourseBean> getBindBookingInfo(@FieldMap HashMap<String, Object> params);

    /**
     * Student-side counterpart of the next call. It posts passId and the plain field studentId,
     * not the query.studentId name the educating calls use, and its response is parsed into
     * ClassStudentBean.
     */
    @FormUrlEncoded
    @POST("neweducating/getTodayTeachingBookOrRoomTop4S.html")
    Call<ClassStudentBean>  getTodayTeachingBookOrRoomTop4S(@Field("passId") String passId, @Field("studentId") String studentId);

    /**
     * Same shape as the call above, but it sends teacherId and is parsed into ClassTeacherBean.
     * Both take positional String arguments, so swapping passId and the id still compiles but
     * sends each value under the wrong field name. getUserSig below takes userId first, unlike
     * these two.
     */
    @FormUrlEncoded
    @POST("neweducating/getTodayTeachingBookOrRoom4T.html")
    Call<ClassTeacherBean>  getTodayTeachingBookOrRoom4T(@Field("passId") String passId, @Field("teacherId") String teacherId);
    //获取用户签名 userId 老师id 或学生id passId:登录后的passId
    @FormUrlEncoded
    @POST("neweducating/getUserSig.html")
    Call<TICSignBean>  getUserSig(@Field("userId") String userId, @Field("passId") String passId);

    //获取历史课 学生
    @FormUrlEncoded
    @POST("neweducating/getPlaybackInfoList.html")
    Call<ClassHistoryBean>  getPlaybackInfoList(@Field("passId") String passId, @Field("studentId") String studentId);

    //学生开始授课
    @FormUrlEncoded
    @POST("neweducating/beginTeaching4S.html")
    Call<StuClassStartBean> beginTeaching4S(@FieldMap HashMap<String, Object> params);

    //老师开始授课
    @FormUrlEncoded
    @POST("neweducating/beginTeaching4T.html")
    Call<TeaClassStartBean> beginTeaching4T(@FieldMap HashMap<String, Object> params);

    //结束授课
    @FormUrlEncoded
    @POST("neweducating/finishTeaching4S.html")
    Call<ApiBaseBean>finishTeaching4S(@FieldMap Map<String, Object> params);
    //扣费上报
    @FormUrlEncoded
    @POST("neweducating/chargingTeaching4S.html")
    Call<ApiBaseBean>  chargingTeaching4S(@FieldMap Map<String, Object> params);
    //授课记录分页查询
    @FormUrlEncoded
    @POST("neweducating/getTeachingInformationList.html")
    Call<TeachingRecordBean> getTeachingInformationList(@FieldMap HashMap<String, Object> params);
    //课件流转查询
    @FormUrlEncoded
    @POST("neweducating/coursewareTurnOver.html")
    Call<CoursewareBean> coursewareTurnOver(@FieldMap Map<String, Object> params);

    //领取红包
    @FormUrlEncoded
    @POST("redPacket/grabRedPacket.html")
    Call<RedPacketBean> takeRedPacket(@FieldMap Map<String, Object> params);
    //获取邀请活动信息
    @FormUrlEncoded
    @POST("activity/getInvitationActivityImgNew.html")
    Call<InvitBean> getInvitationActivityImgNew(@FieldMap HashMap<String, Object> params);
    //游客登录
    @FormUrlEncoded
    @POST("activity/touristLogin.html")
    Call<TourBean> touristLogin(@FieldMap HashMap<String, Object> params);
}
