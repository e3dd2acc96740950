/*
 * Gives module servlets their stylesheet root. It appends a fixed folder segment and the
 * subclass's getType() to the parent servlet's root, joining the parts with FS, so each module
 * type gets its own XSL folder.
 */
package com.mitebex.servlet.module;

import com.mitebex.servlet.Servlet;
import com.mitebex.xml.APARuntime;

public abstract class ModuleServlet extends Servlet {

	protected abstract String getType();

	protected String getStylesheetRoot() {
		final boolean flagR = APARuntime.flagR;
		String strXSLFolder = super.getStylesheetRoot() + FS
				+ decodeString("") + FS + getType();
		if (flagR)
			APARuntime.flagH = !APARuntime.flagH;
		return strXSLFolder;
	}

	// Reverses the XOR string encoding with a five-value key
	private static String decodeString(String str) {
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 104 : i % 5 == 1 ? 113 : i % 5 == 2 ? 69 : i % 5 == 3 ? 105 : 83));
		return new String(chars);
	}
}
