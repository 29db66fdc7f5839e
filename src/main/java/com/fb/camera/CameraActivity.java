/*
 * Runs a full-screen camera that switches between video recording, through the Tencent UGC
 * recorder drawing into a TXCloudVideoView, and still capture, through a CameraPreview view.
 * Captured photo paths collect in dataList. Finished videos go to VideoEditActivity, and album
 * picks return through onActivityResult. Launch extras (from_sendpost, chatcamera, ispost,
 * onePicLimit) set the record duration, which controls show, and whether results go back to the
 * caller with setResult or on to PostSendActivity. onCreate must read the extras before it builds
 * views. onStart opens the video preview only once the camera permission is held. An
 * "album_close_activity" broadcast finishes the screen.
 */
package com.fb.camera;

import android.Manifest.permission;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.fb.R;
import com.fb.activity.post.PostSendActivity;
import com.fb.camera.album.AlbumCollActivity;
import com.fb.camera.camerautil.TCConstants;
import com.fb.camera.camerautil.TCVideoFileInfo;
import com.fb.camera.library.lisenter.CaptureLisenter;
import com.fb.camera.library.lisenter.CaptureTxtLisenter;
import com.fb.camera.library.lisenter.OnCameraStatusListener;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.camera.library.view.CameraPreview;
import com.fb.camera.library.view.CaptureLayout;
import com.fb.camera.library.view.EditPannel;
import com.fb.utils.DialogUtil;
import com.fb.utils.FileUtils;
import com.fb.utils.FuncUtil;
import com.fb.utils.LogUtil;
import com.fb.utils.permissonutil.PermissionUtils;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon.ITXVideoRecordListener;
import com.tencent.ugc.TXRecordCommon.TXRecordResult;
import com.tencent.ugc.TXRecordCommon.TXUGCSimpleConfig;
import com.tencent.ugc.TXUGCRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements three listener roles: OnClickListener for every toolbar button,
 * OnCameraStatusListener so onCameraStopped receives each still photo, and ITXVideoRecordListener
 * for the recorder's progress and completion callbacks.
 */
public class CameraActivity extends Activity  implements OnClickListener,OnCameraStatusListener,ITXVideoRecordListener{
	private RelativeLayout camera_layout, top_layout,bottom_layout;
	private ImageView menuImg, cancelImg, selectedImg,fiflterImg, switchImg,backImg,btn_light;
	private ImageView cameraPhoto;
	private LinearLayout addLayout;
    private CameraPreview mCameraPreview;
    private CaptureLayout mCaptureLayout;
    private EditPannel mEditPannel;
	/**
	 * Paths of the chosen or captured media, passed on to the next screen. dealIntent,
	 * onActivityResult and the 1025 result branch can replace it, and dealIntent can set it to
	 * null when the extras lack the key, so onCameraStopped recreates it when it is null.
	 */
	private ArrayList<String> dataList = new ArrayList<String>();
	private boolean isPost =false;
	private boolean onePicLimit =false;
	private boolean fromSendPost =false;
	private boolean chatCamera = false;
	/**
	 * Path of the most recent captured photo. closePhoto uses it to delete that one file and drop
	 * it from dataList.
	 */
	private String thumbBitmapUrl = null;
	private Intent mIntent;
	
	private AudioManager mAudioManager;
	private AudioManager.OnAudioFocusChangeListener mOnAudioFocusListener;
	
	//录制相关
	private TXCloudVideoView mVideoView;
	/**
	 * Set from TXUGCRecord.getInstance in startCameraPreview or startRecord, and set back to null
	 * in stopCamera and onDestroy, so every use is null-guarded.
	 */
	private TXUGCRecord     mTXCameraRecord;
	
