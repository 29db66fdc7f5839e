/*
 * Drives QQ and WeChat sign-in into the app's own account system. Each platform path first
 * collects an openid and profile fields into instance fields: WeChat through two HTTP calls on
 * worker threads whose results come back through the handler, and QQ through Tencent SDK
 * listeners. Both paths then ask the server through FreebaoService whether that openid is bound.
 * CallBack routes the server replies: a bound user is logged in, and an unbound one (error 1051)
 * is registered. On either success, user and login data are saved to the app and to local storage,
 * and the LoginCallback is told whether a mobile number exists.
 */
package com.fb.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.fb.MyApp;
import com.fb.R;
import com.fb.bean.Group;
import com.fb.data.CommonInfo;
import com.fb.data.LoginInfo;
import com.fb.data.chat.TimeCorrector;
import com.fb.interfaceutils.LoginCallback;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.platform.TencentUtil;
import com.fb.utils.platform.WechatUtil;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>整个登录过程的步骤：</p>
 * 1、获取第三方平台授权成功，得到openid,access_token<br>
 * 2、<code>getBindSocialUser</code>：判断用户是否登录过<br>
 * 2.1 如果登录过，进行登录，见4<br>
 * 2.2 <code>goRegister</code>:用户未登录过，进行注册<br>
 * 3、<code>socialRegister</code>:用户注册<br>
 * 3.1 注册成功，保存用户信息并回调<br>
 * 3.2 注册失败，报错信息<br>
 * 4、3方登录成功，调用<code>resolveLoginInfo</code>。<br>
 * <code>resolveLoginInfo</code>是用户的登录流程
 **/
public class ThirdLoginUtils {
	private String WECHAT_TAG = "wechat_login";
	private final int TYPE_QQ = 1;
	private final int TYPE_WECHAT = 2;
	/**
	 * The one shared instance; getInstance replaces it whenever a different Context object is
	 * passed.
	 */
	static ThirdLoginUtils utils;
	MHandler mHandler;

	// 微信登录过程中的数据
	private String wxResponse;
	/**
	 * wxAccessToken and wxOpenId are set by case 0 of hanglerMsg; the openid is also the
	 * identifier sent to the bind check and to goRegister for WeChat.
	 */
	private String wxAccessToken;
	private String wxOpenId;
	private String wxNickname;
	private String wxHeadImgUrl;
	private IWXAPI wxapi;
	private String wxGender;

	// qq
	private String qqAccessToken;
	/**
	 * Set from the QQ login reply by initOpenidAndToken; initQQData does not clear it.
	 */
	private String qqOpenId;
	private String qqNickname;
	private String qqHeadImgUrl;
	private String qqGender;
	private String qqCity;
	private Tencent mTencent;
	private UserInfo qqUserInfo;

	// FB
	private String thirdUserId;

	Resources resources;
	LoginCallback callback;
	Context mContext;
	FreebaoService freebaoService;
	MyApp app;

	/**
	 * Returns the cached instance only while it was built for the same Context object; otherwise a
	 * new one is made under the class lock with the new callback. With the same Context, the
	 * callback passed here is ignored and the first one stays.
	 */
	public static ThirdLoginUtils getInstance(Context context,
											  LoginCallback callback) {
		if (utils == null || utils.mContext != context) {
			synchronized (ThirdLoginUtils.class) {
				if (utils == null || utils.mContext != context)
					utils = new ThirdLoginUtils(context, callback);
			}
		}
		return utils;
	}

	/**
	 * The Context must be an Activity, since it is cast for the handler; the handler binds to the
	 * looper of the calling thread, so handler messages are processed there.
	 */
	public ThirdLoginUtils(Context context, LoginCallback callback) {
		this.mContext = context;
		this.callback = callback;
		app = (MyApp) context.getApplicationContext();
		resources = context.getResources();
		mHandler = new MHandler((Activity) context);
		// Server replies for this instance arrive in CallBack.
		freebaoService = new FreebaoService(context, new CallBack());
	}

