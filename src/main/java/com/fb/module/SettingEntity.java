/*
 * Serializable holder for one settings row: its text, a spKey string, a switch state, spacing
 * flags, a click handler and a type code.
 */
package com.fb.module;

import android.view.View;

import java.io.Serializable;

public class SettingEntity implements Serializable {
	private static final long serialVersionUID = 5301677442844158290L;
	public String title;
	public String description;
	public String spKey;
	public boolean switchStatus;
	public boolean isNeedSpace;
	public View.OnClickListener onClickListener;
	/**
	 * Starts at 0, which equals TYPE_SWITCH, so a row is a switch unless type is set to
	 * TYPE_DIALOG.
	 */
	public int type = 0;
	public final static int TYPE_SWITCH = 0;
	public final static int TYPE_DIALOG = 1;
	public boolean isNeedBottomSpace = false;
}
