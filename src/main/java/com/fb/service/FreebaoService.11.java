package com.fb.service;
import android.content.Context;
import com.fb.R;
import com.fb.bean.fbcollege.RoleInfo;
import com.fb.data.LoginInfo;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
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
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.LogUtil;
import java.util.concurrent.Executors;

public class FreebaoService {


	private Context mContext;
	FreebaoHttpRequest request = null;
    private LoginInfo loginInfo;

	private IFreebaoCallback mCallback;

	public void getAccountSmsCode(String accountNum,String vericode,String bankAccount){
		String url = "http://api.example/app-mobile/withdrawAjax/smsCode.html";
		LogUtil.logI(accountNum + "--" + vericode + "---" + bankAccount + "--" + url);
		loginInfo = new LoginInfo(mContext);
		if (loginInfo!=null){
			String passid = loginInfo.getPassId();
			String uid = loginInfo.getUid();
			if(FreebaoHttpService.isNetworkAvailable(mContext)) {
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
				request.execute(uid,passid,useruid,verify);
			} else {
				//没网络进入
				mCallback.onException(875, mContext.getResources().getString(R.string.error_4));
				mCallback.onUpdateUI(875);
			}
		}
	}
}
