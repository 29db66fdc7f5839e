package com.fb.service;
import android.content.Context;
import com.fb.R;
import com.fb.data.ConstantValues;
import com.fb.data.LoginInfo;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.tomlive.PayKfcFeeService;
import com.fb.service.tomlive.RecommandJoinliveService;
import com.fb.service.tomlive.StarLiveService;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.FuncUtil;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;

public class FreebaoService {

    private LoginInfo loginInfo;
    private IFreebaoCallback mCallback;
    private Context mContext;
	FreebaoHttpRequest request = null;
    /*请求用户申请列表*/
    public void getApplyList(int pageNum,String searchName) {
        String mUserId = ConstantValues.getInstance().APP_ID;
        String mUrl;
        mUserId = ConstantValues.getInstance().APP_ID;
        loginInfo = new LoginInfo(mContext);
        String passId = "";
        if (loginInfo != null) {
            String id = loginInfo.getUid();
            passId = loginInfo.getPassId();
            mUserId = id;
        }
        mUrl = "http://am.api-host.example/group/getApplyList.html";

        if (FreebaoHttpService.isNetworkAvailable(mContext)){
            request = new GetApplylistService(mContext,mUrl, 876, mCallback);
            request.execute(mUserId,passId,pageNum+"",searchName);
        }else{
            mCallback.onException(876, mContext.getResources().getString(R.string.error_4));
            mCallback.onUpdateUI(876);
        }
    }

    public void passApply(String applyId,String classId,int state){
        String mUserId = ConstantValues.getInstance().APP_ID;
        String mUrl;
        mUserId = ConstantValues.getInstance().APP_ID;
        loginInfo = new LoginInfo(mContext);
        String passId = "";
        if (loginInfo != null) {
            String id = loginInfo.getUid();
            passId = loginInfo.getPassId();
            mUserId = id;
        }
        mUrl = "http://am.api-host.example/group/passApply.html";

        if (FreebaoHttpService.isNetworkAvailable(mContext)){
            request = new PassApplylistService(mContext,mUrl, 877, mCallback);
            request.execute(mUserId,passId,applyId,classId,state+"");
        }else{
            mCallback.onException(877, mContext.getResources().getString(R.string.error_4));
            mCallback.onUpdateUI(877);
        }
    }

    /*全员广播*/
    public void getRecentPosts(String count,String page){
        ConstantValues.getInstance();
        ConstantValues.getInstance();
        String mUrl;
        loginInfo = new LoginInfo(mContext);
        String passId = "";
        if (loginInfo != null){
            passId = loginInfo.getPassId();
        }
        mUrl = "http://am.api-host.example/app-mobile/core/getRecentPosts.html";
        if (FreebaoHttpService.isNetworkAvailable(mContext)){
            request = new GetrecentPostService(mContext,mUrl, 878, mCallback);
            request.executeOnExecutor(Executors.newCachedThreadPool(),passId,count,page);
        }
        else {
            mCallback.onException(878, mContext.getResources().getString(R.string.error_4));
            mCallback.onUpdateUI(878);
        }
    }

    public void removeFans(String fansID){
        ConstantValues.getInstance();
        ConstantValues.getInstance();
        String mUrl;
        loginInfo = new LoginInfo(mContext);
        String passId = "";
        String uid = "";
        if (loginInfo != null){
            passId = loginInfo.getPassId();
            uid=loginInfo.getUid();
        }
        mUrl = "http://am.api-host.example/friend/removeFans.html";
        if (FreebaoHttpService.isNetworkAvailable(mContext)){
            request = new RemoveFansService(mContext,mUrl, 879, mCallback);
            request.executeOnExecutor(Executors.newCachedThreadPool(),passId,uid,fansID);
        }
        else {
            mCallback.onException(879, mContext.getResources().getString(R.string.error_4));
            mCallback.onUpdateUI(879);
        }
    }

    public void getStudentPackageClassData(String packgaeId){
        ConstantValues.getInstance();
        ConstantValues.getInstance();
        String mUrl;
        loginInfo = new LoginInfo(mContext);
        String passId = "";
        if (loginInfo != null){
            passId = loginInfo.getPassId();
        }
        mUrl = "http://am.api-host.example/app-mobile/packageclass/getLatestSpcInfo.html";
        if (FreebaoHttpService.isNetworkAvailable(mContext)){
            request = new GetStudentPackageClassDataService(mContext,mUrl, 882, mCallback);
            request.executeOnExecutor(Executors.newCachedThreadPool(),passId,packgaeId);
        }
        else {
            mCallback.onException(882, mContext.getResources().getString(R.string.error_4));
            mCallback.onUpdateUI(882);
        }
    }

