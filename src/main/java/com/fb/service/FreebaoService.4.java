package com.fb.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fb.MyApp;
import com.fb.R;
import com.fb.data.LoginInfo;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.SelfSharedPreference;
import com.fb.utils.StringUtils;

import java.util.Date;
import java.util.concurrent.Executors;

/**
 * Front end for the account, group, notice and friend requests. Each call first checks the
 * network. When offline it reports through mCallback, onException and then onUpdateUI, using that
 * call's request code, and starts no request.
 */
public class FreebaoService {
	private LoginInfo loginInfo;
	/**
	 * Holds only the most recently started task. Every call overwrites it, so it cannot be used to
	 * reach an earlier request.
	 */
	private GetItemService serviceProxy;
	private MyApp app;
	private IFreebaoCallback mCallback;
	/**
	 * Same rule as serviceProxy: it is replaced by each call that builds a request with an
	 * explicit URL and code.
	 */
	FreebaoHttpRequest request = null;
	private Context mContext;

	/**
	 * 快速登录
	 */
	public void mobileQuickLogin(String mobileNo, String ssmcode, String phone,
			String nickname, String portrait, String gender, String id) {
		// If the package lookup fails, the version stays "" and the login is still sent with it.
		// The lookup runs even when offline, unlike in resetPassword.
		String appVersion = "";
		try {
			PackageInfo pinfo;

			pinfo = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0);

			appVersion = pinfo.versionName;

		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			serviceProxy = getService(new QuickLoginService());
			serviceProxy.execute(mobileNo, ssmcode, phone, nickname, portrait,
					gender, id, appVersion);
		} else {
			mCallback.onException(827,
					mContext.getResources().getString(R.string.error_4));
			mCallback.onUpdateUI(827);
		}

	}

	/**
	 * 修改昵称
	 */
	public void updateNickname(String uid, String passId, String nickName,
			String posiId) {

		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			serviceProxy = getService(new UpdateNicknameService());
			serviceProxy.execute(uid, passId, nickName, posiId);
		} else {
			mCallback.onException(684,
					mContext.getResources().getString(R.string.error_4));
			mCallback.onUpdateUI(684);
		}

	}

	/**
	 * 忘记密码
	 */
	public void passwordSms(String mobileNo, String ssmcode) {

		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			SelfSharedPreference preference = new SelfSharedPreference(mContext);
			// device id: created once and kept in the preferences
			String clientId = preference.getKeyStr("com.fb.android.unitid");
			if ("".equals(clientId)) {
				// A millisecond count followed by 4 random characters, e.g. 1234567890123 + "ab12"
				// gives "1234567890123ab12".
				clientId = new Date().getTime() + StringUtils.randomString(4);
				preference.setKeyStr("com.fb.android.unitid", clientId);
			}

			serviceProxy = getService(new PasswordSmsService());
			// The argument order (code, client id, number) differs from the method's own parameter
			// order, and the service reads its arguments by position.
			serviceProxy.execute(ssmcode, clientId, mobileNo);
		} else {
			mCallback.onException(682,
					mContext.getResources().getString(R.string.error_4));
			mCallback.onUpdateUI(682);
		}

	}

	/**
	 * 重置密码 参数说明 参数一：String mobileNo 参数二：String ssmcode 参数三：String newPassword
	 * 
	 */

	public void resetPassword(String mobileNo, String ssmcode,
			String newPassword) {
		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			String appVersion = "";
			try {
				PackageInfo pinfo;

				pinfo = mContext.getPackageManager().getPackageInfo(
						mContext.getPackageName(), 0);

				appVersion = pinfo.versionName;

			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			serviceProxy = getService(new ResetPasswordService());
			serviceProxy.execute(mobileNo, ssmcode, newPassword, appVersion);
		} else {
			// Shares code 684 with updateNickname, so the callback cannot tell the two apart by
			// code when offline.
			mCallback.onException(684,
					mContext.getResources().getString(R.string.error_4));
			mCallback.onUpdateUI(684);
		}

	}

	/**
	 * 绑定手机设置密码
	 * 
	 */
	public void setPassword(String phoneNo, String password) {
		loginInfo = new LoginInfo(mContext);
		if (loginInfo != null) {
			String passId = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if (FreebaoHttpService.isNetworkAvailable(mContext)) {
				serviceProxy = getService(new SetPasswordService());
				serviceProxy.execute(uid, passId, phoneNo, password);
			} else {
				mCallback.onException(551, mContext.getResources()
						.getString(R.string.error_4));
				mCallback.onUpdateUI(551);
			}
		}
	}

	/**
	 * 手机验证绑定
	 */
	public void bindMobile(String mobileNo, String ssmcode, String password) {

		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			serviceProxy = getService(new BindMobileService());
			serviceProxy.execute(mobileNo, ssmcode, password);
		} else {
			mCallback.onException(683,
					mContext.getResources().getString(R.string.error_4));
			mCallback.onUpdateUI(683);
		}

	}

	/**
	 * 查找我的组织
	 * 
	 */
	public void findMyGroup() {
		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			loginInfo = app.getLoginInfo();
			// When no one is logged in, this returns without calling mCallback, so the UI gets
			// neither an error nor an update. All the methods that read app.getLoginInfo() behave
			// this way.
			if (loginInfo == null) {
				return;
			}
			String uid = loginInfo.getUid();
			String passId = loginInfo.getPassId();
			serviceProxy = getService(new FindMyGroupService());
			// passId comes before uid here. Other services take uid first, so each call must keep
			// the order its service expects.
			serviceProxy.execute(passId,uid);
		} else {
			mCallback.onException(537, mContext.getResources().getString(
					R.string.error_4));
			mCallback.onUpdateUI(537);
		}

	}

	/**
	 * 查找组织信息
	 * 
	 * @param cityId
	 * 
	 */
	public void findGroupInfo(String cityId) {
		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			loginInfo = app.getLoginInfo();
			if (loginInfo == null) {
				return;
			}
			String uid = loginInfo.getUid();
			String passId = loginInfo.getPassId();
			serviceProxy = getService(new FindGroupInfoService());
			// cityId sits between passId and uid.
			serviceProxy.execute(passId,cityId, uid);
		} else {
			mCallback.onException(538, mContext.getResources().getString(
					R.string.error_4));
			mCallback.onUpdateUI(538);
		}

	}

	/**
	 * 多条件搜索组件成员。
	 * 
	 * @param groupId
	 * @param nickName
	 * @param page
	 * @param pageSize
	 */
	public void searchGroupMembers(String groupId, String nickName, int page,
			int pageSize) {
		loginInfo = new LoginInfo(mContext);

		if (loginInfo != null) {
			String passId = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if (FreebaoHttpService.isNetworkAvailable(mContext)) {

				// This request and the others below carry their own URL and request code. The code
				// is also the one reported when offline.
				request = new SearchGroupMembersService(
						mContext,
						"https://api.service.example/group/searchGroupMembers.html",
						881,
						mCallback);
				// This call and getAllNotice run on a new cached thread pool through
				// executeOnExecutor. The other requests call execute().
				request.executeOnExecutor(Executors.newCachedThreadPool(),
						passId, uid, groupId, nickName, "" + page, "" + pageSize);

			} else {
				mCallback.onException(881,
						mContext.getResources().getString(R.string.error_4));

				mCallback.onUpdateUI(881);
			}
		}
	}

	/**
	 * 新增组织成员
	 * 
	 * @param userId
	 * @param cityId
	 * 
	 */
	public void addGroupMembers(String userId, String cityId) {
		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			loginInfo = app.getLoginInfo();
			if (loginInfo == null) {
				return;
			}
			String uid = loginInfo.getUid();
			String passId = loginInfo.getPassId();
			serviceProxy = getService(new AddGroupMembersService());
			serviceProxy.execute(passId, uid, cityId, userId);
		} else {
			mCallback.onException(539, mContext.getResources().getString(
					R.string.error_4));
			mCallback.onUpdateUI(539);
		}

	}


	/**
	 * 退出组织
	 * 
	 * @param cityId
	 * 
	 */
	public void quitGroup(String cityId) {
		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			loginInfo = app.getLoginInfo();
			if (loginInfo == null) {
				return;
			}
			String uid = loginInfo.getUid();
			String passId = loginInfo.getPassId();
			serviceProxy = getService(new QuitGroupService());
			serviceProxy.execute(passId, uid, cityId);
		} else {
			mCallback.onException(540, mContext.getResources().getString(
					R.string.error_4));
			mCallback.onUpdateUI(540);
		}

	}

	/**
	 * 自己退组。某些场景下,使某人退组。
	 * 
	 * @param uid如果是自己退组,则不用传此值；否则需要传入
	 * @param city
	 */
	public void quitGroup(String uid, String city) {
		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			loginInfo = app.getLoginInfo();
			if (loginInfo == null) {
				return;
			}
			String passId = loginInfo.getPassId();
			serviceProxy = getService(new DeleteMemberService());
			// Arguments go in the order passId, city, uid, and the member's uid is sent last.
			serviceProxy.execute(passId, city, uid);
		} else {
			mCallback.onException(544, mContext.getResources().getString(
					R.string.error_4));
			mCallback.onUpdateUI(544);
		}

	}

	/**
	 * 踢除多个成员。
	 * 
	 * @param uids
	 * @param city
	 */
	public void delGroupUsers(String uids, String city) {
		loginInfo = new LoginInfo(mContext);

		if (loginInfo != null) {
			String passId = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if (FreebaoHttpService.isNetworkAvailable(mContext)) {

				request = new DealGroupUsersService(mContext,
						"https://api.service.example/group/delGroupUsers.html",
						874, mCallback);
				// The logged-in uid goes first. uids is passed on as a single string.
				request.execute(uid, passId, uids, city);

			} else {
				mCallback.onException(874,
						mContext.getResources().getString(R.string.error_4));

				mCallback.onUpdateUI(874);
			}
		}
	}

	/**
	 * 创建组织
	 * 
	 */
	public void createGroup(String groupName, String description) {
		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			loginInfo = app.getLoginInfo();
			if (loginInfo == null) {
				return;
			}
			String uid = loginInfo.getUid();
			String passId = loginInfo.getPassId();
			serviceProxy = getService(new CreateGroupService());
			serviceProxy.execute(passId, uid, description, groupName);
		} else {
			// Code 540 is shared by quitGroup(String), createGroup, createCityGroup and
			// dismissGroup, so an offline error from any of them looks the same to the callback.
			mCallback.onException(540, mContext.getResources().getString(
					R.string.error_4));
			mCallback.onUpdateUI(540);
		}

	}

	public void createCityGroup(String city) {
		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			loginInfo = app.getLoginInfo();
			if (loginInfo == null) {
				return;
			}
			String uid = loginInfo.getUid();
			String passId = loginInfo.getPassId();
			// The flagged service takes only three arguments and no description, unlike
			// createGroup's four.
			serviceProxy = getService(new CreateGroupService(true));
			serviceProxy.execute(passId, uid, city);
		} else {
			mCallback.onException(540, mContext.getResources().getString(
					R.string.error_4));
			mCallback.onUpdateUI(540);
		}

	}

	/**
	 * 解散组织
	 * 
	 * @param cityId
	 * 
	 */
	public void dismissGroup(String cityId) {
		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			loginInfo = app.getLoginInfo();
			if (loginInfo == null) {
				return;
			}
			String uid = loginInfo.getUid();
			String passId = loginInfo.getPassId();
			serviceProxy = getService(new DismissGroupService());
			serviceProxy.execute(passId, uid, cityId);
		} else {
			mCallback.onException(540, mContext.getResources().getString(
					R.string.error_4));
			mCallback.onUpdateUI(540);
		}

	}

	public void findNearByPeople(int pageIndex, String sex, String minAge,
			String maxAge, String longitude, String latitude) {
		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			loginInfo = app.getLoginInfo();
			if (loginInfo == null) {
				return;
			}
			String uid = loginInfo.getUid();
			String passId = loginInfo.getPassId();
			serviceProxy = getService(new FindNearByPeopleService());
			// pageIndex is turned into a string. Its position among the other arguments has to
			// match what the service expects.
			serviceProxy.execute(passId, sex, minAge, uid, maxAge, longitude,
					pageIndex + "", latitude);
		} else {
			mCallback.onException(545, mContext.getResources().getString(
					R.string.error_4));
			mCallback.onUpdateUI(545);
		}

	}

	public void checkUserName(String username) {
		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			// A logged-in user is required, but only the name is sent.
			loginInfo = app.getLoginInfo();
			if (loginInfo == null) {
				return;
			}
			serviceProxy = getService(new CheckNickNameService());
			serviceProxy.execute(username);
		} else {
			mCallback.onException(547, mContext.getResources().getString(
					R.string.error_4));
			mCallback.onUpdateUI(547);
		}

	}

	public void updateGroupName(String groupId, String groupName) {
		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			loginInfo = app.getLoginInfo();
			if (loginInfo == null) {
				return;
			}
			String uid = loginInfo.getUid();
			String passId = loginInfo.getPassId();
			serviceProxy = getService(new UpdateGroupNameService());
			serviceProxy.execute(passId, uid, groupName, groupId);
		} else {
			mCallback.onException(549, mContext.getResources().getString(
					R.string.error_4));
			mCallback.onUpdateUI(549);
		}

	}

	public void sendContact(String mobileNos) {
		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			loginInfo = app.getLoginInfo();
			if (loginInfo == null) {
				return;
			}
			String uid = loginInfo.getUid();
			String passId = loginInfo.getPassId();
			serviceProxy = getService(new SendContactService());
			// mobileNos goes as one string, after uid and passId.
			serviceProxy.execute(uid, passId, mobileNos);
		} else {
			mCallback.onException(692, mContext.getResources().getString(
					R.string.error_4));
			mCallback.onUpdateUI(692);
		}
	}

	public void uploadGetuiClientId(String clientId) {
		loginInfo = new LoginInfo(mContext);

		if (loginInfo != null) {
			String passId = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if (FreebaoHttpService.isNetworkAvailable(mContext)) {

				request = new UploadGetuiClientId(
						mContext,
						"https://api.service.example/notify/uploadCid.html",
						4097,
						mCallback);
				request.execute(uid, passId, clientId);

			} else {
				mCallback.onException(4097,
						mContext.getResources().getString(R.string.error_4));

				mCallback.onUpdateUI(4097);
			}
		}

	}

	public void getAllNotice() {
		loginInfo = new LoginInfo(mContext);

		if (loginInfo != null) {
			String passId = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if (FreebaoHttpService.isNetworkAvailable(mContext)) {

				request = new GetAllNotice(mContext,
						"https://api.service.example/notify/findNoticeList.html",
						4098, mCallback);
				request.executeOnExecutor(Executors.newCachedThreadPool(),
						uid, passId);

			} else {
				mCallback.onException(4098,
						mContext.getResources().getString(R.string.error_4));

				mCallback.onUpdateUI(4098);
			}
		}
	}

	public void getGroupDetail(String cityId) {

		loginInfo = new LoginInfo(mContext);

		if (loginInfo != null) {
			String passId = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if (FreebaoHttpService.isNetworkAvailable(mContext)) {

				request = new GetGroupDetail(mContext,
						"https://api.service.example/group/findSevenMembers.html",
						702, mCallback);
				request.execute(uid, passId, cityId);

			} else {
				mCallback.onException(702,
						mContext.getResources().getString(R.string.error_4));

				mCallback.onUpdateUI(702);
			}
		}

	}

	public void setFriendRemark(String uid, String content, String friendId) {
		loginInfo = new LoginInfo(mContext);

		if (loginInfo != null) {
			String passId = loginInfo.getPassId();
			// The caller's uid names the friend. userId is the logged-in user, and the two are
			// sent as separate arguments.
			String userId = loginInfo.getUid();
			if (FreebaoHttpService.isNetworkAvailable(mContext)) {

				request = new SetRemarkService(
						mContext,
						"https://api.service.example/friend/remark.html",
						703,
						mCallback);
				request.execute(passId, userId, uid, content, friendId);

			} else {
				mCallback.onException(703,
						mContext.getResources().getString(R.string.error_4));

				mCallback.onUpdateUI(703);
			}
		}

	}


}
