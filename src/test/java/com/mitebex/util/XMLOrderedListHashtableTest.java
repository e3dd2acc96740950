/*
 * Checks that XMLOrderedListHashtable writes its entries as variable elements in the order they
 * were first put. A string array becomes one value per element, a Cookie becomes its value, and a
 * string becomes a single value, with markup characters escaped.
 */
package com.mitebex.util;

import static org.junit.Assert.assertEquals;

import javax.servlet.http.Cookie;

import org.junit.Test;

/**
 * The servlet's request variables as XML.
 */
public class XMLOrderedListHashtableTest {

	@Test
	public void entriesAreWrittenInPutOrderAndEscaped() {
		XMLOrderedListHashtable variables = new XMLOrderedListHashtable(4);
		variables.put("zeta", new String[] { "1", "a<b" });
		variables.put("session", new Cookie("session", "x&y"));
		variables.put("alpha", "\"quoted\"");
		// Putting an existing key replaces its value but keeps its place, so zeta stays first, now
		// with 2.
		variables.put("zeta", new String[] { "2", "a<b" });

		// < and & are escaped in values; double quotes stay as they are in a value but become
		// &quot; in a name.
		assertEquals("<variable name=\"zeta\"><value>2</value><value>a&lt;b</value></variable>"
				+ "<variable name=\"session\"><value>x&amp;y</value></variable>"
				+ "<variable name=\"alpha\"><value>\"quoted\"</value></variable>", variables.toXML());

		variables.remove("session");
		// Removing a key and putting it again moves it to the end.
		variables.put("session", "again");
		// An empty string still writes an empty value element.
		variables.put("a\"b", "");
		assertEquals("<variable name=\"zeta\"><value>2</value><value>a&lt;b</value></variable>"
				+ "<variable name=\"alpha\"><value>\"quoted\"</value></variable>"
				+ "<variable name=\"session\"><value>again</value></variable>"
				+ "<variable name=\"a&quot;b\"><value></value></variable>", variables.toXML());

		variables.clear();
		// After clear, toXML writes the empty string.
		assertEquals("", variables.toXML());
	}

}
