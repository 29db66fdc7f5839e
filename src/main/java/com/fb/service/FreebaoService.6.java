package com.fb.service;
import android.content.Context;

import com.fb.MyApp;
import com.fb.R;
import com.fb.data.ConstantValues;
import com.fb.data.LoginInfo;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.fbcollege.AddLiverService;
import com.fb.service.fbcollege.AddStudentService;
import com.fb.service.fbcollege.AddTeacherService;
import com.fb.service.fbcollege.CancelCourseService;
import com.fb.service.fbcollege.GetCourseCountService;
import com.fb.service.fbcollege.GetStuProfileService;
import com.fb.service.fbcollege.GetStudentVipTypeService;
import com.fb.service.fbcollege.GetTeachProfileService;
import com.fb.service.fbcollege.StartCourseService;
import com.fb.service.fbcollege.SwitchRoleService;
import com.fb.service.fbcollege.UpdateStuInfoService;
import com.fb.service.fbcollege.UpdateTeachCreditService;
import com.fb.service.fbcollege.UpdateTeachInfoService;
import com.fb.service.fbcollege.UploadCreditPicService;
import com.fb.service.teachertrain.AddTeacherRecruitService;
import com.fb.service.teachertrain.AddTeacherTrainingService;
import com.fb.service.teachertrain.DeleteRecruitService;
import com.fb.service.teachertrain.DeleteTrainingService;
import com.fb.service.teachertrain.FinishTrainingService;
import com.fb.service.teachertrain.GetMyTeacherRecruitService;
import com.fb.service.teachertrain.GetMyTeacherService;
import com.fb.service.teachertrain.GetMyTeacherUnderlineService;
import com.fb.service.teachertrain.GetTrainingInfoService;
import com.fb.service.teachertrain.GetWithDrawInfoService;
import com.fb.utils.FreebaoHttpService;

public class FreebaoService {
    private Context mContext;
    private IFreebaoCallback mCallback;
    private MyApp app;
    private LoginInfo loginInfo;
    FreebaoHttpRequest request = null;

    // start course
    public void startCourse(String classTime, String teachAmount) {
        ConstantValues.getInstance();
        ConstantValues.getInstance();
        LoginInfo info = new LoginInfo(mContext);
        loginInfo = info;
        int commCode = 722;
        if (null != info) {
            String uid = info.getPassId();
            String strURL = "http://api.school-app.example/mobile-app/educating/createTeaching.html";
            if (FreebaoHttpService.isNetworkAvailable(mContext)) {
                request = new StartCourseService(this.mContext, strURL,
                        commCode, this.mCallback);
                request.execute(uid, classTime, teachAmount);
            } else {
                this.mCallback.onException(commCode, mContext.getResources().getString(R.string.error_4));
                this.mCallback.onUpdateUI(commCode);
            }
        } else
            this.mCallback.onException(commCode, "参数错误");
    }

    // get student vip type
    public void getStudentVipType(String studentID) {
        ConstantValues.getInstance();
        ConstantValues.getInstance();
        LoginInfo info = new LoginInfo(mContext);
        this.loginInfo = info;
        if (info != null) {
            String uid = info.getPassId();
            String strURL = "http://api.school-app.example/mobile-app/educating/getStudentVipInfo.html";
            int commCode = 820;
            if (FreebaoHttpService.isNetworkAvailable(mContext)) {
                this.request = new GetStudentVipTypeService(this.mContext, strURL, commCode, this.mCallback);
                this.request.execute(uid, studentID);
            } else {
                this.mCallback.onException(commCode, mContext.getResources().getString(R.string.error_4));
                this.mCallback.onUpdateUI(commCode);
            }
        }
    }

    /**
     * get student info
     */
    public void getStuProfile(int mUserType, String theUserId) {
        ConstantValues.getInstance();
        ConstantValues.getInstance();
        LoginInfo info = new LoginInfo(mContext);
        this.loginInfo = info;
        if (null != info) {
            String token = info.getPassId();
            String userId = this.loginInfo.getUid();
            String strURL = "http://api.school-app.example/mobile-app/educating/getBasicUserInfo.html";
            int commCode = 723;
            if (FreebaoHttpService.isNetworkAvailable(this.mContext)) {
                this.request = new GetStuProfileService(this.mContext, strURL,
                        commCode, this.mCallback);
                this.request.execute(token, userId, "" + mUserType, theUserId);
            } else {
                this.mCallback.onException(commCode, mContext.getResources().getString(R.string.error_4));
                this.mCallback.onUpdateUI(commCode);
            }
        }
    }

