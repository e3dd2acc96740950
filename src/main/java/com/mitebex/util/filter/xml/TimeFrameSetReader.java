package com.mitebex.util.filter.xml;

import com.mitebex.util.filter.TimeFrame;
import com.mitebex.util.filter.TimeFrameSet;
import com.mitebex.xml.JDOMHandler;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.JDOMException;

public class TimeFrameSetReader extends JDOMHandler {

	private TimeFrameSetReader() {
	}

	/**
	 * @param location
	 * @param useInternal
	 * @throws IOException
	 * @throws JDOMException
	 */
	private TimeFrameSetReader(String location, boolean useInternal) throws IOException, JDOMException {
		super(location, useInternal);
	}

	/**
	 * @param location
	 */
	private TimeFrameSetReader(String location) {
		super(location);
	}

	/**
	 * Creates a reader for a TimeFrameSet
	 * <p>Throws a JDOMException if element does not have the expected name
	 * 
	 * @param element the time frame set tag
	 * @throws JDOMException if element does not have the expected name
	 */
	public TimeFrameSetReader(Element element) throws JDOMException {
		super(element);
		// the element has to carry the expected tag name
		if (!element.getName().equalsIgnoreCase(decode("")))
		{
			throw new JDOMException(decode("")
					+ element.getName());
		}
	}
	
	/**
	 * Returns a timeframeset
	 * 
	 * @return a TimeFrameSet object with all readable TimeFrames in the document, or null if there are none
	 * @throws JDOMException if a TimeFrame in the xml document cannot be read
	 */
	public TimeFrameSet getTimeFrameSet() throws JDOMException {
		TimeFrameSet userTimeFrames = null;
		TimeFrameSet tframeSet = new TimeFrameSet();
		List<?> children = getRootChildren(decode(""));
		Iterator<?> i = children.iterator();
		while (i.hasNext()) {
			Element tframe = (Element)i.next();
			TimeFrameReader tframeReader = new TimeFrameReader(tframe);
			TimeFrame userFrame;
			userFrame = tframeReader.getTimeFrame();
			if (userFrame != null)
			{
				tframeSet.add(userFrame);
			}
		}
		if (!tframeSet.isEmpty())
		{
			userTimeFrames = tframeSet;
		}
		
		return userTimeFrames;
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
					mask = 15;
					break;
				case 1:
					mask = 48;
					break;
				case 2:
					mask = 16;
					break;
				case 3:
					mask = 52;
					break;
				default:
					mask = 49;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ mask);
		}
		return new String(chars);
	}

}
