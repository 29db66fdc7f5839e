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

/**
 * Entry point for server calls. Each method checks the network, reads the login data, starts one
 * background task and reports back through mCallback using a fixed request code.
 */
@SuppressWarnings("unused")
public class FreebaoService {
	private LoginInfo loginInfo;
	private Context mContext;
	private IFreebaoCallback mCallback;
	private MyApp app;
	/**
	 * Holds only the most recent task. Each call replaces it, and so does the request field.
	 */
	private GetItemService serviceProxy;
	FreebaoHttpRequest request = null;

	public FreebaoService(Context _context, IFreebaoCallback _callback) {
		mContext = _context;
		mCallback = _callback;
		app = (MyApp) _context.getApplicationContext();
	}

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
	 * Leaves mCallback unset, and sets app only when the context is an Activity. Methods that read
	 * app.getLoginInfo() or report offline results rely on both fields.
	 */
	public FreebaoService(Context _context) {
		mContext = _context;
		if (_context instanceof Activity) {
			app = (MyApp) ((Activity) _context).getApplication();
		}
	}

	/**
	 * Builds a new GetItemService for every call, so no task instance is ever reused.
	 */
	private GetItemService getService(FreeBaoAsyncTask _task) {
		return new GetItemService(_task, mContext, mCallback);
	}

	/**
	 * Reads login data from a new LoginInfo built from mContext instead of from app, so this path
	 * does not use the app field.
	 */
	public void uplodImage(String url) {
		loginInfo = new LoginInfo(mContext);
		// This check always passes because loginInfo was just created. The network check comes
		// after reading passId and uid here, unlike in most methods.
		if (loginInfo != null) {
			String passId = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if (FreebaoHttpService.isNetworkAvailable(mContext)) {
				request = new UploadService(mContext,
						"https://am.service.example/mobile-app/core/upload.html",
						811, mCallback);
				// Each call gets its own cached thread pool, so this upload runs alongside other
				// tasks instead of waiting on AsyncTask's default serial executor.
				request.executeOnExecutor(Executors.newCachedThreadPool(),
						passId, uid, url, "201");
			} else {
				// When offline, onException is called and then onUpdateUI, both with the same
				// request code. The callback should expect that order.
				mCallback.onException(811,
						mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(811);
			}
		}
	}

	public void sendOfflineData(String data) {
		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			loginInfo = app.getLoginInfo();
			// If no login info is held, the method returns without calling the callback at all, so
			// the UI gets neither a result nor an error.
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

	public void onlyUploadPic(int index, String path) {
		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			loginInfo = app.getLoginInfo();
			if (loginInfo != null) {
				String passId = loginInfo.getPassId();
				request = new UploadPicService(mContext,
						"https://am.service.example/uploadImage/uploadPic.html",
						1024, mCallback);
				// Uses plain execute, unlike the overload below, so this upload runs on the
				// default executor. The index is sent as text, for example 3 becomes "3".
				request.execute(passId, path, index + "");
			}
		} else {
			mCallback
					.onException(1024, mContext
							.getResources().getString(R.string.error_4));
			mCallback.onUpdateUI(1024);
		}
	}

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
				// The entity is attached before the task starts so that it is available to the
				// request once it runs.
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
	 * Has no offline branch. Without a network, logout does nothing and reports nothing.
	 */
	public void logout() {
		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			loginInfo = app.getLoginInfo();
			if (loginInfo != null) {
				String passId = loginInfo.getPassId();
				String uId = loginInfo.getUid();
				serviceProxy = getService(new LogoutService());
				// Argument order differs between services (passId then uid here, uid then passId
				// in the face calls). It must match what each service reads.
				serviceProxy.execute(passId, uId);
			}
		}
	}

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

	public void getUserPage(String userName) {
		if (FreebaoHttpService.isNetworkAvailable(mContext)) {
			loginInfo = app.getLoginInfo();
			if (loginInfo != null) {
				String passid = loginInfo.getPassId();
				serviceProxy = getService(new GetUserPageService());
				serviceProxy.execute(userName, passid);
			}
		} else {
			// getUserInfoByName uses the same code 693.
			mCallback.onException(693,
					mContext.getResources().getString(R.string.error_4));
			mCallback.onUpdateUI(693);
		}
	}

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

}
