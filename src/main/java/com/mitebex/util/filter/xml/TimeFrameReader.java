package com.mitebex.util.filter.xml;

import com.mitebex.util.filter.TimeFrame;
import com.mitebex.xml.JDOMHandler;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * Takes in a user-defined time frame element/node
 * in a filter xml and creates a time frame from that node
 *
 */
public class TimeFrameReader extends JDOMHandler {
	private TimeFrameReader() {
	}

	/**
	 * @param location
	 * @param useInternal
	 * @throws IOException
	 * @throws JDOMException
	 */
	private TimeFrameReader(String location, boolean useInternal) throws IOException, JDOMException {
		super(location, useInternal);
	}

	/**
	 * @param location
	 */
	private TimeFrameReader(String location) {
		super(location);
	}

	/**
	 * Creates a reader for a TimeFrame
	 * <p>Throws a JDOMException if element does not have the expected name
	 * 
	 * @param element the time frame tag
	 * @throws JDOMException if element does not have the expected name
	 */
	public TimeFrameReader(Element element) throws JDOMException {
		super(element);
		// the element has to carry the expected tag name
		if (!element.getName().equalsIgnoreCase(decode("")))
		{
			throw new JDOMException(decode("")
					+ element.getName());
		}
	}
	
	/**
	 * returns the time frame of an user-defined TimeFrame
	 * 
	 * @return a TimeFrame
	 * @throws JDOMException
	 */
	public TimeFrame getTimeFrame() throws JDOMException {
		String tframeName = getFrameName();
		int tframeHour = getHour();
		int tframeMin = getMinute();
		// validates the duration before the unit is read
		getFrameDuration();
		int tframeUnit = getFrameUnit();
		TimeFrame tframe = new TimeFrame(tframeName, tframeHour, tframeMin, getFrameDuration(), tframeUnit);
		// set the start second
		int tframeStartSec = getStartSecond();
		if (tframeStartSec != -1)
			tframe.setStartSecond(tframeStartSec);
		// apply all the frame days
		applyDays(tframe);
		// apply all the frame months
		applyMonths(tframe);
		// apply all the frame years
		applyYears(tframe);
		return tframe;
	}
	
	/**
	 * gets the frame child of the root element
	 * 
	 * @return Element
	 * @throws JDOMException if the root element has no such child
	 */
	private Element getFrameElement() throws JDOMException {
		Element tframeChild = null;
		if ((tframeChild = getRootChild(decode(""))) == null)
		{
			throw new JDOMException(decode(""));
		}
		return tframeChild;
	}
	
	/**
	 * gets the value of the TimeFrame duration
	 * 
	 * @return long
	 * @throws JDOMException if there is no duration value or it is not a number
	 */
	private long getFrameDuration() throws JDOMException {
		String tframeDur = getFrameElement().getAttributeValue(decode(""));
		if (tframeDur == null || tframeDur.trim().length() == 0)
		{
			throw new JDOMException(decode(""));
		}
		else
		{
			try {
				return new Long(tframeDur).longValue();
			} catch (NumberFormatException e) {
				throw new JDOMException(decode(""));
			}
		}
	}
	
	/**
	 * returns the unit of the TimeFrame (i.e. seconds, minutes, etc)
	 * 
	 * @return int, HOUR if the unit cannot be mapped
	 * @throws JDOMException if the frame element is missing
	 */
	private int getFrameUnit() throws JDOMException {
		int tframeUnit = FilterDocumentConstants.mapUnit(getFrameElement()
				.getAttributeValue(decode("")));
		if ((tframeUnit < FilterDocumentConstants.SECOND) || (tframeUnit > FilterDocumentConstants.DAY))
		{
			tframeUnit = FilterDocumentConstants.HOUR;
		}
		return tframeUnit;
	}
	
	/**
	 * @param elemName
	 * @return the text associated with the child.name, or null if there is no such child
	 * @throws JDOMException if the frame element is missing
	 */
	private String getChildText(String elemName) throws JDOMException {
		Element childElement = getFrameElement().getChild(elemName);
		return (childElement == null) ? null : childElement.getValue();
	}
	
