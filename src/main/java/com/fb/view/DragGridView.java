/*
 * A grid whose long-pressed item can be dragged as a floating image in its own window, with the
 * drag reported to a Handler. On each ACTION_DOWN, onInterceptTouchEvent installs a long-click
 * listener that captures that press. When the long click fires, the listener snapshots the item,
 * opens the floating ImageView through WindowManager and sends message 200. While the image
 * exists, onTouchEvent sends moves to doDraging (message 201, scrolling the HorizontalScrollView
 * near the top) and up or cancel to stopDrag (message 202 on up only). handler, scrollView and
 * deleteButtonId must be set before a long click, because the listener uses all three directly.
 */
package com.fb.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.fb.data.ConstantValues;

public class DragGridView extends GridView{
	
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;

	private Handler handler;
	/**
	 * Only written to the drag log.
	 */
	private int screenWidth;
	/**
	 * Smallest y the floating image may take; lower values are raised to it.
	 */
	private int noDisplayHeight;
	/**
	 * Floating-image y below which the drag counts as being in the top area: the scroll view is
	 * scrolled and arg1 is set to 1.
	 */
	private int tabHeight;

	private int imageviewHeight;
	private int imageviewWidth;
	
	/**
	 * Press point inside the item, subtracted so the item keeps its place under the finger.
	 */
	private int dragPointX;
	private int dragPointY;
	/**
	 * Raw screen coordinates minus grid coordinates, which converts grid positions to the window's
	 * screen positions.
	 */
	private int dragOffsetX;
	private int dragOffsetY;
	private int userPos;		  //被拖动用户的当前位置
	private long choiceUserId;	  //鼠标点击事件的用户Id
	/**
	 * Id of the child view whose tag holds the item's user id as a numeric String.
	 */
	private int deleteButtonId;
	private int touchPoint;
	private GestureDetector gestureDetector;
	private ImageView dragImageView;

	private HorizontalScrollView scrollView;
	
	/**
	 * isAllowDrag gates both starting and continuing a drag; isAllowDelete is only stored and
	 * returned.
	 */
	private Boolean isAllowDrag;
	private Boolean isAllowDelete;
	
