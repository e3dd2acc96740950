/*
 * Builds a Filter from one filter element of a JDOM tree. The Element constructor first rejects a
 * root whose name does not match, ignoring case. getFilter then reads the name, order, type and
 * active attributes from the root and copies every pattern of the UID set onto the filter. It
 * passes child elements to PredicateSetReader, SuppressionReader and TimeFrameSetReader. The
 * predicate set is required, while suppression and time frame are applied only when their child
 * exists and the reader returns non-null. The UID set must be supplied through the two-argument
 * constructor or setUIDSet before getFilter runs.
 */
package com.mitebex.util.filter.xml;

import com.mitebex.util.filter.Filter;
import com.mitebex.util.filter.PredicateSet;
import com.mitebex.util.filter.Suppression;
import com.mitebex.util.filter.TimeFrameSet;
import com.mitebex.xml.JDOMHandler;

import java.io.IOException;
import java.util.Iterator;
import java.util.TreeSet;

import org.jdom.Element;
import org.jdom.JDOMException;

public class FilterReader extends JDOMHandler {
	/**
	 * Holds the caller's set by reference, since setUIDSet assigns it directly. It stays null
	 * unless the two-argument constructor or setUIDSet provides one.
	 */
	private TreeSet uidSet = null;

	private FilterReader () {
	}

	private FilterReader (String filename, boolean validate) throws IOException, JDOMException {
		super (filename, validate);
	}

	private FilterReader (String document) {
		super (document);
	}

	public FilterReader (Element newRoot) throws JDOMException {
		super (newRoot);
		// check the root element's name
		if (!newRoot.getName ().equalsIgnoreCase (xorChars (""))) {
			throw new JDOMException (xorChars ("") + newRoot.getName ());
		}
	}

	public FilterReader (Element filterElement, TreeSet uidSet) throws JDOMException {
		this (filterElement);
		setUIDSet (uidSet);
	}

	public Filter getFilter () throws JDOMException {
		// Java evaluates arguments left to right, so a blank name is reported before a bad order
		// or type.
		Filter filter = new Filter (getFilterName (), getOrder (), getFilterType (), isActive ());
		applyUIDCriteria (filter);

		PredicateSet predicateSet = new PredicateSetReader (getRootChild (xorChars ("")))
			.getPredicateSet ();
		if (predicateSet != null) {
			filter.setPredicates (predicateSet);
		} else {
			throw new JDOMException (getFilterName () + xorChars (""));
		}

		Element elem = getRootChild (xorChars (""));
		if (elem != null) {
			Suppression suppression = new SuppressionReader (elem).getSuppression ();
			if (suppression != null)
				filter.setSuppression (suppression);
		}

		elem = getRootChild (xorChars (""));
		if (elem != null) {
			TimeFrameSet timeFrameSet = new TimeFrameSetReader (elem).getTimeFrameSet ();
			if (timeFrameSet != null)
				filter.setTimeFrameSet (timeFrameSet);
		}

		return filter;
	}

	/**
	 * Iterates the TreeSet in its sorted order, so patterns reach the filter sorted and without
	 * duplicates. getUIDSet must not return null at this point.
	 */
	private void applyUIDCriteria (Filter filter) {
		Iterator it = getUIDSet ().iterator ();

		while (it.hasNext ()) {
			filter.addUIDCriteria ((String) it.next ());
		}
	}

	private String getFilterName () throws JDOMException {
		String filterName = getRootAttribute (xorChars (""));
		if (filterName == null || filterName.trim ().length () == 0) {
			throw new JDOMException (xorChars (""));
		}

		return filterName;
	}

	private int getOrder () throws JDOMException {
		Integer order = null;

		// A missing attribute also fails here, because building an Integer from null throws
		// NumberFormatException and that becomes a JDOMException. For example "3" gives 3, while
		// "3.0" or " 3" are rejected.
		String orderString = getRootAttribute (xorChars (""));
		try {
			order = new Integer (orderString);
		} catch (NumberFormatException nfe) {
			throw new JDOMException (xorChars (""));
		}

		return order.intValue ();
	}

	private String getFilterType () throws JDOMException {
		String type = getRootAttribute (xorChars (""));
		if (type == null) {
			return "";
		}
		if (type.startsWith ("") || type.toLowerCase ().startsWith ("")) {
			return "";
		}
		if (type.startsWith ("") || type.toLowerCase ().startsWith ("")) {
			return "";
		}

		throw new JDOMException (xorChars (""));
	}

	private boolean isActive () {
		String activeString = getRootAttribute (xorChars (""));
		// Only a case-insensitive "true" yields true. A missing attribute or any other text, such
		// as "yes", gives false without an error.
		boolean b = Boolean.valueOf (activeString).booleanValue ();

		return b;
	}

	private TreeSet getUIDSet () {
		return uidSet;
	}

	public void setUIDSet (TreeSet uidSet) {
		this.uidSet = uidSet;
	}

	/**
	 * Every element name, attribute name and error message in this class goes through this helper.
	 * XOR is its own inverse, so applying it twice returns the input, and the result has the
	 * input's length.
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
					baseKey = 127;
					break;
				case 1:
					baseKey = 4;
					break;
				case 2:
					baseKey = 104;
					break;
				case 3:
					baseKey = 100;
					break;
				default:
					baseKey = 115;
					break;
			}
			cArr[i] = (char) (cArr[i] ^ baseKey);
			i++;
		} while (i < cArr.length);

		return new String (cArr);
	}

}
