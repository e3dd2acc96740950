/*
 * Reads one predicate element into a Predicate. The expression comes from a root attribute and the
 * right operand from the root element's text value. The constructor rejects a root whose name
 * differs, ignoring case, and getPredicate then requires a non-blank expression. Any failure is
 * raised as a JDOMException and is not caught here.
 */
package com.mitebex.util.filter.xml;

import com.mitebex.util.filter.Predicate;
import com.mitebex.xml.JDOMHandler;

import java.io.IOException;

import org.jdom.Element;
import org.jdom.JDOMException;

public class PredicateReader extends JDOMHandler {
	private PredicateReader () {
	};

	private PredicateReader (String filename, boolean validate) throws IOException, JDOMException {
		super (filename, validate);
	}

	private PredicateReader (String document) {
		super (document);
	}

	public PredicateReader (Element newRoot) throws JDOMException {
		super (newRoot);

		// check the root element's name
		if (!newRoot.getName ().equalsIgnoreCase (xorChars (""))) {
			throw new JDOMException (xorChars ("") + newRoot.getName ());
		}
	}

	public Predicate getPredicate () throws JDOMException {
		Predicate predicate = null;

		// grab expression attribute
		String expression = getDocument ().getRootElement ().getAttributeValue (
				xorChars (""));
		// A whitespace-only expression such as "  " is rejected the same way as a missing one.
		if (expression == null || expression.trim ().length () == 0) {
			throw new JDOMException (xorChars (""));
		}

		// grab the text of the root element
		String rightOperand = getDocument ().getRootElement ().getValue ();

		if (rightOperand == null) {
			throw new JDOMException (xorChars (""));
		}

		predicate = new Predicate (expression, rightOperand, true);

		return predicate;
	}

	/**
	 * Same per-position XOR helper as the other readers, but with its own five-entry key table.
	 * Applying it twice returns the input.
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
					baseKey = 13;
					break;
				case 1:
					baseKey = 114;
					break;
				case 2:
					baseKey = 9;
					break;
				case 3:
					baseKey = 23;
					break;
				default:
					baseKey = 93;
					break;
			}
			cArr[i] = (char) (cArr[i] ^ baseKey);
			i++;
		} while (i < cArr.length);

		return new String (cArr);
	}

}
