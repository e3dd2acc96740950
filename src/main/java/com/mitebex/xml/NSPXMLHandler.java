/*
 * Parses one configuration XML string per call by installing a shared content handler and error
 * handler on a caller-supplied SAX XMLReader, with the caller's NSPXMLInterface receiving every
 * result. The per-document flags and configType live here and are read and written by the two
 * handler classes through package-level static accessors. parse is synchronized because those
 * flags belong to the single content handler instance, and its finally block clears them so the
 * next call starts fresh. Instances can be bound to an ObjectPool, and reset clears the state
 * including the listener.
 */
package com.mitebex.xml;

import com.mitebex.util.ObjectPool;
import com.mitebex.util.PoolObjectInterface;
import com.mitebex.util.logmanager.Log;

import java.io.IOException;
import java.io.StringReader;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class NSPXMLHandler implements PoolObjectInterface
{

	private boolean serverConfig=false;
	private boolean phoneConfig=false;
	private boolean pagerConfig=false;
	private boolean emailConfig=false;
	private boolean messagingConfig=false;
	private boolean faxConfig=false;

	private int configType= -1; // -1 while no config type has been parsed
	private boolean phoneLineSeen;
	private boolean pagerCommSeen;
	private boolean pagerGsmSeen;
	private boolean pagerNetworkSeen;
	private boolean messagingNetworkSeen;
	private boolean emailSeen;
	private boolean faxMsServiceSeen;
	private boolean faxWinFaxSeen;
	private boolean pagerVirtualSeen;
	private boolean emailVirtualSeen;
	private boolean debug;

	
	/**
	 * Set at the start of each parse and read by the content handler in nearly every callback;
	 * parse does not clear it afterwards, while reset does.
	 */
	private com.mitebex.xml.NSPXMLInterface configListener;
	
	/**
	 * Created once per instance and reused for every parse call, which is why parse is
	 * synchronized and clears the shared flags afterwards.
	 */
	private NSPXMLHandler$ContentHandler contentHandler=new NSPXMLHandler$ContentHandler(this);
	private NSPXMLHandler$ErrorHandler errorHandler=new NSPXMLHandler$ErrorHandler(this);	
	
	private com.mitebex.util.ObjectPool pool;

	public NSPXMLHandler()
	{
		super();
	}
	/**
	 * Only this constructor stores a pool, so recycle does nothing on instances built with the
	 * other constructors.
	 */
	public NSPXMLHandler(ObjectPool pool)
	{
		super();
		this.pool=pool;
	}

	public void reset()
	{
		this.serverConfig=false;
		this.phoneConfig=false;
		this.pagerConfig=false;
		this.emailConfig=false;
		this.messagingConfig=false;
		this.faxConfig=false;
		this.configType= -1;
		this.phoneLineSeen=false;
		this.pagerCommSeen=false;
		this.pagerGsmSeen=false;
		this.pagerNetworkSeen=false;
		this.messagingNetworkSeen=false;
		this.emailSeen=false;
		this.faxMsServiceSeen=false;
		this.pagerVirtualSeen=false;
		this.emailVirtualSeen=false;
		this.faxWinFaxSeen=false;
		this.configListener=null;
	}

	public NSPXMLHandler(boolean debug)
	{
		super();
		this.debug=debug;
		com.mitebex.util.logmanager.Log.add(Log.DEBUG,this,decryptString(""));
	}

	public void recycle()
	{
		if(pool!=null) pool.recycle(this);
	}

	/**
	 * Returns a new instance bound to the given pool, or null when no pool is given; the
	 * receiver's own state is not used.
	 */
	public com.mitebex.util.PoolObjectInterface create(com.mitebex.util.ObjectPool pool)
	{
		if(pool!=null)
		{
			return new com.mitebex.xml.NSPXMLHandler(pool);
		}
		return null;
	}

	public void dispose()
	{
		
	}
	

	/**
	 * Method isDebug.
	 * @return boolean
	 */
	public boolean isDebug()
	{
		return debug;
	}

	/**
	 * Method setDebug.
	 * @param debug
	 */
	public void setDebug(boolean debug)
	{
		this.debug = debug;
	}

	/**
	 * Replaces the reader's content and error handlers with this instance's own and leaves them
	 * installed afterwards. IOException and SAXException, including those the content handler
	 * throws for unknown elements or conflicting config kinds, are logged and rethrown as
	 * NSPXMLException carrying the exception's text.
	 */
	public synchronized void parse(XMLReader parser, NSPXMLInterface handler, String configXML)
		throws NSPXMLException
	{
		StringReader stringReader=null;
		stringReader=new StringReader(configXML);
		configListener=handler;
		InputSource xmlInput=new org.xml.sax.InputSource(stringReader);
		parser.setContentHandler(contentHandler);

		parser.setErrorHandler(errorHandler);
		try
		{
			parser.parse(xmlInput);
		}
		catch (IOException e)
		{
			com.mitebex.util.logmanager.Log.add(Log.DEBUG,decryptString(""),e.toString());
			throw new NSPXMLException(e.toString());
		}
		catch (SAXException e)
		{
			Log.add(Log.DEBUG,decryptString(""),e.toString());
			throw new NSPXMLException(e.toString());
		}
		finally
		{
			// Runs whether parsing succeeded or failed, so a failed document cannot leave
			// configType claimed and make the next parse reject its first config element.
			this.serverConfig=false;
			this.phoneConfig=false;
			this.pagerConfig=false;
			this.emailConfig=false;
			this.messagingConfig=false;
			this.faxConfig=false;
			this.configType= -1;
			this.phoneLineSeen=false;
			this.pagerCommSeen=false;
			this.pagerNetworkSeen=false;
			this.messagingNetworkSeen=false;
			this.emailSeen=false;
			this.faxMsServiceSeen=false;
			this.faxWinFaxSeen=false;
			this.pagerVirtualSeen=false;
			this.emailVirtualSeen=false;
			stringReader=null;
		}
	}

	/**
	 * Same XOR scheme as the handler classes, with its own key cycle.
	 */
	private static String decryptString(String toDecrypt)
	{
		int key=80;
		char [] chars=toDecrypt.toCharArray();
		int j=chars.length;
		int i=0;
		// XOR each character with a key that repeats every five characters
		do
		{
			int mod=i%5;
			key=mod==0?80:mod==1?113:mod==2?13:mod==3?9:8;
			chars[i]=(char)(key^chars[i]);
			i++;
		}
		while(i<j);
		return new String(chars);
	}

	/**
	 * These static accessors let the separate handler classes reach this class's private fields;
	 * each setter returns the value it stored.
	 */
	static int setConfigType(NSPXMLHandler x, int aa) 
	            {
           return x.configType=aa;
            }
	
	static boolean getServerConfig(NSPXMLHandler x) { return x.serverConfig; }
	
	static NSPXMLInterface getConfigListener(NSPXMLHandler x) { return x.configListener; }
	
	static boolean getPhoneConfig(NSPXMLHandler x) { return x.phoneConfig; }
	
	static boolean getPagerConfig(NSPXMLHandler x) { return x.pagerConfig; }
	
	static boolean getEmailConfig(NSPXMLHandler x) { return x.emailConfig; }
	
	static boolean getFaxConfig(NSPXMLHandler x) { return x.faxConfig; }
	
	static boolean getMessagingConfig(NSPXMLHandler x) { return x.messagingConfig; }

	static boolean setServerConfig(NSPXMLHandler x, boolean aa) 
	            {
           return x.serverConfig=aa;
            }
	
	static int getConfigType(NSPXMLHandler x) { return x.configType; }

	static boolean setPhoneConfig(NSPXMLHandler x, boolean aa) 
	            {
           return x.phoneConfig=aa;
            }

	static boolean setPagerConfig(NSPXMLHandler x, boolean aa) 
	            {
           return x.pagerConfig=aa;
            }

	static boolean setEmailConfig(NSPXMLHandler x, boolean aa) 
	            {
           return x.emailConfig=aa;
            }

	static boolean setFaxConfig(NSPXMLHandler x, boolean aa) 
	            {
           return x.faxConfig=aa;
            }

	static boolean setMessagingConfig(NSPXMLHandler x, boolean aa) 
	            {
           return x.messagingConfig=aa;
            }

	static boolean setPhoneLineSeen(NSPXMLHandler x, boolean aa) 
			{
           return x.phoneLineSeen=aa;
			}
	
	static boolean setPagerCommSeen(NSPXMLHandler x, boolean aa) 
			{
           return x.pagerCommSeen=aa;
			}
	
	static boolean setPagerGsmSeen(NSPXMLHandler x, boolean aa) 
			{
           return x.pagerGsmSeen=aa;
			}
	
	static boolean setPagerNetworkSeen(NSPXMLHandler x, boolean aa) 
			{
           return x.pagerNetworkSeen=aa;
			}
	
	static boolean setEmailSeen(NSPXMLHandler x, boolean aa) 
			{
           return x.emailSeen=aa;
			}

	
}
