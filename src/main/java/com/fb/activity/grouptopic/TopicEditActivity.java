/*
 * Lets the user write a group topic either as a link (address plus title) or as a self-made post
 * (title, content and one picture), then publishes it through the service. Text watchers on the
 * four fields and the picture picker keep the two forms exclusive: input in one form disables the
 * other, and isLink records which form is active. For a self-made post with a local picture,
 * publishing uploads the picture first and publishes only after the upload result returns. The
 * callbacks close the progress dialog and report the outcome; on success they broadcast the topic
 * and close the screen.
 */
package com.fb.activity.grouptopic;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fb.R;
import com.fb.bean.Topic;
import com.fb.data.ConstantValues;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.CustomProgressDialog;
import com.fb.utils.FileUtils;
import com.fb.utils.FuncUtil;
import com.fb.utils.ImageTool;
import com.fb.utils.MD5;
import com.fb.utils.swipeback.SwipeBackActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 编辑帖子
 */
public class TopicEditActivity extends SwipeBackActivity implements View.OnClickListener,IFreebaoCallback{

	private Button backBtn;
	private TextView sendText;
	private EditText linkEdit;
	private EditText linkTitleEdit;
	private EditText tpTitleEdit;
	private EditText tpContentEdit;
	private ImageView topicIV;
	private ImageView linkIV;
	private ImageView titleIV;
	private ImageView delIV;

	/**
	 * True only while a picked picture is shown; set in onActivityResult and cleared by the delete
	 * button, so the DIY checks can count the picture as a third field.
	 */
	private boolean hasPic = false;
	/**
	 * Decides which form publishing validates and sends; the link watchers set or clear it, and
	 * the title watcher clears it.
	 */
	private boolean isLink = false;
	private String groupId;
	private FreebaoService freebaoService;
	private String tpLink = "";
	private String tpTitle = "";
	private String tpContent = "";
	/**
	 * Holds the compressed local file path first, and after an upload the picture address from the
	 * server.
	 */
	private String tpPicPath = "";
	private final int PIC_BACK = 0;
	/**
	 * Minimum lengths in characters: a 3-character title is rejected and a 4-character one passes;
	 * content needs 15.
	 */
	private final int TITLE_MIN_LEN = 4;
	private final int CONTENT_MIN_LEN = 15;
	
