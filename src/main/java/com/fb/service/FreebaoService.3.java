package com.fb.service;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fb.MyApp;
import com.fb.R;
import com.fb.data.ApkFileInfo;
import com.fb.data.LocationInfo;
import com.fb.data.LoginInfo;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.SelfSharedPreference;
import com.fb.utils.StringUtils;

import java.util.Date;

/**
 * Each public method sends one request through a newly created service object. When offline it
 * calls mCallback.onException and then onUpdateUI with the same request-specific code, such as 632
 * for deleteContent, so a listener can tell which request failed. Most methods that need a login
 * return without any callback when app holds no LoginInfo. app, mContext and mCallback must be set
 * before any call.
 */
public class FreebaoService {
	
	/**
	 * This field is replaced on every request and holds only the most recent service.
	 */
	private GetItemService serviceProxy;
	
	/**
	 *已经登陆的用户信息 
	 */
	private LoginInfo loginInfo;
	
	/**
	 * 回调接口，用于回调显示结果
	 */
	private IFreebaoCallback mCallback;
	
	private Context mContext;
	
	private MyApp app;
	
	
	public void deleteContent(String artId){
		
		if(FreebaoHttpService.isNetworkAvailable(mContext)){
			// The login is read again on each call, so the user currently stored in app is used.
			loginInfo = app.getLoginInfo();
			if(null==loginInfo){
				return;
			}
			String pass = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			serviceProxy = getService(new DeleteContentService());
			// Argument order differs between services. Here it is uid, pass, id, while
			// chatTranslator puts pass last, so keep each call's order as it stands.
			serviceProxy.execute(uid,pass,artId);
		}else{
			
			mCallback.onException(632
					,mContext.getResources().getString(R.string.error_4));				
			mCallback.onUpdateUI(632);
		}
	}
	
	public void cancelchatTranslator(String commentId){

		if(FreebaoHttpService.isNetworkAvailable(mContext)){
			loginInfo = app.getLoginInfo();
			if(null==loginInfo){
				return;
			}
			String pass = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			serviceProxy = getService(new CancelTranslatorService());
			serviceProxy.execute(uid,commentId,pass);
		}else{
			
			mCallback.onException(676
					,mContext.getResources().getString(R.string.error_4));				
			mCallback.onUpdateUI(676);
		}
	}
	
	public void chatTranslator(String tranId,String message){

		if(FreebaoHttpService.isNetworkAvailable(mContext)){
			loginInfo = app.getLoginInfo();
			if(null==loginInfo){
				return;
			}
			String pass = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			serviceProxy = getService(new ChatTranslatorService());
			serviceProxy.execute(uid,tranId,message,pass);
		}else{
			
			mCallback.onException(668
					,mContext.getResources().getString(R.string.error_4));				
			mCallback.onUpdateUI(668);
		}
	}
	
	public void findAllFans(){
		
		if(FreebaoHttpService.isNetworkAvailable(mContext)){
			loginInfo = app.getLoginInfo();
			if(null==loginInfo){
				return;
			}
			String pass = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			serviceProxy = getService(new FindAllFansService());
			serviceProxy.execute(uid,pass);
		}else{
			
			mCallback.onException(653
					,mContext.getResources().getString(R.string.error_4));				
			mCallback.onUpdateUI(653);
		}
	}
	
	/**
	 * 上传位置信息
	 * @param wd 纬度
	 * @param jd 经度
	 * @param country 国家
	 * @param province 省份
	 * @param city	城市
	 * @param addr  地点
	 */
	public void uploadLocation(String wd,String jd,String country,String province,
			String city,String addr){
		if(FreebaoHttpService.isNetworkAvailable(mContext)){
			loginInfo = app.getLoginInfo();
			if(null!=loginInfo){
				String pass = loginInfo.getPassId();
				String uid = loginInfo.getUid();
				serviceProxy = getService(new UploadLocationService());
				serviceProxy.execute(uid,pass,wd,jd,country,province,"1");
			}else{
				// Unlike the other methods, a missing login here is reported with the same code
				// and network error text rather than ignored.
				mCallback.onException(120
						,mContext.getResources().getString(R.string.error_4));				
				mCallback.onUpdateUI(120);
			}
		}else{
			
			mCallback.onException(120
					,mContext.getResources().getString(R.string.error_4));				
			mCallback.onUpdateUI(120);
		}
	}
	
