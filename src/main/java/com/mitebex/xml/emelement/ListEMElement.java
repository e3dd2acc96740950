/*
 * Gives an element a list of children kept in the order they were added, and extends writing,
 * copying and token output to cover them. addElement accepts any element. toXML writes the start
 * tag, then each child's own XML, then the end tag. toAPXMLTokens gathers only the children's
 * tokens, and clone copies the children deeply so a factory prototype never shares them.
 */
package com.mitebex.xml.emelement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An element that collects child elements.
 */
public abstract class ListEMElement extends EMElement {

	/**
	 * getList returns this same list, not a copy.
	 */
	private ArrayList children = new ArrayList();

	protected ListEMElement(String name) {
		super(name);
	}

	/**
	 * @return the child elements, in the order they were added
	 */
	public List getList() {
		return children;
	}

	public void addElement(EMElement child) {
		children.add(child);
	}

	/**
	 * @return a copy that holds copies of the children
	 */
	public Object clone() {
		ListEMElement copy = (ListEMElement)super.clone();
		// super.clone has already copied the attributes, but the children list would still be
		// shared; each child is cloned in turn, which also copies any nested lists.
		copy.children = new ArrayList(children.size());
		for (Iterator it = children.iterator(); it.hasNext();)
			copy.children.add(((EMElement)it.next()).clone());
		return copy;
	}

	public String toXML(String indent, String lineSeparator) {
		StringBuffer buffer = new StringBuffer(256);
		appendStartTag(buffer, indent);
		// The separator after the start tag puts each child on a line of its own; the children get
		// the same indent as the list.
		buffer.append(lineSeparator);
		for (Iterator it = children.iterator(); it.hasNext();)
			buffer.append(((EMElement)it.next()).toXML(indent, lineSeparator));
		appendEndTag(buffer, indent, lineSeparator);
		return buffer.toString();
	}

	/**
	 * Puts the tokens of the children into the map.
	 */
	public Map toAPXMLTokens(Map tokens) {
		// The list's own value is left out. Children with the same name share one key, so with two
		// Recipient items the map ends up holding the second one's value.
		if (tokens == null)
			tokens = new HashMap();
		for (Iterator it = children.iterator(); it.hasNext();)
			((EMElement)it.next()).toAPXMLTokens(tokens);
		return tokens;
	}

}
