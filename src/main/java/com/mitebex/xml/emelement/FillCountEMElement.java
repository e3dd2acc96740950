/*
 * Names the EMFillCount element and decides whether a fill count applies: a use attribute of all
 * turns it on whatever the number is, and otherwise the number must be above zero.
 */
package com.mitebex.xml.emelement;

/**
 * The fill count element: a number of responses that fill the message, or,
 * with its 'use' attribute set to all, every response.
 */
public class FillCountEMElement extends IntegerEMElement {

	private static final String TAG = "EMFillCount";
	private static final String USE_ATTRIBUTE = "use";
	private static final String USE_ALL = "all";

	public FillCountEMElement() {
		super(TAG);
	}

	public static String getTag() {
		return TAG;
	}

	public static String getUseAttributeTag() {
		return USE_ATTRIBUTE;
	}

	/**
	 * @return true when every response counts towards the fill
	 */
	public boolean isAll() {
		// Trimmed and case-insensitive, so " ALL " counts; an absent attribute reads as "" and
		// gives false.
		return USE_ALL.equalsIgnoreCase(getAttributeValue(USE_ATTRIBUTE).trim());
	}

	/**
	 * @return true when a fill count is in effect
	 */
	public boolean isOn() {
		// "3" gives true, while "0", "", "-2" or "x" give false unless use is all, because
		// getIntValue turns a non-number into 0.
		return isAll() || getIntValue() > 0;
	}

}
