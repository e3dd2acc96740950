package com.mitebex.apcom;

/**
 * The exception thrown when constructing IP addresses from strings.
 * 
 */
public class InvalidAddressException extends Exception {
	/**
	 * Create a new InvalidAddressException instance.
	 */
	public InvalidAddressException() {
		super();
	}


	/** 
	 * Create a new InvalidAddressException instance.
	 * @param message An exception message specifying the cause of this error, usually
	 *                a returned error message from any calls to standard class libraries.
	 */
	public InvalidAddressException(String message) {
		super(message);
	}
}
