/*
 * Builds the handler's XML output from a stored exception. toXML prints the stack trace of the
 * exception given through setException into a string and wraps it in fixed surrounding text. If no
 * exception was set or printing fails, the initial text is kept, so a result is still returned. It
 * reads static flags in APARuntime and may flip them.
 */
package com.mitebex.servlet.handler;

import com.mitebex.xml.APARuntime;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Hashtable;

public class DefaultHandler extends Handler {
	private Exception exception;

	public DefaultHandler(Hashtable hshVariables) {
		super(hshVariables);
	}

	public String toXML() {
		final boolean flagP = APARuntime.flagP;
		String strException = decodeString("");
		try {
			StringWriter sw = new StringWriter(2048);
			PrintWriter pw = new PrintWriter(sw);
			// getException() returns null until setException is called, and the resulting
			// NullPointerException is swallowed by the empty catch below.
			getException().printStackTrace(pw);
			strException = sw.toString();
			pw.close();
			sw.close();
			strException = decodeString("") + String.valueOf(strException)
					+ decodeString("");
		} catch (Exception e) {
		}

		String strBuffer = decodeString("") + String.valueOf(strException)
				+ decodeString("");
		if (APARuntime.flagH)
			APARuntime.flagP = !flagP;
		return strBuffer;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}

	private Exception getException() {
		return exception;
	}

	// Reverses the XOR string encoding with a five-value key
	private static String decodeString(String str) {
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 35 : i % 5 == 1 ? 50 : i % 5 == 2 ? 125 : i % 5 == 3 ? 11 : 64));
		return new String(chars);
	}
}
