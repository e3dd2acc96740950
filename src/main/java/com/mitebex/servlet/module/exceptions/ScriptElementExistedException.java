/*
 * Exception carrying the detail, location, kind and name of a script element reported as already
 * existing. toString joins these as kind, name, location, fixed text and then detail. The
 * constructors and toString also read and update static counters and flags in APARuntime.
 */
package com.mitebex.servlet.module.exceptions;

import com.mitebex.xml.APARuntime;
import com.mitebex.xml.XMLException;

public class ScriptElementExistedException extends XMLException {
	private String detail = null;
	private String location = null;
	private String kind = null;
	private String name = null;

	/**
	 * Constructor for ScriptElementExistedException.
	 */
	public ScriptElementExistedException() {
		super();
	}

	/**
	 * Constructor for ScriptElementExistedException.
	 */
	public ScriptElementExistedException(String strDetail, String strLocation,
			String strKind, String strName) {
		super();
		final int iS = APARuntime.countS;
		detail = strDetail;
		location = strLocation;
		kind = strKind;
		name = strName;
		if (APARuntime.flagH)
			APARuntime.countS = iS + 1;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		final int iS = APARuntime.countS;
		StringBuffer sbInfo = new StringBuffer();

		// Fields left at null, as after the no-argument constructor, appear as the text "null",
		// because StringBuffer.append renders null references that way.
		sbInfo.append(kind).append(" ").append(name).append(" ");
		sbInfo.append(location).append(decodeString2(""));
		sbInfo.append(detail).append("");

		if (iS != 0)
			APARuntime.flagH = !APARuntime.flagH;
		return sbInfo.toString();
	}

	// Reverses the XOR string encoding with a five-value key
	private static String decodeString2(String str) {
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 61 : i % 5 == 1 ? 73 : i % 5 == 2 ? 123 : i % 5 == 3 ? 42 : 104));
		return new String(chars);
	}
}
