package com.mitebex.apcom.rmi;

/**
* Represents an exception object that is thrown when an error occurs
* within the APCommunicate Java implementation.
*/
public class APCommunicateException extends Exception
{
	/**
	* APCommunicateException constructor.
	*/
	public APCommunicateException() {
		super();
	}

	/**
	* Accepts a message to include with the exception.
	*
	* @param message The message for the exception.
	*/
	public APCommunicateException(String message) {
		super(message);
	}
}
