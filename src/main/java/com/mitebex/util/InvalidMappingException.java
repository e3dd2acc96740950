package com.mitebex.util;

/**
 * Exception to be thrown when an invalid mapping structure is found.
 */
public class InvalidMappingException extends Exception{

	public InvalidMappingException() {
		super();
	}
	
	public InvalidMappingException(String msg) {
		super(msg);
	}

}
