/*
 * Runs the last registration screen, where the user picks an avatar, nickname, gender, nationality
 * and course languages, then finishes either a phone registration or a third-party social
 * registration. onCreate reads the intent extras to choose the mode, builds the views and asks
 * FreebaoService for all course languages. Server replies come back through the IFreebaoCallback
 * methods and are routed by the message key in objs[0]. An avatar goes from camera or gallery into
 * ImageCropActivity and then into a compressed upload file whose path ends up in postfilename.
 * Tapping done validates the form, then either sends thirdSocialRegister (reply 743 stores the
 * account and opens the main screen) or checkUserName (reply 547 uploads face and profile, then
 * opens the main screen after a fixed delay).
 */
package com.fb.activity.register;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.BaseActivity;
import com.fb.activity.CountryCodeActivity;
import com.fb.activity.ImageCropActivity;
import com.fb.activity.main.FBMainActivity;
import com.fb.adapter.SelectLangAdapter;
import com.fb.bean.Group;
import com.fb.bean.fbcollege.CourseIntroInfo;
import com.fb.data.CommonInfo;
import com.fb.data.ConstantValues;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;
import com.fb.db.CommonOpenHelper;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.CountryCodeUtil;
import com.fb.utils.CustomProgressDialog;
import com.fb.utils.DialogUtil;
import com.fb.utils.FileUtils;
import com.fb.utils.FuncUtil;
import com.fb.utils.ImageTool;
import com.fb.utils.LogUtil;
import com.fb.utils.MD5;
import com.fb.utils.glide.GlideUtils;
import com.fb.view.dialog.AlertDialogUtil;
import com.fb.view.dialog.DialogItemAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * @ClassName: RegistrationFourthActivity
 * @Description: 选头像，取昵称，注册完成页
 * 
 */
public class RegistrationFourthActivity extends BaseActivity implements IFreebaoCallback, View.OnClickListener{

	private FreebaoService freebaoService;
	private boolean isThirdRegister; // 第三方快速注册 true 是， false 不是
	/**
	 * Stays -1 unless third-party extras set it; value 0 starts a background download of the
	 * remote avatar and later passes its local copy to the main screen.
	 */
	private int socialType = -1;
	private String openId;
	private String gender;
	private String imageUrl;
	private String locale;
	private String email;
	private String name;
	private String nation;
	private String platform;
	/**
	 * Starts empty so the done handler can detect "no country picked"; filled by the country
	 * picker or, failing that, copied from areaCode.
	 */
	private String nationCode = ""; // 国家码
	private Uri originalUri;
	/**
	 * Current avatar path: camera target file, then gallery path, then cropped path, then
	 * compressed upload path; in third-party mode it is replaced by imageUrl on submit. Null
	 * blocks submission.
	 */
	private String postfilename;
	// Register-separated-logic
	private String userId;
	private String phone;
	private String password;
	private String userName;
	private int joinGroupNum;
	private ArrayList<Group> groups = new ArrayList<>();
	/**
	 * Replaced by the intent extra in phone mode and may then be null, which the loop in
	 * saveLoginData checks for.
	 */
	private ArrayList<Group> dftGroup = new ArrayList<>();
	private ImageView imageFace;
	private EditText userNameTv;
	private RadioButton maleRdBtn;
	private RadioButton femaleRdBtn;
	private RelativeLayout nationalitySet;
	private LinearLayout photoSet;
	private LinearLayout wantLearn;
	private TextView textSubmit;
	private ImageView textCancel;
	private TextView nationalityTv;
	/**
	 * Message 0 dismisses the progress dialog; saveLoginData sends it.
	 */
	private Handler mHandler;
	/**
	 * Result of CountryCodeUtil.updateData, passed to the country-name lookup so the name matches
	 * the chosen display language.
	 */
	private int languageflag;
	/**
	 * Written by the download thread; stays null if the download fails or has not finished when
	 * reply 743 arrives.
	 */
	private String facebookLocalUrl = null;
	private GridView languageView;
	/**
	 * Course list from reply 786; each item's select flag is kept in step with languageSelect by
	 * the grid click listener.
	 */
	private ArrayList<CourseIntroInfo> dataList;
	/**
	 * Course names in the order they were tapped; joined into courseLangs on submit.
	 */
	private ArrayList<String> languageSelect = new ArrayList<>();
	StringBuffer courseLangs = new StringBuffer();

