package com.mitebex.apcom.rmi;

/**
* Represents an exception object that is thrown when an error occurs
* within the APComCallback Java implementation.
*/
public class APCommunicateCallbackException extends Exception
{
	/**
	* APCommunicateCallbackException constructor.
	*/
	public APCommunicateCallbackException() {
		super();
	}

	/**
	* Accepts a message to include with the exception.
	*/
	public APCommunicateCallbackException(String message) {
		super(message);
	}
}
