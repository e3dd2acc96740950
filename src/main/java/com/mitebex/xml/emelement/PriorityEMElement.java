/*
 * Names the Priority element, whose value IntegerEMElement accepts only when it is empty or a
 * whole number.
 */
package com.mitebex.xml.emelement;

/**
 * The Priority element, a whole number.
 */
public class PriorityEMElement extends IntegerEMElement {

	private static final String TAG = "Priority";

	public PriorityEMElement() {
		super(TAG);
	}

	public static String getTag() {
		return TAG;
	}

}
