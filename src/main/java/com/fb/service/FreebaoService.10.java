package com.fb.service;

import android.content.Context;
import com.fb.R;
import com.fb.data.ConstantValues;
import com.fb.data.LoginInfo;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.fbcollege.GetCourseAdvService;
import com.fb.service.fbcollege.GetKFCBannerService;
import com.fb.service.tomlive.BeginTomliveService;
import com.fb.service.tomlive.CancelTomliveService;
import com.fb.service.tomlive.GetAccountInfo;
import com.fb.service.tomlive.GetAnchorInfoNewService;
import com.fb.service.tomlive.GetAnchorInfoService;
import com.fb.service.tomlive.GetGiftInfo;
import com.fb.service.tomlive.GetGiftSuitInfoService;
import com.fb.service.tomlive.GetHostContriService;
import com.fb.service.tomlive.GetLiveCastingInfo;
import com.fb.service.tomlive.GetLiveEndInfo;
import com.fb.service.tomlive.GetProductsInfo;
import com.fb.service.tomlive.GetTeacherWithdrawDetails;
import com.fb.service.tomlive.GetTomNewliveService;
import com.fb.service.tomlive.GetTomliveService;
import com.fb.service.tomlive.GetTomliveSignUpDataService;
import com.fb.service.tomlive.JoinTomliveService;
import com.fb.service.tomlive.StartLiveTimeService;
import com.fb.service.tomlive.StartTomNewliveService;
import com.fb.service.tomlive.StartTomliveService;
import com.fb.service.tomlive.SupplyTomliveService;
import com.fb.service.tomlive.TomliveDetialService;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.FuncUtil;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Request methods that start the web service calls for courses, patches
 * and live broadcasts.
 */
public class FreebaoService {
  
  private Context mContext;
  private IFreebaoCallback mCallback;
  FreebaoHttpRequest request = null;
  private LoginInfo loginInfo;
  
  public void getCourseAdv(){
	ConstantValues.getInstance();
	ConstantValues.getInstance();
	loginInfo = new LoginInfo(mContext);
	if(loginInfo != null){
		String passId = loginInfo.getPassId();
		String userId = loginInfo.getUid();
	    if(FreebaoHttpService.isNetworkAvailable(mContext)) {    
              final String url = "http://api.service.example/app-mobile/educating/getLatestTeachingAnncmnts.html";
              request = new GetCourseAdvService(mContext, url , 808, mCallback);
              request.executeOnExecutor(Executors.newCachedThreadPool(), passId, userId);  
	     } else {
		 mCallback.onException(808, mContext.getResources().getString(R.string.error_4));
		 mCallback.onUpdateUI(808);		  
          }           
	}  
  }
  
  /**
   * 获取肯德基直播页banner 接口
   */
  public void getKFCClassInfo(){
	ConstantValues.getInstance();
	ConstantValues.getInstance();
	loginInfo = new LoginInfo(mContext);
	if(loginInfo != null){
		String passId = loginInfo.getPassId();
		String userId = loginInfo.getUid();
	    if(FreebaoHttpService.isNetworkAvailable(mContext)) {    
              final String url = "http://api.service.example/app-mobile/webcast/getLatestWebcastAnncmnts.html";
              request = new GetKFCBannerService(mContext, url , 868, mCallback);
              request.executeOnExecutor(Executors.newCachedThreadPool(), passId, userId);  
	     } else {
		 mCallback.onException(868, mContext.getResources().getString(R.string.error_4));
		 mCallback.onUpdateUI(868);		  
          }           
	}  
  }
  
  
  // 检测补丁更新服务
  public void checkPatch(int versionCode , String ctype) {
	ConstantValues.getInstance();
	ConstantValues.getInstance();
	if(FreebaoHttpService.isNetworkAvailable(mContext)) {
		final String url = "http://api.service.example/app-mobile/patch/retrieveLatestPatch.html";
		request = new ChechPatchUpdateService(mContext, url , 809, mCallback);
		request.execute(""+versionCode , ctype) ;
	} else {
		mCallback.onException(809, mContext.getResources().getString(R.string.error_4));
		mCallback.onUpdateUI(809);		  
	}
  }

