/*
 * Logs each SAX warning, error and fatal error at error level together with the exception's text,
 * and none of the methods rethrows, so a recoverable error reported here does not by itself stop
 * the parse.
 */
package com.mitebex.xml;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/*
 *	Handles errors from SAX parser
 */
class NSPXMLHandler$ErrorHandler implements org.xml.sax.ErrorHandler
{
	private final NSPXMLHandler handler;

	NSPXMLHandler$ErrorHandler(NSPXMLHandler parent)
	{
		handler=parent;
	}

  	public void warning (SAXParseException exception)
      			throws SAXException
  	{
	  	com.mitebex.util.logmanager.Log.add(com.mitebex.util.logmanager.Log.ERROR,this,decryptString("")+exception.toString());
  	}

  	public void error (SAXParseException exception)
      			throws SAXException
  	{
	  	com.mitebex.util.logmanager.Log.add(com.mitebex.util.logmanager.Log.ERROR,this,decryptString("")+exception.toString());
  	}

  	public void fatalError (SAXParseException exception)
      			throws SAXException
  	{
	  	com.mitebex.util.logmanager.Log.add(com.mitebex.util.logmanager.Log.ERROR,this,decryptString("")+exception.toString());
  	}

	/**
	 * Same XOR scheme as the content handler's version but with its own key cycle, so strings in
	 * this class only come out right through this method.
	 */
	private static String decryptString(String toDecrypt)
	{
		int key=63;
		char [] chars=toDecrypt.toCharArray();
		int j=chars.length;
		int i=0;
		// XOR each character with a key that repeats every five characters
		do
		{
			int mod=i%5;
			key=mod==0?63:mod==1?57:mod==2?65:mod==3?42:117;
			chars[i]=(char)(key^chars[i]);
			i++;
		}
		while(i<j);
		return new String(chars);
	}

}
