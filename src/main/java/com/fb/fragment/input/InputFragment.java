/*
 * Implements a chat input panel on top of EmojiFragment, with text entry, emoji and more-action
 * panels, and hold-to-record voice. Two touch listeners drive recording. micOnTouchListener
 * records voice messages, or hands off to a SpeechRecognitionListener in translation mode.
 * regOnTouchListener records for speech-to-text, where recognized text is appended and later sent
 * together with the upload URL by the send button. A Timer updates the elapsed seconds and ends
 * long recordings, while a polling thread feeds the noise level into WaveView as long as
 * isRecording holds. recordStart must come before recordEnd, and results reach the host through
 * OnSubmitContentListener.
 */
package com.fb.fragment.input;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fb.R;
import com.fb.camera.library.lisenter.TipsOnClickListener;
import com.fb.listener.IGetVoiceRemoteUrlListener;
import com.fb.utils.DialogUtil;
import com.fb.utils.ExtAudioRecorder;
import com.fb.utils.FileUtils;
import com.fb.utils.FuncUtil;
import com.fb.utils.LogUtil;
import com.fb.utils.permissonutil.PermissionUtils;
import com.fb.utils.player.VoicePlayer;
import com.fb.utils.voice.AmrVoiceRecorder;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Subclasses supply isDirectSend, which is passed to the recorder, and getMaxVoiceDuration, the
 * auto-stop limit in seconds. Views are bound in onCreateView, and most methods here dereference
 * them without null checks, so they assume it has run.
 */
public abstract class InputFragment extends EmojiFragment {



    /**
     * Receives UI work posted from the recorder TimerTask, which runs on the Timer's own
     * background thread, and from stopMicAnim.
     */
    protected Handler mHandler = new Handler();

	/**
	 * Type codes passed to submitContent; the recorder path sends TYPE_VOICE, while the
	 * voice-input send button passes its own literal code 18.
	 */
	public static final int TYPE_TEXT = 1;
	public static final int TYPE_VOICE = 8;
	public static final int MAX_CHAT_VOICE_DURATION = 60;
    public static final int MAX_POST_VOICE_DURATION = 60;
    /**
     * Tag marking the one custom view that addControlView puts in layoutControl.
     */
    public static final String TAG_CONTROL = "control";

    protected LinearLayout layoutControl;

	protected LinearLayout layoutEmoji;

	protected LinearLayout layoutAction;

	protected MarqueeView marqueeView;

    protected LinearLayout LL_textLabel;
    protected LinearLayout  LL_waveView;

    protected TextView inputEdit;

    protected WaveView waveView;

    /**
     * Fed by the polling thread in startMicAnim about every 100 ms. It scales the recorder's noise
     * level by 0.6 before drawing, so a level of 50 draws a value of 30. It returns early when no
     * recorder has been created.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (recorder == null) {
                return;
            }
            double ratio = recorder.getNoiseLevel();
            int am = (int) (ratio * 0.6);
            waveView.putValue(am);
        };
    };

	public boolean isTranspond() {
		return isTranspond;
	}
	public void setTranspond(boolean transpond) {
		isTranspond = transpond;
	}
	
	

	public boolean isVideoChat() {
		return isVideoChat;
	}
	public void setVideoChat(boolean isVideoChat) {
		this.isVideoChat = isVideoChat;
	}

	public boolean isTranslation() {
		return isTranslation;
	}

	public void setTranslation(boolean _isTranslation) {
		isTranslation = _isTranslation;
	}

    /**
     * Used instead of the local recorder when translation mode is on: the mic listener calls
     * startSpeechRecord on press and finishSpeechRecord with the cancel flag on release. Those
     * calls are not null-guarded, so the listener must be set before recording in that mode.
     */
    public interface SpeechRecognitionListener{

        public void startSpeechRecord();

        public void finishSpeechRecord(boolean cancel);

    }

	/**
	 * Coordinates of the press that started recording; the vertical one is compared with later
	 * events to detect a slide-up cancel.
	 */
	protected float x, y;

    protected boolean directSend = false;

	protected ImageView btnEmoji;

	protected View btnRecord;

    protected ImageView imgMicAnim;

    protected RelativeLayout layoutMicAnim;

    protected TextView textVoiceDuration;

    protected TextView chat_cancle;

    protected TextView chat_send;

