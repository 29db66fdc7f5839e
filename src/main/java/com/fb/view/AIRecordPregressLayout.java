/*
 * A paired countdown bar for a prepare-then-record step. A Timer fires every 100 ms and posts each
 * tick to the UI thread, where progrssChange advances reckBar during the delay phase and
 * pregressBar during the record phase. Both phases count in tenths of a second through the shared
 * progressTime. setData must run before startRecord, which reads the bean's type; for type 1 the
 * delay phase follows voice playback through AIVoicePlayer callbacks. Phase ends are reported
 * through AIRecordProgressInterface, and onDestory stops the timer so that a later startRecord can
 * create a new one.
 */
package com.fb.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fb.R;
import com.fb.bean.AITemBean;
import com.fb.utils.player.AIVoicePlayer;

import java.util.Timer;
import java.util.TimerTask;

public class AIRecordPregressLayout extends RelativeLayout{

	private ProgressBar pregressBar,reckBar;

	private TextView sTime,eTime,sTate;

	private boolean isRecoding=false;
	
	private boolean isDelaying=false;

	private boolean isVoice=false;
	
	/**
	 * Both durations are in 100 ms ticks, the timer period, so 150 means 15 seconds.
	 */
	private int  delayTime=0;

	private int recordTime=0;
	
	
	/**
	 * Tick counter shared by both phases; it is reset to 0 whenever a phase starts or ends, so
	 * each bar counts from zero.
	 */
	private int  progressTime=0;
	
	/**
	 * Bound to the looper of the thread that builds the view, so ticks posted here touch views on
	 * that thread and not on the Timer thread.
	 */
	private Handler mHandler=new Handler();
	
	private AIRecordProgressInterface aiInterface;
	
	public boolean isRunning=false;
	
	private int aiRecordid;
	
	private boolean isVoicePlaying=false;
	
	Timer timer;
	TimerTask timerTask;
	private AITemBean bean;
	private AIVoicePlayer voicePlayer;