    //get techer info
    public void getTeachProfile(int mUserType, String theUserId) {
        ConstantValues.getInstance();
        ConstantValues.getInstance();
        LoginInfo info = new LoginInfo(this.mContext);
        this.loginInfo = info;
        if (null != info) {
            String token = info.getPassId();
            String userId = this.loginInfo.getUid();
            String strURL = "http://api.school-app.example/mobile-app/educating/getBasicUserInfo.html";
            int commCode = 724;
            if (FreebaoHttpService.isNetworkAvailable(this.mContext)) {
                this.request = new GetTeachProfileService(this.mContext, strURL,
                        commCode, this.mCallback);
                this.request.execute(token, userId, "" + mUserType, theUserId);
            } else {
                this.mCallback.onException(commCode, mContext.getResources().getString(R.string.error_4));
                this.mCallback.onUpdateUI(commCode);
            }
        }
    }

    private GetItemService serviceProxy;
    //add student
    public void addStudent(String sname, String sphone, String remark) {
        if (FreebaoHttpService.isNetworkAvailable(this.mContext)) {
            LoginInfo info = new LoginInfo(mContext);
            this.loginInfo = info;
            String token = this.loginInfo.getPassId();
            String userId = this.loginInfo.getUid();
            this.serviceProxy = this.getService(new AddStudentService());
            this.serviceProxy.execute(token, userId, sname, sphone, remark);
        } else {
            ConstantValues.getInstance();
            this.mCallback.onException(725, mContext.getResources().getString(R.string.error_4));
            ConstantValues.getInstance();
            this.mCallback.onUpdateUI(725);
        }
    }
    //add techer
    public void addTeacher(String tname, String tphone, String temail, String teduLevel, String tsubject, String tprovince, String tcity, String taddress, String tidCard, String tbankName, String tbankAddress, String trecommendName, String trecommendPhone) {
        if (FreebaoHttpService.isNetworkAvailable(mContext)) {
            LoginInfo info = new LoginInfo(mContext);
            this.loginInfo = info;
            String token = this.loginInfo.getPassId();
            String userId = this.loginInfo.getUid();
            this.serviceProxy = this.getService(new AddTeacherService());
            this.serviceProxy.execute(token, userId, tname, tphone, temail, teduLevel, tsubject, tprovince, tcity, taddress, tidCard, tbankName, tbankAddress, trecommendName, trecommendPhone);
        } else {
            ConstantValues.getInstance();
            this.mCallback.onException(726, mContext.getResources().getString(R.string.error_4));
            ConstantValues.getInstance();
            this.mCallback.onUpdateUI(726);
        }
    }
    //add liver info
    public void addLiver(String lname, String lphone, String lemail, String leduLevel,
                         String lsubject, String lprovince, String lcity, String laddress,
                         String lidCard, String lremark) {
        if (FreebaoHttpService.isNetworkAvailable(mContext)) {
            LoginInfo info = new LoginInfo(mContext);
            this.loginInfo = info;
            String token = this.loginInfo.getPassId();
            String userId = this.loginInfo.getUid();
            this.serviceProxy = this.getService(new AddLiverService());
            this.serviceProxy.execute(token, userId, lname, lphone, lemail, leduLevel, lsubject,
                    lprovince, lcity, laddress, lidCard, lremark);
        } else {
            ConstantValues.getInstance();
            this.mCallback.onException(822, mContext.getResources().getString(R.string.error_4));
            ConstantValues.getInstance();
            this.mCallback.onUpdateUI(822);
        }
    }
    //update student app_info
    public void updateStuInfo(String msid, String sname, String phone, String wishLesson) {
        if (FreebaoHttpService.isNetworkAvailable(this.mContext)) {
            LoginInfo info = new LoginInfo(mContext);
            this.loginInfo = info;
            String token = this.loginInfo.getPassId();
            this.serviceProxy = this.getService(new UpdateStuInfoService());
            this.serviceProxy.execute(token, msid, sname, phone, wishLesson);
        } else {
            ConstantValues.getInstance();
            this.mCallback.onException(726, mContext.getResources().getString(R.string.error_4));
            ConstantValues.getInstance();
            this.mCallback.onUpdateUI(726);
        }
    }
    //update techer app_info
    public void updateTeachInfo(String msid, String tname, String tphone, String temail,
                                String school, String subject, String prov, String city,
                                String taddress, String idNo, String bankName, String bankNo,
                                String remark, String imgUrl, String selfIntro) {
        if (FreebaoHttpService.isNetworkAvailable(this.mContext)) {
            LoginInfo info = new LoginInfo(mContext);
            this.loginInfo = info;
            String token = this.loginInfo.getPassId();
            this.serviceProxy = this.getService(new UpdateTeachInfoService());
            this.serviceProxy.execute(token, msid, tname, tphone, temail, school, subject,
                    prov, city, taddress, idNo, bankName, bankNo, remark, imgUrl, selfIntro);
        } else {
            ConstantValues.getInstance();
            this.mCallback.onException(727, mContext.getResources().getString(R.string.error_4));
            ConstantValues.getInstance();
            this.mCallback.onUpdateUI(727);
        }
    }