	/**
	 * 
	 * @param elemName
	 * @param start
	 * @param end
	 * @return an integer within the boundaries, or start - 1 if it is missing or out of bounds
	 * @throws JDOMException if the text is not a number
	 */
	private int getBoundedInt(String elemName, int start, int end)
			throws JDOMException {
		int value = -1;
		int boundedValue = start - 1;
		String str = getChildText(elemName);
		if (str != null && str.trim().length() > 0) {
			try {
				value = new Integer(str).intValue();
				if (value < start || value > end)
				{
					value = boundedValue;
				}
				else
				{
					boundedValue = value;
				}
			} catch (NumberFormatException e) {
				throw new JDOMException(decode(""));
			}
		}
		return boundedValue;
	}
	
	/**
	 * 
	 * @return the frame name, read from an attribute of the root element
	 * @throws JDOMException if no name is defined
	 */
	private String getFrameName()
		throws JDOMException {
			String frameName = getDocument().getRootElement().getAttributeValue(
					decode(""));
			if (frameName == null || frameName.trim().length() == 0)
			{
				throw new JDOMException(decode(""));
			}
			return frameName;
		}
	
	/**
	 * @return the hour 0-23
	 * @throws JDOMException if the hour is not a number
	 */
	private int getHour() throws JDOMException
	{
		return getBoundedInt(decode(""), FilterDocumentConstants.ELEMENT_HOUR_VALUE_MIN,
				FilterDocumentConstants.ELEMENT_HOUR_VALUE_MAX);
	}
	
	/**
	 * @return the minute 0-59
	 * @throws JDOMException if the minute is not a number
	 */
	private int getMinute() throws JDOMException
	{
		return getBoundedInt(decode(""), FilterDocumentConstants.ELEMENT_MINUTE_VALUE_MIN,
				FilterDocumentConstants.ELEMENT_MINUTE_VALUE_MAX);
	}
	
	/**
	 * @return the second marker within bounds
	 */
	private int getStartSecond()
	{
		int secondStart = -1;
		try
		{
			secondStart = getBoundedInt(decode(""), FilterDocumentConstants.ELEMENT_SECOND_VALUE_MIN,
					FilterDocumentConstants.ELEMENT_SECOND_VALUE_MAX);
		}
		catch(JDOMException e)
		{
			// do nothing
		}
		return secondStart;
	}
	
	/**
	 * @return the day marker within bounds
	 */
	private int getDay() 
	{
		int dayInt = -1;
		try
		{
			dayInt = getBoundedInt(decode(""), FilterDocumentConstants.ELEMENT_DAY_VALUE_MIN,
					FilterDocumentConstants.ELEMENT_DAY_VALUE_MAX);
		}
		catch(JDOMException e)
		{
			// do nothing
		}
		return dayInt;
	}
	
	/**
	 * @return the month marker within bounds
	 */
	private int getMonth()
	{
		int monthInt = -1;
		try
		{
			monthInt = getBoundedInt(decode(""), FilterDocumentConstants.ELEMENT_MONTH_VALUE_MIN,
					FilterDocumentConstants.ELEMENT_MONTH_VALUE_MAX);
		}
		catch(JDOMException e)
		{
			// do nothing
		}
		return monthInt;
	}
	
	/**
	 * @return the year marker within bounds
	 */
	private int getYear()
	{
		int yearInt = -1;
		try
		{
			yearInt = getBoundedInt(decode(""), FilterDocumentConstants.ELEMENT_YEAR_VALUE_MIN,
					FilterDocumentConstants.ELEMENT_YEAR_VALUE_MAX);
		}
		catch(JDOMException e)
		{
			// do nothing
		}
		return yearInt;
	}
	
