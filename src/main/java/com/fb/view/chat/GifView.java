/*
 * Shows either a still image or an animated GIF in an ImageView, with the choice made for each
 * load from a tag string. The three loaders follow one flow: return early if the tag equals the
 * last one loaded, reset the view, then either decode a static Bitmap or build a GifDrawable. That
 * drawable animates itself, or gives only its first frame when isSimpleImage is set. A second path
 * takes frames from a GifDecoder through MyGifAction and decodeFinish, and cycles them on the UI
 * queue with PlayGifTask; reset stops that task and recycles its bitmaps. Whenever mMovie is set,
 * onMeasure and onDraw scale it, center it and advance it by uptime.
 */
package com.fb.view.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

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

public class GifView extends ImageView {

	/**
	 * Movie drawn by onDraw; onMeasure computes a scale only while it is non-null, and reset
	 * clears it.
	 */
	Movie mMovie;

	int mWidth = 0;

	int mHeight = 0;

	/**
	 * Only results from this decoder are accepted by decodeFinish, which clears it once a result
	 * is handled.
	 */
	GifDecoder mGifDecoder;

	/**
	 * When true, animated sources show only their first frame as a plain bitmap.
	 */
	boolean isSimpleImage = false;

	/**
	 * Bound to the thread that constructs the view, so runnables posted here run on that thread.
	 */
	Handler mHandler = new Handler();

