/*
 * Gives the AttributeList element its name; as a list it gathers the Attribute items that the
 * factory registers under it.
 */
package com.mitebex.xml.emelement;

/**
 * The AttributeList element.
 */
public class AttributeListEMElement extends ListEMElement {

	private static final String TAG = "AttributeList";

	public AttributeListEMElement() {
		super(TAG);
	}

	public static String getTag() {
		return TAG;
	}

}