    //获取最新已上课课程信息
    public void getLatestSpcInfo(String packageClassId) {
        ConstantValues.getInstance();
        ConstantValues.getInstance();
        String mUrl;
        loginInfo = new LoginInfo(mContext);
        String passId = "";
        if (loginInfo != null) {
            passId = loginInfo.getPassId();

        }

        mUrl = "http://am.api-host.example/app-mobile/packageclass/getCurLeaveInfo.html";
        if (FreebaoHttpService.isNetworkAvailable(mContext)) {
            request = new GetCurLeaveInfoService(mContext, mUrl, 883, mCallback);
            request.execute(passId, packageClassId);

        } else {
            mCallback.onException(883, mContext.getResources().getString(R.string.error_4));
            mCallback.onUpdateUI(883);
        }

    }


    //获取缺课信息
    public void getAbsenceInfo(String sClassPackageId,String sClassInfoId) {
        ConstantValues.getInstance();
        ConstantValues.getInstance();
        String mUrl;
        loginInfo = new LoginInfo(mContext);
        String passId = "";
        if (loginInfo != null) {
            passId = loginInfo.getPassId();

        }

        mUrl = "http://am.api-host.example/app-mobile/packageclass/getCurLeaveInfo.html";
        if (FreebaoHttpService.isNetworkAvailable(mContext)) {
            request = new GetCurAbsenceInfoService(mContext, mUrl, 883, mCallback);
            request.execute(passId, sClassPackageId,sClassInfoId);

        } else {
            mCallback.onException(883, mContext.getResources().getString(R.string.error_4));
            mCallback.onUpdateUI(883);
        }

    }


    //请假
    public void requestForLeave(String studentClassPackageId, String leaveClassInfoIds) {
        ConstantValues.getInstance();
        ConstantValues.getInstance();
        String mUrl;
        loginInfo = new LoginInfo(mContext);
        String passId = "";
        if (loginInfo != null) {
            passId = loginInfo.getPassId();

        }

        mUrl = "http://am.api-host.example/app-mobile/packageclass/askForLeave.html";
        if (FreebaoHttpService.isNetworkAvailable(mContext)) {
            request = new RequestForLeaveService(mContext, mUrl, 884, mCallback);
            request.execute(passId, studentClassPackageId, leaveClassInfoIds);

        } else {
            mCallback.onException(884, mContext.getResources().getString(R.string.error_4));
            mCallback.onUpdateUI(884);
        }

    }

    public void askForLeave(String leaveRequestId, String opinion) {
        ConstantValues.getInstance();
        ConstantValues.getInstance();
        String mUrl;
        loginInfo = new LoginInfo(mContext);
        String passId = "";
        String Tid="";
        if (loginInfo != null) {
            passId = loginInfo.getPassId();
            Tid=loginInfo.getUid();
        }

        mUrl = "http://am.api-host.example/app-mobile/packageclass/askForLeave.html";
        if (FreebaoHttpService.isNetworkAvailable(mContext)) {
            request = new AskForLeaveService(mContext, mUrl, 884, mCallback);
            request.execute(passId,Tid, leaveRequestId, opinion);

        } else {
            mCallback.onException(884, mContext.getResources().getString(R.string.error_4));
            mCallback.onUpdateUI(884);
        }

    }

    //学生规则小弹窗
    public void makeAgreement(boolean isAlways){
        ConstantValues.getInstance();
        ConstantValues.getInstance();
        String mUrl;
        loginInfo = new LoginInfo(mContext);
        String passId = "";
        String UId="";
        if (loginInfo != null) {
            passId = loginInfo.getPassId();
            UId=loginInfo.getUid();
        }
        mUrl = "http://am.api-host.example/app-mobile/core/makeAgreement.html";
        if (FreebaoHttpService.isNetworkAvailable(mContext)) {
            request = new MakeAgreementService(mContext, mUrl, 885, mCallback);
            request.execute(passId,UId, isAlways?"true":"false");

        } else {
            mCallback.onException(885, mContext.getResources().getString(R.string.error_4));
            mCallback.onUpdateUI(885);
        }
    }

