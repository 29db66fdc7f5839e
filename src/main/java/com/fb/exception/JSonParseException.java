package com.fb.exception;

import org.json.JSONException;

/**
 * A JSON answer that can't be read; a JSONException, so parsers that declare JSONException pass it on.
 */
public class JSonParseException extends JSONException {

	private static final long serialVersionUID = 1L;

	public JSonParseException(String message) {
		super(message);
	}

	public JSonParseException(Throwable cause) {
		super(cause);
	}
}
