/*
 * Holds one time frame: a start hour and minute, a start second that stays 0 until setStartSecond,
 * and a duration in a unit. Sorted sets of days of month, days of week, months and years are built
 * up by repeated setter calls.
 */
package com.mitebex.util.filter;

import com.mitebex.util.filter.xml.FilterDocumentConstants;

import java.util.TreeSet;

/**
 * A time frame of a filter: a start (hour, minute and second), a duration in
 * a unit, and the days, months and years it is limited to.
 */
public class TimeFrame {

	private String name;
	private int hour;
	private int minute;
	private int second = 0;
	private long duration;
	private int unit;

	private TreeSet daysOfMonth = new TreeSet();
	private TreeSet daysOfWeek = new TreeSet();
	private TreeSet months = new TreeSet();
	private TreeSet years = new TreeSet();

	public TimeFrame(String name, int hour, int minute, long duration, int unit) {
		this.name = name;
		this.hour = hour;
		this.minute = minute;
		this.duration = duration;
		this.unit = unit;
	}

	public void setStartSecond(int second) {
		this.second = second;
	}

	/**
	 * @param day a day of the month, 1 to 31
	 */
	public void setDay(int day) {
		daysOfMonth.add(Integer.valueOf(day));
	}

	/**
	 * @param day the name of a day of the week
	 */
	public void setDay(String day) {
		// The weekday name is turned into a number by FilterDocumentConstants.mapDOW, so both day
		// sets hold Integers, and a repeated day collapses in the TreeSet.
		daysOfWeek.add(Integer.valueOf(FilterDocumentConstants.mapDOW(day)));
	}

	/**
	 * @param month a month, 1 to 12
	 */
	public void setMonth(int month) {
		months.add(Integer.valueOf(month));
	}

	public void setYear(int year) {
		years.add(Integer.valueOf(year));
	}

}
