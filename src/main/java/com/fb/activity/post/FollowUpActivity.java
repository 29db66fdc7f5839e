/*
 * Screen where the user records themselves reading a text aloud, has the recording scored by a
 * speech evaluator, and uploads the resulting audio file. onCreate reads the "datas" bundle and
 * binds views, then initAction creates the service and evaluator and installs playback listeners
 * for the sample audio and the local recording. The start button toggles between startFollowup and
 * stopFollowup through the shared isRecording flag. Evaluator callbacks feed volume to the wave
 * view and route errors. Stopping uploads the wav at voicePath through FreebaoService, whose
 * responses return through the IFreebaoCallback methods.
 */
package com.fb.activity.post;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fb.R;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.listener.IFreebaoCallback;
import com.fb.module.VoicePlayerEntity;
import com.fb.service.FreebaoService;
import com.fb.utils.AudioEvaluatorTool;
import com.fb.utils.DialogUtil;
import com.fb.utils.FileUtils;
import com.fb.utils.FuncUtil;
import com.fb.utils.LogUtil;
import com.fb.utils.permissonutil.PermissionUtils;
import com.fb.utils.player.VoicePlayer;
import com.fb.utils.statusbar.StatusBarUtil;
import com.fb.utils.swipeback.SwipeBackActivity;
import com.fb.view.MyWaveView;
import com.iflytek.cloud.SpeechError;

import java.util.ArrayList;
import java.util.HashMap;

public class FollowUpActivity extends SwipeBackActivity implements View.OnClickListener,IFreebaoCallback {
    private Intent                mIntent;
    private AudioEvaluatorTool evalTool;
    private FreebaoService freebaoService;
    private String voiceUrl;
    private String text_En;
    private String voiceDuration;
    private String contentId;
    private String voiceurl_official;
    protected long startRecorderTime;
    //是否正在进行录音
    private boolean isRecording = false;