	public GifView(Context context) {
		super(context);
		init();
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Tag of the last loaded source; a load with an equal tag returns without work, and reset
	 * empties it so a later load with a non-empty tag proceeds.
	 */
	String mTag = "";

	boolean isRes = false;

	public boolean isRes() {
		return isRes;
	}

	public void setRes(boolean isRes) {
		this.isRes = isRes;
	}

	public void setSimpleImage(boolean isSimpleImage) {
		this.isSimpleImage = isSimpleImage;
	}

	/**
	 * Ids that are zero or below are ignored; every resource loads under the fixed tag "-1", so a
	 * second resource load, even of a different id, returns early unless reset ran in between.
	 */
	public void setGifResId(int resId) {
		if (resId > 0) {
			InputStream is = getResources().openRawResource(resId);
			setGifInputStream(is, "-1");
		}
	}

	public void setGifInputStream(InputStream is, String tag) {
		if (is == null) {
			return;
		}
		if (mTag.equals(tag)) {
			return;
		}
		// Reset runs first because it empties mTag; storing the new tag afterwards keeps it.
		reset();
		mTag = tag;
		try {
			InputStream bis = new BufferedInputStream(is, 2048);
			bis.mark(2048);
			GifDrawable drawable = null;
			if (!FuncUtil.isGiftins(tag)) {
				try {
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					setImageBitmap(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			} else {
				drawable = new GifDrawable(bis);
				// Plays the animation at 80% of its encoded speed.
				drawable.setSpeed(0.8f);
				if (!isSimpleImage) {
					setImageDrawable(drawable);
					return;
				} else {
					try {
						// Shows the frame at position 0 as a bitmap, then recycles the drawable,
						// which the view does not hold.
						setImageBitmap(drawable.seekToPositionAndGet(0));
					} catch (Exception e) {
						e.printStackTrace();
					}
					drawable.recycle();
				}
			}
		} catch (OutOfMemoryError ou) {
			ou.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as setGifInputStream, but GIF data is first read fully into memory by
	 * InputStreamTOByte.
	 */
	public void setGifByte(InputStream is, String tag) {
		if (is == null) {
			return;
		}
		if (mTag.equals(tag)) {
			return;
		}
		reset();
		mTag = tag;
		try {
			GifDrawable drawable = null;
			if (!FuncUtil.isGiftins(tag)) {
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				setImageBitmap(bitmap);
				return;
			} else {
				drawable = new GifDrawable(
						InputStreamTOByte(is));
				drawable.setSpeed(0.8f);
				if (!isSimpleImage) {
					setImageDrawable(drawable);
					return;
				} else {
					try {
						setImageBitmap(drawable.seekToPositionAndGet(0));
					} catch (Exception e) {
					}
					drawable.recycle();
				}
			}
		} catch (OutOfMemoryError ou) {
			ou.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setGifByte(byte[] data, String tag) {
		if (data == null) {
			return;
		}
		if (mTag.equals(tag)) {
			return;
		}
		reset();
		mTag = tag;
		try {
			GifDrawable drawable = null;
			if (!FuncUtil.isGiftins(tag)) {
				Bitmap bitmap = ImageUtils.getBitmapFromByteArray(data);
				setImageBitmap(bitmap);
				return;
			} else {
				drawable = new GifDrawable(data);
				drawable.setSpeed(0.8f);
				if (!isSimpleImage) {
					setImageDrawable(drawable);
					return;
				} else {
					try {
						setImageBitmap(drawable.seekToPositionAndGet(0));
					} catch (Exception e) {
					}
					drawable.recycle();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			Bitmap bitmap = ImageUtils.getBitmapFromByteArray(data);
			setImageBitmap(bitmap);
		} catch (OutOfMemoryError ou) {
			ou.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads until end of stream in 2048-byte chunks and returns all bytes read, e.g. 5000 bytes
	 * arrive as 2048, 2048 and 904; the stream is left open.
	 */
	public static byte[] InputStreamTOByte(InputStream in) throws IOException {

		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] data = new byte[2048];
		int count = -1;
		while ((count = in.read(data, 0, 2048)) != -1)
			outStream.write(data, 0, count);

		return outStream.toByteArray();
	}

	private int mMeasuredMovieWidth;

	private int mMeasuredMovieHeight;

	private float mScale;

	private float mLeft;

	private float mTop;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mMovie != null) {
			int movieWidth = mWidth;
			int movieHeight = mHeight;
			int maximumWidth = View.MeasureSpec.getSize(widthMeasureSpec);
			int maximumHeight = View.MeasureSpec.getSize(heightMeasureSpec);
			float scaleH = 1f;
			float scaleW = (float) movieWidth / (float) maximumWidth;
			scaleW = 1f / scaleW;
			scaleH = (float) movieHeight / (float) maximumHeight;
			scaleH = 1f / scaleH;
			// Taking the smaller ratio fits the movie inside both bounds and keeps its aspect,
			// e.g. a 200x100 movie in 400x400 gives ratios 2 and 4, so the scale is 2 and the
			// measured size 400x200.
			scaleH = Math.min(scaleW, scaleH);
			mScale = scaleH;
			mMeasuredMovieWidth = (int) (movieWidth * mScale);
			mMeasuredMovieHeight = (int) (movieHeight * mScale);
			// The view's own size is still decided by super; only the scaled movie size is cached
			// here.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	private long mStartTime = 0;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Movie localMovie = mMovie;
		if (localMovie != null) {
			int duration = mMovie.duration();
			// A zero duration would make the modulo below divide by zero, so a one-second loop is
			// used instead.
			if (duration == 0) {
				duration = 1000;
			}
			long now = SystemClock.uptimeMillis();
			if (mStartTime == 0) {
				mStartTime = now;
			}
			// Elapsed time wrapped into one loop, e.g. 2500 ms into a 1000 ms movie plays time
			// 500.
			int relTime = (int) ((now - mStartTime) % duration);
			mMovie.setTime(relTime);
			int w = getWidth();
			int h = getHeight();
			// Offsets use integer halves in view pixels, then are divided by mScale because
			// drawing happens on the scaled canvas, e.g. width 500, measured 400, scale 2 gives
			// 50, then 25 movie units.
			float dx = (w - mMeasuredMovieWidth) / 2;
			float dy = (h - mMeasuredMovieHeight) / 2;
			dy = dy / mScale;
			dx = dx / mScale;
			canvas.save();
			canvas.scale(mScale, mScale);
			mMovie.draw(canvas, dx, dy);
			canvas.restore();
			// Requests the next draw at once, so the movie keeps animating while it is set.
			invalidate();
		}
	}

	public void reset() {
		mTag = "";
		mMovie = null;
		setBackgroundResource(0);
		setImageDrawable(new ColorDrawable(0));
		stopPlayThread();
	}

	private void init() {
	}

	private void stopPlayThread() {
		if (playGifTask != null) {
			playGifTask.stop();
			playGifTask = null;
		}
	}

	/**
	 * Cycles decoded frames on the view's message queue: each run shows a frame, reschedules
	 * itself after that frame's delay and advances the index with wraparound.
	 */
	private class PlayGifTask implements Runnable {
		ImageView iv;
		int index = 0;
		GifFrame[] frames;

		public PlayGifTask(ImageView iv, GifFrame[] frames) {
			this.iv = iv;
			this.frames = frames;
		}

		@Override
		public void run() {
			try {
				// A null frame ends the loop because nothing is rescheduled; a recycled bitmap is
				// skipped but its delay still applies.
				if (frames[index] != null) {
					if (frames[index].image != null
							&& !frames[index].image.isRecycled())
						iv.setImageBitmap(frames[index].image);
					long delay = frames[index].delay;
					iv.postDelayed(this, delay);
					index = (index + 1) % frames.length;
				}
			} catch (Exception e) {
			}
		}

		public void start() {
			iv.post(this);
		}

		/**
		 * Removes pending runs, then recycles each frame bitmap; iv and frames are nulled, so the
		 * task cannot run again.
		 */
		public void stop() {
			if (iv != null) {
				iv.removeCallbacks(this);
			}
			iv = null;
			if (frames != null) {
				for (GifFrame frame : frames) {
					if (frame != null && frame.image != null) {
						if (!frame.image.isRecycled()) {
							frame.image.recycle();
							frame.image = null;
						}
					}
				}
				frames = null;
			}
		}
	}

	PlayGifTask playGifTask = null;

	/**
	 * Ignores calls when no decode is pending or the decoder is not the current one, so stale
	 * results do not replace newer content.
	 */
	public synchronized void decodeFinish(final GifDecoder decoder,
			boolean success) {
		if (mGifDecoder == null) {
			return;
		}
		if (decoder != mGifDecoder) {
			return;
		}
		if (success) {
			int count = mGifDecoder.getFrameCount();
			LogUtil.log("gif count=" + count);
			if (count > 0) {
				final GifFrame[] frames = new GifFrame[count];
				for (int i = 0; i < frames.length; i++) {
					frames[i] = mGifDecoder.getFrame(i);
				}
				// A single frame, or simple mode, shows only the first frame, posted through
				// mHandler so setImageBitmap runs on its thread.
				if (isSimpleImage || frames.length == 1) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							setImageBitmap(frames[0].image);
						}
					});
				} else {
					// Several frames start the cycling task, kept in playGifTask so reset can stop
					// it.
					playGifTask = new PlayGifTask(this, frames);
					playGifTask.start();
				}
			}
		}
		// Cleared after any accepted result, so later callbacks from the same decoder are ignored.
		mGifDecoder = null;
	}

	/**
	 * Forwards only frameIndex -1 to decodeFinish, passing parseStatus as success along with the
	 * decoder captured at construction.
	 */
	class MyGifAction implements GifAction {

		GifDecoder mGifDecoder;

		public MyGifAction(GifDecoder mGifDecoder) {
			this.mGifDecoder = mGifDecoder;
		}

		@Override
		public void parseOk(boolean parseStatus, int frameIndex) {
			if (frameIndex == -1) {
				decodeFinish(mGifDecoder, parseStatus);
			}
		}
	}
}
