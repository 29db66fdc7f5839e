package com.fb.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import com.fb.R;
import com.fb.data.ConstantValues;
import com.fb.data.LoginInfo;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.fbcollege.GetCourseNofityService;
import com.fb.service.fbcollege.GetFBCreditService;
import com.fb.service.fbcollege.GetLastestAdService;
import com.fb.service.fbcollege.GetSalaryAccountService;
import com.fb.service.fbcollege.GetStudentGradeService;
import com.fb.service.fbcollege.GetStudyRecordService;
import com.fb.service.fbcollege.GetTeachCreditService;
import com.fb.service.fbcollege.GetTeachRecordService;
import com.fb.service.fbcollege.GetTeacherGradeService;
import com.fb.service.fbcollege.GetTeacherScoreService;
import com.fb.service.fbcollege.GetTradeHistoryNewService;
import com.fb.service.fbcollege.GetTradeHistoryService;
import com.fb.service.fbcollege.RateStudentService;
import com.fb.service.fbcollege.RateTeacherService;
import com.fb.service.fbcollege.RejectGrabCourseService;
import com.fb.service.fbcollege.UpdateCourseNotifyService;
import com.fb.service.fbcollege.UpdateSalaryAccountService;
import com.fb.service.otherlogin.GetBindSocialUserService;
import com.fb.service.otherlogin.ThirdSocialLoginService;
import com.fb.service.otherlogin.ThirdSocialRegisterService;
import com.fb.utils.FreebaoHttpService;
import java.util.concurrent.Executors;

