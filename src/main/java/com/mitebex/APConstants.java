package com.mitebex;

import com.mitebex.xml.APARuntime;

/**
 * Constants used by the APA developers.
 */
public class APConstants
{
	public static String enterprise = "enterprise";
	public static String server = "server";

	public static final String CONTACT_TYPE_PHONE = "Phone";

	public static final String CONTACT_TYPE_PAGER = "Pager";

	public static final String CONTACT_TYPE_EMAIL = "Email";

	public static final String CONTACT_TYPE_FAX = "";

	public static final String CONTACT_TYPE_WEB = "Web";

	public static final String CONTACT_TYPE_MESSAGING = "Messaging";

	public static final String CONTACT_TYPE_UNKNOWN = "Unknown";

	public static final String CONTACT_TYPE_PHONE_SUBTYPE_LINE = "Line";

	public static final String CONTACT_TYPE_PAGER_SUBTYPE_COMM = "Comm";

	public static final String CONTACT_TYPE_PAGER_SUBTYPE_GSM_COMM = "";

	public static final String CONTACT_TYPE_PAGER_SUBTYPE_NETWORK = "Network";

	public static final String CONTACT_TYPE_PAGER_SUBTYPE_VIRTUAL = "Virtual";

	public static final String CONTACT_TYPE_EMAIL_SUBTYPE_SMTP = "";

	public static final String CONTACT_TYPE_EMAIL_SUBTYPE_MAPI = "MAPI";

	public static final String CONTACT_TYPE_EMAIL_SUBTYPE_VIRTUAL = "Virtual";

	public static final String CONTACT_TYPE_FAX_SUBTYPE_MSSERVICE = "MSService";

	public static final String CONTACT_TYPE_FAX_SUBTYPE_WINFAXPRO = "";

	public static final String CONTACT_TYPE_FAX_SUBTYPE_VIRTUAL = "Virtual";

	public static final String CONTACT_TYPE_MESSAGING_SUBTYPE_JABBER = "Jabber";

	public static final String CONTACT_TYPE_SUBTYPE_UNKNOWN = "Unknown";

	public static final int CT_PHONE = 0;

	public static final int CT_PAGER = 1;

	public static final int CT_EMAIL = 2;

	public static final int CT_FAX = 3;

	public static final int CT_MESSAGING = 4;

	public static final int CT_PHONE_LINE = 0;

	public static final int CT_PAGER_COMM = 0;

	public static final int CT_PAGER_GSM_COMM = 1;

	public static final int CT_PAGER_NETWORK = 2;

	public static final int CT_PAGER_VIRTUAL = 3;

	public static final int CT_EMAIL_SMTP = 0;

	public static final int CT_EMAIL_MAPI = 1;

	public static final int CT_EMAIL_VIRTUAL = 2;

	public static final int CT_FAX_MSSERVICE = 0;

	public static final int CT_FAX_WINFAXPRO = 1;

	public static final int CT_FAX_VIRTUAL = 2;

	public static final int CT_MESSAGING_JABBER = 0;

	/* -----------------------------------------------------------------------------------
	 * APADT System <input> global elements
	 * -------------------------------------------------------------------------------- */

	/**
	 * Client ID element.
	 */
	public static final String APADT_CLIENT_ID = "agent_client_id";

	public static final String APE_ELEMENT_APPLICATION_ID = "agent_application_id";

	public static final String APE_ELEMENT_APPLICATION_ADDRESS = "agent_application_address";

	/* -----------------------------------------------------------------------------------
	 * APA:NSP connection definitions
	 * -------------------------------------------------------------------------------- */

	/**
	 * System communication port for client to NSP:APA connection (2000).
	 */
	public static final int AP_CONTROL_PORT = 2000;

	/**
	 * System communication port for log information (2001).
	 */
	public static final int AP_LOG_PORT = 2001;

	/**
	 * System communication port for NSP:APA connection (2002).
	 */
	public static final int AP_CONTROL_PORT_2 = 2002;

	/**
	 * System communication port for unified communication (2003).
	 */
	public static final int AP_UNIFIED_PORT = 2003;

	/**
	 * System communication port for NSP:APA connection (2004).
	 */
	public static final int AP_XML_PORT = 2004;

	public static final String CLASSIC_SUFFIX_SERVER = ".AlarmPoint>";

	public static final String CLASSIC_SUFFIX_PHONE = ".Phone Server>";

	public static final String CLASSIC_SUFFIX_PAGER = ".Paging Server>";

	public static final String CLASSIC_SUFFIX_EMAIL = ".Email Server>";

	public static final String CLASSIC_SUFFIX_FAX = ".Fax Server>";

	public static final String CLASSIC_SUFFIX_Messaging = ".Messaging Server>";

