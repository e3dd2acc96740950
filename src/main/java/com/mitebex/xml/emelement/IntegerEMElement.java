/*
 * Adds reading and checking of whole numbers to an element's text: getIntValue is lenient about
 * the text and validate is strict about the same text.
 */
package com.mitebex.xml.emelement;

import com.mitebex.xml.APXMLException;

/**
 * An element whose value is a whole number, or empty.
 */
public abstract class IntegerEMElement extends EMElement {

	protected IntegerEMElement(String name) {
		super(name);
	}

	/**
	 * @return the value as a number, 0 when it is empty or not a number
	 */
	public int getIntValue() {
		try {
			// Surrounding white space is ignored, so " 42 " gives 42; "4.5", "" or a value beyond
			// the int range gives 0.
			return Integer.parseInt(getValue().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * @throws APXMLException when the value is neither empty nor a whole number
	 */
	public void validate() throws APXMLException {
		String value = getValue().trim();
		// An empty value passes, so the element may be left blank; " 7 " passes and "3000000000"
		// fails because it is out of range.
		if (value.length() > 0) {
			try {
				Integer.parseInt(value);
			} catch (NumberFormatException e) {
				throw new APXMLException(getName() + " is not a number: " + value, e);
			}
		}
	}

}
