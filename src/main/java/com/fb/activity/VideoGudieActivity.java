/*
 * Full-screen guide screen that loops a remotely streamed video on a SurfaceView behind a set of
 * entry buttons. onCreate inflates the layout, wires the buttons, starts asynchronous video
 * preparation, registers a close broadcast and shows either the register and login buttons (when
 * the intent extra fromWelcome is true) or a single enter button. The mPrepared flag is shared by
 * the prepare, completion, focus, pause and surface callbacks: it is set when preparation finishes
 * and cleared when the surface is destroyed. The surface callbacks reload the video whenever the
 * surface is recreated. Pager and indicator code builds three title and description pages from
 * string resources, and onDestroy unregisters the receiver and releases the player.
 */
package com.fb.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.login.UserLoginByPhoneActivity;
import com.fb.activity.register.RegistrationBaseActivity;
import com.fb.utils.LanguageUtils;
import com.fb.utils.LogUtil;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 视频欢迎引导页
 */
public class VideoGudieActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener{
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private MediaPlayer mMediaPlayer;
    private Uri videoUri;
    /**
     * Set to true in onPrepared and back to false in surfaceDestroyed; the completion, focus and
     * pause handlers check it before touching playback.
     */
    private boolean mPrepared = false;
    
    private Button register_btn;
    private Button login_btn;
    private Button enter_btn;
    
    private ArrayList<String> descriptions;
    private ArrayList<String> titles;
    /**
     * Allocated with PAGE_SIZE empty slots in initDes and filled by inflatePages.
     */
    private View[] desViews;
    private LinearLayout indicatorLayout;
    private View bottomLayout;
    private ImageView[] indicators;
    /**
     * Must match the three titles and three descriptions added in initDes, since inflatePages
     * reads both lists at indexes 0 to PAGE_SIZE - 1.
     */
    private final int PAGE_SIZE = 3;
    /**
     * Previous and current pager positions, used by onPageSelected to move the focused indicator.
     */
    private int lastPage = 0;
    private int nowPage = 0;
    /**
     * Read from the launching intent; decides which buttons are visible and whether the back key
     * is honoured.
     */
    private boolean fromWelcome;
    
