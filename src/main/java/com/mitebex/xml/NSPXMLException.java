/*
 * A checked exception for this package's XML handling, with an optional message.
 */
package com.mitebex.xml;

public class NSPXMLException extends Exception
{
    public NSPXMLException()
    {
        super();
    }
    
	public NSPXMLException(String msg)
	{
		super(msg);
    }
}