	/**
	 * 删除帖子的某条评论
	 * @param commentId 评论Id
	 */
	public void deleteCommentOfContent(String commentId){
		
		if(FreebaoHttpService.isNetworkAvailable(mContext)){
			loginInfo = app.getLoginInfo();
			if(null==loginInfo){
				return;
			}
			String pass = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			serviceProxy = getService(new DeleteCommentOfContentService());
			serviceProxy.execute(uid,pass,commentId);
		}else{
			
			mCallback.onException(127
					,mContext.getResources().getString(R.string.error_4));				
			mCallback.onUpdateUI(127);
		}
	}

	/**
	 * 获取未读信息的数量
	 */
	public void getReminderInfo(){
		
		// The login is checked before the network, so with no login nothing is reported, even when
		// offline.
		loginInfo = app.getLoginInfo();
		
		if(null!=loginInfo){
			String pass = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if(FreebaoHttpService.isNetworkAvailable(mContext)){
				serviceProxy = getService(new GetReminderInfoService());
				serviceProxy.execute(uid,pass);		
			}else{
				mCallback.onException(150,mContext.getResources().getString(R.string.error_4));				
				mCallback.onUpdateUI(150);
			}
		}
	}
	/**
	 * 获取版本号
	 */
	public void getVersionInfo(){

		if(FreebaoHttpService.isNetworkAvailable(mContext)){
			serviceProxy = getService(new GetVersionInfoService());
			serviceProxy.execute();
		}else{
			mCallback.onException(151,mContext.getResources().getString(R.string.error_4));				
			mCallback.onUpdateUI(151);
		}
		// After this call app is null, even when offline. Any later method on this instance that
		// reads app throws NullPointerException, so only methods that never touch app, such as
		// getAPKFile or validateSms, may follow on the same instance.
		app = null;
	}
	/**
	 * 获取简单的提醒信息
	 */
	public void getPostRemind(){
		
		// As in getReminderInfo, no login means no callback at all, online or offline.
		loginInfo = app.getLoginInfo();
		if(null!=loginInfo){
			String pass = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if(FreebaoHttpService.isNetworkAvailable(mContext)){
				serviceProxy = getService(new GetPostRemindInfoService());
				serviceProxy.execute(uid,pass);		
			}else{
				mCallback.onException(548,mContext.getResources().getString(R.string.error_4));				
				mCallback.onUpdateUI(548);
			}
		}
		
	}
	/**
	 * 登录的接口
	 * @param userName 登录名
	 * @param pass		密码
	 * @param registerID
	 */
	public void login(String userName,String pass,String registerID){
		
		// version stays "" if the package lookup fails, and the login request is still sent with
		// it.
		String version = "";
		PackageManager pm = mContext.getPackageManager();  
        PackageInfo pi;
		try {
			pi = pm.getPackageInfo(mContext.getPackageName(), 0);
	        version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}  
		if(FreebaoHttpService.isNetworkAvailable(mContext)){
			serviceProxy = getService(new LoginService());
			serviceProxy.execute(userName,pass,registerID,version);
		}else{
			mCallback.onException(611,mContext.getResources().getString(R.string.error_4));				
			mCallback.onUpdateUI(611);
		}
		// As in getVersionInfo, app is cleared here whether or not the request was sent, so no
		// login-dependent method may be called on this instance afterwards.
		app = null;
	}
	
