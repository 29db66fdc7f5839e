package com.fb.service;
import android.content.Context;

import com.fb.MyApp;
import com.fb.R;
import com.fb.data.LoginInfo;
import com.fb.http.FreebaoHttpRequest;
import com.fb.http.GetCartoonList;
import com.fb.http.GetOfflineChatMessage;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.blacklist.AddBlacklistService;
import com.fb.service.blacklist.GetBlacklistService;
import com.fb.service.blacklist.RemoveBlacklistService;
import com.fb.service.fbcollege.GetCurrentCoursesService;
import com.fb.service.fbcollege.GetTeachClsInfoService;
import com.fb.service.fbcollege.GetUserRoleService;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.FuncUtil;
import java.util.Random;
import java.util.concurrent.Executors;

/**
 * Starts network requests for the app's features. Each one reads the login data,
 * checks connectivity, then either runs the request or reports an error to the callback.
 */
public class FreebaoService {

	private MyApp app;

	private IFreebaoCallback mCallback;

	private Context mContext;

	FreebaoHttpRequest request = null;

	private LoginInfo loginInfo;

	/**
	 * 获取帖子列表
	 *
	 */
	public void findDiscoverPost(String tagId, String lastId) {
		int type = 704;
		String url = "http://api.social-app.example/content/findAllPosts.html";
		
		loginInfo = new LoginInfo(mContext);
		if (loginInfo != null) {
			String passId = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			String touristId=String.valueOf(loginInfo.getTouristId());
			 // 没有游客 id 时用一个随机的两位数代替
			 if(FuncUtil.isStringEmpty(touristId)){
				Random random = new Random();
				touristId=String.valueOf(random.nextInt(90)+10);
			 }
			if (FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new DiscoverPostService(mContext, url, type,
						mCallback);
				request.execute(passId, uid, tagId, lastId,touristId);
			} else {
				mCallback.onException(
						type,
						mContext.getResources().getString(
								R.string.error_4));
				mCallback.onUpdateUI(type);
			}

		}
	}

	/**
	 * 获取所有群组
	 *
	 */
	public void findAllGroups(String tagId, String lastId, String label,
			String topicType) {
		int type = 705;
		String url = "http://api.social-app.example/instance/findAllGroups.html";

		loginInfo = new LoginInfo(mContext);
		if (loginInfo != null) {
			String passId = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if (FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new FindAllGroupsService(mContext, url, type,
						mCallback);
				request.execute(passId, uid, tagId, lastId, label, topicType);
			} else {
				mCallback.onException(
						type,
						mContext.getResources().getString(
								R.string.error_4));
				mCallback.onUpdateUI(type);
			}

		}
	}

	/**
	 * 获取用户的群组
	 *
	 */
	public void findUserGroups(String tagId, String lastId, String label,
			String topicType) {
		int type = 705;
		String url = "http://api.social-app.example/instance/findAllGroups.html";

		loginInfo = new LoginInfo(mContext);
		if (loginInfo != null) {
			String passId = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if (FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new FindUserGroupService(mContext, url, type,
						mCallback);
				request.executeOnExecutor(Executors.newCachedThreadPool(), passId, uid, tagId, lastId, label, topicType);
			} else {
				mCallback.onException(
						type,
						mContext.getResources().getString(
								R.string.error_4));
				mCallback.onUpdateUI(type);
			}

		}
	}
	
