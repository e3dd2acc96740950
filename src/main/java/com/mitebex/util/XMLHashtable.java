/*
 * A synchronized Hashtable whose toXML writes each entry as a variable element with a name
 * attribute and one value element per value. Names and values are escaped through JDOM's
 * XMLOutputter. Subclasses choose the output order by overriding keyIterator.
 */
package com.mitebex.util;

import com.mitebex.xml.XMLable;

import java.util.Iterator;

import javax.servlet.http.Cookie;

import org.jdom.output.XMLOutputter;

/**
 * A Hashtable that writes its entries as XML: one variable element for each
 * entry, carrying the entry's name and its value or values.
 * Values are String arrays (request parameters), Cookies or Strings (headers).
 */
public class XMLHashtable extends java.util.Hashtable implements XMLable {

	private static final String ELEMENT_VARIABLE = "variable";
	private static final String ELEMENT_VALUE = "value";
	private static final String ATTRIBUTE_NAME = "name";

	/**
	 * Escapes the names and values.
	 */
	private static final XMLOutputter ESCAPER = new XMLOutputter();

	public XMLHashtable(int initialCapacity) {
		super(initialCapacity);
	}

	/**
	 * @return the entries as variable elements, in the order of keyIterator()
	 */
	public synchronized String toXML() {
		StringBuffer buffer = new StringBuffer(256);
		for (Iterator it = keyIterator(); it.hasNext();) {
			Object key = it.next();
			Object value = get(key);
			buffer.append('<').append(ELEMENT_VARIABLE).append(' ').append(ATTRIBUTE_NAME).append("=\"");
			buffer.append(ESCAPER.escapeAttributeEntities(String.valueOf(key))).append("\">");
			// A String array gives one value element per item, and an empty array gives none. A
			// Cookie contributes only its value, and any other object its String.valueOf text.
			if (value instanceof String[]) {
				String[] values = (String[])value;
				for (int i = 0; i < values.length; i++)
					appendValue(buffer, values[i]);
			} else if (value instanceof String) {
				appendValue(buffer, (String)value);
			} else if (value instanceof Cookie) {
				appendValue(buffer, ((Cookie)value).getValue());
			} else {
				appendValue(buffer, String.valueOf(value));
			}
			buffer.append("</").append(ELEMENT_VARIABLE).append('>');
		}
		return buffer.toString();
	}

	/**
	 * @return an iterator over the keys in the order they are written
	 */
	protected Iterator keyIterator() {
		return keySet().iterator();
	}

	private static void appendValue(StringBuffer buffer, String value) {
		buffer.append('<').append(ELEMENT_VALUE).append('>');
		// A null string, such as a null array item or cookie value, is written as an empty value
		// element.
		buffer.append(ESCAPER.escapeElementEntities(value == null ? "" : value));
		buffer.append("</").append(ELEMENT_VALUE).append('>');
	}

}
