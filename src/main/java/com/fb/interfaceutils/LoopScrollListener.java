/*
 * Single callback carrying the selected item position of a looping scroll.
 */
package com.fb.interfaceutils;

public interface LoopScrollListener {

	public void onItemSelect(int position);

}
