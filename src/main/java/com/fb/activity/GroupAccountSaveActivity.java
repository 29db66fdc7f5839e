/*
 * Edits a group name and hands it back to the caller as the "groupName" extra with RESULT_OK.
 * onCreate fills the field from the "value" extra and keeps the "group" extra, and the save button
 * passes the text to checkName, which allows an empty name only for users who are not the group
 * owner and otherwise requires 4 to 30 characters with no space. A clear button shows while the
 * field holds non-blank text. onSuccess for callbacks whose first argument reads 549, and
 * onException and onError after a toast, also finish with the field's current text as the result.
 */
package com.fb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.MyApp;
import com.fb.R;
import com.fb.bean.Group;
import com.fb.data.LoginInfo;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.swipeback.SwipeBackActivity;

public class GroupAccountSaveActivity extends SwipeBackActivity implements IFreebaoCallback{
	private TextView edit_name,save_textview;
	private EditText value_edittext;
	private String mapKey,value;
	private Button clearButton;
	private MyApp app;
	private LoginInfo loginInfo;
	private Group group;
	//界面数据请求控制服务
	private FreebaoService freebaoService;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_account_save);
		app = (MyApp)getApplication();
		getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            initStatusBar();
        });
		loginInfo = app.getLoginInfo();
		freebaoService = new FreebaoService(this, this);
		// Must run before the lines below, which use edit_name and value_edittext assigned there.
		Initialization();
		Bundle bundle = getIntent().getExtras();
		mapKey = bundle.getString("mapKey");
		value = bundle.getString("value");
		// group is needed by isOwner when the name is left empty.
		group = (Group)bundle.getSerializable("group");
		edit_name.setText(R.string.group_name);
		// setText fires textWatcher, so the clear button starts out matching the given value.
		value_edittext.setText(value);
	}
	@Override
	protected void onPause() {
		super.onPause();
		hideKeyboard();
	}
	private void hideKeyboard() {
		 InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		 // Any view in this window gives the window token; edit_name is used.
		 imm.hideSoftInputFromWindow(edit_name.getWindowToken(), 0);
	}
	public void goBack(View v)
	{
		finish();
		overridePendingTransition(R.anim.base_slide_remain,
				R.anim.slide_right_out);
	}

    @Override
    protected void onDestroy() {
        freebaoService = null;
        super.onDestroy();
    }
	public void Initialization()
	{
		edit_name = (TextView)findViewById(R.id.edit_name);
		value_edittext = (EditText)findViewById(R.id.value_edittext);
		
		value_edittext.addTextChangedListener(textWatcher);
		clearButton = (Button) findViewById(R.id.contentclear_button);
		clearButton.setOnClickListener(clearListener);
		save_textview = (TextView)findViewById(R.id.save_textview);
		save_textview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String name = value_edittext.getText().toString();
				// The result carries the text exactly as typed, with no trimming.
				if(checkName(name)) {
					Intent intent = new Intent();
					intent.putExtra("groupName",value_edittext.getText().toString());
					setResult(Activity.RESULT_OK, intent);
					finish();
					overridePendingTransition(R.anim.base_slide_remain,
							R.anim.slide_right_out);
				}
			}
		});
	}
	private boolean checkName(String name){
		// An empty name is refused only for the owner; anyone else may save it empty.
		if(name.length() == 0){
			if(isOwner()){
				Toast.makeText(getApplicationContext(),getResources().getString(R.string.groupname_empty), Toast.LENGTH_SHORT).show();
				return false;
			}
			return true;
		}else if(name.contains(" ")){
			Toast.makeText(getApplicationContext(),getResources().getString(R.string.username_contain_black), Toast.LENGTH_SHORT).show();
			return false;
		}else if(name.length()<4 || name.length()>30){
			Toast.makeText(getApplicationContext(),getResources().getString(R.string.username_numbers), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	private boolean isOwner(){
		LoginInfo loginInfo = new LoginInfo(this);
		// Owner means the group's owner id equals the current user's uid; a null owner never
		// matches.
		if(group.getOwner() == null){
			return false;
		}else if(group.getOwner() != null && loginInfo.getUid().equals(group.getOwner())){
			return true;
		}
		return false;
	}
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Trimmed first, so a field of only spaces hides the button.
			if("".equals(s.toString().trim())){
				clearButton.setVisibility(View.GONE);
			}else{
				clearButton.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	View.OnClickListener clearListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			value_edittext.setText("");
		}
	};
	@Override
	public void onSuccess(Object... obj) {
		// Only a 549 callback finishes here; others are ignored.
		if (Integer.valueOf(obj[0].toString()) == 549) {
			Intent intent = new Intent();
			intent.putExtra("groupName",value_edittext.getText().toString());
			setResult(Activity.RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.base_slide_remain,
					R.anim.slide_right_out);
		}
	}

	@Override
	public void onException(Object... obj) {
		// Not filtered by callback code: any exception toasts and still returns the current text
		// with RESULT_OK.
		Toast.makeText(getApplicationContext(),getResources().getString(R.string.error_1027), Toast.LENGTH_SHORT).show();
		Intent intent = new Intent();
		intent.putExtra("groupName",value_edittext.getText().toString());
		setResult(Activity.RESULT_OK, intent);
		finish();
		overridePendingTransition(R.anim.base_slide_remain,
				R.anim.slide_right_out);
	}

	@Override
	public void onUpdateUI(Object... obj) {

	}

	@Override
	public void onError(Object... obj) {
        // Handled the same way as onException.
        Toast.makeText(getApplicationContext(),getResources().getString(R.string.error_1027), Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        intent.putExtra("groupName",value_edittext.getText().toString());
        setResult(Activity.RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.base_slide_remain,
                R.anim.slide_right_out);
	}
}