	/**
	 * applies all valid days found in the TimeFrame to the TimeFrame object
	 * <p> see comments for {@link TimeFrame#setDay(int)} and {@link TimeFrame#setDay(String)}
	 * 
	 * @param tframe - the TimeFrame to apply the days to
	 * @throws JDOMException
	 */
	private void applyDays(TimeFrame tframe) throws JDOMException
	{
		List<?> daysList = getFrameElement().getChildren(
				decode(""));
		if (daysList == null && daysList.isEmpty()) {
			return;
		}
		Iterator<?> i = daysList.iterator();
		String value = null;
		int dayInt;
		
		while (i.hasNext()) {
			try {
				value = ((Element) i.next()).getValue();
				dayInt = Integer.parseInt(value);
				
				if (dayInt < FilterDocumentConstants.ELEMENT_DAY_VALUE_MIN || dayInt > FilterDocumentConstants.ELEMENT_DAY_VALUE_MAX)
				{
					fail(decode(""));
				}
				else
				{
					tframe.setDay(dayInt);
				}
			} catch (NumberFormatException e) {
				int dow = FilterDocumentConstants.mapDOW(value);
				if (dow < 0)
				{
					fail(decode(""));
				}
				else
				{
					tframe.setDay(value);
				}
			}
		}
	}
	
	/**
	 * applies all valid months found in the TimeFrame to the TimeFrame object
	 * <p> see comments for {@link TimeFrame#setMonth(int)}
	 * 
	 * @param tframe - the TimeFrame to apply the months to
	 * @throws JDOMException
	 */
	private void applyMonths(TimeFrame tframe) throws JDOMException
	{
		List<?> monthList = getFrameElement().getChildren(
				decode(""));
		if (monthList == null && monthList.isEmpty()) {
			return;
		}
		
		Iterator<?> i = monthList.iterator();
		String value = null;
			
		while (i.hasNext()) {
			try
			{
				value = ((Element) i.next()).getValue();
				int monthInt = Integer.parseInt(value); // must be number between 1 and 12
				
				if (monthInt < FilterDocumentConstants.ELEMENT_MONTH_VALUE_MIN || monthInt > FilterDocumentConstants.ELEMENT_MONTH_VALUE_MAX)
				{
					fail(decode(""));
				}
				else
				{
					tframe.setMonth(monthInt);
				}
			}
			catch(NumberFormatException e)
			{
				fail(decode(""));
			}
		}
	}
	
	/**
	 * applies all valid years found in the TimeFrame to the TimeFrame object
	 * <p> see comments for {@link TimeFrame#setYear(int)}
	 * 
	 * @param tframe - the TimeFrame to apply the years to
	 * @throws JDOMException
	 */
	private void applyYears(TimeFrame tframe) throws JDOMException
	{
		List<?> yearList = getFrameElement().getChildren(
				decode(""));
		if (yearList == null && yearList.isEmpty()) {
			return;
		}
		
		Iterator<?> i = yearList.iterator();
		String value = null;
		
		while (i.hasNext()) {
			try
			{
				value = ((Element) i.next()).getValue();
				int yearInt = Integer.parseInt(value); // must be number between 0 and 9999
				
				if (yearInt < FilterDocumentConstants.ELEMENT_YEAR_VALUE_MIN || yearInt > FilterDocumentConstants.ELEMENT_YEAR_VALUE_MAX)
				{
					fail(decode(""));
				}
				else
				{
					tframe.setYear(yearInt);
				}
			}
			catch(NumberFormatException e)
			{
				fail(decode(""));
			}
		}
	}
	
	private void fail(String key) throws JDOMException
	{
		throw new JDOMException(key);
	}

	// reverses the XOR masking of the string literals
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int pos = 0; pos < chars.length; pos++)
		{
			int mask;
			switch (pos % 5)
			{
				case 0:
					mask = 10;
					break;
				case 1:
					mask = 116;
					break;
				case 2:
					mask = 55;
					break;
				case 3:
					mask = 8;
					break;
				default:
					mask = 103;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ mask);
		}
		return new String(chars);
	}

}