	/**
	 * 下载APK文件
	 */
	public void getAPKFile(boolean fromIndex){
		
		if(FreebaoHttpService.isNetworkAvailable(mContext)){
			ApkFileInfo info = ApkFileInfo.getInstance();
			serviceProxy = getService(new GetApkFileService());
			// fromIndex is sent as the string "true" or "false".
			serviceProxy.execute(info.getUrlString(),String.valueOf(fromIndex));
		}else{
			mCallback.onException(152,mContext.getResources().getString(R.string.error_4));				
			mCallback.onUpdateUI(152);
		}
		
	}
	/**
	 * 关键词查找同城小组
	 * @param keyword	关键词
	 * @param page		页码
	 * @param pageSize	分页信息
	 */
     public void findCityGroups(String keyword,int page,int pageSize){
     	
     	// The login is checked before the network, so with no login the method returns without any
     	// callback.
     	loginInfo = app.getLoginInfo();
     	if(null==loginInfo){
     		return;
     	}
     	LocationInfo info = app.getLocationInfo();  
     	String pass = loginInfo.getPassId();
     	// Without a stored location the city is sent as an empty string.
     	String city = "";
     	if(null!=info){
     		city = info.getCity();
     	}
     	
     	if(FreebaoHttpService.isNetworkAvailable(mContext)){
     		serviceProxy = getService(new FindCityGroupsService());
     		// Only the pass id is sent, not the uid. A page of 2 and a pageSize of 20 are sent as
     		// "2" and "20".
     		serviceProxy.execute(pass,"" + page,"" + pageSize,city,keyword);
     	}else{
     		mCallback.onException(691,mContext.getResources().getString(R.string.error_4));				
			mCallback.onUpdateUI(691);
     	}
     }
     /**
      * 查找同一城的人
      * @param lng		经度
      * @param lat		纬度
      * @param city		城市
      * @param category	分类
      * @param gender	男、女和全部
      */
     public void findLocaUserByCity(String lng,String lat,String city,String category,String gender){
     	
     	loginInfo = app.getLoginInfo();
     	if(null==loginInfo){
     		return;
     	}
     	String uid = loginInfo.getUid();
     	String pass = loginInfo.getPassId();
     	
     	if(FreebaoHttpService.isNetworkAvailable(mContext)){
     		serviceProxy = getService(new FindLocaUserByCityService());
     		serviceProxy.execute(uid,lng,pass,category,gender,lat,city);
     	}else{
     		mCallback.onException(671,mContext.getResources().getString(R.string.error_4));				
			mCallback.onUpdateUI(671);
     	}
     	
     }
     public void searchUserByUserid(String user_id){
     	if(FreebaoHttpService.isNetworkAvailable(mContext)){
     		loginInfo = app.getLoginInfo();
     		if(null==loginInfo){
     			return;
     		}
     		String pass = loginInfo.getPassId();
     		String uid = loginInfo.getUid();
     		serviceProxy = getService(new FindUserByUserIdService());
     		serviceProxy.execute(pass,uid,user_id);
     	}else{
     		mCallback.onException(674,mContext.getResources().getString(R.string.error_4));				
			mCallback.onUpdateUI(674);
     	}
     }
     
     public void findUserpic(String user_id,String lat,String lng){
    	 if(FreebaoHttpService.isNetworkAvailable(mContext)){
      		loginInfo = app.getLoginInfo();
      		if(null==loginInfo){
      			return;
      		}
      		String pass = loginInfo.getPassId();
      		String uid = loginInfo.getUid();
      		System.out.println(uid + " " +user_id+" "+lat+" " +lng);
      		serviceProxy = getService(new FindUserPicService());
      		serviceProxy.execute(pass,uid,user_id,lat,lng);
      	}else{
      		mCallback.onException(675,mContext.getResources().getString(R.string.error_4));				
 			mCallback.onUpdateUI(675);
      	}
     }
     /**
      * 获取最新联系人列表
      */
     public void getNewContactList(){
     	if(FreebaoHttpService.isNetworkAvailable(mContext)){
     	
     		loginInfo = app.getLoginInfo();
     		if(null==loginInfo){
     			return;
     		}
     		
     		String pass = loginInfo.getPassId();
     		String uid = loginInfo.getUid();

     		serviceProxy = getService(new GetNewContactListService());
     		serviceProxy.execute(pass,uid);
     	}else{
     		mCallback.onException(677,mContext.getResources().getString(R.string.error_4));				
			mCallback.onUpdateUI(677);
     	}
     }
     /**
      * 举报用户URL
      * @param uId			帖子的Id
      * @param clientType	终端类型
      * @param tag			类型1.帖子2.用户照片
      */
     public void reportContent(int uId,String clientType,int tag,Context context){

     	// This method uses the passed context, not mContext, for both the network check and the
     	// error text.
     	if(FreebaoHttpService.isNetworkAvailable(context)){ 		
     		loginInfo = app.getLoginInfo();
     		if(null==loginInfo){
     			return;
     		}		
     		String pass = loginInfo.getPassId();
     		String uid = loginInfo.getUid();
     		serviceProxy = getService(new ReportContentService(context));
     		// The int id and tag are sent as decimal strings, so 15 and 2 become "15" and "2".
     		serviceProxy.execute(pass,uid,""+uId,clientType,""+tag);
     	}else{
     		mCallback.onException(678,context.getResources().getString(R.string.error_4));				
			mCallback.onUpdateUI(678);
     	}
     }
     /**
      * 提交反馈
      * @param feedback		意见
      */
     public void feedback(String feedback){
     	
     	if(FreebaoHttpService.isNetworkAvailable(mContext)){
     		
     		loginInfo = app.getLoginInfo();
     		if(null==loginInfo){
     			return;
     		}
     		String pass = loginInfo.getPassId();
     		String uid = loginInfo.getUid();
     		
     		serviceProxy = getService(new FeedBackService());
     		serviceProxy.execute(pass,uid,feedback);
     	}else{
     		mCallback.onException(679,mContext.getResources().getString(R.string.error_4));				
			mCallback.onUpdateUI(679);
     	}
     }
     