	private FrameLayout frameLayout;
	/**
	 * Stops startCameraPreview from starting a second preview. It must be reset to false wherever
	 * the recorder preview is stopped, or the preview never restarts.
	 */
	private boolean mStartPreview = false;
	/**
	 * Lens wanted for both modes, true meaning front. switchCamera flips it and flips it back if
	 * the recorder refuses the switch.
	 */
	private boolean mFront        = true;
	/**
	 * Start time of the current recording. stopRecord compares it with the clock to detect clips
	 * shorter than 3000 ms.
	 */
	private long    mStartRecordTimeStamp = 0;
	private boolean isTorch = false;
	/**
	 * Starts as true, so the first preview is video. onPause, onResume, onClick and changeFlash
	 * branch on it to pick the recorder or CameraPreview.
	 */
	private boolean ismRecording = true;//是否是录制状态，否则是拍照
	/**
	 * True only between a successful startRecord and the matching stop.
	 */
	private boolean mRecording = false;
	private boolean mPause = false;
	private boolean mFlash = false;
	/**
	 * False until the first onResume, so the first resume does not reopen a mode that onStart or
	 * initAction has just set up.
	 */
	private boolean isActivting = false;
	/**
	 * Kept from onRecordComplete so that startPreview can build the editor intent from it.
	 */
	private TXRecordResult mTXRecordResult;
	private long recordTime = 0;
	//动态获取权限相关
	private final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码
	
	@Override
	protected void onStart(){
		super.onStart();
		// When opened from the post screen, initAction has already switched to photo mode, so the
		// video preview is not started here.
		fromSendPost = getIntent().getBooleanExtra("from_sendpost",false);
		// hasPermission fires the permission request itself when the permission is missing. The
		// preview then starts from onRequestPermissionsResult instead.
		if(hasPermission()){
			if(!fromSendPost){
				startCameraPreview();
			}
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.camera_layout);
		//底层颜色
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			this.getWindow().setNavigationBarColor(this.getResources().getColor(R.color.headtitle));
		}

