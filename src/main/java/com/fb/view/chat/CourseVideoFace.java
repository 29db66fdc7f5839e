/*
 * Draws a circular class countdown and drives the class clock. A once-per-second Timer thread
 * redraws the view. When the remaining time runs out, it tells the finish listener on the
 * handler's thread and stops. When the number of whole elapsed minutes changes, it tells the
 * time-node listener. Remaining time is the static duration minus real time since the start stamp,
 * minus a preloaded classTime offset. onDraw shows a filled disc and, in the last minute, the
 * remaining seconds as text. It also draws a progress arc that starts at twelve o'clock.
 */
package com.fb.view.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.fb.MyApp;
import com.fb.R;
import com.fb.listener.OnClassFinishListener;
import com.fb.utils.DialogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class CourseVideoFace extends AppCompatImageView {
	/**
	 * Long.MAX_VALUE means "not started"; calcLeftTime replaces it with the current
	 * elapsedRealtime on its first call.
	 */
	long mVideoStartTime = Long.MAX_VALUE;
	long mVideoCounterTime = 60 * 1000; //60s
	/**
	 * Static, so setDuration changes the duration, in milliseconds, for every instance at once.
	 */
	static long mVideoDuration = 1500000L;
	/**
	 * Milliseconds already spent before this view's clock started; it is subtracted from the
	 * remaining time.
	 */
	long classTime = 0;
	int freetalkDuation;

	int mVideoCounterColor = 0xffffffff; //the cover in the circle
	int mVideoCounterTextColor = 0xffff0000; // the text color
	int mVideoBgColor = 0xffffff;
	Paint mPaint;
	int mCircleWidth = 2; 
	Path mPath;
	RectF mRect;
	int mCircleColor = 0xff00ff00;

	boolean isPause = false;
	private Context mContext;

	private boolean isShowLastOneMinuteToast = false;

	public CourseVideoFace(Context ctx) {
		super(ctx);
		mContext = ctx;
		init();
	}

	public CourseVideoFace(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public CourseVideoFace(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		init();
	}

	OnClassFinishListener onClassFinishListener;

	public void setOnClassFinishListener(OnClassFinishListener onClassFinishListener) {
		this.onClassFinishListener = onClassFinishListener;
	}

	void init() {
		isPause = false;
		mPaint = new Paint();
		mPaint.setAntiAlias(true);

		mPath = new Path();

		mRect = new RectF();
		// The cast requires the application object to be MyApp.
		freetalkDuation = ((MyApp)mContext.getApplicationContext()).getCourse().getFreetalkDuation();

		mCircleColor = getResources().getColor(R.color.video_progress_color);
		mVideoCounterTextColor = getResources().getColor(R.color.video_text_color);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = this.getWidth();
		int h = this.getHeight();
		// Sizes come from the shorter side so the circle fits. For example, w=300 and h=200 give
		// r=200, ring 10, border about 6.67, circle_r=100-10+1=91 and text size 66, because r/3
		// and r/2 use integer division.
		int r = Math.min(w, h);
		float circle_width = r / 20f;
		float circle_border = r / 30F;
		float circle_r = r / 2 - circle_width + 1;
		float t_size = r / 3;
		float cx = w / 2f;
		float cy = h / 2f;

		canvas.save();

		mPath.reset();
		mPath.addCircle(cx, cy, circle_r, Path.Direction.CW);

		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mVideoBgColor);

		canvas.drawPath(mPath, mPaint);

		long left_time = calcLeftTime();
		long spent_time = mVideoDuration - left_time;
		//余下一分钟
		if (left_time >= 0 && left_time <= mVideoCounterTime) {
			if (!isShowLastOneMinuteToast) {
				isShowLastOneMinuteToast = true;
			}
			mPath.reset();
			mPath.addCircle(cx, cy, circle_r, Path.Direction.CW);

			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(mVideoCounterColor);

			canvas.drawPath(mPath, mPaint);

			// 背景写字
			mPath.reset();
			mPaint.setColor(mVideoCounterTextColor);
			mPaint.setTextAlign(Paint.Align.CENTER);
			mPaint.setTextSize(t_size);
			String t = left_time / 1000 + "";
			Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();  
			// Adding half the font height minus its bottom puts the text's vertical middle on cy.
			canvas.drawText(t, cx, cy + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom),
					mPaint);
		}
		canvas.restore();
		// 进度圆弧
		if (left_time >= 0) {
			// The arc box is the centered r-square, inset by half the ring width. With w=300,
			// h=200, r=200 and ring 10, it is (55,5)-(245,195).
			mRect.set((w - r + circle_width) / 2,
					(h - r + circle_width) / 2, (w + r - circle_width) / 2,
					(h + r - circle_width) / 2);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(circle_border);
			mPaint.setColor(mContext.getResources().getColor(R.color.video_time_circle));
			mPath.reset();
			// The sweep is the spent fraction of 360 degrees, drawn clockwise from 270 (top). A
			// quarter of the duration spent gives 90.
			float angle = Math.round((spent_time * 360F) / mVideoDuration);
			mPath.addArc(mRect, 270, angle);
			canvas.drawPath(mPath, mPaint);

		}
	}
	
	public static void setDuration(long e) {
		mVideoDuration = e;
	}

	private Handler handler = new Handler();

	Timer mCounterTime = null;
	/**
	 * The role is stored for the toast Runnable, which shows nothing when the role is 0.
	 */
	public void startCounter(int role) {
		this.role = role;
		isPause = false;
		startCounter();
	}

	public void pauseCounter() {
		isPause = true;
	}

	public void continueCounter() {
		isPause = false;
	}

	private int role;

	/**
	 * Restarting takes a new start stamp, which overrides any set by setClassTime, but keeps
	 * classTime. The old timer is cancelled first so only one ticks.
	 */
	public void startCounter() {
		mVideoStartTime = android.os.SystemClock.elapsedRealtime();
		calcTime = 0;

		stopCounter();
		mCounterTime = new Timer(CourseVideoFace.class.getSimpleName() + " Counter Timer");
		mCounterTime.schedule(new TimerTask() {
			@Override
			public void run() {
				// A pause only skips the tick's work. calcLeftTime still measures real time since
				// the start, so the clock keeps running.
				if (isPause) {
					return;
				}
				postInvalidate();
				if (calcLeftTime() <= 0) {
					handler.post(() -> {
						// Clearing the listener makes classFinish fire at most once, even if more
						// ticks post before the timer is cancelled.
						if (onClassFinishListener != null) {
							onClassFinishListener.classFinish();
							onClassFinishListener = null;
						}
						stopCounter();
					});

				} else {
					// The first tick gives t=0, which equals the reset calcTime, so no callback
					// fires. 60500 ms spent gives 1, which fires one. calcTime only advances while
					// a timeNode is set.
					long t = calcSpendTime() / 60000;

					if (calcTime != t) {
						if (timeNode != null) {
							calcTime = t;
							handler.post(() -> timeNode.classTimeNode());
						}
					}
				}
			}
		}, 0, 1000);
	}

	long calcTime = 0;

	public void stopCounter() {
		if (mCounterTime != null) {
			mCounterTime.cancel();
			mCounterTime = null;
		}
	}

	/**
	 * The result can go negative once time is up. For example, duration 600000 and classTime
	 * 120000, 30 s after the start, give 450000.
	 */
	public long calcLeftTime() {
		if (Long.MAX_VALUE == mVideoStartTime) {
			mVideoStartTime = android.os.SystemClock.elapsedRealtime();
		}
		long now = android.os.SystemClock.elapsedRealtime()
				- mVideoStartTime;// in milliSecond
		return mVideoDuration - now - classTime;
	}

	public void setClassTime(long classTime) {
		this.mVideoStartTime = android.os.SystemClock.elapsedRealtime();
		this.classTime = classTime;
	}

	/**
	 * Spent time includes the classTime offset.
	 */
	public long calcSpendTime() {
		return mVideoDuration - calcLeftTime();
	}

	@Override
	protected void onDetachedFromWindow() {

		// Cancelling here stops the timer thread from redrawing and calling listeners after the
		// view leaves the window.
		stopCounter();

		super.onDetachedFromWindow();
	}

    private  Runnable r = new Runnable() {

        @Override
        public void run() {
        	if (role == 0) {
        		return;
			}
        	
            // The toast wording depends on comparing the duration with the course's free-talk
            // duration. The cast needs an Activity context.
            if (mVideoDuration < freetalkDuation) {
                DialogUtil.showToast(mContext.getResources().getString(R.string.lack_of_money),(Activity)mContext);
            }else{
                DialogUtil.showToast(mContext.getResources().getString(R.string.need_time),(Activity)mContext);
            }
        }
    };

    public OnClassTimeNode timeNode;

	/**
	 * Called on the handler's thread each time the count of whole elapsed minutes changes.
	 */
	public interface OnClassTimeNode{
		void classTimeNode();
	}

	public void setTimeNode(OnClassTimeNode timeNode) {
		this.timeNode = timeNode;
	}
}
