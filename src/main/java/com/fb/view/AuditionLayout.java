/*
 * A floating menu in which btn_main toggles two secondary buttons that fly out at fixed angles and
 * slide back to their resting place. Selecting or cancelling collapses the menu and calls the
 * AuditionInterface, which is called without a null check and so must be set first. isOpen records
 * which way the next main-button click toggles.
 */
package com.fb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.RelativeLayout;

import com.fb.R;

public class AuditionLayout extends RelativeLayout implements View.OnClickListener {

	View btnMain, btnSelected, btnCloseed;
	static final long DURATION_SHORT = 400;

	boolean isOpen = false;

	private AuditionInterface auditionInterface;

	/**
	 * Inflates no layout, so the button fields stay null when the view is built this way.
	 */
	public AuditionLayout(Context context) {
		super(context);
		
		}

	public AuditionLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AuditionLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initView(LayoutInflater.from(context).inflate(
				R.layout.layout_audition_buttons, this));
	}

	private void initView(View v) {
		btnMain = v.findViewById(R.id.btn_main);
		btnSelected = v.findViewById(R.id.btn_selected);
		btnCloseed = v.findViewById(R.id.btn_cancel);

		btnMain.setOnClickListener(this);
		btnSelected.setOnClickListener(this);
		btnCloseed.setOnClickListener(this);

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		isInEditMode();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_main: {
			if (isOpen) {
				hideAll();
			} else {
				showAll();
			}
			btnMain.playSoundEffect(SoundEffectConstants.CLICK);
			break;
		}
		case R.id.btn_selected: {
			hideAll();
			this.auditionInterface.selectedAudiClass();
			break;
		}
		case R.id.btn_cancel: {
			hideAll();
			this.auditionInterface.closeAudiClass();
		}

		default: {
			break;
		}

		}

	}

	public void showAll() {

		show(btnSelected, 1, 140);
		show(btnCloseed, 2, 140);

		isOpen = true;

	}

	public void hideAll() {

		if (btnSelected != null) {
			hide(btnSelected);
		}

		if (btnCloseed != null) {
			hide(btnCloseed);
		}
		isOpen = false;
	}

	private final void hide(View v) {

		// Translation 0 returns the button to its layout position over the main button.
		v.animate().setDuration(DURATION_SHORT).translationX(0).translationY(0)
				.start();

	}

	// type: 1 = selected button, 2 = close button
	private final void show(View v, int type, int radium) {
		float angle;
		switch (type) {
		case 1: {
			angle = 185;
			break;
		}
		case 2: {
			angle = 245;
			break;
		}
		default: {
			angle = 180;
			break;
		}

		}

		// Converts degrees to a screen offset; with radius 140, 185° gives about (-139, -12), left
		// and slightly up, and 245° gives about (-59, -127), up and to the left, since screen y
		// grows downward.
		float rad = (float) (angle * Math.PI / 180);
		float x = (float) Math.cos(rad) * radium;
		float y = radium * (float) Math.sin(rad);

		v.animate().setDuration(DURATION_SHORT).translationX(x).translationY(y)
				.start();

	}

	public interface AuditionInterface {
		void selectedAudiClass();

		void closeAudiClass();

	}

	public void setAuditionInterface(AuditionInterface auditionInterface) {
		this.auditionInterface = auditionInterface;
	}

}
