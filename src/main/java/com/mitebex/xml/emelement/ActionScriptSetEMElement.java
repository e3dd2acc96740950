/*
 * Gives the ActionScriptSet element its name; as a plain element it takes any text, and getTag
 * lets callers match that name.
 */
package com.mitebex.xml.emelement;

/**
 * The ActionScriptSet element, plain text.
 */
public class ActionScriptSetEMElement extends EMElement {

	private static final String TAG = "ActionScriptSet";

	public ActionScriptSetEMElement() {
		super(TAG);
	}

	public static String getTag() {
		return TAG;
	}

}
