/*
 * Gives the ScenarioName element its name; any text passes validation, and getTag exposes the
 * name.
 */
package com.mitebex.xml.emelement;

/**
 * The ScenarioName element, plain text.
 */
public class ScenarioNameEMElement extends EMElement {

	private static final String TAG = "ScenarioName";

	public ScenarioNameEMElement() {
		super(TAG);
	}

	public static String getTag() {
		return TAG;
	}

}
