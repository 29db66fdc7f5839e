/*
 * Edits one profile field, picked by the "mapKey" extra, or a friend's remark. Gender, birthday,
 * blood type and constellation use a tappable text view that opens a picker and writes the choice
 * into the userInfo map passed in. Other keys use the edit box. On save, a nickname is first
 * checked with checkUserName, and its 547 success then calls updateUserInfo (624); a remark goes
 * to setFriendRemark (703); other fields go straight to updateUserInfo. FreebaoService reports
 * back through the IFreebaoCallback methods, which hide the progress dialog, show a toast and, on
 * success, return the map or remark through setResult and finish.
 */
package com.fb.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.MyApp;
import com.fb.R;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.DialogUtil;
import com.fb.utils.FuncUtil;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.dialog.AlertDialogUtil;
import com.fb.view.dialog.DialogItemAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 用户信息保存界面
 */

public class UserAccountSaveActivity extends SwipeBackActivity implements IFreebaoCallback {
	/**
	 * Created on first use by showHintWindow and reused after that; between requests it is only
	 * hidden, and it is dismissed in onDestroy.
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * mapKey chooses which userInfo key is edited and which save path runs; editname is shown as
	 * the screen title.
	 */
	private String mapKey,editname,tempName,tempGender;//nickname,edit
	private TextView textivew,mtextview,saveTextView,nicknameformat_textview;
	/**
	 * Loaded from resources in onCreate and used both as the picker items and as the stored
	 * constellation value.
	 */
	private String[] constellationarray =null;
	/**
	 * Profile map from the "map" extra. The pickers and updateUserInfo write into it, and the same
	 * map is returned under "userInfo" after a successful update.
	 */
	private HashMap<String, Object> userInfo;
	private EditText edittext;
	private int item;
	private Button clearButton;
	private boolean isRightName;
	private FreebaoService freebaoService;
	private AlertDialogUtil alertDialogUtil;
	/**
	 * True from onCreate until onDestroy; showHintWindow checks it so no progress dialog is opened
	 * on a destroyed screen.
	 */
	private boolean isActive = false;
	/**
	 * userName keeps the value the field had on entry, so checkChange can detect an unchanged
	 * nickname; remarkFlag, remark and friendId come from the intent and feed setFriendRemark.
	 */
	private String userName,remarkFlag,remark,friendId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isActive=true;
		setContentView(R.layout.user_account_save);
		// Calls the inherited initStatusBar again after every layout pass of the window.
		getWindow().getDecorView().addOnLayoutChangeListener((View v, int oldLeft, int oldTop, int oldRight, int oldBottom, int left, int top, int right, int bottom) -> {
			initStatusBar();
		});
		constellationarray = getResources().getStringArray(R.array.constellationarray);
		Intent in = getIntent();
		mapKey = in.getStringExtra("mapKey");
		editname = in.getStringExtra("editname");
		tempName = in.getStringExtra("tempName");
		tempGender = in.getStringExtra("tempGender");		
		item = in.getIntExtra("item", 0);		
		userInfo = (HashMap<String, Object>) in.getSerializableExtra("map");
		remarkFlag = in.getStringExtra("remarkFlag");
		remark = in.getStringExtra("remark");
		friendId = in.getStringExtra("friendId");
		// Initialization binds the views and calls mapKey.equals, so it must run before anything
		// below touches the views, and the intent must supply mapKey.
		Initialization();
		freebaoService = new FreebaoService(this, this);
		