    private MyApp app =  null;
    private Handler mHandler;
    private Handler mhandler = new Handler(){};
    private final int INTERVAL_TIME = 5 * 1000;
    /**
     * Set by the close receiver just before finish, so a focus regain during finishing does not
     * restart the video.
     */
    private boolean isfinishing = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApp) this.getApplication()).setLocale();
        // requestWindowFeature has to run before setContentView, because Android rejects it once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.video_guide_layout);
        // initView must run first, because prepareVideo in initAction reads mSurfaceView.
        initView();
        initAction();
    }
    
    private void initView(){
        mSurfaceView = (SurfaceView) findViewById(R.id.video_view);
        indicatorLayout = (LinearLayout) findViewById(R.id.index_layout);
        bottomLayout = findViewById(R.id.bottom_layout);
        register_btn = (Button) findViewById(R.id.register_btn);
        login_btn = (Button) findViewById(R.id.login_btn);
        enter_btn = (Button) findViewById(R.id.enter_btn);
        register_btn.setOnClickListener(this);
        login_btn.setOnClickListener(this);
        enter_btn.setOnClickListener(this);
    }
    
    private void initAction(){
        prepareVideo();
        registMyBroadcast();
        fromWelcome = getIntent().getBooleanExtra("fromWelcome", false);
          // Without fromWelcome, only the enter button stays visible; with it, the enter button is
          // hidden and register and login remain.
          if(!fromWelcome){
            findViewById(R.id.register_lin).setVisibility(View.INVISIBLE);
            findViewById(R.id.register_btn).setVisibility(View.INVISIBLE);
            findViewById(R.id.login_btn).setVisibility(View.INVISIBLE);
          }
          else{
              findViewById(R.id.enter_btn).setVisibility(View.INVISIBLE);
          }
        app = ((MyApp) VideoGudieActivity.this.getApplication());
        // Only loads the strings; the page views themselves are created by inflatePages.
        initDes();
    }
    
	private void prepareVideo(){
        // The video comes from a fixed remote address, so playback depends on the network and
        // preparation may take a while.
        videoUri = Uri.parse("https://video.example/common/res/publicity/bannervideo1.mp4");
        mSurfaceHolder = mSurfaceView.getHolder();
        // Registering the callback makes surfaceCreated and surfaceDestroyed attach the display
        // and reload or reset the player as the surface comes and goes.
        mSurfaceHolder.addCallback(this);
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.reset();
        try {
            mMediaPlayer.setDataSource(this, videoUri);
            // Runs once asynchronous preparation completes; marks the player ready and starts
            // playback.
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mPrepared = true;
                    mMediaPlayer.start();
                }
            }); 
            // prepareAsync returns at once, so the UI thread is not blocked while the video
            // buffers.
            mMediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }
        // Registered outside the try so it is set even if setDataSource failed; restarting on
        // completion makes the video loop for as long as it stays prepared.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mPrepared) {
                    mMediaPlayer.start();
                }
            }});
    }
    
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        
            // On regaining focus, playback restarts only if the video is prepared, not already
            // playing and the screen is not closing; losing focus pauses it.
            if (hasFocus) {
                    if (mPrepared && !mMediaPlayer.isPlaying() && !isfinishing) {
                        mMediaPlayer.start();
                 }
            } else {
                if (mMediaPlayer != null) {
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.pause();
                    }
                }
            }
        }
    
    
    @Override 
    protected void onPause() { 
            super.onPause();
            // Pausing is guarded by mPrepared; playback resumes through onWindowFocusChanged when
            // the window regains focus.
            if (mMediaPlayer != null && mPrepared) {
                mMediaPlayer.pause();
            }
    } 
    
    private void initDes(){
        desViews = new View[PAGE_SIZE];
        titles = new ArrayList<String>();
        descriptions = new ArrayList<String>();
        titles.add(getString(R.string.video_guide_title_1));
        titles.add(getString(R.string.video_guide_title_2));
        titles.add(getString(R.string.video_guide_title_3));
        descriptions.add(getString(R.string.video_guide_des_1));
        descriptions.add(getString(R.string.video_guide_des_2));
        descriptions.add(getString(R.string.video_guide_des_3));
    }
    
    private void inflatePages(){
        indicators = new ImageView[PAGE_SIZE];
        for(int i=0;i<PAGE_SIZE;i++){
            // Inflated with a null parent, so each page stays detached until the adapter adds it
            // to the pager.
            desViews[i] = LayoutInflater.from(this).inflate(R.layout.guide_describe_layout, null);
            TextView titleView = (TextView) desViews[i].findViewById(R.id.title_tv);
            TextView descriptionView = (TextView) desViews[i].findViewById(R.id.description_tv);
            titleView.setText(titles.get(i));
            descriptionView.setText(descriptions.get(i));
            indicators[i] = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every dot except the first gets a 24-pixel left margin, which spaces the row of
            // indicators.
            if(i!=0 ) {
                params.leftMargin = 24;
            }
            indicators[i].setLayoutParams(params);
            // The first dot starts focused, matching the initial nowPage of 0.
            if(i == 0){
                indicators[i].setBackgroundResource(R.drawable.video_indicator_focused);
            }
            else{
                indicators[i].setBackgroundResource(R.drawable.video_indicator_unfocused);
            }
            indicatorLayout.addView(indicators[i]);
        }
    }
    
    /**
     * Serves the views from desViews: instantiateItem adds the stored view to the pager and
     * returns that same view as the page key, and isViewFromObject compares by identity. It
     * depends on inflatePages having filled desViews.
     */
    public class MyAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return desViews.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(desViews[position]);
            return  desViews[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(desViews[position]);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        
    }
    
    
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrollStateChanged(int state) {}

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position) {
            // For example, a swipe from page 0 to page 1 gives lastPage 0 and nowPage 1, so dot 1
            // becomes focused and dot 0 unfocused. Selecting the same page again changes nothing.
            // Indicator children must be in page order.
            lastPage = nowPage;
            nowPage = position;
            if(nowPage > lastPage){
                indicatorLayout.getChildAt(nowPage).setBackgroundResource(R.drawable.video_indicator_focused);
                indicatorLayout.getChildAt(lastPage).setBackgroundResource(R.drawable.video_indicator_unfocused);
            }
            else if(nowPage < lastPage){
                indicatorLayout.getChildAt(nowPage).setBackgroundResource(R.drawable.video_indicator_focused);
                indicatorLayout.getChildAt(lastPage).setBackgroundResource(R.drawable.video_indicator_unfocused);
            }
        }
        
    }
    
    /**
     * 注册广播
     */
    private void registMyBroadcast(){
        IntentFilter intentFilter = new IntentFilter();
        // Any broadcast with this action closes the screen through mReceiver.
        intentFilter.addAction("action_close_video_guide");
        // Paired with unregistMyBroadcast in onDestroy; the receiver stays registered for the
        // whole activity lifetime.
        registerReceiver(mReceiver, intentFilter);
    }
    
    /**
     * 取消注册
     */
    private void unregistMyBroadcast(){
        unregisterReceiver(mReceiver);
    }
    
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            // Setting the flag before finish keeps onWindowFocusChanged from restarting the video
            // while the activity closes.
            isfinishing = true;
            VideoGudieActivity.this.finish();

        }
    };
    
    @Override
    protected void onDestroy(){
        LogUtil.log("VideoGuideActivity onDestroy");
        // The player is stopped only if it is playing, then released in either case.
        unregistMyBroadcast();
        if(mMediaPlayer != null){
            if(mMediaPlayer .isPlaying()){
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
        }
        super.onDestroy();
    }
    
    private void startDownEnterAnimation(){
        // clearAnimation cancels any running slide. The layout then moves up from 80% of its own
        // height below its place to its final position over 800 ms, and fillAfter keeps it at that
        // end state.
        bottomLayout.clearAnimation();
        final TranslateAnimation animation  = new TranslateAnimation(
                 Animation.RELATIVE_TO_SELF, 0.0f, 
                 Animation.RELATIVE_TO_SELF, 0.0f, 
                 Animation.RELATIVE_TO_SELF, 0.8f, 
                 Animation.RELATIVE_TO_SELF, 0.0f);
       animation.setDuration(800);
       animation.setFillAfter(true);
       animation.setInterpolator(new OvershootInterpolator());
       bottomLayout.startAnimation(animation);
       bottomLayout.setVisibility(View.VISIBLE);
    }
    /**
     * Back button click.
     * @param v
     */
	public void goBack(View v) {
        // Finishes with a slide-right-out transition.
        finish();
        overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
    }
    
    
    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.register_btn:
            Intent intent = new Intent(VideoGudieActivity.this, RegistrationBaseActivity.class);
            // Opens registration with the isLanding extra set to true.
            intent.putExtra("isLanding", true);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            break;
        case R.id.login_btn:
            Intent loginIntent = new Intent(VideoGudieActivity.this, UserLoginByPhoneActivity.class);
            startActivity(loginIntent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            break;
        case R.id.enter_btn:
            // Returns RESULT_OK to the caller before finishing.
            setResult(RESULT_OK);
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            break;
        }
    }
    
    private void closeActivity(){
        
        // Finishes the activity 500 ms later through mhandler on the main thread.
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                VideoGudieActivity.this.finish();
            }
        }, 500);
    }
    
    public void onBackPressed(){
        // When launched from the welcome flow the back key is ignored, so the user has to use
        // register or login.
        if(!fromWelcome){
            super.onBackPressed();
        }
    }
    
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.log("surface created");
        // Recreates the player if it is null, then points its output at the current surface.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        mMediaPlayer.setDisplay(mSurfaceView.getHolder());
        // After surfaceDestroyed has reset the player it is back in the idle state, so it can take
        // the data source again and prepare anew; onPrepared then restarts playback.
        if (!mMediaPlayer.isPlaying()) {
            LogUtil.log("replay");
            try {
                mMediaPlayer.setDataSource(this, videoUri);
                mMediaPlayer.prepareAsync();
                mMediaPlayer.setDisplay(mSurfaceView.getHolder());
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        LogUtil.log("surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder){
        LogUtil.log("surfaceDestroyed");
        try{
            // Clears the ready flag and resets the player to idle so the next surfaceCreated can
            // reload the video; any exception is swallowed.
            mPrepared = false;
            mMediaPlayer.reset();
        }
        catch(Exception e){}
    }
    
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the stored app language, so resources on this screen resolve
        // in that language.
        super.attachBaseContext(LanguageUtils.attachBaseContext(newBase, LanguageUtils.getAppLanguage(newBase)));
    }
}