	/**
	 * Handles the two WeChat steps in order. What 0 carries the oauth2 JSON from wechatLogin; its
	 * token and openid feed a userinfo request on a new thread, which posts what 1. What 1 carries
	 * the profile JSON, whose fields are stored before the bind check. A reply containing errcode
	 * is only logged, which ends the flow.
	 */
	private void hanglerMsg(Message msg) {

		switch (msg.what) {
			case 0:
				// 获取用户唯一ID和授权码
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					if (json.has("errcode")) {
						Log.i(WECHAT_TAG, json.toString());
					} else {
						wxAccessToken = json.getString("access_token");
						wxOpenId = json.getString("openid");
						final String userInfoURL = "https://api.weixin.qq.com/sns/userinfo?access_token="
								+ wxAccessToken + "&openid=" + wxOpenId;
						Runnable r = new Runnable() {
							public void run() {
								HttpClient client = new DefaultHttpClient();
								try {
									HttpPost httpPost = new HttpPost(userInfoURL);
									HttpResponse response = client
											.execute(httpPost);
									if (response.getStatusLine()
											.getStatusCode() == 200) {
										// Written on the worker thread; the same body is also put
										// in the message, which is what the handler reads.
										wxResponse = EntityUtils.toString(
												response.getEntity(), "UTF-8");
										Message message = new Message();
										message.what = 1;
										message.obj = wxResponse;
										mHandler.sendMessage(message);
									} else
										Log.i(WECHAT_TAG,
												"userinfo " + response.toString());
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									// Releases the connection whether the request succeeded,
									// failed or threw.
									client.getConnectionManager().shutdown();
								}
							}
						};
						new Thread(r).start();
					}
				} catch (JSONException e) {
					Log.i(WECHAT_TAG, "message 0 error");
					e.printStackTrace();
				}
				break;
			case 1:
				// 获取用户信息，昵称头像等
				try {
					// The toast is shown before the reply is parsed, so it also appears when the
					// reply turns out to be an error.
					UiUtils.showToast(resources
							.getString(R.string.third_is_logining));
					JSONObject json = new JSONObject(msg.obj.toString());
					if (json.has("errcode")) {
						Log.i(WECHAT_TAG, json.toString());
					} else {
						wxNickname = JSONUtils.getString(json, "nickname");
						wxHeadImgUrl = JSONUtils.getString(json, "headimgurl");
						// Stored as the server returned it; unlike the QQ path, no mapping to
						// "1"/"2" is done here.
						wxGender = JSONUtils.getString(json, "sex");
						// Flag "2" marks WeChat; the answer arrives in CallBack as operation 742.
						getBindSocialUser("2", wxOpenId);
					}
				} catch (JSONException e) {
					Log.i(WECHAT_TAG, "message 1 error");
					e.printStackTrace();
				}
				break;
		}

	}

	/**
	 * Clears the previous attempt so a new login does not reuse its token, openid or profile.
	 */
	private void initWechatData() {
		wxapi = null;
		wxResponse = null;
		wxAccessToken = null;
		wxOpenId = null;
		wxNickname = null;
		wxHeadImgUrl = null;
		wxGender = null;
	}

	/**
	 * Starts WeChat auth. The listener registered here receives the code and continues the chain,
	 * and the request is sent only after it is set. Without WeChat installed, only a toast is
	 * shown.
	 */
	public void wechatLogin() {
		initWechatData();
		ShareUtils.isShare = false;
		wxapi = WechatUtil.getWXAPIInstance(mContext);
		if (WechatUtil.isWeChatInstalled(mContext)) {
			WechatUtil.regToWx(mContext);
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "com.fb";
			// Exchanges the code for the token and openid on a worker thread, off the calling
			// thread; the reply is posted to the handler as what 0.
			WechatUtil.setOnReceiveCodeListener(code -> {
				final String oauthURL = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
						+ "YOUR_WECHAT_APP_ID"
						+ "&secret="
						+ "YOUR_WECHAT_APP_SECRET"
						+ "&code="
						+ code
						+ "&grant_type=authorization_code";
				Runnable r = new Runnable() {
					public void run() {
						HttpClient client = new DefaultHttpClient();
						try {
							HttpPost httpPost = new HttpPost(oauthURL);
							HttpResponse response = client.execute(httpPost);
							if (response.getStatusLine().getStatusCode() == 200) {
								wxResponse = EntityUtils.toString(response
										.getEntity());
								Message msg = new Message();
								msg.what = 0;
								msg.obj = wxResponse;
								mHandler.sendMessage(msg);
							} else
								Log.i(WECHAT_TAG, "oauth2 " + response.toString());
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							client.getConnectionManager().shutdown();
						}
					}
				};
				// 开启一个新线程通过得到的code
				// ，oauthURL访问获取第一步认证的请求Json数据，根据该数据获取所需的access_token和openid
				new Thread(r).start();
			});
			wxapi.sendReq(req);
		} else {
			Toast.makeText(mContext,
					resources.getString(R.string.uninstall_wechat),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Holds the Activity weakly so pending messages do not keep it alive; a message arriving after
	 * the Activity is collected is dropped.
	 */
	private class MHandler extends Handler {
		private WeakReference<Activity> weakReference;

		public MHandler(Activity activity) {
			weakReference = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Activity activity = weakReference.get();
			if (activity == null)
				return;
			hanglerMsg(msg);
		}
	}

	// qq方法体
	private void initQQData() {
		// Defaults are empty profile strings and gender "1", the same values updateUserInfo falls
		// back to.
		mTencent = null;
		qqNickname = "";
		qqHeadImgUrl = "";
		qqGender = "1";
		qqCity = "";
		qqUserInfo = null;
	}

	/**
	 * The Context must be an Activity. Replies arrive in LoginUiListener, which stores the token
	 * and then requests the profile.
	 */
	public void qqLogin() {
		initQQData();
		mTencent = TencentUtil.getTencentInstance(mContext);
		// all表示获取所有权限
		mTencent.login((Activity) mContext, "all", new LoginUiListener());
	}

	/**
	 * A null reply ends silently, and an empty JSON object shows the failure toast. Otherwise the
	 * token and openid are applied before the profile is fetched, because updateUserInfo needs a
	 * valid session.
	 */
	public class LoginUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			if (null == response)
				return;
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				UiUtils.showToast(resources
						.getString(R.string.third_login_failed));
				return;
			}
			UiUtils.showToast(resources
					.getString(R.string.third_is_logining));
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {
			initOpenidAndToken(values);
			updateUserInfo();
		}

		@Override
		public void onError(UiError e) {
			UiUtils.showToast(resources
					.getString(R.string.third_login_failed));
		}

		@Override
		public void onCancel() {
			UiUtils.showToast(resources
					.getString(R.string.third_login_cancel));
		}

	};

	/**
	 * Reads the token, expiry and openid; they are applied to the Tencent instance only when all
	 * three are non-empty. Any exception, such as a missing key, is swallowed. Because the token
	 * read throws first, qqOpenId then keeps its earlier value.
	 */
	public void initOpenidAndToken(JSONObject jsonObject) {
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			qqOpenId = jsonObject.getString("openid");
			if (!(TextUtils.isEmpty(token) || TextUtils.isEmpty(expires) || TextUtils
					.isEmpty(qqOpenId))) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(qqOpenId);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Without a valid session, no profile request is made and the defaults are restored, so the
	 * bind check never starts on this path.
	 */
	private void updateUserInfo() {
		if (mTencent != null && mTencent.isSessionValid()) {
			IUiListener listener = new IUiListener() {
				@Override
				public void onError(UiError e) {
					UiUtils.showToast(resources
							.getString(R.string.third_login_failed));
				}

				@Override
				public void onComplete(final Object response) {
					JSONObject json = (JSONObject) response;
					uilistenerComplete(json);
				}

				// A cancelled profile request ends the flow without a message.
				@Override
				public void onCancel() {
				}
			};
			qqUserInfo = new UserInfo(mContext, mTencent.getQQToken());
			qqUserInfo.getUserInfo(listener);
		} else {
			qqNickname = "";
			qqHeadImgUrl = "";
			qqGender = "1";
			qqCity = "";
		}
	}

	/**
	 * Maps gender to the app's codes: "female" or "女" give "2", and anything else (e.g. "男") gives
	 * "1". Flag "1" marks QQ for the bind check.
	 */
	private void uilistenerComplete(JSONObject json) {
		try {
			qqNickname = JSONUtils.getString(json, "nickname");
			qqHeadImgUrl = JSONUtils.getString(json, "figureurl_qq_2");
			qqGender = JSONUtils.getString(json, "gender");
			if (qqGender.equals("female") || qqGender.equals("女"))
				qqGender = "2";
			else
				qqGender = "1";
			qqCity = JSONUtils.getString(json, "city");
			getBindSocialUser("1", qqOpenId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断用户是否在FB中注册过
	 *
	 * @param flags ："1"表示qq登录，"2"表示微信登录
	 */
	private void getBindSocialUser(String flags, String identifier) {
		// The result returns through CallBack as operation 742: success carries the bound userId,
		// and error 1051 leads to registration.
		freebaoService.getBindSocialUser(flags, identifier);
	}

	/**
	 * 执行第三方登录
	 *
	 * @param userId ：第三方平台的登录id
	 */
	private void thirdLogin(String userId) {
		// Logs in with the userId found by the bind check and the app version name; the reply is
		// operation 744.
		freebaoService.thirdSocialLogin(userId, "1", "", "", "", "",
				FuncUtil.getVersionName(mContext));
	}

	/**
	 * 前往注册
	 *
	 * @param appType ：1:qq 2:weixin
	 */
	private void goRegister(int appType) {
		// appType comes from socialType in the bind-check error reply and is matched against
		// TYPE_QQ and TYPE_WECHAT; any other value sends empty strings.
		String thirdOpenid = "";
		String thirdAccessToken = "";
		String thirdExpiresIn = "";
		String thirdRefreshToken = "";
		switch (appType) {
			case TYPE_QQ:
				thirdOpenid = qqOpenId;
				// Despite their names, these locals carry the nickname, gender code and avatar URL
				// into the register call.
				thirdAccessToken = qqNickname;
				thirdExpiresIn = qqGender;
				thirdRefreshToken = qqHeadImgUrl;
				break;
			case TYPE_WECHAT:
				thirdOpenid = wxOpenId;
				thirdAccessToken = wxNickname;
				thirdExpiresIn = wxGender;
				thirdRefreshToken = wxHeadImgUrl;
				break;
			default:
				break;
		}
		// Sends the type as text, e.g. 1 becomes "1"; the reply is operation 743.
		freebaoService.thirdSocialRegister(appType + "", thirdOpenid,
				thirdExpiresIn, thirdRefreshToken, "", "", thirdAccessToken, "",
				"1", "");
	}

	/**
	 * <p> 解析登录信息</p>
	 * 保存用户信息和登录信息，并回调登录结果
	 */
	private void resolveLoginInfo(Object... objects) {
		// objects[1] must be a list whose first map holds the login fields.
		Map<String, Object> map = ((ArrayList<HashMap<String, Object>>) objects[1])
				.get(0);
		// 同时保存时间差
		long serverTime = Long.valueOf(map.get("timestamp").toString());
		// The server timestamp and the current local time are stored together as one pair in the
		// TimeCorrector.
		if (app != null) {
			TimeCorrector time = app.getTimeCorrector();
			time.setServerTime(serverTime);
			time.setLocalTime(System.currentTimeMillis());
		}
		// Appending "" turns a missing value into the text "null". For userId this later makes
		// Long.valueOf throw, and a missing isAdmin makes parseInt throw.
		String userId = map.get("userId") + "";
		String passId = map.get("passId") + "";
		String nickname = map.get("nickname") + "";
		String facepath = map.get("facePath") + "";
		String areaCode = map.get("mobile_area_code") + "";
		String mobile = map.get("mobile") + "";
		int isAdmin = Integer.parseInt(map.get("isAdmin") + "");
		// phoneExist and pwdExist must be present Booleans; a null fails with a
		// NullPointerException on unboxing.
		boolean mobileExist = (boolean) map.get("phoneExist");
		boolean passwordExist = (boolean) map.get("pwdExist");

		LoginInfo.saveKeyValues(mContext, "userId", userId);
		LoginInfo.saveKeyValues(mContext, "passId", passId);
		// 这里的userInfo是内存中存储的变量
		com.fb.data.UserInfo userInfo = new com.fb.data.UserInfo();
		userInfo.setMobileExist(mobileExist);
		userInfo.setPasswordExist(passwordExist);
		userInfo.setAreacode(areaCode);
		userInfo.setMobile(mobile);
		userInfo.setUserId(Long.valueOf(userId));
		userInfo.setNickname(nickname);
		userInfo.setFacePath(facepath);
		userInfo.setPassId(passId);
		userInfo.saveValues(mContext);
		// Replaces the in-memory user after saving it locally.
		app.setUserInfo(userInfo);

		// 保存userId和passId
		LoginInfo loginInfo = new LoginInfo();
		loginInfo.setUid(userId);
		loginInfo.setPassId(passId);
		loginInfo.setIsAdmin(isAdmin);
		loginInfo.saveThirdLoginInfo(mContext);
		app.setLoginInfo(loginInfo);

		// 回调
		if (callback != null) {
			// The callback receives only whether a mobile number exists.
			callback.callBack(mobileExist);
		}
	}

	/**
	 * 第三方登录成功后，用户注册
	 */
	private void socialRegister(ArrayList<HashMap<String, Object>> list) {
		// 改变注册标志位
		CommonInfo commonInfo = new CommonInfo(mContext);
		// The registration flag 2 is saved before any user data.
		commonInfo.setRegisterFlag(2);
		commonInfo.saveRegisterFlag();
		// Unlike the login reply, the registration data sits at index 1 and uses other keys:
		// facepath, mobileExist, passwordExist and curTime.
		Map<String, Object> userLoginInfo = list.get(1);
		String userFacepath = userLoginInfo.get("facepath") + "";
		String passId = userLoginInfo.get("passId") + "";
		// user表存储部分内存中存在
		com.fb.data.UserInfo loginInfo = new com.fb.data.UserInfo(mContext);
		loginInfo
				.setUserId(Long.valueOf((userLoginInfo.get("userId").toString())));
		loginInfo.setNickname(userLoginInfo.get("nickname").toString());
		loginInfo.setFacePath(userFacepath);
		boolean mobileExist = (boolean) userLoginInfo.get("mobileExist");
		boolean passwordExist = (boolean) userLoginInfo.get("passwordExist");
		loginInfo.setMobileExist(mobileExist);
		loginInfo.setPasswordExist(passwordExist);
		loginInfo.saveValues(mContext);

		// 保存时间差
		Long serverTime = (Long) userLoginInfo.get("curTime");
		// curTime must already be a Long, since it is cast rather than parsed.
		app.setServerTime(serverTime);
		app.setUserInfo(loginInfo);

		// 保存userId和passId
		LoginInfo info = new LoginInfo();
		info.setUid(userLoginInfo.get("userId") + "");
		info.setPassId(passId);
		info.saveThirdLoginInfo(mContext);
		// The tip fields are set after saveThirdLoginInfo and reach storage only through the
		// saveValues call at the end.
		info.setTipFlag(userLoginInfo.get("tipFlag") + "");
		info.setEnTip(userLoginInfo.get("enTip") + "");
		info.setCnTip(userLoginInfo.get("cnTip") + "");
		app.setLoginInfo(info);
		info.saveValues(mContext);
		// 第一次弹出注册提示框
		SharedPreferences registGuide = mContext.getSharedPreferences(
				"REGISTGUIDE", Context.MODE_PRIVATE);
		// commit writes synchronously, so the guide flag is stored before the callback runs.
		registGuide.edit().putBoolean("showRegistGuide", true).commit();

		// Each default group is inserted as a welcome-message group; a missing list skips this
		// step.
		ArrayList<Group> defaultGroups = (ArrayList<Group>) userLoginInfo
				.get("defaultGroup");
		if (defaultGroups != null)
			for (int j = 0; j < defaultGroups.size(); j++) {
				Group group = defaultGroups.get(j);
				app.insertWelcomeMsgGroup(group);
			}
		if (callback != null)
			callback.callBack(mobileExist);
	}

	/**
	 * Dispatches on values[0]: 742 is the bind check, 743 registration and 744 login, with
	 * values[1] holding the reply list.
	 */
	class CallBack implements IFreebaoCallback {
		//////////////////////////////////////////////////////////////
		// FB接口回调区
		// 742：查询绑定用户，743：3方注册，744：3方登录
		//////////////////////////////////////////////////////////////
		@Override
		public void onUpdateUI(Object... values) {
		}

		@Override
		public void onSuccess(Object... values) {
			int operateType = Integer.valueOf(values[0].toString());
			if (operateType == 742) {
				Map<String, Object> map = ((ArrayList<HashMap<String, Object>>) values[1])
						.get(0);
				thirdUserId = map.get("userId").toString();
				// 获取第三方平台用户信息成功,调用FreeBao服务器接口登录第三方平台用户
				thirdLogin(thirdUserId);
			} else if (operateType == 744) {
				// 3方登录成功后的处理
				resolveLoginInfo(values);
			} else if (operateType == 743) {
				// 注册成功后的处理
				ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) values[1];
				socialRegister(list);
			}
		}

		@Override
		public void onError(Object... values) {
			int operateType = Integer.valueOf(values[0].toString());
			if (operateType == 742) {
				// 获取第三方平台用户信息失败
				Map<String, Object> map = ((ArrayList<HashMap<String, Object>>) values[1])
						.get(0);
				String errorCode = map.get("errorCode").toString();
				int mapSocialType = Integer
						.valueOf(map.get("socialType").toString());
				// Only 1051 leads to registration; any other error code ends the flow silently.
				if ("1051".equals(errorCode)) {
					// 用户还没注册freeBao,跳转用户进行注册
					goRegister(mapSocialType);
				}
			} else if (operateType == 743) {
				// 注册失败
				DialogUtil.showToast(
						resources.getString(R.string.common_operate_failed),
						mContext);
			} else if (operateType == 744) {
				ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) values[1];
				Map<String, Object> loginInfo = list.get(0);
				String errorCode = loginInfo.get("errorCode").toString();
				// Only 1001 shows a message; other login error codes end silently.
				if ("1001".equals(errorCode)) {
					// 第三方登录失败
					Toast.makeText(mContext, resources.getString(R.string.error_1001), Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onException(Object... values) {
			// values[1] must be a String message.
			DialogUtil.showToast((String) values[1], mContext);
		}
	}
}
