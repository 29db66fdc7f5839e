/*
 * Lets the user preview a picked video, optionally trim it or apply a filter, and either pass it
 * on to the post screen or return it to the caller. onCreate reads the intent and starts loading
 * video info on a background HandlerThread. The main-thread handler then sets up the editor
 * preview. Playback and generation go through handleOp, a synchronized state machine over
 * mCurrentState. Lifecycle callbacks, the trim panel, the progress dialog's stop button and a
 * call-state listener all drive that same machine. A generated or original file path then leaves
 * through startPreviewActivity.
 */
package com.fb.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fb.R;
import com.fb.activity.post.PostSendActivity;
import com.fb.camera.cameralibrary.JCameraActivity;
import com.fb.camera.camerautil.TCConstants;
import com.fb.camera.camerautil.TCVideoFileInfo;
import com.fb.camera.library.lisenter.EditActionListener;
import com.fb.camera.library.lisenter.IOnEditCmdListener;
import com.fb.camera.library.lisenter.IOnRangeChangeListener;
import com.fb.camera.library.view.EditPannel;
import com.fb.camera.library.view.VideoWorkProgressFragment;
import com.fb.module.post.PostEntity;
import com.fb.utils.DialogUtil;
import com.fb.utils.FileUtils;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;

public class VideoEditActivity extends Activity
    implements View.OnClickListener, IOnEditCmdListener, IOnRangeChangeListener,
    TXVideoEditer.TXVideoGenerateListener, TXVideoInfoReader.OnSampleProgrocess, TXVideoEditer.TXVideoPreviewListener {

  private ImageView mTvFace;//美颜
  private ImageView mTvDone;

  private LinearLayout mLayoutEditer;
  private EditPannel mEditPannel;
  private FrameLayout mVideoView;
  private ImageView backLL;
  private RelativeLayout bottomLayout;


  /**
   * Owns the preview and the file generation; its preview and generate callbacks come back to this
   * activity.
   */
  private TXVideoEditer mTXVideoEditer;
  private TXVideoInfoReader mTXVideoInfoReader;


  /**
   * Read in onResume: playback resumes only while this is false. onPause resets it to false before
   * pausing.
   */
  private boolean mIsStopManually;



  /**
   * Runs MSG_LOAD_VIDEO_INFO off the main thread, so reading the file's info does not block the
   * UI.
   */
  private BackGroundHandler mHandler;

  private HandlerThread mHandlerThread;

  /**
   * Stays null until the main handler receives MSG_RET_VIDEO_INFO. Code that reads duration
   * therefore depends on loading having succeeded.
   */
  private TXVideoEditConstants.TXVideoInfo  mTXVideoInfo;

  private VideoWorkProgressFragment mWorkProgressDialog;


  /**
   * The source video, taken from the "single_video" intent extra; every read and preview uses its
   * file path.
   */
  private TCVideoFileInfo mTCVideoFileInfo;

  private TXVideoEditConstants.TXGenerateResult mResult;

  private Intent mIntent;
  /**
   * Set by startTranscode just before generation starts, and read by createThumbFile once
   * generation succeeds.
   */
  private String mVideoOutputPath;

  /**
   * Values of mCurrentState: idle, playing, paused, or generating a file (STATE_CUT).
   */
  private final int STATE_NONE   = 0;
  private final int STATE_RESUME = 1;
  private final int STATE_PAUSE  = 2;
  private final int STATE_CUT    = 3;

  /**
   * Commands accepted by handleOp; how each one is handled depends on mCurrentState.
   */
  private final int OP_PLAY    = 0;
  private final int OP_PAUSE   = 1;
  private final int OP_SEEK    = 2;
  private final int OP_CUT     = 3;
  private final int OP_CANCEL  = 4;

  private int  mCurrentState = STATE_NONE;

  /**
   * What codes: the background handler answers MSG_LOAD_VIDEO_INFO by sending MSG_RET_VIDEO_INFO
   * to mMainHandler.
   */
  private final int   MSG_LOAD_VIDEO_INFO = 1000;
  private final int   MSG_RET_VIDEO_INFO  = 1001;

  private boolean     isFillter = false; // 滤镜控件有更改
  private boolean     isVideoNeedCut = false;  // 视频是否需要剪切

  private boolean     fromSendPost = false;       // 是否来自帖子

  private boolean     chatCamera = false;    //微聊打开摄像机


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置隐藏标题
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏
    setContentView(R.layout.camera_edit);


    // setNavigationBarColor exists only from API 21, hence the check for versions above 20.
    if (Build.VERSION.SDK_INT > 20) {
      getWindow().setNavigationBarColor(getResources().getColor(R.color.headtitle));
    }
    initViews();
    initData();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Resumes only a preview that onPause paused; an idle or generating state is left alone.
    if (mCurrentState == STATE_PAUSE && !mIsStopManually) {
      handleOp(OP_PLAY, 0, (int)mTXVideoInfo.duration);
    }
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    // the video info may not have been loaded (or failed to load)
    if (mCurrentState == STATE_NONE && mTXVideoInfo != null) {
      handleOp(OP_SEEK, 0, (int)mTXVideoInfo.duration);
    }
  }


  @Override
  protected void onDestroy() {
    // Stops call-state callbacks that were registered in initData.
    TelephonyManager tm = (TelephonyManager)getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
    tm.listen(listener, PhoneStateListener.LISTEN_NONE);

    // Quits the loader thread, stops playback or generation, and detaches both editor listeners,
    // so the editor no longer calls back into this finished activity.
    mHandlerThread.quit();
    handleOp(OP_CANCEL, 0, 0);
    mTXVideoInfoReader.cancel();
    mTXVideoEditer.setTXVideoPreviewListener(null);
    mTXVideoEditer.setVideoGenerateListener(null);
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Leaving the screen aborts any generation in progress and closes its dialog; otherwise the
    // preview is only paused.
    if (mCurrentState == STATE_CUT) {
      handleOp(OP_CANCEL,0,0);
      if (mWorkProgressDialog != null && mWorkProgressDialog.isAdded()) {
        mWorkProgressDialog.dismiss();
      }
    } else {
      mIsStopManually = false;
      handleOp(OP_PAUSE,0,0);
    }
    // The done button is re-enabled here because doTranscode disabled it, and a cancelled
    // generation would otherwise leave it dead.
    mTvDone.setClickable(true);
    mTvDone.setEnabled(true);
  }


  private void initViews() {
    mEditPannel = (EditPannel) findViewById(R.id.edit_pannel);
    mVideoView = (FrameLayout) findViewById(R.id.video_view);
    backLL = (ImageView) findViewById(R.id.cancel_photo);
    mTvFace = (ImageView) findViewById(R.id.camera_filter);
    mTvDone = (ImageView) findViewById(R.id.selected_photo);
    mLayoutEditer = (LinearLayout) findViewById(R.id.layout_editer);
    bottomLayout = (RelativeLayout) findViewById(R.id.camera_layout);

    mEditPannel.setmCmdListener(this);
    mEditPannel.setRangeChangeListener(this);
    backLL.setOnClickListener(this);
    mTvFace.setOnClickListener(this);
    mTvDone.setOnClickListener(this);

    mLayoutEditer.setEnabled(true);
    // Creates the progress dialog now, so startTranscode can show it without a null check.
    initWorkProgressPopWin();
  }

  private void initData() {
    mIntent = getIntent();
    // The album-cut flag decides the layout here, and later the trim range, the exit route and the
    // destination of the result.
    isVideoNeedCut = mIntent.getBooleanExtra("album_video_cut",false);
    fromSendPost = mIntent.getBooleanExtra("from_sendpost", false);
    chatCamera = mIntent.getBooleanExtra("chatcamera", false);
    mTCVideoFileInfo = (TCVideoFileInfo) mIntent.getSerializableExtra("single_video");
    mTXVideoInfoReader = TXVideoInfoReader.getInstance();
    mTXVideoEditer = new TXVideoEditer(this);
    mTXVideoEditer.setTXVideoPreviewListener(this);


    // In cut mode the trim panel is shown and the bottom bar is hidden. The video view also gets a
    // bottom margin.
    if (isVideoNeedCut) {
      mEditPannel.setVisibility(View.VISIBLE);
      mEditPannel.setEditViewShow(true);
      bottomLayout.setVisibility(View.GONE);
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
      layoutParams.setMargins(0,0,0,getResources().getDimensionPixelSize(R.dimen.common_size_120));
      mVideoView.setLayoutParams(layoutParams);
    } else {
      bottomLayout.setVisibility(View.VISIBLE);
    }

    // Starts the loader thread and queues the info load. The result arrives asynchronously in
    // mMainHandler.
    mHandlerThread = new HandlerThread("LoadData");
    mHandlerThread.start();
    mHandler = new BackGroundHandler(mHandlerThread.getLooper());
    mHandler.sendEmptyMessage(MSG_LOAD_VIDEO_INFO);

    //电话监听
    TelephonyManager tm = (TelephonyManager)getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
    tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);

    // Requests sample frames of the source. Each one arrives in sampleProcess with its index, to
    // fill the panel's strip.
    mTXVideoInfoReader.getSampleImages(10, mTCVideoFileInfo.getFilePath(), this);



    mEditPannel.setEditActionListener(new EditActionListener() {
      @Override
      public void cancelEdit() {
        backToVideo();
      }

      @Override
      public void ensureEdit() {
        // Confirming in the panel starts generation directly. The trim range is read from the
        // panel in startTranscode.
        handleOp(OP_CUT,0,0);
      }
    });
  }

  private void initWorkProgressPopWin() {
    if (mWorkProgressDialog == null) {
      mWorkProgressDialog = new VideoWorkProgressFragment();
      // The stop button cancels generation, resets the dialog to 0 and returns the state to
      // STATE_NONE. It also re-enables the done button.
      mWorkProgressDialog.setOnClickStopListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          mTvDone.setClickable(true);
          mTvDone.setEnabled(true);
          mWorkProgressDialog.dismiss();
          DialogUtil.showToastCenter(getString(R.string.record_video_cancel),-1,VideoEditActivity.this,0);
          mWorkProgressDialog.setProgress(0);
          mCurrentState = STATE_NONE;
          if (mTXVideoEditer != null) mTXVideoEditer.cancel();
        }
      });
    }
    mWorkProgressDialog.setProgress(0);
  }

  /**
   * Synchronized so that the lifecycle, panel, phone and editor callbacks cannot interleave their
   * state changes. It returns false when the command does not apply, for example OP_PLAY while
   * already playing or generating, or OP_PAUSE unless playing.
   */
  synchronized private boolean handleOp(int cmd, int fromTime, int toTime) {
    switch (cmd) {
      case OP_PLAY:
        // From STATE_NONE playback starts over the given range; from STATE_PAUSE it resumes where
        // it stopped, and the range is ignored.
        if (mCurrentState == STATE_NONE) {
          mTXVideoEditer.startPlayFromTime(fromTime,toTime);
          mCurrentState = STATE_RESUME;
          return true;
        } else if (mCurrentState == STATE_PAUSE) {
          mTXVideoEditer.resumePlay();
          mCurrentState = STATE_RESUME;
          return true;
        }
        break;
      case OP_PAUSE:
        if (mCurrentState == STATE_RESUME) {
          mTXVideoEditer.pausePlay();
          mCurrentState = STATE_PAUSE;
          return true;
        }
        break;
      case OP_SEEK:
        // Seeking is refused during generation. Otherwise any running preview is stopped and
        // restarted over the new range.
        if (mCurrentState == STATE_CUT)
          return false;

        if (mCurrentState == STATE_RESUME || mCurrentState == STATE_PAUSE)
          mTXVideoEditer.stopPlay();

        mTXVideoEditer.startPlayFromTime(fromTime, toTime);
        mCurrentState = STATE_RESUME;
        return true;
      case OP_CUT:

        // Preview must be stopped before generation starts; startTranscode leaves STATE_CUT and
        // restarts the preview if setting up generation fails.
        if (mCurrentState == STATE_RESUME || mCurrentState == STATE_PAUSE)
          mTXVideoEditer.stopPlay();

        // fromTime and toTime are not used here; startTranscode chooses the range itself.
        mCurrentState = STATE_CUT;
        startTranscode();
        return true;
      // Stops whichever activity is running, a preview or a generation, and always ends in
      // STATE_NONE.
      case OP_CANCEL:
        if (mCurrentState == STATE_RESUME || mCurrentState == STATE_PAUSE)
          mTXVideoEditer.stopPlay();
        else if (mCurrentState == STATE_CUT)
          mTXVideoEditer.cancel();

        mCurrentState = STATE_NONE;
        return true;
      default:
        break;
    }

    return false;
  }


  private void createThumbFile() {
    // The selected segment length, capped like the cut in startTranscode. For example, a segment
    // from 5000 to 80000 gives 75000, which is stored as 60000.
    long duration = mEditPannel.getSegmentTo() - mEditPannel.getSegmentFrom();
    // at most 60 seconds
    duration = duration > 60000L ? 60000L : duration;
    TCConstants.POST_SEND_VIDEO_TIME = duration;
    startPreviewActivity(mVideoOutputPath, true);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.cancel_photo:
        // Stops sampling and playback and detaches the editor listeners before leaving.
        mTXVideoInfoReader.cancel();
        handleOp(OP_CANCEL, 0, 0);
        mTXVideoEditer.setTXVideoPreviewListener(null);
        mTXVideoEditer.setVideoGenerateListener(null);
        backToVideo();
        break;
      case R.id.selected_photo:
        // A changed filter must be rendered into a new file. Without one, the original file is
        // passed on untouched and nothing is generated.
        if (isFillter) {
          doTranscode();     // 进行转码
        } else {
          startPreviewActivity(mTCVideoFileInfo.getFilePath(), true);
        }
        break;

      case R.id.camera_filter:
        mEditPannel.setVisibility(View.VISIBLE);
        break;
    }
  }

  @Override
  public void onBackPressed() {
   backToVideo();
  }

  /**
   * Three exits. In cut mode the screen simply closes. For the chat camera it returns "finished"
   * as its result. Otherwise it reopens the camera screen with from_sendpost false.
   */
  private void backToVideo() {
    if (isVideoNeedCut) {
      finish();
      overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
    } else if (chatCamera)
    {
      Intent backIntent = new Intent();
      Bundle bundle = new Bundle();
      bundle.putBoolean("finished",true);
      backIntent.putExtras(bundle);
      setResult(RESULT_OK, backIntent);
      finish();
      overridePendingTransition(R.anim.base_slide_remain, R.anim.slide_right_out);
    }
    else
    {
      Intent intent = new Intent(VideoEditActivity.this, JCameraActivity.class);
      Bundle bundle = new Bundle();
      bundle.putBoolean("from_sendpost",false);
      intent.putExtras(bundle);
      startActivity(intent);
      finish();
      overridePendingTransition(R.anim.push_top_in, R.anim.post_push_bottom_out);
    }

  }

  private void doTranscode() {
    // The button is disabled until generation ends. onPause, the phone listener, the stop button
    // and failure paths re-enable it.
    mTvDone.setEnabled(false);
    mTvDone.setClickable(false);

    mTXVideoInfoReader.cancel();
    mLayoutEditer.setEnabled(false);
    // The full duration passed here is not used by OP_CUT; the range is set in startTranscode.
    handleOp(OP_CUT, 0, (int)mTXVideoInfo.duration);
  }


  @Override
  public void onKeyDown() {
    handleOp(OP_PAUSE, 0, 0);
  }

  @Override
  public void onKeyUp(int cmd, int pos) {
    handleOp(OP_SEEK, mEditPannel.getSegmentFrom(), mEditPannel.getSegmentTo());
  }


  private void startTranscode() {
    mWorkProgressDialog.setProgress(0);
    mWorkProgressDialog.setCancelable(false);
    mWorkProgressDialog.show(getFragmentManager(), "progress_dialog");
    try {
      // In cut mode the panel segment is used with its end capped at 60 s past the start: 10000 to
      // 90000 becomes 10000 to 70000. Otherwise the whole video is used.
      if (isVideoNeedCut) {
        int startTime = mEditPannel.getSegmentFrom();
        int endTime = mEditPannel.getSegmentTo();
        // cut to at most 60 seconds
        endTime = endTime - startTime > 60000 ? startTime + 60000 : endTime;
        mTXVideoEditer.setCutFromTime(startTime, endTime);
      } else {
        mTXVideoEditer.setCutFromTime(0, (int) mTXVideoInfo.duration);
      }
      String outputPath = FileUtils.getVideoPath();
      File outputFolder = new File(outputPath);
      if (!outputFolder.exists()) {
        outputFolder.mkdirs();
      }
      // Truncating to whole seconds and appending "000" yields milliseconds at second precision,
      // such as 12345 becoming 12000. The file name then carries the local time down to the
      // second.
      String currentTime = String.valueOf(System.currentTimeMillis() / 1000);
      SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
      String strDate = format.format(new Date(Long.valueOf(currentTime+"000")));
      String videoName = String.format("TXVideo_%s.mp4", new Object[]{strDate});
      mVideoOutputPath = outputFolder + "/" + videoName;
      // The generate listener is attached only now, just before generation; cancel_photo and
      // onDestroy set it back to null.
      mTXVideoEditer.setVideoGenerateListener(this);
      mTXVideoEditer.generateVideo(3, mVideoOutputPath);
    } catch (Exception e) {
      e.printStackTrace();
      getFragmentManager().executePendingTransactions();
      mWorkProgressDialog.dismiss();
      mTvDone.setEnabled(true);
      mTvDone.setClickable(true);
      mCurrentState = STATE_NONE;
      if (mTXVideoInfo != null) {
        handleOp(OP_SEEK, 0, (int) mTXVideoInfo.duration);
      }
    }
  }

  @Override
  public void onGenerateProgress(float progress) {
    // The fraction is scaled to a percent, and the cast truncates it, so 0.456 becomes 45.
    int currentProgress = (int)(progress * 100);
    mWorkProgressDialog.setProgress(currentProgress);
  }

  @Override
  public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result) {
    // The state goes back to idle first, so the seek on failure below is not refused as it would
    // be in STATE_CUT.
    mCurrentState = STATE_NONE;
    if (result.retCode == 0) {
      if (mTXVideoInfo != null) {
        mResult = result;
        createThumbFile();
      }
    } else {
      // On failure the editor's message is shown, the button and dialog are reset, and the full
      // preview restarts.
      Toast.makeText(this, result.descMsg, Toast.LENGTH_SHORT).show();
      mTvDone.setEnabled(true);
      mTvDone.setClickable(true);
      if (mWorkProgressDialog != null && mWorkProgressDialog.isAdded()) {
        mWorkProgressDialog.dismiss();
      }
      if (mTXVideoInfo != null) {
        handleOp(OP_SEEK, 0, (int) mTXVideoInfo.duration);
      }
    }
  }

  private void startPreviewActivity(String outputPath, boolean isCutVideo) {
    // Only the standalone flow opens the post screen, with the path wrapped in a JSON array
    // string. The cut and chat flows hand the path back as the activity result. Both shown callers
    // pass true for isCutVideo.
    if (!isVideoNeedCut && !chatCamera) {
      Intent mIntent = new Intent(this, PostSendActivity.class);
      PostEntity mData = new PostEntity();
      JSONArray array = new JSONArray();
      array.put(outputPath);
      mData.setOriginFiles(array.toString());
      Bundle mBundle = new Bundle();
      mBundle.putBoolean("fromFb", true);
      mBundle.putBoolean("finished", isCutVideo);
      mBundle.putBoolean("videoSelected", true);
      mBundle.putSerializable("datalist", mData);
      mIntent.putExtras(mBundle);
      startActivity(mIntent);
    } else {
      Intent backIntent = new Intent();
      Bundle bundle = new Bundle();
      bundle.putString("video",outputPath);
      bundle.putBoolean("finished",isCutVideo);
      backIntent.putExtras(bundle);
      setResult(RESULT_OK, backIntent);
    }
    finish();
    overridePendingTransition(R.anim.slide_right_in,R.anim.base_slide_remain);
  }


  @Override
  public void sampleProcess(int index, Bitmap bitmap) {
    // Fills the panel's frame strip at the position given by index.
    mEditPannel.addBitmap(index, bitmap);
  }

  @Override
  public void onPreviewProgress(int i) {

  }

  @Override
  public void onPreviewFinished() {
    // When the preview reaches its end it is started again over the full duration, so playback
    // loops.
    handleOp(OP_SEEK, 0, (int) mTXVideoInfo.duration);
  }

  @Override
  public void onCmd(int cmd, EditPannel.EditParams params, int param) {
    // Any non-zero param marks the filter as changed, so the done button goes on to generate a
    // file.
    if (param == 0) {
      isFillter = false;
    } else {
      isFillter = true;
    }
    // filter command
    if (cmd == 2) {
      mTXVideoEditer.setFilter(params.mFilterBmp);
    }
  }

  class BackGroundHandler extends Handler {
    public BackGroundHandler (Looper mainLooper) {
      super(mainLooper);
    }

    @Override
    public void handleMessage(Message msg) {
      // Reads the file info on the loader thread. A null result shows a notice and stops here, so
      // mTXVideoInfo stays null.
      if (msg.what == MSG_LOAD_VIDEO_INFO) {
        TXVideoEditConstants.TXVideoInfo retInfo = mTXVideoInfoReader.getVideoFileInfo(mTCVideoFileInfo.getFilePath());

        if (retInfo == null) {
          AlertDialog.Builder builder = new AlertDialog.Builder(VideoEditActivity.this,R.style.ConfirmDialogStyle);
          builder.setMessage(getString(R.string.album_sys_support));
          builder.setCancelable(false);
          builder.setPositiveButton(getString(R.string.live_txt63), null);
          builder.show();
          return;
        }

        Message rMsg = new Message();
        rMsg.what = MSG_RET_VIDEO_INFO;
        rMsg.obj = retInfo;
        mMainHandler.sendMessage(rMsg);
      }
    }

  }

  /**
   * Created without a Looper during field initialization, so it binds to the thread that
   * constructs the activity, the main thread.
   */
  private Handler mMainHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == MSG_RET_VIDEO_INFO) {
        // Stored before the editor is set up, so the duration is available to every later handleOp
        // call.
        mTXVideoInfo = (TXVideoEditConstants.TXVideoInfo)msg.obj;
        TXVideoEditConstants.TXPreviewParam param = new TXVideoEditConstants.TXPreviewParam();
        param.videoView = mVideoView;
        param.renderMode = 2;
        int ret =  mTXVideoEditer.setVideoPath(mTCVideoFileInfo.getFilePath());
        mTXVideoEditer.initWithPreview(param);

        // A negative return from setVideoPath means the editor rejected the file; the dialog's
        // button closes the screen.
        if (ret < 0) {
          AlertDialog.Builder builder = new AlertDialog.Builder(VideoEditActivity.this,R.style.ConfirmDialogStyle);
          builder.setMessage(VideoEditActivity.this.getString(R.string.album_video_support));
          builder.setCancelable(false);
          builder.setPositiveButton(VideoEditActivity.this.getString(R.string.live_txt63), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              VideoEditActivity.this.finish();
            }
          });
          builder.show();
          return;
        }
        // Starts the full-length preview and gives the panel the video info it needs. Done becomes
        // clickable only after this succeeds.
        handleOp(OP_SEEK, 0, (int)mTXVideoInfo.duration);
        mEditPannel.setMediaFileInfo(mTXVideoInfo);
        mTvDone.setClickable(true);
      }
    }
  };

  PhoneStateListener listener = new PhoneStateListener() {
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
      super.onCallStateChanged(state, incomingNumber);

      switch (state) {
        // When a call ends, playback resumes or starts. handleOp ignores this if generation is
        // running or playback is already on.
        case TelephonyManager.CALL_STATE_IDLE:

          if (mTXVideoEditer != null && mTXVideoInfo != null) {
            handleOp(OP_PLAY, 0, (int)mTXVideoInfo.duration);
          }
          break;

        case TelephonyManager.CALL_STATE_OFFHOOK:
        case TelephonyManager.CALL_STATE_RINGING:
          // A ringing or active call aborts generation and closes its dialog, or else pauses
          // playback, as onPause does.
          if (mCurrentState == STATE_CUT) {
            handleOp(OP_CANCEL,0,0);
            if (mWorkProgressDialog != null && mWorkProgressDialog.isAdded()) {
              mWorkProgressDialog.dismiss();
            }
          } else {
            handleOp(OP_PAUSE,0,0);
          }

          mTvDone.setClickable(true);
          mTvDone.setEnabled(true);
          break;
      }

    }
  };
}
