package com.fb.service;

import android.content.Context;

import com.fb.MyApp;
import com.fb.R;
import com.fb.data.LoginInfo;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.FreebaoHttpService;

/**
 * Front end for the network requests. Every request method checks connectivity, reads the
 * session's uid and passId, then starts a new service object with uid and passId usually first.
 * When offline it reports a per-request numeric code through mCallback instead.
 */
public class FreebaoService{
	/**
	 * Holds only the most recently started request; each call replaces it.
	 */
	private GetItemService serviceProxy;
	private IFreebaoCallback mCallback;
	private Context mContext;

	/**
	 * Re-read on every call, so it always reflects the session at the time of the latest request.
	 */
	private LoginInfo loginInfo;
	private MyApp app;


	/**
	 * Offline error code 616.
	 */
	public void findFriendsContent(String longitude,String latitude,String pageNo){
		if(FreebaoHttpService.isNetworkAvailable(mContext)){
			loginInfo =  app.getLoginInfo();
			// With no login info the method returns without calling mCallback, so the caller gets
			// neither a result nor an error.
			if(loginInfo == null){
				return;
			}

			String passId = loginInfo.getPassId();
			String uid = loginInfo.getUid();

			FindFriendsContentService service = new FindFriendsContentService();
			serviceProxy = getService(service);

			// Arguments are passed by position, so this order must match what
			// FindFriendsContentService expects.
			serviceProxy.execute(uid,passId,longitude,latitude,pageNo);
		}
		else{
			// The offline path always calls onException first, with the code and the error_4 text,
			// then onUpdateUI with the code alone. The code tells the listener which request
			// failed.
			mCallback.onException(new Object[]{616,mContext.getResources().getString(R.string.error_4)});
			mCallback.onUpdateUI(new Object[]{616});
		}
	}

	/**
	 * Sends only uid and passId. Offline code 617.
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
	 * flag is sent as the text "true" or "false". Offline code 8004.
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
	 * Offline code 619.
	 */
	public void follows(String uidFrom,String longtitude,String latitude){
		if(FreebaoHttpService.isNetworkAvailable(mContext)){
			// Unlike the other methods, this one builds LoginInfo from the context instead of
			// asking the app. A constructor never yields null, so there is no early return here.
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
	 * Same arguments as follows, but sent to FollowsServiceAll. Offline code 888.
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
	 * Offline code 648.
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
	 * Sends timestamp, passId, flag in that order, without uid. Offline code 701.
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
	 * Same argument layout as addFollow. Offline code 620.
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
	 * Offline code 621.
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
	 * Offline code 8005.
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

			// Here uid goes last and contentId first, unlike most requests.
			serviceProxy.execute(contentId,passId,longtitude,latitude,uid);
		}
		else{
			mCallback.onException(new Object[]{8005,mContext.getResources().getString(R.string.error_4)});
			mCallback.onUpdateUI(new Object[]{8005});
		}
	}

	/**
	 * Sends no uid. The content id comes first. Offline code 622.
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
	 * true calls addFavorite, false calls deleteFavorite. Both receive the same id.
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
	 * Offline code 700.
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
	 * Offline code 623.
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
	 * Offline code 624.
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

			// The seventeen profile fields follow uid and passId in parameter order.
			serviceProxy.execute(uid, passId, birthday, blogName, nickName, signature, email, sex, weChat, qq , mobilePhone, industry, constellation, areaCode, lat, lng, bloodType,
                     carEndTime , carType );
		}
		else{
			mCallback.onException(new Object[]{624,mContext.getResources().getString(R.string.error_4)});
			mCallback.onUpdateUI(new Object[]{624});
		}
	}

	/**
	 * Offline code 626.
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

			// forward and share are sent as decimal text, for example 2 becomes "2".
			serviceProxy.execute(uid,passId,content,contentLevel,contentType,locPrecision,height,pressure,latitude,longitude,timestamp,dev_tag,serial,orig_dev_tag,orig_serial,txt,label,forward+"",share+"",reserve1);
		}else{
			mCallback.onException(new Object[]{626,mContext.getResources().getString(R.string.error_4)});
			mCallback.onUpdateUI(new Object[]{626});
		}

	}

	/**
	 * Uses AddContentService and offline code 626, the same as addContent. The listener cannot
	 * tell the two apart by code. This call sends eleven arguments instead of twenty.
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
	 * Offline code 627.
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
	 * Offline code 628.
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
	 * Overload that also sends a location between txt and cm_type. It shares offline code 628 with
	 * the shorter form.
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
	 * Offline code 629.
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

			// passId comes first and uid is not sent.
			serviceProxy.execute(passId,cm_type,content_id,page_no);
		}
		else{
			mCallback.onException(new Object[]{629,mContext.getResources().getString(R.string.error_4)});
			mCallback.onUpdateUI(new Object[]{629});
		}
	}

	/**
	 * Offline code 630.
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
	 * Same argument layout as searchUser, sent to SearchContentService. Offline code 631.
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

}
