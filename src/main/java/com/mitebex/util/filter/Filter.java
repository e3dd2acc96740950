/*
 * Holds one filter's data: name, order, type and active flag, set at construction, plus an
 * optional predicate set, suppression and time frame set given through setters. Only getOrder
 * reads anything back.
 */
package com.mitebex.util.filter;

import java.util.TreeSet;

/**
 * One filter of a filter sequence, as a FilterReader reads it: its name,
 * order, type and state, its predicates, and the optional suppression,
 * time frames and UID criteria.
 */
public class Filter {

	private String name;
	private int order;
	private String type;
	private boolean active;

	private PredicateSet predicates;
	private Suppression suppression;
	private TimeFrameSet timeFrameSet;
	/**
	 * UID patterns are kept in a TreeSet, so duplicates collapse and the patterns are sorted as
	 * strings.
	 */
	private TreeSet uidCriteria = new TreeSet();

	/**
	 * @param name the filter's name
	 * @param order its place in the sequence
	 * @param type the filter type
	 * @param active whether the filter is in use
	 */
	public Filter(String name, int order, String type, boolean active) {
		this.name = name;
		this.order = order;
		this.type = type;
		this.active = active;
	}

	public int getOrder() {
		return order;
	}

	public void setPredicates(PredicateSet predicates) {
		this.predicates = predicates;
	}

	public void setSuppression(Suppression suppression) {
		this.suppression = suppression;
	}

	public void setTimeFrameSet(TimeFrameSet timeFrameSet) {
		this.timeFrameSet = timeFrameSet;
	}

	/**
	 * @param pattern a UID pattern the filter applies to
	 */
	public void addUIDCriteria(String pattern) {
		uidCriteria.add(pattern);
	}

}
