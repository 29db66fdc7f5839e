/*
 * Turns a touch gesture into a left-swipe decision. The down x is stored, and on up or cancel the
 * horizontal distance picks onSlideFinish or onSlideCancel on the supplied listener. The stored
 * down x is the only state, kept between the down and the up of one gesture.
 */
package com.fb.listener;

import android.view.MotionEvent;
import android.view.View;

public class Slide2DeleteListener implements View.OnTouchListener {
	/**
	 * Minimum leftward travel, in the same units as MotionEvent.getX, for a swipe to count.
	 */
	final int MIN_DIS = 50;
	float downX;
	Slide2DeleteListener.SlideFinishListener slideFinishListener;
	
	public Slide2DeleteListener(Slide2DeleteListener.SlideFinishListener slideFinishListener) {
		super();
		this.slideFinishListener = slideFinishListener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent motionEvent) {
		int action = motionEvent.getAction();
		switch (action){
		      case MotionEvent.ACTION_DOWN:
		         // Records the start point; if no down arrives first, doAction compares against
		         // the last stored value, which starts at 0.
		         downX = motionEvent.getX();
		         break;
		      case MotionEvent.ACTION_CANCEL:
		      // Cancel is handled like up, so an interrupted gesture still ends in one of the two
		      // callbacks, using its last x.
		      case MotionEvent.ACTION_UP:
		    	  doAction(motionEvent);
		         break;
		      default:
		         break;
			 }
		// Consuming every event, including the down, keeps the later move and up events coming to
		// this listener.
		return true;
	}
	
	private void doAction(MotionEvent motionEvent) {
		float upX = motionEvent.getX();
		// Example: down 200 and up 140 is a 60 move left, at least 50, so it finishes; up 170
		// moves only 30 and falls through to cancel, as does any rightward move.
		if(upX < downX && Math.abs(upX - downX) >= MIN_DIS){      // left slide
		      if(this.slideFinishListener != null){
		    	  this.slideFinishListener.onSlideFinish();
		    	  // Returning here keeps finish and cancel mutually exclusive for one gesture.
		    	  return;
		      }
		}
		if(this.slideFinishListener != null){
	    	  this.slideFinishListener.onSlideCancel();
	    }
	}
	
	public static interface SlideFinishListener {
		public void onSlideFinish();
		public void onSlideCancel();
	}
}