    //update techer credit
    public void updateTeachCredit(String mstype, String msid, String spmdNo,
                                  String spmdphotourl, String teid, String remark) {
        ConstantValues.getInstance();
        ConstantValues.getInstance();
        LoginInfo info = new LoginInfo(this.mContext);
        this.loginInfo = info;
        if (null != info) {
            String uid = info.getPassId();
            String userId = this.loginInfo.getUid();
            String strURL = "http://api.school-app.example/mobile-app/educating/upsertTeacherCreditInfo.html";
            int commCode = 728;
            if (FreebaoHttpService.isNetworkAvailable(this.mContext)) {
                this.request = new UpdateTeachCreditService(this.mContext, strURL,
                        commCode, this.mCallback);
                this.request.execute(uid, userId, mstype, msid, spmdNo, spmdphotourl, teid, remark);
            } else {
                this.mCallback.onException(commCode, mContext.getResources().getString(R.string.error_4));
                this.mCallback.onUpdateUI(commCode);
            }
        }
    }

    //update credit pic
    public void uploadCreditPic(String picUri, String picType) {
        if (FreebaoHttpService.isNetworkAvailable(mContext)) {
            LoginInfo info = this.app.getLoginInfo();
            this.loginInfo = info;
            if (info != null) {
                String token = info.getPassId();
                ConstantValues.getInstance();
                ConstantValues.getInstance();
                String strURL = "http://api.school-app.example/uploadImage/uploadCreditPic.html";
                int commCode = 729;
                this.request = new UploadCreditPicService(this.mContext, strURL,
                        commCode, this.mCallback);
                this.request.execute(token, picUri, picType);
            }
        } else {
            ConstantValues.getInstance();
            this.mCallback.onException(1024, mContext.getResources().getString(R.string.error_4));
            ConstantValues.getInstance();
            this.mCallback.onUpdateUI(1024);
        }
    }

    //switch role
    public void switchRole(String pid,String currentRole){
        ConstantValues.getInstance();
        ConstantValues.getInstance();
        LoginInfo info = new LoginInfo(this.mContext);
        this.loginInfo = info;
        if (null != info) {
            String uid = info.getPassId();
            String strURL = "http://api.school-app.example/mobile-app/educating/switchUserRole.html";
            int commCode = 730;
            if (FreebaoHttpService.isNetworkAvailable(this.mContext)) {
                this.request = new SwitchRoleService(this.mContext, strURL,
                        commCode, this.mCallback);
                this.request.execute(uid, pid,currentRole);
            } else {
                this.mCallback.onException(commCode, mContext.getResources().getString(R.string.error_4));
                this.mCallback.onUpdateUI(commCode);
            }
        }

    }

