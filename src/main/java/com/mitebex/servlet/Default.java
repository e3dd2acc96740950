/*
 * Serves as a servlet whose handler is a DefaultHandler over the shared variables table.
 * Servlet.doPost builds one when a request fails, hands it the exception through setException,
 * then calls send.
 */
package com.mitebex.servlet;

import com.mitebex.servlet.handler.DefaultHandler;
import com.mitebex.servlet.handler.Handler;

import java.util.Hashtable;

//------------------------------ Concrete: Default ----------------------------

public class Default extends Servlet {

	//------------------------- Instance Construction -------------------------

	public Default() throws Exception {
		// The handler is made once here, by Default's own createHandler, and keeps the table that
		// setVariables later clears and refills.
		setHandler(createHandler(getVariables()));
	}

	//------------------------- Instance Access -------------------------

	//-- Initializers --
	protected Handler createHandler(Hashtable variables) {
		return new DefaultHandler(variables);
	}

	//-- Accessors --
	public void setException(Exception e) {
		((DefaultHandler)getHandler()).setException(e);
	}

	public String getServletName() {
		return decode("");
	}

	//------------------------- Utility Support -------------------------

	// Decodes an encoded string constant
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int length = chars.length;
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 83;
					break;
				case 1:
					key = 58;
					break;
				case 2:
					key = 65;
					break;
				case 3:
					key = 43;
					break;
				default:
					key = 14;
					break;
			}
			// Each character is XORed with one of five keys, chosen by its position modulo 5, so
			// position 7 takes the third key.
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < length);
		return new String(chars);
	}

}
