/*
 * A plain element whose name the caller supplies; the factory makes the Recipient and Attribute
 * items from it.
 */
package com.mitebex.xml.emelement;

/**
 * A plain text child of the recipient and attribute lists, named by its tag.
 */
public class ListItemEMElement extends EMElement {

	public ListItemEMElement(String name) {
		super(name);
	}

}
