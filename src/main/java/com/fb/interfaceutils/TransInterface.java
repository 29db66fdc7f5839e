/*
 * Long-press callback on a TextView, tagged with one of the four string constants below to name
 * the category the text belongs to.
 */
package com.fb.interfaceutils;

import android.widget.TextView;

public interface TransInterface {
	public final static String VOCABULARY = "vocabulary";
	public final static String PRONUNCATION = "pronuncation";
	public final static String GRAMMAR = "grammar";
	public final static String PERFORMANCE = "performance";
	public void transOnLongClick(TextView tv, int position, String type);
}
