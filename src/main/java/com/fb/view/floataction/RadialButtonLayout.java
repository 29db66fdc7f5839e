package com.fb.view.floataction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.fb.R;

/**
 * The centre button lang_en opens and closes a fan of five buttons. Picking one of them reports
 * its index, 1 to 5, and closes the fan.
 */
public class RadialButtonLayout extends FrameLayout implements View.OnClickListener{
	View btnCn;
	View btnUs;
	View btnJan;
	View btnHan;
	View btnOs;
	View btnEn;
	private Context context;
	private Toast toast;
	private boolean isOpen = false;
	private final static long DURATION_SHORT = 400;
	private OnMenuOnclick click;
	
	public RadialButtonLayout(Context context) {
		this(context,null);
		this.context=context;
	}

	/**
	 * Constructor used by XML layout resolution.
	 *
	 * @param context The Context the view is running in, through which it can
	 *                access the current theme, resources, etc.
	 * @param attrs   The attributes of the XML tag that is inflating the view.
	 */
	public RadialButtonLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context=context;
	}

	/**
	 * Constructor used by LayoutInflater.
	 *
	 * @param context      The Context the view is running in, through which it can
	 *                     access the current theme, resources, etc.
	 * @param attrs        The attributes of the XML tag that is inflating the view.
	 * @param defStyleAttr An attribute within the current theme that contains a
	 *                     reference to a style resource that supplies default values for
	 *                     the view. Can be 0 to not look for defaults.
	 */
	public RadialButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context=context;

		LayoutInflater.from(context).inflate(R.layout.layout_radial_buttons,this);

		btnCn = findViewById(R.id.lang_cn);
		btnCn.setOnClickListener(this);

		btnUs = findViewById(R.id.lang_us);
		btnUs.setOnClickListener(this);

		btnJan = findViewById(R.id.lang_jan);
		btnJan.setOnClickListener(this);

		btnHan = findViewById(R.id.lang_han);
		btnHan.setOnClickListener(this);

		btnOs=findViewById(R.id.lang_os);
		btnOs.setOnClickListener(this);

		btnEn=findViewById(R.id.lang_en);
		btnEn.setOnClickListener(this);

		// This no-op listener lets clicks made before setClick run without a null listener.
		click=new OnMenuOnclick() {
			@Override
			public void onclick(int id) {
			}
		};
	}
	/**
	 * Only the centre toggle button's background changes.
	 */
	public void setBg(int ziyuan){
		btnEn.setBackgroundResource(ziyuan);
	}
	public void setClick(OnMenuOnclick click){
		this.click=click;
	}
	public interface OnMenuOnclick{
		void onclick(int id);
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (isInEditMode()) return;
	}

	private void showToast(int resId) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT);
		toast.show();
	}

	private final void hide(View view) {
		// Translation 0 returns the view to its laid-out position, undoing show.
		view.animate().setDuration(DURATION_SHORT)
				.translationX(0)
				.translationY(0)
				.start();
	}

	// Angle in degrees for each button position (1..5) around the centre button
	private final void show(View view, int orderId, int len) {
		double angle;
		switch (orderId) {
			case 1: {
				angle = 150.f;
			}
			break;
			case 2: {
				angle = 130.f;
			}
			break;
			case 3: {
				angle = 90.f;
			}
			break;
			case 4: {
				angle = 50.f;
			}
			break;
			case 5: {
				angle = 30.f;
			}
			break;
			// An unknown order id falls back to 0°, which moves the view straight to the right.
			default: {
				angle = 0;
			}
		}
		// This converts degrees to radians, so 150° becomes about 2.618.
		angle = (float) (angle * Math.PI / 180);

		// In Android view coordinates a positive translationY moves down, and sin is positive for
		// every listed angle. So the fan opens below the centre button. Order 1 with len 100 px
		// gives x ≈ -86.6 and y = 50.
		Float originX = len * (float) Math.cos(angle);
		Float originY = len * (float) Math.sin(angle);

		view.animate().setDuration(DURATION_SHORT)
				.translationX(originX)
				.translationY(originY)
				.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.lang_en: {
				if (isOpen) {
					hideView();
				} else {
					// Orders 1 and 5 share a radius, as do 2 and 4, so the fan is mirrored about
					// the vertical through the centre.
					show(btnCn, 1, context.getResources().getDimensionPixelOffset(R.dimen.common_size_133));
					show(btnUs, 2, context.getResources().getDimensionPixelOffset(R.dimen.common_size_88));
					show(btnJan, 3, context.getResources().getDimensionPixelOffset(R.dimen.common_size_68));
					show(btnHan, 4, context.getResources().getDimensionPixelOffset(R.dimen.common_size_88));
					show(btnOs,5, context.getResources().getDimensionPixelOffset(R.dimen.common_size_133));
					isOpen = true;
				}
				// This reports 0 both when opening and when closing, so the id alone does not tell
				// them apart.
				click.onclick(0);
			}
			break;
			case R.id.lang_cn: {
				click.onclick(1);
				hideView();
			}
			break;
			case R.id.lang_us: {
				click.onclick(2);
				hideView();
			}
			break;
			case R.id.lang_jan: {
				click.onclick(3);
				hideView();
			}
			break;
			case R.id.lang_han: {
				click.onclick(4);
				hideView();
			}
			break;
			case R.id.lang_os:{
				click.onclick(5);
				hideView();
			}
		}
		v.playSoundEffect(SoundEffectConstants.CLICK);
	}

	private void hideView() {
		hide(btnCn);
		hide(btnHan);
		hide(btnUs);
		hide(btnJan);
		hide(btnOs);
		isOpen = false;
	}
}
