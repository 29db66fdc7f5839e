/*
 * Shows a gift picture that is either a still bitmap or a GIF. FuncUtil.isGiftins(tag) chooses
 * between the two. A GIF is played through a GifDrawable, or shown as its first frame only when
 * isSimpleImage is set. The tag dedupes loads: a call whose tag matches the current one does
 * nothing, and reset clears it. Two more playback paths exist. onDraw loops a Movie whenever
 * mMovie is set. decodeFinish turns a finished GifDecoder into a single bitmap or a PlayGifTask
 * that cycles frames on the UI thread. All touch events go through a MulitPointTouchListener,
 * which also receives the click and long-click listeners.
 */
package com.fb.view.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.fb.listener.MulitPointTouchListener;
import com.fb.utils.FuncUtil;
import com.fb.utils.ImageUtils;
import com.fb.utils.LogUtil;
import com.fb.utils.gif.GifAction;
import com.fb.utils.gif.GifDecoder;
import com.fb.utils.gif.GifFrame;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 自定义礼物显示控件，可以循环播放gif或者只显示一帧
 *
 */
public class CustomGiftView extends ImageView {
	/**
	 * Intrinsic movie size, used as the divisors when onMeasure scales the Movie.
	 */
	int mWidth = 0;
	int mHeight = 0;
	boolean isSimpleImage = false;
	Handler mHandler = new Handler();
	/**
	 * Tag of what is shown now; it is empty after reset, so any following load proceeds.
	 */
	String mTag = "";
	boolean isRes = false;
	MulitPointTouchListener onTouchLsner;
	View.OnLongClickListener onLongClickLsner;
	View.OnClickListener onClickLsner;

	public boolean isRes() {
		return isRes;
	}

	public void setRes(boolean res) {
		isRes = res;
	}

	public void setSimpleImage(boolean simpleImage) {
		isSimpleImage = simpleImage;
	}

	public CustomGiftView(Context context) {
		super(context);
		init();
	}

