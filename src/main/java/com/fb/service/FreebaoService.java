/*
 * Turns user actions into asynchronous server requests, one public method per server operation.
 * Each method gathers the session pass id and, usually, the user id, checks connectivity with
 * FreebaoHttpService.isNetworkAvailable, and then starts a single request. There are two dispatch
 * routes. One wraps a FreeBaoAsyncTask in a GetItemService through getService and executes it with
 * positional string arguments. The other builds a FreebaoHttpRequest subclass with its own
 * endpoint and integer request code and starts it with execute or executeOnExecutor. Results and
 * failures reach the shared IFreebaoCallback tagged with that integer code. Offline calls report
 * onException and then onUpdateUI under the same code.
 */
package com.fb.service;

import android.app.Activity;
import android.content.Context;

import com.fb.MyApp;
import com.fb.R;
import com.fb.data.LoginInfo;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.module.UploadEntity;
import com.fb.service.tomlive.UploadService;
import com.fb.utils.FreebaoHttpService;
import java.util.concurrent.Executors;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import com.fb.data.ApkFileInfo;
import com.fb.data.LocationInfo;
import com.fb.utils.SelfSharedPreference;
import com.fb.utils.StringUtils;
import java.util.Date;
import com.fb.http.GetCartoonList;
import com.fb.http.GetOfflineChatMessage;
import com.fb.service.blacklist.AddBlacklistService;
import com.fb.service.blacklist.GetBlacklistService;
import com.fb.service.blacklist.RemoveBlacklistService;
import com.fb.service.fbcollege.GetCurrentCoursesService;
import com.fb.service.fbcollege.GetTeachClsInfoService;
import com.fb.service.fbcollege.GetUserRoleService;
import com.fb.service.fbcollege.GrabCourseService;
import com.fb.utils.FuncUtil;
import java.util.Random;
import com.fb.data.ConstantValues;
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
import android.content.SharedPreferences;
import android.text.TextUtils;
import com.fb.data.UserInfo;
import com.fb.service.chat.CourseStartService;
import com.fb.service.chat.UploadCourseService;
import com.fb.service.fbcollege.GetAssessDetailService;
import com.fb.service.fbcollege.GetCourseCategoryService;
import com.fb.service.fbcollege.GetCourseCategoryServiceR9M;
import com.fb.service.fbcollege.GetEducatingInfoService;
import com.fb.service.fbcollege.GetLearnProgressService;
import com.fb.service.fbcollege.GetStudentAllLevelsService;
import com.fb.service.redpacket.CancelRedPacketService;
import com.fb.service.redpacket.CreateRedPacketService;
import com.fb.service.redpacket.GetRcvRedPacketListService;
import com.fb.service.redpacket.GetSentRedPacketListService;
import com.fb.service.redpacket.IsGetSysRedPacketService;
import com.fb.service.redpacket.TakeRedPacketService;
import com.fb.service.reward.GetRewardInfoService;
import com.fb.service.reward.GetRewardListService;
import com.fb.service.reward.RewardPostService;
import com.fb.bean.CartoonOrVideoInfo;
import com.fb.service.fbcollege.BeforeStartNormalCourseService;
import com.fb.service.fbcollege.VerifyTeacherPremissionService;
import com.fb.service.fbcollege.CancelReserveService;
import com.fb.service.fbcollege.ChangeReserveService;
import com.fb.service.fbcollege.GetAllLangsService;
import com.fb.service.fbcollege.GetCouponIdService;
import com.fb.service.fbcollege.GetCourseIntroService;
import com.fb.service.fbcollege.GetCourseSuitesService;
import com.fb.service.fbcollege.GetCourseTeachingStatusService;
import com.fb.service.fbcollege.GetFreetalkRecordService;
import com.fb.service.fbcollege.GetReserveDetailService;
import com.fb.service.fbcollege.GetReserveScheduleService;
import com.fb.service.fbcollege.GetReserveSettingService;
import com.fb.service.fbcollege.GetReserveUpsertService;
import com.fb.service.fbcollege.GetTeacherCommentService;
import com.fb.service.fbcollege.ReserveCourseService;
import com.fb.service.search.GeneralSearchService;
import com.fb.service.search.SearchGroupOnlyService;
import com.fb.service.search.SearchPostByTextService;
import com.fb.service.search.SearchUserOnlyService;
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
import java.util.Objects;
import java.util.UUID;
import com.fb.bean.fbcollege.RoleInfo;
import com.fb.service.tomlive.AdminRecommendLive;
import com.fb.service.tomlive.CloseMicService;
import com.fb.service.tomlive.CreateBullet;
import com.fb.service.tomlive.CurMicService;
import com.fb.service.tomlive.ExchangeFbCreditService;
import com.fb.service.tomlive.FinishForbiddenService;
import com.fb.service.tomlive.FinishTeachingService;
import com.fb.service.tomlive.FinishWebcastService;
import com.fb.service.tomlive.GetAccountSmsCode;
import com.fb.service.tomlive.GrabMicService;
import com.fb.service.tomlive.LiveHeartHttpM;
import com.fb.service.tomlive.LiveHeartHttpS;
import com.fb.service.tomlive.SendGift;
import com.fb.service.tomlive.StartGrabMic;
import com.fb.service.tomlive.SubScribeService;
import com.fb.service.tomlive.UploadClsChanIdService;
import com.fb.service.tomlive.UploadHlsService;
import com.fb.service.tomlive.WithDrawAccount;
import com.fb.service.tomlive.WithDrawAccountCash;
import com.fb.utils.LogUtil;
import com.fb.service.tomlive.PayKfcFeeService;
import com.fb.service.tomlive.RecommandJoinliveService;
import com.fb.service.tomlive.StarLiveService;

/**
 * Every request started by an instance reports to the single callback the instance holds. The
 * fields loginInfo, serviceProxy and request are overwritten by each call, so they only ever
 * describe the latest request. Session data comes either from app.getLoginInfo(), which can be
 * null and then makes the method return silently, or from a LoginInfo built with new on mContext.
 * A LoginInfo built with new is never null, so in those methods the null test always passes and
 * the connectivity check alone picks the path.
 */
@SuppressWarnings("unused")
public class FreebaoService {
	/**
	 * Session snapshot taken by the latest call. Nearly every method reassigns it before reading
	 * the pass id or uid, so a value left over from an earlier call is never relied on.
	 */
	private LoginInfo loginInfo;
	/**
	 * Used for connectivity checks, the error_4 and other string resources, shared preferences,
	 * package version lookups and as the context handed to every request.
	 */
	private Context mContext;
	/**
	 * Receives every result and failure. The first two constructors set it; the Context-only
	 * constructor leaves it null, so offline branches and requests of such an instance have no
	 * callback to reach.
	 */
	private IFreebaoCallback mCallback;
	/**
	 * Source of getLoginInfo and getLocationInfo. Methods that read it need it non-null, which the
	 * Context-only constructor guarantees only when given an Activity.
	 */
	private MyApp app;
	/**
	 * The GetItemService of the most recent getService-based call. A new wrapper is made each
	 * time, so reassigning this field does not affect a request already running.
	 */
	private GetItemService serviceProxy;
	/**
	 * The most recent FreebaoHttpRequest subclass started. Each one carries its endpoint and
	 * request code from construction, unlike the serviceProxy route, where the task class decides
	 * them.
	 */
	FreebaoHttpRequest request = null;

	/**
	 * Derives app by casting the application context to MyApp. The cast throws ClassCastException
	 * if the application object is of any other class.
	 */
	public FreebaoService(Context _context, IFreebaoCallback _callback) {
		mContext = _context;
		mCallback = _callback;
		app = (MyApp) _context.getApplicationContext();
	}

	/**
	 * Takes app directly instead of casting, so callers that already hold the MyApp instance avoid
	 * the lookup.
	 */
	public FreebaoService(Context _context, IFreebaoCallback _callback, MyApp _app) {
		mContext = _context;
		mCallback = _callback;
		app = _app;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Leaves mCallback null. It sets app only when the context is an Activity, via getApplication;
	 * any other context leaves app null as well.
	 */
	public FreebaoService(Context _context) {
		mContext = _context;
		if (_context instanceof Activity) {
			app = (MyApp) ((Activity) _context).getApplication();
		}
	}

	/**
	 * Wraps the given task with this instance's context and callback. A fresh wrapper per call
	 * means one task object is never shared by two requests.
	 */
	private GetItemService getService(FreeBaoAsyncTask _task) {
		return new GetItemService(_task, mContext, mCallback);
	}

	/**
	 * Reads the session from a LoginInfo built on mContext, so it does not depend on app. It sends
	 * passId, uid, url and the fixed type string "201" to UploadService under code 811.
	 */
	public void uplodImage(String url) {
		loginInfo = new LoginInfo(mContext);
		if (loginInfo != null) {
			String passId = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if (FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new UploadService(mContext,
						"https://am.service.example/mobile-app/core/upload.html",
						811, mCallback);
				// A freshly made cached pool gives this upload its own thread instead of the
				// executor that plain execute would use, so it is not held back by other requests.
				request.executeOnExecutor(Executors.newCachedThreadPool(),
						passId, uid, url, "201");
			} else {
				mCallback.onException(811,
						mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(811);
			}
		}
	}

	/**
	 * Connectivity is tested before the session. Offline therefore always reports 1026, while
	 * online with no session from app nothing is sent and the callback hears nothing. It sends
	 * passId and data through OfflineDataService.
	 */
	public void sendOfflineData(String data) {
		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			loginInfo = app.getLoginInfo();
			if (loginInfo != null) {
				String passId = loginInfo.getPassId();
				serviceProxy = getService(new OfflineDataService());
				serviceProxy.execute(passId, data);
			}
		} else {
			mCallback.onException(1026,
					mContext.getResources().getString(R.string.error_4));
			mCallback.onUpdateUI(1026);
		}
	}

	/**
	 * Sends passId, path and the index as decimal text, so 3 becomes "3", to UploadPicService
	 * under code 1024. It starts with plain execute, unlike the overload below.
	 */
	public void onlyUploadPic(int index, String path) {
		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			loginInfo = app.getLoginInfo();
			if (loginInfo != null) {
				String passId = loginInfo.getPassId();
				request = new UploadPicService(mContext,
						"https://am.service.example/uploadImage/uploadPic.html",
						1024, mCallback);
				request.execute(passId, path, index + "");
			}
		} else {
			mCallback
					.onException(1024, mContext
							.getResources().getString(R.string.error_4));
			mCallback.onUpdateUI(1024);
		}
	}