	/**
	 * Gender codes sent on submit; third-party extras use "2" for female, so the radio button
	 * value replaces that code before sending.
	 */
	private final String FEMALE = "0";
	private final String MALE = "1";
	private MyApp app = null;
	private SharedPreferences sp;
	private String passId;
	private String areaCode;
	private String tipFlag;
	private String cnTip;
	private String enTip;
	/**
	 * Request code for the country picker; onActivityResult matches it as 0.
	 */
	private final int COUNTRY_BACK = 0;
	private String MIME_TYPE_IMAGE_JPEG = "image/*";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((MyApp)getApplication()).setLocale();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_registration4);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		app = (MyApp) getApplicationContext();
		// Sets the red-hint flag to "1" each time this screen is created.
		sp = getSharedPreferences("SHOW_POST_REDHINT", Context.MODE_PRIVATE);	//设置
		sp.edit().putString("needShowRedhint", "1").commit();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Missing key reads as false, so a bundle without it takes the phone path.
			isThirdRegister = bundle.getBoolean("thirdRegister");

			if (isThirdRegister) {
				socialType = bundle.getInt("socialType");
				openId = bundle.getString("openId");
				gender = bundle.getString("gender");
				imageUrl = bundle.getString("imageUrl");
				locale = bundle.getString("locale");
				email = bundle.getString("email");
				name = bundle.getString("name");
				nation = bundle.getString("nationCode");
				platform = bundle.getString("platform");

				// 0：Facebook
				if (socialType == 0) {
					// Starts the download early so the file is more likely ready when the 743
					// reply opens the main screen.
					dealFaceBookImage(imageUrl);
				}
			} else {
				isThirdRegister = false;
				userId = getIntent().getStringExtra("userId");
				passId = getIntent().getStringExtra("passId");
				areaCode = getIntent().getStringExtra("areaCode");
				tipFlag = getIntent().getStringExtra("tipFlag");
				cnTip = getIntent().getStringExtra("cnTip");
				enTip = getIntent().getStringExtra("enTip");
				// Register-separated-logic
				phone = getIntent().getStringExtra("phone");
				password = getIntent().getStringExtra("password");
				// Defaults to 2 when the extra is absent.
				joinGroupNum = getIntent().getIntExtra("joinGroupNum", 2);
				groups = (ArrayList<Group>) getIntent().getSerializableExtra("recommendGroup");
				dftGroup = (ArrayList<Group>) getIntent().getSerializableExtra("defaultGroup");
				// In phone mode the app and the "LoginInfo" preferences hold passId, areacode and
				// userId before registration finishes; saveLoginData later replaces this with a
				// full record including phone and password.
				LoginInfo loginInfo = new LoginInfo();
				loginInfo.setPassId(passId);
				loginInfo.setAreacode(areaCode);
				loginInfo.setUid(userId);
				loginInfo.setTipFlag(tipFlag);
				loginInfo.setCnTip(cnTip);
				loginInfo.setEnTip(enTip);
				app.setLoginInfo(loginInfo);
				SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("LoginInfo", 0).edit();
				editor.putString("passId", passId);
				editor.putString("areacode", areaCode);
				editor.putString("userId", userId);
				editor.commit();
			}
		}

		// Must run before initView, which uses languageflag for the country name.
		languageflag = CountryCodeUtil.updateData(this);

		// Runs after the extras are read, because it branches on isThirdRegister and reads
		// areaCode.
		initView();

		// The service is created after initView because the 786 reply fills wantLearn and
		// languageView.
		freebaoService = new FreebaoService(RegistrationFourthActivity.this, this);
		initData();
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 0) {
					hideHintWindow();
				}
			}
		};
	}

	private void initData(){
		freebaoService.getAllLangs();
	}

	/**
	 * Fetches the bitmap at strUrl on a new thread and saves it locally, storing the path in
	 * facebookLocalUrl; any exception is swallowed, leaving the field unchanged.
	 */
	private void dealFaceBookImage(final String strUrl) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Bitmap bitmap = FuncUtil.getbitmap(strUrl);
					facebookLocalUrl = FuncUtil.saveImage2Local(bitmap);
				} catch (Exception e) {
				}
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		freebaoService = null;
		super.onDestroy();
	}
	
	private void setEditable() {
		photoSet.setEnabled(true);
		userNameTv.setEnabled(true);
		maleRdBtn.setEnabled(true);
		femaleRdBtn.setEnabled(true);
	}

	/**
	 * Used in third-party mode, where photo, nickname and gender come from the social account.
	 */
	private void setUneditable() {
		photoSet.setEnabled(false);
		userNameTv.setEnabled(false);
		maleRdBtn.setEnabled(false);
		femaleRdBtn.setEnabled(false);
	}

	/*
	 * 初始化View
	 */
	private void initView() {
		imageFace = (ImageView) findViewById(R.id.addPhoto);
		photoSet = (LinearLayout) findViewById(R.id.photo_content);
		photoSet.setOnClickListener(postpictureListener);

		wantLearn = (LinearLayout) findViewById(R.id.want_learn_layout);
		userNameTv = (EditText) findViewById(R.id.user_nickename);
		maleRdBtn = (RadioButton) findViewById(R.id.radio_male);
		femaleRdBtn = (RadioButton) findViewById(R.id.radio_female);

		nationalityTv = (TextView) findViewById(R.id.user_nationality);
		nationalitySet = (RelativeLayout) findViewById(R.id.relativelayout_nationality);
		nationalitySet.setOnClickListener(this);

		// Phone mode shows the country for the areaCode extra, named in the language picked by
		// languageflag.
		if (!isThirdRegister) {
			String countryName = null;
			countryName = CommonOpenHelper.queryCountryName(this, languageflag,
					areaCode);
			nationalityTv.setText(countryName);
		}

		textSubmit = (TextView) findViewById(R.id.registration_done);

		textSubmit.setOnClickListener(this);
		textCancel = (ImageView) findViewById(R.id.registration_titleback);
		textCancel.setOnClickListener(this);
		languageView = (GridView) findViewById(R.id.select_language);
		if (isThirdRegister) {
			setUneditable();
			userNameTv.setText(name);

			if ("2".equals(gender)) { // 1：男，2：女
				femaleRdBtn.setChecked(true);
			} else {
				maleRdBtn.setChecked(true);
			}
			// Third-party mode previews the social avatar URL directly.
			GlideUtils.loadImgdoAnim(this, imageFace, imageUrl);
		} else {
			setEditable();
		}
	}

	/*
	 * 拍照或相册获取图片
	 */
	private View.OnClickListener postpictureListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Two-item dialog: position 0 takes a photo, position 1 picks from the gallery.
			final AlertDialogUtil alertDialogUtil = new AlertDialogUtil(v.getContext());
			alertDialogUtil.setTitle(getResources()
					.getString(R.string.upload_portrait));

			ArrayList<String> items = new ArrayList<String>();
			items.add(getResources().getString(R.string.ui_text84));
			items.add(getResources().getString(R.string.ui_text85));
			DialogItemAdapter adapter = new DialogItemAdapter(
					getApplicationContext(), items);
			alertDialogUtil.setContent(adapter, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
										long id) {
					switch (position) {
					case 0:
						FileUtils.getRootPath();
						String imgDir = ConstantValues.getInstance().FREEBAO_PATH
								+ "/freebao/freebao_img/";

						// A random UUID name gives each capture its own file.
						postfilename = imgDir + UUID.randomUUID() + ".jpg";
						// The target path is kept in per-user preferences because the camera
						// result (request 10) carries no path; onActivityResult reads
						// "picture_cache" back.
						SharedPreferences sp = app
								.getSharedPreferences(app.getUserIdForSPName(),
										MODE_PRIVATE);
						sp.edit().putString("picture_cache", postfilename)
								.commit();

						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(postfilename)));
						// Request 10 is handled by the camera branch of onActivityResult.
						startActivityForResult(intent, 10);
						alertDialogUtil.cancel();
						overridePendingTransition(R.anim.slide_right_in,
								R.anim.base_slide_remain);
						break;
					case 1:
						Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
						innerIntent.addCategory(Intent.CATEGORY_OPENABLE);
						innerIntent.setType(MIME_TYPE_IMAGE_JPEG);
						Intent wrapperIntent = Intent.createChooser(innerIntent,
								getString(R.string.ui_text86));
						
						// Request 11 is handled by the gallery branch of onActivityResult.
						startActivityForResult(wrapperIntent, 11);
						alertDialogUtil.cancel();
						break;
					default:
						break;
					}
				}
			});
			alertDialogUtil.setConfirmClickListener(getResources().getString(
					R.string.cancel_button), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialogUtil.cancel();
				}
			});
			alertDialogUtil.show();
		}
	};

	/**
	 * Resolves a content Uri to an absolute file path through FuncUtil; the result becomes the
	 * path handed to the crop screen.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String path =FuncUtil.getImageAbsolutePath(RegistrationFourthActivity.this, contentUri);
		return path;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; other results leave every field as it was.
		if (resultCode == Activity.RESULT_OK) {
			// Any exception from the branches below is shown as a short toast prefixed "e3:".
			try{
			if (requestCode == 11) {	//相册返回的
				imageFace.setVisibility(View.VISIBLE);
				if (data == null) {
					return;
				}
				originalUri = data.getData();
				postfilename = getRealPathFromURI(originalUri);
				// startPhotoZoom sends postfilename rather than the Uri, so the path must be
				// resolved first.
				startPhotoZoom(originalUri,720);
			} else if (requestCode == 10) {	//拍照返回的
				SharedPreferences sp = app.getSharedPreferences(app.getUserIdForSPName(), MODE_PRIVATE);
				postfilename = sp.getString("picture_cache", "");
				startPhotoZoom(Uri.fromFile(new File(postfilename)),720);
			} else if (requestCode == 19) { // 裁切图片
				Bundle extras = data.getExtras();
				if (extras != null) {
					// The crop screen returns the cropped file path under the "bitmap" key.
					postfilename = (String) extras.get("bitmap");
					// Upload file name is the MD5 of the cropped path, so the same crop path
					// always maps to the same upload file.
					String upLoadLocalPicPath = ConstantValues.getInstance().FREEBAO_PATH +
							"/freebao/upload/"
							+ MD5.Md5(postfilename);
					Bitmap bm = null;
					// A very large file can throw OutOfMemoryError while decoding; it is caught so
					// only the preview is lost and compression still runs.
					try{
						bm = BitmapFactory.decodeFile(postfilename);
						imageFace.setImageBitmap(bm);
					}catch (OutOfMemoryError t){}
					// From here postfilename is the compressed file that mobileRegister uploads.
					postfilename = ImageTool.compressUploadImage(postfilename, upLoadLocalPicPath);
				}

			} else if(requestCode == COUNTRY_BACK){
				Bundle extra = data.getExtras();
	            if (extra !=null)
	            {
	            	String countryName = (String)extra.get("name");
	            	nationCode = (String)extra.get("code");
	            	nation = (String)extra.get("code");
	            	nationalityTv.setText(countryName);
	            } 
			}
			}catch(Exception e){
				e.printStackTrace();
				Toast.makeText(this, "e3:"+e, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Opens ImageCropActivity with postfilename and a square size (720 by 720 from both callers);
	 * the result returns as request 19.
	 */
	public void startPhotoZoom(Uri uri, int imgSize) {
		Intent intent = new Intent();
		intent.setClass(RegistrationFourthActivity.this, ImageCropActivity.class);
		intent.putExtra("bitmapPath", postfilename);
		intent.putExtra("width", imgSize);
		intent.putExtra("height", imgSize);
		startActivityForResult(intent, 19);
		overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
	}

	private void hideHintWindow() {
		CustomProgressDialog.dimiss();
	}

	private void showHintWindow(String message) {
		CustomProgressDialog.show(this, message, true, null);
	}

	/**
	 * Scans at most 30 running services for an exact class-name match; a service outside that list
	 * yields false.
	 */
	public boolean isWorked(String className) {
		ActivityManager myManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager
				.getRunningServices(30);
		for (int i = 0; i < runningService.size(); i++) {
			String s = runningService.get(i).service.getClassName().toString();
			if (s.equals(className)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Stores the uploaded face URL on the app's UserInfo; if none exists yet, one is built from
	 * userName, areaCode and userId, and Long.valueOf throws NumberFormatException if userId is
	 * null or not numeric.
	 */
	private void updateFacePath(String facePath){
		MyApp app2 = (MyApp)getApplication();
		UserInfo userInfo = app2.getUserInfo();
		if(userInfo==null){
			userInfo = new UserInfo();
			userInfo.setNickname(userName);
			userInfo.setAreacode(areaCode);
			userInfo.setUserId(Long.valueOf(userId));
		}
		userInfo.setFacePath(facePath);
		app2.setUserInfo(userInfo);
		userInfo.saveFiveValues(this);
	}

	/**
	 *@Description：保存用户信息到LoginInfo，UserInfo，并且保存到SP中
	 *@Return：void
	 */
	private  void saveLoginData(){

		 // Replaces the partial login record from onCreate with one that also carries phone and
		 // password, then persists it.
		 LoginInfo loginInfo = new LoginInfo();
         loginInfo.setLogName(phone);
         loginInfo.setPassword(password);
         loginInfo.setPassId(passId);
         loginInfo.setUid(userId);
         loginInfo.setPasswordKey("");
		 loginInfo.setAreacode(areaCode);
         loginInfo.setTipFlag(tipFlag);
         loginInfo.setCnTip(cnTip);
         loginInfo.setEnTip(enTip);
         app.setLoginInfo(loginInfo);
         loginInfo.saveValues(getApplicationContext());
        
        
         UserInfo userInfo = new UserInfo(RegistrationFourthActivity.this);
         userInfo.setNickname(userName);
         userInfo.setAreacode(areaCode);
         // If the UserInfo read through the context has no face path, a default portrait URL is
         // filled in.
         if (FuncUtil.isStringEmpty(userInfo.getFacePath())) {
        	  userInfo.setFacePath("http://app.example/headPortrait/morentoux.png");
		 }
         userInfo.setUserId(Long.valueOf(userId));
         // Stores the comma-joined course names built in onClick.
         userInfo.setCourseLangs(courseLangs.toString());
        
         app.setUserInfo(userInfo);
         userInfo.saveFiveValues(RegistrationFourthActivity.this);
        
         // The null test in the loop condition makes a missing defaultGroup extra skip the loop
         // instead of failing.
         for (int i = 0; dftGroup!=null && i < dftGroup.size(); i++) {
			Group group = dftGroup.get(i);
			app.insertWelcomeMsgGroup(group);
		}
		// Goes through mHandler, whose message 0 dismisses the progress dialog.
		mHandler.sendEmptyMessage(0);
		// This screen is finished by mobileRegister's delayed runnable right after this method
		// returns.
		Intent intent = new Intent(RegistrationFourthActivity.this, FBMainActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("FromLogin", true);
		bundle.putString("type", "home");
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in,
				R.anim.base_slide_remain);
	}
	
	/**
	 * Intentionally empty; nothing on this screen reacts to UI updates.
	 */
	@Override
	public void onUpdateUI(Object... objs) {
	}

	@Override
	public void onSuccess(Object... objs) {
		hideHintWindow();
		// objs[0] holds the message key and objs[1] the result list.
		int messageKey = Integer.valueOf(objs[0].toString());//标签位
		if (messageKey == 786) {	// 获取全部课程语言
			// The 786 reply is a map at index 0 whose "datas" entry is the course list.
			HashMap<String, Object> infos = (HashMap<String,Object>)((ArrayList<Object>) objs[1]).get(0);
			ArrayList<CourseIntroInfo> lists = (ArrayList<CourseIntroInfo>)infos.get("datas");
			dataList = lists;
			// With no courses, the want-learn section stays hidden and onClick does not require a
			// course choice.
			if (dataList == null || dataList.size() == 0) return;

			// 设置课程选择是可见的
			wantLearn.setVisibility(View.VISIBLE);
			final SelectLangAdapter adapter = new SelectLangAdapter(this, dataList);
			languageView.setAdapter(adapter);
			// Tapping toggles an item, for example tapping course A once adds "A" to
			// languageSelect and tapping it again removes it.
			languageView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// 如果当前课程已被选中，再次点击就会变不选中，从选中的语言列表中移除
					if (dataList.get(position).isSelect()) {
						dataList.get(position).setSelect(false);
						languageSelect.remove(dataList.get(position).getCourseName());
					} else {
						// 否则就是要选中
						languageSelect.add(dataList.get(position).getCourseName());
						dataList.get(position).setSelect(true);
					}
					// 通知GridView更新view
					adapter.notifyDataSetInvalidated();
				}
			});

		} else if (messageKey == 657) {	// 上传头像
			// 拿到已上传图片的URL
			HashMap<String, Object> infos = (HashMap<String, Object>) ((ArrayList<Object>) objs[1]).get(0);
			// The 657 reply carries the uploaded avatar URL under "facePath".
			updateFacePath((String) infos.get("facePath"));
			LogUtil.logI("onSuccess: final pic");

		} else if (messageKey == 547) {	// 昵称检查通过
			// Nickname accepted by the server; the profile is sent only after this check.
			mobileRegister();

		} else if (messageKey == 743) {	// 第三方注册
			CommonInfo commonInfo = new CommonInfo(RegistrationFourthActivity.this);
			// Third-party registrations are marked with register flag 2.
			commonInfo.setRegisterFlag(2);
			commonInfo.saveRegisterFlag();

			// The 743 reply reads its map from index 1, unlike the other replies, which use index
			// 0.
			HashMap<String, Object> infos = (HashMap<String, Object>) ((ArrayList<Object>) objs[1]).get(1);
			ArrayList<Group> groupPro = (ArrayList<Group>) infos.get("recommendGroup");

			String facePath = infos.get("facepath").toString();
			String passId2 = infos.get("passId").toString();

			UserInfo userInfo = new UserInfo(RegistrationFourthActivity.this);
			userInfo.setUserId(Long.valueOf(infos.get("userId").toString()));
			userInfo.setNickname(infos.get("nickname").toString());
			userInfo.setFacePath(facePath);

			boolean isMobileExist = (Boolean) infos.get("mobileExist");
			boolean isPasswordExist = (Boolean) infos.get("passwordExist");
			userInfo.setMobileExist(isMobileExist);
			userInfo.setPasswordExist(isPasswordExist);
			userInfo.saveValues(RegistrationFourthActivity.this);
			// The server time from the reply is handed to the app.
			Long curTime = ((Long) infos.get("curTime"));
			app.setServerTime(curTime);
			app.setUserInfo(userInfo);

			LoginInfo loginInfo = new LoginInfo();
			loginInfo.setUid("" + infos.get("userId"));
			loginInfo.setPassId(passId2);
			// uid and passId are saved through saveThirdLoginInfo first; the tip fields are set
			// afterwards and the whole record is saved again with saveValues.
			loginInfo.saveThirdLoginInfo(this);
			tipFlag = infos.get("tipFlag").toString();
			enTip = infos.get("enTip").toString();
			cnTip = infos.get("cnTip").toString();
			loginInfo.setTipFlag(tipFlag);
			loginInfo.setEnTip(enTip);
			loginInfo.setCnTip(cnTip);
			app.setLoginInfo(loginInfo);
			loginInfo.saveValues(getApplicationContext());


			// 标记需要显示注册引导
			SharedPreferences sp = getSharedPreferences("REGISTGUIDE", 0);
			// Marks that the registration guide should be shown on the next screen.
			sp.edit().putBoolean("showRegistGuide", true).commit();
			// 默认的群组
			ArrayList<Group> dftGroups = (ArrayList<Group>) infos.get("defaultGroup");
			for (int i = 0; dftGroups!=null && i < dftGroups.size(); i++) {
				Group group = dftGroups.get(i);
				app.insertWelcomeMsgGroup(group);
			}
			try{
				((Integer) infos.get("maxGroups")).intValue();
			}catch(Exception e){}
		
			Intent intent = new Intent(RegistrationFourthActivity.this, FBMainActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("FromLogin", true);
			bundle.putString("type", "home");
			intent.putExtras(bundle);
			// Social type 0 passes the local avatar copy, which is null if the download failed or
			// is still running.
			if (socialType == 0) {
				intent.putExtra("facebookLocalUrl", facebookLocalUrl);
			}
			startActivity(intent);
			// Finishing removes this screen, so the user does not come back to it from the main
			// screen.
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
		}
	}
	
	@Override
	public void onException(Object... objs) {
		hideHintWindow();
		// objs[1] is the error text, shown as a toast whatever the key.
		String errorMessage = (String)objs[1];
		int messageKey = Integer.valueOf(objs[0].toString());
		if (messageKey == 657) {
			LogUtil.logI("onException: upload fail");
		}
		Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onError(Object... objs) {
		hideHintWindow();
		// Only keys 743 and 547 show a message to the user; the others are just logged.
		int messageKey = Integer.valueOf(objs[0].toString());
		if (messageKey == 657){
			LogUtil.logI("onError: upload face fail");
		} else if (messageKey == 624) {
			LogUtil.logI("onError: upload basic fail");
		} else if (messageKey == 743) {
			LogUtil.logI("onError: third register fail");
			Toast.makeText(RegistrationFourthActivity.this, R.string.common_operate_failed, Toast.LENGTH_SHORT).show();
		} else if (messageKey == 786) {
			LogUtil.logI("onError: get all languages fail");
		}else if (messageKey == 547) {
			DialogUtil.showToast(getString(R.string.check_name_error), RegistrationFourthActivity.this);
		}
	}
	
	/**
	 * 
	 * @Title: isNameEmpty
	 * @Description: 昵称不能为空true:不符合要求，false：符合要求
	 */
	private boolean isNameEmpty() {
		return FuncUtil.isStringEmpty(userName);
	}

	/**
	 * 
	 * @Title: isNameOK
	 * @Description: 昵称不能含有特殊字符，长度4~30位；true：符合要求，false：不符合要求
	 */
	private boolean isNameOK() {
		// Accepts 4 to 30 characters, none of & ? / ' " < > . or a line break; "abc" fails on
		// length and "a.bcd" fails on the dot.
		String regex = "^[^&?/'\"<>.\n\r]{4,30}$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(userName);
		return matcher.matches();
	}
	
	
	/**
	 * 
	 * @Title: thirdRegister
	 */
	private void thirdRegister(String courseLangs) {
		// socialType 0 is sent as "0".
		String socialTypeStr = "" + socialType;
		freebaoService.thirdSocialRegister(socialTypeStr, openId, gender,
				imageUrl, locale, email, name, nation, platform, courseLangs);
		// The caller in onClick shows the same dialog again right after this returns.
		showHintWindow(getString(R.string.loading_data));
	}
	
	@Override
	public void onBackPressed() {
		// Returns without calling super, so the hardware back key does nothing; the title back
		// button is the only way out.
		return;// 用户不能点击手机的返回键
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.registration_done:
			// The name is read at tap time and used by the validation methods and by the later
			// requests.
			userName = userNameTv.getText().toString();
			
			// Phone mode falls back to the areaCode extra, for example "86" becomes nationCode
			// "86"; third-party mode never sets areaCode, so a country must be picked.
			if (nationCode.equals("") && !FuncUtil.isStringEmpty(areaCode)) {
				nationCode = areaCode;
			}
			if (isThirdRegister) {
				// Third-party mode uses the social image URL as the face path, so the null check
				// passes whenever that extra was supplied.
				postfilename = imageUrl;
			}
			
			// Any missing avatar, nickname or nationality triggers the same generic toast.
			if (postfilename == null ||isNameEmpty() || nationCode.length() <= 0) {
				Toast.makeText(this, this.getString(R.string.ui_text528), Toast.LENGTH_SHORT).show();
			} else {
				UserInfo userInny = new UserInfo();
				userInny.setFacePath(postfilename);
				userInny.setNickname(userName);
				// The radio buttons decide gender in both modes, replacing the value from the
				// social extras with "0" or "1".
				if (femaleRdBtn.isChecked()) {
					gender = FEMALE; // 0是女，1是男
				} else {
					gender = MALE;
				}

				// 遍历补充课程语言
				courseLangs  = null;
				courseLangs = new StringBuffer();
				// Once the course list has loaded, at least one course must be picked; if loading
				// failed, the choice is optional.
				if (dataList != null && dataList.size()>0 && languageSelect.size() <= 0) {
					Toast.makeText(this, getString(R.string.user_course_langs), Toast.LENGTH_SHORT).show();
					return;
				}
				// Joins the names with commas and no trailing comma, for example [A, B] becomes
				// "A,B".
				if(languageSelect.size()>0){
					for (int i=0; i<languageSelect.size(); i++){
						courseLangs.append(languageSelect.get(i));
						if (i != languageSelect.size()-1) {
							courseLangs.append(",");
						}
					}
				}

				if (isThirdRegister) {
						// With no network nothing is sent and a toast is shown.
						if (FuncUtil.isNetworkAvailable(RegistrationFourthActivity.this)) {
							thirdRegister(courseLangs.toString());
							showHintWindow(getString(R.string.loading_data));
						} else {
							Toast.makeText(this, R.string.check_network, Toast.LENGTH_SHORT).show();
						}
				} else {
					// The character and length rule is enforced only for phone registration.
					if (!isNameOK()) {
						Toast.makeText(
								this,
								String.format(getString(R.string.name_contain_special_char), "&?/'\"<>."),
								Toast.LENGTH_SHORT).show();
						return;
					}

					// The nickname is checked first; reply 547 continues in mobileRegister, and an
					// error shows the check_name_error toast.
					if (FuncUtil.isNetworkAvailable(this)) {	//先检查昵称是否可以使用，
						showHintWindow(getString(R.string.loading_data));
						freebaoService.checkUserName(userName);
					} else {
						Toast.makeText(this, R.string.check_network, Toast.LENGTH_SHORT).show();	//如果没网，提示
					}
				}
			}
			break;
		case R.id.registration_titleback:
			finish();
			overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
			break;
		case R.id.relativelayout_nationality:
			Intent intentA2 = new Intent();
			intentA2.setClass(RegistrationFourthActivity.this, CountryCodeActivity.class);
			// The result returns as COUNTRY_BACK and fills nationCode and nation.
			startActivityForResult(intentA2, COUNTRY_BACK);
			overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			break;
		}
	}

	/**
	 * Sends the face upload and the profile update, then after 1500 ms saves the login data, opens
	 * the main screen and finishes, without waiting for the 657 or 624 replies.
	 */
	private void mobileRegister() {
		// 更新user_basic
		freebaoService.addUserFace(postfilename, null, true);
		// Only nickname, gender, nationCode and course languages are filled; the other positional
		// fields are sent as empty strings.
		freebaoService.updateUserInfo(""+userName, "", "", "", "", "", "", "", "", "", gender, ""+ nationCode,  "",
				"", "", "", courseLangs.toString());

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				saveLoginData();
				finish();
			}
		}, 1500);
	}
}
