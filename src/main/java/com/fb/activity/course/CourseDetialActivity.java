/*
 * Shows a swipeable photo pager whose image list comes from the starting intent. A "user_photos"
 * type carries a plain list of image paths plus a start position and hides the dot indicator. Any
 * other or missing type reads a list of maps from "photolist", takes each "imagePath", links the
 * indicator and starts at the first photo.
 */
package com.fb.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fb.R;
import com.fb.adapter.course.CourseIntroDetialAdapter;
import com.fb.data.ConstantValues;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.CircleFlowIndicator;
import com.fb.view.ViewFlow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class CourseDetialActivity extends SwipeBackActivity{
	/**
	 * Empty override, so no status bar setup runs for this screen.
	 */
	@Override
	protected void setStatusBar() {
		
	}
	private CircleFlowIndicator viewflowindic;
	private ViewFlow viewFlow;
	private ArrayList<HashMap<String,Object>> listItems;
	private ArrayList<String> mDataList = new ArrayList<String>();
	
	/**
	 * Start page of the pager; only the user_photos branch changes it, from the "position" extra
	 * with a default of 0.
	 */
	private int index = 0;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.course_intro_detial);
      findviewbyid();
      initAction();
  }
  private void findviewbyid(){
  	listItems= new ArrayList<HashMap<String,Object>>(0);
  	viewFlow = (ViewFlow)findViewById(R.id.viewflow);
  	viewflowindic= (CircleFlowIndicator)findViewById(R.id.viewflowindic);
  }
  private void initAction(){
  	Intent intent = getIntent();
  	String type = intent.getStringExtra("type");
  	if (type!=null){
		Objects.requireNonNull(ConstantValues.getInstance());
		if (type.equals("user_photos")){
			mDataList = (ArrayList<String>)intent.getSerializableExtra("userPhotos");
			index = intent.getIntExtra("position",0);
			viewFlow.setAdapter(new CourseIntroDetialAdapter(CourseDetialActivity.this,mDataList),index);
			viewflowindic.setVisibility(View.GONE);
			return;
		}
	}
	// Each map must hold an imagePath; its toString value is appended to mDataList in list order,
	// so three maps give three pages.
	listItems = (ArrayList<HashMap<String,Object>>)(intent.getExtras().getSerializable("photolist"));
	String urlPhotoStr;
	for(HashMap<String,Object> map :listItems){
		urlPhotoStr = map.get("imagePath").toString();
		mDataList.add(urlPhotoStr);
	}
	viewFlow.setAdapter(new CourseIntroDetialAdapter(CourseDetialActivity.this,mDataList),index);
	viewFlow.setFlowIndicator(viewflowindic);
  }
}
