/*
 * Names the Duration element, whose value IntegerEMElement checks as a whole number, and exposes
 * the name of the display attribute, which nothing here reads.
 */
package com.mitebex.xml.emelement;

/**
 * The Duration element, a number of minutes, with an optional display attribute.
 */
public class DurationEMElement extends IntegerEMElement {

	private static final String TAG = "Duration";
	private static final String DISPLAY_ATTRIBUTE = "display";

	public DurationEMElement() {
		super(TAG);
	}

	public static String getTag() {
		return TAG;
	}

	public static String getDisplayAttributeTag() {
		return DISPLAY_ATTRIBUTE;
	}

}
