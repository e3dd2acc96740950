/*
 * Gives the Message element its name; any text passes validation, and getTag exposes the name.
 */
package com.mitebex.xml.emelement;

/**
 * The Message element, plain text.
 */
public class MessageEMElement extends EMElement {

	private static final String TAG = "Message";

	public MessageEMElement() {
		super(TAG);
	}

	public static String getTag() {
		return TAG;
	}

}