	public CustomGiftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		onTouchLsner = new MulitPointTouchListener(getContext());
		setOnTouchListener(onTouchLsner);

	}

	@Override
	public void setOnClickListener(View.OnClickListener l) {
		// The touch listener gets the click listener too, because it consumes the touch events.
		onTouchLsner.setOnClickLsner(l);
		super.setOnClickListener(l);
	}

	@Override
	public void setOnLongClickListener(View.OnLongClickListener l) {
		onTouchLsner.setOnLongClickLsner(l);
		super.setOnLongClickListener(l);
	}

	/**
	 * The argument is ignored and the internal listener is always reinstalled, so callers cannot
	 * replace touch handling.
	 */
	@Override
	public void setOnTouchListener(OnTouchListener l) {
		super.setOnTouchListener(onTouchLsner);
	}

	@Override
	protected void onDetachedFromWindow() {
		// The touch listener is released before detaching.
		onTouchLsner.release();
		super.onDetachedFromWindow();
	}

	public void setGifResId(int id) {
		if (id > 0) {
			InputStream is = getResources().openRawResource(id);
			// Every resource uses the tag "-1", so a second setGifResId call is skipped unless
			// reset ran in between.
			setGifInputStream(is, "-1");
		}
	}

	public void setGifInputStream(final InputStream iss, final String tag) {
		if (iss == null)
			return;
		if (mTag.equals(tag))
			return;
		// reset stops any frame task and blanks the image before the new content loads.
		reset();
		mTag = tag;
		try {
			InputStream is = new BufferedInputStream(iss, 2048);
			is.mark(2048);
			if (!FuncUtil.isGiftins(tag)) {
				// This bitmap branch decodes from the original stream, while the GIF branch reads
				// the buffered wrapper.
				Bitmap mb = BitmapFactory.decodeStream(iss);
				setImageBitmap(mb);
				return;
			}
			GifDrawable gifDrawable = new GifDrawable(is);
			// Animations play at 0.8 times normal speed.
			gifDrawable.setSpeed(0.8f);
			if (!isSimpleImage){
				setImageDrawable(gifDrawable);
			}else{
				// In simple mode, only the first frame is kept as a bitmap. If that fails, the
				// transparent drawable from reset remains.
				try
				{
					setImageBitmap(gifDrawable.seekToPositionAndGet(0));
				}
				catch (Exception e)
				{
				}
				gifDrawable.recycle();

			}
		} catch (OutOfMemoryError e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void setGifByte(InputStream is, final String tag) {
		if (is == null)
			return;
		if (mTag.equals(tag))
			return;
		reset();
		mTag = tag;
		try {
			if (!FuncUtil.isGiftins(tag)) {
				Bitmap mb = BitmapFactory.decodeStream(is);
				setImageBitmap(mb);
				return;
			}

			// This overload reads the whole stream into memory first and builds the GifDrawable
			// from the bytes.
			GifDrawable gifDrawable = new GifDrawable(InputStreamTOByte(is));
			gifDrawable.setSpeed(0.8f);
			if (!isSimpleImage){
				setImageDrawable(gifDrawable);
			}else{
				try
				{
					setImageBitmap(gifDrawable.seekToPositionAndGet(0));
				}
				catch (Exception e)
				{
				}
				gifDrawable.recycle();

			}
		} catch (OutOfMemoryError e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setGifByte(byte[] iss, final String tag) {
		if (iss == null)
			return;
		if (mTag.equals(tag))
			return;
		reset();
		mTag = tag;
		try {
			if (!FuncUtil.isGiftins(tag)) {
				Bitmap mb = ImageUtils.getBitmapFromByteArray(iss);
				setImageBitmap(mb);
				return;
			}
			GifDrawable gifDrawable = new GifDrawable(iss);
			gifDrawable.setSpeed(0.8f);
			if (!isSimpleImage){
				setImageDrawable(gifDrawable);
			}else{
				try
				{
					setImageBitmap(gifDrawable.seekToPositionAndGet(0));
				}
				catch (Exception e)
				{
				}
				gifDrawable.recycle();

			}
		} catch (OutOfMemoryError e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
			// In the byte-array overload, an IOException from the GIF path falls back to decoding
			// the same bytes as a still bitmap.
			setImageBitmap(ImageUtils.getBitmapFromByteArray(iss));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies in 2048-byte chunks until read returns -1. The stream is not closed, so the caller
	 * keeps ownership.
	 */
	public static byte[] InputStreamTOByte(InputStream in) throws IOException{

		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] data = new byte[2048];
		int count = -1;
		while((count = in.read(data,0,2048)) != -1)
			outStream.write(data, 0, count);

		data = null;
		return outStream.toByteArray();
	}
	private long mStartTime = 0;
	private int mMeasuredMovieWidth;
	private int mMeasuredMovieHeight;
	private float mScale;
	private float mLeft;
	private float mTop;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mMovie != null) {
			int movieWidth = View.MeasureSpec.getSize(widthMeasureSpec);
			int movieHeight = View.MeasureSpec.getSize(heightMeasureSpec);

			// The scale is the smaller of the two fit ratios, so the movie keeps its aspect. A
			// 400x300 spec with a 200x100 movie gives 2 and 3, so the scale is 2 and the measured
			// size is 400x200.
			float scaleW = (float) movieWidth / (float) mWidth;
			float scaleH2 = (float) movieHeight / (float) mHeight;
			float scaleH = Math.min(scaleW, scaleH2);


			mScale = scaleH;
			mMeasuredMovieWidth = (int) (mWidth * scaleH);
			mMeasuredMovieHeight = (int) (mHeight * scaleH);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mMovie != null) {
			int duration = mMovie.duration();
			// A zero duration is treated as 1000 to avoid a modulo by zero. With 2500 ms elapsed
			// and duration 1000, the frame time is 500.
			if (duration == 0) {
				duration = 1000;
			}
			long now = android.os.SystemClock.uptimeMillis();
			if (mStartTime == 0) {
				mStartTime = now;
			}

			int relTime = (int) ((now - mStartTime) % duration);

			mMovie.setTime(relTime);

			int width = getWidth();
			int height = getHeight();

			// The centering offset is in view pixels and divided by mScale because the canvas is
			// scaled. Height 300 with measured 200 gives 50, which becomes 25 at scale 2.
			float dx = (width - mMeasuredMovieWidth) / 2;
			float dy = (height - mMeasuredMovieHeight) / 2;
			dy /= mScale;

			canvas.save();
			canvas.scale(mScale, mScale);
			mMovie.draw(canvas, dx / mScale, dy);
			canvas.restore();

			// Invalidating on every draw keeps the Movie animating continuously while it is set.
			invalidate();
		}
	}

	public void reset() {
		mTag = "";
		mMovie = null;
		setBackgroundResource(0);
		setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
		stopPlayThread();
	}

	private void stopPlayThread() {
		if (playGifTask != null) {
			playGifTask.stop();
			playGifTask = null;
		}
	}

	Movie mMovie;
	GifDecoder mGifDecoder;

	class MyGifAction implements GifAction {
		GifDecoder mGifDecoder;

		public MyGifAction(GifDecoder mgd) {
			mGifDecoder = mgd;
		}

		@Override
		public void parseOk(boolean parseStatus, int frameIndex) {
			if (frameIndex == -1) { //解码完成
				decodeFinish(mGifDecoder, parseStatus);
			}
		}
	}

	/**
	 * Synchronized. It only acts for the current decoder and then clears it, so stale or repeated
	 * callbacks are ignored.
	 */
	public synchronized void decodeFinish(GifDecoder decoder, boolean parseStatus) {
		if (mGifDecoder == null) {
			return;
		}
		if (decoder != mGifDecoder) {
			return;
		}
		if (parseStatus) {
			int count = mGifDecoder.getFrameCount();
			LogUtil.log("gif count="+count);
			if (count > 0) {
				final GifFrame[] frames = new GifFrame[count];
				for (int i = 0; i < count; i++) {
					frames[i] = mGifDecoder.getFrame(i);
				}
				// A single frame, or simple mode, posts frame 0 to the main handler. Otherwise a
				// PlayGifTask cycles the frames on this view.
				if (isSimpleImage || count == 1) { //只显示一帧时，直接画第一帧
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							setImageBitmap(frames[0].image);
						}
					});
				} else {
					playGifTask = new PlayGifTask(this, frames);
					playGifTask.start();
				}
			}
		}
		mGifDecoder = null;
	}

	PlayGifTask playGifTask = null;

	private class PlayGifTask implements Runnable {
		ImageView iv = null;
		GifFrame[] frames = null;
		int index = 0;

		public PlayGifTask(ImageView iv, GifFrame[] frames) {
			super();
			this.iv = iv;
			this.frames = frames;

		}

		/**
		 * Runs on the view's UI thread. It shows the frame, reposts itself after that frame's
		 * delay, and wraps the index, so three frames show 0,1,2,0. A null frame ends the loop
		 * because nothing is reposted.
		 */
		@Override
		public void run() {
			try {
				if (frames[index] == null) {
					return;
				}
				Bitmap bitmap = frames[index].image;
				if (bitmap != null && !bitmap.isRecycled()) {
					iv.setImageBitmap(bitmap);
				}
				long sp = frames[index].delay;
				iv.postDelayed(this, sp);

				index++;
				index = index % frames.length;
			} catch (Exception e) {
			}
		}

		public void start() {
			iv.post(this);
		}

		/**
		 * Removes pending runs and recycles every frame bitmap. With iv and frames cleared, the
		 * task cannot be restarted.
		 */
		public void stop() {
			if (iv != null) {
				iv.removeCallbacks(this);
			}
			iv = null;
			if (frames != null) {
				for (GifFrame frame : frames) {
					if (frame != null && frame.image != null
							&& !frame.image.isRecycled()) {
						frame.image.recycle();
						frame.image = null;
					}
				}
				frames = null;
			}
		}
	}
}