	/**
	 * Same endpoint and code 1024 as the two-argument form. It also attaches uploadEntity and runs
	 * on a dedicated cached pool.
	 */
	public void onlyUploadPic(int index, String path,
			UploadEntity uploadEntity) {
		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			loginInfo = app.getLoginInfo();
			if (loginInfo != null) {
				String passId = loginInfo.getPassId();
				String uid = loginInfo.getUid();
				request = new UploadPicService(mContext,
						"https://am.service.example/uploadImage/uploadPic.html",
						1024, mCallback);
				// The entity is attached before the task is started, so it is already in place
				// when the request begins.
				request.setUploadEntity(uploadEntity);
				request.executeOnExecutor(Executors.newCachedThreadPool(),
						passId, path, index + "");
			}
		} else {
			mCallback
					.onException(1024, mContext
							.getResources().getString(R.string.error_4));
			mCallback.onUpdateUI(1024);
		}
	}

	/**
	 * Posts through UploadPostService to the general upload endpoint with passId, uid, path, the
	 * type string "201" and the index last. It reports under 1024, the same code as the picture
	 * uploads, so the callback cannot tell them apart by code.
	 */
	public void uploadPostPic(int index, String path,
			UploadEntity uploadEntity) {
		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			loginInfo = app.getLoginInfo();
			if (loginInfo != null) {
				String passId = loginInfo.getPassId();
				String uid = loginInfo.getUid();
				request = new UploadPostService(mContext,
						"https://am.service.example/mobile-app/core/upload.html",
						1024, mCallback);
				request.setUploadEntity(uploadEntity);
				request.executeOnExecutor(Executors.newCachedThreadPool(),
						passId, uid, path, "201", index + "");
			}
		} else {
			mCallback
					.onException(1024, mContext
							.getResources().getString(R.string.error_4));
			mCallback.onUpdateUI(1024);
		}
	}

	/**
	 * Uses the serviceProxy route with UploadSoundService, sending passId, path and the index as
	 * text. Offline it reports code 1025.
	 */
	public void uploadSound(int index, String path) {
		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			loginInfo = app.getLoginInfo();
			if (loginInfo != null) {
				String passId = loginInfo.getPassId();
				serviceProxy = getService(new UploadSoundService());
				serviceProxy.execute(passId, path, index + "");
			}
		} else {
			mCallback.onException(1025, mContext
					.getResources().getString(R.string.error_4));
			mCallback.onUpdateUI(1025);
		}
	}

	/**
	 * Same flow as uplodImage but with the type string "502" and code 899. It reads LoginInfo from
	 * mContext rather than from app.
	 */
	public void uploadFollowuoAudio(String url) {
		loginInfo = new LoginInfo(mContext);
		if (loginInfo != null) {
			String passId = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if (FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new UploadService(mContext,
						"https://am.service.example/mobile-app/core/upload.html",
						899, mCallback);
				request.executeOnExecutor(Executors.newCachedThreadPool(),
						passId, uid, url, "502");
			} else {
				mCallback.onException(899,
						mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(899);
			}
		}
	}

	/**
	 * Needs no session: only the email is sent, through ForgotPsdService. Offline it reports 665.
	 */
	public void forgotpsd(String email) {
		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			serviceProxy = getService(new ForgotPsdService());
			serviceProxy.execute(email);
		} else {
			mCallback.onException(665,
					mContext.getResources().getString(R.string.error_4));
			mCallback.onUpdateUI(665);
		}
	}

	/**
	 * Unlike most methods it has no offline branch. Without a network or without a session from
	 * app the callback receives nothing, so callers cannot wait on a reply. Online it sends passId
	 * and uId.
	 */
	public void logout() {
		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			loginInfo = app.getLoginInfo();
			if (loginInfo != null) {
				String passId = loginInfo.getPassId();
				String uId = loginInfo.getUid();
				serviceProxy = getService(new LogoutService());
				serviceProxy.execute(passId, uId);
			}
		}
	}

	/**
	 * The credentials come after the payload here: text, language, passId, uid. The task reads its
	 * arguments by position, so this order must match it. Offline code is 8006.
	 */
	public void translatePost(String text, String language) {
		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			loginInfo = app.getLoginInfo();
			if (loginInfo != null) {
				String passId = loginInfo.getPassId();
				String uid = loginInfo.getUid();
				serviceProxy = getService(new TranslatePostService());
				serviceProxy.execute(text, language, passId, uid);
			}
		} else {
			mCallback.onException(8006,
					mContext.getResources().getString(R.string.error_4));
			mCallback.onUpdateUI(8006);
		}
	}
	/**
	 * Sends uri, language and passId, with no uid. Offline it reports 8007.
	 */
	public void translateSound(String uri, String language) {
		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			loginInfo = app.getLoginInfo();
			if (loginInfo != null) {
				String passId = loginInfo.getPassId();
				serviceProxy = getService(new TranslateSoundService());
				serviceProxy.execute(uri, language, passId);
			}
		} else {
			mCallback.onException(8007,
					mContext.getResources().getString(R.string.error_4));
			mCallback.onUpdateUI(8007);
		}
	}

	/**
	 * Sends the looked-up userName before the session passid. It shares code 693 with
	 * getUserInfoByName, so a callback keyed only on the code sees both as one request.
	 */
	public void getUserPage(String userName) {
		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			loginInfo = app.getLoginInfo();
			if (loginInfo != null) {
				String passid = loginInfo.getPassId();
				serviceProxy = getService(new GetUserPageService());
				serviceProxy.execute(userName, passid);
			}
		} else {
			mCallback.onException(693,
					mContext.getResources().getString(R.string.error_4));
			mCallback.onUpdateUI(693);
		}
	}

	/**
	 * uId is the user being looked up, not the session user; it goes first and the session passId
	 * second. Offline code is 613.
	 */
	public void getUserInfo(String uId) {
		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			loginInfo = app.getLoginInfo();
			if (loginInfo != null) {
				String passId = loginInfo.getPassId();
				serviceProxy = getService(new GetUserInfoService());
				serviceProxy.execute(uId, passId);
			}
		} else {
			mCallback.onException(613,
					mContext.getResources().getString(R.string.error_4));
			mCallback.onUpdateUI(613);
		}
	}

	/**
	 * Same argument shape and same code 693 as getUserPage, but handled by
	 * GetUserPageBynameService.
	 */
	public void getUserInfoByName(String userName) {
		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			loginInfo = app.getLoginInfo();
			if (loginInfo != null) {
				String passId = loginInfo.getPassId();
				serviceProxy = getService(new GetUserPageBynameService());
				serviceProxy.execute(userName, passId);
			}
		} else {
			mCallback.onException(693,
					mContext.getResources().getString(R.string.error_4));
			mCallback.onUpdateUI(693);
		}
	}

	/**
	 * The boolean becomes "1" or "0" as the sixth string; for example, isNetwork true sends "1".
	 * The log upload uses UploadLogService under code 880, on its own cached pool.
	 */
	public void uploadLog(String logFile, String deviceId, String carrier,
			boolean isNetwork) {
		loginInfo = new LoginInfo(mContext);
		if (loginInfo != null) {
			String passId = loginInfo.getPassId();
			String uid = loginInfo.getUid();

			if (FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new UploadLogService(mContext,
						"https://am.service.example/mobile-app/core/upload.html",
						880, mCallback);
				request.executeOnExecutor(Executors.newCachedThreadPool(),
						passId, uid, logFile, deviceId, carrier,
						(isNetwork ? "1" : "0"));
			} else {
				mCallback.onException(880,
						mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(880);
			}
		}
	}

	/**
	 * Sends passId and url through ChangeBackgroundService. Offline it reports 535.
	 */
	public void changeBackground(String url) {
		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			loginInfo = app.getLoginInfo();
			if (loginInfo != null) {
				String passId = loginInfo.getPassId();
				serviceProxy = getService(new ChangeBackgroundService());
				serviceProxy.execute(passId, url);
			}
		} else {
			mCallback.onException(535,
					mContext.getResources().getString(R.string.error_4));
			mCallback.onUpdateUI(535);
		}
	}

	/**
	 * Sends uid before passId, then fileUrl, faceRect and the default-face flag as "1" or "0".
	 * Offline it reports 657.
	 */
	public void addUserFace(String fileUrl, String faceRect,
			boolean isSetFaceImageAsDefaultFace) {
		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			loginInfo = app.getLoginInfo();
			if (loginInfo != null) {
				String passId = loginInfo.getPassId();
				String uid = loginInfo.getUid();
				serviceProxy = getService(new AddUserFaceService());
				serviceProxy
						.execute(uid, passId, fileUrl, faceRect,
								(isSetFaceImageAsDefaultFace ? "1" : "0"));
			}
		} else {
			mCallback.onException(657,
					mContext.getResources().getString(R.string.error_4));
			mCallback.onUpdateUI(657);
		}
	}

	/**
	 * Sends uid, passId and faceId; setUserFace and deleteUserFace share this shape but use codes
	 * 662 and 656.
	 */
	public void setUserFace(String faceId) {
		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			loginInfo = app.getLoginInfo();
			if (loginInfo != null) {
				String passId = loginInfo.getPassId();
				String uid = loginInfo.getUid();
				serviceProxy = getService(new SetUserFaceService());
				serviceProxy.execute(uid, passId, faceId);
			}
		} else {
			mCallback.onException(662,
					mContext.getResources().getString(R.string.error_4));
			mCallback.onUpdateUI(662);
		}
	}

	/**
	 * Sends uid, passId and faceId through DeleteUserFaceService. Offline it reports 656.
	 */
	public void deleteUserFace(String faceId) {
		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			loginInfo = app.getLoginInfo();
			if (loginInfo != null) {
				String passId = loginInfo.getPassId();
				String uid = loginInfo.getUid();
				serviceProxy = getService(new DeleteUserFaceService());
				serviceProxy.execute(uid, passId, faceId);
			}
		} else {
			mCallback.onException(656,
					mContext.getResources().getString(R.string.error_4));
			mCallback.onUpdateUI(656);
		}
	}

	/**
	 * temp_1 is passed through unchanged as the fifth string, after keyWord and viewPage. Offline
	 * code is 614.
	 */
	public void findFriendContent(String keyWord, String viewPage,
			String temp_1) {
		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			loginInfo = app.getLoginInfo();
			if (loginInfo != null) {
				String passId = loginInfo.getPassId();
				String uid = loginInfo.getUid();
				serviceProxy = getService(new FindFriendContentService());
				serviceProxy.execute(uid, passId, keyWord, viewPage, temp_1);
			}
		} else {
			mCallback.onException(614,
					mContext.getResources().getString(R.string.error_4));
			mCallback.onUpdateUI(614);
		}
	}

	/**
	 * Sends passId then contentId. Offline it reports 669.
	 */
	public void findContentById(String contentId) {
		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			loginInfo = app.getLoginInfo();
			if (loginInfo != null) {
				String passId = loginInfo.getPassId();
				serviceProxy = getService(new FindContentByIdService());
				serviceProxy.execute(passId, contentId);
			}
		} else {
			mCallback.onException(669,
					mContext.getResources().getString(R.string.error_4));
			mCallback.onUpdateUI(669);
		}
	}

	/**
	 * Uses the Object[] overloads of onException and onUpdateUI. The array carries code 616, plus
	 * the error_4 message for onException, instead of separate int and String arguments.
	 */
	public void findFriendsContent(String longitude,String latitude,String pageNo){
		if(FreebaoHttpService.isNetworkAvailable(mContext)){
			loginInfo =  app.getLoginInfo();
			if(loginInfo == null){
				return;
			}

			String passId = loginInfo.getPassId();
			String uid = loginInfo.getUid();

			FindFriendsContentService service = new FindFriendsContentService();
			serviceProxy = getService(service);

			serviceProxy.execute(uid,passId,longitude,latitude,pageNo);
		}
		else{
			mCallback.onException(new Object[]{616,mContext.getResources().getString(R.string.error_4)});
			mCallback.onUpdateUI(new Object[]{616});
		}
	}

	/**
	 * Sends uid and passId only. Offline it reports 617 through the Object[] overloads.
	 */
	public void recommendFriends(){
		if(FreebaoHttpService.isNetworkAvailable(mContext)){
			loginInfo = app.getLoginInfo();
			if(loginInfo == null){
				return;
			}

			String passId = loginInfo.getPassId();
			String uid = loginInfo.getUid();

			RecommendFriendsService service = new RecommendFriendsService();
			serviceProxy = getService(service);

			serviceProxy.execute(uid,passId);
		}
		else{
			mCallback.onException(new Object[]{617,mContext.getResources().getString(R.string.error_4)});
			mCallback.onUpdateUI(new Object[]{617});
		}
	}

	/**
	 * String.valueOf turns the flag into "true" or "false", not the "1"/"0" used by addUserFace.
	 * Offline code is 8004.
	 */
	public void likeContent(String contentId,boolean flag){
		if(FreebaoHttpService.isNetworkAvailable(mContext)){
			loginInfo = app.getLoginInfo();
			if(loginInfo == null){
				return;
			}

			String passId = loginInfo.getPassId();
			String uid = loginInfo.getUid();

			LikeContentService service = new LikeContentService();
			serviceProxy = getService(service);

			serviceProxy.execute(uid,passId,contentId,String.valueOf(flag));
		}
		else{
			mCallback.onException(new Object[]{8004,mContext.getResources().getString(R.string.error_4)});
			mCallback.onUpdateUI(new Object[]{8004});
		}
	}

	/**
	 * Builds LoginInfo from mContext instead of reading app, so it proceeds with whatever the
	 * stored session holds. It sends uid, passId, uidFrom and the two coordinates. Offline code is
	 * 619.
	 */
	public void follows(String uidFrom,String longtitude,String latitude){
		if(FreebaoHttpService.isNetworkAvailable(mContext)){
			loginInfo = new LoginInfo(mContext);

			String passId = loginInfo.getPassId();
			String uid = loginInfo.getUid();

			FollowsService service = new FollowsService();
			serviceProxy = getService(service);

			serviceProxy.execute(uid,passId,uidFrom,longtitude,latitude);
		}
		else{
			mCallback.onException(new Object[]{619,mContext.getResources().getString(R.string.error_4)});
			mCallback.onUpdateUI(new Object[]{619});
		}
	}

	/**
	 * Same argument shape as follows, but it reads the session from app and uses FollowsServiceAll
	 * under code 888, which aiShareSuccess also uses.
	 */
	public void followsAll(String uidFrom,String longtitude,String latitude){
		if(FreebaoHttpService.isNetworkAvailable(mContext)){
			loginInfo =  app.getLoginInfo();
			if(loginInfo == null){
				return;
			}

			String passId = loginInfo.getPassId();
			String uid = loginInfo.getUid();

			FollowsServiceAll service = new FollowsServiceAll();
			serviceProxy = getService(service);

			serviceProxy.execute(uid,passId,uidFrom,longtitude,latitude);
		}
		else{
			mCallback.onException(new Object[]{888,mContext.getResources().getString(R.string.error_4)});
			mCallback.onUpdateUI(new Object[]{888});
		}
	}

	/**
	 * Sends uid, passId, uidTo, idType and flag. Offline it reports 648.
	 */
	public void addFollow(String uidTo,String idType,String flag){
		if(FreebaoHttpService.isNetworkAvailable(mContext)){
			loginInfo =  app.getLoginInfo();
			if(loginInfo == null){
				return;
			}

			String passId = loginInfo.getPassId();
			String uid = loginInfo.getUid();

			AddFollowService service = new AddFollowService();
			serviceProxy = getService(service);

			serviceProxy.execute(uid,passId,uidTo,idType,flag);
		}
		else{
			mCallback.onException(new Object[]{648,mContext.getResources().getString(R.string.error_4)});
			mCallback.onUpdateUI(new Object[]{648});
		}
	}

	/**
	 * Puts timestamp ahead of passId and sends no uid: timestamp, passId, flag. Offline code is
	 * 701.
	 */
	public void updateFootprintState(String timestamp,String flag){
		if(FreebaoHttpService.isNetworkAvailable(mContext)){
			loginInfo =  app.getLoginInfo();
			if(loginInfo == null){
				return;
			}

			String passId = loginInfo.getPassId();

			FootprintService service = new FootprintService();
			serviceProxy = getService(service);

			serviceProxy.execute(timestamp,passId,flag);
		}
		else{
			mCallback.onException(new Object[]{701,mContext.getResources().getString(R.string.error_4)});
			mCallback.onUpdateUI(new Object[]{701});
		}
	}

	/**
	 * Same argument shape as addFollow but goes to CancleFollowService. Offline it reports 620.
	 */
	public void cancleFollow(String uidTo,String idType,String flag){
		if(FreebaoHttpService.isNetworkAvailable(mContext)){
			loginInfo =  app.getLoginInfo();
			if(loginInfo == null){
				return;
			}

			String passId = loginInfo.getPassId();
			String uid = loginInfo.getUid();

			CancleFollowService service = new CancleFollowService();
			serviceProxy = getService(service);

			serviceProxy.execute(uid,passId,uidTo,idType,flag);
		}
		else{
			mCallback.onException(new Object[]{620,mContext.getResources().getString(R.string.error_4)});
			mCallback.onUpdateUI(new Object[]{620});
		}
	}

	/**
	 * Sends uid, passId, uidFrom and the two coordinates. Offline code is 621.
	 */
	public void fans(String uidFrom,String longtitude,String latitude){
		if(FreebaoHttpService.isNetworkAvailable(mContext)){
			loginInfo =  app.getLoginInfo();
			if(loginInfo == null){
				return;
			}

			String passId = loginInfo.getPassId();
			String uid = loginInfo.getUid();

			FansService service = new FansService();
			serviceProxy = getService(service);

			serviceProxy.execute(uid,passId,uidFrom,longtitude,latitude);
		}
		else{
			mCallback.onException(new Object[]{621,mContext.getResources().getString(R.string.error_4)});
			mCallback.onUpdateUI(new Object[]{621});
		}
	}

	/**
	 * contentId comes first and the session uid last: contentId, passId, longtitude, latitude,
	 * uid. Offline code is 8005.
	 */
	public void likeList(String contentId,String longtitude,String latitude){
		if(FreebaoHttpService.isNetworkAvailable(mContext)){
			loginInfo =  app.getLoginInfo();
			if(loginInfo == null){
				return;
			}

			String passId = loginInfo.getPassId();
			String uid = loginInfo.getUid();

			LikeListService service = new LikeListService();
			serviceProxy = getService(service);

			serviceProxy.execute(contentId,passId,longtitude,latitude,uid);
		}
		else{
			mCallback.onException(new Object[]{8005,mContext.getResources().getString(R.string.error_4)});
			mCallback.onUpdateUI(new Object[]{8005});
		}
	}

	/**
	 * Sends no uid: the id, passId and the two coordinates. Offline it reports 622.
	 */
	public void findMyFavorites(String cantentId,String longtitude,String latitude){
		if(FreebaoHttpService.isNetworkAvailable(mContext)){
			loginInfo =  app.getLoginInfo();
			if(loginInfo == null){
				return;
			}

			String passId = loginInfo.getPassId();

			FindMyFavoritesService service = new FindMyFavoritesService();
			serviceProxy = getService(service);

			serviceProxy.execute(cantentId,passId,longtitude,latitude);
		}
		else{
			mCallback.onException(new Object[]{622,mContext.getResources().getString(R.string.error_4)});
			mCallback.onUpdateUI(new Object[]{622});
		}
	}

	/**
	 * Dispatches on the flag. true calls addFavorite, which reports under 700; false calls
	 * deleteFavorite, which reports under 623. The same id string is handed on either way, and
	 * deleteFavorite sends it as a favorite id.
	 */
	public void favorContent(String contentId,boolean flag){
		if(flag){
			addFavorite(contentId);
		}
		else{
			deleteFavorite(contentId);
		}
	}

	/**
	 * Sends uid, passId and contentId through AddFavoriteService. Offline code is 700.
	 */
	public void addFavorite(String contentId){
		if(FreebaoHttpService.isNetworkAvailable(mContext)){
			loginInfo =  app.getLoginInfo();
			if(loginInfo == null){
				return;
			}

			String passId = loginInfo.getPassId();
			String uid = loginInfo.getUid();

			AddFavoriteService service = new AddFavoriteService();
			serviceProxy = getService(service);

			serviceProxy.execute(uid,passId,contentId);
		}
		else{
			mCallback.onException(new Object[]{700,mContext.getResources().getString(R.string.error_4)});
			mCallback.onUpdateUI(new Object[]{700});
		}
	}

	/**
	 * Sends uid, passId and favorId through DeleteFavoriteService. Offline code is 623.
	 */
	public void deleteFavorite(String favorId){
		if(FreebaoHttpService.isNetworkAvailable(mContext)){
			loginInfo =  app.getLoginInfo();
			if(loginInfo == null){
				return;
			}

			String passId = loginInfo.getPassId();
			String uid = loginInfo.getUid();

			DeleteFavoriteService service = new DeleteFavoriteService();
			serviceProxy = getService(service);

			serviceProxy.execute(uid,passId,favorId);
		}
		else{
			mCallback.onException(new Object[]{623,mContext.getResources().getString(R.string.error_4)});
			mCallback.onUpdateUI(new Object[]{623});
		}
	}

	/**
	 * Sends 19 strings: uid and passId, then the 17 profile fields in the declared parameter
	 * order. The task reads them by position, so adding a field means changing both sides. Offline
	 * code is 624.
	 */
	public void updateUserInfo(String birthday,String blogName,String nickName,String signature,String email,String sex,String weChat,String qq,String mobilePhone,String industry, String constellation,
							   String areaCode,String lat,String lng,String bloodType,String carEndTime,String carType){
		if(FreebaoHttpService.isNetworkAvailable(mContext)){
			loginInfo =  app.getLoginInfo();
			if(loginInfo == null){
				return;
			}

			String passId = loginInfo.getPassId();
			String uid = loginInfo.getUid();

			UpdateUserInfoService service = new UpdateUserInfoService();
			serviceProxy = getService(service);

			serviceProxy.execute(uid, passId, birthday, blogName, nickName, signature, email, sex, weChat, qq , mobilePhone, industry, constellation, areaCode, lat, lng, bloodType,
                     carEndTime , carType );
		}
		else{
			mCallback.onException(new Object[]{624,mContext.getResources().getString(R.string.error_4)});
			mCallback.onUpdateUI(new Object[]{624});
		}
	}

	/**
	 * forward and share are turned into decimal text, so 2 becomes "2". With uid and passId first,
	 * the call sends 20 strings in total. Offline code is 626.
	 */
	public void addContent(String content,String contentLevel,String contentType,String locPrecision,String height,String pressure,String latitude,String longitude,String timestamp,String dev_tag,String serial,
						   String orig_dev_tag,String orig_serial,String txt,String label,int forward,int share,String reserve1){
		if(FreebaoHttpService.isNetworkAvailable(mContext)){
			loginInfo =  app.getLoginInfo();
			if(loginInfo == null){
				return;
			}

			String passId = loginInfo.getPassId();
			String uid = loginInfo.getUid();

			AddContentService service = new AddContentService();
			serviceProxy = getService(service);

			serviceProxy.execute(uid,passId,content,contentLevel,contentType,locPrecision,height,pressure,latitude,longitude,timestamp,dev_tag,serial,orig_dev_tag,orig_serial,txt,label,forward+"",share+"",reserve1);
		}else{
			mCallback.onException(new Object[]{626,mContext.getResources().getString(R.string.error_4)});
			mCallback.onUpdateUI(new Object[]{626});
		}

	}

	/**
	 * Uses the same task class and code 626 as addContent but sends 11 strings. contentId and
	 * picUrl sit where addContent has content and contentLevel.
	 */
	public void addContentPics(String contentId,String picUrl,String content,String locPrecision,String height,String pressure,String latitude,String longitude,String timestamp){
		if(FreebaoHttpService.isNetworkAvailable(mContext)){
			loginInfo =  app.getLoginInfo();
			if(loginInfo == null){
				return;
			}

			String passId = loginInfo.getPassId();
			String uid = loginInfo.getUid();

			AddContentService service = new AddContentService();
			serviceProxy = getService(service);

			serviceProxy.execute(uid,passId,contentId,picUrl,content,locPrecision,height,pressure,latitude,longitude,timestamp);
		}else{
			mCallback.onException(new Object[]{626,mContext.getResources().getString(R.string.error_4)});
			mCallback.onUpdateUI(new Object[]{626});
		}

	}

	/**
	 * Sends uid, passId, the original content id and six location and time values, 9 strings in
	 * all. Offline code is 627.
	 */
	public void shareContent(String orig_content_id,String locPrecision,String height,String pressure,String latitude,String longitude,String timestamp){
		if(FreebaoHttpService.isNetworkAvailable(mContext)){
			loginInfo =  app.getLoginInfo();
			if(loginInfo == null){
				return;
			}

			String passId = loginInfo.getPassId();
			String uid = loginInfo.getUid();

			ShareContentService service = new ShareContentService();
			serviceProxy = getService(service);

			serviceProxy.execute(uid,passId,orig_content_id,locPrecision,height,pressure,latitude,longitude,timestamp);
		}else{
			mCallback.onException(new Object[]{627,mContext.getResources().getString(R.string.error_4)});
			mCallback.onUpdateUI(new Object[]{627});
		}
	}

	/**
	 * Sends uid, passId, content_id, at_uid, txt and cm_type. Offline code is 628.
	 */
	public void addComment(String content_id,String at_uid,String txt,String cm_type){
		if(FreebaoHttpService.isNetworkAvailable(mContext)){
			loginInfo =  app.getLoginInfo();
			if(loginInfo == null){
				return;
			}

			String passId = loginInfo.getPassId();
			String uid = loginInfo.getUid();

			AddCommentService service = new AddCommentService();
			serviceProxy = getService(service);

			serviceProxy.execute(uid,passId,content_id,at_uid,txt,cm_type);
		}
		else{
			mCallback.onException(new Object[]{628,mContext.getResources().getString(R.string.error_4)});
			mCallback.onUpdateUI(new Object[]{628});
		}
	}

	/**
	 * Same task and code 628 as the four-argument form, with the two coordinates inserted before
	 * cm_type, giving 8 strings.
	 */
	public void addComment(String content_id,String at_uid,String txt,String longtitude,String latitude,String cm_type){
		if(FreebaoHttpService.isNetworkAvailable(mContext)){
			loginInfo =  app.getLoginInfo();
			if(loginInfo == null){
				return;
			}

			String passId = loginInfo.getPassId();
			String uid = loginInfo.getUid();

			AddCommentService service = new AddCommentService();
			serviceProxy = getService(service);

			serviceProxy.execute(uid,passId,content_id,at_uid,txt,longtitude,latitude,cm_type);
		}
		else{
			mCallback.onException(new Object[]{628,mContext.getResources().getString(R.string.error_4)});
			mCallback.onUpdateUI(new Object[]{628});
		}
	}

	/**
	 * Sends passId first, then cm_type, content_id and page_no, with no uid. Offline code is 629.
	 */
	public void getContentComments(String cm_type,String content_id,String page_no){
		if(FreebaoHttpService.isNetworkAvailable(mContext)){
			loginInfo =  app.getLoginInfo();
			if(loginInfo == null){
				return;
			}

			String passId = loginInfo.getPassId();

			GetContentCommentsService service = new GetContentCommentsService();
			serviceProxy = getService(service);

			serviceProxy.execute(passId,cm_type,content_id,page_no);
		}
		else{
			mCallback.onException(new Object[]{629,mContext.getResources().getString(R.string.error_4)});
			mCallback.onUpdateUI(new Object[]{629});
		}
	}

	/**
	 * Sends uid, passId, search_info and the two coordinates. Offline it reports 630.
	 */
	public void searchUser(String search_info,String longtitude,String latitude){
		if(FreebaoHttpService.isNetworkAvailable(mContext)){
			loginInfo =  app.getLoginInfo();
			if(loginInfo == null){
				return;
			}

			String passId = loginInfo.getPassId();
			String uid = loginInfo.getUid();

			SearchUserService service = new SearchUserService();
			serviceProxy = getService(service);

			serviceProxy.execute(uid,passId,search_info,longtitude,latitude);
		}
		else{
			mCallback.onException(new Object[]{630,mContext.getResources().getString(R.string.error_4)});
			mCallback.onUpdateUI(new Object[]{630});
		}
	}

	/**
	 * Same shape as searchUser but goes to SearchContentService. Offline code is 631.
	 */
	public void searchContent(String search_info,String longtitude,String latitude){
		if(FreebaoHttpService.isNetworkAvailable(mContext)){
			loginInfo =  app.getLoginInfo();
			if(loginInfo == null){
				return;
			}

			String passId = loginInfo.getPassId();
			String uid = loginInfo.getUid();

			SearchContentService service = new SearchContentService();
			serviceProxy = getService(service);

			serviceProxy.execute(uid,passId,search_info,longtitude,latitude);
		}
		else{
			mCallback.onException(new Object[]{631,mContext.getResources().getString(R.string.error_4)});
			mCallback.onUpdateUI(new Object[]{631});
		}
	}

	/**
	 * Sends uid, pass and artId. Offline it reports 632 through the int and String overload.
	 */
	public void deleteContent(String artId){
		
		if(FreebaoHttpService.isNetworkAvailable(mContext)){
			loginInfo = app.getLoginInfo();
			if(null==loginInfo){
				return;
			}
			String pass = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			serviceProxy = getService(new DeleteContentService());
			serviceProxy.execute(uid,pass,artId);
		}else{
			
			mCallback.onException(632
					,mContext.getResources().getString(R.string.error_4));				
			mCallback.onUpdateUI(632);
		}
	}

	/**
	 * The pass id goes last: uid, commentId, pass. Offline code is 676.
	 */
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

	/**
	 * Sends uid, tranId, message and, last, the pass id. Offline code is 668.
	 */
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

	/**
	 * Sends uid and pass. Offline it reports 653.
	 */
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
	}

	/**
	 * 获取简单的提醒信息
	 */
	public void getPostRemind(){
		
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
		
		String version = "";
		PackageManager pm = mContext.getPackageManager();  
        PackageInfo pi;
		// getPackageInfo throws NameNotFoundException for an unknown package. The catch leaves
		// version as the empty string, so the login still goes out.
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
	}

	/**
	 * 下载APK文件
	 */
	public void getAPKFile(boolean fromIndex){
		
		if(FreebaoHttpService.isNetworkAvailable(mContext)){
			ApkFileInfo info = ApkFileInfo.getInstance();
			serviceProxy = getService(new GetApkFileService());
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
     	
     	loginInfo = app.getLoginInfo();
     	if(null==loginInfo){
     		return;
     	}
     	LocationInfo info = app.getLocationInfo();  
     	String pass = loginInfo.getPassId();
     	String city = "";
     	if(null!=info){
     		city = info.getCity();
     	}
     	
     	if(FreebaoHttpService.isNetworkAvailable(mContext)){
     		serviceProxy = getService(new FindCityGroupsService());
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

     /**
      * Sends pass, uid and the target user_id. Offline it reports 674.
      */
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

     /**
      * Echoes uid, user_id and the coordinates to standard output, then sends pass, uid, user_id,
      * lat, lng. Offline code is 675.
      */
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

     	if(FreebaoHttpService.isNetworkAvailable(context)){ 		
     		loginInfo = app.getLoginInfo();
     		if(null==loginInfo){
     			return;
     		}		
     		String pass = loginInfo.getPassId();
     		String uid = loginInfo.getUid();
     		serviceProxy = getService(new ReportContentService(context));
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

     /**
      * Sends pass, uid and crashMsg through SendCrashService. Offline code is 690.
      */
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

 	/**
 	 * Needs no session. It sends sign, a per-install id, mobile and the voice flag, where true
 	 * gives "1" and false "0". Offline code is 682, shared with passwordSms.
 	 */
 	public void mobileSms(String mobile,String sign,boolean useVioce){
		
		if(FreebaoHttpService.isNetworkAvailable(mContext)){
			SelfSharedPreference preference = new SelfSharedPreference(mContext);
			String adId = preference.getKeyStr("com.fb.android.unitid");
			// An empty stored value means no id has been saved yet. The new id is the millisecond
			// time followed by StringUtils.randomString(4), so a time of 1000 with "abcd" gives
			// "1000abcd". It is saved under the same key passwordSms reads, so both send one id.
			if("".equals(adId)){
				adId = new Date().getTime()+StringUtils.randomString(4);
				preference.setKeyStr("com.fb.android.unitid", adId);
			}
	    	serviceProxy = getService(new MobileSmsService());
    		serviceProxy.execute(sign,adId,mobile,""+(useVioce?1:0));
		}else{
			mCallback.onException(682,mContext.getResources().getString(R.string.error_4));				
			mCallback.onUpdateUI(682);
		}
	 }

	 /**
	  * Needs no session and sends mobile then valid. Offline it reports 683, the same code as
	  * bindMobile.
	  */
	 public void validateSms(String mobile,String valid){
			
		if(FreebaoHttpService.isNetworkAvailable(mContext)){
	    	serviceProxy = getService(new ValidateSmsService());
    		serviceProxy.execute(mobile,valid);
		}else{
			mCallback.onException(683,mContext.getResources().getString(R.string.error_4));				
			mCallback.onUpdateUI(683);
		}
	 }

	  /**
	   * Reads versionName as login does, keeping "" if the package lookup fails, and sends it last
	   * after the five registration fields. Offline code is 684.
	   */
	  public void mobileRegist(String uname,String passw,String sex,String idCard,String mobile){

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
			  serviceProxy = getService(new MobileRegistService());
			  serviceProxy.execute(uname,passw,sex,idCard,mobile,version);
		  }else{
			  mCallback.onException(684,mContext.getResources().getString(R.string.error_4));				
			  mCallback.onUpdateUI(684);
		  }
	  }

	/**
	 * 快速登录
	 */
	public void mobileQuickLogin(String mobileNo, String ssmcode, String phone,
			String nickname, String portrait, String gender, String id) {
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
				clientId = new Date().getTime() + StringUtils.randomString(4);
				preference.setKeyStr("com.fb.android.unitid", clientId);
			}

			serviceProxy = getService(new PasswordSmsService());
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
			if (loginInfo == null) {
				return;
			}
			String uid = loginInfo.getUid();
			String passId = loginInfo.getPassId();
			serviceProxy = getService(new FindMyGroupService());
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

				request = new SearchGroupMembersService(
						mContext,
						"https://api.service.example/group/searchGroupMembers.html",
						881,
						mCallback);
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
			mCallback.onException(540, mContext.getResources().getString(
					R.string.error_4));
			mCallback.onUpdateUI(540);
		}

	}

	/**
	 * Builds CreateGroupService with true and sends only passId, uid and city, three strings
	 * against createGroup's four. It reports under 540.
	 */
	public void createCityGroup(String city) {
		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			loginInfo = app.getLoginInfo();
			if (loginInfo == null) {
				return;
			}
			String uid = loginInfo.getUid();
			String passId = loginInfo.getPassId();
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

	/**
	 * Sends eight strings in an interleaved order: passId, sex, minAge, uid, maxAge, longitude,
	 * pageIndex, latitude. pageIndex 0 becomes "0". Offline code is 545.
	 */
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
			serviceProxy.execute(passId, sex, minAge, uid, maxAge, longitude,
					pageIndex + "", latitude);
		} else {
			mCallback.onException(545, mContext.getResources().getString(
					R.string.error_4));
			mCallback.onUpdateUI(545);
		}

	}

	/**
	 * Requires a session from app to proceed but sends only the username. Offline code is 547.
	 */
	public void checkUserName(String username) {
		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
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

	/**
	 * The name precedes the id: passId, uid, groupName, groupId. Offline code is 549.
	 */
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

	/**
	 * mobileNos travels as one string after uid and passId. Offline code is 692.
	 */
	public void sendContact(String mobileNos) {
		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			loginInfo = app.getLoginInfo();
			if (loginInfo == null) {
				return;
			}
			String uid = loginInfo.getUid();
			String passId = loginInfo.getPassId();
			serviceProxy = getService(new SendContactService());
			serviceProxy.execute(uid, passId, mobileNos);
		} else {
			mCallback.onException(692, mContext.getResources().getString(
					R.string.error_4));
			mCallback.onUpdateUI(692);
		}
	}

	/**
	 * Sends uid, passId and clientId through UploadGetuiClientId with plain execute. Offline it
	 * reports 4097.
	 */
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

	/**
	 * Sends uid and passId on a dedicated cached pool. Offline it reports 4098.
	 */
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

	/**
	 * Sends uid, passId and cityId with plain execute. Offline code is 702.
	 */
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

	/**
	 * Sends both the session userId and the caller's uid: passId, userId, uid, content, friendId.
	 * Offline code is 703.
	 */
	public void setFriendRemark(String uid, String content, String friendId) {
		loginInfo = new LoginInfo(mContext);

		if (loginInfo != null) {
			String passId = loginInfo.getPassId();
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

/**
 * Starts network requests for the app's features. Each one reads the login data,
 * checks connectivity, then either runs the request or reports an error to the callback.
 */
	/**
	 * 获取帖子列表
	 *
	 */
	public void findDiscoverPost(String tagId, String lastId) {
		// The code and endpoint are held in locals so the request and both offline callbacks use
		// the same value.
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
				// nextInt(90) yields 0 to 89, so the id falls between 10 and 99: a draw of 0 gives
				// "10" and a draw of 89 gives "99".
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
		String url = "https://api.social-app.example/user/verifyPassword.html";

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
			// The request starts only when the uid is non-empty and the network is up; either
			// failure goes to the else branch.
			if (!FuncUtil.isStringEmpty(uid)
					&& FreebaoHttpService
							.isNetworkAvailable(mContext)) {
				request = new GetUserRoleService(mContext, url, type,
						mCallback);
				request.executeOnExecutor(Executors.newCachedThreadPool(),token, uid);
			} else {
				// Two failures share this branch. An empty uid gets the qq_login_fail text
				// formatted with "userid=null"; a missing network gets error_4. The empty-uid test
				// is checked first, so it wins when both hold. Both report code 720.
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
		String url = "https://api.social-app.example/mobile-api/educating/getTeachingInfos.html";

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

    // start course
    /**
     * The course start of StartCourseActivity: role doesn't change the request.
     */
    public void startCourse(int role, String studentId, String courseCategory) {
        startCourse(studentId, courseCategory);
    }

    public void startCourse(String classTime, String teachAmount) {
        ConstantValues.getInstance();
        ConstantValues.getInstance();
        LoginInfo info = new LoginInfo(mContext);
        loginInfo = info;
        int commCode = 722;
        if (null != info) {
            // The local named uid holds the pass id, and it is sent first as the credential.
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
            this.mCallback.onException(729, mContext.getResources().getString(R.string.error_4));
            ConstantValues.getInstance();
            this.mCallback.onUpdateUI(729);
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

	/**
	 * Sends passid and aid. Offline code is 765.
	 */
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

	/**
	 * Sends passid, aid, the time range and page. Offline code is 766.
	 */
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

	/**
	 * Same shape as getTeachRecord but for the student history, with code 735.
	 */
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

	/**
	 * Sends nine strings, the pass id followed by the eight rating arguments in order, on a
	 * dedicated pool. Offline code is 736.
	 */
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

	/**
	 * Shares the assessment endpoint with rateStudent but sends only five strings under code 737.
	 */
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
				// Called right after the reject request is launched, not after it completes, with
				// the session uid as the initiating id.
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

	/**
	 * Same endpoint, service and code 738 as rejectGrabCourse, but started with plain execute and
	 * followed by sendDeleteMessage instead of sendPostMessage.
	 */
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

	/**
	 * Sends passid and aid. Offline code is 739.
	 */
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

	/**
	 * All settings travel as the single params string after passid and uid. Offline code is 740.
	 */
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

	/**
	 * Sends passid and uid. Offline code is 741.
	 */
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

	/**
	 * Needs no session: socialId and socialType only. Offline code is 742.
	 */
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

	/**
	 * Looks up versionName first, keeping "" on failure, and appends it as the 11th string after
	 * the ten registration fields. Offline code is 743.
	 */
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

	/**
	 * Needs no session and sends the seven given fields. Offline code is 744.
	 */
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
	public void getTradeHistory(String pageNumber,String pageSize){
		ConstantValues.getInstance();
		ConstantValues.getInstance();
		String url = "http://am.app.example/app-mobile/educating/getCreditTradeHistory.html";
		loginInfo = new LoginInfo(mContext);
		if(loginInfo!=null){
			String passid = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if(FreebaoHttpService.isNetworkAvailable(mContext)){
				request = new GetTradeHistoryService(mContext, url, 748, mCallback);
				request.execute(passid,uid,pageNumber,pageSize);
			}else{
				mCallback.onException(748, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(748);
			}
		}
	}	

	//获取交易历史
	public void getTradeHistoryNew(String tradeTag,String pageNumber,String pageSize){
		ConstantValues.getInstance();
		ConstantValues.getInstance();
		String url = "http://am.app.example/app-mobile/educating/getCreditTradeHistoryNew.html";
		loginInfo = new LoginInfo(mContext);
		if(loginInfo!=null){
			String passid = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if(FreebaoHttpService.isNetworkAvailable(mContext)){
				request = new GetTradeHistoryNewService(mContext, url, 748, mCallback);
				request.execute(passid,uid,tradeTag,pageNumber,pageSize);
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

	/**
	 * Sends passid and uid on a dedicated pool. Offline code is 752.
	 */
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

	/**
	 * cid becomes text, so 5 gives "5", after passid and uid. Offline code is 858.
	 */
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

	/**
	 * isSpecial true sends the tag "biz:kfc" as the sixth string; false sends "". It reports under
	 * 754, shared with the other trade-creation calls.
	 */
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

	/**
	 * Sends only passid and uid to the business-trade endpoint, under the same code 754.
	 */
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

/**
 * 
 * @description 此Service 为网络数据请求类
 *
 */
	public void createPayPalTrade(String endOfNowCycle,
	                              String endOfLastPrepayCycle, String prePaypal2NextEndCycel) {
		String passId;
		ConstantValues.getInstance();
		ConstantValues.getInstance();
		loginInfo = new LoginInfo(mContext);
		if (loginInfo != null) {
			passId = loginInfo.getPassId();
			String userId = loginInfo.getUid();
			boolean isNetWork;

			isNetWork = FreebaoHttpService.isNetworkAvailable(mContext);
			if (isNetWork) {

				request = new CreatePayPalTradeSevice(mContext,
						"https://api.service.example/mobile/paypal/createTrade.html",
						754, mCallback);
				request.execute(passId, userId, endOfNowCycle,
						endOfLastPrepayCycle, prePaypal2NextEndCycel);
			} else {
				mCallback.onException(
						754, mContext
								.getResources().getString(R.string.error_4));

				mCallback
						.onUpdateUI(754);
			}

		}
	}

	/**
	 * Sends passId, userId, tradeId and payKey. Offline code is 753.
	 */
	public void sentPayment(String tradeId, String payKey) {

		ConstantValues.getInstance();
		ConstantValues.getInstance();

		loginInfo = new LoginInfo(mContext);

		if (loginInfo != null) {

			String passId = loginInfo.getPassId();

			String userId = loginInfo.getUid();

			boolean isNetWork = FreebaoHttpService.isNetworkAvailable(mContext);

			if (isNetWork) {

				request = new PaymentResultService(mContext, "https://api.service.example/mobile/paypal/processPayment.html",
						753, mCallback);
				request.execute(passId, userId, tradeId, payKey);

			} else {

				mCallback.onException(753,
						mContext.getResources().getString(R.string.error_4));


				mCallback.onUpdateUI(753);

			}


		}

	}

	/**
	 * Sends passId and studentId. Offline code is 758.
	 */
	public void getContractUrl(String studentId) {

		ConstantValues.getInstance();
		ConstantValues.getInstance();

		loginInfo = new LoginInfo(mContext);

		if (loginInfo != null) {

			String passId = loginInfo.getPassId();

			boolean isNetWork = FreebaoHttpService.isNetworkAvailable(mContext);

			if (isNetWork) {

				request = new GetContractService(mContext, "https://api.service.example/mobile/educating/getLastestUrlInfo.html",
						758, mCallback);

				request.execute(passId, studentId);

			} else {

				mCallback.onException(758, mContext
						.getResources().getString(R.string.error_4));



				mCallback.onUpdateUI(758);

			}

		}

	}

	/**
	 * Sends passId, userId and the three usage values. Offline code is 762.
	 */
	public void uploadclient(String usedBandWidth, String advanceFeePayInfo,

							 String feePayInfoList) {

		ConstantValues.getInstance();
		ConstantValues.getInstance();

		loginInfo = new LoginInfo(mContext);

		if (loginInfo != null) {

			String passId = loginInfo.getPassId();

			String userId = loginInfo.getUid();

			boolean isNetWork = FreebaoHttpService.isNetworkAvailable(mContext);

			if (isNetWork) {

				request = new UploadCourseService(mContext, "https://api.service.example/mobile/educating/uploadTeachingClientInfo.html",
						762, mCallback);
				request.execute(passId, userId, usedBandWidth,

						advanceFeePayInfo, feePayInfoList);

			} else {

				mCallback.onException(762, mContext
						.getResources().getString(R.string.error_4));



				mCallback.onUpdateUI(762);

			}


		}


	}

	/**
	 * teacherId is sent last, after the fee list, even though it is the second parameter. It runs
	 * on a dedicated pool under code 761.
	 */
	public void startTeach(String studentId, String teacherId,

						   String willUseBandWidth, String willUseBandWeeks,

						   String feePayInfoList) {

		ConstantValues.getInstance();
		ConstantValues.getInstance();

		loginInfo = new LoginInfo(mContext);

		if (loginInfo != null) {

			String passId = loginInfo.getPassId();

			boolean isNetWork = FreebaoHttpService.isNetworkAvailable(mContext);

			if (isNetWork) {

				request = new CourseStartService(mContext, "https://api.service.example/mobile/educating/startTeaching.html",
						761, mCallback);
				request.executeOnExecutor(Executors
								.newCachedThreadPool(), passId, studentId,

						willUseBandWidth, willUseBandWeeks, feePayInfoList,
						teacherId);

			} else {

				mCallback.onException(761, mContext
						.getResources().getString(R.string.error_4));



				mCallback.onUpdateUI(761);

			}


		}


	}

	/**
	 * Sends passId and studentId on a dedicated pool. Offline code is 764.
	 */
	public void getStudentAllLevels(String studentId) {

		ConstantValues.getInstance();
		ConstantValues.getInstance();

		loginInfo = new LoginInfo(mContext);

		if (loginInfo != null) {

			String passId = loginInfo.getPassId();

			boolean isNetWork = FreebaoHttpService.isNetworkAvailable(mContext);

			if (isNetWork) {

				request = new GetStudentAllLevelsService(mContext, "https://api.service.example/mobile/educating/getStudentLevelInfo.html",
						764, mCallback);
				request.executeOnExecutor(Executors
								.newCachedThreadPool(), passId, studentId);

			} else {

				mCallback.onException(764,

						mContext.getResources().getString(R.string.error_4));



				mCallback.onUpdateUI(764);

			}


		}

	}

	/**
	 * The int id becomes text, so 101 gives "101", between passId and the two passive-user fields.
	 * Offline code is 767.
	 */
	public void getAssessDetail(int collegeTeachingId, String passiveFbid,
	                            String passiveUserType) {

		ConstantValues.getInstance();
		ConstantValues.getInstance();
		loginInfo = new LoginInfo(mContext);

		if (loginInfo != null) {

			String passId = loginInfo.getPassId();

			boolean isNetWork = FreebaoHttpService.isNetworkAvailable(mContext);

			if (isNetWork) {

				request = new GetAssessDetailService(mContext, "https://api.service.example/mobile/educating/getTeachingAssessDetail.html",
						767, mCallback);

				request.executeOnExecutor(Executors
								.newCachedThreadPool(), passId,

						String.valueOf(collegeTeachingId), passiveFbid,

						passiveUserType);

			} else {

				mCallback.onException(767,

						mContext.getResources().getString(R.string.error_4));



				mCallback.onUpdateUI(767);

			}


		}

	}

	/**
	 * Shares an endpoint with getStudentAllLevels but adds teacherId and uses code 768 with plain
	 * execute.
	 */
	public void getLearnProgressDetial(String studentId, String teacherId) {

		ConstantValues.getInstance();
		ConstantValues.getInstance();

		loginInfo = new LoginInfo(mContext);

		if (loginInfo != null) {

			String passId = loginInfo.getPassId();

			boolean isNetWork = FreebaoHttpService.isNetworkAvailable(mContext);

			if (isNetWork) {

				request = new GetLearnProgressService(mContext, "https://api.service.example/mobile/educating/getStudentLevelInfo.html",
						768, mCallback);

				request.execute(passId, studentId, teacherId);

			} else {

				mCallback.onException(768,

						mContext.getResources().getString(R.string.error_4));



				mCallback
						.onUpdateUI(768);

			}


		}

	}

	/**
	 * The whole contact list travels as one string after passId, userId and timeStamp, on a
	 * dedicated pool. Offline code is 769.
	 */
	public void uploadContacts(String timeStamp, String contactStr) {

		ConstantValues.getInstance();
		ConstantValues.getInstance();

		loginInfo = new LoginInfo(mContext);

		if (loginInfo != null) {

			String passId = loginInfo.getPassId();

			String userId = loginInfo.getUid();

			boolean isNetWork = FreebaoHttpService.isNetworkAvailable(mContext);

			if (isNetWork) {

				{
					request = new UploadContactsService(mContext, "https://api.service.example/contact/uploadGetContacts.html",
							769, mCallback);
				}

				request
						.executeOnExecutor(Executors.newCachedThreadPool(),
								passId, userId, timeStamp, contactStr);

			} else {

				mCallback.onException(769, mContext
						.getResources().getString(R.string.error_4));



				mCallback.onUpdateUI(769);

			}


		}

	}

	/**
	 * 获取课程分类信息
	 */
	public void getCollegeLanguage() {

		ConstantValues.getInstance();
		ConstantValues.getInstance();

		loginInfo = new LoginInfo(mContext);

		if (loginInfo != null) {

			String passId = loginInfo.getPassId();

			String userId = loginInfo.getUid();

			boolean isNetWork = FreebaoHttpService.isNetworkAvailable(mContext);

			if (isNetWork) {

				request = new GetCourseCategoryService(mContext, "https://api.service.example/mobile/educating/getAllCourseCategories.html",
						770, mCallback);

				request.executeOnExecutor(Executors.newCachedThreadPool(),

						passId, userId);

			} else {

				mCallback.onException(770,
						mContext.getResources().getString(R.string.error_4));



				mCallback.onUpdateUI(770);


			}


		}


	}

	/**
	 * 获取课程分类信息
	 */
	public void getCollegeLanguageR9m() {


		ConstantValues.getInstance();
		ConstantValues.getInstance();

		loginInfo = new LoginInfo(mContext);

		if (loginInfo != null) {

			String passId = loginInfo.getPassId();

			String userId = loginInfo.getUid();

			boolean isNetWork = FreebaoHttpService.isNetworkAvailable(mContext);

			if (isNetWork) {

				request = new GetCourseCategoryServiceR9M(mContext, "https://api.service.example/mobile/educating/getAllCourseCategories.html",
						857, mCallback);
				request.execute(passId, userId);

			} else {

				mCallback.onException(857,
						mContext.getResources().getString(R.string.error_4));



				mCallback.onUpdateUI(857);


			}


		}


	}

	public void getEducatingInfo() {
		ConstantValues.getInstance();
		ConstantValues.getInstance();

		loginInfo = new LoginInfo(mContext);

		if (loginInfo != null) {

			String passId = loginInfo.getPassId();

			String userId = loginInfo.getUid();
			// An empty uid switches both values to those held by UserInfo, so the pass id and user
			// id always come from one store. A stored user id of 42 becomes "42".
			if(TextUtils.isEmpty(userId)){
				UserInfo userInfo = new UserInfo(mContext);

			    userId = userInfo.getUserId()+"";
				passId = userInfo.getPassId();
			}

			boolean isNetWork = FreebaoHttpService.isNetworkAvailable(mContext);

			if (isNetWork) {
				request = new GetEducatingInfoService(mContext, "https://api.service.example/mobile/educating/getEducatingInfo.html",
						855, mCallback);
				request.execute(passId, userId);

			} else {

				mCallback.onException( 855,
						mContext.getResources().getString(R.string.error_4));



				mCallback.onUpdateUI(855);


			}


		}


	}

	/**
	 * Inserts the fixed string "1" third, before title, content and the two sticker values.
	 * Offline code is 771.
	 */
	public void uploadFiles(String title, String content,

							String stickurl, String stickskey) {

		ConstantValues.getInstance();
		ConstantValues.getInstance();

		loginInfo = new LoginInfo(mContext);

		if (loginInfo != null) {

			String passId = loginInfo.getPassId();

			String userId = loginInfo.getUid();

			boolean isNetWork = FreebaoHttpService.isNetworkAvailable(mContext);

			if (isNetWork) {

				request = new UploadFilesService(mContext, "https://api.service.example/mobile/core/upload.html",
						771, mCallback);
				ConstantValues.getInstance();
				request.execute(passId, userId,

						"1", title, content, stickurl,

						stickskey);

			} else {

				mCallback.onException(771, mContext
						.getResources().getString(R.string.error_4));



				mCallback.onUpdateUI(771);

			}


		}

	}

	/**
	 * 获取教学团队信息
	 */
	public void getTeachingteamData(int count, String region, String language,

									String degree, String lattitude, String longtitude) {

		ConstantValues.getInstance();
		ConstantValues.getInstance();

		loginInfo = new LoginInfo(mContext);

		if (loginInfo != null) {

			String passId = loginInfo.getPassId();
			boolean isNetWork = FreebaoHttpService.isNetworkAvailable(mContext);

			if (isNetWork) {

				request = new TeachingTeamService(mContext, "https://api.service.example/mobile/educating/getTeachingTeamInfos.html",
						773, mCallback);
				request.executeOnExecutor(Executors.newCachedThreadPool(),

						passId, String.valueOf(count), region, language,

						degree, lattitude, longtitude);

			} else {

				mCallback.onException(773,
						mContext.getResources().getString(R.string.error_4));

				mCallback.onUpdateUI(773);


			}


		}

	}

	/*
	 * 获取首页信息
	 * */
	public void getHomePage(String cLatitude, String cLongitude) {

		ConstantValues.getInstance();
		ConstantValues.getInstance();

		loginInfo = new LoginInfo(mContext);

		if (loginInfo != null) {

			String passId = loginInfo.getPassId();

			boolean isNetWork = FreebaoHttpService.isNetworkAvailable(mContext);

			if (isNetWork) {

				request = new GetHomePageService(mContext, "https://api.service.example/mobile/core/homepage.html",
						772, mCallback);

				request.executeOnExecutor(Executors.newCachedThreadPool(),

						passId, cLatitude, cLongitude);

			} else {

				mCallback.onException(772, mContext
						.getResources().getString(R.string.error_4));


				mCallback.onUpdateUI(772);


			}


		}


	}

	/*
	 * 获取悬赏奖励信息
	 */
	public void getRewardInfo(String fid ) {

		ConstantValues.getInstance();
		ConstantValues.getInstance();

		loginInfo = new LoginInfo(mContext);

		if (loginInfo != null) {

			String passId = loginInfo.getPassId();

			String userId = loginInfo.getUid();

			boolean isNetWork = FreebaoHttpService.isNetworkAvailable(mContext);

			if (isNetWork) {

				request = new GetRewardInfoService(mContext, "https://api.service.example/mobile/core/getPostRewardInfo.html"
						, 774,
						mCallback);

				request.execute(passId, userId, fid );
			} else {
				mCallback.onException(774, mContext
						.getResources().getString(R.string.error_4));

				mCallback.onUpdateUI(774);
			}
		}
	}

	/*
	 * 悬赏
	 */
	public void rewardPost(String sdataStr){

		ConstantValues.getInstance();
		ConstantValues.getInstance();

		loginInfo = new LoginInfo(mContext);

		if (loginInfo != null) {

			String passId = loginInfo.getPassId();

			String userId = loginInfo.getUid();

			boolean isNetWork = FreebaoHttpService.isNetworkAvailable(mContext);

			if (isNetWork) {

				request = new RewardPostService(mContext, "https://api.service.example/mobile/core/rewardPost.html"
						, 775,
						mCallback);

				request.execute(passId, userId, sdataStr);
			} else {
				mCallback.onException(775, mContext
						.getResources().getString(R.string.error_4));

				mCallback.onUpdateUI(775);
			}
		}
	}

	/**
	 * 获取悬赏列表
	 */
	public void getRewardList(String fid ,String cLatitude, String cLongitude) {

		ConstantValues.getInstance();
		ConstantValues.getInstance();

		loginInfo = new LoginInfo(mContext);

		if (loginInfo != null) {

			String passId = loginInfo.getPassId();

			String userId = loginInfo.getUid();

			boolean isNetWork = FreebaoHttpService.isNetworkAvailable(mContext);

			if (isNetWork) {

				request = new GetRewardListService(mContext, "https://api.service.example/mobile/core/getPostRewardList.html"
						, 776,
						mCallback);

				request.execute(passId, userId, fid ,cLatitude, cLongitude);
			} else {
				mCallback.onException(776, mContext
						.getResources().getString(R.string.error_4));

				mCallback.onUpdateUI(776);
			}
		}
	}

	/*
	 * 发红包
	 */
	public void createRedPacket(String totalAmount, String receiverFbid, String createTime, String signStr) {

		ConstantValues.getInstance();
		ConstantValues.getInstance();

		loginInfo = new LoginInfo(mContext);

		if (loginInfo != null) {

			String passId = loginInfo.getPassId();

			String userId = loginInfo.getUid();

			boolean isNetWork = FreebaoHttpService.isNetworkAvailable(mContext);

			if (isNetWork) {

				request = new CreateRedPacketService(mContext, "https://api.service.example/mobile/redPacket/createRedPacket.html"
						, 777,
						mCallback);

				request.execute(passId, userId, totalAmount, receiverFbid, createTime, signStr);
			} else {
				mCallback.onException(777, mContext
						.getResources().getString(R.string.error_4));

				mCallback.onUpdateUI(777);
			}
		}
	}

	/*
	 * 查询是否可领取系统红包
	 */
	public void isGetSystemRedPacket() {

		ConstantValues.getInstance();
		ConstantValues.getInstance();

		loginInfo = new LoginInfo(mContext);

		if (loginInfo != null) {

			String passId = loginInfo.getPassId();

			String userId = loginInfo.getUid();

			boolean isNetWork = FreebaoHttpService.isNetworkAvailable(mContext);

			if (isNetWork) {

				request = new IsGetSysRedPacketService(mContext, "https://api.service.example/mobile/redPacket/isCanGetSystemRedPacket.html"
						,  778,
						mCallback);

				request.executeOnExecutor(Executors.newCachedThreadPool(),
						passId, userId);
			} else {
				mCallback.onException(778, mContext
						.getResources().getString(R.string.error_4));

				mCallback.onUpdateUI(778);
			}
		}
	}

	/*
	 * 获取红包
	 * @param receiveFbid 用户id
	 * @param receiveAmount 抢到的金额
	 */
	public void takeRedPacket(String receiveFbid, String receiveAmount) {

		ConstantValues.getInstance();
		ConstantValues.getInstance();

		loginInfo = new LoginInfo(mContext);

		if (loginInfo != null) {

			String passId = loginInfo.getPassId();

			String userId = loginInfo.getUid();

			boolean isNetWork = FreebaoHttpService.isNetworkAvailable(mContext);

			if (isNetWork) {

				request = new TakeRedPacketService(mContext, "https://api.service.example/mobile/redPacket/grabRedPacket.html"
						, 779,
						mCallback);

				request.executeOnExecutor(Executors.newCachedThreadPool()
						, passId, userId, receiveFbid, receiveAmount);
			} else {
				mCallback.onException(779, mContext
						.getResources().getString(R.string.error_4));

				mCallback.onUpdateUI(779);
			}
		}
	}

	/*
	 * 取消红包
	 */
	public void cancelRedPacket(String redPacketId) {

		ConstantValues.getInstance();
		ConstantValues.getInstance();

		loginInfo = new LoginInfo(mContext);

		if (loginInfo != null) {

			String passId = loginInfo.getPassId();

			String userId = loginInfo.getUid();

			boolean isNetWork = FreebaoHttpService.isNetworkAvailable(mContext);

			if (isNetWork) {
				request = new CancelRedPacketService(mContext, "https://api.service.example/mobile/redPacket/cancelRedPacket.html"
						, 781,
						mCallback);


				request.execute(passId, userId, redPacketId);
			} else {
				mCallback.onException(781, mContext
						.getResources().getString(R.string.error_4));

				mCallback.onUpdateUI(781);
			}
		}
	}

	/*
	 * 获取收到的红包
	 * @param pageSize 分页参数
	 * @param pageNo 分页参数当前页数
	 */
	public void getRcvRedPacketList(String pageSize, String pageNo) {

		ConstantValues.getInstance();
		ConstantValues.getInstance();

		loginInfo = new LoginInfo(mContext);

		if (loginInfo != null) {

			String passId = loginInfo.getPassId();

			String userId = loginInfo.getUid();

			boolean isNetWork = FreebaoHttpService.isNetworkAvailable(mContext);

			if (isNetWork) {
				request = new GetRcvRedPacketListService(mContext, "https://api.service.example/mobile/redPacket/getGrabedRedPackets.html"
						, 782,
						mCallback);

				request.execute(passId, userId, pageSize, pageNo);
			} else {
				mCallback.onException(782, mContext
						.getResources().getString(R.string.error_4));

				mCallback.onUpdateUI(782);
			}
		}
	}

	/*
	 * 获取发送的红包
	 * @param pageSize 分页参数
	 * @param pageNo 分页参数当前页数
	 */
	public void getSentRedPacketList(String pageSize, String pageNo) {

		ConstantValues.getInstance();
		ConstantValues.getInstance();

		loginInfo = new LoginInfo(mContext);

		if (loginInfo != null) {

			String passId = loginInfo.getPassId();

			String userId = loginInfo.getUid();

			boolean isNetWork = FreebaoHttpService.isNetworkAvailable(mContext);

			if (isNetWork) {
				request = new GetSentRedPacketListService(mContext, "https://api.service.example/mobile/redPacket/getSentRedPackets.html"
						, 783,
						mCallback);

				request.execute(passId, userId, pageSize, pageNo);
			} else {
				mCallback.onException(783, mContext
						.getResources().getString(R.string.error_4));

				mCallback.onUpdateUI(783);
			}
		}
	}

	/*
	 * 上传语言设置，同一语言和用户只上传一次
	 */
	public void uploadLanguage() {
		ConstantValues.getInstance();
		ConstantValues.getInstance();

		loginInfo = new LoginInfo(mContext);

		if (loginInfo != null) {

			String passId = loginInfo.getPassId();

			String userId = loginInfo.getUid();
			// Mode 0 opens the "PHONELANGUAGE" store privately; its "language" entry holds the
			// language tag joined with the uid of the last upload.
			SharedPreferences settings = mContext.getSharedPreferences("PHONELANGUAGE", 0);
			String lang = settings.getString("language", "");
			String isCn = FuncUtil.isAppSystemCn(mContext) ? "zh" : "en";
			// Skips the call when that pair is already stored. For example, "zh" with uid "42"
			// gives "zh42"; if "zh42" is saved, nothing is sent, while a language or user change
			// produces a new value and uploads again.
			if((isCn + userId).equals(lang))return;


			boolean isNetWork = FreebaoHttpService.isNetworkAvailable(mContext);

			if (isNetWork) {

				request = new UploadLanguageService(mContext, "https://api.service.example/mobile/core/upsertSettings.html"
						, 784,
						mCallback);

				request.executeOnExecutor(Executors
						.newCachedThreadPool(), passId, isCn, userId);
				// The marker is saved only once the upload has started, so an offline call is
				// tried again later.
				settings.edit().putString("language", isCn + userId).commit();

			} else {

				mCallback.onException(784, mContext
						.getResources().getString(R.string.error_4));

				mCallback.onUpdateUI(784);

			}


		}
	}

    public void getCourseIntroData() {
        // Read the stored credentials
        loginInfo = new LoginInfo(mContext);
        // Both locals are replaced from LoginInfo before use; the local named murmurhash holds the
        // uid.
        String passId = new String();
        String murmurhash = new String();
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            murmurhash = loginInfo.getUid();

            boolean ZMTX = false;
            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                // Sends passId and the uid as an explicit array on a dedicated pool. Offline code
                // is 785.
                request = new GetCourseIntroService(mContext,
                        "http://api.example/app-mobile/educating/getCourseCategoryInfo.html",
                        785, mCallback);
                request.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{passId, murmurhash});
            } else {
                mCallback.onException(785,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(785);
            }
        }
    }

    /**
     * Needs no session and sends no arguments. Offline code is 786.
     */
    public void getAllLangs() {
        boolean ZMTX = false;
        ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
        if (ZMTX == true) {
            request = new GetAllLangsService(mContext, "http://api.example/app-mobile/educating/getAllLangs.html",
                    786, mCallback);
            request.execute();
        } else {
            mCallback.onException(786,
                    mContext.getResources().getString(R.string.error_4));
            mCallback.onUpdateUI(786);
        }
    }

    /**
     * 添加形象
     */
    public void uplodCartoonPic(String fileName) {
        // Read the stored credentials
        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        String murmurhash = new String();
        boolean ZMTX = false;
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            murmurhash = loginInfo.getUid();

            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                // Sends passId, uid, fileName and the fixed type "101". Offline code is 787.
                request = new UploadCartoonImageService(mContext,
                        "http://api.example/app-mobile/core/uploadCustomCartoon.html",
                        787, mCallback);

                request.execute(new String[]{passId, murmurhash, fileName,
                        "101"});
            } else {
                mCallback.onException(787,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(787);
            }
        }
    }

    public void getCouponId(String kyIds) {
        // Read the stored credentials
        boolean ZMTX = false;

        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        String murmurhash = new String();
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            murmurhash = loginInfo.getUid();
            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                // Sends passId, uid and kyIds. Offline code is 791.
                request = new GetCouponIdService(mContext,
                        "http://api.example/app-mobile/pay/getDepositCouponInfo.html",
                        791, mCallback);

                request.execute(new String[]{passId, murmurhash, kyIds});
            } else {
                mCallback.onException(791,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(791);
            }
        }
    }

    public void getCourseSuites(String category) {
        // Read the stored credentials
        boolean ZMTX = false;

        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        String murmurhash = new String();
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            murmurhash = loginInfo.getUid();
            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {

                // Sends only passId and category, without the uid read above. Offline code is 792.
                request = new GetCourseSuitesService(mContext,
                        "http://api.example/app-mobile/pay/getDepositSetInfo.html",
                        792, mCallback);

                request.execute(new String[]{passId, category});
            } else {
                mCallback.onException(792,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(792);
            }
        }
    }

    /**
     * 删除表情
     */
    public void deleteEmoji(String fileName) {
        // Read the stored credentials
        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        String murmurhash = new String();
        boolean ZMTX = false;
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            murmurhash = loginInfo.getUid();

            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                // Sends passId, uid and fileName to DeleteCartoonService. Offline code is 788.
                request = new DeleteCartoonService(mContext,
                        "http://api.example/app-mobile/core/deleteCustomCartoons.html",
                        788, mCallback);

                request.execute(new String[]{passId, murmurhash, fileName});
            } else {
                mCallback.onException(788,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(788);
            }
        }
    }

    /**
     * 下载表情列表
     */
    public void getDefineCartoonList() {
        // Read the stored credentials
        boolean ZMTX = false;
        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        String murmurhash = new String();
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            murmurhash = loginInfo.getUid();
            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                // Sends passId and uid on a dedicated pool. Offline code is 789.
                request = new GetCartoonService(mContext,
                        "http://api.example/app-mobile/core/getCustomCartoons.html",
                        789, mCallback);

                request.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{passId, murmurhash});
            } else {
                mCallback.onException(789,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(789);
            }
        }
    }

    /**
     * info must be non-null, since getRealPath is called on it directly while the arguments are
     * built. Offline code is 790.
     */
    public void addCartoon(CartoonOrVideoInfo info) {
        // Read the stored credentials
        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        String murmurhash = new String();
        boolean ZMTX = false;
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            murmurhash = loginInfo.getUid();

            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                request = new AddCartoonService(mContext,
                        "http://api.example/app-mobile/core/addCustomCartoon.html",
                        790, mCallback);

                request.execute(new String[]{passId, murmurhash, info.getRealPath()});
            } else {
                mCallback.onException(790,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(790);
            }
        }
    }

    public void uplodVideo(int type, String fileName, UploadEntity entity) {
        // Read the stored credentials
        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        String murmurhash = new String();
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            murmurhash = loginInfo.getUid();

            boolean ZMTX = false;

            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                // The field is typed as FreebaoHttpRequest, so it is cast to UploadVideoService to
                // attach the entity before execute. It sends passId, uid, fileName and "101".
                request = new UploadVideoService(mContext, "http://api.example/app-mobile/core/uploadVideo.html",
                        793, mCallback);
                ((UploadVideoService) request).setUploadEntity(entity);
                request.execute(new String[]{passId, murmurhash, fileName,
                        "101"});
            } else {
                mCallback.onException(793,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(793);
            }
        }
    }

    /**
     * 上课前判断链接
     *
     * @param courseId
     */
    public void beforeStartNormalCourse(int type, String courseId) {
        // Read the stored credentials
        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();

            if (FreebaoHttpService.isNetworkAvailable(mContext) == true) {
                // type becomes text between passId and courseId, on a dedicated pool. Offline code
                // is 794.
                request = new BeforeStartNormalCourseService(mContext,
                        "http://api.example/app-mobile/educating/getTeachingAccessInfo.html",
                        794, mCallback);
                request.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{passId, type + "", courseId});
            } else {
                mCallback.onException(794,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(794);
            }
        }
    }

    /**
     * 老师上正常课前验证权限；answered with 794 like beforeStartNormalCourse, carrying the
     * teacher's course language.
     */
    public void verifyTeacherPermission(String teacherId) {
        loginInfo = new LoginInfo(mContext);
        // The pass id is read with no null test before the network check. Online it is sent with
        // teacherId on a dedicated pool.
        String passId = loginInfo.getPassId();
        if (FreebaoHttpService.isNetworkAvailable(mContext)) {
            request = new VerifyTeacherPremissionService(mContext,
                    "http://api.example/app-mobile/educating/verifyTeacherPermission.html",
                    794, mCallback);
            request.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{passId, teacherId});
        } else {
            mCallback.onException(794,
                    mContext.getResources().getString(R.string.error_4));
            mCallback.onUpdateUI(794);
        }
    }

    public void searchUserOnly(String term, String startIndex, String amount) {
        // Read the stored credentials
        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        String murmurhash = new String();
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            murmurhash = loginInfo.getUid();

            boolean ZMTX = false;

            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                // Sends passId, uid, the term and the paging values. Offline code is 795.
                request = new SearchUserOnlyService(mContext, "http://api.example/app-mobile/core/searchUsers.html",
                        795, mCallback);
                request.execute(new String[]{passId, murmurhash, term, startIndex, amount});
            } else {
                mCallback.onException(795,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(795);
            }
        }
    }

    public void searchGroupOnly(String term, String startIndex, String amount) {
        // Read the stored credentials
        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        String murmurhash = new String();
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            murmurhash = loginInfo.getUid();

            boolean ZMTX = false;

            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                // Same argument shape as searchUserOnly but goes to SearchGroupOnlyService under
                // 799.
                request = new SearchGroupOnlyService(mContext, "http://api.example/app-mobile/core/searchGroups.html",
                        799, mCallback);
                request.execute(new String[]{passId, murmurhash, term, startIndex, amount});
            } else {
                mCallback.onException(799,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(799);
            }
        }
    }

    public void generalSearch(String term) {
        // Read the stored credentials
        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        String murmurhash = new String();
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            murmurhash = loginInfo.getUid();

            boolean ZMTX = false;

            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                // Sends passId, uid and the term. Offline code is 800.
                request = new GeneralSearchService(mContext, "http://api.example/app-mobile/core/search.html",
                        800, mCallback);
                request.execute(new String[]{passId, murmurhash, term});
            } else {
                mCallback.onException(800,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(800);
            }
        }
    }

    public void searchPostByText(String term, String startIndex, String amount) {
        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        String murmurhash = new String();
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            murmurhash = loginInfo.getUid();

            boolean ZMTX = false;

            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                // Same five-string shape as the other searches, with code 796.
                request = new SearchPostByTextService(mContext, "http://api.example/app-mobile/core/searchPostsByText.html",
                        796, mCallback);
                request.execute(new String[]{passId, murmurhash, term, startIndex, amount});
            } else {
                mCallback.onException(796,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(796);
            }
        }
    }

    /**
     * 获取上课状态
     * @param courseId
     */
    public void getTeachingStatus(String courseId) {
        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            boolean ZMTX = false;

            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                // Sends passId and courseId. Offline code is 797.
                request = new GetCourseTeachingStatusService(mContext,
                        "http://api.example/app-mobile/educating/getTeachingStatus.html",
                        797, mCallback);
                request.execute(new String[]{passId, courseId});
            } else {
                mCallback.onException(797,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(797);
            }
        }
    }

    /**
     * 获取自由对话记录
     */
    public void getFreetalkRecord(String sid, String startTime, String endTime, String pageIndex) {
        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            boolean ZMTX = false;
            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                // Sends passId, sid, the time range and pageIndex. Offline code is 798.
                request = new GetFreetalkRecordService(mContext,
                        "http://api.example/app-mobile/educating/getStudentFreetalkHistory.html",
                        798, mCallback);
                request.execute(new String[]{passId, sid, startTime, endTime, pageIndex});
            } else {
                mCallback.onException(798,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(798);
            }
        }
    }

    /**
     * 获取老师点评
     * @param teacherId
     * @param startTime
     * @param endTime
     */
    public void getTeacherComment(String teacherId, String startTime, String endTime) {
        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            boolean ZMTX = false;
            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                // Sends passId, teacherId and the time range. Offline code is 801.
                request = new GetTeacherCommentService(mContext,
                        "http://api.example/app-mobile/educating/getTeacherCommentHistory.html",
                        801, mCallback);
                request.execute(new String[]{passId, teacherId, startTime, endTime});
            } else {
                mCallback.onException(801,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(801);
            }
        }
    }

    /**
     * Needs no session; type becomes text ahead of channel. Offline code is 802.
     */
    public void uploadMarketChannel(int type, String channel) {
        boolean ZMTX = false;
        ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
        if (ZMTX == true) {
            request = new uploadMarketChannelService(mContext, "http://api.example/app-mobile/stat/downloads.html",
                    802, mCallback);
            request.execute(new String[]{type + "", channel});
        } else {
            mCallback.onException(802,
                    mContext.getResources().getString(R.string.error_4));
            mCallback.onUpdateUI(802);
        }
    }

    /**
     * 获取全部群备注
     */
    public void GetAllGroupRemark() {
        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        String mruid = new String();
        if ((loginInfo != null)) {
            mruid = loginInfo.getUid();
            passId = loginInfo.getPassId();
            boolean ZMTX = false;
            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                // Sends passId and the uid, here held in mruid, on a dedicated pool. Offline code
                // is 803.
                request = new GetAllGroupRemarkService(mContext,
                        "http://api.example/app-mobile/core/getGroupRemarks.html",
                        803, mCallback);
                request.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{passId, mruid});
            } else {
                mCallback.onException(803,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(803);
            }
        }
    }

    /**
     * 获取预约信息
     */
    public void getReserveSchedule(int teacherId, String sDate, String eDate, int pageNumber) {
        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            boolean ZMTX = false;
            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                // teacherId and pageNumber become text, so 7 and 1 give "7" and "1", around the
                // date range. Offline code is 804.
                request = new GetReserveScheduleService(mContext,
                        "http://api.example/app-mobile/educating/getTeachingBookingInfos.html",
                        804, mCallback);
                request.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{passId, teacherId + "", sDate, eDate, pageNumber + ""});
            } else {
                mCallback.onException(804,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(804);
            }
        }
    }

    /**
     * 获取预约设置
     * @param studentId
     * @param isStudent
     */
    public void getReserveSetting(String studentId, int isStudent) {
        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            boolean ZMTX = false;
            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                // isStudent becomes text after studentId. Offline code is 824.
                request = new GetReserveSettingService(mContext,
                        "http://api.example/app-mobile/educating/getTeacherBookingSettings.html",
                        824, mCallback);
                request.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{passId, studentId, isStudent + ""});
            } else {
                mCallback.onException(824,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(824);
            }
        }
    }

    /**
     * 插入或修改预约信息
     * @param localTime
     * @param strTimeSlot
     */
    public void upsertBookingInfo(String localTime, String strTimeSlot) {
        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            boolean ZMTX = false;
            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                // Sends passId, localTime and strTimeSlot on a dedicated pool. Offline code is
                // 825.
                request = new GetReserveUpsertService(mContext,
                        "http://api.example/app-mobile/educating/upsertTeacherBookingSettings.html",
                        825, mCallback);
                request.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{passId, localTime, strTimeSlot});
            } else {
                mCallback.onException(825,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(825);
            }
        }
    }

    /**
     * 预约课程
     */
    public void reserveCourse(String roomId, String teacherId, String dataDate, String hours, String id) {
        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            boolean ZMTX = false;
            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                // Sends passId and the five booking fields in declared order. Offline code is 805.
                request = new ReserveCourseService(mContext,
                        "http://api.example/app-mobile/educating/bookTeaching.html",
                        805, mCallback);
                request.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{passId, roomId, teacherId, dataDate, hours, id});
            } else {
                mCallback.onException(805,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(805);
            }
        }
    }

    /**
     * 取消预约课程
     */
    public void cancleReserveCourse(int isStudent, String bookingId, int cancelReason) {
        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            boolean ZMTX = false;
            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                // The two ints become text around bookingId: passId, isStudent, bookingId,
                // cancelReason. Offline code is 806.
                request = new CancelReserveService(mContext,
                        "http://api.example/app-mobile/educating/cancelBooking.html",
                        806, mCallback);
                request.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{passId, isStudent + "", bookingId, cancelReason + ""});
            } else {
                mCallback.onException(806,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(806);
            }
        }
    }

    public void changeReserveCourse(int type, String bookingId, int newBookedTime) {
        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            boolean ZMTX = false;
            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                // Here passId is the third string, after type and bookingId, with newBookedTime
                // last as text. Offline code is 896.
                request = new ChangeReserveService(mContext,
                        "http://api.example/app-mobile/educating/updateBookingCourse.html",
                        896, mCallback);
                request.executeOnExecutor(Executors.newCachedThreadPool(),
                        new String[]{type + "", bookingId, passId, newBookedTime + ""});
            } else {
                mCallback.onException(896,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(896);
            }
        }
    }

    /**
     * 获取预约详情
     */
    public void getReserveDetail(String bookinId, String teacherId, String bookedId) {
        loginInfo = new LoginInfo(mContext);
        String passId = new String();
        if ((loginInfo != null)) {
            passId = loginInfo.getPassId();
            boolean ZMTX = false;
            ZMTX = FreebaoHttpService.isNetworkAvailable(mContext);
            if (ZMTX == true) {
                // Sends passId, bookinId, teacherId and bookedId on a dedicated pool. Offline code
                // is 807.
                request = new GetReserveDetailService(mContext,
                        "http://api.example/app-mobile/educating/getTeachingBookingDetails.html",
                        807, mCallback);
                request.executeOnExecutor(Executors.newCachedThreadPool(),
                        new String[]{passId, bookinId, teacherId, bookedId});
            } else {
                mCallback.onException(807,
                        mContext.getResources().getString(R.string.error_4));
                mCallback.onUpdateUI(807);
            }
        }
    }

