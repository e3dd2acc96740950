/*
 * Holds a predicate's name, value and flag, set only by the constructor, with no accessors
 * declared.
 */
package com.mitebex.util.filter;

/**
 * A predicate of a filter: the name of the value tested, the value it is
 * tested against, and a flag.
 */
public class Predicate {

	private String name;
	private String value;
	private boolean flag;

	public Predicate(String name, String value, boolean flag) {
		this.name = name;
		this.value = value;
		this.flag = flag;
	}

}