	/**
	 * Only used when useNewRecordMode is false.
	 */
	protected ExtAudioRecorder extAudioRecorder;

    /**
     * Local file of the current recording, set by recordStart and cleared to null when a recording
     * is cancelled or discarded.
     */
    protected String voicePath;

    /**
     * Whole seconds, truncated by integer division: 2999 ms gives 2.
     */
    protected long voiceDuration;

    /**
     * Start time in milliseconds; the timer display and recordEnd both measure elapsed time from
     * it.
     */
    protected long startRecorderTime;

	/**
	 * Recognized text accumulated by setVoiceResult; the send button joins the upload URL onto it.
	 */
	protected String msg = "";

	/**
	 * Reset by recordStart and set by recordEnd, so only the first recordEnd after a start has any
	 * effect, even though both the touch release and the max-duration timer can call it.
	 */
	protected boolean isRecordSent = false;

	/**
	 * Upward drag in pixels past which a release cancels: pressing at y=500 and releasing at y=380
	 * gives 120 > 100, so the recording is dropped.
	 */
	public static final int MAX_MIC_MOVE = 100;
	/**
	 * Character cap enforced by TextLimitListener.
	 */
	public static final int INPUT_MAX_LENGTH = 600;

	private boolean isTranspond = false;

	/**
	 * True when the current recording came from regOnTouchListener. It keeps the text area and
	 * wave view visible after recording, and stops recordStart and recordEnd from reporting to the
	 * submit listener.
	 */
	private boolean isVoiceinput = false;

	private boolean isVideoChat = false;
	
	private boolean isTranslation = false;

    /**
     * Press time for speech-to-text recordings, used for the short-press check and the duration on
     * release.
     */
    private long regStartTime = 0L;
    Timer mRecorderTimer;
    AmrVoiceRecorder recorder;
    FragmentManager mFragmentManager;

    /**
     * Upload URL delivered asynchronously by the recorder callback. recordStart resets it to an
     * empty string, and cancel and send reset it to null.
     */
    protected String remoteUrl;
    OnSubmitContentListener mOnSubmitContentListener;
    SpeechRecognitionListener mSpeechRecognitionListener;
    public void setOnSubmitContentListener(final OnSubmitContentListener _onSubmitContentListener){
        this.mOnSubmitContentListener = _onSubmitContentListener;
    }

    /**
     * Appends rather than replaces, so several recognition results build one message; msg is kept
     * equal to the shown text for the send button.
     */
    public void setVoiceResult(String result){
        String temp = inputEdit.getText().toString() + result;
        inputEdit.setText(temp);
        msg = temp;
    }

    public InputFragment.SpeechRecognitionListener getmSpeechRecognitionListener(){
        return mSpeechRecognitionListener;
    }
    public void setmSpeechRecognitionListener(SpeechRecognitionListener _mSpeechRecognitionListener){
        this.mSpeechRecognitionListener = _mSpeechRecognitionListener;
    }

    /**
     * Host callback. onVoiceStart and onVoiceCancel default to no-ops, and submitContent receives
     * finished content with a type code; its boolean result is never read here.
     */
    public static abstract class OnSubmitContentListener {
        public void onVoiceStart(String path){};
        public void onVoiceCancel(String path){};
        public abstract boolean submitContent(int type, String content,
                                              String path, long duration, String url);
    }

    View mEmojiView;
    View mMoreFunctionView;