	public DragGridView(Context context) {
		super(context);
		inital(context);
	}
	
	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inital(context);
	}
	
	private void inital(Context context) {
		// Default until setScreenWidth is called.
		this.screenWidth = 480;
		this.setTabHeight(0);
		this.dragImageView = null;
		this.isAllowDrag = true;
		this.isAllowDelete = true;
		this.gestureDetector = new GestureDetector(context, new GestureListener());
	}
	
	/**
	 * This overload installs a click listener with an empty body and returns true.
	 */
	public boolean setOnClickListener(MotionEvent ev){
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		return true;
	}
	//设置长按监听选中用户，并且打开拖动界面
	public boolean setOnItemLongClickListener(final MotionEvent event){
		// The press coordinates are copied into finals so that the listener, which fires later,
		// uses this gesture's press point.
		final int downX = (int) event.getX();
		final int downY = (int) event.getY();
		final float downRawX = event.getRawX();
		final float downRawY = event.getRawY();
		setOnItemLongClickListener(new OnItemLongClickListener(){
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View parentView, int position, long id) {
				if(isAllowDrag) {	
					final int x = downX;
					final int y = downY;
					
					touchPoint = position;
					ViewGroup view = (ViewGroup) parentView;
					if(view != null) {
						Log.d("test", "get picture!");
						// The drawing cache is destroyed before being enabled so the snapshot
						// shows the item as it looks now.
						view.destroyDrawingCache();
						view.setDrawingCacheEnabled(true);
						Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
						// For example, a press at grid x 250 on an item whose left edge is 200
						// gives dragPointX 50; if the grid sits at screen x 40, dragOffsetX is 40.
						dragPointX = x - view.getLeft();
						dragPointY = y - view.getTop();
						dragOffsetX = (int) (downRawX - x);
						dragOffsetY = (int) (downRawY - y);
						
						imageviewWidth = view.getWidth();
						imageviewHeight = view.getHeight();

						userPos  = position;
						// The tag must be a String of a parsable long, otherwise this throws
						// ClassCastException or NumberFormatException.
						choiceUserId = Long.valueOf((String)parentView.findViewById(deleteButtonId).getTag());
						Log.d("test", "p:" + position + " id:" + choiceUserId);
						startDrag(bitmap, x, y);
					
						// Message 200 carries the item position in arg1 and the current horizontal
						// scroll in arg2.
						Message msg = Message.obtain();
						msg.arg1 = position;
						msg.arg2 = scrollView.getScrollX();
						ConstantValues.getInstance();
						msg.what = 200;
						handler.sendMessage(msg);
					}
				}
				// Returns false, so the long click is reported as not consumed.
				return false;
			}
		});
		// Returns the superclass's interception result, so the press itself is handled as usual.
		return super.onInterceptTouchEvent(event);
	}
	
	private void startDrag(Bitmap bitmap, int x, int y) {
		// Any earlier floating image is removed first, without sending message 202.
		stopDrag(x, y, false);
		windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		// The image starts exactly over the item: press x 250 - 50 + 40 gives screen x 240.
		windowParams.x = x - dragPointX + dragOffsetX;
		windowParams.y = y - dragPointY + dragOffsetY;
		windowParams.height = imageviewHeight;
		windowParams.width = imageviewWidth;
		// Not focusable and not touchable, so touches keep reaching the grid, which moves the
		// window.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
		| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
		| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
		| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.windowAnimations = 0;
		
		ImageView imageView = new ImageView(getContext());
		imageView.setImageBitmap(bitmap);
		// "window" is the name of Context.WINDOW_SERVICE.
		windowManager = (WindowManager) getContext().getSystemService("window");
		windowManager.addView(imageView, windowParams);
		dragImageView = imageView;
	}
	

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			return setOnItemLongClickListener(ev);
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		// While a floating image exists, moves and releases drive the drag; otherwise events go to
		// the gesture detector and normal grid handling.
		if(dragImageView != null && isAllowDrag){
			int action = ev.getAction();
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			
			switch(action){
				case MotionEvent.ACTION_MOVE:
					doDraging(x, y);
					break;
				case MotionEvent.ACTION_UP:
					stopDrag(x, y, true);
					break;
				case MotionEvent.ACTION_CANCEL:
					stopDrag(x, y, false);
					break;
		}
			return false;
		}else{
			//点击一下调用的是gestureDetector，长按调用的是onItemLongClick方法
			gestureDetector.onTouchEvent(ev);
			return super.onTouchEvent(ev);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Removes the floating window so it does not outlive the grid.
		stopDrag(0, 0, false);
		super.onDetachedFromWindow();
	}
	
	private void doDraging(int x, int y){
	
		if(dragImageView != null) {
			// Same mapping as startDrag; with noDisplayHeight 100, a computed y of 60 is raised to
			// 100.
			int realx = x - dragPointX + dragOffsetX;
			int realy = y - dragPointY + dragOffsetY;
			if(realy <= noDisplayHeight){
				realy = noDisplayHeight;
			}
			windowParams.alpha = 0.7f;
			windowParams.x = realx;
			windowParams.y = realy;
			windowManager.updateViewLayout(dragImageView, windowParams);
			Log.d("test", "drag... ("+realx+","+realy+") screenWidth:"+screenWidth);
			
			Message msg = Message.obtain();
			
			
			// In the top area the scroll view goes to 2.5 times the image x, e.g. realx 200
			// scrolls to 500.
			if(realy<tabHeight){
				//屏幕往右滑动
				scrollView.scrollTo((int)(realx*2.5),realy);
				msg.arg1 = 1;
			}else{
				msg.arg1 = 0;
			}
			
			// Message 201 carries the image's position and size; arg1 is 1 in the top area.
			Bundle bundle = new Bundle();
			bundle.putInt("x",  realx);
			bundle.putInt("y",  realy);
			bundle.putInt("width",  dragImageView.getWidth());
			bundle.putInt("height",  dragImageView.getHeight());
			
			msg.setData(bundle);
			ConstantValues.getInstance();
			msg.what = 201;
			handler.sendMessage(msg);
		}

	}
	
	private void stopDrag(int x, int y, Boolean isUseHandler){
		
		if(dragImageView != null) {
			
			if(isUseHandler){
				// On release the final position is computed as in doDraging, and the dragged
				// item's position is added to message 202.
				int realx = x - dragPointX + dragOffsetX;
				int realy = y - dragPointY + dragOffsetY;
				if(realy <= noDisplayHeight){
					realy = noDisplayHeight;
				}
				
				Bundle bundle = new Bundle();
				bundle.putInt("x",  realx);
				bundle.putInt("y",  realy);
				bundle.putInt("width",  dragImageView.getWidth());
				bundle.putInt("height",  dragImageView.getHeight());
				bundle.putInt("position",  userPos);
				
				Message msg = Message.obtain();
				
				if(realy < tabHeight){
					msg.arg1 = 1;		//添加在组首
				}else{
					msg.arg1 = 0;
				}
				
				msg.setData(bundle);
				ConstantValues.getInstance();
				msg.what = 202;
				handler.sendMessage(msg);
			}
			// The window is removed on every path: up, cancel, a new drag, and detach.
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}
	}
	
	public void setNoDisplayHeight(int bottom) {
		noDisplayHeight = bottom;
	}

	public void setTabHeight(int tabHeight) {
		this.tabHeight = tabHeight;
	}

	public void setHandler(Handler handler){
		this.handler = handler;
	}
	
	public void setScreenWidth(int screenWidth){
		this.screenWidth = screenWidth;
	}

	public void setDeleteButtonId(int deleteButtonId) {
		this.deleteButtonId = deleteButtonId;
	}

	public void setScrollView(HorizontalScrollView scrollView) {
		this.scrollView = scrollView;
	}
	
	public Boolean getAllowDrag() {
		return isAllowDrag;
	}

	public void setAllowDrag(Boolean isAllowDrag) {
		this.isAllowDrag = isAllowDrag;
	}

	public void setAllowDelete(Boolean isAllowDelete) {
		this.isAllowDelete = isAllowDelete;
	}

	public Boolean getAllowDelete() {
		return isAllowDelete;
	}

	class GestureListener extends GestureDetector.SimpleOnGestureListener {
		
		/**
		 * A single tap only logs the id of the last long-pressed user.
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			//点击事件
			Log.d("test", String.valueOf(choiceUserId));
			return super.onSingleTapUp(e);
		}
		
	}

}
