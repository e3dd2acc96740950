/*
 * Gives the RecipientList element its name; the factory registers Recipient items as the children
 * it takes.
 */
package com.mitebex.xml.emelement;

/**
 * The RecipientList element.
 */
public class RecipientListEMElement extends ListEMElement {

	private static final String TAG = "RecipientList";

	public RecipientListEMElement() {
		super(TAG);
	}

	public static String getTag() {
		return TAG;
	}

}
