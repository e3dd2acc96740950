package com.mitebex.servlet.module.exceptions;

import com.mitebex.xml.XMLException;

/**
 * Module Exception Base class
 */
public class ModuleException extends XMLException {

	/**
	 * Constructor for ModuleException.
	 */
	public ModuleException() {
		super();
	}

}