    //get course count
    public void getCourseCount(String teId, String studentId) {
        ConstantValues.getInstance();
        ConstantValues.getInstance();
        LoginInfo info = new LoginInfo(this.mContext);
        this.loginInfo = info;
        if (null != info) {
            String uid = info.getPassId();
            String strURL = "http://api.school-app.example/mobile-app/educating/getTeachingCountInfo.html";
            int commCode = 731;
            if (FreebaoHttpService.isNetworkAvailable(this.mContext)) {
                this.request = new GetCourseCountService(this.mContext, strURL,
                        commCode, this.mCallback);
                this.request.execute(uid, teId, studentId);
            } else {
                this.mCallback.onException(commCode, mContext.getResources().getString(R.string.error_4));
                this.mCallback.onUpdateUI(commCode);
            }
        }
    }
    //get recruitTraing info
    public void getRecruitTrainingInfo() {
        ConstantValues.getInstance();
        ConstantValues.getInstance();
        this.loginInfo = new LoginInfo(this.mContext);
        if (null != this.loginInfo) {
            String pId = this.loginInfo.getPassId();
            String uId = this.loginInfo.getUid();
            String url = "http://api.school-app.example/mobile-app/teacher/getMyRecruitTraingInfo.html";
            int commCode = 900;
            if (FreebaoHttpService.isNetworkAvailable(this.mContext)) {
                this.request = new GetTrainingInfoService(this.mContext, url, commCode,
                        this.mCallback);
                this.request.execute(pId, uId);
            } else {
                this.mCallback.onException(commCode, this.mContext.getResources().getString(R.string.error_4));
                this.mCallback.onUpdateUI(commCode);
            }
        }
    }
    //get withdraw info
    public void getWithDrawInfo() {
        ConstantValues.getInstance();
        ConstantValues.getInstance();
        this.loginInfo = new LoginInfo(this.mContext);
        if (null != this.loginInfo) {
            String pId = this.loginInfo.getPassId();
            String uid = this.loginInfo.getUid();
            String url = "http://api.school-app.example/mobile-app/teacher/getFissionRewardWithdrawDetails.html";
            int commCode = 909;
            if (FreebaoHttpService.isNetworkAvailable(this.mContext)) {
                this.request = new GetWithDrawInfoService(this.mContext, url, commCode,
                        this.mCallback);
                this.request.execute(pId, uid);
            } else {
                this.mCallback.onException(commCode, mContext.getResources().getString(R.string.error_4));
                this.mCallback.onUpdateUI(commCode);
            }
        }
    }
    //get myTecher info
    public void getMyTeacherInfo(int page, int rows) {
        ConstantValues.getInstance();
        ConstantValues.getInstance();
        this.loginInfo = new LoginInfo(this.mContext);
        if (null != this.loginInfo) {
            String pId = this.loginInfo.getPassId();
            String uid = this.loginInfo.getUid();
            String strURL = "http://api.school-app.example/mobile-app/teacher/getMyTeacherTraing.html";
            int commCode = 901;
            if (FreebaoHttpService.isNetworkAvailable(this.mContext)) {
                this.request = new GetMyTeacherService(this.mContext, strURL,
                        commCode, this.mCallback);
                this.request.execute(pId, uid, "" + page, "" + rows);
            } else {
                this.mCallback.onException(commCode, mContext.getResources().getString(R.string.error_4));
                this.mCallback.onUpdateUI(commCode);
            }
        }
    }
    //get myTecherRecruit info
    public void getMyTeacherRecruitInfo(int page, int rows) {
        ConstantValues.getInstance();
        ConstantValues.getInstance();
        LoginInfo info = new LoginInfo(this.mContext);
        this.loginInfo = info;
        if (null != info) {
            String pId = info.getPassId();
            String uid = this.loginInfo.getUid();
            String strURL = "http://api.school-app.example/mobile-app/teacher/getMyTeacherRecruit.html";
            int commCode = 905;
            if (FreebaoHttpService.isNetworkAvailable(this.mContext)) {
                this.request = new GetMyTeacherRecruitService(this.mContext, strURL, commCode,
                        this.mCallback);
                this.request.execute(pId, uid, "" + page, "" + rows);
            } else {
                this.mCallback.onException(commCode, mContext.getResources().getString(R.string.error_4));
                this.mCallback.onUpdateUI(commCode);
            }
        }
    }
    //get myTecherUnderline info
    public void getMyTeacherUnderline(int page, int rows) {
        ConstantValues.getInstance();
        ConstantValues.getInstance();
        LoginInfo info = new LoginInfo(this.mContext);
        this.loginInfo = info;
        if (null != info) {
            String pId = info.getPassId();
            String uid = this.loginInfo.getUid();
            String strURL = "http://api.school-app.example/mobile-app/teacher/getMyTeacherUnderline.html";
            int commCode = 906;
            if (FreebaoHttpService.isNetworkAvailable(this.mContext)) {
                this.request = new GetMyTeacherUnderlineService(this.mContext, strURL, commCode,
                        this.mCallback);
                this.request.execute(pId, uid, "" + page, "" + rows);
            } else {
                this.mCallback.onException(commCode, mContext.getResources().getString(R.string.error_4));
                this.mCallback.onUpdateUI(commCode);
            }
        }
    }
    //finish training
    public void finishTraining(String trainingId) {
        ConstantValues.getInstance();
        ConstantValues.getInstance();
        this.loginInfo = new LoginInfo(this.mContext);
        if (null != this.loginInfo) {
            String pId = this.loginInfo.getPassId();
            String uid = this.loginInfo.getUid();
            String strURL = "http://api.school-app.example/mobile-app/teacher/finishTraing.html";
            int commCode = 904;
            if (FreebaoHttpService.isNetworkAvailable(this.mContext)) {
                this.request = new FinishTrainingService(this.mContext, strURL, commCode,
                        this.mCallback);
                this.request.execute(pId, trainingId, uid);
            } else {
                this.mCallback.onException(commCode, mContext.getResources().getString(R.string.error_4));
                this.mCallback.onUpdateUI(commCode);
            }
        }
    }
    //delete Training Teacher
    public void deleteTrainingTeacher(int trainingId) {
        ConstantValues.getInstance();
        ConstantValues.getInstance();
        this.loginInfo = new LoginInfo(this.mContext);
        if (null != this.loginInfo) {
            String pId = this.loginInfo.getPassId();
            this.loginInfo.getUid();
            String strURL = "http://api.school-app.example/mobile-app/teacher/deleteTraing.html";
            int commCode = 907;
            if (FreebaoHttpService.isNetworkAvailable(this.mContext)) {
                this.request = new DeleteTrainingService(this.mContext, strURL, commCode,
                        this.mCallback);
                this.request.execute(pId, "" + trainingId);
            } else {
                this.mCallback.onException(commCode, mContext.getResources().getString(R.string.error_4));
                this.mCallback.onUpdateUI(commCode);
            }
        }
    }
    //delete RecruitTeacher
    public void deleteRecruitTeacher(int recruitId) {
        ConstantValues.getInstance();
        ConstantValues.getInstance();
        this.loginInfo = new LoginInfo(this.mContext);
        if (null != this.loginInfo) {
            String pId = this.loginInfo.getPassId();
            this.loginInfo.getUid();
            String strURL = "http://api.school-app.example/mobile-app/teacher/deleteRecruit.html";
            int commCode = 908;
            if (FreebaoHttpService.isNetworkAvailable(this.mContext)) {
                this.request = new DeleteRecruitService(this.mContext, strURL, commCode,
                        this.mCallback);
                this.request.execute(pId, "" + recruitId);
            } else {
                this.mCallback.onException(commCode, mContext.getResources().getString(R.string.error_4));
                this.mCallback.onUpdateUI(commCode);
            }
        }
    }
    //add techertraining
    public void addTeacherTraining(String trainingTitle, String trainingContent) {
        ConstantValues.getInstance();
        ConstantValues.getInstance();
        LoginInfo info = new LoginInfo(this.mContext);
        this.loginInfo = info;
        if (null != info) {
            String pId = info.getPassId();
            String uid = this.loginInfo.getUid();
            String strURL = "http://api.school-app.example/mobile-app/teacher/addTeacherTraing.html";
            int commCode = 902;
            if (FreebaoHttpService.isNetworkAvailable(this.mContext)) {
                this.request = new AddTeacherTrainingService(this.mContext, strURL, commCode,
                        this.mCallback);
                this.request.execute(pId, trainingTitle, uid, trainingContent);
            } else {
                this.mCallback.onException(commCode, mContext.getResources().getString(R.string.error_4));
                this.mCallback.onUpdateUI(commCode);
            }
        }
    }