     public void sendCrash(String crashMsg){
     	
     	if(FreebaoHttpService.isNetworkAvailable(mContext)){
     		loginInfo = app.getLoginInfo();
     		if(null==loginInfo){
     			return;
     		}

         	String pass = loginInfo.getPassId();
         	String uid = loginInfo.getUid();
         	
         	serviceProxy = getService(new SendCrashService());
         	serviceProxy.execute(pass,uid,crashMsg);
     	}else{
     		
     		mCallback.onException(690,mContext.getResources().getString(R.string.error_4));				
			mCallback.onUpdateUI(690);
     	}
     	
     }
     
 	public void mobileSms(String mobile,String sign,boolean useVioce){
		
		if(FreebaoHttpService.isNetworkAvailable(mContext)){
			SelfSharedPreference preference = new SelfSharedPreference(mContext);
			String adId = preference.getKeyStr("com.fb.android.unitid");
			// The unit id is created only when the stored value is empty, then saved under
			// com.fb.android.unitid so later calls reuse it. A time of 1234567890123 ms plus a
			// 4-character random suffix such as "aB3x" gives "1234567890123aB3x".
			if("".equals(adId)){
				adId = new Date().getTime()+StringUtils.randomString(4);
				preference.setKeyStr("com.fb.android.unitid", adId);
			}
	    	serviceProxy = getService(new MobileSmsService());
    		// The voice flag is sent as "1" for true and "0" for false.
    		serviceProxy.execute(sign,adId,mobile,""+(useVioce?1:0));
		}else{
			mCallback.onException(682,mContext.getResources().getString(R.string.error_4));				
			mCallback.onUpdateUI(682);
		}
	 }
	 
	 public void validateSms(String mobile,String valid){
			
		if(FreebaoHttpService.isNetworkAvailable(mContext)){
	    	serviceProxy = getService(new ValidateSmsService());
    		serviceProxy.execute(mobile,valid);
		}else{
			mCallback.onException(683,mContext.getResources().getString(R.string.error_4));				
			mCallback.onUpdateUI(683);
		}
	 }


	  public void mobileRegist(String uname,String passw,String sex,String idCard,String mobile){

		  // This is the same version lookup as in login, and an empty version is sent if it fails.
		  String version = "";
			PackageManager pm = mContext.getPackageManager();  
	        PackageInfo pi;
			try {
				pi = pm.getPackageInfo(mContext.getPackageName(), 0);
		        version = pi.versionName;
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
	        
		  // Registration, like login and validateSms, needs only the network and no stored login.
		  if(FreebaoHttpService.isNetworkAvailable(mContext)){
			  serviceProxy = getService(new MobileRegistService());
			  serviceProxy.execute(uname,passw,sex,idCard,mobile,version);
		  }else{
			  mCallback.onException(684,mContext.getResources().getString(R.string.error_4));				
			  mCallback.onUpdateUI(684);
		  }
	  }
	 
}