	private ProgressDialog proDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_edit_layout);
		initView();
		initAction();
	}

	private void showProDialog(){
		// Uses the shared CustomProgressDialog, so hideProDialog and onDestroy close it through
		// the same static call.
		CustomProgressDialog.show(this, getString(R.string.topic_publishing),true, null);
	}

	private void hideProDialog() {
		CustomProgressDialog.dimiss();
	}
	
	private void initView() {
		backBtn = (Button) findViewById(R.id.button_goback);
		sendText = (TextView) findViewById(R.id.textview_publish);
		linkEdit = (EditText) findViewById(R.id.link_text);
		linkTitleEdit = (EditText) findViewById(R.id.link_title);
		tpTitleEdit = (EditText)findViewById(R.id.self_topic_title);
		tpContentEdit = (EditText)findViewById(R.id.topic_content);
		linkIV = (ImageView) findViewById(R.id.image_link);
		titleIV = (ImageView)findViewById(R.id.image_tp_title);
		topicIV = (ImageView) findViewById(R.id.topic_image);
		delIV = (ImageView) findViewById(R.id.delete_image);
	}
	
	private void initAction(){
		backBtn.setOnClickListener(this);
		sendText.setOnClickListener(this);
		delIV.setOnClickListener(this);
		topicIV.setOnClickListener(this);
		linkEdit.addTextChangedListener(linkWatcher);
		linkTitleEdit.addTextChangedListener(linkTitleWatcher);
		tpTitleEdit.addTextChangedListener(tpTitleWatcher);
		tpContentEdit.addTextChangedListener(tpContentWatcher);
		// There is no null check; a missing extra leaves groupId null, and it is passed to
		// publishTopic as it is.
		groupId = getIntent().getStringExtra("groupId");
		freebaoService = new FreebaoService(this, this);
	}
	
	/**
	 * checkHasLink is true if either link field has text, isEmptyLink if both are empty,
	 * isValidLink if both are filled. With only the address typed, the first is true and the other
	 * two are false.
	 */
	private boolean checkHasLink(){
		if(!linkEdit.getText().toString().equals("") || !linkTitleEdit.getText().toString().equals("")){
			return true;
		}
		return false;
	}
	
	private boolean isEmptyLink(){
		if(linkEdit.getText().toString().equals("") && linkTitleEdit.getText().toString().equals("")){
			return true;
		}
		return false;
	}
	
	private boolean isValidLink(){
		if(!linkEdit.getText().toString().equals("") && !linkTitleEdit.getText().toString().equals("")){
			return true;
		}
		return false;
	}
	
	/**
	 * The same three-way split applies to the self-made form, with hasPic as its third field.
	 */
	private boolean checkHasDIY(){
		if(!tpTitleEdit.getText().toString().equals("") 
				|| !tpContentEdit.getText().toString().equals("")
				|| hasPic){
			return true;
		}
		return false;
	}
	
	private boolean isEmptyDIY(){
		if(tpTitleEdit.getText().toString().equals("") 
				&& tpContentEdit.getText().toString().equals("")
				&& !hasPic){
			return true;
		}
		return false;
	}
	
	private boolean isValidDIY(){
		if(!tpTitleEdit.getText().toString().equals("") 
				&& !tpContentEdit.getText().toString().equals("")
				&& hasPic){
			return true;
		}
		return false;
	}
	
	private void setEnableLink(boolean isEnable){
		if(isEnable){
			linkIV.setBackgroundResource(R.drawable.icon_topic_link_able);
			linkEdit.setEnabled(true);
			linkTitleEdit.setEnabled(true);
		}else{
			linkIV.setBackgroundResource(R.drawable.icon_topic_link_unable);
			linkEdit.setEnabled(false);
			linkTitleEdit.setEnabled(false);
		}
	}
	
	private void setEnableDIY(boolean isEnable){
		if(isEnable){
			titleIV.setBackgroundResource(R.drawable.icon_topic_edit_able);
			tpTitleEdit.setEnabled(true);
			tpContentEdit.setEnabled(true);
			// Enabling restores the picker click on the picture; disabling removes it, so no
			// picture can be picked while the link form is in use.
			topicIV.setOnClickListener(this);
		}else{
			titleIV.setBackgroundResource(R.drawable.icon_topic_edit_unable);
			tpTitleEdit.setEnabled(false);
			tpContentEdit.setEnabled(false);
			topicIV.setOnClickListener(null);
		}
	}
	
	private void showToast(String str){
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}
	
	private TextWatcher linkWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
			// The form switches to link as soon as either link field has a character, and back to
			// self-made only when both are empty.
			if (checkHasLink()) {
				isLink = true;
				setEnableDIY(false);
			} else {
				isLink = false;
				setEnableDIY(true);
			}
		}
	};

	private TextWatcher linkTitleWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
			if (checkHasLink()) {
				isLink = true;
				setEnableDIY(false);
			} else {
				isLink = false;
				setEnableDIY(true);
			}
		}
	};

	private TextWatcher tpTitleWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
			// Any self-made input locks the link form and clears isLink.
			if (checkHasDIY()) {
				setEnableLink(false);
				isLink = false;
			} else {
				setEnableLink(true);
			}
		}
	};

	private TextWatcher tpContentWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
			if (checkHasDIY()) {
				setEnableLink(false);
			} else {
				setEnableLink(true);
			}
		}
	};

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled pick returns another result code and changes nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PIC_BACK:
				Uri uri = data.getData();
				// 获取图片路径
				String imagePath = FuncUtil.getImageAbsolutePath(this, uri);
				tpPicPath = imagePath;
				// Only a non-null path is compressed and shown.
				if(tpPicPath != null){
					// The upload file is named by the MD5 of the source path, so picking the same
					// file again reuses the same name in the upload folder.
					String uoloadName = MD5.Md5(tpPicPath);
					String topicImg = FileUtils.getRootPath();
					topicImg = ConstantValues.getInstance().FREEBAO_PATH + "/freebao/upload/" + uoloadName;
					//图片压缩并重新指定tpPicPath
					tpPicPath = ImageTool.compressUploadImage(tpPicPath, topicImg);
					Bitmap bmp = ImageTool.getBitmapFromPath(tpPicPath);
					topicIV.setImageBitmap(bmp);
					delIV.setVisibility(View.VISIBLE);
					// The picture is not clickable while one is shown; the delete button restores
					// the picker.
					topicIV.setOnClickListener(null);
					hasPic = true;
					setEnableLink(false);
				}
				break;
			default:
				break;
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_goback:
			finish();
			overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
			break;
		case R.id.topic_image:
			Intent hasPic = new Intent();
			hasPic.setType("image/*");
			hasPic.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(hasPic, PIC_BACK);
			break;
		case R.id.delete_image:
			tpPicPath = "";
			topicIV.setImageResource(R.drawable.icon_topic_add);
			topicIV.setOnClickListener(this);
			delIV.setVisibility(View.INVISIBLE);
			this.hasPic = false;
			// The link form is re-enabled only when title and content are also empty, because any
			// self-made text still locks it.
			if(isEmptyDIY()){
				setEnableLink(true);
			}
			break;
		case R.id.textview_publish:
			// Checks run in order and stop at the first failure: nothing entered, incomplete link,
			// short link title, incomplete self-made post, then short self-made title or content.
			// A link titled "abc" with an address fails at the third check.
			if(isEmptyLink() && isEmptyDIY()){
				showToast(getString(R.string.topic_no_empty));
				return;
			}
			if(isLink && !isValidLink()){
				showToast(getString(R.string.topic_link_two_no_emptry));
				return;
			}
			if(isLink && linkTitleEdit.getText().toString().length() < TITLE_MIN_LEN){
				showToast(getString(R.string.topic_link_tilte_short));
				return;
			}
			if(!isLink && !isValidDIY()){
				showToast(getString(R.string.topic_three_no_emptry));
				return;
			}
			if(!isLink && (tpTitleEdit.getText().toString().length() < TITLE_MIN_LEN
					|| tpContentEdit.getText().toString().length() < CONTENT_MIN_LEN)){
				showToast(getString(R.string.topic_length_too_short));
				return;
			}
			if(isLink){
				tpLink = linkEdit.getText().toString();
				tpTitle = linkTitleEdit.getText().toString();
				tpContent = "";
				tpPicPath = "";
				
				if(!tpLink.startsWith("http")){
					tpLink = "http://" + tpLink;
				}
				uploadTopic();
				showProDialog();
			}else{
				tpLink = "";
				tpTitle = tpTitleEdit.getText().toString();
				tpContent = tpContentEdit.getText().toString();
				//图片处理
				if(tpPicPath.startsWith("http://" + "p.topic-images.example")){
					uploadTopic();
				}else{
					freebaoService.uploadTopicPic(tpPicPath);
				}
				// The dialog is shown after the request has started, in both branches.
				showProDialog();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 发表话题
	 */
	private void uploadTopic(){
		freebaoService.publishTopic(groupId, tpTitle, tpContent, tpPicPath, tpLink);
	}
	
	/**
	 * 发送帖子数据给动态
	 */
	public void sendBroadcast(){
		// Receivers of "action_recv_group_topic" get a Topic built from the field values last
		// passed to publishTopic.
		Intent boardIntent = new Intent("action_recv_group_topic");
		Bundle bundle = new Bundle();
		Topic topic = new Topic();
		topic.setLink(isLink);
		topic.setLink(tpLink);
		topic.setTitle(tpTitle);
		topic.setContent(tpContent);
		topic.setPicPath(tpPicPath);
		bundle.putSerializable("topic", topic);
		boardIntent.putExtras(bundle);
		sendBroadcast(boardIntent);
	}
	
	 public void hideKeyboard() {
		 InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);   
		 // All views share the activity window's token, so this closes the keyboard whichever
		 // field has focus.
		 imm.hideSoftInputFromWindow(linkEdit.getWindowToken(), 0);
	 }
	
	@Override
	protected void onPause() {
		super.onPause();
		hideKeyboard();
	}
	
	@Override
	protected void onDestroy() {
		 // Closes the shared dialog so that it does not outlive the activity.
		 CustomProgressDialog.dimiss();
		super.onDestroy();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void onSuccess(Object... params) {
		int req = Integer.valueOf(params[0].toString());
		// Request 716 ends publishing; request 1024 carries the picture upload result and leads on
		// to publishing.
		if(req == 716){
			hideProDialog();
			showToast(getString(R.string.topic_publish_success));
			sendBroadcast();
			finish();
			 overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
		}else if(req == 1024){
			ArrayList<HashMap<String, Object>> ret = (ArrayList<HashMap<String, Object>>) params[1];
			// If the server returns no picture address, publishing stops and the failure toast is
			// shown.
			String pic = String.valueOf(ret.get(0).get("pic"));
			if(pic.equals("null") || pic.equals("")){
				hideProDialog();
				showToast(getString(R.string.topic_publish_fail));
				return;
			}
			// The server address replaces the local path, so publishTopic and the later broadcast
			// both use it.
			tpPicPath = pic;
			uploadTopic();
		}
	}

	public void onException(Object... params) {
		int req = Integer.valueOf(params[0].toString());
		// Both requests of the publish chain share one failure path: close the dialog and show the
		// failure toast. Other request codes are ignored.
		if(req == 716
			|| req == 1024){
			hideProDialog();
			showToast(getString(R.string.topic_publish_fail));
		}
	}

	public void onError(Object... params) {
		int req = Integer.valueOf(params[0].toString());
		// Same handling as onException, so an error and an exception look the same to the user.
		if(req == 716
				|| req == 1024){
			hideProDialog();
			showToast(getString(R.string.topic_publish_fail));
		}
	}

	public void onUpdateUI(Object... params) {
		
	}

}