    //获取AI模板
    public void getAiTemplates(){
        ConstantValues.getInstance();
        ConstantValues.getInstance();
        String mUrl;
        loginInfo = new LoginInfo(mContext);
        String passId = "";
        String UId="";
        if (loginInfo != null) {
            passId = loginInfo.getPassId();
            UId=loginInfo.getUid();
        }
        mUrl = "http://m.api-host.example/app-mobile/ai/getAiTemplates.html";
        if (FreebaoHttpService.isNetworkAvailable(mContext)) {
            request = new GetAiTemplatesService(mContext, mUrl, 886, mCallback);
            request.execute(passId,UId);
        } else {
            mCallback.onException(886, mContext.getResources().getString(R.string.error_4));
            mCallback.onUpdateUI(886);
        }
    }


    //得到AI SpeechId信息
    public void aiStartTest(String freeReadTemplateId,String freeTalkTemplateId){
        ConstantValues.getInstance();
        ConstantValues.getInstance();
        String mUrl;
        loginInfo = new LoginInfo(mContext);
        String passId = "";
        String UId="";
        if (loginInfo != null) {
            passId = loginInfo.getPassId();
            UId=loginInfo.getUid();
        }

        mUrl = "http://m.api-host.example/app-mobile/ai/aiStartTest.html";
        if (FreebaoHttpService.isNetworkAvailable(mContext)) {
            request = new AiStartTestService(mContext, mUrl, 887, mCallback);
            request.execute(passId,UId,freeReadTemplateId,freeTalkTemplateId);
        }else {
            mCallback.onException(887, mContext.getResources().getString(R.string.error_4));
            mCallback.onUpdateUI(887);
        }
    }

    //AI分享条件
    public void aiShareSuccess(String target, String scene,String aiReadScore){
        ConstantValues.getInstance();
        ConstantValues.getInstance();
        String mUrl;
        loginInfo = new LoginInfo(mContext);
        String passId = "";
        String UId="";
        if (loginInfo != null) {
            passId = loginInfo.getPassId();
            UId=loginInfo.getUid();
        }

        mUrl = "http://m.api-host.example/app-mobile/ai/aiShareSuccess.html";
        if (FreebaoHttpService.isNetworkAvailable(mContext)) {
            request = new AiShareService(mContext, mUrl, 888, mCallback);
            request.execute(passId,UId,target,scene,aiReadScore);
        }else {
            mCallback.onException(888, mContext.getResources().getString(R.string.error_4));
            mCallback.onUpdateUI(888);
        }
    }

    //AI上传分数
    public void uploadAiScore(int pageIndex,String aiSpeechId){
        ConstantValues.getInstance();
        ConstantValues.getInstance();
        String mUrl;
        loginInfo = new LoginInfo(mContext);
        String passId = "";
        String UId="";
        if (loginInfo != null) {
            passId = loginInfo.getPassId();
            UId=loginInfo.getUid();
        }

        mUrl = "http://m.api-host.example/app-mobile/ai/getAiReadScore.html";
        if (FreebaoHttpService.isNetworkAvailable(mContext)) {
            request = new UploadAiScoreService(mContext, mUrl, 889, mCallback);
            request.execute(passId,UId,pageIndex+"",aiSpeechId);
        }else {
            mCallback.onException(889, mContext.getResources().getString(R.string.error_4));
            mCallback.onUpdateUI(889);
        }
    }

    //获取用户邀请奖励明细
    public void getUserInvitationRewardDetails(int invitationForUserId,String type){
        ConstantValues.getInstance();
        ConstantValues.getInstance();
        String mUrl;
        loginInfo = new LoginInfo(mContext);
        String passId = "";
        String UId="";
        if (loginInfo != null) {
            passId = loginInfo.getPassId();
            UId=loginInfo.getUid();
        }

        mUrl = "http://m.api-host.example/app-mobile/activity/getUserInvitationRewardDetails.html";
        if (FreebaoHttpService.isNetworkAvailable(mContext)) {
            request = new UserInvitationewardDetailsService(mContext, mUrl, 890, mCallback);
            request.execute(passId,UId,invitationForUserId+"",type);
        }else {
            mCallback.onException(890, mContext.getResources().getString(R.string.error_4));
            mCallback.onUpdateUI(890);
        }
    }

    //获取邀请活动图片
    public void getInvitationActivityImg(){
        ConstantValues.getInstance();
        ConstantValues.getInstance();
        String mUrl;
        loginInfo = new LoginInfo(mContext);
        String passId = "";
        String UId="";
        if (loginInfo != null) {
            passId = loginInfo.getPassId();
            UId=loginInfo.getUid();
        }

        mUrl = "http://m.api-host.example/app-mobile/activity/getInvitationActivityImg.html";
        if (FreebaoHttpService.isNetworkAvailable(mContext)) {
            request = new InvitationActivityImgService(mContext, mUrl, 891, mCallback);
            request.execute(passId,UId);
        }else {
            mCallback.onException(891, mContext.getResources().getString(R.string.error_4));
            mCallback.onUpdateUI(891);
        }
    }