    /**
     * Hold-to-record for voice messages: a press starts, sliding up past MAX_MIC_MOVE swaps in the
     * cancel hint, and a release or cancel ends. Every event is consumed by returning true.
     */
    protected View.OnTouchListener micOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // On API 23 and above the permission check runs on each press. The flag is read right
            // after the call returns, and a false value swallows the press so no recording starts.
            if(Build.VERSION.SDK_INT>=23 && event.getAction() == MotionEvent.ACTION_DOWN){
                PermissionUtils.checkPermission(getActivity(), Manifest.permission.RECORD_AUDIO,new PermissionUtils.PermissionCheckCallBack() {
                    @Override
                    public void onHasPermission() {
                        hasRecordingPermission = true;

                    }

                    @Override
                    public void onUserHasAlreadyTurnedDown(String... permission) {
                        hasRecordingPermission = false;
                        showPermissDialog();
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                        hasRecordingPermission = false;
                        showPermissDialog();
                    }
                });
                if(!hasRecordingPermission){
                    return true;
                }
            }
            int action = event.getAction();
            boolean isCancel = false;
            if (action == MotionEvent.ACTION_DOWN) {
                if (v instanceof TextView) {
                    ((TextView) v).setText(getString(R.string.ui_text1961));
                }
                // Marks this as a voice-message recording, so recordStart and recordEnd notify the
                // submit listener.
                isVoiceinput = false;
                // A press while the emoji or more-action panel is open only closes that panel;
                // recording then needs a second press.
                if (isEmojiShow()) {
                    hideEmoji();
                } else if (isActionShow()) {
                    hideMoreAction();
                } else {
                    if (isTranspond) {
                        Toast.makeText(getActivity(), R.string.comment_transpond_info, Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    if (isVideoChat) {
                        Toast.makeText(getActivity(), R.string.class_not_support_functoin, Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    // Set before either path starts, because the release branch ignores events
                    // unless it is true and the wave polling thread loops on it.
                    isRecording = true;
                    textVoiceDuration.setVisibility(View.VISIBLE);
                    // Translation mode skips the local recorder. The timer runs with isVoice
                    // false, so it only shows elapsed seconds and never auto-stops.
                    if(isTranslation){
                        VoicePlayer.getInstance(getActivity()).stop();
                        startMicAnim();
                        startRecorderTime = System.currentTimeMillis();
                        startRecorderTimer(false);
                        mSpeechRecognitionListener.startSpeechRecord();
                        x = event.getX();
                        y = event.getY();
                    }else {
                        recordStart();
                        x = event.getX();
                        y = event.getY();
                    }
                }
            } else if (action == MotionEvent.ACTION_MOVE) {
                if (isTranspond)
                    return true;
                // The hint follows the finger: above the threshold it shows the slide-to-cancel
                // image, otherwise the release-to-send one, with Chinese or English art chosen by
                // app language.
                if (y - event.getY() > MAX_MIC_MOVE) {
                    imgMicAnim.setImageResource(FuncUtil.isAppSystemCn(getActivity())?R.drawable.icon_warn_slide_cn:R.drawable.icon_warn_slide_en);
                } else {
                    imgMicAnim.setImageResource(FuncUtil.isAppSystemCn(getActivity())?R.drawable.icon_warn_post_cn:R.drawable.icon_warn_post_en);
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (v instanceof TextView) {
                    ((TextView) v).setText(getString(R.string.title_chat_talk));
                }
                if (isTranspond)
                    return true;
                if(isVideoChat)
                    return true;
                // Ignores a release that had no recording behind it, such as one whose press only
                // closed a panel.
                if(isRecording == false)
                    return true;
                isRecording = false;
                // A rise of more than MAX_MIC_MOVE pixels between press and release means cancel.
                if (y - event.getY() > MAX_MIC_MOVE) {
                    isCancel = true;
                }
                if(isTranslation){
                    stopMicAnim();
                    stopRecorderTimer();
                    mSpeechRecognitionListener.finishSpeechRecord(isCancel);
                }else{
                    recordEnd(isCancel);
                }

            }
            return true;
        }
    };

    /**
     * Hold-to-record for speech-to-text. It needs network, records with isVoiceinput true so the
     * recorder can return text through setVoiceResult, and leaves the result for the user to send
     * or discard with the wave-panel buttons.
     */
    protected View.OnTouchListener regOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(Build.VERSION.SDK_INT>=23 && event.getAction() == MotionEvent.ACTION_DOWN){
                PermissionUtils.checkPermission(getActivity(), Manifest.permission.RECORD_AUDIO,new PermissionUtils.PermissionCheckCallBack() {
                    @Override
                    public void onHasPermission() {
                        hasRecordingPermission = true;

                    }

                    @Override
                    public void onUserHasAlreadyTurnedDown(String... permission) {
                        hasRecordingPermission = false;
                        showPermissDialog();
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                        hasRecordingPermission = false;
                        showPermissDialog();
                    }
                });
                if(!hasRecordingPermission){
                    return true;
                }
            }
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                isVoiceinput = true;
                // Without network the press is refused with an error toast, and nothing is
                // recorded.
                if (FuncUtil.isNetworkAvailable(getActivity())) {
                    if (isVideoChat) {
                        hideMore();
                        DialogUtil.showToastCenter(getString(R.string.class_not_support_functoin), -1, getActivity(),0);
                        return true;
                    }
                    // The duration label is hidden in this mode, though the timer still updates
                    // it.
                    textVoiceDuration.setVisibility(View.GONE);
                    VoicePlayer.getInstance(getActivity()).stop();
                    startRecorderTime = System.currentTimeMillis();
                    startMicAnim();
                    isRecording = true;
                    recordStart();
                    // Taken after recordStart, so the short-press window is measured from just
                    // after the recorder started.
                    regStartTime = System.currentTimeMillis();
                    x = event.getX();
                    y = event.getY();
                } else {
                    String err = getActivity().getResources().getString(R.string.error_4);
                    DialogUtil.showToast(err, getActivity());
                    return true;
                }
            } else if (action == MotionEvent.ACTION_MOVE) {
                if (y - event.getY() > MAX_MIC_MOVE) {
                    imgMicAnim.setImageResource( FuncUtil.isAppSystemCn(getActivity())?R.drawable.icon_warn_slide_cn:R.drawable.icon_warn_slide_en);
                } else {
                    imgMicAnim.setImageResource( FuncUtil.isAppSystemCn(getActivity())?R.drawable.icon_warn_post_cn:R.drawable.icon_warn_post_en);
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Skips releases whose press was refused, so recordEnd only runs for a started
                // recording.
                if (!isRecording)
                    return true;

                boolean isCancel = false;
                if (y - event.getY() > MAX_MIC_MOVE) {
                    isCancel = true;
                }
                stopMicAnim();
                // Recordings lasting between 100 ms and 1 s get a toast and are cancelled; 600 ms,
                // for example, is cancelled here. Under 100 ms passes this check, but recordEnd's
                // own under-one-second rule then discards it.
                if (System.currentTimeMillis() - regStartTime < 1000
                        && System.currentTimeMillis() - regStartTime > 100) {
                    DialogUtil.showToastCenter(getString(R.string.msg_chat_voice_short), -1, getActivity(),0);
                    isCancel = true;
                }
                // Stored before recordEnd, which recomputes it from startRecorderTime when the
                // recording is not cancelled.
                voiceDuration = (System.currentTimeMillis()- regStartTime) / 1000;
                recordEnd(isCancel);
                // Cleared only after recordEnd, which ends the wave polling loop.
                isRecording = false;
            }
            return true;
        }

    };
	PopupWindow popupWindow = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent EmojiFragment's view becomes the emoji panel content that showEmoji attaches;
        // the function layout is inflated unattached for showMoreAction.
        mEmojiView = super.onCreateView(inflater, container, savedInstanceState);
        mMoreFunctionView = inflater.inflate(R.layout.layout_input_function, container, false);
        View view = inflater.inflate(R.layout.layout_input, container, false);
        initBaseViews(view);
        // Runs after initBaseViews; the mic layout is inflated with no parent and only supplies
        // imgMicAnim and textVoiceDuration.
        initMicLayout(inflater);
        return view;
    }

