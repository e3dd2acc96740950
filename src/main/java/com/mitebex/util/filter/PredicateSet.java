/*
 * A raw LinkedList used as a filter's predicate collection, with no added behavior.
 */
package com.mitebex.util.filter;

/**
 * A collection of predicates.
 */
public class PredicateSet extends java.util.LinkedList {

	public PredicateSet() {
		super();
	}

}
