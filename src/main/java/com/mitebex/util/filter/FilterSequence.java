/*
 * Keeps filters in a list in the order addFilter receives them; this class does no sorting itself.
 */
package com.mitebex.util.filter;

import java.util.LinkedList;
import java.util.List;

/**
 * The filters of a filter document, in ascending order.
 */
public class FilterSequence {

	private List filters = new LinkedList();

	public FilterSequence() {
	}

	/**
	 * Adds a filter at the end of the sequence.
	 */
	public void addFilter(Filter filter) {
		filters.add(filter);
	}

}