    /**
     * Binds the panel views and wires the speech-to-text cancel and send buttons that sit in the
     * wave panel.
     */
    protected void initBaseViews(final View view) {
        layoutControl = (LinearLayout) view
                .findViewById(R.id.layout_input_control);
        layoutEmoji = (LinearLayout) view
                .findViewById(R.id.layout_input_emoji);
        marqueeView = (MarqueeView)view.findViewById(R.id.marquee_view);

        LL_waveView= (LinearLayout) view.findViewById(R.id.layout_waveview);
        LL_textLabel = (LinearLayout) view.findViewById(R.id.layout_textlable);
        inputEdit = (TextView)view.findViewById(R.id.input_editText);
        waveView = (WaveView)view.findViewById(R.id.wave_view);
        layoutAction = (LinearLayout) view
                .findViewById(R.id.layout_input_action);

        chat_cancle = (TextView) view.findViewById(R.id.voice_cancel);
        chat_send = (TextView) view.findViewById(R.id.voice_send);
        waveView.setisInput(true);

        //取消语音
        chat_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Discards a speech-to-text result: it hides the wave panel, clears the text,
                // notifies the listener, deletes the local file and forgets the upload URL.
                LL_waveView.setVisibility(View.GONE);
                inputEdit.setText("");
                if (mOnSubmitContentListener != null) {
                    mOnSubmitContentListener.onVoiceCancel(voicePath);
                }
                voiceDuration = 0;
                FileUtils.delFile(voicePath);
                voicePath = null;
                if(waveView != null){
                    waveView.release();
                }
                remoteUrl = null;
            }
        });

        chat_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends only when there is both recognized text and an upload URL; otherwise the
                // tap does nothing. Text and URL are joined by the literal <qwq> separator and
                // sent under code 18, with an empty url argument.
                if (mOnSubmitContentListener != null && !FuncUtil.isStringEmpty(msg) && !FuncUtil.isStringEmpty(remoteUrl)) {
                    msg = msg + "<qwq>" + remoteUrl;
                    mOnSubmitContentListener.submitContent(18, msg, voicePath, voiceDuration, "");
                    LL_waveView.setVisibility(View.GONE);
                    inputEdit.setText(null);
                    if(waveView != null){
                        waveView.release();
                    }
                    remoteUrl = null;
                }
            }
        });
    }

    /**
     * Fills the marquee with 22 image views that alternate between two drawables, starting with
     * voice_record_t at index 0.
     */
    protected void initMarqueeView(){
        for (int i = 0; i < 22; i++) {
            ImageView imageView = new ImageView(getContext());
            if (i % 2 == 0) {
                imageView.setImageResource(R.drawable.voice_record_t);
            } else {
                imageView.setImageResource(R.drawable.voice_record_deep);
            }
            marqueeView.addViewInQueue(imageView);
        }
    }

	/**
	 * The tag lookup turns repeat calls into no-ops, so at most one custom control view is
	 * attached.
	 */
	protected void addControlView(View customView) {
		if (layoutControl.findViewWithTag(TAG_CONTROL) == null){
			customView.setTag(TAG_CONTROL);
			layoutControl.addView(customView);
		}
	}

	protected void initControlViews(View customView) {
	}


    /**
     * Creates a separate EmojiFragment that carries the cartoon flag and stored listener, and adds
     * it without a container. commitAllowingStateLoss lets the commit go through even after state
     * was saved.
     */
    private void initFragment() {
        mFragmentManager = getActivity().getSupportFragmentManager();
        mEmojiFragment = new EmojiFragment();
        mEmojiFragment.setNeedCartoon(needCartoon);
        mEmojiFragment.setOnEmojiSelectListener(mOnEmojiSelectListener);
        FragmentTransaction fragmentTransaction = mFragmentManager
                .beginTransaction();
        fragmentTransaction.add(mEmojiFragment, "");
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void setOnEmojiSelectListener(OnEmojiSelectListener mOnEmojiSelectListener) {
        this.mOnEmojiSelectListener = mOnEmojiSelectListener;
        // mEmojiFragment is only created in initFragment, which passes on the stored listener.
        if (mEmojiFragment != null) {
            mEmojiFragment.setOnEmojiSelectListener(mOnEmojiSelectListener);
        }
    }

    public void hideMore() {
    }

    @Override
    protected void selectEmoji(String factName) {
        // Only the delete key is handled here, by FuncUtil.backspace; other emoji names are
        // ignored.
        if (factName.equalsIgnoreCase("del")) {
            FuncUtil.backspace();
        }
    }

    protected void initMicLayout(LayoutInflater inflater) {
        layoutMicAnim = (RelativeLayout) inflater.inflate(
                R.layout.layout_mic_anim, null);
        imgMicAnim = (ImageView) layoutMicAnim
                .findViewById(R.id.iv_mic);
        textVoiceDuration = (TextView) layoutMicAnim
                .findViewById(R.id.tv_voice_duration);

    }

    protected abstract boolean isDirectSend();


    protected void showRegLangDilog() {


    }

    /**
     * Explains why the microphone is needed. Confirming requests RECORD_AUDIO with request code
     * 103, which onRequestPermissionsResult matches.
     */
    protected void showPermissDialog() {
        DialogUtil.showPerssionInfo(getContext(),
                    getString(R.string.permiss_tips_a), getString(R.string.permiss_info_d), new TipsOnClickListener() {
                        @Override
                        public void OnEnsure() {
                            PermissionUtils.requestPermission(getActivity(), Manifest.permission.RECORD_AUDIO, 103);
                        }

                        @Override
                        public void OnCancle() {

                        }
                    });
    }

	/**
	 * Resets per-recording state before starting the recorder: a new voicePath, a cleared send
	 * flag and remote URL, and a fresh start time. Any playing voice is stopped first. The timer
	 * runs with isVoice true, so it ends the recording at getMaxVoiceDuration. onVoiceStart is
	 * reported only for voice messages.
	 */
	protected void recordStart() {
		isRecordSent = false;

        voicePath=FileUtils.getChatVoiceName();
        LogUtil.logI("--recordStart--" + voicePath);
        remoteUrl = "";
        startRecorderTime = System.currentTimeMillis();
        VoicePlayer.getInstance(getActivity()).stop();
        startRecorder();
        startRecorderTimer(true);
        startMicAnim();
		if (mOnSubmitContentListener != null) {
			if(isVoiceinput)
				return;
			mOnSubmitContentListener.onVoiceStart(voicePath);
		}
	}
	/**
	 * Synchronized and guarded by isRecordSent, so the release and the timer's auto-stop cannot
	 * both finish one recording. Recorder, animation and timer all stop before the result is
	 * judged.
	 */
	protected synchronized void recordEnd(boolean isCancel) {
		if (isRecordSent)
			return;

		isRecordSent = true;
		stopRecorder();

        stopMicAnim();

		stopRecorderTimer();

		// 取消发送语音或者时间小于1S
		if (isCancel) {
			onVoiceCancel();
		} else {
			// The recording is discarded with a toast if it lasts under one whole second, the file
			// is missing, or the file is 100 bytes or smaller. For example, 1999 ms gives 1, which
			// passes.
			voiceDuration = (System.currentTimeMillis() - startRecorderTime) / 1000;
            File file = new File(voicePath);

            if (voiceDuration < 1 || !file.exists() ||  file.length() <= 100 ) {
				DialogUtil
						.showToastCenter(getString(R.string.msg_chat_voice_short), -1, getActivity(),0);
				onVoiceCancel();
			} else {
                // For voice input the method stops after setting the label, because the text
                // arrives through setVoiceResult. For voice messages, submitContent gets whatever
                // remoteUrl holds at this moment.
                textVoiceDuration.setText(voiceDuration + "s");
                LogUtil.logI("input send voice url=" + remoteUrl);
                if (mOnSubmitContentListener != null) {
                    if(isVoiceinput)
                        return;
                    mOnSubmitContentListener.submitContent(TYPE_VOICE, "",
                            voicePath, voiceDuration, remoteUrl);
                }
            }
		}
	}

	/**
	 * Shared discard path: it notifies the listener with the path, then deletes that file and
	 * clears voicePath.
	 */
	private void onVoiceCancel() {
        stopMicAnim();
		if (mOnSubmitContentListener != null) {
			mOnSubmitContentListener.onVoiceCancel(voicePath);
		}
		voiceDuration = 0;
		FileUtils.delFile(voicePath);
		voicePath = null;
	}

    /**
     * Lets outside code push a level straight into the wave view.
     */
    public void setvalue(int value){
        waveView.putValue(value);
    }

    /**
     * For voice messages the text area is hidden so the wave fills the panel; for voice input it
     * stays visible to show recognized text. A polling thread posts to handler every 100 ms while
     * isRecording holds, and it is only started when a recorder exists.
     */
    private void startMicAnim() {
        if(!isVoiceinput){
            inputEdit.setVisibility(View.GONE);
            LL_textLabel.setVisibility(View.GONE);
        }else{
            inputEdit.setVisibility(View.VISIBLE);
            LL_textLabel.setVisibility(View.VISIBLE);
        }
        LL_waveView.setVisibility(View.VISIBLE);
        if (recorder != null) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (isRecording) {
                        handler.sendEmptyMessage(0);
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }) .start();
        }
    }

    /**
     * Picks AmrVoiceRecorder when true and ExtAudioRecorder otherwise; startRecorder and
     * stopRecorder branch on it.
     */
    boolean useNewRecordMode = true;

    /**
     * Shared between the UI thread and the polling thread in startMicAnim, which exits once it
     * turns false.
     */
    boolean isRecording = false;
    /**
     * Starts true, so a press proceeds unless a permission callback has set it false.
     */
    boolean hasRecordingPermission = true;

    /**
     * The AmrVoiceRecorder gets the file path, isDirectSend and isVoiceinput, plus two callbacks.
     * One stores the upload URL into remoteUrl; the other appends recognized text, or shows a
     * toast when the result is empty. prepare is called before start.
     */
    protected void startRecorder() {
        if (useNewRecordMode){

            recorder = AmrVoiceRecorder.getInstanse(getActivity(), voicePath, isDirectSend(), isVoiceinput, new IGetVoiceRemoteUrlListener() {
                @Override
                public void onGetVoiceRemoteUrl(String remoteUrl) {
                    LogUtil.log("input get voice url=" + remoteUrl);
                    InputFragment.this.remoteUrl = remoteUrl;
                }
            });
            recorder.setmOnResultListner(new AmrVoiceRecorder.OnResultListner() {
                @Override
                public void onResultGet(String result) {
                    if(!FuncUtil.isStringEmpty(result)){
                        setVoiceResult(result);
                    }else{
                        DialogUtil.showToast(getString(R.string.voice_no_data), getContext());
                    }
                }
            });

            recorder.prepare();
            recorder.start();

        }else{
            extAudioRecorder = ExtAudioRecorder
                    .getInstanse(true);
            ExtAudioRecorder.recordChat(extAudioRecorder, voicePath);
        }

	}

	/**
	 * Stops and releases whichever recorder the mode selects, skipping one that was never created.
	 */
	protected void stopRecorder() {
		if (useNewRecordMode) {
            if (recorder != null) {

                recorder.stop();
                recorder.release();
            }
		} else {
            if (extAudioRecorder != null) {

                extAudioRecorder.stop();
                extAudioRecorder.release();
            }
		}
	}

    /**
     * Marquee changes are posted to mHandler, so they run on its thread whichever thread calls
     * this. For voice input the wave view stays up, so its cancel and send buttons remain usable.
     */
    private void stopMicAnim() {
        if (marqueeView != null) {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    marqueeView.setVisibility(View.GONE);
                    marqueeView.stopScroll();
                }
            });

        }
        if(!isVoiceinput) {
            LL_waveView.setVisibility(View.GONE);
            if(waveView != null){
                waveView.release();
            }
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

    }

    /**
     * Reuses one Timer and schedules a fresh task every 100 ms starting at once. Each tick posts
     * the whole seconds elapsed, so 4350 ms shows 4s.
     */
    protected void startRecorderTimer(final boolean isVoice) {
        textVoiceDuration.setText("0s");
        if (mRecorderTimer == null) {
            mRecorderTimer = new Timer();
        }
        mRecorderTimerTask = new TimerTask() {
            @Override
            public void run() {
                final long duration = Math.max(0, System.currentTimeMillis() - startRecorderTime);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        textVoiceDuration.setText(duration / 1000 + "s");
                    }
                });
                // With isVoice set, once elapsed time passes the limit (over 60000 ms for 60 s),
                // the task posts recordEnd(false) to send what was recorded. recordEnd cancels
                // this task, and isRecordSent makes any extra posted calls return early.
                if(isVoice && duration > getMaxVoiceDuration() * 1000){
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            recordEnd(false);
                        }
                    });
                }
            }
        };
        mRecorderTimer.schedule(mRecorderTimerTask, 0, 100);
    }

    protected abstract long getMaxVoiceDuration();

    TimerTask mRecorderTimerTask = null;

    /**
     * Cancels only the task; the Timer thread stays for the next recording until release.
     */
    protected void stopRecorderTimer() {
        if (mRecorderTimerTask != null) {
            mRecorderTimerTask.cancel();
            mRecorderTimerTask = null;
        }
    }

	/**
	 * Attaches the function view once, with indexOfChild as the guard; the visibility of
	 * layoutAction is not changed here.
	 */
	public void showMoreAction() {
		layoutAction.setAnimation(AnimationUtils.loadAnimation(
                getActivity(), R.anim.push_bottom_in));
        View moreView = mMoreFunctionView;
		if (layoutAction.indexOfChild(moreView) < 0) {
			layoutAction.addView(moreView);
		}

	}

    EmojiFragment mEmojiFragment = null;

	/**
	 * Removes the function view if it sits in the emoji container, then attaches the emoji view
	 * once.
	 */
	public void showEmoji() {
		layoutEmoji.setAnimation(AnimationUtils.loadAnimation(
                getActivity(), R.anim.push_bottom_in));
		if (layoutEmoji.indexOfChild(mMoreFunctionView) >= 0) {
            layoutEmoji.removeView(mMoreFunctionView);
        }
        View emojiView = mEmojiView;
		if (layoutEmoji.indexOfChild(emojiView) < 0) {
            layoutEmoji.addView(emojiView);
		}
	}

	/**
	 * Removing all children is what isEmojiShow reads, so the panel counts as closed afterwards.
	 */
	public void hideEmoji() {
        layoutEmoji.setAnimation(AnimationUtils.loadAnimation(
                getActivity(), R.anim.push_bottom_chat_out));
		layoutEmoji.removeAllViews();
		layoutEmoji.setVisibility(View.GONE);
	}

	public void hideMoreAction() {
		layoutAction.setAnimation(AnimationUtils.loadAnimation(
				getActivity(), R.anim.push_bottom_chat_out));
		layoutAction.removeAllViews();
		layoutAction.setVisibility(View.GONE);
	}

    /**
     * Cancels the Timer and nulls it, so startRecorderTimer builds a new one; scheduling on a
     * cancelled Timer would throw IllegalStateException.
     */
    public void release(){
        if(mRecorderTimer != null){
            mRecorderTimer.cancel();
            mRecorderTimer = null;
        }


    }

    /**
     * Open means the container has children, not that it is visible.
     */
    public boolean isEmojiShow()
    {
        return layoutEmoji.getChildCount() > 0;
    }

    public boolean isActionShow()
    {
        return layoutAction.getChildCount() > 0;
    }

    /**
     * Always closes both panels, but returns true only if the emoji panel was open beforehand.
     */
    public boolean onBackPressed()
    {
        boolean isEmojiShow = isEmojiShow();
        hideEmoji();
        hideMoreAction();
        return isEmojiShow;
    }

    public void addTextLengthLimit(EditText editText)
    {
        editText.addTextChangedListener(new TextLimitListener());
    }

    public static void showTextLengthToast(Context context, int max)
    {
        Toast.makeText(context,
                String.format(context.getString(R.string.post_too_long), max),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Trims input to INPUT_MAX_LENGTH by cutting the tail of the text just inserted.
     * beforeTextChanged records where the change starts and how many characters it inserts.
     */
    public class TextLimitListener implements TextWatcher
    {
        int start;
        int after;
        int count;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count)
        {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after)
        {
            this.start = start;
            this.after = after;
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // For example, with 595 characters and 10 pasted at 595, the length is 605 and the
            // excess is 5. Characters 600 to 605 are deleted, so the first 5 pasted characters are
            // kept.
            if(s.length() > INPUT_MAX_LENGTH)
            {
                int excess = s.length() - INPUT_MAX_LENGTH;
                s.delete(start + after - excess, start + after);
                showTextLengthToast(getActivity(), INPUT_MAX_LENGTH);
            }
        }
    }
    /**
     * Handles request code 103 from showPermissDialog; a denial, with or without don't-ask, opens
     * the settings prompt.
     */
    @Override
	public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 103) {
			PermissionUtils.onRequestPermissionResult(getActivity(), Manifest.permission.RECORD_AUDIO,
					grantResults, new PermissionUtils.PermissionCheckCallBack() {
						@Override
						public void onHasPermission() {
						}

						@Override
						public void onUserHasAlreadyTurnedDown(String... permission) {
							toCheckingPermssion();
						}

						@Override
						public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
							toCheckingPermssion();
						}
					});
		}
	}

    /**
     * Prevents stacked settings prompts; either button resets it.
     */
    private boolean isShowing = false;
	/**
	 * Confirming opens the app's settings screen so the microphone can be allowed there.
	 */
	private void toCheckingPermssion(){
        if(!isShowing) {
            isShowing = true;
            PermissionUtils.getInstance().showPermssionTips(
                    getActivity(),
                    getString(R.string.permission_tips),
                    getString(R.string.mic_need_open),
                    getString(R.string.ui_text557),
                    getString(R.string.live_txt82), false, new TipsOnClickListener() {
                        @Override
                        public void OnEnsure() {
                            isShowing = false;
                            PermissionUtils.toAppSetting(getActivity());
                        }

                        @Override
                        public void OnCancle() {
                            isShowing = false;
                        }
                    });
        }
    }

	/**
	 * Tells callers whether the latest recording was speech-to-text rather than a voice message.
	 */
	public boolean getisVoiceInput() {
		return isVoiceinput;
	}
}