  /**
   * 获取直播列表
   * @param webcastId
   * @param pageNo
   * @param pageSize
   */
  public void getTomliveData(String webcastId , String pageNo , String pageSize){  
	ConstantValues.getInstance();
	ConstantValues.getInstance();
	loginInfo = new LoginInfo(mContext);
	if(loginInfo != null){
		String passId = loginInfo.getPassId();
		String userId = loginInfo.getUid();
	    if(FreebaoHttpService.isNetworkAvailable(mContext)) {       
            final String url = "http://api.service.example/app-mobile/webcast/getWebcastInfos.html";
            request = new GetTomliveService(mContext, url , 810, mCallback);
            request.execute(passId, userId, webcastId, pageNo, pageSize);  
	     } else {
			 mCallback.onException(810, mContext.getResources().getString(R.string.error_4));
			 mCallback.onUpdateUI(810);		  
         }           
	}
  }
  
  
  /**
   * 获取新版直播列表（我的直播）
   * @param type
   * @param pageNo
   * @param pageSize
   * @param date
   * @param area
   * @param course
   */
  public void getTomNewliveData(String type , String pageNo , String pageSize , String date , String area , String course){  
	ConstantValues.getInstance();
	ConstantValues.getInstance();
	loginInfo = new LoginInfo(mContext);
	if(loginInfo != null){
		String passId = loginInfo.getPassId();
		String userId = loginInfo.getUid();
		if(FuncUtil.isStringEmpty(passId)){
			passId = UUID.randomUUID().toString().split("-")[0];
		}
	    if(FreebaoHttpService.isNetworkAvailable(mContext)) {       
             final String url = "http://api.service.example/app-mobile/webcast/getWebcastInfos.html";
             request = new GetTomNewliveService(mContext, url , 828, mCallback);
             request.executeOnExecutor(Executors.newCachedThreadPool(), passId, userId, type, pageNo, pageSize, date, area, course);  
	     } else {
			 mCallback.onException(828, mContext.getResources().getString(R.string.error_4));
			 mCallback.onUpdateUI(828);		  
         }           
	}
  }

