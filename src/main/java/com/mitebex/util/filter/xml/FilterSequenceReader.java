/*
 * Turns a filter-sequence element into a FilterSequence ordered by each filter's order attribute.
 * After the constructor checks the root name, getFilterSequence builds each child filter through
 * FilterReader and passes the same UID set to every one. It groups the results in a TreeMap keyed
 * by order and appends them group by group. The UID set can be edited with addUIDCriteria,
 * removeUIDCriteria and clearUIDCriteria before reading, and those calls change the caller's set
 * when one was supplied.
 */
package com.mitebex.util.filter.xml;

import com.mitebex.util.filter.Filter;
import com.mitebex.util.filter.FilterSequence;
import com.mitebex.xml.JDOMHandler;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.jdom.Element;
import org.jdom.JDOMException;

public class FilterSequenceReader extends JDOMHandler {
	/**
	 * Starts as an empty set so the criteria methods work without a set from the caller. The
	 * constructor keeps this set when it is passed null.
	 */
	private TreeSet uidSet = new TreeSet ();

	private FilterSequenceReader () {
	};

	private FilterSequenceReader (String filename, boolean validate) throws IOException, JDOMException {
		super (filename, validate);
	}

	private FilterSequenceReader (String document) {
		super (document);
	}

	public FilterSequenceReader (Element filterSequenceElement, TreeSet uidSet) throws JDOMException {
		super (filterSequenceElement);

		if (!filterSequenceElement.getName ().equalsIgnoreCase (xorChars (""))) {
			throw new JDOMException (xorChars ("") + filterSequenceElement.getName ());
		}
		if (uidSet != null)
			setUIDSet (uidSet);
	}

	public FilterSequence getFilterSequence () throws JDOMException {
		// this method will "compensate" for order element being
		// specified out of ascending sequence, i.e.  2,1,4,3...

		FilterSequence filterSequence = new FilterSequence ();
		List filterElements = getRootChildren (xorChars (""));

		Map filtersByOrder = new TreeMap ();
		Iterator it = filterElements.iterator ();
		while (it.hasNext ()) {

			Element elem = (Element) it.next ();
			Filter filter = new FilterReader (elem, getUIDSet ()).getFilter ();

			// Filters sharing an order value go into one LinkedList, which keeps the order the
			// child list yields them in. Example: children with orders 2, 1, 2 produce the order-1
			// filter first, then both order-2 filters in their child order.
			Integer order = new Integer (filter.getOrder ());
			List sameOrder = (List) filtersByOrder.get (order);
			if (sameOrder == null)
				filtersByOrder.put (order, sameOrder = new LinkedList ());
			sameOrder.add (filter);
		}

		// TreeMap iterates its Integer keys in ascending order, so negative orders come before
		// zero.
		Iterator orders = filtersByOrder.keySet ().iterator ();
		while (orders.hasNext ()) {
			Object order = orders.next ();

			Iterator filters = ((List) filtersByOrder.get (order)).iterator ();
			while (filters.hasNext ())
				filterSequence.addFilter ((Filter) filters.next ());
		}

		return filterSequence;
	}

	private TreeSet getUIDSet () {
		return uidSet;
	}

	public void setUIDSet (TreeSet set) {
		uidSet = set;
	}

	/**
	 * Null patterns are ignored, and a repeated pattern leaves the set unchanged because a TreeSet
	 * keeps one copy.
	 */
	public void addUIDCriteria (String pattern) {
		if (pattern != null)
			uidSet.add (pattern);
	}

	/**
	 * Returns true only if the pattern was present in the set.
	 */
	public boolean removeUIDCriteria (String pattern) {
		return uidSet.remove (pattern);
	}

	public void clearUIDCriteria () {
		uidSet.clear ();
	}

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
					baseKey = 76;
					break;
				case 1:
					baseKey = 58;
					break;
				case 2:
					baseKey = 89;
					break;
				case 3:
					baseKey = 39;
					break;
				default:
					baseKey = 36;
					break;
			}
			cArr[i] = (char) (cArr[i] ^ baseKey);
			i++;
		} while (i < cArr.length);

		return new String (cArr);
	}
}
