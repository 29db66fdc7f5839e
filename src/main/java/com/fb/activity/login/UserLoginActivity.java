/*
 * Runs the email-and-password login screen: it checks the two fields, shows a loading dialog and
 * sends the login request through the service object. Replies come back through the callback
 * methods this activity implements, each tagged with a numeric code in its first argument. A
 * successful 611 reply records server and local time, then builds and saves login and user records
 * from the reply map and sends a second request. A 720 reply, success or error, closes the dialog
 * and opens the home page. The email and password fields are set at click time and read again in
 * onSuccess, so they must describe the request in flight.
 */
package com.fb.activity.login;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.BaseActivity;
import com.fb.activity.register.RegistrationBaseActivity;
import com.fb.bean.fbcollege.Course;
import com.fb.bean.fbcollege.RoleInfo;
import com.fb.data.ErrorCode;
import com.fb.data.LoginInfo;
import com.fb.data.UserInfo;
import com.fb.data.chat.TimeCorrector;
import com.fb.db.DictionaryOpenHelper;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.CustomProgressDialog;
import com.fb.utils.DialogUtil;
import com.fb.utils.statusbar.StatusBarUtil;
import com.fb.view.ClearableEditText;
import com.fb.view.PasswordEditText;
import com.fb.view.dialog.AlertDialogUtil;
import com.fb.view.dialog.DialogItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 登录页面
 */
public class UserLoginActivity extends BaseActivity implements IFreebaoCallback {

	/**
	 * Set in onCreate and used by the reply handlers to hold the clock corrector, the login and
	 * user records, the course and the refresh flag.
	 */
	private MyApp app = null;
	/**
	 * Built with this activity as both context and callback, so every reply to its requests
	 * arrives in onSuccess, onException or onError below.
	 */
	private FreebaoService freebaoService;
	/** 注册标识 **/
	private final int REGTAG = 1;

	private ClearableEditText editEmail;
	private PasswordEditText editPassword;
	private TextView buttonLogin;
	private TextView textForgetPassword;

	/**
	 * Captured when the login button is clicked so onSuccess can save exactly what was submitted,
	 * even if the fields are edited while the request runs.
	 */
	private String email, password;
	
