/*
 * Single click callback that carries the clicked item's position.
 */
package com.fb.interfaceutils;

public interface TermsInfarface {
	public void onClick(int position);
}