	public AIRecordPregressLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		 LayoutInflater.from(context).inflate(R.layout.ai_test_layout3_top, this);
		pregressBar=(ProgressBar) findViewById(R.id.video_progress);
		reckBar=(ProgressBar) findViewById(R.id.video_reck_progress);
		sTime=(TextView) findViewById(R.id.vdeo_start_time);
		sTate=(TextView) findViewById(R.id.vdeo_state);
		eTime=(TextView) findViewById(R.id.vdeo_end_time);
		voicePlayer=AIVoicePlayer.getInstance(context);
	}

	public void setAiInterface(AIRecordProgressInterface aiInterface) {
		this.aiInterface = aiInterface;
	}
	
	

	/**
	 * Resets both bars and labels for a new item; it must be called before startRecord, which
	 * reads bean.
	 */
	public void setData(int recordTime, int delayTime,AITemBean bean) {
		this.delayTime = delayTime;
		this.recordTime = recordTime;
		this.bean=bean;
		this.aiRecordid=bean.getId();
		this.isRecoding = false;
		this.isDelaying = false;
		this.pregressBar.setMax(this.recordTime);
		this.reckBar.setMax(this.delayTime);
		
		this.pregressBar.setProgress(0);
		this.reckBar.setProgress(0);
		this.eTime.setText(getTimeC(this.recordTime));
		this.sTime.setText("00:00");
		this.sTate.setVisibility(View.GONE);
		
	}
	
	public void setRunning(boolean isRunning){
		this.isRunning=isRunning;
	}

	public void setRecoding(boolean isRecoding) {
		this.isRecoding = isRecoding;
	}


	public void setDelaying(boolean isDelaying) {
		this.isDelaying = isDelaying;
	}

	public boolean isRecoding(){
		return this.isRecoding;
	}
	
	public boolean isDelaying(){
		return this.isDelaying;
	}
	
	public void setRecordTime(int recordTime) {
		this.recordTime = recordTime;
	}
	

	public void setAiRecordid(int aiRecordid) {
		this.aiRecordid = aiRecordid;
		
	}

	public void setDelayTime(int delayTime) {
		this.delayTime = delayTime;
	}

	
	public void startRecord(){
		progressTime=0;
		isDelaying=true;
		isRecoding=false;
		this.isVoice=bean.getType()==1;
		
		// Only one timer is created; a repeated call while it runs just resets the flags and the
		// counter, and only onDestory clears the timer for a fresh start.
		if(!isRunning&&timer==null){
			isRunning=true;
			timer=new Timer();
			timerTask=new TimerTask() {
				
				@Override
				public void run() {
				  mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						// progressTime++ passes the old value and then increments it, so the first
						// tick reports 0.
						if(isDelaying)progrssChange(reckBar, progressTime++, false);
						if(isRecoding)progrssChange(pregressBar, progressTime++, true);
					}
				});
				}
			};
			
			timer.schedule(timerTask, 0,100);
		}
		
		if(isVoice){
			voicePlayer.playVoiceAndDownload(bean);
			voicePlayer.setPlayerinterface(new AIVoicePlayer.AIVoicePlayerinterface() {
				
				@Override
				public void playStart(int length) {
					progressTime=0;
					isVoicePlaying=true;
					// Converts the playback length into ticks, e.g. 3000 gives 30, and resizes the
					// delay bar to match.
					AIRecordPregressLayout.this.delayTime=length/100;
					AIRecordPregressLayout.this.reckBar.setMax(AIRecordPregressLayout.this.delayTime);
				}
				
				@Override
				public void playEnd() {
					// For voice items, playback end switches straight to recording without the
					// caller calling setRecoding.
					isVoicePlaying=false;
					isDelaying=false;
					isRecoding=true;
				}
			});
		}
		
	}
	
	
	public void progrssChange(ProgressBar prgBar,int time,boolean isRecord){
		
			// For voice items the delay bar stays still until playback starts, and ticks before
			// then are dropped.
			if(isVoice&&!isVoicePlaying&&!isRecord)return;
			
			prgBar.setProgress(time);
			
			if(isRecord){
				this.sTate.setVisibility(View.VISIBLE);
				//displays the recording state
				this.sTime.setText(getTimeC(time));
			}
			
			if(isRecord){
				int end=this.recordTime-time;
				
				// Clamped at zero so the label never shows a negative remaining time.
				if(end<0)end=0;
				
				this.eTime.setText(getTimeC(end));
				
				// Recording ends on the tick where time reaches recordTime, e.g. tick 150 for
				// recordTime 150, and the listener is told once.
				if(end==0){
					this.isRecoding=false;
					progressTime=0;
				if(aiInterface!=null)aiInterface.recordEnd(aiRecordid, delayTime);
				}
			}else{
				int end=this.delayTime-time;
				// Ends the delay phase only; isRecoding is not set here, so recording starts when
				// the listener or playEnd sets it.
				if(end<=0){
					this.readyEnd(aiRecordid);
				}
				
			}
			
			
			
	}

	
	private void readyEnd(int  id){
		this.isDelaying=false;
		progressTime=0;
		if (this.aiInterface != null) this.aiInterface.readyEnd(bean);
	}
	
	
	public void stopRecord(){
		isRecoding=false;
		isDelaying=false;
		progressTime=0;
	}

	
	/**
	 * Cancels the task and the timer and nulls both, because startRecord only builds a timer when
	 * timer is null.
	 */
	public void onDestory(){
		
		stopRecord();
		
		isRunning=false;
		
		if(timerTask!=null){
			timerTask.cancel();
			timerTask=null;
		}
		
		if(timer!=null){
			timer.cancel();
			timer=null;
		}
		
	}
	
	
	public interface AIRecordProgressInterface{
		void recordEnd(int id,int delayTime);
		void readyEnd(AITemBean bean);
	}
	
	public void resetStatus(){
		this.sTate.setVisibility(View.GONE);
		pregressBar.setProgress(0);
		reckBar.setProgress(0);
	}
	
	/**
	 * Formats ticks as mm:ss and drops the tenths: 150 gives 15 s, "00:15"; 754 gives 75 s, so m=1
	 * and s=15, giving "01:15".
	 */
	private String getTimeC(int end) {
		int time = end / 10;
		if (time < 10) {
			return "00:0" + time;
		} else if (time > 10 && time < 60) {
			return "00:" + time;
		} else {
			int s = time % 60;
			int m = time / 60;
			if (m < 10) {
				return ((s < 10) ? ("0" + m + ":0" + s) : ("0" + m + ":" + s));
			} else {
				return ((s < 10) ? (m + ":0" + s) : (m + ":" + s));
			}

		}

	}
	
	
	
	
}
