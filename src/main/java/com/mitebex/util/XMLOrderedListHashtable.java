/*
 * Keeps a list of keys beside the table so toXML writes entries in order of first insertion. put,
 * remove and clear update both under the table's lock.
 */
package com.mitebex.util;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * An XMLHashtable that keeps the order in which its keys were first put,
 * and writes its XML in that order.
 */
public class XMLOrderedListHashtable extends XMLHashtable {

	private List keys = new LinkedList();

	public XMLOrderedListHashtable(int initialCapacity) {
		super(initialCapacity);
	}

	public synchronized Object put(Object key, Object value) {
		// Replacing the value of an existing key keeps the key's original place.
		if (!containsKey(key))
			keys.add(key);
		return super.put(key, value);
	}

	public synchronized Object remove(Object key) {
		keys.remove(key);
		return super.remove(key);
	}

	public synchronized void clear() {
		keys.clear();
		super.clear();
	}

	protected Iterator keyIterator() {
		return keys.iterator();
	}

}
