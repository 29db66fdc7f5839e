package com.fb.exception;

/**
 * Raised by the image helpers when a bitmap can't be allocated, so callers can fall back.
 */
public class OutOfMemoryException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public OutOfMemoryException() {
		super();
	}

	public OutOfMemoryException(String message) {
		super(message);
	}

	public OutOfMemoryException(Throwable cause) {
		super(cause);
	}
}