    //获得签到小红点
    public void getSignRedDot(){
        ConstantValues.getInstance();
        ConstantValues.getInstance();
        String mUrl;
        loginInfo = new LoginInfo(mContext);
        String passId = "";
        String UId="";
        if (loginInfo != null) {
            passId = loginInfo.getPassId();
            UId=loginInfo.getUid();
        }

        mUrl = "http://m.api-host.example/app-mobile/activity/getSignRedDot.html";
        if (FreebaoHttpService.isNetworkAvailable(mContext)) {
            request = new SignRedDotService(mContext, mUrl, 892, mCallback);
            request.executeOnExecutor(Executors.newCachedThreadPool(),passId,UId);
        }else {
            mCallback.onException(892, mContext.getResources().getString(R.string.error_4));
            mCallback.onUpdateUI(892);
        }
    }

    //判断用户是否参与签到
    public void getUserSign(String activityId){
        ConstantValues.getInstance();
        ConstantValues.getInstance();
        String mUrl;
        loginInfo = new LoginInfo(mContext);
        String passId = "";
        String UId="";
        if (loginInfo != null) {
            passId = loginInfo.getPassId();
            UId=loginInfo.getUid();
        }

        mUrl = "http://m.api-host.example/app-mobile/activity/getUserSign.html";
        if (FreebaoHttpService.isNetworkAvailable(mContext)) {
            request = new UserSignService(mContext, mUrl, 893, mCallback);
            request.executeOnExecutor(Executors.newCachedThreadPool(),passId,UId,activityId);
        }else {
            mCallback.onException(893, mContext.getResources().getString(R.string.error_4));
            mCallback.onUpdateUI(893);
        }
    }

    //获取签到月历的参数
    public void getSignImg(boolean isResign){
        ConstantValues.getInstance();
        ConstantValues.getInstance();
        String mUrl;
        loginInfo = new LoginInfo(mContext);
        String passId = "";
        String UId="";
        if (loginInfo != null) {
            passId = loginInfo.getPassId();
            UId=loginInfo.getUid();
        }

        mUrl = "http://m.api-host.example/app-mobile/activity/getSignImgAndSignDays.html";
        if (FreebaoHttpService.isNetworkAvailable(mContext)) {
            request = new SignImgService(mContext, mUrl, 894, mCallback);
            request.executeOnExecutor(Executors.newCachedThreadPool(),passId,UId,isResign?"1":"0");
        }else {
            mCallback.onException(894, mContext.getResources().getString(R.string.error_4));
            mCallback.onUpdateUI(894);
        }
    }

    //签到
    public void sign(){
        ConstantValues.getInstance();
        ConstantValues.getInstance();
        String mUrl;
        loginInfo = new LoginInfo(mContext);
        String passId = "";
        String UId="";
        if (loginInfo != null) {
            passId = loginInfo.getPassId();
            UId=loginInfo.getUid();
        }

        mUrl = "http://m.api-host.example/app-mobile/activity/sign.html";
        if (FreebaoHttpService.isNetworkAvailable(mContext)) {
            request = new SignService(mContext, mUrl, 895, mCallback);
            request.executeOnExecutor(Executors.newCachedThreadPool(),passId,UId);
        }else {
            mCallback.onException(895, mContext.getResources().getString(R.string.error_4));
            mCallback.onUpdateUI(895);
        }
    }

    //活动分享
    public void activityShare(){
        ConstantValues.getInstance();
        ConstantValues.getInstance();
        String mUrl;
        loginInfo = new LoginInfo(mContext);
        String passId = "";
        String UId="";
        if (loginInfo != null) {
            passId = loginInfo.getPassId();
            UId=loginInfo.getUid();
        }

        mUrl = "http://m.api-host.example/app-mobile/activity/drawShare.html";
        if (FreebaoHttpService.isNetworkAvailable(mContext)) {
            request = new DoubledanService(mContext, mUrl,897, mCallback);
            request.executeOnExecutor(Executors.newCachedThreadPool(),passId,UId);

        }else {
            mCallback.onException(897, mContext.getResources().getString(R.string.error_4));
            mCallback.onUpdateUI(897);
        }
    }

