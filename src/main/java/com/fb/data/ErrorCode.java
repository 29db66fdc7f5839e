/*
 * Turns numeric error codes into messages from the app's string resources. getErrorMessage builds
 * the resource name from the code and falls back to error_9999. getErrorMessageTwo maps a few
 * fixed codes and uses error_256 for all others.
 */
package com.fb.data;

import android.content.Context;

import com.fb.R;

import java.util.ArrayList;

public class ErrorCode {

	public static final int ERRCODE_NICKNAME_TOO_LONG = 1031;


	public static String getErrorMessage(Context context, int errCode) {
		int resourceID = 0;
		String errMessage = "";
		try {
			// For errCode 1031 this looks up "error_1031". getIdentifier returns 0 when no such
			// string exists, which selects the error_9999 fallback.
			resourceID = context.getResources().getIdentifier("error_" + errCode, "string", context.getPackageName());
			if (resourceID == 0) {
				resourceID = context.getResources().getIdentifier("error_" + 9999, "string", context.getPackageName());
			}
			errMessage = context.getString(resourceID);
		} catch (Exception e) {
			errMessage = context.getString(R.string.error_9999);
		}
		return errMessage;
	}

	public static String getErrorMessageTwo(Context context, int errCode, ArrayList<?> arr, boolean showNeedPay) {
		String errMessage = "";
		switch (errCode) {
			// Code 512 shares the error_256 text.
			case 512:
				errMessage = context.getString(R.string.error_256);
				break;
			case 999:
				errMessage = context.getString(R.string.error_999);
				break;
			case 272:
				errMessage = context.getString(R.string.cg_teacher_no_verify);
				break;
			case 6666:
				// Code 6666 expects exactly two entries: index 0 when showNeedPay is true,
				// otherwise index 1. A null list or any other size uses error_256.
				if (arr != null && arr.size() == 2) {
					if (showNeedPay) {
						errMessage = String.valueOf(arr.get(0)); //needPay: true
					} else {
						errMessage = String.valueOf(arr.get(1)); //needPay: false
					}
				} else {
					errMessage = context.getString(R.string.error_256);
				}
				break;
			default:
				errMessage = context.getString(R.string.error_256);
				break;
		}
		return errMessage;
	}

}
