/*
 * Lets the user edit a list value, one text row per entry, and saves it into a user-info map that
 * is sent to the server. The starting map, the key being edited, a display title and the current
 * entries arrive as intent extras. Initialization lays the rows out as alternating separator lines
 * and row layouts, and getData depends on that alternation to read them back. On save, getData
 * joins the non-empty rows into the map. FreebaoService then uploads the whole map, and its
 * callbacks close the screen, returning the updated map with RESULT_OK.
 */
package com.fb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.R;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.swipeback.SwipeBackActivity;

import java.util.HashMap;

public class OccupationSaveActivity extends SwipeBackActivity implements IFreebaoCallback{
	
	private EditText edittext;
	private Button clearButton;
	/**
	 * Key in userInfo whose value this screen edits; getData writes the joined rows back under it.
	 */
	private String mapKey;
	private String editname;
	/**
	 * Value under mapKey when the screen opened, as text; the save listener compares it with ""
	 * and "null" to decide whether anything needs sending.
	 */
	private String oldContent;
	private TextView textivew;
	private HashMap<String, Object> userInfo;
	private FreebaoService freebaoService;
	/**
	 * Holds the children in pairs, a 1px separator View followed by a row LinearLayout whose first
	 * child is the EditText.
	 */
	private LinearLayout occupation_layout;
	private TextView saveTextView;
	/**
	 * Entries shown when the screen opens; replaced by a single empty string when absent, so at
	 * least one row is always built.
	 */
	private String[] values;
	private ImageView add_item;
	/**
	 * Rebuilt by each getData call; each kept entry is followed by a full-width comma "，".
	 */
	private StringBuilder occupation_Builder;
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.occupation_save);
		// Runs initStatusBar again on every layout change of the window's decor view.
		this.getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> initStatusBar());
		
		Intent intent = getIntent();
		mapKey = intent.getStringExtra("mapKey");
		editname = intent.getStringExtra("editname");
		values = intent.getStringArrayExtra("values");
		userInfo = (HashMap<String, Object>) intent.getSerializableExtra("map");
		// Requires the passed map to hold a non-null value under mapKey, since toString is called
		// on it directly.
		oldContent = userInfo.get(mapKey).toString();
		
		this.Initialization();
		// Created after the views exist; this activity receives the service's callbacks through
		// IFreebaoCallback.
		freebaoService = new FreebaoService(this, this);
	}
	
	@Override
	protected void onDestroy() {
		freebaoService = null;
		super.onDestroy();
	}
	
	/**
	 * 返回到上级
	 * @param view
	 */
	public void goBack(View view){
		// Closes the screen with the slide-right exit animation and sets no result, so the caller
		// sees RESULT_CANCELED.
		this.finish();
		this.overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
	}
	
	/**
	 * 初始化
	 */
	public void Initialization(){
		
		textivew = (TextView)this.findViewById(R.id.edit_name);
		textivew.setText(editname);
		
		saveTextView = (TextView)this.findViewById(R.id.save_textview);
		saveTextView.setOnClickListener(saveListener);
		
		occupation_layout = (LinearLayout) findViewById(R.id.occupation_content);
		// With no entries, one blank row is still shown so there is something to type into.
		if (values==null || values.length==0) {
			values = new String[]{""};
		}
		for (int i=0;i<values.length;i++) {
			LinearLayout linearlayout = new LinearLayout(getApplicationContext());
			linearlayout.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			linearlayout.setOrientation(LinearLayout.HORIZONTAL);
			// The EditText takes weight 3 out of this sum of 4, so it fills three quarters of the
			// row.
			linearlayout.setWeightSum(4);
			View line = new View(getApplicationContext());
			line.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 1));
			line.setBackgroundColor(getResources().getColor(R.color.section_space));
			// Each separator is added before its row, so rows sit at odd child indices: 1, 3, 5
			// and so on.
			occupation_layout.addView(line);
			
			EditText edittext = new EditText(getApplicationContext());
			edittext.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 3));
			edittext.setBackgroundColor(getResources().getColor(R.color.white));
			edittext.setTextColor(getResources().getColor(R.color.date));
			edittext.setTextSize(18);
			edittext.setText(values[i]);
			linearlayout.addView(edittext);
			
			occupation_layout.addView(linearlayout);
		}
		
		add_item = (ImageView)findViewById(R.id.add_item);
		// Five starting entries already fill the row limit, so the add icon is removed from the
		// start.
		if (values.length>=5){
			add_item.setVisibility(View.GONE);
		}
		// Appends another separator and row pair each time it is tapped; the new row has no weight
		// and starts empty with focus.
		add_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LinearLayout linearlayout = new LinearLayout(getApplicationContext());
				linearlayout.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				linearlayout.setOrientation(LinearLayout.HORIZONTAL);
				
				View line = new View(getApplicationContext());
				line.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 1));
				line.setBackgroundColor(getResources().getColor(R.color.section_space));
				occupation_layout.addView(line);
				
				EditText edittext = new EditText(getApplicationContext());
				edittext.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				edittext.setBackgroundColor(getResources().getColor(R.color.white));
				edittext.setTextColor(getResources().getColor(R.color.date));
				edittext.setTextSize(18);
				edittext.requestFocus();
				linearlayout.addView(edittext);
				
				occupation_layout.addView(linearlayout);
				
				// hide the add icon once the layout holds 10 child views
				if (occupation_layout.getChildCount()==10){
					// Ten children are five separator and row pairs, the same five-row limit
					// applied when the screen opens.
					add_item.setVisibility(View.INVISIBLE);		
				}
			}
		});
		
	}
	
	
	
	TextWatcher mTextWatcher = new TextWatcher() {  
	      
	    @Override  
	    public void onTextChanged(CharSequence s, int start, int before,  
	            int count) {  
	          
	    }  
	  
	    @Override  
	    public void beforeTextChanged(CharSequence s, int start, int count,  
	            int after) {  
	          
	    }  
	  
	    @Override  
	    public void afterTextChanged(Editable s) {  
	        if("".equals(s.toString().trim())){
	        	clearButton.setVisibility(View.GONE);
	        }else{
	        	clearButton.setVisibility(View.VISIBLE);
	        }
	    }  
	};  
	
	/**
	 * 清空edittext文字
	 */
	View.OnClickListener clearListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			edittext.setText("");
		}
	};
	
	/**
	 * 保存职业信息到服务器
	 */
	View.OnClickListener saveListener = new View.OnClickListener() {
		
		@SuppressWarnings("unchecked")
		@Override
		public void onClick(View v) {
			// Must run first: it rebuilds occupation_Builder and writes the new value into
			// userInfo before either branch below.
			getData();
			// Nothing was entered and nothing was stored before, so the screen closes without a
			// server call.
			if (occupation_Builder.toString().equals("") && (oldContent.equals("null") || oldContent.equals(""))){
				finish();
				overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
			}else{
				// Sends every profile field from userInfo, not only the edited one; whichever key
				// mapKey names already holds the text getData just joined.
				freebaoService.updateUserInfo((String)userInfo.get("nickname"), 
						(String)userInfo.get("biography"), 
						(String)userInfo.get("city"), null,
						(String)userInfo.get("constellation"), 
						(String)userInfo.get("birthday"), 
						(String)userInfo.get("height"), 
						(String)userInfo.get("weight"), 
						userInfo.get("bloodtype").toString(), 
						userInfo.get("age").toString(), 
						userInfo.get("userGender").toString(),
						(String)userInfo.get("nation"),
						(String)userInfo.get("profession"),
						(String)userInfo.get("tourism"),
						(String)userInfo.get("interests"),
						(String)userInfo.get("country_visited"),
						"");
				// Shown while the request runs; the screen closes only when onSuccess reports
				// service type 624.
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_chat_saving), Toast.LENGTH_LONG).show();
			}	
		}
	};
	
	/**
	 * 封装所有职业信息的集合
	 * */
	private void getData(){
		// Reads only the odd-index children (the rows) and appends each non-blank text plus "，".
		// Example: rows "Teacher", "", "Writer" give "Teacher，Writer，", with the trailing comma
		// kept.
		occupation_Builder = new StringBuilder();
		for (int i=0;i<occupation_layout.getChildCount();i++) {
			// odd children are the rows holding the EditText, even ones are separator lines
			if (i%2!=0) {
				// Relies on the EditText being child 0 of every row, as both row builders add it
				// first.
				EditText edittext = (EditText)((LinearLayout)occupation_layout.getChildAt(i)).getChildAt(0);
				if (!edittext.getText().toString().equals("") && edittext.getText().toString() != null) {
					occupation_Builder.append(edittext.getText());
					occupation_Builder.append("，");
				}
			}
		}
		userInfo.put(mapKey, occupation_Builder.toString());
	}
	
	@Override
	public void onUpdateUI(Object... params) {
	}
	
	@Override
	public void onSuccess(Object... params) {
		// params[0] carries the service type as an object whose text is parsed to an int.
		int serviceType = Integer.valueOf(params[0].toString());
		// 624: update user info service
		if (serviceType == 624) {
			Intent data = new Intent();
			// Returns the whole updated map so the caller can refresh its copy without reloading.
			data.putExtra("userInfo", userInfo);
			Toast.makeText(this, this.getString(R.string.ui_text119), Toast.LENGTH_SHORT).show();
			setResult(Activity.RESULT_OK, data);
			finish();
			overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
		}
		
	}
	
	@Override
	public void onException(Object... params) {
		// For exceptions, params[1] holds the message shown to the user.
		String errorMsg = (String)params[1];
		int serviceType = Integer.valueOf(params[0].toString());
		if (serviceType == 624) {
			Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
		}
		
	}
	@Override
	public void onError(Object... params) {
		// Failures of other service types are ignored here.
		int serviceType = Integer.valueOf(params[0].toString());
		if (serviceType == 624) {
			Toast.makeText(this, "update user info failure", Toast.LENGTH_LONG).show();
		}
	}
	
}
