/*
 * Full-screen, keep-screen-on activity that plays the video whose path comes in the "path" intent
 * extra. It starts playback at once by tapping the player's play button. For the thumbnail it uses
 * the "imagePath" extra through Glide, or, when that extra is empty, an image that ImageDownLoader
 * makes from the video path. If the path is empty, the activity finishes with its slide-out
 * animation before any layout is set. All players are released on pause and on destroy, and the
 * back key goes to the player first.
 */
package com.fb.activity.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.fb.R;
import com.fb.utils.FuncUtil;
import com.fb.utils.gif.ImageDownLoader;
import com.fb.utils.glide.GlideUtils;
import com.fb.view.autovideo.JCVideoPlayerStandard;
import com.fb.view.autovideo.JZUtils;
import com.fb.view.autovideo.JZVideoPlayer;

public class JCVideoActivity extends Activity{
	private Intent mIntent;
	private String mPath;
	private JCVideoPlayerStandard  playerStandard;
	protected ImageDownLoader imageDownLoader;
	private String imagePath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title-bar request must come before setContentView, or the window feature cannot be
		// applied.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mIntent = getIntent();
		mPath = mIntent.getStringExtra("path");
		imagePath = mIntent.getStringExtra("imagePath");
		if(FuncUtil.isStringEmpty(mPath)){
			goback();
			return;
		}
		
		setContentView(R.layout.jc_video_player);
		init();
	}
	private void init() {
		imageDownLoader = new ImageDownLoader(this);
		playerStandard = (JCVideoPlayerStandard) findViewById(R.id.jz_mn_videoplayer);
		JZUtils.nVoicePlaying = true;
		playerStandard.setUp(mPath, 2);
		// Simulates a tap on the play button so that playback begins without any user input.
		playerStandard.playBtn.performClick();
		
		if (FuncUtil.isStringEmpty(imagePath)) {
			//自动根据视频生成一个
			imageDownLoader.downloadImageBitmap(mPath, playerStandard.thumbImageView, false);
		}else {
			GlideUtils.loadImageAsBitmap(this, playerStandard.thumbImageView, imagePath);
		}

	}
	@Override
	protected void onPause() {
        // Leaving the activity stops and releases playback, and nothing in this class restarts it
        // when the activity resumes.
        JZVideoPlayer.releaseAllVideos();
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		JZVideoPlayer.releaseAllVideos();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// When the player handles the back press itself, the activity stays open.
		if (JZVideoPlayer.backPress()) {
			return;
		}
		goback();
		super.onBackPressed();
	}
	private void goback() {
		finish();
		overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
		 
	}
}
