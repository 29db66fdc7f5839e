package com.fb.service;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import com.fb.R;
import com.fb.data.ConstantValues;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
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
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.FuncUtil;
import java.util.concurrent.Executors;

/**
 * 
 * @description 此Service 为网络数据请求类
 *
 */
public class FreebaoService {



	/**
	 * Receives every result of this class. Each method reports under its own fixed request code,
	 * e.g. 754 for createPayPalTrade, so one callback can serve all requests, including offline
	 * failures.
	 */
	private IFreebaoCallback mCallback;



	private Context mContext;



	private LoginInfo loginInfo;



	/**
	 * Holds only the most recently started task. Each call replaces it, so earlier tasks keep
	 * running but can no longer be reached from here.
	 */
	FreebaoHttpRequest request = null;



	/**
	 * Starts a PayPal trade for the logged-in user. The three cycle values follow passId and
	 * userId unchanged.
	 */
	public void createPayPalTrade(String endOfNowCycle,
	                              String endOfLastPrepayCycle, String prePaypal2NextEndCycel) {
		String passId;
		ConstantValues.getInstance();
		ConstantValues.getInstance();
		// A new LoginInfo is built on every call rather than reused, so each request takes its ids
		// from a fresh read.
		loginInfo = new LoginInfo(mContext);
		if (loginInfo != null) {
			passId = loginInfo.getPassId();
			String userId = loginInfo.getUid();
			boolean isNetWork;

			// The network check comes before any task is built; offline calls only reach the
			// callback.
			isNetWork = FreebaoHttpService.isNetworkAvailable(mContext);
			if (isNetWork) {

				// The same code, 754, goes to the task and to both offline callbacks, so replies
				// and failures for this call share one code.
				request = new CreatePayPalTradeSevice(mContext,
						"https://api.service.example/mobile/paypal/createTrade.html",
						754, mCallback);
				// Values reach the task as one positional array, so their order here is part of
				// the contract with the service and must not be rearranged.
				request.execute(passId, userId, endOfNowCycle,
						endOfLastPrepayCycle, prePaypal2NextEndCycel);
			} else {
				// Offline, no request is made. The error text is delivered first and onUpdateUI
				// second, both with this method's code, so the UI is told to update even when
				// nothing was sent.
				mCallback.onException(
						754, mContext
								.getResources().getString(R.string.error_4));

				mCallback
						.onUpdateUI(754);
			}

		}
	}


	public void sentPayment(String tradeId, String payKey) {

		ConstantValues.getInstance();
		ConstantValues.getInstance();

		loginInfo = new LoginInfo(mContext);

		if (loginInfo != null) {

			String passId = loginInfo.getPassId();

			String userId = loginInfo.getUid();

			boolean isNetWork = FreebaoHttpService.isNetworkAvailable(mContext);

			if (isNetWork) {

				// Code 753 keeps replies to this payment step apart from those of trade creation,
				// 754.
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
	 * Only passId and the given studentId are sent; the uid is not read here.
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
	 * teacherId is passed last, after the fee list, although it comes second in this signature.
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
				// Running on a cached pool lets this task start at once instead of queuing behind
				// tasks started with plain execute(), which share one serial executor. A new pool
				// is created on every call.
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

				// The parameters are strings, so the int id is converted, e.g. 42 is sent as "42".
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



	public void getLearnProgressDetial(String studentId, String teacherId) {

		ConstantValues.getInstance();
		ConstantValues.getInstance();

		loginInfo = new LoginInfo(mContext);

		if (loginInfo != null) {

			String passId = loginInfo.getPassId();

			boolean isNetWork = FreebaoHttpService.isNetworkAvailable(mContext);

			if (isNetWork) {

				// Same endpoint as getStudentAllLevels, but with teacherId as a third value and
				// its own code, 768, so the callback can tell the two replies apart.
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
					// The task is built inside its own block, but it is still stored in request
					// before execution.
					request = new UploadContactsService(mContext, "https://api.service.example/contact/uploadGetContacts.html",
							769, mCallback);
				}

				// Contacts go out with the timestamp given by the caller; this class does not
				// compare or store it.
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

				// Same endpoint as getCollegeLanguage. Only the code (857 instead of 770), the
				// task class and the serial execute() differ.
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
			// With no stored uid, both ids are taken from UserInfo together, so passId and userId
			// always come from the same source.
			if(TextUtils.isEmpty(userId)){
				UserInfo userInfo = new UserInfo(mContext);

			    // Appending "" turns the id into a string, e.g. 1001 becomes "1001".
			    userId = userInfo.getUserId()+"";
				passId = userInfo.getPassId();
			}

			boolean isNetWork = FreebaoHttpService.isNetworkAvailable(mContext);

			if (isNetWork) {
				request = new GetEducatingInfoService(mContext, "https://api.service.example/mobile/educating/getEducatingInfo.html",
						855, mCallback);
				// Uses the serial execute(), so this request may wait behind other tasks started
				// the same way.
				request.execute(passId, userId);

			} else {

				mCallback.onException( 855,
						mContext.getResources().getString(R.string.error_4));



				mCallback.onUpdateUI(855);


			}


		}


	}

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
				// The third value is always "1" for uploads from this method.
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
				// count is sent as text, e.g. 20 becomes "20"; the region, filters and coordinates
				// are passed as given.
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

				// Latitude and longitude are sent as given, after passId; no uid is sent.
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

				// fid comes before the coordinates; the order must match the task's reading of its
				// parameters.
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

				// signStr is passed unchanged after the amount, receiver and time; this class
				// neither builds nor checks it.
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

				// The received amount is passed as given; this class does not check it against
				// anything.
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


				// Only the id of the packet to cancel is added after passId and userId.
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

				// Paging values are passed as strings in the order pageSize, pageNo.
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

				// Same paging order as the received list, pageSize then pageNo, but under code
				// 783.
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
			// Mode 0 keeps the file private to the app. The stored value joins language and uid,
			// e.g. "en" + "1001" gives "en1001"; with an empty uid it is just "en" or "zh".
			SharedPreferences settings = mContext.getSharedPreferences("PHONELANGUAGE", 0);
			String lang = settings.getString("language", "");
			// "zh" when isAppSystemCn is true, otherwise "en"; only these two values are ever
			// sent.
			String isCn = FuncUtil.isAppSystemCn(mContext) ? "zh" : "en";
			// A match means this language was already recorded for this user. The method then
			// returns without touching the network or the callback.
			if((isCn + userId).equals(lang))return;
			// The marker is saved before the network check, and commit() writes it synchronously.
			// If the device is offline, the upload is skipped, yet later calls still return early
			// until the language or the user changes.
			settings.edit().putString("language", isCn + userId).commit();


			boolean isNetWork = FreebaoHttpService.isNetworkAvailable(mContext);

			if (isNetWork) {

				request = new UploadLanguageService(mContext, "https://api.service.example/mobile/core/upsertSettings.html"
						, 784,
						mCallback);

				// Sent in the order passId, language, userId, unlike the passId, userId order used
				// by the other methods.
				request.executeOnExecutor(Executors
						.newCachedThreadPool(), passId, isCn, userId);

			} else {

				mCallback.onException(784, mContext
						.getResources().getString(R.string.error_4));

				mCallback.onUpdateUI(784);

			}


		}
	}
}