  public void startTomlive(String title, String startTime,  String endTime,String lecturer ,  String bgPic) { 
	ConstantValues.getInstance();
	ConstantValues.getInstance();
	loginInfo = new LoginInfo(mContext);
	if(loginInfo != null){
		String passId = loginInfo.getPassId();
		String userId = loginInfo.getUid();
		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			final String url = "http://api.service.example/app-mobile/webcast/createWebcast.html";
			request = new StartTomliveService(mContext, url , 812  , mCallback);
			request.execute(passId, userId,  lecturer, startTime, endTime, bgPic, title);
		} else {
			mCallback.onException(812, mContext.getResources().getString(R.string.error_4));
			mCallback.onUpdateUI(812);
		}
	}
  }
  
  public void startTomNewlive(String title, String startTime,  String endTime,String lecturer ,  String bgPic, String classInfo, String teacherName, String teacherId, boolean isVip) { 
	ConstantValues.getInstance();
	ConstantValues.getInstance();
	loginInfo = new LoginInfo(mContext);
	if(loginInfo != null){
		String passId = loginInfo.getPassId();
		String userId = loginInfo.getUid();
		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			final String url = "http://api.service.example/app-mobile/webcast/createAndStart.html";
			request = new StartTomNewliveService(mContext, url , 842  , mCallback);
			String isVipId = "wc:1";
			if(isVip == true){
				isVipId = "kfc:1";
			}
			request.execute(passId, userId, title, startTime, endTime, lecturer, bgPic, classInfo, teacherName, teacherId, isVipId);
		} else {
			mCallback.onException(842, mContext.getResources().getString(R.string.error_4));
			mCallback.onUpdateUI(842);
		}
	}
  }
  
  public void getTomliveDetial(String webcastId) {
	ConstantValues.getInstance();
	ConstantValues.getInstance();
	loginInfo = new LoginInfo(mContext);
	if(loginInfo != null){
		String passId = loginInfo.getPassId();
		String userId = loginInfo.getUid();
	    if(FreebaoHttpService.isNetworkAvailable(mContext)) {       
            final String url = "http://api.service.example/app-mobile/webcast/getWebcastDetails.html";
            request = new TomliveDetialService(mContext, url , 813, mCallback);
            request.execute(passId, userId, webcastId);  
	     } else {
			 mCallback.onException(813, mContext.getResources().getString(R.string.error_4));
			 mCallback.onUpdateUI(813);		  
        }           
	}
	
  }
  
  public void supplyTomlive(String webcastId) {
	ConstantValues.getInstance();
	ConstantValues.getInstance();
	loginInfo = new LoginInfo(mContext);
	if(loginInfo != null){
		String passId = loginInfo.getPassId();
		String userId = loginInfo.getUid();
		if(FreebaoHttpService.isNetworkAvailable(mContext)) {        
			final String url = "http://api.service.example/app-mobile/webcast/signupWebcast.html";
			request = new SupplyTomliveService(mContext, url , 814, mCallback);
			request.execute(passId, userId, webcastId);	
		} else {
			mCallback.onException(814, mContext.getResources().getString(R.string.error_4));
			mCallback.onUpdateUI(814);		  
		}           
	}
  }
  
  public void cancelTomLive(String webcastId) {
	ConstantValues.getInstance();
	ConstantValues.getInstance();
	loginInfo = new LoginInfo(mContext);
	if(loginInfo != null){
		String passId = loginInfo.getPassId();
		String userId = loginInfo.getUid();
		if(FreebaoHttpService.isNetworkAvailable(mContext)) {        
			final String url = "http://api.service.example/app-mobile/webcast/cancelWebcast.html";
			request = new CancelTomliveService(mContext, url , 815, mCallback);
			request.execute(passId, userId, webcastId);	
		} else {
			mCallback.onException(815, mContext.getResources().getString(R.string.error_4));
			mCallback.onUpdateUI(815);		  
		}           
	}
  }
  
  /**
   * 获取报名列表
   * @param webcastId
   * @param pageNo
   * @param pageSize
   */
  public void getSignUpUserList(String webcastId , String pageNo , String pageSize) {
	ConstantValues.getInstance();
	ConstantValues.getInstance();
	loginInfo = new LoginInfo(mContext);
	if(loginInfo != null){
		String passId = loginInfo.getPassId();
		String userId = loginInfo.getUid();
		if(FreebaoHttpService.isNetworkAvailable(mContext)) {        
			final String url = "http://api.service.example/app-mobile/webcast/getEntryInfos.html";
			request = new GetTomliveSignUpDataService(mContext, url , 816, mCallback);
			request.execute(passId, userId, webcastId, pageNo, pageSize);	
		} else {
			mCallback.onException(816, mContext.getResources().getString(R.string.error_4));
			mCallback.onUpdateUI(816);		  
		}           
	}
  }
  
  
  /**
   * 直播时，开始直播
   * @param webcastId
   */
  public void beginTomlive(String webcastId) {
	ConstantValues.getInstance();
	ConstantValues.getInstance();
	loginInfo = new LoginInfo(mContext);
	if(loginInfo != null){
		String passId = loginInfo.getPassId();
		String userId = loginInfo.getUid();
		if(FreebaoHttpService.isNetworkAvailable(mContext)) {        
			final String url = "http://api.service.example/app-mobile/webcast/startWebcast.html";
			request = new BeginTomliveService(mContext, url , 817, mCallback);
			request.execute(passId, userId, webcastId);	
		} else {
			mCallback.onException(817, mContext.getResources().getString(R.string.error_4));
			mCallback.onUpdateUI(817);		  
		}           
	}
  }
  
  /**
   * 学生加入直播
   * @param webcastId
   */
  public void joinTomlive(String webcastId){
	ConstantValues.getInstance();
	ConstantValues.getInstance();
	loginInfo = new LoginInfo(mContext);
	if(loginInfo != null){
		String passId = loginInfo.getPassId();
		String userId = loginInfo.getUid();
		if(FreebaoHttpService.isNetworkAvailable(mContext)) {        
			final String url = "http://api.service.example/app-mobile/webcast/joinWebcast.html";
			request = new JoinTomliveService(mContext, url , 818, mCallback);
			request.execute(passId, userId, webcastId);	
		} else {
			mCallback.onException(818, mContext.getResources().getString(R.string.error_4));
			mCallback.onUpdateUI(818);		  
		}           
	}
  }
  
  /**
   * 在线报名+加入直播
   * @param webcastId
   */
  public void joinTomliveNew(String webcastId , String name , int age){
	ConstantValues.getInstance();
	ConstantValues.getInstance();
	loginInfo = new LoginInfo(mContext);
	if(loginInfo != null){
		String passId = loginInfo.getPassId();
		String userId = loginInfo.getUid();
		if(FuncUtil.isStringEmpty(passId)){
			passId = UUID.randomUUID().toString().split("-")[0];
		}
		String touristId = String.valueOf(loginInfo.getTouristId());
		if(FuncUtil.isStringEmpty(touristId)){
			touristId = String.valueOf(new Random().nextInt(90) + 10);
		}
		if(FreebaoHttpService.isNetworkAvailable(mContext)) {        
			final String url = "http://api.service.example/app-mobile/webcast/signupAndJoinWebcast.html";
			request = new JoinTomliveService(mContext, url , 818, mCallback);
			request.execute(passId, userId, webcastId , name, "" + age, touristId);	
		} else {
			mCallback.onException(818, mContext.getResources().getString(R.string.error_4));
			mCallback.onUpdateUI(818);		  
		}           
	}
  }
  
  /*
   * 获取启动直播的时间段
   * */
  public void getLiveTimeData(){
	ConstantValues.getInstance();
	ConstantValues.getInstance();
	loginInfo = new LoginInfo(mContext);
	if(loginInfo != null){
		String passId = loginInfo.getPassId();
		String userId = loginInfo.getUid();
	    if(FreebaoHttpService.isNetworkAvailable(mContext)) {       
            final String url = "http://api.service.example/app-mobile/webcast/getAvailableTimeSegs.html";
            request = new StartLiveTimeService(mContext, url , 819, mCallback);
            request.execute(passId, userId);  
	     } else {
			 mCallback.onException(819, mContext.getResources().getString(R.string.error_4));
			 mCallback.onUpdateUI(819);		  
         }           
	}
  }
  
  /*
   * 获取老师信息
   * */
  public void getAnchorInfoData(){
	ConstantValues.getInstance();
	ConstantValues.getInstance();
	loginInfo = new LoginInfo(mContext);
	if(loginInfo != null){
		String passId = loginInfo.getPassId();
		String userId = loginInfo.getUid();
	    if(FreebaoHttpService.isNetworkAvailable(mContext)) {       
            final String url = "http://api.service.example/app-mobile/webcast/getAnchorInfo.html";
            request = new GetAnchorInfoService(mContext, url , 821, mCallback);
            request.execute(passId, userId);  
	     } else {
			 mCallback.onException(821, mContext.getResources().getString(R.string.error_4));
			 mCallback.onUpdateUI(821);		  
         }           
	}
  }
  
  
  public void getAnchorInfo(String webcastId  , String teacherId) {
	ConstantValues.getInstance();
	ConstantValues.getInstance();
	loginInfo = new LoginInfo(mContext);
	if(loginInfo != null){
		String passId = loginInfo.getPassId();
		String userId = loginInfo.getUid();
	    if(FreebaoHttpService.isNetworkAvailable(mContext)) {       
            final String url = "http://api.service.example/app-mobile/webcast/getAnchorUserInfo.html";
            request = new GetAnchorInfoNewService(mContext, url , 829, mCallback);
            request.execute(passId, teacherId, webcastId, userId);  
	     } else {
			 mCallback.onException(829, mContext.getResources().getString(R.string.error_4));
			 mCallback.onUpdateUI(829);		  
         }           
	}
  }
  
  public void getContriList(String webcastId , String pageNo , String pageSize) {
	ConstantValues.getInstance();
	ConstantValues.getInstance();
	loginInfo = new LoginInfo(mContext);
	if(loginInfo != null){
		String passId = loginInfo.getPassId();
		loginInfo.getUid();
	    if(FreebaoHttpService.isNetworkAvailable(mContext)) {       
            final String url = "http://api.service.example/app-mobile/webcast/getHistoryRankingUsers.html";
            request = new GetHostContriService(mContext, url , 830, mCallback);
            request.execute(passId, webcastId, pageNo, pageSize);  
	     } else {
			 mCallback.onException(830, mContext.getResources().getString(R.string.error_4));
			 mCallback.onUpdateUI(830);		  
         }           
	}
  }
  
  public void getFinishInfo(String webcastId) {
	ConstantValues.getInstance();
	ConstantValues.getInstance();
	loginInfo = new LoginInfo(mContext);
	if(loginInfo != null){
		String passId = loginInfo.getPassId();
		String userId = loginInfo.getUid();
	    if(FreebaoHttpService.isNetworkAvailable(mContext)) {       
            final String url = "http://api.service.example/app-mobile/webcast/getFinishedInfo.html";
            request = new GetLiveEndInfo(mContext, url , 831, mCallback);
            request.execute(passId, userId, webcastId);  
	     } else {
			 mCallback.onException(831, mContext.getResources().getString(R.string.error_4));
			 mCallback.onUpdateUI(831);		  
         }           
	}
  }
  
  /**
   * 获取直播中的信息
   *
   */
  public void getCastingInfo(String webcastId , String pageNo , String pageSize){
	ConstantValues.getInstance();
	ConstantValues.getInstance();
	loginInfo = new LoginInfo(mContext);
	if(loginInfo != null){
		String passId = loginInfo.getPassId();
		String userId = loginInfo.getUid();
	    if(FreebaoHttpService.isNetworkAvailable(mContext)) {       
            final String url = "http://api.service.example/app-mobile/webcast/getCastingInfo.html";
            request = new GetLiveCastingInfo(mContext, url , 832, mCallback);
            request.execute(passId, webcastId, pageNo, pageSize, userId);  
	     } else {
			 mCallback.onException(832, mContext.getResources().getString(R.string.error_4));
			 mCallback.onUpdateUI(832);		  
         }           
	}
  }
  
  /**
   * 获取礼物信息表
   * */
  public void getGiftInfo(){
	ConstantValues.getInstance();
	ConstantValues.getInstance();
	loginInfo = new LoginInfo(mContext);
	if(loginInfo != null){
		String passId = loginInfo.getPassId();
		String userId = loginInfo.getUid();
	    if(FreebaoHttpService.isNetworkAvailable(mContext)) {       
            final String url = "http://api.service.example/app-mobile/webcast/getGiftInfo.html";
            request = new GetGiftInfo(mContext, url , 833, mCallback);
            request.execute(passId, userId);  
	     } else {
			 mCallback.onException(833, mContext.getResources().getString(R.string.error_4));
			 mCallback.onUpdateUI(833);		  
         }           
	}
  }
  
  /**
   * 获取组合礼物和非组合礼物信息表
   * */
  public void getGiftSuitInfo(){
	ConstantValues.getInstance();
	ConstantValues.getInstance();
	loginInfo = new LoginInfo(mContext);
	if(loginInfo != null){
		String passId = loginInfo.getPassId();
		String userId = loginInfo.getUid();
	    if(FreebaoHttpService.isNetworkAvailable(mContext)) {       
            final String url = "http://api.service.example/app-mobile/webcast/getGiftSuitInfo.html";
            request = new GetGiftSuitInfoService(mContext, url , 856, mCallback);
            request.execute(passId, userId);  
	     } else {
			 mCallback.onException(856, mContext.getResources().getString(R.string.error_4));
			 mCallback.onUpdateUI(856);		  
         }           
	}
  }
  
  /**
   * 获取直播商品信息表
   * */
  public void getProducts(){
	ConstantValues.getInstance();
	ConstantValues.getInstance();
	loginInfo = new LoginInfo(mContext);
	if(loginInfo != null){
		String passId = loginInfo.getPassId();
		String userId = loginInfo.getUid();
	    if(FreebaoHttpService.isNetworkAvailable(mContext)) {       
            final String url = "http://api.service.example/app-mobile/webcast/webcastProducts.html";
            request = new GetProductsInfo(mContext, url , 834, mCallback);
            request.execute(passId, userId);  
	     } else {
			 mCallback.onException(834, mContext.getResources().getString(R.string.error_4));
			 mCallback.onUpdateUI(834);		  
         }           
	}
  }
  
  /*
   * 获取账户信息
   * */
  public void getAccountInfo(){
	ConstantValues.getInstance();
	ConstantValues.getInstance();
	loginInfo = new LoginInfo(mContext);
	if(loginInfo != null){
		String passId = loginInfo.getPassId();
		String userId = loginInfo.getUid();
	    if(FreebaoHttpService.isNetworkAvailable(mContext)) {       
           final String url = "http://api.service.example/app-mobile/webcast/getAccountInfo.html";
           request = new GetAccountInfo(mContext, url , 835, mCallback);
           request.execute(passId, userId);  
	     } else {
			 mCallback.onException(835, mContext.getResources().getString(R.string.error_4));
			 mCallback.onUpdateUI(835);		  
         }           
	}
  }
  
  /*
   * 查看老师工资提现
   * */
  public void getTeacherWithdrawDetails(){
	ConstantValues.getInstance();
	ConstantValues.getInstance();
	loginInfo = new LoginInfo(mContext);
	if(loginInfo != null){
		String passId = loginInfo.getPassId();
		String userId = loginInfo.getUid();
	    if(FreebaoHttpService.isNetworkAvailable(mContext)) {       
            final String url = "http://api.service.example/app-mobile/educating/getTeacherWithdrawDetails.html";
            request = new GetTeacherWithdrawDetails(mContext, url, 863, mCallback);
            request.execute(passId, userId);  
	     } else {
			 mCallback.onException(863, mContext.getResources().getString(R.string.error_4));
			 mCallback.onUpdateUI(863);		  
         }           
	}
  }

}
