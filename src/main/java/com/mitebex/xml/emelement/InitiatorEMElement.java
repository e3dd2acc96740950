/*
 * Names the Initiator element, whose value IntegerEMElement accepts only when it is empty or a
 * whole number.
 */
package com.mitebex.xml.emelement;

/**
 * The Initiator element, a whole number.
 */
public class InitiatorEMElement extends IntegerEMElement {

	private static final String TAG = "Initiator";

	public InitiatorEMElement() {
		super(TAG);
	}

	public static String getTag() {
		return TAG;
	}

}
