package com.fb.exception;

/**
 * Checked failure raised by the network and JSON helpers; callers catch it and show an error text.
 */
public class InternetException extends Exception {

	private static final long serialVersionUID = 1L;

	public InternetException() {
		super();
	}

	public InternetException(String message) {
		super(message);
	}

	public InternetException(Throwable cause) {
		super(cause);
	}

	public InternetException(String message, Throwable cause) {
		super(message, cause);
	}
}
