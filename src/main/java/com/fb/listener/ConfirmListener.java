/*
 * Outcome callbacks for a confirm-or-cancel choice, neither carrying data.
 */
package com.fb.listener;

public interface ConfirmListener {

	void onCancel();
	void onConfirm();
}
