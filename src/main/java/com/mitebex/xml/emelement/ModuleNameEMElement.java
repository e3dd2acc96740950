/*
 * Gives the ModuleName element its name; any text passes validation, and getTag exposes the name.
 */
package com.mitebex.xml.emelement;

/**
 * The ModuleName element, plain text.
 */
public class ModuleNameEMElement extends EMElement {

	private static final String TAG = "ModuleName";

	public ModuleNameEMElement() {
		super(TAG);
	}

	public static String getTag() {
		return TAG;
	}

}
