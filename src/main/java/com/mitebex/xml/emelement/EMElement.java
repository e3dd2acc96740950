/*
 * Holds one element of an enhanced message: a name fixed at construction, a text value that is
 * never null, and attributes kept sorted by name. A parser fills an element through addAttributes
 * and addCharacters, and for lists through addElement; subclasses tighten validate. The element
 * then leaves either as escaped XML text through toXML, built from appendStartTag and
 * appendEndTag, or as name-to-value tokens through toAPXMLTokens. clone is how the factory turns a
 * registered prototype into a fresh element.
 */
package com.mitebex.xml.emelement;

import com.mitebex.xml.APXMLException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.jdom.output.XMLOutputter;
import org.xml.sax.Attributes;

/**
 * An element of an enhanced message: a name, a text value and attributes.
 * Elements are stored under their name, which is the tag of their class.
 */
public abstract class EMElement implements Cloneable, Serializable {

	/**
	 * Escapes text and attribute values for the XML text.
	 */
	private static final XMLOutputter ESCAPER = new XMLOutputter();

	private String name;
	/**
	 * Starts empty rather than null, so getValue, toXML and addCharacters need no null check, and
	 * setValue keeps it that way.
	 */
	private String value = "";
	/**
	 * A TreeMap keeps the attributes ordered by name, so toXML writes them in one order whatever
	 * order they came in; b added before a is still written as a then b.
	 */
	private TreeMap attributes = new TreeMap();

	/**
	 * @param name the element's name, the tag of its class
	 */
	protected EMElement(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return a copy that shares no attributes or children with this element
	 */
	public Object clone() {
		try {
			EMElement copy = (EMElement)super.clone();
			// super.clone copies fields shallowly, so without a new map the copy and its prototype
			// would share one attribute map, and an attribute added to one would show in both.
			copy.attributes = new TreeMap(attributes);
			return copy;
		} catch (CloneNotSupportedException e) {
			// Not reached in practice, because the class implements Cloneable and Object.clone
			// then does not throw.
			throw new InternalError(e.toString());
		}
	}

	/**
	 * @param indent put before each line
	 * @param lineSeparator put after each line
	 * @return the element as XML text
	 */
	public String toXML(String indent, String lineSeparator) {
		StringBuffer buffer = new StringBuffer(128);
		appendStartTag(buffer, indent);
		// The value is escaped so that text such as a<b cannot break the markup.
		buffer.append(ESCAPER.escapeElementEntities(getValue()));
		// The end tag gets no indent, so it stays on the start tag's line.
		appendEndTag(buffer, "", lineSeparator);
		return buffer.toString();
	}

	/**
	 * Puts this element's tag and value into the tokens.
	 * @param tokens the map to fill, or null for a new one
	 * @return the filled map
	 */
	public Map toAPXMLTokens(Map tokens) {
		if (tokens == null)
			tokens = new HashMap();
		// An entry already in the map under the same name is overwritten; attributes are not put
		// in the tokens.
		tokens.put(getName(), getValue());
		return tokens;
	}

	public void addAttribute(String attributeName, String attributeValue) {
		// A second attribute with the same name replaces the first one's value.
		attributes.put(attributeName, attributeValue);
	}

	/**
	 * Adds each of the SAX attributes.
	 */
	public void addAttributes(Attributes atts) {
		// A null Attributes is treated like an empty one.
		for (int i = 0; atts != null && i < atts.getLength(); i++) {
			String attributeName = atts.getQName(i);
			// When the qualified name is null or empty, the local name is used instead.
			if (attributeName == null || attributeName.length() == 0)
				attributeName = atts.getLocalName(i);
			addAttribute(attributeName, atts.getValue(i));
		}
	}

	public void setValue(String value) {
		// Null is stored as "", so the value is never null.
		this.value = (value == null) ? "" : value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * @return the value of the attribute, "" when it is absent
	 */
	public String getAttributeValue(String attributeName) {
		String attributeValue = (String)attributes.get(attributeName);
		// An absent attribute and one set to "" look the same to callers.
		return (attributeValue == null) ? "" : attributeValue;
	}

	/**
	 * Checks the value; the plain element takes any text.
	 * @throws APXMLException when the value does not suit the element
	 */
	public void validate() throws APXMLException {
	}

	/**
	 * Adds a child element; only list elements take children.
	 * @throws APXMLException always, for an element that is not a list
	 */
	public void addElement(EMElement child) throws APXMLException {
		// ListEMElement overrides this; a plain element refuses every child, and the message names
		// both tags.
		throw new APXMLException(getName() + " takes no element " + child.getName());
	}

	/**
	 * Appends text to the value.
	 */
	public void addCharacters(StringBuffer characters) {
		// Appends rather than replaces, because SAX can deliver one text in several pieces: "ab"
		// and then "c" give "abc".
		value = value + characters.toString();
	}

	protected void appendStartTag(StringBuffer buffer, String indent) {
		buffer.append(indent).append('<').append(getName());
		// Attributes come out in name order, each value escaped and wrapped in double quotes.
		for (Iterator it = attributes.keySet().iterator(); it.hasNext();) {
			String attributeName = (String)it.next();
			buffer.append(' ').append(attributeName).append("=\"");
			buffer.append(ESCAPER.escapeAttributeEntities((String)attributes.get(attributeName)));
			buffer.append('"');
		}
		buffer.append('>');
	}

	protected void appendEndTag(StringBuffer buffer, String indent, String lineSeparator) {
		// The indent parameter lets a list indent its closing tag, which sits on a line of its
		// own.
		buffer.append(indent).append("</").append(getName()).append('>').append(lineSeparator);
	}

}
