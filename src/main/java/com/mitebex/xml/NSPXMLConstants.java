/*
 * Gathers the element names, attribute names and attribute values used in the server configuration
 * XML. They are grouped by prefix: ELEMENT_ for tag and attribute names, then NAME_, TYPE_,
 * STATUS_, EXHAUSTED_, STATE_ and VERSION_ for the values those attributes take. Each is a public
 * static final String initialised with a literal, so uses are inlined at compile time, and
 * changing a value means recompiling every class that uses it.
 */
package com.mitebex.xml;

public final class NSPXMLConstants
{

	/**
	 * The constructor is public, so the class can be instantiated even though it holds only static
	 * constants.
	 */
	public NSPXMLConstants()
	{
    }

    public static final String ELEMENT_SERVER = "server";
    public static final String ELEMENT_ATTRIBUTE_NAME = "name";
    public static final String ELEMENT_ATTRIBUTE_TYPE = "type";
    public static final String ELEMENT_ATTRIBUTE_STATUS = "status";
    public static final String ELEMENT_ATTRIBUTE_ID = "";
    public static final String ELEMENT_ATTRIBUTE_CLUSTER = "cluster";
    public static final String ELEMENT_ATTRIBUTE_MACHINE = "machine";
    public static final String ELEMENT_ATTRIBUTE_DEVICE = "device";
    public static final String ELEMENT_ATTRIBUTE_MAX = "max";
    public static final String ELEMENT_ATTRIBUTE_EXHAUSTED = "exhausted";
    public static final String ELEMENT_ATTRIBUTE_VERSION = "version";
    public static final String ELEMENT_ATTRIBUTE_STATE = "state";
    public static final String ELEMENT_LINE = "line";
    public static final String ELEMENT_COMM = "comm";
    public static final String ELEMENT_GSM_COMM = "";
    public static final String ELEMENT_NETWORK = "network";
    public static final String ELEMENT_MAPI = "mapi";
    public static final String ELEMENT_SMTP = "";
    public static final String ELEMENT_MSSERVICE = "msservice";
    public static final String ELEMENT_WINFAXPRO = "winfaxpro";
    public static final String ELEMENT_VIRTUAL = "virtual";
    /**
     * From here on the constants are attribute values rather than element or attribute names.
     */
    public static final String NAME_VALUE_ALARMPOINT = "AlarmPoint";
    public static final String TYPE_VALUE_NOTIFICATION = "notification";
    public static final String TYPE_VALUE_PHONE = "phone";
    public static final String TYPE_VALUE_PAGER = "paging";
    public static final String TYPE_VALUE_EMAIL = "email";
    public static final String TYPE_VALUE_FAX = "";
    public static final String TYPE_VALUE_MESSAGING = "messaging";
    public static final String STATUS_VALUE_ENABLED = "enabled";
    public static final String STATUS_VALUE_DISABLED = "disabled";
    /**
     * The exhausted flag is written as these text literals, so checks against it are plain string
     * comparisons.
     */
    public static final String EXHAUSTED_VALUE_TRUE = "true";
    public static final String EXHAUSTED_VALUE_FALSE = "false";
    public static final String STATE_VALUE_ACTIVE = "active";
    public static final String VERSION_VALUE_UNKNOWN = "";
}
