/*
 * Gives the DeviceHandling element its name; any text passes validation, and getTag exposes the
 * name for matching.
 */
package com.mitebex.xml.emelement;

/**
 * The DeviceHandling element, plain text.
 */
public class DeviceHandlingEMElement extends EMElement {

	private static final String TAG = "DeviceHandling";

	public DeviceHandlingEMElement() {
		super(TAG);
	}

	public static String getTag() {
		return TAG;
	}

}
