package com.mitebex.apcom;

/**
 * The exception thrown when constructing IP addresses from strings when the port
 * requested is not valid. 
 * 
 */
public class InvalidPortException extends Exception {
	/**
	 * Create a new InvalidPortException instance.
	 */
	public InvalidPortException() {
		super();
	}


	/** 
	 * Create a new InvalidPortException instance.
	 * @param message An exception message specifying the cause of this error, usually
	 *                a returned error message from any calls to standard class libraries.
	 */
	public InvalidPortException(String message) {
		super(message);
	}
}