		// The order matters: initView reads chatCamera and initAction reads fromSendPost, so
		// dealIntent must run first.
		this.dealIntent();
		this.initView();
		this.initAction();
		this.initCaptureAction();
	}
	
	private void dealIntent(){
		mIntent = this.getIntent();
		Bundle bundle = mIntent.getExtras();
		// Without extras, the defaults stay: an empty dataList and every flag false.
		if(bundle == null){
			return;
		}
		// Bundle.getStringArrayList returns null for a missing key, and that null replaces the
		// initial empty list.
		this.dataList = bundle.getStringArrayList("datalist");
		this.isPost = bundle.getBoolean("ispost",false);
		this.onePicLimit = bundle.getBoolean("onePicLimit",false);
		this.fromSendPost = bundle.getBoolean("from_sendpost",false);
		this.chatCamera = bundle.getBoolean("chatcamera",false);

	}
	
	private void initView(){
		// The video view is built in code. stopCamera removes all children of video_layout, and
		// setMeVideo adds this same view back.
		mVideoView = new TXCloudVideoView(this);
		frameLayout = findViewById(R.id.video_layout);
		frameLayout.addView(mVideoView);
		addLayout = findViewById(R.id.addbutton_layout);
		cameraPhoto = findViewById(R.id.camera_photo);
		btn_light = findViewById(R.id.btn_light);
		backImg = findViewById(R.id.btn_close);//返回按钮
		menuImg = findViewById(R.id.photo_menu);//本地图片
		switchImg = findViewById(R.id.btn_switch_camera);//切换镜头
		bottom_layout = findViewById(R.id.bottom_layout);
		camera_layout = findViewById(R.id.camera_layout);
		top_layout = findViewById(R.id.top_layout);
		cancelImg = findViewById(R.id.cancel_photo);
		selectedImg = findViewById(R.id.selected_photo);
		fiflterImg = findViewById(R.id.camera_filter);
		mEditPannel = findViewById(R.id.edit_pannel);

		// The filter button is hidden here, but its click handler is still registered below.
		fiflterImg.setVisibility(View.INVISIBLE);
		mCameraPreview = findViewById(R.id.cameraPreview);
		mCameraPreview.setOnCameraStatusListener(this);
		
		LayoutParams btnLayoutParams = new LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		btnLayoutParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
		mCaptureLayout = new CaptureLayout(this);
		mCaptureLayout.setLayoutParams(btnLayoutParams);
		// Record limit in milliseconds: 60000 normally, 10000 for chat. Only the capture button
		// gets this value; the recorder config in startCameraPreview uses its own 60000.
		int duration = 60*1000;
		if(chatCamera){
			duration = 10*1000;
		}
		mCaptureLayout.setDuration(duration);
		mCaptureLayout.setButtonFeatures(258);
		addLayout.addView(mCaptureLayout);
		if(chatCamera){
			menuImg.setVisibility(View.GONE);
		}

		//监听事件
		btn_light.setOnClickListener(this);
		cancelImg.setOnClickListener(this);
		backImg.setOnClickListener(this);
		menuImg.setOnClickListener(this);
		switchImg.setOnClickListener(this);
		selectedImg.setOnClickListener(this);
		fiflterImg.setOnClickListener(this);
	}
	
	
	private void initAction(){
		registerBrodReceiver();
		// From the post screen: the album button is hidden, the screen switches to photo mode at
		// once, and mFront is set to the rear camera. setMeCamera proceeds because ismRecording is
		// still true at this point.
		if(fromSendPost){
			menuImg.setVisibility(View.GONE);
			mCaptureLayout.setViewVisiable(fromSendPost);
			this.setMeCamera(true);
			mFront = false;
		}
	}
	
	private void initCaptureAction(){
		/**
		 * 切换拍照 录视频 监听
		 */
		mCaptureLayout.setChangeListener(new CaptureTxtLisenter() {
			@Override
			public void setCamera() {
				setMeCamera(true);				
			}
			@Override
			public void setVideo() {
				setMeVideo(true);				
			}
		});
		
		/*** 拍照,开始录制,停止录制的监听***/
	    mCaptureLayout.setmCaptureLisenter(new CaptureLisenter() {
			@Override
			public void takePictures() {
				mCameraPreview.takePicture();
			}
			@Override
			public void recordShort(long time) {
				stopShortRecord();
				showRecordView();
			}
			@Override
			public void recordStart() {				
				hideRecordView();
				startRecord(true);
			}
			@Override
			public void recordEnd(long time) {
				// Stores the clip length in the shared TCConstants field before stopping.
				TCConstants.POST_SEND_VIDEO_TIME = time;
				// If less than 3000 ms has passed, stopRecord(true) only shows the too-short tip
				// and returns, and the recorder keeps running.
				stopRecord(true);
				showRecordView();
			}
		});
	}

	
	/**
	 * isClear true means a user switch. It returns if video mode is already active, then stops
	 * CameraPreview and resets its flash to mode 1 with the closed icon. With isClear false, from
	 * onResume or a null 1025 result, it only reattaches the view. On a plain resume,
	 * mStartPreview is still true, so startCameraPreview returns at once.
	 */
	private void setMeVideo(boolean isClear){
		if(ismRecording && isClear){
			return;
		}
		ismRecording = true;
		if(isClear){
			this.mCameraPreview.doStopCamera();
			this.mCameraPreview.setVisibility(View.INVISIBLE);
			isTorch = false;
			this.mCameraPreview.changeCameraFlash(1);
			btn_light.setImageResource(R.drawable.flash_close);
			cameraPhoto.setVisibility(View.INVISIBLE);
		}
		// Clears the layout first so the video view is never added twice.
		frameLayout.removeAllViews();
		frameLayout.addView(mVideoView);
		startCameraPreview();
	}
	
	/**
	 * Leaving video mode: stopCamera releases the recorder and its view, and CameraPreview then
	 * opens the same lens as the video mode used. On the post screen, the lens switch is skipped.
	 */
	private void setMeCamera(boolean isClear){
		if(!ismRecording && isClear){
			return;
		}
		ismRecording = false;
		mStartPreview = false;
		mFlash = false;
		stopCamera();
		btn_light.setImageResource(R.drawable.flash_close);
		mCameraPreview.setVisibility(View.VISIBLE);
		cameraPhoto.setVisibility(View.INVISIBLE);
		if(mCameraPreview != null && !fromSendPost){
			mCameraPreview.switchCamera(mFront);
		}
		
	}
	
	/**
	 * Restores the toolbar after a recording. The album button stays hidden for chat.
	 */
	private void showRecordView(){
		top_layout.setVisibility(View.VISIBLE);
		if(!chatCamera){
			menuImg.setVisibility(View.VISIBLE);
		}
		switchImg.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hides the controls that should not be used while a recording runs.
	 */
	private void hideRecordView(){
		cameraPhoto.setVisibility(View.GONE);
		top_layout.setVisibility(View.GONE);
		menuImg.setVisibility(View.GONE);
		switchImg.setVisibility(View.GONE);
	}
	
	CloseActivityReceiver receiver;
    /**
     * Registered once from initAction, and unregistered in onDestroy.
     */
    private void registerBrodReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("album_close_activity");
        receiver = new CloseActivityReceiver();
        this.registerReceiver(receiver, filter);
    }
    
    /**
     * Chat mode returns the raw path list to the caller. Otherwise the paths are converted with
     * TCConstants.getPostEntity and PostSendActivity is opened. Both paths end in finshActivity
     * for the exit animation.
     */
    private void goSendPost(){
		Bundle bundle = new Bundle();
		if(chatCamera){
			Intent intent = new Intent();
			bundle.putStringArrayList("datalist", this.dataList);
			intent.putExtras(bundle);
			this.setResult(RESULT_OK,intent);
			this.finish();
		}else{
			bundle.putSerializable("datalist",TCConstants.getPostEntity(dataList));
			bundle.putBoolean("fromFb", true);
			Intent intent = new Intent(CameraActivity.this, PostSendActivity.class);
			intent.putExtras(bundle);
			CameraActivity.this.startActivity(intent);
		}
    	this.finshActivity();
    }

    /**
     * Later resumes reopen the current mode with isClear false, which skips the already-in-mode
     * check.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(this.isActivting){
        	if(mTXCameraRecord != null && ismRecording){
        		setMeVideo(false);
        	}
        	if(mCameraPreview != null && !ismRecording){
        		setMeCamera(false);
        	}
        }
        this.isActivting = true;
    }
    
    /**
     * Turns off the torch or photo flash and resets the icon, so the light is not left on while
     * paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mFlash = false;
        btn_light.setImageResource(R.drawable.flash_close);
        if(ismRecording){
        	if (mTXCameraRecord != null){
            	isTorch = false;
        		mTXCameraRecord.toggleTorch(false);
            }
        }else{
        	if(mCameraPreview != null){
        		isTorch = false;
        		mCameraPreview.changeCameraFlash(1);
        	}
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * it is wrapped in try. The recorder and camera are then released and their fields set to
     * null.
     */
    @Override
    protected void onDestroy() {
        try {
        	unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
        // 结束录制
        if (mTXCameraRecord != null) {
            mVideoView.clearLastFrame(true);
            mTXCameraRecord.stopBGM();
            mTXCameraRecord.stopCameraPreview();
            mTXCameraRecord.setVideoRecordListener(null);
            mTXCameraRecord = null;
            mStartPreview = false;
        }
        // 销毁预览
        if(mCameraPreview != null){
        	mCameraPreview.doStopCamera();
        	mCameraPreview = null;
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Restarts the recorder preview after a rotation or size change. An active recording is
        // first ended through stopRecord(false), which skips the too-short tip.
        if(!fromSendPost && mTXCameraRecord != null){
        	if (mRecording) {
            	mTXCameraRecord.stopCameraPreview();
                stopRecord(false);
                mStartPreview = false;
                startCameraPreview();
            } else {
            	mTXCameraRecord.stopCameraPreview();
                mStartPreview = false;
                startCameraPreview();
            }
        }
    }
    
    /****************视频录制相关控制**********************/
    private boolean hasPermission(){
    	//6.0及其以上检查权限
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
    		List<String> lstPermissions = new ArrayList<String>();
    		if (ActivityCompat.checkSelfPermission(this, permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
    			lstPermissions.add(permission.CAMERA);
    		}
    		if (lstPermissions.size() == 0) {
    			return true;
    		}
    		String[] strPermissions = new String[lstPermissions.size()];
    		lstPermissions.toArray(strPermissions);
    		ActivityCompat.requestPermissions(this, strPermissions, GET_PERMISSION_REQUEST);
    		return false;
    	}
    	return true;
    }
	
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    	if (requestCode != GET_PERMISSION_REQUEST)
    		return;
    	// flag stays true only if every entry is granted. An empty grantResults array leaves it
    	// true.
    	boolean flag = true;
    	for (int ret : grantResults) {
    		if (PackageManager.PERMISSION_GRANTED != ret) {
    			flag = false;
    			break;
    		}
    	}
    	if (flag == true) {
    		startCameraPreview();
    	}else {
    		toCheckSetting();
		}
    }

	/**
	 * 提示权限设置界面
	 */
	private void toCheckSetting(){
		PermissionUtils.getInstance().showPermssionTips(this, getString(R.string.permission_tips),
				getString(R.string.camera_need_open), getString(R.string.live_txt83), getString(R.string.live_txt82), true, new TipsOnClickListener() {
			@Override
			public void OnEnsure() {
				toCheckVer();
			}

			@Override
			public void OnCancle() {
			}
		});
	}
    
    /**
     * 跳转到系统设置界面
     */
    private void toCheckVer(){
		PermissionUtils.toAppSetting(this);
    }
	



	@Override
	public void onRecordEvent(int event, Bundle param) {
		
	}

	/**
	 * Ends the recording at 60000 ms. By then the 3000 ms short-clip check in stopRecord cannot
	 * block the stop.
	 */
	@Override
	public void onRecordProgress(long milliSecond) {
		if (milliSecond >= 60000L) {
            stopRecord(true);
        }
	}

	/**
	 * A non-zero retCode shows the code and message in a toast. On success, the recorder's stored
	 * parts are deleted and startPreview opens the editor with the finished file.
	 */
	@Override
	public void onRecordComplete(TXRecordResult result) {
		mTXRecordResult = result;
        if (result.retCode != 0) {
        	mRecording = false;
        	DialogUtil.showToastCenter(getString(R.string.record_failed) + result.retCode + "-" + result.descMsg, -1, this, 1);
        } else {
        	///删除
        	if(mTXCameraRecord != null){
        		mTXCameraRecord.getPartsManager().deleteAllParts();
        	}
            startPreview();
        }
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close:
			// Closing during a recording stops it and detaches the listener first, so no
			// completion callback opens the editor.
			if(mRecording){
				if (mTXCameraRecord != null) {
					mTXCameraRecord.stopRecord();
					mTXCameraRecord.setVideoRecordListener(null);
				}
			}
			if(!ismRecording){
				if(mCameraPreview != null){
					mCameraPreview.doStopCamera();
				}
			}
			finshActivity();
			break;
		case R.id.btn_switch_camera:
			this.switchCamera();
			break;
		case R.id.selected_photo:
			// On the post screen, the photo list goes back to the caller with a slide-out
			// animation. Otherwise goSendPost forwards it.
			if(fromSendPost){
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("datalist", dataList);
				intent.putExtras(bundle);
				setResult(RESULT_OK,intent);
				finish();
				overridePendingTransition(R.anim.slide_left_out, R.anim.base_slide_remain);
			}else{
				goSendPost();
			}
			break;
		case R.id.photo_menu:
			localPic();
			break;
		case R.id.cancel_photo:
			this.closePhoto();
			break;
			case R.id.btn_light:
				this.changeFlash();
				break;
			case R.id.camera_filter:
				mEditPannel.setVisibility(View.VISIBLE);
				break;
		default:
			break;
		}
	}
	
	/**
	 * mFront is flipped before the call. In video mode, a false return from the recorder flips it
	 * back so the field matches the real lens. Photo mode has no such check.
	 */
	private void switchCamera(){
		mFront = !mFront;
		if(ismRecording){
			if(mTXCameraRecord != null){
				if(!mTXCameraRecord.switchCamera(mFront)){
					mFront = !mFront;
				}
			}
		}else{
			if(this.mCameraPreview != null){
				this.mCameraPreview.switchCamera(mFront);
			}
		}
	}
	
	/**
	 * Opens the album with request code 11 and the same flags this screen received. The chosen
	 * list returns through onActivityResult.
	 */
	private void localPic(){
		Intent intent = new Intent(this, AlbumCollActivity.class);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("datalist", this.dataList);
		bundle.putBoolean("ispost", this.isPost);
		bundle.putBoolean("onePicLimit", onePicLimit);
		bundle.putBoolean("from_sendpost", this.fromSendPost);
		intent.putExtras(bundle);
		CameraActivity.this.startActivityForResult(intent, 11);
		CameraActivity.this.overridePendingTransition(R.anim.slide_right_in, R.anim.base_slide_remain);
	}
	
	/**
	 * Flash is refused when the device has no flash or a front lens is active. Video mode toggles
	 * the torch on and off. Photo mode cycles by the current state: 0 becomes 1 with the closed
	 * icon, 1 becomes 2 with the auto icon, and 2 becomes 0 with the open icon. From closed, one
	 * press gives auto and two give open.
	 */
	private void changeFlash(){
		if(!FuncUtil.isSupportFlashCamera(CameraActivity.this)){
			DialogUtil.showToastCenter(getString(R.string.record_flash), -1, this, 1);
			return;
		}
		//前置闪光灯不可调
		if((ismRecording && mFront) || 
				(!ismRecording && this.mCameraPreview != null && this.mCameraPreview.isFrontCamera())){
			DialogUtil.showToastCenter(getString(R.string.record_flash_front), -1, this, 1);
			return;
		}
		if(ismRecording){
			//视频录制
	        mFlash = !mFlash;
	        mTXCameraRecord.toggleTorch(mFlash);
	        if(mFlash){
	        	btn_light.setImageResource(R.drawable.flash_open);
	        }else{
	        	btn_light.setImageResource(R.drawable.flash_close);
	        }
		}else{
			//拍照
			if(this.mCameraPreview != null){
				switch(this.mCameraPreview.getNewState()){
				case 0:
					this.mCameraPreview.changeCameraFlash(1);
            		btn_light.setImageResource(R.drawable.flash_close);
					break;
					case 1:
						this.mCameraPreview.changeCameraFlash(2);
            			btn_light.setImageResource(R.drawable.flash_auto);
						break;
					case 2:
						this.mCameraPreview.changeCameraFlash(0);
            			btn_light.setImageResource(R.drawable.flash_open);
						break;
				}
			}
		}
	}
	
	/**
	 * Discards only the most recent photo. It deletes its file only when dataList holds that path,
	 * then restores the capture controls and restarts the preview. Earlier photos stay in the
	 * list.
	 */
	private void closePhoto(){
		if(!FuncUtil.isStringEmpty(thumbBitmapUrl) &&
				this.dataList.contains(thumbBitmapUrl)){
			File pF = new File(thumbBitmapUrl);
			if(pF.exists()){
				pF.delete();
			}
			dataList.remove(thumbBitmapUrl);
			thumbBitmapUrl = null;
		}
		bottom_layout.setVisibility(View.VISIBLE);
		camera_layout.setVisibility(View.GONE);
		mEditPannel.setVisibility(View.GONE);
		cameraPhoto.setVisibility(View.INVISIBLE);
		mCameraPreview.start();
	}
	
	/**
	 * The exit animation depends on how the screen was opened: a slide-out for the post and chat
	 * flows, and the right-to-left pair otherwise.
	 */
	private void finshActivity(){
		finish();
		if(fromSendPost || chatCamera){
			overridePendingTransition(R.anim.slide_right_out, R.anim.base_slide_remain);
		}else{
			overridePendingTransition(R.anim.enter_righttoleft, R.anim.out_righttoleft);
		}
	}
	
	/**
	 * While a photo is shown, Back discards the photo instead of leaving the screen.
	 */
	@Override
    public void onBackPressed() {
		if(cameraPhoto.getVisibility() == View.VISIBLE){
			closePhoto();
		}else{
			finshActivity();
			super.onBackPressed();
		}
    }
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Code 11 is the album: its returned list replaces dataList and is forwarded.
		if(resultCode == RESULT_OK && requestCode == 11){
			if(data == null){
				return ;
			}
			Bundle b = data.getExtras();
			if(this.dataList != null){
				this.dataList.clear();//清空重新复制
			}
			this.dataList = (ArrayList<String>) b.getSerializable("datalist");
			goSendPost();
		}else if(resultCode == RESULT_OK && requestCode == 1025){
			if(data == null){
				setMeVideo(false);
				return;
			}
			Bundle bundle = data.getExtras();
			boolean isOKFlag = bundle.getBoolean("finished",false);
			String video = bundle.getString("video");
			if(isOKFlag){
				this.dataList = new ArrayList<String>();
				dataList.add(video);
				goSendPost();
			}else{
				this.finish();
			}
		}
	}

	/**
	 * Called with each still photo. It records the path, shows the image, swaps the capture bar
	 * for the confirm layout, and resets the flash to mode 1.
	 */
	@Override
	public void onCameraStopped(byte[] data, Bitmap bitmap,String thumbBitmapUrl) {
		this.thumbBitmapUrl = thumbBitmapUrl;
		if(this.dataList == null){
			this.dataList = new ArrayList<String>();
		}
		this.dataList.add(this.thumbBitmapUrl);

		mEditPannel.addBitmap(0,bitmap);
		cameraPhoto.setImageBitmap(bitmap);
		cameraPhoto.setVisibility(View.VISIBLE);
		camera_layout.setVisibility(View.VISIBLE);
		bottom_layout.setVisibility(View.GONE);
		isTorch = false;
		this.mCameraPreview.changeCameraFlash(1);
		btn_light.setImageResource(R.drawable.flash_close);
	}

	/**
	 * Lets the album screen close this one by sending the "album_close_activity" action.
	 */
	public class CloseActivityReceiver extends BroadcastReceiver {  
        @Override
        public void onReceive(Context context, Intent intent) {  
        	 if(intent.getAction().equals("album_close_activity")){
        		 finish();
        	 }       
        }
	}
	
    /**
     * Acts only on a successful result. Chat opens the editor for result code 1025 and stays
     * alive. Otherwise the editor replaces this screen.
     */
    private void startPreview() {
        if (mTXRecordResult != null && mTXRecordResult.retCode == 0) {
            Intent intent = new Intent(CameraActivity.this, VideoEditActivity.class);
            TCVideoFileInfo fileInfo = new TCVideoFileInfo(mTXRecordResult.retCode, mTXRecordResult.videoPath, mTXRecordResult.descMsg, mTXRecordResult.coverPath, 0);
            intent.putExtra("single_video", fileInfo);
            intent.putExtra("album_video_cut", false);
            intent.putExtra("chatcamera",chatCamera);
            if(chatCamera){
            	this.startActivityForResult(intent, 1025);
            }else{
            	startActivity(intent);
                finish();
            }
            overridePendingTransition(R.anim.push_bottom_in,R.anim.push_top_out);
            LogUtil.logI("duration:" + fileInfo.getDuration() + "code-->" + mTXRecordResult.retCode + "-->descMsg" + mTXRecordResult.descMsg + "-->coverPath" + mTXRecordResult.coverPath + ":" + mTXRecordResult.videoPath);
        }
    }
    
    /**
     * Does nothing while a preview is already running. minDuration and maxDuration are in
     * milliseconds: 3000 and 60000. The recorder comes from getInstance with the application
     * context.
     */
    private void startCameraPreview() {
        if (mStartPreview)
            return;
        mStartPreview = true;
        // 启动摄像头预览
        TXUGCSimpleConfig param = new TXUGCSimpleConfig();
        param.videoQuality = 1;
        param.isFront = mFront;
        param.maxDuration = 60000;
        param.minDuration = 3000;
        mTXCameraRecord = TXUGCRecord.getInstance(this.getApplicationContext());
        mTXCameraRecord.startCameraSimplePreview(param, mVideoView);
        
    }
    
    /**
     * Acts only when a recorder exists. It turns off the torch, stops the preview, detaches the
     * listener, gives up audio focus and empties the video layout, and setMeVideo later re-adds
     * the view.
     */
    private void stopCamera(){
    	if (mTXCameraRecord != null) {
        	isTorch = false;
    		mTXCameraRecord.toggleTorch(false);
            mTXCameraRecord.stopBGM();
            mTXCameraRecord.stopCameraPreview();
            mTXCameraRecord.setVideoRecordListener(null);
            mTXCameraRecord = null;
            mStartPreview = false;
            abandonAudioFocus();
            frameLayout.removeAllViews();
        }
    }

    private void stopRecord(boolean bUserCancel) {
        // excessive recording will stop at ITXVideoRecordListener.onRecordProgress
        if (System.currentTimeMillis() <= mStartRecordTimeStamp + 3000L) {
            if (bUserCancel) {
            	mCaptureLayout.setTextWithAnimation(getString(R.string.record_time_short), true);
            	return;
            } else {
                if (null != mTXCameraRecord) {
                    mTXCameraRecord.setVideoRecordListener(null);
                }
            }

        }

        if (null != mTXCameraRecord) {
            mTXCameraRecord.stopBGM();
            mTXCameraRecord.stopRecord();
        }
        mRecording = false;
        abandonAudioFocus();
    }
    
    /**
     * Stops without the time check. The listener is detached first, so this activity gets no
     * completion for the discarded clip.
     */
    private void stopShortRecord(){
    	mCaptureLayout.setTextWithAnimation(getString(R.string.record_time_short), true);
            if (null != mTXCameraRecord) {
                mTXCameraRecord.setVideoRecordListener(null);
            }
        if (null != mTXCameraRecord) {
            mTXCameraRecord.stopBGM();
            mTXCameraRecord.stopRecord();
        }
        mRecording = false;
        abandonAudioFocus();
    }

    /**
     * bToast shows the start text. The video and cover paths share one time string, so they pair
     * up. A non-zero result shows the code, stops, and brings back the toolbar. Zero marks
     * recording active, stamps the start time and takes audio focus.
     */
    private void startRecord(boolean bToast) {
    	if(bToast) {
    		mCaptureLayout.setTipVisiable(false);
    		mCaptureLayout.setTextWithAnimation(getString(R.string.record_start), false);
    	}
    	if(mTXCameraRecord == null) {
    		mTXCameraRecord = TXUGCRecord.getInstance(getApplicationContext());
    	}
        mTXCameraRecord.setVideoRecordListener(this);
        String timeStr = FileUtils.getTimeString();
        String videoPath = FileUtils.getRecordVideoPath(true,timeStr);
        String coverPath = FileUtils.getRecordVideoPath(false,timeStr);
        int result = mTXCameraRecord.startRecord(videoPath, coverPath);
        if (result != 0) {
        	DialogUtil.showToastCenter(getString(R.string.record_failed) + result, -1, this, 1);
            mTXCameraRecord.setVideoRecordListener(null);
            mTXCameraRecord.stopRecord();
            this.showRecordView();
        } else {
        	mRecording = true;
            mPause = false;
            mStartRecordTimeStamp = System.currentTimeMillis();
            requestAudioFocus();
        }
    }

    // 获取音频焦点 暂停背景音乐
    private void requestAudioFocus() {
        if (mAudioManager == null)
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (mOnAudioFocusListener == null) {
            mOnAudioFocusListener = new OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    try {
                        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                            mTXCameraRecord.setVideoRecordListener(null);
                            stopRecord(false);
                        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                            mTXCameraRecord.setVideoRecordListener(null);
                            stopRecord(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }
        try {
            mAudioManager.requestAudioFocus(mOnAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 放弃音频焦点 继续播放背景音乐
    private void abandonAudioFocus() {
        try {
            if (mAudioManager != null && mOnAudioFocusListener != null) {
                mAudioManager.abandonAudioFocus(mOnAudioFocusListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
