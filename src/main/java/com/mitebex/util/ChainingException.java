/*
 * A checked exception that may carry a message and an underlying exception; the cause goes to
 * Exception's own constructor, so getCause returns it.
 */
package com.mitebex.util;

/**
 * A checked exception that keeps the exception which caused it.
 */
public class ChainingException extends Exception {

	public ChainingException() {
		super();
	}

	/**
	 * @param msg a message describing the context
	 */
	public ChainingException(String msg) {
		super(msg);
	}

	/**
	 * @param msg a message describing the context
	 * @param causedBy the underlying exception, kept as the cause
	 */
	public ChainingException(String msg, Exception causedBy) {
		super(msg, causedBy);
	}

}
