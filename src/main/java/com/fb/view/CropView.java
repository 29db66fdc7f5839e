/*
 * Shows a bitmap behind a fixed-size crop rectangle: dragging inside the rectangle moves the
 * rectangle, dragging anywhere else moves the bitmap, and getCrop cuts the rectangle's area out of
 * the bitmap. Positions are kept as centers in view pixels, where cropCenter and backCenter hold
 * committed positions and the temp offsets hold the live drag delta that onDraw adds while a
 * finger is down. onTouchEvent picks the mode on ACTION_DOWN and updates the temp offsets on
 * ACTION_MOVE. On ACTION_UP it folds the delta into the centers, clamps them and zeroes the
 * offsets. The centers stay zero until the first onDraw sets them from the view size.
 */
package com.fb.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class CropView extends View{

		/**
		 * Committed center of the crop rectangle in view pixels; it changes only on ACTION_UP.
		 */
		private int cropCenterX ;
		private int cropCenterY ;
		private int cropWidth;
		private int cropHeight;
		private Bitmap source;
		/**
		 * Committed center of the bitmap in view pixels; the bitmap's left edge is backCenterX
		 * minus half its width.
		 */
		private int backCenterX;
		private int backCenterY;
		/**
		 * Start point of the current gesture; the move and up deltas are measured from here.
		 */
		private int touchx = 0;
		private int touchy = 0;    
		/**
		 * Live drag deltas added to the committed centers while drawing; ACTION_UP resets them to
		 * zero.
		 */
		private int tempCropX = 0;
		private int tempCropY = 0;
		private int tempBackX = 0;
		private int tempBackY = 0;
		/**
		 * View size cached on the first draw; scnWidth bounds the crop rectangle and the bitmap
		 * horizontally.
		 */
		private int scnWidth = 0;
		private int scnHeight = 0;
		private int bitmapWidth = 0;
		private int bitmapHeight = 0;
		final int CROP = 1;
		final int BACK = 2;
		int mode = CROP;  
		protected final String OBJECTLINE = "#ff255907"; //颜色为枯萎绿
		protected final String OBJECTCOLOR="#33000000"; //半透明色
		/**
		 * Cleared by initPoint so the centers are taken only once.
		 */
		private Boolean initFlag = true; //判断是不是第一次使用Canvas画位图
		public int positionX = 0;
		public int positionY = 0;
		 
		 /**
		  * dst_width and dst_height become the crop rectangle's size and the size of the bitmap
		  * getCrop returns.
		  */
		 public CropView(Context context, Bitmap bitmap,int dst_width, int dst_height) { 
		        super(context);
		        source = bitmap;
		        cropWidth = dst_width;
		        cropHeight = dst_height;
		 }

		@Override  
		protected void onDraw(Canvas canvas) {  
		    super.onDraw(canvas);  
		    //这里，如果每次更新都把图片画在Canvas的指定点，那么后画的会覆盖之前画的，
		    //所以要用“覆盖屏幕，移动整体”的方式来实现  
		    if(initFlag){
		    	// The view size is known only after layout, so the centers are taken on the first
		    	// draw instead of in the constructor.
		    	initPoint();
		    }
		    Paint mPaint = new Paint();  
		    try{
		    	// The bitmap's top-left corner is its center minus half its size plus the live
		    	// offset; for example, a 1200 px wide bitmap centered in a 1000 px view starts at
		    	// x = 500 - 600 = -100.
		    	canvas.drawBitmap(source, backCenterX -source.getWidth()/2+tempBackX,backCenterY-source.getHeight()/2+tempBackY, mPaint);  
		    }catch(Exception e){
		    	e.printStackTrace();
		    	return ;
		    }
		    
		    //1.画矩形（截图框），矩形框的大小是传进来的dst_width、dst_height，即最后要截取的图片的宽高
		    RectF rec = new RectF((cropCenterX-cropWidth/2)+tempCropX, (cropCenterY-cropHeight/2)+tempCropY, 
		    		(cropCenterX+cropWidth/2)+tempCropX, (cropCenterY+cropHeight/2)+tempCropY);
		    // Integer halving drops a pixel for odd sizes; a 101 px wide rectangle is drawn from
		    // center-50 to center+50.
		    mPaint.setColor(Color.parseColor(OBJECTLINE));
		    mPaint.setStyle(Paint.Style.STROKE);
		    canvas.drawRect(rec,mPaint); 
		    
		    /**
		     * 2.将在框外（非矩形里面：上、左、右、下）分别画一个矩形，使整个view.scnWidth,view.scnHeight看起来是和
		     * 	外面(除了矩形框的部分)一样的灰色透明色
		     */
		   int width = this.getWidth();    //获取画布的大小
		   int height = this.getHeight();   
		   mPaint.setColor(Color.parseColor(OBJECTCOLOR));  
		   mPaint.setStyle(Paint.Style.FILL); 
		   
		   //矩形上方
		   canvas.drawRect(0, 0, width,(cropCenterY-cropHeight/2)+tempCropY, mPaint); 
		   //矩形左边：从矩形上边到矩形下边，从左边到最左边
		   canvas.drawRect(0,(cropCenterY-cropHeight/2)+tempCropY,(cropCenterX-cropWidth/2)+tempCropX,
				   cropCenterY+cropHeight/2+tempCropY, mPaint); 
		   //矩形右边：从矩形上边到矩形下边，从最右边到最右边
		   canvas.drawRect((cropCenterX+cropWidth/2)+tempCropX,(cropCenterY-cropHeight/2)+tempCropY,
				   width,cropCenterY+cropHeight/2+tempCropY, mPaint);
		   //矩形下：
		   canvas.drawRect(0,cropCenterY+cropHeight/2+tempCropY,width, height, mPaint);
		}  
		
		/** 供外部获取cropview的图像
		 */
		public Bitmap getCrop(){
			// dx is the crop's left edge minus the bitmap's left edge, which is the crop's offset
			// inside the bitmap; e.g. bitmap left -100 and crop left 300 give dx = 400. The temp
			// offsets are left out, so only committed positions count. Bitmap.createBitmap throws
			// IllegalArgumentException if the region extends outside the source.
			int dx = cropCenterX - (cropWidth/2) - (backCenterX - source.getWidth()/2);
			int dy = cropCenterY - (cropHeight/2) - (backCenterY - source.getHeight()/2);
			return Bitmap.createBitmap(source, dx, dy, cropWidth, cropHeight); 
		}
		
		/**
		 * 剪切窗口的左上顶点，相对于底片的，窗口坐标
		 */
		public void getCropXY() {
			// Same arithmetic as getCrop, stored in the public positionX/positionY fields instead
			// of returned.
			positionX = cropCenterX - (cropWidth/2) - (backCenterX - source.getWidth()/2); //截取的顶点
			positionY = cropCenterY - (cropHeight/2) - (backCenterY - source.getHeight()/2);
		}
		
		/**
		 * 初始化参数
		 */
		private void initPoint(){
			scnWidth = this.getWidth();
	        scnHeight = this.getHeight(); 
			bitmapWidth = source.getWidth();
			bitmapHeight = source.getHeight();
			backCenterX = this.getWidth()/2;
			backCenterY = this.getHeight()/2;
			cropCenterX = this.getWidth()/2;
			cropCenterY = this.getHeight()/2;
			initFlag = false;
		}
		
		/**
		 * 判断是否按压的是矩形剪切框
		 * @param x	点的x坐标
		 * @param y 点的y坐标
		 */
		public Boolean isPointInRect(int x,int y){
			// The inequalities are strict, so a press exactly on the border counts as a background
			// drag.
			if((cropCenterX-cropWidth/2)<x && x<(cropCenterX+cropWidth/2) &&
					(cropCenterY-cropHeight/2) < y && y<(cropCenterY+cropHeight/2) ){
				return true;
			}
			else
				return false;
		}

	    @Override  
	    public boolean onTouchEvent(MotionEvent event) {  
	        int eventAction = event.getAction();  
	        int x = (int) event.getX();  
	        int y = (int) event.getY();  
	        int newX,newY;
	        switch (eventAction) {  
	        case MotionEvent.ACTION_DOWN:
	        	touchx = x;  
	            touchy = y; 
	            if(isPointInRect(x,y)){ //拖动的是剪切框
	            	mode = CROP;
	            }
	            else{
	            	mode = BACK;
	            }
	            break;  
	        case MotionEvent.ACTION_MOVE:// 获得横向、纵向的偏移量  
	        	if(mode == CROP){
	        		 // The delta is measured from the press point and not accumulated, so each
	        		 // move replaces the previous offset.
	        		 tempCropX=x-touchx;
	 	             tempCropY=y-touchy;  
	        	}
	        	else{
	        		 tempBackX=x-touchx;
	 	             tempBackY=y-touchy;  
	        	}
	           
	            invalidate(); //刷新UI  
	            break; 
	        case MotionEvent.ACTION_UP: 
	        	if(mode == CROP){
	        		tempCropX = 0;
	        		// The crop rectangle is kept inside the view horizontally: with scnWidth 1000
	        		// and cropWidth 400, a release at newX 900 puts the right edge at 1100, so the
	        		// center becomes 800.
	        		newX = cropCenterX+(x-touchx);
	        		cropCenterX = newX;
	        		//检查是不是越界
	            	if((newX-cropWidth/2)<0)//左边超出
	            		cropCenterX = cropWidth/2;
	            	else if((newX+cropWidth/2)>scnWidth)//右边超出
	            		cropCenterX = scnWidth-cropWidth/2;
	            	
	        		tempCropY = 0;
	        		newY = cropCenterY+(y-touchy);
	        		cropCenterY = newY;
	        		// Vertically, the crop rectangle is kept inside the bitmap's extent rather
	        		// than the view's.
	        		if((newY-cropHeight/2)<(backCenterY-bitmapHeight/2)){ //上面超出
	        			cropCenterY = backCenterY-bitmapHeight/2+cropHeight/2;
	        		}
	        		else if((newY+cropHeight/2)>(backCenterY+bitmapHeight/2)){//下方超出
	        			cropCenterY = backCenterY+bitmapHeight/2-cropHeight/2;
	        		}
	        	}
	        	else{
	        		tempBackX = 0;
	        		newX = backCenterX+(x-touchx);
	        		backCenterX = newX;
	        		tempBackY = 0;
	        		newY = backCenterY+(y-touchy);
	        		backCenterY = newY;
	        		
	        		//检查是不是越界--backCenterX;
	        		if(backCenterX+bitmapWidth/2<scnWidth)//右边超出
	        			backCenterX = scnWidth - bitmapWidth/2;
	        		else if(backCenterX-bitmapWidth/2>0)//左边界超出了
	        			backCenterX = bitmapWidth/2;
	        		
	        		//检查是不是越界--backCenterY;
	        		if((cropCenterY-cropHeight/2)<(backCenterY-bitmapHeight/2))//上面超出
	        			backCenterY = cropCenterY-cropHeight/2+bitmapHeight/2;
	        		else if((cropCenterY+cropHeight/2)>(backCenterY+bitmapHeight/2))//下方超出
	        			backCenterY = cropCenterY+cropHeight/2-bitmapHeight/2;
	        		
	        	}
	            invalidate(); //刷新UI  
	            break;  
	        }  
	        //返回true表示处理方法已经处理该事件  
	        return true;  
	    }  
		
}
