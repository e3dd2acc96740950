/*
 * A raw LinkedList used as a filter's time frame collection, with no added behavior.
 */
package com.mitebex.util.filter;

/**
 * A collection of time frames.
 */
public class TimeFrameSet extends java.util.LinkedList {

	public TimeFrameSet() {
		super();
	}

}