	public static final String CLASSIC_SUFFIX_SCHEDULER = ".Scheduler>";

	public static final int CLASSIC_ALIVE_ID = Integer.MAX_VALUE;

	public static final String CLASSIC_ALIVE_METHOD = "Alive";

	public static final String CLASSIC_ALIVE_DATA = "{[Client Heartbeat Monitor]=\"beat\"}";

	public static final String CLASSIC_ALIVE = new StringBuffer(14).append( CLASSIC_ALIVE_ID ).append(": ").append( CLASSIC_ALIVE_METHOD ).toString();

	public static final String CLASSIC_QUERY_SERVICES = "Query Services {[Destination]=\"System Server\"}";

	public static final String CLASSIC_QUERY_PHONE = "Query Resources {[Destination]=\"Phone Server\"}";

	public static final String CLASSIC_QUERY_PAGER = "Query Resources {[Destination]=\"Paging Server\"}";

	public static final String CLASSIC_QUERY_EMAIL = "Query Resources {[Destination]=\"Email Server\"}";

	public static final String CLASSIC_QUERY_FAX = "Query Resources {[Destination]=\"Fax Server\"}";

	public static final String CLASSIC_QUERY_MESSAGING = "Query Resources {[Destination]=\"Messaging Server\"}";

	public static final String APXML_HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><transaction id=\"";

	public static final String APXML_HEAD_B = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><transaction><header><method>";

	public static final String APXML_MID = "\"><header><method>";

	public static final String APXML_TAIL = "</method></header><data/></transaction>";

	public static final String APXML_MID_B = "</method><subclass>";

	/**
	 * Closes the method and header elements and opens the data element.
	 */
	public static final String APXML_MID_B2 = "</method></header><data>";

	/**
	 * Closes the subclass and header elements and opens the data element.
	 */
	public static final String APXML_MID_C = "</subclass></header><data>";

	/**
	 * The message termination tag for the APA XML message.
	 */
	public static final String APXML_TAIL_D = "</data></transaction>";

	/**
	 * A basic <em>Null</em> message template, to allow a full APA XML message
	 * construct.
	 */
	public static final String APXML_NULL = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><transaction><header><method>UNKNOWN</method></header><data/></transaction>";

	public static final int APXML_ALIVE_ID = Integer.MAX_VALUE;

	public static final String APXML_ALIVE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><transaction id=\"2147483647\"><header><method>Alive</method></header><data></data></transaction>";

	public static final int APXML_QUERY_SERVICES_ID = Integer.MAX_VALUE;

	public static final String APXML_QUERY_SERVICES = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><transaction id=\"2147483647\"><header><method>Query</method><subclass>Services</subclass></header><data><destination>System Server</destination></data></transaction>";

	public static final int APXML_QUERY_PHONE_ID = Integer.MAX_VALUE - 1;

	public static final String APXML_QUERY_PHONE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><transaction id=\"2147483646\"><header><method>Query</method><subclass>Resources</subclass></header><data><destination>Phone Server</destination></data></transaction>";

	public static final int APXML_QUERY_PAGER_ID = Integer.MAX_VALUE - 2;

	public static final String APXML_QUERY_PAGER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><transaction id=\"2147483645\"><header><method>Query</method><subclass>Resources</subclass></header><data><destination>Paging Server</destination></data></transaction>";

	public static final int APXML_QUERY_EMAIL_ID = Integer.MAX_VALUE - 3;

	public static final String APXML_QUERY_EMAIL = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><transaction id=\"2147483644\"><header><method>Query</method><subclass>Resources</subclass></header><data><destination>Email Server</destination></data></transaction>";

	public static final int APXML_QUERY_FAX_ID = Integer.MAX_VALUE - 4;

	public static final String APXML_QUERY_FAX = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><transaction id=\"2147483643\"><header><method>Query</method><subclass>Resources</subclass></header><data><destination>Fax Server</destination></data></transaction>";

	public static final int APXML_QUERY_MESSAGING_ID = Integer.MAX_VALUE - 5;

	public static final String APXML_QUERY_MESSAGING = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><transaction id=\"2147483642\"><header><method>Query</method><subclass>Resources</subclass></header><data><destination>Messaging Server</destination></data></transaction>";

	public static final int APXML_RESET_SERVER_ID = Integer.MAX_VALUE - 6;

	public static final String APXML_RESET_SERVER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><transaction id=\"2147483641\"><header><method>Reset</method></header><data/></transaction>";

	/**
	 * The newline character.
	 * @see #NS_LINE_TERMINATOR
	 */
	public static final char NEWLINE = '\n';

	/**
	 * The carriage return character.
	 * @see #NS_LINE_TERMINATOR
	 */
	public static final char CARRIAGE_RETURN = '\r';