public class FreebaoService {
	private Context mContext;
	FreebaoHttpRequest request = null;
	private IFreebaoCallback mCallback;
	private LoginInfo loginInfo;
	public void getTeacherScore(String aid){
		ConstantValues.getInstance();
		ConstantValues.getInstance();
		String url = "http://am.app.example/app-mobile/educating/getTeacherAverScore.html";
		loginInfo = new LoginInfo(mContext);
		if(loginInfo!=null){
			String passid = loginInfo.getPassId();
			if(FreebaoHttpService.isNetworkAvailable(mContext)){
				request = new GetTeacherScoreService(mContext, url, 765, mCallback);
				request.execute(passid,aid);
			}else{
				mCallback.onException(765, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(765);
			}
		}
	}
	
	public void getTeachRecord(String aid,String startTime,String endTime,String page){
		ConstantValues.getInstance();
		ConstantValues.getInstance();
		String url = "http://am.app.example/app-mobile/educating/getTeacherTeachingHistory.html";
		loginInfo = new LoginInfo(mContext);
		if(loginInfo!=null){
			String passid = loginInfo.getPassId();
			if(FreebaoHttpService.isNetworkAvailable(mContext)){
				request = new GetTeachRecordService(mContext, url, 766, mCallback);
				request.execute(passid,aid,startTime,endTime,page);
			}else{
				mCallback.onException(766, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(766);
			}
		}
	}
	
	public void getStudyRecord(String aid,String startTime,String endTime,String page){
		ConstantValues.getInstance();
		ConstantValues.getInstance();
		String url = "http://am.app.example/app-mobile/educating/getStudentTeachingHistory.html";
		loginInfo = new LoginInfo(mContext);
		if(loginInfo!=null){
			String passid = loginInfo.getPassId();
			if(FreebaoHttpService.isNetworkAvailable(mContext)){
				request = new GetStudyRecordService(mContext, url, 735, mCallback);
				request.execute(passid,aid,startTime,endTime,page);
			}else{
				mCallback.onException(735, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(735);
			}
		}
	}
	
	public void rateStudent(String course_no,String op_pass_id,String content_rating,String teaching_rating,
			String attitude_rating,String response_rating,String feedback,String tags){
		ConstantValues.getInstance();
		ConstantValues.getInstance();
		String url = "http://am.app.example/app-mobile/educating/assessTeaching.html";
		loginInfo = new LoginInfo(mContext);
		if(loginInfo!=null){
			String passid = loginInfo.getPassId();
			if(FreebaoHttpService.isNetworkAvailable(mContext)){
				request = new RateStudentService(mContext, url, 736, mCallback);
				request.executeOnExecutor(Executors.newCachedThreadPool(), passid,course_no,op_pass_id,content_rating,teaching_rating,attitude_rating,response_rating,feedback,tags);
			}else{
				mCallback.onException(736, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(736);
			}
		}
	}

	public void rateTeacher(String course_no,String op_pass_id,String teaching_rating,String teacherAttitudeRating){
		ConstantValues.getInstance();
		ConstantValues.getInstance();
		String url = "http://am.app.example/app-mobile/educating/assessTeaching.html";
		loginInfo = new LoginInfo(mContext);
		if(loginInfo!=null){
			String passid = loginInfo.getPassId();
			if(FreebaoHttpService.isNetworkAvailable(mContext)){
				request = new RateTeacherService(mContext, url, 737, mCallback);
				request.executeOnExecutor(Executors.newCachedThreadPool(), passid,course_no,op_pass_id,teaching_rating,teacherAttitudeRating);
			}else{
				mCallback.onException(737, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(737);
			}
		}
	}
	
	public void rejectGrabCourse(String course_uid,String lesson_uid,String op_uid,String sms_feedback
			,String post_feedback){
		ConstantValues.getInstance();
		ConstantValues.getInstance();
		String url = "http://am.app.example/app-mobile/educating/rejectTeaching.html";
		loginInfo = new LoginInfo(mContext);
		if(loginInfo!=null){
			String passid = loginInfo.getPassId();
			if(FreebaoHttpService.isNetworkAvailable(mContext)){
				request = new RejectGrabCourseService(mContext, url, 738, mCallback);
				request.executeOnExecutor(Executors.newCachedThreadPool(), passid,course_uid,lesson_uid,op_uid);
				sendPostMessage(sms_feedback,op_uid,loginInfo.getUid(),post_feedback);
			}else{
				mCallback.onException(738, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(738);
			}
		}
	}
	
	private void sendPostMessage(final String sms_feedback,final String ouid,final String initUid,final String post_title){
		ConstantValues.getInstance();
		new Thread(new Runnable() {
			@Override
			public void run() {
			}
		}).start();
	}
	
	public void deleteGrabCourse(String course_uid,String lesson_uid,String op_uid,String post_feedback){
		ConstantValues.getInstance();
		ConstantValues.getInstance();
		String url = "http://am.app.example/app-mobile/educating/rejectTeaching.html";
		loginInfo = new LoginInfo(mContext);
		if(loginInfo!=null){
			String passid = loginInfo.getPassId();
			if(FreebaoHttpService.isNetworkAvailable(mContext)){
				request = new RejectGrabCourseService(mContext, url, 738, mCallback);
				request.execute(passid,course_uid,lesson_uid,op_uid);
				sendDeleteMessage(post_feedback,op_uid,loginInfo.getUid());
			}else{
				mCallback.onException(738, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(738);
			}
		}
	}
	
	private void sendDeleteMessage(final String post_feedback,final String ouid,final String initUid){
		ConstantValues.getInstance();
		new Thread(new Runnable() {
			@Override
			public void run() {
			}
		}).start();
	}

	public void getTeachCreditInfo(String aid){
		ConstantValues.getInstance();
		ConstantValues.getInstance();
		String url = "http://am.app.example/app-mobile/educating/getTeacherCreditInfo.html";
		loginInfo = new LoginInfo(mContext);
		if(loginInfo!=null){
			String passid = loginInfo.getPassId();
			if(FreebaoHttpService.isNetworkAvailable(mContext)){
				request = new GetTeachCreditService(mContext, url, 739, mCallback);
				request.execute(passid,aid);
			}else{
				mCallback.onException(739, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(739);
			}
		}
	}
	
	public void updateCourseNotify(String params){
		ConstantValues.getInstance();
		ConstantValues.getInstance();
		String url = "http://am.app.example/app-mobile/educating/updateTeachingSettings.html";
		loginInfo = new LoginInfo(mContext);
		if(loginInfo!=null){
			String passid = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if(FreebaoHttpService.isNetworkAvailable(mContext)){
				request = new UpdateCourseNotifyService(mContext, url, 740, mCallback);
				request.execute(passid,uid,params);
			}else{
				mCallback.onException(740, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(740);
			}
		}
	}
	
	public void getCourseNotify(){
		ConstantValues.getInstance();
		ConstantValues.getInstance();
		String url = "http://am.app.example/app-mobile/educating/getTeachingSettings.html";
		loginInfo = new LoginInfo(mContext);
		if(loginInfo!=null){
			String passid = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if(FreebaoHttpService.isNetworkAvailable(mContext)){
				request = new GetCourseNofityService(mContext, url, 741, mCallback);
				request.execute(passid,uid);
			}else{
				mCallback.onException(741, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(741);
			}
		}
	}
	
	public void getBindSocialUser(String socialId,String socialType){
		ConstantValues.getInstance();
		ConstantValues.getInstance();
		String url = "http://am.app.example/user/getBindingSocialUser.html";
		if(FreebaoHttpService.isNetworkAvailable(mContext)){
			request = new GetBindSocialUserService(mContext, url, 742, mCallback);
			request.execute(socialId,socialType);
		}else{
			mCallback.onException(742, mContext.getResources().getString(R.string.error_4));
			mCallback.onUpdateUI(742);
		}
	}
	
	public void thirdSocialRegister(String openid,String loginType,String nickname,String smallhead,String sex,
				String location,String tags,String industry,String mobile,String email){
		String version = "";
		try {
			PackageManager manager = mContext.getPackageManager();
			PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		ConstantValues.getInstance();
		ConstantValues.getInstance();
		String url = "http://am.app.example/user/socialRegister.html";
		if(FreebaoHttpService.isNetworkAvailable(mContext)){
			request = new ThirdSocialRegisterService(mContext, url, 743, mCallback);
			request.execute(openid,loginType,nickname,smallhead,sex,location,tags,industry,mobile,email,version);
		}else{
			mCallback.onException(743, mContext.getResources().getString(R.string.error_4));
			mCallback.onUpdateUI(743);
		}
	}
	
	public void thirdSocialLogin(String openid,String loginType,String location,
			String loginSource,String email,String mobile,String pushToken){
		ConstantValues.getInstance();
		ConstantValues.getInstance();
		String url = "http://am.app.example/login/socialLogin.html";
		if(FreebaoHttpService.isNetworkAvailable(mContext)){
			request = new ThirdSocialLoginService(mContext, url, 744, mCallback);
			request.execute(openid,loginType,location,loginSource,email,mobile,pushToken);
		}else{
			mCallback.onException(744, mContext.getResources().getString(R.string.error_4));
			mCallback.onUpdateUI(744);
		}
	}
	
	//更新考官个人银行账户信息
	public void updateSalaryAccount(String bankinfo,String ten_id){
		ConstantValues.getInstance();
		ConstantValues.getInstance();
		final String url = "http://am.app.example/app-mobile/educating/upsertTeacherSalaryAccountInfo.html";
		loginInfo = new LoginInfo(mContext);
		if(loginInfo!=null){
			String passid = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if(FreebaoHttpService.isNetworkAvailable(mContext)){
				request = new UpdateSalaryAccountService(mContext, url, 745, mCallback);
				request.execute(passid,uid,bankinfo,ten_id);
			}else{
				mCallback.onException(745, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(745);
			}
		}
	}
		
	//获取考官银行账户信息
	public void getSalaryAccount(String ten_id){
		ConstantValues.getInstance();
		ConstantValues.getInstance();
		String url = "http://am.app.example/app-mobile/educating/getTeacherSalaryAccountInfo.html";
		loginInfo = new LoginInfo(mContext);
		if(loginInfo!=null){
			String passid = loginInfo.getPassId();
			if(FreebaoHttpService.isNetworkAvailable(mContext)){
				request = new GetSalaryAccountService(mContext, url, 746, mCallback);
				request.execute(passid,ten_id);
			}else{
				mCallback.onException(746, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(746);
			}
		}
	}
	
	//获取用户账户金额
	public void getFBCredit(){
		ConstantValues.getInstance();
		ConstantValues.getInstance();
		String url = "http://am.app.example/app-mobile/educating/getUserAccountNew.html";
		loginInfo = new LoginInfo(mContext);
		if(loginInfo!=null){
			String passid = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if(FreebaoHttpService.isNetworkAvailable(mContext)){
				request = new GetFBCreditService(mContext,url, 747, mCallback);
				request.execute(passid,uid);
			}else{
				mCallback.onException(747, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(747);
			}
		}
	}

	//获取交易历史
	public void getTradeHistory(String fromTime,String toTime){
		ConstantValues.getInstance();
		ConstantValues.getInstance();
		String url = "http://am.app.example/app-mobile/educating/getCreditTradeHistory.html";
		loginInfo = new LoginInfo(mContext);
		if(loginInfo!=null){
			String passid = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if(FreebaoHttpService.isNetworkAvailable(mContext)){
				request = new GetTradeHistoryService(mContext, url, 748, mCallback);
				request.execute(passid,uid,fromTime,toTime);
			}else{
				mCallback.onException(748, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(748);
			}
		}
	}	

	//获取交易历史
	public void getTradeHistoryNew(String fromTime,String toTime,String pageNumber){
		ConstantValues.getInstance();
		ConstantValues.getInstance();
		String url = "http://am.app.example/app-mobile/educating/getCreditTradeHistoryNew.html";
		loginInfo = new LoginInfo(mContext);
		if(loginInfo!=null){
			String passid = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if(FreebaoHttpService.isNetworkAvailable(mContext)){
				request = new GetTradeHistoryNewService(mContext, url, 748, mCallback);
				request.execute(passid,uid,fromTime,toTime,pageNumber);
			}else{
				mCallback.onException(748, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(748);
			}
		}
	}
	
	//获取最近一个广告
	public void getLastestAd(String fid,String pos){
		ConstantValues.getInstance();
		ConstantValues.getInstance();
		String url = "http://am.app.example/app-mobile/educating/getLatestUrlInfo.html";
		loginInfo = new LoginInfo(mContext);
		if(loginInfo!=null){
			String passid = loginInfo.getPassId();
			if(FreebaoHttpService.isNetworkAvailable(mContext)){
				request = new GetLastestAdService(mContext, url, 749, mCallback);
				request.execute(passid,fid,pos);
			}else{
				mCallback.onException(749, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(749);
			}
		}
	}
	
	//学生查询成绩
	public void getStudentGrade(String aid,String termId){
		ConstantValues.getInstance();
		ConstantValues.getInstance();
		String url = "http://am.app.example/app-mobile/educating/retrieveTeachingGrade.html";
		loginInfo = new LoginInfo(mContext);
		if(loginInfo!=null){
			String passid = loginInfo.getPassId();
			if(FreebaoHttpService.isNetworkAvailable(mContext)){
				request = new GetStudentGradeService(mContext, url, 750, mCallback);
				request.executeOnExecutor(Executors.newCachedThreadPool(), passid,aid,termId);
			}else{
				mCallback.onException(750, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(750);
			}
		}
	}
	
	//教务查询老师成绩
	public void getTeacherGrade(String aid,String courseName){
		ConstantValues.getInstance();
		ConstantValues.getInstance();
		String url = "http://am.app.example/app-mobile/educating/retrieveTeachingGrade.html";
		loginInfo = new LoginInfo(mContext);
		if(loginInfo!=null){
			String passid = loginInfo.getPassId();
			if(FreebaoHttpService.isNetworkAvailable(mContext)){
				request = new GetTeacherGradeService(mContext, url, 751, mCallback);
				request.execute(passid,aid,courseName);
			}else{
				mCallback.onException(751, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(751);
			}
		}
	}
	
	public void getFeedbackService(){
		ConstantValues.getInstance();
		ConstantValues.getInstance();
		String url = "http://am.app.example/feedback/feedbackByChatting.html";
		loginInfo = new LoginInfo(mContext);
		if(loginInfo!=null){
			String passid = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if(FreebaoHttpService.isNetworkAvailable(mContext)){
				request = new FeedbackServerService(mContext, url, 752, mCallback);
				request.executeOnExecutor(Executors.newCachedThreadPool(), passid,uid);
			}else{
				mCallback.onException(752, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(752);
			}
		}
	}
	
	public void getAuditionSignup(int cid){
		ConstantValues.getInstance();
		ConstantValues.getInstance();
		String url = "http://am.app.example/user/auditionSignUp.html";
		loginInfo = new LoginInfo(mContext);
		if(loginInfo!=null){
			String passid = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if(FreebaoHttpService.isNetworkAvailable(mContext)){
				request = new AuditionSignUpService(mContext, url, 858, mCallback);
				request.execute(passid,uid,cid+"");
			}else{
				mCallback.onException(858, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(858);
			}
		}
	}
	//测试注册时，同意联系好友加入
	public void testContactJoin(){
		ConstantValues.getInstance();
		ConstantValues.getInstance();
		String url = "http://am.app.example/login/testNotifyContactFriendWhenMobileRegist.html";
		loginInfo = new LoginInfo(mContext);
		if(loginInfo!=null){
			loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if(FreebaoHttpService.isNetworkAvailable(mContext)){
				request = new TestContactJoinService(mContext, url, 755, mCallback);
				request.execute(uid);
			}else{
				mCallback.onException(755, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(755);
			}
		}
	}
	
	
	public void createAlipayTrade(String amount, String from, String bid, boolean isSpecial){
		ConstantValues.getInstance();
		ConstantValues.getInstance();
		final String url = "http://am.app.example/app-mobile/alipayAjax/createTrade.html";
		loginInfo = new LoginInfo(mContext);
		if(loginInfo!=null){
			String passid = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if(FreebaoHttpService.isNetworkAvailable(mContext)){
				request = new CreateAlipayTradeService(mContext, url, 754, mCallback);
				request.execute(passid,uid,amount,from,bid,isSpecial?"biz:kfc":"");
			}else{
				mCallback.onException(754, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(754);
			}
		}
	}
	
	public void createKFCPayTrade(){
		ConstantValues.getInstance();
		ConstantValues.getInstance();
		final String url = "http://am.app.example/app-mobile/alipayAjax/createBizTrade.html";
		loginInfo = new LoginInfo(mContext);
		if(loginInfo!=null){
			String passid = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if(FreebaoHttpService.isNetworkAvailable(mContext)){
				request = new CreateAlipayKFCTradeService(mContext, url, 754, mCallback);
				request.execute(passid,uid);
			}else{
				mCallback.onException(754, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(754);
			}
		}
	}
	
}