    //add techerRecruit
    public void addTeacherRecruit(String recruitTitle, String recruitContent) {
        ConstantValues.getInstance();
        ConstantValues.getInstance();
        LoginInfo info = new LoginInfo(this.mContext);
        this.loginInfo = info;
        if (null != info) {
            String pId = info.getPassId();
            String uid = this.loginInfo.getUid();
            String strURL = "http://api.school-app.example/mobile-app/teacher/addTeacherRecruit.html";
            int commCode = 903;
            if (FreebaoHttpService.isNetworkAvailable(this.mContext)) {
                this.request = new AddTeacherRecruitService(this.mContext, strURL, commCode,
                        this.mCallback);
                this.request.execute(pId, recruitTitle, uid, recruitContent);
            } else {
                this.mCallback.onException(commCode, mContext.getResources().getString(R.string.error_4));
                this.mCallback.onUpdateUI(commCode);
            }
        }
    }

    //cancel courseService
    public void cancelCourse(String studentID, String lessonId, String reason) {
        ConstantValues.getInstance();
        ConstantValues.getInstance();
        LoginInfo info = new LoginInfo(this.mContext);
        this.loginInfo = info;
        if (null != info) {
            String uid = info.getPassId();
            String strURL = "http://api.school-app.example/mobile-app/educating/cancelTeaching.html";
            int commCode = 734;
            if (FreebaoHttpService.isNetworkAvailable(this.mContext)) {
                this.request = new CancelCourseService(this.mContext, strURL, commCode,
                        this.mCallback);
                this.request.execute(uid, studentID, lessonId, reason);
            } else {
                this.mCallback.onException(commCode, mContext.getResources().getString(R.string.error_4));
                this.mCallback.onUpdateUI(commCode);
            }
        }
    }

}