	/**
	 * The DOS end of line carriage, return line feed sequence "\r\n".
	 */
	public static final String EOL_DOS = "\r\n";

	/**
	 * The UNIX end of line line feed sequence "\n".
	 */
	public static final String EOL_UNIX = "\n";

	/**
	 * The Macintosh end of line carriage, return sequence "\r".
	 */
	public static final String EOL_MAC = "\r";

	/**
	 * The line terminator used when writing to the output stream
	 * and for detecting a line of data from input.
	 */
	public static final String NS_LINE_TERMINATOR = EOL_DOS;

	/**
	 * The server connect prompt identifier.
	 */
	public static final String NS_CONNECT_PROMPT = CLASSIC_SUFFIX_SERVER;

	/**
	 * The disabled state.
	 */
	public static final int STATE_DISABLED = -1;

	public static final int STATE_INIT = 0;

	/**
	 * The standby state.
	 */
	public static final int STATE_STANDBY = 1;

	public static final int STATE_ACTIVE = 2;

	/**
	 * The recover state.
	 */
	public static final int STATE_RECOVER = 3;

	public static final int STATE_DEAD = 4;

	public static final int STATE_BEAT = 5;

	public static final int STATE_PROFILING = 6;

	public static final int STATE_SHUTDOWN = 7;

	public static final String STATE_STR_DISABLED = "Disabled";

	public static final String STATE_STR_INIT = "Init";

	public static final String STATE_STR_STANDBY = "Standby";

	public static final String STATE_STR_ACTIVE = "Active";

	public static final String STATE_STR_RECOVER = "Recover";

	public static final String STATE_STR_DEAD = "Dead";

	public static final String STATE_STR_BEAT = "Beat";

	public static final String STATE_STR_PROFILING = "Profiling";

	public static final String STATE_STR_SHUTDOWN = "Shutdown";

	/* -----------------------------------------------------------------------------------
	 * XML message parsing definitions
	 * -------------------------------------------------------------------------------- */

	/**
	 * If the message string starts with a tag "<?xml", it is either System Server or APXML.
	 */
	public static final String XML_START = "<?xml";

	/**
	 * The root-tag for the APXML message.
	 */
	public static final String APXML_ROOT = "<transaction>";

	/**
	 * The root-tag for the NSP XML message.
	 */
	public static final String NSPXML_ROOT = "<SERVER>";

	/**
	 * The termination-tag for the APXML message.
	 */
	public static final String APXML_TERMINATION = "</transaction>";

	/**
	 * The termination-tag for the NSP XML message.
	 */
	public static final String NSPXML_TERMINATION = "</SERVER>";

	public static final int NS_QUEUE_DELAY = 2500;

	public static final int NS_PORT_INIT_BLOCK_LIMIT = 20;

	public static final int NS_PORT_INIT_BLOCK_SHORT = 1000 * 1;

	public static final int NS_PORT_INIT_BLOCK_LONG = 1000 * 10;

	public static final int NS_PORT_IO_FAILS = 3;

	public static final int NS_HEARTBEAT_RAPID = 10;

	public static final int NS_HEARTBEAT_DELAY = 60 * 1000;

	public static final int NS_HEARTBEAT_FAILS = 3;

	public static final String DEFAULT_ENCODING = "ISO8859-1";

	/**
	 * The maximum tech type.
	 * @see #getTechSubtypeMax(int techType)
	 */
	public static int getTechTypeMax()
	{
		return CT_MESSAGING;
	}

	/**
	 * The maximum tech sub-type for a valid tech-type.
	 * @param techType a valid tech-type
	 * @see #getTechTypeMax()
	 */
	public static int getTechSubtypeMax(int techType)
	{final boolean x=(com.mitebex.APAConstants.branchFlag!=0);int returnValue=-1;
		switch (techType)
		{
  			case CT_PHONE:
				returnValue = CT_PHONE_LINE;
				if(!x) break;
  			case CT_PAGER:  returnValue = CT_PAGER_VIRTUAL;
  						if(!x) break;
					case CT_EMAIL:  returnValue = CT_EMAIL_VIRTUAL;
  			if(!x) break;
					case CT_FAX:  returnValue = CT_FAX_VIRTUAL;
				if(!x) break;
  					case CT_MESSAGING:  returnValue = CT_MESSAGING_JABBER;
  }
  return returnValue;
	}