    //走起列表
    public void getStarLive(){
        ConstantValues.getInstance();
        ConstantValues.getInstance();
        String mUrl;
        loginInfo = new LoginInfo(mContext);
        String passId = "";
        if (loginInfo != null) {
            passId = loginInfo.getPassId();
        }

        mUrl = "http://m.api-host.example/app-mobile/activity/getAllStarUser.html";
        if (FreebaoHttpService.isNetworkAvailable(mContext)) {
            request = new StarLiveService(mContext, mUrl,898, mCallback);
            request.executeOnExecutor(Executors.newCachedThreadPool(),passId);

        }else {
            mCallback.onException(898, mContext.getResources().getString(R.string.error_4));
            mCallback.onUpdateUI(898);
        }
    }

    //支付直播课费用
    public void payKfcFee(String webcastId){
        ConstantValues.getInstance();
        ConstantValues.getInstance();
        String mUrl;
        loginInfo = new LoginInfo(mContext);
        String passId = "";
        String uid="";
        if (loginInfo != null) {
            passId = loginInfo.getPassId();
            uid=loginInfo.getUid();
        }

        mUrl = "http://m.api-host.example/app-mobile/webcast/payKfcFee.html";
        if (FreebaoHttpService.isNetworkAvailable(mContext)) {
            request = new PayKfcFeeService(mContext, mUrl,910, mCallback);
            request.executeOnExecutor(Executors.newCachedThreadPool(),passId,uid,webcastId);
        } else {
            mCallback.onException(910, mContext.getResources().getString(R.string.error_4));
            mCallback.onUpdateUI(910);
        }
    }

    //获取pop小弹窗
    public void getPopupInformation(){
        ConstantValues.getInstance();
        ConstantValues.getInstance();
        String mUrl;
        loginInfo = new LoginInfo(mContext);
        String passId = "";
        String uid="";
        if (loginInfo != null) {
            passId = loginInfo.getPassId();
            uid=loginInfo.getUid();
        }

        mUrl = "http://m.api-host.example/app-mobile/activity/sharePopInfomation.html";
        if (FreebaoHttpService.isNetworkAvailable(mContext)) {
            request = new PopInfoFeeService(mContext, mUrl,911, mCallback);
            request.executeOnExecutor(Executors.newCachedThreadPool(),passId,uid);
        } else {
            mCallback.onException(911, mContext.getResources().getString(R.string.error_4));
            mCallback.onUpdateUI(911);
        }
    }


    //用户确定进入推荐的直播课
    public void recommendedJoinWebcast(String webcastId){
        ConstantValues.getInstance();
        ConstantValues.getInstance();
        String mUrl;
        loginInfo = new LoginInfo(mContext);
        String passId = "";
        String uid="";

        if (loginInfo != null) {
            passId = loginInfo.getPassId();
            uid=loginInfo.getUid();
        }
        if(FuncUtil.isStringEmpty(passId)){
            passId = UUID.randomUUID().toString().split("-")[0];
        }
        String touristId = String.valueOf(loginInfo.getTouristId());
        if(FuncUtil.isStringEmpty(touristId)){
            Random random = new Random();
            touristId = String.valueOf(random.nextInt(90) + 10);
        }
        mUrl = "http://am.api-host.example/app-mobile/webcast/recommendedJoinWebcast.html";
        if (FreebaoHttpService.isNetworkAvailable(mContext)) {
            request = new RecommandJoinliveService(mContext, mUrl,912, mCallback);
            request.executeOnExecutor(Executors.newCachedThreadPool(),passId,uid,webcastId,touristId);
        } else {
            mCallback.onException(912, mContext.getResources().getString(R.string.error_4));
            mCallback.onUpdateUI(912);
        }
    }

    public void cancelAccount(){
        ConstantValues.getInstance();
        ConstantValues.getInstance();
        String mUrl;
        loginInfo = new LoginInfo(mContext);
        String passId = "";
        String uid="";

        if (loginInfo != null) {
            passId = loginInfo.getPassId();
            uid=loginInfo.getUid();
        }

        mUrl = "http://am.api-host.example/app-mobile/activity/cancelAccount.html";
        if (FreebaoHttpService.isNetworkAvailable(mContext)) {
            request = new CancelAccountService(mContext, mUrl,913, mCallback);
            request.executeOnExecutor(Executors.newCachedThreadPool(),passId,uid);
        } else {
            mCallback.onException(913, mContext.getResources().getString(R.string.error_4));
            mCallback.onUpdateUI(913);
        }
    }

    public void grabCourse(String packgaeId,String classInfoId,String teacherName){
    }

}
