/*
 * A FrameLayout holding one centred ImageView whose drawable follows isChecked. The XML attributes
 * only replace the two default star drawables. setChecked changes the state and the image. Only
 * onClick animates and calls the listener.
 */
package com.fb.view.post.sparkbtn;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fb.R;

/**
 * Toggle button with two images (sparkbutton_activeImage when checked, sparkbutton_inActiveImage
 * when not). A tap flips the state, pops the image and reports the new state to the
 * SparkEventListener.
 */
public class SparkButton extends FrameLayout implements View.OnClickListener {

	private final ImageView imageView;
	/**
	 * These platform star drawables are kept when no attrs are given or an attribute is absent,
	 * because getResourceId falls back to the value passed in.
	 */
	private int activeImage = android.R.drawable.btn_star_big_on;
	private int inActiveImage = android.R.drawable.btn_star_big_off;
	private boolean isChecked;
	private SparkEventListener listener;

	public SparkButton(Context context) {
		this(context, null);
	}

	public SparkButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.sparkbutton);
			activeImage = a.getResourceId(R.styleable.sparkbutton_sparkbutton_activeImage, activeImage);
			inActiveImage = a.getResourceId(R.styleable.sparkbutton_sparkbutton_inActiveImage, inActiveImage);
			a.recycle();
		}
		imageView = new ImageView(context);
		addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// The button starts unchecked, which matches isChecked's default of false.
		imageView.setImageResource(inActiveImage);
		setOnClickListener(this);
	}

	/**
	 * Sets the state and the image only: there is no pop and no listener call, so restoring a
	 * state from data never fires onEvent.
	 */
	public void setChecked(boolean checked) {
		isChecked = checked;
		imageView.setImageResource(checked ? activeImage : inActiveImage);
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setEventListener(SparkEventListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// The state is flipped first, so the pop and the listener both see the new state. For
		// example, tapping an unchecked button gives true, and the image grows from 0.6 to 1 over
		// 300 ms. Unchecking swaps the image with no animation.
		setChecked(!isChecked);
		if (isChecked) {
			imageView.setScaleX(0.6f);
			imageView.setScaleY(0.6f);
			imageView.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
		}
		if (listener != null) {
			listener.onEvent(imageView, isChecked);
		}
	}
}