	/**
	 * Translates an integer tech-type into the associated string representation.
	 * @param techType the tech-type to translate.
	 * @return the string tech type or "Unknown" if the specified tech-type is invalid
	 */
	public static String getTechType(int techType)
	{final boolean x=(com.mitebex.APAConstants.branchFlag!=0);String returnValue = CONTACT_TYPE_UNKNOWN;
		switch (techType)
		{
  			case CT_PHONE:
  				returnValue = CONTACT_TYPE_PHONE;
  				if(!x) break;
  			case CT_PAGER:  returnValue = CONTACT_TYPE_PAGER;
  						if(!x) break;
  					case CT_EMAIL:  returnValue = CONTACT_TYPE_EMAIL;
  			if(!x) break;
  					case CT_FAX:  returnValue = CONTACT_TYPE_FAX;
					if(!x) break;
  			case CT_MESSAGING:  returnValue = CONTACT_TYPE_MESSAGING;
  	}
  return returnValue;
	}

	/**
	 * Translates an integer tech-sub-type into the associated string representation.
	 * @param techType the tech-type associated with the techSubType.
	 * @param techSubType the tech-sub-type to translate.
	 * @return the string tech-sub-type or "Unknown" if the specified tech-type or tech-sub-type are invalid
	 */
	public static String getTechSubType(int techType, int techSubType)
	{final boolean x=(com.mitebex.APAConstants.branchFlag!=0);String returnValue = CONTACT_TYPE_SUBTYPE_UNKNOWN;
		switch (techType)
		{
			case CT_PHONE:
				switch (techSubType)
				{
					case CT_PHONE_LINE:
						returnValue = CONTACT_TYPE_PHONE_SUBTYPE_LINE;
				}
				if(!x) break;
  			case CT_PAGER:
					switch (techSubType)
					{
						case CT_PAGER_COMM:
  						returnValue = CONTACT_TYPE_PAGER_SUBTYPE_COMM;
  						if(!x) break;
  					case CT_PAGER_GSM_COMM:
							returnValue = CONTACT_TYPE_PAGER_SUBTYPE_GSM_COMM;
							if(!x) break;
							case CT_PAGER_NETWORK:
  						returnValue = CONTACT_TYPE_PAGER_SUBTYPE_NETWORK;
  			if(!x) break;
  						case CT_PAGER_VIRTUAL:
							returnValue = CONTACT_TYPE_PAGER_SUBTYPE_VIRTUAL;
					}
  			if(!x) break;
  			case CT_EMAIL:
  				switch (techSubType)
  				{
  					case CT_EMAIL_SMTP:
  						returnValue = CONTACT_TYPE_EMAIL_SUBTYPE_SMTP;
							if(!x) break;
		  				case CT_EMAIL_MAPI:
  				  		returnValue = CONTACT_TYPE_EMAIL_SUBTYPE_MAPI;
  			  			if(!x) break;
							case CT_EMAIL_VIRTUAL:
  				  		returnValue = CONTACT_TYPE_EMAIL_SUBTYPE_VIRTUAL;
  				}
  			if(!x) break;
  				case CT_FAX:
  				switch (techSubType)
  				{
  				case CT_FAX_MSSERVICE:
							returnValue = CONTACT_TYPE_FAX_SUBTYPE_MSSERVICE;
  							if(!x) break;
  					case CT_FAX_WINFAXPRO:
							returnValue = CONTACT_TYPE_FAX_SUBTYPE_WINFAXPRO;
							if(!x) break;
					case CT_FAX_VIRTUAL:
  								returnValue = CONTACT_TYPE_FAX_SUBTYPE_VIRTUAL;
  				}
					if(!x) break;
					case CT_MESSAGING:
  						switch (techSubType)
  				{
  					case CT_MESSAGING_JABBER:
							returnValue = CONTACT_TYPE_MESSAGING_SUBTYPE_JABBER;
  				}
  			}
  return returnValue;
	}

	/**
	 * Returns the APXML resource query for a tech-type, or null if the tech-type is invalid.
	 */
	public static String getQuery(int techType)
	{
		String pager = null;
		switch (techType)
		{
  			case CT_PHONE:
  				pager = APXML_QUERY_PHONE;
  				break;
    			case CT_PAGER:
  					pager = APXML_QUERY_PAGER;
  					break;
    			case CT_EMAIL:
  			pager = APXML_QUERY_EMAIL;
					break;
  					case CT_FAX:
  						pager = APXML_QUERY_FAX;
  						break;
    				case CT_MESSAGING:
					pager = APXML_QUERY_MESSAGING;
					break;
  }

  		return pager;
	}

	/*
	 * @Returns the string representation of combined type and subtype pair
	 */
	public static String getID(int techType, int techSubType)
	{
		final boolean x = (com.mitebex.APAConstants.branchFlag!=0);

		StringBuffer returnValue = new StringBuffer(50);

		returnValue.append(getTechType(techType));
		returnValue.append('.');
		returnValue.append(getTechSubType(techType, techSubType));

		if(x) APARuntime.flagH = !APARuntime.flagH;

  	return returnValue.toString();
	}
}