    /**
     * The local recording is looked up at this path both when deciding whether to install the
     * local playback listener and before uploading; initAction reassigns the same value.
     */
    private String voicePath = FileUtils.getRootPath() + "/freebao/lataudio//ise.wav"; //录音保存地址
    //原文文本
    private TextView textContent;
    private ImageView btnCancle;
    private LinearLayout btnPlayer;
    private ImageView bgPlayer;
    //结果
    private LinearLayout resultLayout;
    private TextView textScore;
    private LinearLayout voiceLayout;
    private TextView textDuration;
    private ImageView bgVoice;
    private MyWaveView waveView;
    private TextView btnStart;
    private LinearLayout btnLayout;
    private TextView btnRepeat;
    private TextView btnPost;
    protected Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_up);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
        initView();
        initAction();

    }
    private void initView(){
        mContext=this;
        mIntent = getIntent();
        // The launching intent must carry a "datas" bundle, or the next line throws
        // NullPointerException; keys missing from it make the matching fields null.
        Bundle bd = mIntent.getBundleExtra("datas");
        voiceurl_official=bd.getString("voice_url");
        text_En=bd.getString("content");
        contentId=bd.getString("id");
        textContent = (TextView)findViewById(R.id.text_content);
        btnCancle = (ImageView)findViewById(R.id.bt_cancel);
        btnPlayer = (LinearLayout) findViewById(R.id.bt_player);
        bgPlayer = (ImageView)findViewById(R.id.bg_player);
        resultLayout = (LinearLayout)findViewById(R.id.layout_result);
        textScore = (TextView)findViewById(R.id.text_score);
        voiceLayout = (LinearLayout)findViewById(R.id.layout_voice);
        textDuration = (TextView)findViewById(R.id.text_duration);
        bgVoice = (ImageView)findViewById(R.id.bg_voice);
        btnStart = (TextView)findViewById(R.id.bt_start) ;
        btnLayout = (LinearLayout)findViewById(R.id.layout_btn);
        btnRepeat = (TextView)findViewById(R.id.btn_repeat);
        btnPost = (TextView)findViewById(R.id.btn_post);
        waveView = (MyWaveView)findViewById(R.id.waveview);
        btnCancle.setOnClickListener(this);
        btnPlayer.setOnClickListener(this);
        btnStart.setOnClickListener(this);
        voiceLayout.setOnClickListener(this);
        btnRepeat.setOnClickListener(this);
        btnPost.setOnClickListener(this);
    }
    private void initAction(){
        // The displayed text is the literal "days", the same string content() gives the evaluator,
        // so what is shown and what is scored match; text_En is not used here.
        String content="days";
        textContent.setText(content);
        freebaoService=new FreebaoService(this,this);
        // The evaluator is fetched through a shared getter, so its listener is replaced on every
        // start and cleared in onDestroy.
        evalTool = AudioEvaluatorTool.getInsatance(this);
        // The sample clip is playable only when a URL was passed in; the listener installed here
        // replaces this activity as the click handler for btnPlayer.
        if (!FuncUtil.isStringEmpty(voiceurl_official)){
            VoicePlayerEntity voicePlayerEntity=getOfficialVoiceEntity(bgPlayer,voiceurl_official,contentId);
            btnPlayer.setOnClickListener(new VoicePlayListener(voicePlayerEntity));
        }
        voicePath = FileUtils.getRootPath() + "/freebao/lataudio//ise.wav"; //录音保存地址
        // The local playback listener is installed only if a recording already exists at voicePath
        // or voiceUrl is non-empty; otherwise taps on voiceLayout reach onClick, which has no case
        // for it.
        if (FuncUtil.isFileExist(voicePath)||!FuncUtil.isStringEmpty(voiceUrl)){
            VoicePlayerEntity voicePlayerEntity=getLocalVoiceEntity(bgVoice,voicePath,contentId);
            voiceLayout.setOnClickListener(new VoicePlayListener(voicePlayerEntity));
        }
    }
    @Override
    protected void onDestroy() {
        // Stops a recording still in progress when the screen closes; the listener is then cleared
        // so evaluator callbacks do not touch destroyed views.
        if (isRecording) {
            isRecording = false;
            evalTool.stopEvaluating();
        }
        evalTool.setAudioListener(null);
        super.onDestroy();
    }


    @Override
    public void onSuccess(Object... params) {
        // The first parameter is the response code, parsed from its string form; a non-numeric
        // value throws NumberFormatException.
        int flag = Integer.valueOf(params[0].toString());
        // 899: 跟读音频上传成功
        if (flag == 899) {
            // Code 899 expects an ArrayList as the second parameter, with a HashMap as its first
            // element; any other shape throws ClassCastException.
            HashMap<String,Object> params1=(HashMap<String,Object>)((ArrayList)params[1]).get(0);
        }
    }

    @Override
    public void onError(Object... params) {
    }

    @Override
    public void onUpdateUI(Object... params) {

    }

    @Override
    public void onException(Object... params) {

    }

    @Override
    public void onClick(View view) {
        // Taps on bt_player or layout_voice land in the default case unless initAction replaced
        // their listeners.
        switch (view.getId()){
            case R.id.bt_cancel://返回
                finish();
                break;
            case R.id.bt_start:
                if (!isRecording){
                    // bt_start toggles: the first tap starts recording, and the next tap stops it
                    // because startFollowup has set isRecording.
                    startFollowup();
                }else {
                    stopFollowup();
                }
                break;
            case R.id.btn_repeat:
                // btn_repeat skips the isRecording check; its row is visible only after
                // stopFollowup, and changeState(true) hides it again.
                startFollowup();
                break;
            default:
                break;
        }
    }
    /**
     * 开始跟读
     */
    private void startFollowup(){
        // The flag is set before the evaluator starts, so a quick second tap on bt_start takes the
        // stop path.
        isRecording = true;
        startRecorderTime = System.currentTimeMillis();
        AudioEvaluatorTool.AudioEvaluatorListener evaluatorListener = new AudioEvaluatorTool.AudioEvaluatorListener() {
            @Override
            public void onError(SpeechError error) {
                int code = error.getErrorCode();
                LogUtil.logI("errorCode:"+code+"---"+error.getErrorDescription());
                switch (code) {
                    // Error 20006 opens the microphone-permission prompt, 10114 and 10108 show the
                    // SDK's own description as a toast, and any other code is only logged.
                    case 20006:
                        toCheckSetting();
                        break;
                    case 10114:
                    case 10108:
                        DialogUtil.showToast(error.getErrorDescription(),FollowUpActivity.this);
                        break;
                    default:
                        break;
                }
            }
            @Override
            public void onResult(String result) {
                // xmlParse only logs the result and returns, so textScore is not updated from it.
                xmlParse(result);
            }

            @Override
            public void onBeginOfSpeech() {

            }
            @Override
            public void onVolumeChanged(int volume) {
                onWaveHeightChanged(volume);
            }
        };
        // The listener is attached before excute so callbacks fired as evaluation begins are not
        // lost.
        evalTool.setAudioListener(evaluatorListener);
        evalTool.excute(content());
        changeState(true);
    }
    private String content(){
        return "days";
    }
    private void stopFollowup(){
        // Stop order: clear the flag, swap the start button for the repeat/post row, stop the
        // evaluator, reset the button style, upload if a file exists, then swap the wave view for
        // the result panel.
        isRecording = false;
        btnStart.setVisibility(View.GONE);
        btnLayout.setVisibility(View.VISIBLE);
        evalTool.stopEvaluating();
        changeState(false);
        if(FuncUtil.isFileExist(voicePath)){
            // Upload happens only when the wav exists, so a stop before anything was written sends
            // nothing.
            freebaoService.uploadFollowuoAudio(voicePath);//上传音频
        }
        waveView.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
    }
    /**
     * 回调返回的数据为xml格式
     *
     * @param result
     *            xml格式字符串
     */
    private void xmlParse(String result) {
        LogUtil.logI("--xmlParse--"+result);
        if(FuncUtil.isStringEmpty(result)){
            return;
        }
    }
    /**
     * 改变按钮的状态
     *
     */
    private void changeState(boolean isRecording) {
        // The parameter shadows the field, so this method only changes views and never
        // isRecording. The true branch also shows btnStart and hides the repeat/post row, undoing
        // stopFollowup's swap; the false branch only restyles.
        if (!isRecording) {
            btnStart.setBackgroundResource(R.drawable.bg_follow_item);
            btnStart.setText("开始跟读");
            btnStart.setTextColor(ContextCompat.getColor(this,R.color.white));
        } else {
            btnStart.setVisibility(View.VISIBLE);
            btnLayout.setVisibility(View.GONE);
            btnStart.setBackgroundResource(R.drawable.bg_follow_item_finished);
            btnStart.setText("结束录音");
            btnStart.setTextColor(ContextCompat.getColor(this,R.color.colorNormalBackground));
        }
    }
    /**
     * 录音时动态更新声音大小
     *
     * @param f
     *            当前录音时的音量
     */
    void onWaveHeightChanged(int f) {

        // The raw volume from the evaluator is passed straight through as the wave height.
        waveView.setWaveHeight(f);
    }
    /**
     * 请求打开麦克风权限
     */
    private void toCheckSetting(){
        // Resetting the flag and button means the next tap starts a fresh recording instead of
        // trying to stop a failed one.
        isRecording = false;
        changeState(false);
        String txt = getString(R.string.mic_need_open);
        String ensure = getString(R.string.ui_text557);
        String cancle = getString(R.string.live_txt82);

        //显示权限提示框
        PermissionUtils.getInstance().showPermssionTips(this, getString(R.string.permission_tips), txt, ensure, cancle, true,
                new TipsOnClickListener() {
                    @Override
                    public void OnEnsure() {//跳转设置麦克风权限
                        // Opens this app's system settings so the user can grant the microphone
                        // permission.
                        PermissionUtils.toAppSetting(FollowUpActivity.this);
                    }

                    @Override
                    public void OnCancle() {

                    }
                });
    }
    /**
     * 音频播放监听器
     */
    public class VoicePlayListener implements View.OnClickListener {
        /**
         * The entity is fixed at construction, so each tap replays the same source through the
         * shared VoicePlayer.
         */
        VoicePlayerEntity voicePlayerEntity;
        public VoicePlayListener(VoicePlayerEntity playerEntity) {
            this.voicePlayerEntity = playerEntity;
        }
        @Override
        public void onClick(View v) {
            // mContext is assigned in initView, which runs before any listener is created.
            VoicePlayer.getInstance(mContext).play(voicePlayerEntity);
        }
    }
    private VoicePlayerEntity getOfficialVoiceEntity(ImageView bgChange, String voicePath,String viewTag) {
        // Both helpers build identical entities with type 7 and differ only in the name of the
        // path argument.
        VoicePlayerEntity voiceEntity = new VoicePlayerEntity(bgChange, viewTag, voicePath, 7);
        return voiceEntity;
    }
    private VoicePlayerEntity getLocalVoiceEntity(ImageView bgChange, String filePath,String viewTag) {
        VoicePlayerEntity voiceEntity = new VoicePlayerEntity(bgChange, viewTag, filePath, 7);
        return voiceEntity;
    }
}
