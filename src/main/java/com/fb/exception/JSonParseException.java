package com.fb.exception;

/**
 * Checked failure raised by the network and JSON helpers; callers catch it and show an error text.
 */
public class JSonParseException extends Exception {

	private static final long serialVersionUID = 1L;

	public JSonParseException() {
		super();
	}

	public JSonParseException(String message) {
		super(message);
	}

	public JSonParseException(Throwable cause) {
		super(cause);
	}

	public JSonParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
