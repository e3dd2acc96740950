/*
 * Names the ResponseRequired element, which YesNoEMElement limits to yes or no.
 */
package com.mitebex.xml.emelement;

/**
 * The ResponseRequired element, yes or no.
 */
public class ResponseRequiredEMElement extends YesNoEMElement {

	private static final String TAG = "ResponseRequired";

	public ResponseRequiredEMElement() {
		super(TAG);
	}

	public static String getTag() {
		return TAG;
	}

}