		if(mapKey != null){
			setOnClickLintener();
		}
		// Choice fields show the text view and hide the edit box. For gender, a stored "1" shows
		// ui_text161 and any other value shows ui_text162, the same mapping sexListener writes
		// back.
		if("userGender".equals(mapKey) || "birthday".equals(mapKey)
				|| "bloodtype".equals(mapKey) || "constellation".equals(mapKey)){
			String gender = (String) userInfo.get("userGender");
            if("userGender".equals(mapKey) && "1".equals(gender)){
                mtextview.setText(getString(R.string.ui_text161));
            }else if("userGender".equals(mapKey)){
                mtextview.setText(getString(R.string.ui_text162));
            }
			mtextview.setVisibility(View.VISIBLE);
			edittext.setVisibility(View.GONE);
		}else{
			mtextview.setVisibility(View.GONE);
			edittext.setVisibility(View.VISIBLE);
            // The text watcher is attached only in the free-text branch, because only there is the
            // clear button relevant.
            edittext.addTextChangedListener(mTextWatcher);
		}
       // 去掉KEY值为"nickname"或者"setRemark"时的备注提醒
		if("nickname".equals(mapKey)) {
			nicknameformat_textview.setVisibility(View.GONE);
		}
		if("setRemark".equals(mapKey)) {
			nicknameformat_textview.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onDestroy() {
		freebaoService = null;
		isActive=false;
		// Dismissing here keeps the progress window from outliving the activity.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
	
	/**
	 * 设置Listener
	 */
	public void setOnClickLintener(){
		// Only these four keys get a click handler on the text view; birthday builds its handler
		// from the stored date.
		if(mapKey.equals("userGender")){
			mtextview.setOnClickListener(this.sexListener);
		}else if(mapKey.equals("birthday")){
			 setBirthdayListener();
		}else if(mapKey.equals("bloodtype")){
			mtextview.setOnClickListener(this.bloodTypeListener);
		}else if(mapKey.equals("constellation")){
			mtextview.setOnClickListener(this.constListener);
		}
	}
	 /**
	  * Date picker dialog that jumps back to today whenever the user scrolls to a future date.
	  */
	 class MyDatePicker extends DatePickerDialog{

		 Context mContext;
		public MyDatePicker(Context context, int theme, OnDateSetListener listener,
							int year, int monthOfYear, int dayOfMonth) {
			super(context, theme, listener, year, monthOfYear, dayOfMonth);
		}
		
		/**
		 * The constructor setBirthdayListener uses; it also keeps the context.
		 */
		public MyDatePicker(Context context, OnDateSetListener callBack, int year,
                          int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
            mContext = context;
        }

        // 不允许选择今天之后的日期
        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            // view.init resets the picker to today and registers this dialog again as its change
            // listener, so later scrolling is still checked.
            if(isDateAfter(view)){
                Calendar c = Calendar.getInstance();
				view.init(c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH),this);
            }

        }
		/**
		 * Compares the picked day at 00:00:00 with the current moment. Today at midnight is
		 * earlier than now, so today is allowed, while tomorrow at midnight is later and gets
		 * rejected.
		 */
		private boolean isDateAfter(DatePicker view) {  
	        Calendar today = Calendar.getInstance();  
	        Calendar other = Calendar.getInstance();  
	  
	        other.set(view.getYear(), view.getMonth(),  
	                view.getDayOfMonth(), 0, 0, 0);  
	  
	        if (other.after(today)) {  
	            return true;  
	        }  
	        return false;  
	    }  
	}
	/**
	 * 设置生日
	 */
	public void setBirthdayListener(){
		// With no stored birthday the picker opens at 1970-01-01.
		int year=1970,month=1,day=1;
		String birthday = (String) userInfo.get("birthday");
		if(birthday==null||"".equals(birthday)){
			year=1970;
			month=1;
			day=1;
		}else{
		// Expects a value like "1990-05-20T00:00". The text before 'T' is shown and split on '-',
		// giving year 1990, month 5 and day 20.
		String dateString = birthday.substring(0, birthday.indexOf("T"));
		mtextview.setText(dateString);
		String[] split = dateString.split("-");
		year = Integer.parseInt(split[0]);
		month = Integer.parseInt(split[1]);
		day = Integer.parseInt(split[2]);
		}
		// The start date is captured once, so every later tap reopens the picker at the stored
		// date, not at the last choice made.
		final int finalYear = year, finalMonth = month, finalDay = day;
        this.mtextview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				DatePickerDialog.OnDateSetListener myDateSetListener= new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker datePicker, int year, int month,
							int dayOfMonth) {
						// The picker's month is zero-based, hence +1. The value is stored
						// unpadded, e.g. 1990-5-20T00:00, which the split above can still parse.
						mtextview.setText(year+"-"+(month+1)+"-"+dayOfMonth);
						userInfo.put("birthday", year+"-"+(month+1)+"-"+dayOfMonth+"T00:00");
					}
				};
				// finalMonth-1 turns the 1-based month back into the picker's 0-based month, e.g.
				// 5 becomes 4.
				new MyDatePicker(UserAccountSaveActivity.this, myDateSetListener, finalYear, finalMonth-1, finalDay).show();
			}
		});
	}
	/**
	 * 返回上一页	
	 * @param v
	 */
	public void goBack(View v){
	    this.finish();
	    overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
	}

	/**
	 * 初始化
	 */
	public void Initialization(){
		// Binds the views and fills them from the intent; onCreate depends on these fields being
		// set.
		clearButton = (Button) findViewById(R.id.contentclear_button);
        clearButton.setOnClickListener(clearListener);
		mtextview =(TextView) findViewById(R.id.value_textview);
		edittext =(EditText) findViewById(R.id.value_edittext);
        if (mapKey.equals("nickname") || mapKey.equals("setRemark")) {
            edittext.setHint(getResources().getString(R.string.username_format));
        }
		textivew = (TextView) findViewById(R.id.edit_name);
		saveTextView = (TextView) findViewById(R.id.save_textview);
		textivew.setText(editname);
		saveTextView.setOnClickListener(saveListener);
		
		// For "userName" only a hint is set. For "setRemark" the remark extra fills the box and
		// becomes the original value. For other keys the map value fills the box and is remembered
		// in userName.
		if(mapKey.equals("userName")){
	        edittext.setHint(getResources().getString(R.string.username_format));		
		}else if(mapKey.equals("setRemark")){
			edittext.setText(remark);
			userName = remark;
		}else{
			if(userInfo!=null){
				userName =  (String) userInfo.get(mapKey);
				edittext.setText((String) userInfo.get(mapKey));
			}	
		}
		// For choice fields this text is the value shown; onCreate then replaces it for gender and
		// setBirthdayListener for birthday.
		if(userInfo!=null){
			mtextview.setText((String) userInfo.get(mapKey));
		}
		
		if(userInfo!=null){
			mtextview.setText((String) userInfo.get(mapKey));
		}
		nicknameformat_textview = (TextView)findViewById(R.id.nicknameformat_textview);
	}

	/**
	 * Hides instead of dismissing so showHintWindow can reuse the same dialog.
	 */
	private void hideHintWindow() {
		if (progressDialog != null) {
			if(progressDialog.isShowing()){
				progressDialog.hide();
			}
		}
	}

	/**
	 * The first call creates an indeterminate, cancelable dialog. Later calls hide it if needed,
	 * change the message and show it again.
	 */
	private void showHintWindow(String msg) {
		if(isActive){
			if (progressDialog == null) {
				progressDialog = ProgressDialog.show(UserAccountSaveActivity.this, "", msg, true, true);
				progressDialog.setCancelable(true);
			} else {
				if (progressDialog.isShowing()) {
					progressDialog.hide();
				}
				progressDialog.setMessage(msg);
			}
			progressDialog.show();
		}
	}

	/**
	 * 星座选择
	 */
	View.OnClickListener constListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The chosen array string is written as-is into userInfo under "constellation" and
			// shown in the text view.
			new AlertDialog.Builder(UserAccountSaveActivity.this)
            .setTitle(UserAccountSaveActivity.this.getString(R.string.ui_text501))
            .setItems(constellationarray, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                	mtextview.setText(constellationarray[which]);
                	userInfo.put("constellation", constellationarray[which]);
                	dialog.dismiss();
                }
            })
            .setNegativeButton(R.string.cancel_button, null).show();
		}
	};
	
	/**
	 * 血型选择
	 */
	View.OnClickListener bloodTypeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A new dialog is built on every tap and kept in the field so the item and cancel
			// handlers can close it.
			alertDialogUtil = new AlertDialogUtil(UserAccountSaveActivity.this);
			alertDialogUtil.setTitle(R.string.ui_text170);
			ArrayList<String> data = new ArrayList<String>();
			data.add("A");
			data.add("B");
			data.add("AB");
			data.add("O");
			alertDialogUtil.setContent(new DialogItemAdapter(UserAccountSaveActivity.this, data),new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) { 
					alertDialogUtil.cancel();
					// Positions follow the order of the data list: 0 is A, 1 is B, 2 is AB, 3 is
					// O.
					if(position==0){
						mtextview.setText("A");
						userInfo.put("bloodtype", "A");
					}else if(position==1){
						mtextview.setText("B");
						userInfo.put("bloodtype", "B");
					}else if(position==2){
						mtextview.setText("AB");
						userInfo.put("bloodtype", "AB");
					}else if(position==3){
						mtextview.setText("O");
						userInfo.put("bloodtype", "O");
					}
				}
			});
			alertDialogUtil.setConfirmClickListener(getString(R.string.cancel_button),new View.OnClickListener() {
				@Override
				public void onClick(View v) { 
					alertDialogUtil.cancel();
				}
			});
			alertDialogUtil.show(); 
		}
	};    
	 		
	/**
	 * 性别选择
	 */
	View.OnClickListener sexListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			alertDialogUtil = new AlertDialogUtil(UserAccountSaveActivity.this);
			alertDialogUtil.setTitle(getString(R.string.ui_text169));
			ArrayList<String> data = new ArrayList<String>();
			data.add(getString(R.string.ui_text161));
			data.add(getString(R.string.ui_text162));
			alertDialogUtil.setContent(new DialogItemAdapter(UserAccountSaveActivity.this, data),new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Position 0 stores "1" and position 1 stores "0", matching how onCreate maps
					// the stored value to ui_text161 or ui_text162.
					switch (position) {
					case 0:
						mtextview.setText(getString(R.string.ui_text161));
						userInfo.put("userGender", "1");
						alertDialogUtil.cancel();
						break;
					case 1:
						mtextview.setText(getString(R.string.ui_text162));
						userInfo.put("userGender", "0");
						alertDialogUtil.cancel();
						break;
					default:
						break;
					}
				}
			});
			alertDialogUtil.setConfirmClickListener(getString(R.string.cancel_button),new View.OnClickListener() {
				@Override
				public void onClick(View v) { 
					alertDialogUtil.cancel();
				}
			});
			alertDialogUtil.show();
		}
	};
	
	View.OnClickListener clearListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Emptying the box fires mTextWatcher, which then hides this clear button.
			edittext.setText("");
		}
	};
	
	View.OnClickListener saveListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Input is trimmed before all checks, so leading or trailing spaces never count toward
			// a name's length.
			FuncUtil.hideKeyboard(getApplicationContext() ,edittext);
			String newName = edittext.getText().toString().trim();
			// For an unchanged nickname, checkChange has already finished the screen.
			if(!checkChange(newName)){
				return;
			}
	    //欲修改用户昵称或备注
			if(("nickname").equals(mapKey)||("setRemark").equals(mapKey)){
				//判断新名称是否为空
				if(("setRemark").equals(mapKey) && ("").equals(newName)) {
					setRemark(newName);
                    return;
				}
				//判断新名称是否合法
			    if(isNameOK(newName)) {
                    if (("nickname").equals(mapKey)) {//直接改昵称
                        freebaoService.checkUserName(newName);
                        Toast.makeText(getApplicationContext(),
                                getResources().getString(R.string.check), Toast.LENGTH_SHORT).show();
                    } else if (("setRemark").equals(mapKey)) {
                        // 提交备注
                        setRemark(newName);
                    }
                }else{
					// The toast lists the forbidden characters by filling them into the format
					// string.
					DialogUtil.showToast(String.format(getString(R.string.name_contain_special_char),"&?/'\"<>."),
							UserAccountSaveActivity.this);
				}
			}else{//欲设置其它信息
				// When both the edit box and the text view are empty, nothing is sent and the
				// screen just closes.
				if(FuncUtil.isMsgEmpty(newName) && FuncUtil.isMsgEmpty(mtextview.getText().toString())){
					finish();
					overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
					return ;
				}else {
					updateUserInfo();
				}
			}
		}

	
    };

    private void setRemark(String newName) {
 		// With no network the request is not sent; otherwise the result comes back as code 703 in
 		// the callbacks.
 		if(!FuncUtil.isNetworkAvailable(UserAccountSaveActivity.this)){
            DialogUtil.showToast(getString(R.string.error_4), UserAccountSaveActivity.this);
            return;
        }
 		freebaoService.setFriendRemark(friendId,newName,remarkFlag);
		Toast.makeText(getApplicationContext(),
				getResources().getString(R.string.set_remark_now), Toast.LENGTH_SHORT).show();
	}

    void checkNicknameOrRemark() {
    }
	
	/**
	 * 请求结束
	 */
	@Override
	public void onSuccess(Object... obj) {
		// obj[0] carries the request code as text and is parsed to pick the case.
		switch (Integer.valueOf(obj[0].toString())) {//返回网络请求的结果
		// A finished profile update returns the edited map to the caller and closes the screen.
		case 624://修改用户信息
				hideHintWindow();
				Toast.makeText(UserAccountSaveActivity.this,
						getString(R.string.ui_text119),
						Toast.LENGTH_SHORT).show();
			Intent it = new Intent();
					it.putExtra("userInfo", userInfo);
			this.setResult(RESULT_OK, it);
					finish();
					overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
					return;
		case 547://检查昵称
			// The name check passed, so the actual update is sent now; its result comes back as
			// 624.
			updateUserInfo();
			return;
		case 703://设置备注
			Intent intent = new Intent();
			// Returns the current trimmed box text as the new remark.
			intent.putExtra("remark",edittext.getText().toString().trim());
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
			return;
			
		default:
			break;
		}
		
	
	}

	/**
	 * 请求异常
	 */
	@Override
	public void onException(Object... obj) {
		// obj[1] is expected to hold the message text shown for every code.
		String message = (String) obj[1];
		switch (Integer.valueOf(obj[0].toString())) {
		case 624:
				hideHintWindow();
				Toast.makeText(UserAccountSaveActivity.this, message,
						Toast.LENGTH_SHORT).show();
			break;
		case 547:
			Toast.makeText(UserAccountSaveActivity.this, message, Toast.LENGTH_SHORT).show();
			break;
		case 703:
			Toast.makeText(UserAccountSaveActivity.this, message, Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}

	
	/**
	 * 发生错误
	 */
	@Override
	public void onError(Object... obj) {
		
		try {
			ArrayList<HashMap<String, String>> d=(ArrayList<HashMap<String, String>>)obj[1];
			String errorcode=""+d.get(0).get("errorCode");
			Integer.valueOf(errorcode);
		}catch(Exception e){
			
		}
		// Each code shows a fixed string resource. Only 624 hides the progress dialog, because
		// updateUserInfo is the only path that shows it.
		switch (Integer.valueOf(obj[0].toString())) {
		case 624:
			hideHintWindow();
			
			Toast.makeText(UserAccountSaveActivity.this,
					getString(R.string.error_1027),
					Toast.LENGTH_LONG).show();
			break;
		case 547://名称存在
			Toast.makeText(UserAccountSaveActivity.this, getResources().getString(R.string.check_name_error), Toast.LENGTH_SHORT).show();
			break;
		case 703://设置备注名称失败
			Toast.makeText(UserAccountSaveActivity.this, getResources().getString(R.string.setuserfacefaild), Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onUpdateUI(Object... obj) {
		
	}

    /**
     * 名字长度
     */
    private int countLength(String str) {
        return str.length();
    }

	/**
	 * 名字是否合法
	 */
    private boolean checkName(String userName) {
        // Checks are made in order: empty, contains a space, then length outside 4 to 30. Each
        // failure shows its own toast, e.g. "ab" passes the first two and fails on length.
        if (countLength(userName) == 0) {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.username_empty), Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        if (userName.contains(" ")) {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.username_contain_black), Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        if (countLength(userName) < 4
                || countLength(userName) > 30) {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.username_numbers), Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        return true;
    }

	/**
	 * userName添加限制：
	 * 1.不能包含以下敏感字符（& ? / ' " < > .）
	 * 2.名字长度必须在4-30个字之间
	 * @param userName
	 * @return
	 */
	private boolean isNameOK(String userName) {
		// Accepts 4 to 30 characters with no &, ?, /, ', ", <, >, . or line breaks; spaces are
		// allowed. For example, "ab cd" passes, "abc" fails on length and "a.bcd" fails on the
		// dot.
		return Pattern.compile("^[^&?/'\"<>.\n\r]{4,30}$").matcher(userName).matches();
	}


	/**
	 * 改名时，提交判断
	 *
	 * @return boolean true可以更改，否则，不可以
	 */
	private boolean checkChange(String nickname){
		// Applies only to nicknames: an unchanged value closes the screen and returns false, so no
		// check or update is sent.
		if(("nickname").equals(mapKey) && nickname .equals(userName)){
			// 跳过改名的流程
			finish();
			overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
			return false;
		}
		return true;
	}

	/**
	 * 修改用户信息
	 */
	private void updateUserInfo() {
		// Choice fields were already written into userInfo by their pickers, so the map is sent
		// unchanged. bloodtype, age and userGender are read with toString, so the map must contain
		// them.
		if("birthday".equals(mapKey)||"userGender".equals(mapKey)
                ||"bloodtype".equals(mapKey)||"constellation".equals(mapKey)){
			showHintWindow(getString(R.string.layout_text38) + "...");
			freebaoService.updateUserInfo((String) userInfo.get("nickname"),
					(String) userInfo.get("biography"), (String) userInfo.get("city"), null,
					(String) userInfo.get("constellation"), (String) userInfo.get("birthday"),
					(String) userInfo.get("height"), (String) userInfo.get("weight"),
					userInfo.get("bloodtype").toString(), userInfo.get("age").toString(),
					userInfo.get("userGender").toString(), (String) userInfo.get("nation"),
					(String) userInfo.get("profession"), (String) userInfo.get("tourism"),
					(String) userInfo.get("interests"), (String) userInfo.get("country_visited"), "");
		}else{
			// For text fields the untrimmed box text is copied into the map under mapKey before
			// sending.
			userInfo.put(mapKey, edittext.getText().toString());
			showHintWindow(getString(R.string.layout_text38) + "...");
			freebaoService.updateUserInfo((String) userInfo.get("nickname"),
					(String) userInfo.get("biography"), (String) userInfo.get("city"), null,
					(String) userInfo.get("constellation"), (String) userInfo.get("birthday"),
					(String) userInfo.get("height"), (String) userInfo.get("weight"),
					userInfo.get("bloodtype").toString(), userInfo.get("age").toString(),
					userInfo.get("userGender").toString(), (String) userInfo.get("nation"),
					(String) userInfo.get("profession"), (String) userInfo.get("tourism"),
					(String) userInfo.get("interests"), (String) userInfo.get("country_visited"), "");
			//将用户昵称放入缓存
			((MyApp) getApplication()).getUserInfo().setNickname("" + userInfo.get("nickname"));
		}
	}


    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear button is shown only while the trimmed text is not empty.
            if("".equals(s.toString().trim())){
                clearButton.setVisibility(View.GONE);
            }else{
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    };
}