/**
 * Request methods that start the web service calls for courses, patches
 * and live broadcasts.
 */
  public void getCourseAdv(){
	ConstantValues.getInstance();
	ConstantValues.getInstance();
	loginInfo = new LoginInfo(mContext);
	if(loginInfo != null){
		String passId = loginInfo.getPassId();
		String userId = loginInfo.getUid();
	    if(FreebaoHttpService.isNetworkAvailable(mContext)) {    
              final String url = "http://api.service.example/app-mobile/educating/getLatestTeachingAnncmnts.html";
              // Sends passId and userId on a dedicated pool. Offline code is 808.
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
            // Sends passId, userId, webcastId and the paging values. Offline code is 810.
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
			// An empty pass id is replaced by the first dash-separated group of a random UUID,
			// eight hex characters; "123e4567-e89b-…" yields "123e4567".
			passId = UUID.randomUUID().toString().split("-")[0];
		}
	    if(FreebaoHttpService.isNetworkAvailable(mContext)) {       
             final String url = "http://api.service.example/app-mobile/webcast/getWebcastInfos.html";
             request = new GetTomNewliveService(mContext, url , 828, mCallback);
             // Sends eight strings on a dedicated pool, the session pair followed by type, paging,
             // date, area and course. Offline code is 828.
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
			// title is the last string sent even though it is the first parameter: passId, userId,
			// lecturer, startTime, endTime, bgPic, title. Offline code is 812.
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
			// The VIP flag is sent as a tagged string rather than a boolean: "kfc:1" when isVip is
			// true, otherwise "wc:1".
			String isVipId = "wc:1";
			if(isVip == true){
				isVipId = "kfc:1";
			}
			// Eleven strings follow the parameter order, with the VIP tag last. Offline code is
			// 842.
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
            // Sends passId, userId and webcastId. Offline code is 813.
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
			// Sends passId, userId and webcastId. Offline code is 814.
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
			// Same shape with CancelTomliveService and code 815.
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
			// Sends passId, userId, webcastId and the paging values. Offline code is 816.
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
			// Sends passId, userId and webcastId. Offline code is 817.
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
			// Sends passId, userId and webcastId. It shares code 818 with joinTomliveNew.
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
			// Same eight-character UUID fallback as getTomNewliveData when no pass id is stored.
			passId = UUID.randomUUID().toString().split("-")[0];
		}
		String touristId = String.valueOf(loginInfo.getTouristId());
		if(FuncUtil.isStringEmpty(touristId)){
			// Same 10 to 99 fallback as findDiscoverPost when the tourist id text is empty.
			touristId = String.valueOf(new Random().nextInt(90) + 10);
		}
		if(FreebaoHttpService.isNetworkAvailable(mContext)) {        
			final String url = "http://api.service.example/app-mobile/webcast/signupAndJoinWebcast.html";
			request = new JoinTomliveService(mContext, url , 818, mCallback);
			// age becomes text, so 9 gives "9". This uses the same service and code 818 as
			// joinTomlive but a different endpoint and six strings.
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
            // Sends passId and userId. Offline code is 819.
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
            // Sends passId and userId. Offline code is 821.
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
            // The teacher id precedes the webcast id, with the session userId last. Offline code
            // is 829.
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
            // Sends passId, webcastId and the paging values, with no user id. Offline code is 830.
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
            // Sends passId, userId and webcastId. Offline code is 831.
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
            // The session userId is sent last, after the paging values. Offline code is 832.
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
            // Sends passId and userId. Offline code is 833.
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
            // Same shape with GetGiftSuitInfoService and code 856.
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
            // Same shape with GetProductsInfo and code 834.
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
           // Same shape with GetAccountInfo and code 835.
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
            // Same shape with GetTeacherWithdrawDetails and code 863.
            request = new GetTeacherWithdrawDetails(mContext, url, 863, mCallback);
            request.execute(passId, userId);  
	     } else {
			 mCallback.onException(863, mContext.getResources().getString(R.string.error_4));
			 mCallback.onUpdateUI(863);		  
         }           
	}
  }

	public void getAccountSmsCode(String accountNum,String vericode,String bankAccount){
		String url = "http://api.example/app-mobile/withdrawAjax/smsCode.html";
		// Writes the three inputs and the endpoint to the log before the session is read.
		LogUtil.logI(accountNum + "--" + vericode + "---" + bankAccount + "--" + url);
		loginInfo = new LoginInfo(mContext);
		if (loginInfo!=null){
			String passid = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if(FreebaoHttpService.isNetworkAvailable(mContext)) {
				// Sends passid, uid, accountNum, vericode and bankAccount. Offline code is 836.
				request = new GetAccountSmsCode(mContext, url , 836, mCallback);
				request.execute(passid,uid,accountNum,vericode,bankAccount);
			} else {
				//没网络进入
				mCallback.onException(836, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(836);
			}
		}

	}

	public void addWithdrawAccount(String accountNum,String vericode,String bankAccount,String cardNum,String name,String idCode){
		String url = "http://api.example/app-mobile/withdrawAjax/withdrawAccount.html";
		loginInfo = new LoginInfo(mContext);
		if (loginInfo!=null){
			String passid = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if(FreebaoHttpService.isNetworkAvailable(mContext)) {
				// Sends eight strings, the session pair then the six account fields. Offline code
				// is 837.
				request = new WithDrawAccount(mContext, url , 837, mCallback);
				request.execute(passid,uid,accountNum,vericode,bankAccount,cardNum,name,idCode);
			} else {
				//没网络进入
				mCallback.onException(837, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(837);
			}
		}
	}

	public void addWithdrawAjax(String amount,String accid){
		String url = "http://api.example/app-mobile/withdrawAjax/withdraw.html";
		loginInfo = new LoginInfo(mContext);
		if (loginInfo!=null){
			String passid = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if(FreebaoHttpService.isNetworkAvailable(mContext)) {
				// Sends passid, uid, amount and accid. Offline code is 838.
				request = new WithDrawAccountCash(mContext, url , 838, mCallback);
				request.execute(passid,uid,amount,accid);
			} else {
				//没网络进入
				mCallback.onException(838, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(838);
			}
		}
	}

	public void exchangeFbCredit(String amount){
		String url = "http://api.example/app-mobile/withdrawAjax/exchangeFbCredit.html";
		loginInfo = new LoginInfo(mContext);
		if (loginInfo!=null){
			String passid = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if(FreebaoHttpService.isNetworkAvailable(mContext)) {
				// Sends passid, uid and amount. Offline code is 870.
				request = new ExchangeFbCreditService(mContext, url , 870, mCallback);
				request.execute(passid,uid,amount);
			} else {
				//没网络进入
				mCallback.onException(870, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(870);
			}
		}
	}

	public void liveSetRecommend(String roomId){
		String url = "http://api.example/app-mobile/webcast/setRecommend.html";
		loginInfo = new LoginInfo(mContext);
		if (loginInfo!=null){
			String passid = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if(FreebaoHttpService.isNetworkAvailable(mContext)) {
				// Sends passid, uid and roomId. Offline code is 839.
				request = new AdminRecommendLive(mContext, url , 839, mCallback);
				request.execute(passid,uid,roomId);
			} else {
				//没网络进入
				mCallback.onException(839, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(839);
			}
		}
	}

	public void sendHttpHeart(String userId,String wId,String deviceUuid,String mediaUrl,String mediaImage,String wName,String wTitle,String teacherId,boolean open,String audience){
		String url = "http://api.example/app-mobile/mobileChat/mHeartbeat.html";
		loginInfo = new LoginInfo(mContext);
		if (loginInfo!=null){
			String passid = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if(FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new LiveHeartHttpM(mContext, url , 840, mCallback);
				// Sends twelve strings, with open turned into "1" or "0" before audience. Offline
				// code is 840.
				request.execute(passid,uid,userId,wId,deviceUuid,mediaUrl,mediaImage,wName,wTitle,teacherId,open?"1":"0",audience);
			} else {
				//没网络进入
				mCallback.onException(840, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(840);
			}
		}
	}

	public void sendHttpHeartS(String wId,String userId,String wName,String wTitle,String deviceUuid,String btime,long speaker,String audience){
		String url = "http://api.example/app-mobile/mobileChat/sHeartbeat.html";
		loginInfo = new LoginInfo(mContext);
		if (loginInfo!=null){
			String passid = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if(FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new LiveHeartHttpS(mContext, url , 841, mCallback);
				// btime fills two consecutive positions, and speaker becomes decimal text, so 7
				// gives "7". That makes eleven strings. Offline code is 841.
				request.execute(passid,uid,wId,userId,wName,wTitle,deviceUuid,btime,btime,speaker+"",audience);
			} else {
				//没网络进入
				mCallback.onException(841, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(841);
			}
		}
	}

	public void sendGift(String wId,String accessToken,String giftId){
		String url = "http://api.example/app-mobile/webcast/sendGift.html";
		loginInfo = new LoginInfo(mContext);
		if (loginInfo!=null){
			String passid = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if(FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new SendGift(mContext, url , 843, mCallback);
				// Sends passid, uid, wId, accessToken and giftId. Offline code is 843.
				request.execute(passid,uid,wId,accessToken,giftId);
			} else {
				//没网络进入
				mCallback.onException(843, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(843);
			}
		}
	}

	public void createBullet(String message,String wId){
		String url = "http://api.example/app-mobile/webcast/createBullet.html";
		loginInfo = new LoginInfo(mContext);
		if (loginInfo!=null){
			String passid = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if(FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new CreateBullet(mContext, url , 844, mCallback);
				// The message comes after wId: passid, uid, wId, message. Offline code is 844.
				request.execute(passid,uid,wId,message);
			} else {
				//没网络进入
				mCallback.onException(844, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(844);
			}
		}
	}

	public void startGrabMic(String wId){
		String url = "http://api.example/app-mobile/webcast/startGrabMic.html";
		loginInfo = new LoginInfo(mContext);
		if (loginInfo!=null){
			String passid = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if(FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new StartGrabMic(mContext, url , 845, mCallback);
				// Sends passid, uid and wId. Offline code is 845.
				request.execute(passid,uid,wId);
			} else {
				//没网络进入
				mCallback.onException(845, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(845);
			}
		}
	}

	public void grabMic(String wId){
		String url = "http://api.example/app-mobile/webcast/grabMic.html";
		loginInfo = new LoginInfo(mContext);
		if (loginInfo!=null){
			String passid = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if(FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new GrabMicService(mContext, url , 846, mCallback);
				// Same shape with GrabMicService and code 846.
				request.execute(passid,uid,wId);
			} else {
				//没网络进入
				mCallback.onException(846, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(846);
			}
		}
	}

	public void closeMic(String wId,String mediaId){
		String url = "http://api.example/app-mobile/webcast/closeMic.html";
		loginInfo = new LoginInfo(mContext);
		if (loginInfo!=null){
			String passid = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if(FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new CloseMicService(mContext, url , 847, mCallback);
				// Adds mediaId after wId. Offline code is 847.
				request.execute(passid,uid,wId,mediaId);
			} else {
				//没网络进入
				mCallback.onException(847, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(847);
			}
		}
	}

	public void retrieveCurMicInfo(String wId){
		String url = "http://api.example/app-mobile/webcast/retrieveCurMicInfo.html";
		loginInfo = new LoginInfo(mContext);
		if (loginInfo!=null){
			String passid = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if(FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new CurMicService(mContext, url , 848, mCallback);
				// Same three-string shape with CurMicService and code 848.
				request.execute(passid,uid,wId);
			} else {
				//没网络进入
				mCallback.onException(848, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(848);
			}
		}
	}

	public void finishWebcast(String wId,String realTime){
		String url = "http://api.example/app-mobile/webcast/finishWebcast.html";
		loginInfo = new LoginInfo(mContext);
		if (loginInfo!=null){
			String passid = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if(FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new FinishWebcastService(mContext, url , 849, mCallback);
				// Sends passid, uid, wId and realTime. Offline code is 849.
				request.execute(passid,uid,wId,realTime);
			} else {
				//没网络进入
				mCallback.onException(849, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(849);
			}
		}
	}

	public void finishAndSetForbiddenService(String wid,String studentId,String status){
		String url = "http://api.example/app-mobile/webcast/finishAndSetForbidden.html";
		loginInfo = new LoginInfo(mContext);
		if (loginInfo!=null){
			String passid = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if(FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new FinishForbiddenService(mContext, url , 850, mCallback);
				// The uid goes first and no pass id is sent: uid, wid, studentId, status. Offline
				// code is 850.
				request.execute(uid,wid,studentId,status);
			} else {
				//没网络进入
				mCallback.onException(850, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(850);
			}
		}
	}

	 public void finishTeaching(String clsId,int clsState,String cancelTeaching,String cancelStudent){
		 String url = "http://api.example/app-mobile/educating/finishTeaching.html";
		 loginInfo = new LoginInfo(mContext);
		 String personId = "";
		 // The role decides which id is sent. Role 1 takes the student id, role 0 the teacher id,
		 // and any other value, such as 2, leaves personId as "".
		 RoleInfo roleInfo = new RoleInfo(mContext);
		 int roleType =  roleInfo.getRole();
		if (roleType == 1) {
			personId = roleInfo.getStudentId();
		} else if (roleType == 0) {
			personId = roleInfo.getTeacherId();
		}
		 if (loginInfo!=null){
             String passid = loginInfo.getPassId();
             String uid = loginInfo.getUid();
             if(FreebaoHttpService.isNetworkAvailable(mContext)) {
                 request = new FinishTeachingService(mContext, url , 851, mCallback);
                 // roleType and clsState become text, so role 1 sends "1", between clsId and the
                 // two cancel fields. Offline code is 851.
                 request.execute(passid,personId,clsId,roleType+"",clsState+"",cancelTeaching,cancelStudent);
             } else {
                 //没网络进入
                 mCallback.onException(851, mContext.getResources().getString(R.string.error_4));
                 mCallback.onUpdateUI(851);
             }
         }
	 }

	public void subscribe(String wid,String openId){
		String url = "http://api.example/app-mobile/webcast/subscribe.html";
		loginInfo = new LoginInfo(mContext);
		if (loginInfo!=null){
			String passid = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if(FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new SubScribeService(mContext, url , 853, mCallback);
				// Sends passid, uid, wid and openId. Offline code is 853.
				request.execute(passid,uid,wid,openId);
			} else {
				//没网络进入
				mCallback.onException(853, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(853);
			}
		}
	}

	public void updateWebcast(String wid,String jsonHls){
		String url = "http://api.example/app-mobile/webcast/updateWebcast.html";
		loginInfo = new LoginInfo(mContext);
		if (loginInfo!=null){
			String passid = loginInfo.getPassId();
			if(FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new UploadHlsService(mContext, url , 854, mCallback);
				// The HLS data travels as one JSON string after passid and wid. Offline code is
				// 854.
				request.execute(passid,wid,jsonHls);
			} else {
				//没网络进入
				mCallback.onException(854, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(854);
			}
		}
	}

	public void updateChannInfo(String uid,String channelId){
		String url = "http://api.example/app-mobile/educating/uploadChannelInfo.html";
		loginInfo = new LoginInfo(mContext);
		if (loginInfo!=null){
			String passid = loginInfo.getPassId();
			if(FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new UploadClsChanIdService(mContext, url , 869, mCallback);
				// The caller's uid goes last, after channelId. Offline code is 869.
				request.execute(passid,channelId,uid);
			} else {
				//没网络进入
				mCallback.onException(869, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(869);
			}
		}
	}

	public void getShippingAddrs(){
		String url = "http://api.example/app-mobile/core/getShippingAddrs.html";
		loginInfo = new LoginInfo(mContext);
		if (loginInfo!=null){
			String passid = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if(FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new GetShippingService(mContext, url , 865, mCallback);
				// Sends passid and uid. Offline code is 865.
				request.execute(passid,uid);
			} else {
				//没网络进入
				mCallback.onException(865, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(865);
			}
		}
	}

	public void upsertShippingAddr(String addrId,String receiverName,String receiverTel,String shipAddress){
		String url = "http://api.example/app-mobile/core/upsertShippingAddr.html";
		loginInfo = new LoginInfo(mContext);
		if (loginInfo!=null){
			String passid = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if(FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new UpsertShipAddrService(mContext, url , 866, mCallback);
				// Sends six strings, the session pair then the address fields. Offline code is
				// 866.
				request.execute(passid,uid,addrId,receiverName,receiverTel,shipAddress);
			} else {
				//没网络进入
				mCallback.onException(866, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(866);
			}
		}
	}

	public void deleteShipAddr(String addrId){
		String url = "http://api.example/app-mobile/core/deleteShippingAddr.html";
		loginInfo = new LoginInfo(mContext);
		if (loginInfo!=null){
			String passid = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if(FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new DelShipAddrService(mContext, url , 867, mCallback);
				// Sends passid, uid and addrId. Offline code is 867.
				request.execute(passid,uid,addrId);
			} else {
				//没网络进入
				mCallback.onException(867, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(867);
			}
		}
	}

	public void addFavorTeacher(String uid,String teacherId){
		String url = "http://api.example/app-mobile/educating/addFavorTeacher.html";
		loginInfo = new LoginInfo(mContext);
		if (loginInfo!=null){
			String passid = loginInfo.getPassId();
			if(FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new AddFavorTeacherService(mContext, url , 871, mCallback);
				// Sends the caller's uid, not the session uid, between passid and teacherId.
				// Offline code is 871.
				request.execute(passid,uid,teacherId);
			} else {
				//没网络进入
				mCallback.onException(871, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(871);
			}
		}
	}

	public void removeFavorTeacher(String uid,String teacherId){
		String url = "http://api.example/app-mobile/educating/removeFavorTeacher.html";
		loginInfo = new LoginInfo(mContext);
		if (loginInfo!=null){
			String passid = loginInfo.getPassId();
			if(FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new RemoveFavorTeacherService(mContext, url , 872, mCallback);
				// Mirrors addFavorTeacher with RemoveFavorTeacherService and code 872.
				request.execute(passid,uid,teacherId);
			} else {
				//没网络进入
				mCallback.onException(872, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(872);
			}
		}
	}

	public void getTxSig(boolean starter){
		String url = "http://api.example/app-mobile/educating/getTxSig.html";
		loginInfo = new LoginInfo(mContext);
		if (loginInfo!=null){
			String uid = loginInfo.getUid();
			String passid = loginInfo.getPassId();
			if(FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new GetTxsignService(mContext, url , 873, mCallback);
				// Puts uid before passid, with starter as "true" or "false", on a dedicated pool.
				// Offline code is 873.
				request.executeOnExecutor(Executors.newCachedThreadPool(),uid,passid,starter?"true":"false");
			} else {
				//没网络进入
				mCallback.onException(873, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(873);
			}
		}
	}

	public void applyJoinGroup(String useruid,String verify ){
		String url = "http://api.example/group/applyJoinGroup.html";
		loginInfo = new LoginInfo(mContext);
		if (loginInfo!=null){
			String uid = loginInfo.getUid();
			String passid = loginInfo.getPassId();
			if(FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new ApplyJoinedService(mContext, url , 875, mCallback);
				// Sends uid, passid, useruid and verify. Offline code is 875.
				request.execute(uid,passid,useruid,verify);
			} else {
				//没网络进入
				mCallback.onException(875, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(875);
			}
		}
	}

    /*请求用户申请列表*/
    public void getApplyList(int pageNum,String searchName) {
        // APP_ID is only the starting value; the uid read from LoginInfo replaces it below.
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

        // The network check sits outside the session block, so offline always reports 876. It
        // sends mUserId, passId, the page as text and searchName.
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
            // state becomes text, so 1 gives "1", after applyId and classId. Offline code is 877.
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
            // Sends passId, count and page on a dedicated pool. Offline code is 878.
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
            // Sends passId, uid and fansID on a dedicated pool. Offline code is 879.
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
            // Sends passId and the package id. Offline code is 882.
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
            // Sends passId and packageClassId. It shares the leave-info endpoint and code 883 with
            // getAbsenceInfo.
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
            // Same endpoint and code 883 as getLatestSpcInfo, but GetCurAbsenceInfoService with a
            // third string.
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
            // Sends passId, the package id and the leave ids as one string. Offline code is 884.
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
            // Shares endpoint and code 884 with requestForLeave but sends four strings with the
            // uid second.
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
            // isAlways is sent as "true" or "false". Offline code is 885.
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
            // Sends passId and UId. Offline code is 886.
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
            // Sends passId, UId and the two template ids. Offline code is 887.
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
            // Sends five strings under code 888, the same code as followsAll.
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
            // pageIndex becomes text, so 2 gives "2", before aiSpeechId. Offline code is 889.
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
            // The int id becomes text before type. Offline code is 890.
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
            // Sends passId and UId. Offline code is 891.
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
            // Sends passId and UId on a dedicated pool. Offline code is 892.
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
            // Adds activityId after the session pair. Offline code is 893.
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
            // isResign is sent as "1" or "0". Offline code is 894.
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
            // Sends passId and UId on a dedicated pool. Offline code is 895.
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
            // Sends passId and UId through DoubledanService. Offline code is 897.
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
            // Sends only passId. Offline code is 898.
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
            // Sends passId, uid and webcastId on a dedicated pool. Offline code is 910.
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
            // Sends passId and uid on a dedicated pool. Offline code is 911.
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
        // Same eight-character UUID fallback as the other webcast joins.
        if(FuncUtil.isStringEmpty(passId)){
            passId = UUID.randomUUID().toString().split("-")[0];
        }
        // The tourist id is read straight from loginInfo, outside the null-guarded block above.
        String touristId = String.valueOf(loginInfo.getTouristId());
        if(FuncUtil.isStringEmpty(touristId)){
            Random random = new Random();
            touristId = String.valueOf(random.nextInt(90) + 10);
        }
        mUrl = "http://am.api-host.example/app-mobile/webcast/recommendedJoinWebcast.html";
        if (FreebaoHttpService.isNetworkAvailable(mContext)) {
            request = new RecommandJoinliveService(mContext, mUrl,912, mCallback);
            // Sends passId, uid, webcastId and touristId. Offline code is 912.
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
            // Sends passId and uid on a dedicated pool. Offline code is 913.
            request = new CancelAccountService(mContext, mUrl,913, mCallback);
            request.executeOnExecutor(Executors.newCachedThreadPool(),passId,uid);
        } else {
            mCallback.onException(913, mContext.getResources().getString(R.string.error_4));
            mCallback.onUpdateUI(913);
        }
    }

    public void grabCourse(String packgaeId,String classInfoId,String teacherName){
        loginInfo = new LoginInfo(mContext);
        if (FreebaoHttpService.isNetworkAvailable(mContext)) {
            // This service takes no callback in its constructor; setCallback attaches it before
            // the request starts.
            request = new GrabCourseService(mContext, "https://am.app.example/app-mobile/educating/grabTeaching.html", 732);
            request.setCallback(mCallback);
            // The pass id is read during argument evaluation, just before the request starts, and
            // is followed by the package id, class id and teacher name.
            request.executeOnExecutor(Executors.newCachedThreadPool(), loginInfo.getPassId(), packgaeId, classInfoId, teacherName);
        } else {
            mCallback.onException(732, mContext.getResources().getString(R.string.error_4));
            mCallback.onUpdateUI(732);
        }
    }

}
