package com.mitebex;

import java.io.File;

/**
 * Constants used by the APA developers.
 */
public class APAConstants extends APConstants
{

	/**
	 * The default creator ID.
	 */
	public static final String CREATOR_ID = "AGENT";

	/**
	 * Port number for the RMI registry.
	 */
	public static final int RMI_REGISTRY_PORT = 2009;

	public static final int HTTP_PORT = 2010;

	/**
	 * APCOM object registration key for RMI registry.
	 */
	public static final String RMI_APCOMMUNICATE_REGISTER = "APCOM";

	/* -----------------------------------------------------------------------------------
	 * APA <export> definitions
	 * -------------------------------------------------------------------------------- */

	public static final String EXPORT_APXML_MESSAGE_METHOD = "APXML_MESSAGE_METHOD";

	public static final String EXPORT_APXML_MESSAGE_SUBCLASS = "APXML_MESSAGE_SUBCLASS";

	public static final String EXPORT_APXML_MESSAGE = "";

	public static final String EXPORT_LOG = "AGENT_LOG_MESSAGE";

	public static final String EXPORT_APXML_RESPONSE = "APXML_RESPONSE";

	public static final String APXML_METHOD_AGENT = "Agent";

	public static final String APXML_SUBCLASS_ERROR = "ERROR";

	public static final String APXML_SUBCLASS_STATUS = "Status";

	/**
	 * Name of the data element that holds the id of the client a message belongs to.
	 */
	public static final String APXML_DATATAG = "datatag";

	/**
	 * The number of preallocated APXML objects.
	 */
	public static final int APXML_POOL_SIZE = 10;

	/**
	 * The number of preallocated AP messages.
	 */
	public static final int APMESSAGE_POOL_SIZE = 50;

	/**
	 * The root path directory for the persistent storage.
	 */
	public static final String APA_RUNTIME_LOCK_FILE_PATH = "tmp";

	/**
	 * The file name of the agent runtime lock file.
	 */
	public static final String APA_RUNTIME_LOCK_FILE = "apa-runtime.lock";

	/**
	 * The directory for the persistent storage.
	 */
	private static final String runtimeDirectory = new StringBuffer().append(APA_RUNTIME_LOCK_FILE_PATH).append(File.separatorChar).append(decodeString("")).append(File.separatorChar).toString();

	/**
	 * The path and filename of the database used to store the serialized
	 * contents of the AP Agent send queue.
	 */
	public static final String PERSISTANCE_SEND_QUEUE_DB = new StringBuffer().append(runtimeDirectory).append(decodeString("")).toString();

	/**
	 * The path and filename of the database used to store the serialized
	 * contents of the AP Agent receive queue.
	 */
	public static final String PERSISTANCE_RECEIVE_QUEUE_DB = new StringBuffer().append(runtimeDirectory).append(decodeString("")).toString();

	/**
	 * The path and filename of the client database.
	 */
	public static final String PERSISTANCE_CLIENT_DB = new StringBuffer().append(runtimeDirectory).append(decodeString("")).toString();

	/**
	 * Script action identifier for the <em>input-action</em> action.
	 */
	public static final String SCRIPT_ACTION_INPUT = "input-action";

	/**
	 * Script action identifier for the <em>response-action</em> action.
	 */
	public static final String SCRIPT_ACTION_RESPONSE = "response-action";

	public static final int SCRIPT_TYPE_IAS = 0;

	public static final int SCRIPT_TYPE_RAS = 1;

	public static int branchFlag = 0;

	/** Reverses the XOR masking of a string literal. */
	private static String decodeString(String message)
	{
		boolean worker = true;

		char[] chars = message.toCharArray();
		int length = chars.length;

		if (length <= 1)
			worker = false;

		int loop = 0;
		while (true)
		{
			if (worker)
			{
				if (loop >= length)
					break;
				worker = false;
				continue;
			}
			int control = loop;
			while (true)
			{
				char iterator = chars[control];
				int aspect;
				switch (loop % 5)
				{
					case 0:
						aspect = 34;
						break;
					case 1:
						aspect = 4;
						break;
					case 2:
						aspect = 62;
						break;
					case 3:
						aspect = 5;
						break;
					default:
						aspect = 1;
						break;
				}
				chars[control] = (char)(iterator ^ aspect);
				loop++;
				if (length != 0)
				{
					worker = true;
					break;
				}
				control = length;
			}
		}
		return new String(chars);
	}

}
