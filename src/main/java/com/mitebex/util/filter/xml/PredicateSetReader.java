/*
 * Collects the predicate children of a predicate-set element into a PredicateSet. The constructor
 * checks the root name, ignoring case, and getPredicateSet hands each matching child to
 * PredicateReader. Because that reader's JDOMException is not caught, a single child with a blank
 * expression or null text makes the whole set fail.
 */
package com.mitebex.util.filter.xml;

import com.mitebex.util.filter.Predicate;
import com.mitebex.util.filter.PredicateSet;
import com.mitebex.xml.JDOMHandler;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.JDOMException;

// predicateSet is a slightly weird construct that is a Collection of predicates.
public class PredicateSetReader extends JDOMHandler {
	private PredicateSetReader () {
	};

	private PredicateSetReader (String filename, boolean validate) throws IOException, JDOMException {
		super (filename, validate);
	}

	private PredicateSetReader (String document) {
		super (document);
	}

	public PredicateSetReader (Element newRoot) throws JDOMException {
		super (newRoot);

		// check the root element's name
		if (!newRoot.getName ().equalsIgnoreCase (xorChars (""))) {
			throw new JDOMException (xorChars ("") + newRoot.getName ());
		}
	}

	/**
	 * Always returns a set and never null. With a null child list or no matching children the set
	 * is simply empty. Children are added in the order the list yields them, and null predicates
	 * are skipped.
	 */
	public PredicateSet getPredicateSet () throws JDOMException {
		PredicateSet pSet = new PredicateSet ();
		List childList = getRootChildren (xorChars (""));
		if (childList != null) {
			Iterator it = childList.iterator ();
			while (it.hasNext ()) {
				Element elem = (Element) it.next ();
				Predicate p = new PredicateReader (elem).getPredicate ();
				if (p != null)
					pSet.add (p);
			}
		}
		return pSet;
	}

	/**
	 * Per-position XOR with this class's own key table. The output has the input's length, and a
	 * second call restores the input.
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
					baseKey = 21;
					break;
				case 1:
					baseKey = 84;
					break;
				case 2:
					baseKey = 98;
					break;
				case 3:
					baseKey = 96;
					break;
				default:
					baseKey = 99;
					break;
			}
			cArr[i] = (char) (cArr[i] ^ baseKey);
			i++;
		} while (i < cArr.length);

		return new String (cArr);
	}

}
