/*
 * Reads a suppression element into a Suppression built from a required numeric amount attribute
 * and an optional unit attribute. All its constructors are public, but only the Element one checks
 * the root name. getSuppression reads the amount first, so a bad amount fails before the unit is
 * looked at. The unit text is turned into a code by FilterDocumentConstants.mapUnit.
 */
package com.mitebex.util.filter.xml;

import com.mitebex.util.filter.Suppression;
import com.mitebex.xml.JDOMHandler;

import java.io.IOException;

import org.jdom.Element;
import org.jdom.JDOMException;

public class SuppressionReader extends JDOMHandler {
	public SuppressionReader () {
	}

	public SuppressionReader (String filename, boolean validate) throws IOException, JDOMException {
		super (filename, validate);
	}

	public SuppressionReader (String document) {
		super (document);
	}

	public SuppressionReader (Element newRoot) throws JDOMException {
		super (newRoot);

		// check the root element's name
		if (!newRoot.getName ().equalsIgnoreCase (xorChars (""))) {
			throw new JDOMException (xorChars ("") + newRoot.getName ());
		}
	}

	public Suppression getSuppression () throws JDOMException {
		Suppression suppression = null;

		long amount = getAmount ();
		int unit = getUnit ();

		// only units SECOND to HOUR are passed on
		if (unit < FilterDocumentConstants.SECOND || unit > FilterDocumentConstants.HOUR) {
			suppression = new Suppression (amount);
		} else {
			suppression = new Suppression (amount, unit);
		}

		return suppression;
	}

	/**
	 * A missing or blank attribute gets its own error. Text that is present but not a valid long,
	 * such as "10s", "1.5" or " 5", raises the parse error instead. Zero and negative amounts are
	 * accepted because there is no range check.
	 */
	private long getAmount () throws JDOMException {
		Long amount = null;

		String amtStr = getRootAttribute (xorChars (""));
		if (amtStr == null || amtStr.trim ().length () == 0) {
			throw new JDOMException (xorChars (""));
		}

		try {
			amount = new Long (amtStr);
		} catch (NumberFormatException nfe) {
			throw new JDOMException (xorChars (""));
		}

		return amount.longValue ();
	}

	/**
	 * Raises no error itself. Whatever mapUnit returns, including for a missing attribute, is left
	 * to the range check in getSuppression.
	 */
	private int getUnit () {
		String unitStr = getRootAttribute (xorChars (""));
		int unit = FilterDocumentConstants.mapUnit (unitStr);

		return unit;
	}

	/**
	 * Per-position XOR with this class's own five-entry key table, so the output has the input's
	 * length.
	 */
	private static String xorChars (String instring) {
		char[] cArr = instring.toCharArray ();
		int baseKeySize = 5;
		int i = 0;

		do {
			// XOR each character with a baseKey picked by the position modulo the baseKeySize,
			// which loops from 0 to the (baseKeySize-1)...
			int baseKey;
			switch (i % baseKeySize) {
				case 0:
					baseKey = 123;
					break;
				case 1:
					baseKey = 87;
					break;
				case 2:
					baseKey = 87;
					break;
				case 3:
					baseKey = 90;
					break;
				default:
					baseKey = 118;
					break;
			}
			cArr[i] = (char) (cArr[i] ^ baseKey);
			i++;
		} while (i < cArr.length);

		return new String (cArr);
	}

}
