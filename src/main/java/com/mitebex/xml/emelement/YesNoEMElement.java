/*
 * Limits an element to yes or no: set writes a lower-case yes or no, isTrue reads the value
 * loosely, and validate insists on one of the two words.
 */
package com.mitebex.xml.emelement;

import com.mitebex.xml.APXMLException;

/**
 * An element whose value is yes or no.
 */
public abstract class YesNoEMElement extends EMElement {

	private static final String YES = "yes";
	private static final String NO = "no";

	protected YesNoEMElement(String name) {
		super(name);
	}

	/**
	 * @return the value that means no
	 */
	public static String getNo() {
		return NO;
	}

	public boolean isTrue() {
		// Trimmed and case-insensitive; every value other than yes, including an empty or invalid
		// one, reads as false.
		return YES.equalsIgnoreCase(getValue().trim());
	}

	public void set(boolean value) {
		setValue(value ? YES : NO);
	}

	/**
	 * @throws APXMLException when the value is neither yes nor no
	 */
	public void validate() throws APXMLException {
		String value = getValue().trim();
		// Unlike in IntegerEMElement, an empty value fails here, so an element that was never set
		// does not validate.
		if (!YES.equalsIgnoreCase(value) && !NO.equalsIgnoreCase(value))
			throw new APXMLException(getName() + " must be " + YES + " or " + NO + ": " + value);
	}

}