	/**
	 * 请求卡通列表
	 */
	public void getCartoonList() {
		int type = 4099;
		String url = "http://api.social-app.example/cartoon/cartoon.html";

		loginInfo = new LoginInfo(mContext);
		String uid = loginInfo.getUid();
		String token = loginInfo.getPassId();

		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			request = new GetCartoonList(mContext, url, type, mCallback);
			request.execute(uid, token);
		} else {
			mCallback.onException(type, mContext.getResources().getString(R.string.error_4));
			mCallback.onUpdateUI(type);
		}
	}
	
	/**
	 * 离线聊天消息
	 */
	public void getOfflineChatMessage() {
		int type = 4100;
		String url = "http://api.social-app.example/mobilechat/offlineMsg.html";

		loginInfo = new LoginInfo(mContext);
		String uid = loginInfo.getUid();
		String token = loginInfo.getPassId();

		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			request = new GetOfflineChatMessage(mContext, url, type, mCallback);
			request.execute(uid, token);
		} else {
			mCallback.onException(type, mContext.getResources().getString(R.string.error_4));
			mCallback.onUpdateUI(type);
		}
	}

	/**
	 * 好友列表
	 */

	public void findFreebaoFriends(int pageNo) {
		int type = 706;
		String url = "http://api.social-app.example/snapshot/friend/";


		loginInfo = new LoginInfo(mContext);
		if (loginInfo != null) {
			String uid = loginInfo.getUid();
			String freebaoFriendUrl = url + uid + "/" + pageNo;
			if (FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new FreebaoFriendsService(mContext, freebaoFriendUrl, type,
						mCallback);
				request.execute();
			} else {
				mCallback.onException(type,
						mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(type);
			}
		}
	}
	

	/**
	 * 设置群为私有群
	 * 
	 */
	public void setPrivateGroup(String groupName, String isPrivate) {
		int type = 707;
		String url = "http://api.social-app.example/group/updateGroupPrivate.html";

		loginInfo = new LoginInfo(mContext);
		if (loginInfo != null) {
			String token = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if (FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new SetPrivateGroupService(mContext, url, type,
						mCallback);
				request.execute(token, uid, groupName, isPrivate);
			} else {
				mCallback.onException(type, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(type);
			}
		}
	}

	/**
	 * 朋友动态
	 * 
	 */
	public void getFriendsAction(String sinceDate, String pageSize) {
		int type = 708;
		String url = "http://api.social-app.example/mobile-api/core/getActivityInfos.html";

		loginInfo = new LoginInfo(mContext);
		if (loginInfo != null) {
			String token = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if (FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new FriendsActionService(mContext, url, type,
						mCallback);
				request.execute(token, uid, sinceDate, pageSize);
			} else {
				mCallback.onException(type, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(type);
			}
		}
	}
	/**
	 * 验证密码
	 * 
	 */
	public void checkPassword(String password) {
		int type = 709;
		String url = "http://api.social-app.example/user/verifyPassword.html";

		loginInfo = new LoginInfo(mContext);
		if (loginInfo != null) {
			String token = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if (FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new CheckPasswordService(mContext, url, type,
						mCallback);
				request.execute(token, uid, password);
			} else {
				mCallback.onException(type, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(type);
			}
		}
	}
	
	/**
	 * 绑定手机号
	 * 
	 */
	public void updatePhone(String verCode, String req_Type, String mobile) {
		int type = 710;
		String url = "http://api.social-app.example/user/updateMobile.html";

		loginInfo = new LoginInfo(mContext);
		if (loginInfo != null) {
			String token = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if (FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new updatePhoneService(mContext, url, type,
						mCallback);
				request.execute(token, uid, verCode, req_Type, mobile);
			} else {
				mCallback.onException(type, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(type);
			}
		}
	}
	

	/**
	 * 加入黑名单
	 */

	public void addToBlacklist(String userId) {
		int type = 712;
		String url = "http://api.social-app.example/blacklist/blockUser.html";
		loginInfo = new LoginInfo(mContext);
		if (loginInfo != null) {
			String token = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if (FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new AddBlacklistService(mContext, url, type,
						mCallback);
				request.executeOnExecutor(Executors.newCachedThreadPool(),token, uid, userId);
			} else {
				mCallback.onException(type, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(type);
			}
		}
	}

	/**
	 * 从黑名单中移除
	 * 
	 */
	public void removeFromBlacklist(String userId) {
		int type = 713;
		String url = "http://api.social-app.example/blacklist/unblockUser.html";
		loginInfo = new LoginInfo(mContext);
		if (loginInfo != null) {
			String token = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if (FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new RemoveBlacklistService(mContext, url, type,
						mCallback);
				request.executeOnExecutor(Executors.newCachedThreadPool(),token, uid, userId);
			} else {
				mCallback.onException(type,
						mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(type);
			}
		}
	}

	/**
	 * 获取黑名单列表
	 * 
	 */
	public void getBlacklist() {
		int type = 714;
		String url = "http://api.social-app.example/blacklist/findBlackList.html";
		loginInfo = new LoginInfo(mContext);
		if (loginInfo != null) {
			String token = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if (FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new GetBlacklistService(mContext, url, type,
						mCallback);
				request.executeOnExecutor(Executors.newCachedThreadPool(),token, uid);
			} else {
				mCallback.onException(type, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(type);
			}
		}
	}
	/**
	 * 获取系统通知信息
	 * 
	 */
	public void getSystemNotice(boolean looseCircle) {
		int type = 715;
		String url = "";
		if(looseCircle){
			url = "http://api.social-app.example/mobile-api/core/getLatestSysNotifications.html";//最新动态用此接口获取
		}else{
			url = "http://api.social-app.example/notify/getSysNotices.html";
		}
		
		loginInfo = new LoginInfo(mContext);
		if (loginInfo != null) {
			String token = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if (FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new GetSysNoticeService(mContext, url, type,
						mCallback);
				request.executeOnExecutor(Executors.newCachedThreadPool(),token, uid, looseCircle+"");
			} else {
				mCallback.onException(type,
						mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(type);
			}
		}
	}

	/**
	 * 发布话题
	 * 
	 */
	public void publishTopic(String groupName, String content, String picUrls, String singleVoice,String parentId) {
		int type = 716;
		String url = "http://api.social-app.example/group/createGroupTopic.html";

		loginInfo = new LoginInfo(mContext);
		if (loginInfo != null) {
			String token = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if (FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new PublishTopicService(mContext, url, type,
						mCallback);
				request.execute(token, uid, groupName, content, picUrls, singleVoice,parentId);
			} else {
				mCallback.onException(type,
						mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(type);
			}
		}
	}

	/**
	 * 获取群组话题
	 * 
	 */
	public void getGroupTopic(String groupName) {
		int type = 717;
		String url = "http://api.social-app.example/group/getGroupTopic.html";

		loginInfo = new LoginInfo(mContext);
		if (loginInfo != null) {
			String token = loginInfo.getPassId();
			if (FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new GetGroupTopicService(mContext, url, type,
						mCallback);
				request.execute(token, groupName);
			} else {
				mCallback.onException(type,
						mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(type);
			}
		}
	}
	
	/**
	 * 上传话题图片
	 */
	public void uploadTopicPic(String key) {
		int type = 1024;
		String url = "http://api.social-app.example/uploadImage/uploadPic.html";

		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			loginInfo = app.getLoginInfo();
			if (loginInfo != null) {
				String token = loginInfo.getPassId();
				request = new UploadTopicPicService(mContext, url, type,
						mCallback);
				request.execute(token, key);
			}
		} else {
			mCallback.onException(type,
					mContext.getResources().getString(R.string.error_4));
			mCallback.onUpdateUI(type);
		}
	}
	/**
	 * 获取备注列表
	 */

	public void getRemarks() {
		int type = 718;
		String url = "http://api.social-app.example/friend/findAllRemarks.html";
		loginInfo = new LoginInfo(mContext);
		if (loginInfo != null) {
			String token = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if (FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new GetRemarksService(mContext, url, type, mCallback);
				request.executeOnExecutor(Executors.newCachedThreadPool(),token, uid);
			} else {
				mCallback.onException(type,
						mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(type);
			}
		}
	}

	/**
	 * 按名称查找群
	 * 
	 */
	public void findGroupByName(String instanceType, String groupName) {
		int type = 719;
		String url = "http://api.social-app.example/instance/findGroupsByName.html";

		loginInfo = new LoginInfo(mContext);
		if (loginInfo != null) {
			String token = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if (FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new FindGroupByNameService(mContext, url, type,
						mCallback);
				request.executeOnExecutor(Executors.newCachedThreadPool(),token, uid, instanceType,
						groupName);
			} else {
				mCallback.onException(type,
						mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(type);
			}
		}
	}
	/**
	 * 按名称查找群（新接口）
	 * 
	 */
	public void findGroupByNameNew(String instanceType, String groupName){
		int type = 719;
		
		String url = "http://api.social-app.example/instance/findGroupsByName.html";
		loginInfo = new LoginInfo(mContext);
		if (loginInfo != null) {
			String token = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if (FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new FindGroupByNameNewService(mContext, url, type,
						mCallback);
				request.execute(token, uid, instanceType,
						groupName);
			} else {
				mCallback.onException(type,
						mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(type);
			}
		}
		
	}
	

	/********************** 教务接口 ************************/

	/**
	 * 获取用户身份
	 */
	public void getUserRole() {
		int type = 720;
		String url = "http://api.social-app.example/mobile-api/educating/getUserRoleByUserId.html";

		loginInfo = new LoginInfo(mContext);
		if (loginInfo != null) {
			String token = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if (!FuncUtil.isStringEmpty(uid)
					&& FreebaoHttpService
							.isNetworkAvailable(mContext)) {
				request = new GetUserRoleService(mContext, url, type,
						mCallback);
				request.executeOnExecutor(Executors.newCachedThreadPool(),token, uid);
			} else {
				mCallback.onException(
						type,
						FuncUtil.isStringEmpty(uid) ? String
								.format(mContext
										.getResources()
										.getString(
												R.string.qq_login_fail),
										"userid=null")
								: mContext.getResources().getString(
										R.string.error_4));
				mCallback.onUpdateUI(type);
			}
		}
	}

	/**
	 * 获取教师当前任教课程
	 */
	public void getCurrentCourse(int role, String grade, String clsNo,
			String currentPage, String showCount) {
		int type = 721;
		String url = "http://api.social-app.example/mobile-api/educating/getTeachingInfos.html";

		loginInfo = new LoginInfo(mContext);
		if (loginInfo != null) {
			String token = loginInfo.getPassId();
			if (FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new GetCurrentCoursesService(mContext, url, type,
						mCallback);
				request.executeOnExecutor(Executors.newCachedThreadPool(),token, role + "", grade, clsNo,
						currentPage, showCount);
			} else {
				mCallback.onException(type,
						mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(type);
			}
		}
	}
	
	/**
	 * 老师任课班级列表
	 */
	public void getTeachClsInfo(String userId){
		int type=862;
		String url="http://api.social-app.example/mobile-api/educating/getTeacherClassInfo.html";
		loginInfo=new LoginInfo(mContext);
		if(loginInfo!=null){
			String token=loginInfo.getPassId();
			if(FreebaoHttpService.isNetworkAvailable(mContext)){
				request=new GetTeachClsInfoService(mContext, url, type, mCallback);
				request.executeOnExecutor(Executors.newCachedThreadPool(),token,userId);
			}else{
				mCallback.onException(type,mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(type);
			}
		}
	}

	/********************* 热门圈子推荐 **********************/
	/**
	 * 获取推荐圈子
	 * 
	 */
	public void findHotGroups(String latitude, String longitude,
			String distance, int pageNo) {
		int type = 826;
		String url = "http://api.social-app.example/group/getRecomGroup.html";
		loginInfo = new LoginInfo(mContext);
		if (loginInfo != null) {
			String token = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if (FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new FindHotGroupsService(mContext, url, type,
						mCallback);
				request.executeOnExecutor(Executors.newCachedThreadPool(),token, uid, latitude, longitude,
						distance, String.valueOf(pageNo));
			} else {
				mCallback.onException(type,
						mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(type);
			}
		}
	
	}

	/**
	 * 获取同城圈子
	 */
	public void findCityGroups(String length, String longitude,
			String radius, String pageNo) {
		int type = 852;
		String url = "http://api.social-app.example/instance/findAllGroups.html";

		loginInfo = new LoginInfo(mContext);
		if (loginInfo != null) {
			String passId = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if (FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new FindcCityGroupsService(mContext, url, type,
						mCallback);
				request.execute(passId, uid, length, longitude,
						radius, pageNo);
			} else {
				mCallback.onException(
						type,
						mContext.getResources().getString(
								R.string.error_4));
				mCallback.onUpdateUI(type);
			}

		}
	}
	

}