	private View.OnClickListener btnLoginListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Only a truly empty string is rejected here; a name made only of spaces passes and
			// goes to the server.
			if ("".equals(editEmail.getText().toString())) {// 用户名为空时
				Toast.makeText(UserLoginActivity.this, getString(R.string.ui_text177), Toast.LENGTH_SHORT).show();
				editEmail.requestFocus();
			} else if (!editPassword.checkLengthOk()) {// 密码长度不符时
				Toast.makeText(UserLoginActivity.this, getString(R.string.error_1002), Toast.LENGTH_SHORT).show();
				editPassword.requestFocus();
            } else {// 当全部都输入正确时
			    // The dialog stays open through a successful 611 reply and is closed only by a 611
			    // failure or by any 720 reply.
			    showHintWindow(getString(R.string.ui_text66));
				email = editEmail.getText().toString();
				password = editPassword.getText().toString();
				freebaoService.login(editEmail.getText().toString(), password, null);
			}
		}
	};

	private ProgressDialog progressDialog = null;

	public Intent intentXmppService;

	@Override
	protected void onDestroy() {
		// Clears view and service references and closes the loading dialog opened with this
		// activity, in case a reply never arrived.
		progressDialog = null;
		freebaoService = null;
		editEmail = null;
		editPassword = null;
		buttonLogin = null;
		textForgetPassword = null;
		app = null;
		freebaoService = null;
		CustomProgressDialog.dimiss();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((MyApp) getApplication()).setLocale();
		// 禁用默认标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Android requires requestWindowFeature, just above, to run before this call.
		setContentView(R.layout.layout_login);
		// Created after the layout and before initView, so the login click listener always finds a
		// service.
		freebaoService = new FreebaoService(this, this);
		app = ((MyApp) getApplicationContext());
		Bundle b = new Bundle();
		b.putBoolean("stop", true);
		// Must follow setContentView because it looks up views in the inflated layout.
		initView();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	
	// 设置白色沉浸
	@Override
	protected void setStatusBar() {
		StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
		StatusBarUtil.setTextTitleBar(this, true);// true表示黑色文字;false表示白色文字
	}
	private void initView() {
		editEmail = (ClearableEditText) findViewById(R.id.edit_email);
		editPassword = (PasswordEditText) findViewById(R.id.edit_password);
		buttonLogin = (TextView) findViewById(R.id.login_btn);
		buttonLogin.setOnClickListener(btnLoginListener);
		// Prefills the email with the name that an earlier successful login stored through
		// LoginInfo.saveValues.
		LoginInfo loginInfo = new LoginInfo(getApplicationContext());
		editEmail.setText(loginInfo.getLogName());

		//初始化顶部注册按钮
		TextView textTitle = (TextView) this.findViewById(R.id.text_register);
		textTitle.setOnClickListener(new View.OnClickListener ()
		{

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(UserLoginActivity.this,RegistrationBaseActivity.class);
				// Launched with REGTAG so onActivityResult can copy the new user name into the
				// email field.
				startActivityForResult(intent,REGTAG);
				overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
			}
		});
		textForgetPassword = (TextView) this.findViewById(R.id.text_forgetpassword);
		textForgetPassword.setOnClickListener(new View.OnClickListener ()
		{
			@Override
			public void onClick(View v) {
				AlertDialogUtil dialogUtil2 = new AlertDialogUtil(UserLoginActivity.this);
				dialogUtil2.setTitle(getString(R.string.forgetpasstext));
				ArrayList<String> skills = new ArrayList<String>();
				skills.add(getString(R.string.ui_text226));
				skills.add(getString(R.string.ui_text227));
				dialogUtil2.setContent(new DialogItemAdapter(UserLoginActivity.this, skills), new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Position 0 is the first list entry and opens the phone reset screen; any
						// other position opens the second one.
						if(position==0){
							Intent intent = new Intent();
							intent.setClass(UserLoginActivity.this,ForgetPasswordByPhoneActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
						}else{
							Intent intent = new Intent();
							intent.setClass(UserLoginActivity.this,ForgetPasswordActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
						}
						// Runs after either choice, so the dialog closes once a reset screen has
						// been started.
						dialogUtil2.cancel();
					}
				});
				// The confirm button only closes the dialog and starts nothing.
				dialogUtil2.setConfirmClickListener(getString(R.string.ui_text12), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogUtil2.cancel();
					}
				});
				dialogUtil2.show();
			}
		});
	}

	/**
	 * Replaces this screen with the phone login screen instead of simply finishing, so back never
	 * leaves the login flow.
	 */
	private void back(){
		Intent intent=new Intent(this,UserLoginByPhoneActivity.class);
		startActivity(intent);
		this.finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	/**
	 * Takes a View so its signature fits a layout onClick attribute.
	 */
	public void goBack(View v) {
		back();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REGTAG:
			// A RESULT_OK reply must carry extras holding "username"; any other result leaves the
			// field unchanged.
			if (resultCode == RESULT_OK) {
				Bundle extras = data.getExtras();
				String username = extras.getString("username");
				editEmail.setText(username);
			}
			break;
		default:

		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Consumes the back key by returning true, so the default finish is replaced by
			// back().
			setResult(RESULT_OK);
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 隐藏数据加载提示框栏
	 */
	private void hideHintWindow() {
		CustomProgressDialog.dimiss();
	}

	/**
	 * 显示数据加载提示框栏
	 * 
	 * @param title
	 *            提示的字符串
	 */
	private void showHintWindow(String title) {
		CustomProgressDialog.show(UserLoginActivity.this, title, true, null);
	}

	/**
	 * 判断某个服务是否在运行
	 */
	public boolean isWorked(String className) {
		ActivityManager myManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager
				.getRunningServices(30);
		for (int i = 0; i < runningService.size(); i++) {
			if (runningService.get(i).service.getClassName().toString().equals(className)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onUpdateUI(Object... obj) {
	}

	@Override
	public void onSuccess(Object... obj) {
		// The first argument is the request code in string form; the second is the payload,
		// usually a list whose first map holds the reply fields.
		int url = Integer.valueOf(obj[0].toString());
		// 登录接口
		if (url == 611) {
			ArrayList<HashMap<String, Object>> al = (ArrayList<HashMap<String, Object>>) obj[1];// 界面的数据
			HashMap<String, Object> hm = al.get(0);
			long time = (Long.valueOf(hm.get("timestamp").toString()));
			TimeCorrector corrector = app.getTimeCorrector();
			// Server and local times are stored one after the other so the corrector holds a
			// matching pair taken at the same moment.
			corrector.setServerTime(time);
			corrector.setLocalTime(System.currentTimeMillis());
			LoginInfo loginInfo = new LoginInfo();
			loginInfo.setLogName(email);
			loginInfo.setPassword(password);
			// The "" + concatenation turns a missing field into the text "null", so a reply
			// without passId saves "null" rather than failing.
			loginInfo.setPassId("" + hm.get("passId"));
			loginInfo.setUid("" + hm.get("userId"));
			loginInfo.setPasswordKey("" + hm.get("passwordKey"));
			loginInfo.setAreacode((String) hm.get("mobile_area_code"));
			loginInfo.setTipFlag("" + hm.get("tipFlag"));
			loginInfo.setEnTip("" + hm.get("enTip"));
			loginInfo.setCnTip("" + hm.get("cnTip"));
			// A missing or non-numeric isAdmin becomes "null" or bad text and makes parseInt throw
			// NumberFormatException.
			loginInfo.setIsAdmin(Integer.parseInt("" + hm.get("isAdmin")));
			app.setLoginInfo(loginInfo);
			loginInfo.saveValues(getApplicationContext());
			// Reads the same first map as hm.
			HashMap<String, Object> hm2 = al.get(0);
			UserInfo userInfo = new UserInfo();
			userInfo.setAreacode("" + hm2.get("mobile_area_code"));
			// The mobile field must be present; toString on a missing value throws.
			userInfo.setMobile(hm2.get("mobile").toString());
			userInfo.setUserId(Long.valueOf("" + hm2.get("userId")));
			userInfo.setNickname("" + hm2.get("nickname"));
			userInfo.setFacePath("" + hm2.get("facePath"));
			userInfo.setPassId("" + hm2.get("passId"));
			app.setUserInfo(userInfo);
			userInfo.saveFiveValues(getApplicationContext());
			startLocationService();
			// The loading dialog stays open and the flow goes on when the next reply arrives.
			freebaoService.getUserRole();
		} else if (url == 720) {
			hideHintWindow();
			ArrayList<HashMap<String, Object>> al = (ArrayList<HashMap<String, Object>>) obj[1];// 界面的数据
			HashMap<String, Object> hm = al.get(0);
			// Dialog is hidden first, then the first map of the reply is handed on to open the
			// home page.
			enterMainPage(hm);
		} else if (url == 770) {
			// Only reloads the course category cache; no screen change follows.
			DictionaryOpenHelper.getCourseCategoryCache(this);
		}
	}

	/**
	 * Saves the role, sets the course, opens the home page and finishes before it touches teacher
	 * data, so an early return still leaves the user on the home page.
	 */
	private void enterMainPage(HashMap<String, Object> hm) {
		RoleInfo roleInfo = (RoleInfo) hm.get("data");
		Course course = (Course) hm.get("course");
		String teacherId = roleInfo.getTeacherId();
		roleInfo.saveAll(getApplicationContext());
		// 设置全局变量
		app.setCourse(course);// 试听课
		// May be null; the teacher cache is written only when this map exists and the teacher id
		// is neither null nor "-1".
		HashMap<String, Object> hm1 = (HashMap<String, Object>) hm.get("teacherInfo");// 老师的信息
		Intent intent = new Intent(this, MyApp.DEFAULT_HOME_PAGE);
		Bundle bundle = new Bundle();
		bundle.putBoolean("FromLogin", true);// 判断用做的标识是否为登录的传值
		bundle.putString("type", "home");
		intent.putExtras(bundle);
		startActivity(intent);
		app.fleshflag = true;
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
		if (hm1 == null) {
			return;
		}

		if (teacherId == null || teacherId.equals("-1")) {
			return;
		}
		// 老师的保存记录
		DictionaryOpenHelper.insertTeachProfileCache(this, hm1, true);
	}

	@Override
	public void onException(Object... obj) {
		// On exceptions the second argument is the message text shown to the user, not a list.
		String msg = (String) obj[1];
		int url = Integer.valueOf(obj[0].toString());
		if (url == 611) {
			hideHintWindow();
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		} else if (url == 720) {
			hideHintWindow();
			DialogUtil.showToast(msg, this);
		}
	}

	@Override
	public void onError(Object... obj) {
		int url = Integer.valueOf(obj[0].toString());
		if (url == 611) {
			hideHintWindow();
			ArrayList<HashMap<String, Object>> al = (ArrayList<HashMap<String, Object>>) obj[1];// 界面的数据
			HashMap<String, Object> hm = al.get(0);
			// Unboxing throws if the reply map has no errorCode.
			int errorCode = (Integer) hm.get("errorCode");
			// Code 1054 gets its own string; every other code is looked up through ErrorCode.
			Toast.makeText(this, errorCode == 1054 ? getString(R.string.quicklogin_app_error) : ErrorCode.getErrorMessage(this, errorCode),
					Toast.LENGTH_SHORT).show();
		} else if (url == 720) {
			// A failed 720 request still opens the home page like success, but without saving
			// role, course or teacher data.
			hideHintWindow();
			Intent intent = new Intent(this, MyApp.DEFAULT_HOME_PAGE);
			Bundle bundle = new Bundle();
			bundle.putBoolean("FromLogin", true);// 判断用做的标识是否为登录的传值
			bundle.putString("type", "home");
			intent.putExtras(bundle);
			startActivity(intent);
			app.fleshflag = true;
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
		}
	}

	private void startLocationService() {

	}
}
