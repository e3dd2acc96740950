/*
 * Holds a suppression amount and its unit; the one-argument constructor uses
 * FilterDocumentConstants.MINUTE as the unit.
 */
package com.mitebex.util.filter;

import com.mitebex.util.filter.xml.FilterDocumentConstants;

/**
 * The suppression of a filter: an amount of time in a unit
 * (FilterDocumentConstants.SECOND, MINUTE or HOUR).
 */
public class Suppression {

	private long amount;
	private int unit;

	/**
	 * A suppression counted in minutes.
	 */
	public Suppression(long amount) {
		this(amount, FilterDocumentConstants.MINUTE);
	}

	public Suppression(long amount, int unit) {
		this.amount = amount;
		this.unit = unit;
	}

}
