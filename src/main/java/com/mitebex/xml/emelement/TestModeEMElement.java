/*
 * Names the testMode element, which YesNoEMElement limits to yes or no.
 */
package com.mitebex.xml.emelement;

/**
 * The testMode element, yes or no.
 */
public class TestModeEMElement extends YesNoEMElement {

	private static final String TAG = "testMode";

	public TestModeEMElement() {
		super(TAG);
	}

	public static String getTag() {
		return TAG;
	}

}
