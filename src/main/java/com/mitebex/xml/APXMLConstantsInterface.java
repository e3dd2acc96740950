/*
 * Names the elements, attributes and fixed values of a transaction XML document, and pairs each
 * method and subclass name with an integer ID. Every field is implicitly public, static and final,
 * and each initialiser is a compile-time constant, so the values are copied into the classes that
 * use them; changing one here means recompiling those classes as well. APXMLConstants implements
 * this interface without adding members, giving a final class through which the same constants can
 * also be reached.
 */
package com.mitebex.xml;

/**
 * Defines XML constants for a specific document structure.
 * This list of constants contains elements, attributes (values), and attributes.
 */


public interface APXMLConstantsInterface {



	/**
	 * The transaction element is also the document root, because ELEMENT_ROOT below is defined
	 * from this constant, so renaming the tag here renames the root too.
	 */
	String ELEMENT_TRANSACTION                   = "transaction";
	String ELEMENT_TRANSACTION_ATTR_ID           = "";
	String ELEMENT_HEADER                        = "header";
	String ELEMENT_METHOD                        = "method";
	String ELEMENT_SUBCLASS                      = "subclass";
	String ELEMENT_DATA                          = "data";
	/**
	 * Attribute placed on a data element; ATTR_TYPE_STRING and ATTR_TYPE_NUMERIC on the next two
	 * lines are the values defined for it here, so a reader that checks this attribute only has
	 * these two to compare against.
	 */
	String ELEMENT_DATA_ELEMENT_ATTR_TYPE        = "type";
	String ATTR_TYPE_STRING                      = "string";
	String ATTR_TYPE_NUMERIC                     = "numeric";

	// generic element names
	String ELEMENT_ROOT                           = ELEMENT_TRANSACTION;


	String ELEMENT_MODULE                        = "module";

	String ATTRIBUTE_FILLNAME                    = "filename";




	/**
	 * These three names form a second group, set apart from the transaction names above;
	 * ELEMENT_NAME is a plain word that nothing here ties to one document or the other.
	 */
	String XML_DOCUMENT_APAGENT_CLIENT          = "alarmpoint-agent-client";
	String ELEMENT_CONFIG                       = "configuration";
	String ELEMENT_NAME                         = "name";

	/**
	 * Names of data elements, listed roughly in alphabetical order of the constant name. The order
	 * is not strict (DEVICE_HANDLING follows DEVICE_TYPE, EXTENSION precedes EXPIRATION_TIME), so
	 * a new name should be checked against the whole list rather than one spot.
	 */
	String DATA_ELEMENT_ACTION_ID                = "action_id";
	String DATA_ELEMENT_ACTION_SCRIPT_SET        = "action_script_set";
	String DATA_ELEMENT_AGENT_CLIENT_ID          = "agent_client_id";
	String DATA_ELEMENT_ALTERNATE_SERVICE_PROVIDER = "alternate_service_provider";
	String DATA_ELEMENT_ANNOUNCEMENT_ID          = "announcement_id";
	String DATA_ELEMENT_AREA_CODE                = "area_code";
	String DATA_ELEMENT_ATTEMPT                  = "attempt";
	String DATA_ELEMENT_ATTEMPT_LIMIT            = "attempt_limit";
	String DATA_ELEMENT_AUX_DATA                 = "";
	String DATA_ELEMENT_CALLBACK_NUMBER          = "callback_number";
	String DATA_ELEMENT_COMPANY_NAME             = "company_name";
	String DATA_ELEMENT_CONNECT_LENGTH           = "connect_length";
	String DATA_ELEMENT_CONNECT_RESULT           = "connect_result";
	String DATA_ELEMENT_CONTACT_SCRIPT_SET       = "contact_script_set";
	String DATA_ELEMENT_CONTACT_TYPE             = "contact_type";
	String DATA_ELEMENT_COUNTRY                  = "country";
	String DATA_ELEMENT_CURRENT_DATE_TIME        = "current_date_time";
	/**
	 * Reuses ELEMENT_DATA, so a data element with this name carries the same tag as the data
	 * element defined at the top; changing ELEMENT_DATA changes both.
	 */
	String DATA_ELEMENT_DATA                     = ELEMENT_DATA;
	String DATA_ELEMENT_DATE_TIME_FORMAT         = "date_time_format";
	String DATA_ELEMENT_DDE_ITEM                 = "";
	String DATA_ELEMENT_DEFAULT_ACTION_SCRIPT    = "default_action_script";
	String DATA_ELEMENT_DELAY                    = "delay";
	String DATA_ELEMENT_DESTINATION              = "destination";
	String DATA_ELEMENT_DEVICE                   = "device";
	String DATA_ELEMENT_DEVICE_TYPE              = "device_type";
	String DATA_ELEMENT_DEVICE_HANDLING          = "device_handling";
	String DATA_ELEMENT_DIGITAL_PAGER            = "digital_pager";
	String DATA_ELEMENT_DTMF                     = "";
	String DATA_ELEMENT_EMAIL_ADDRESS            = "email_address";
	String DATA_ELEMENT_ERROR                    = "error";
	/**
	 * Unlike most names in this list, these three join their words without an underscore, so their
	 * values cannot be produced by lower-casing the constant names.
	 */
	String DATA_ELEMENT_ERROR_CODE               = "errorcode";
	String DATA_ELEMENT_ERROR_DETAIL             = "errordetail";
	String DATA_ELEMENT_ERROR_TEXT               = "errortext";
	String DATA_ELEMENT_ESCALATION_LEVEL         = "escatlation_level";
	String DATA_ELEMENT_EVENT_ID                 = "event_id";
	String DATA_ELEMENT_EXTENSION                = "extension";
	String DATA_ELEMENT_EXPIRATION_TIME          = "expiration_time";
	String DATA_ELEMENT_FIRST_NAME               = "first_name";
	String DATA_ELEMENT_GROUP_ID                 = "group_id";
	String DATA_ELEMENT_INCIDENT_ID              = "incident_id";
	String DATA_ELEMENT_INCOMING_MESSAGE         = "incoming_message";
	String DATA_ELEMENT_LANGUAGE                 = "language";
	String DATA_ELEMENT_LAST_NAME                = "last_name";
	String DATA_ELEMENT_MACHINE                  = "machine";
	String DATA_ELEMENT_MAXIMUM_RUN_TIME         = "maximum_run_time";
	String DATA_ELEMENT_MESSAGE_TEXT             = "message_text";
	String DATA_ELEMENT_NOTIFICATION_ID          = "notification_id";
	String DATA_ELEMENT_NOTIFICATION_INFO        = "notification_info";
	String DATA_ELEMENT_NUM_MSGS_PENDING         = "num_msgs_pending";
	String DATA_ELEMENT_ORIGINATOR               = "originator";
	String DATA_ELEMENT_PASSWORD                 = "password";
	String DATA_ELEMENT_PC_TIME_ZONE             = "pc_time_zone";
	String DATA_ELEMENT_PERSON_CUSTOM_DATA       = "person_custom_data";
	String DATA_ELEMENT_PERSON_ID                = "person_id";
	String DATA_ELEMENT_PERSON_OR_GROUP_ID       = "person_or_group_id";
	String DATA_ELEMENT_PHONE_CLASS_OVERRIDE     = "phone_class_override";
	String DATA_ELEMENT_PHONE_NUMBER             = "phone_number";
	String DATA_ELEMENT_PIN                      = "pin";
	String DATA_ELEMENT_PRIORITY                 = "priority";
	String DATA_ELEMENT_RECORDED_NAME            = "recorded_name";
	String DATA_ELEMENT_RECORDING                = "recording";
	String DATA_ELEMENT_REQUEST_ID               = "request_id";
	String DATA_ELEMENT_REQUEST_TEXT             = "request_text";
	String DATA_ELEMENT_REQUEST_TIMEOUT          = "request_timeout";
	String DATA_ELEMENT_REQUEUE_TIME             = "requeue_time";
	String DATA_ELEMENT_RESPONSE                 = "response";
	String DATA_ELEMENT_RESPONSE_TIME            = "response_time";
	String DATA_ELEMENT_RESULT                   = "result";
	String DATA_ELEMENT_SCENARIO_NAME            = "scenario_name";
	String DATA_ELEMENT_SCHEDULED_TIME           = "scheduled_time";
	String DATA_ELEMENT_SCRIPT_DEBUG             = "script_debug";
	String DATA_ELEMENT_SCRIPT_START_TIME        = "script_start_time";
	String DATA_ELEMENT_SCRIPT_TRACING           = "script_tracing";
	String DATA_ELEMENT_SCRIPT_VERSION           = "script_version";
	String DATA_ELEMENT_SERVER_ENGINE            = "server_engine";
	String DATA_ELEMENT_SERVER_LINE              = "server_line";
	String DATA_ELEMENT_SERVICE_PROVIDER         = "service_provider";
	String DATA_ELEMENT_SESSION_HOST             = "session_host";
	String DATA_ELEMENT_SESSION_ID               = "session_id";
	String DATA_ELEMENT_SESSION_TIME_ZONE        = "session_time_zone";
	String DATA_ELEMENT_SITE                     = "site";
	String DATA_ELEMENT_STATUS_TEXT              = "status_text";
	String DATA_ELEMENT_TCP_PORT                 = "tcp_port";
	String DATA_ELEMENT_TCP_ROLE                 = "tcp_role";
	String DATA_ELEMENT_TESTMODE                 = "test_mode";
	String DATA_ELEMENT_TIME_OF_INCIDENT         = "time_of_incident";
	String DATA_ELEMENT_TIME_ZONE                = "time_zone";
	String DATA_ELEMENT_TRANSACTION_ID           = "transaction_id";
	/**
	 * Hyphenated rather than underscored, as is the virtual e-mail name two lines below; both are
	 * still legal XML element names.
	 */
	String DATA_ELEMENT_TWO_WAY                  = "two-way";
	String DATA_ELEMENT_USE_VIRTUAL_EMAIL        = "use_virtual_e-mail";
	String DATA_ELEMENT_VOICE                    = "voice";



	
	
	// method IDs, strings
	int    METHOD_ID_NSPXML                      = -2;
	/**
	 * Each method name is followed by its integer ID. The IDs shown run from -2 up to 32, all
	 * distinct, with 29 unused, so a new method can take 29 or 33 without clashing.
	 * METHOD_ID_NSPXML at -2 has no matching name string.
	 */
	String METHOD_UNKNOWN                        = "UNKNOWN";
	/**
	 * UNKNOWN at -1 and ERROR at 0 hold the only non-positive IDs apart from -2, so every other
	 * method has an ID of 1 or more.
	 */
	int    METHOD_ID_UNKNOWN                     = -1;
	String METHOD_ERROR                          = "ERROR";
	int    METHOD_ID_ERROR                       = 0;
	String METHOD_OK                             = "";
	int    METHOD_ID_OK                          = 1;
	String METHOD_ADD                            = "Add";
	int    METHOD_ID_ADD                         = 2;
	String METHOD_DEL                            = "Del";
	int    METHOD_ID_DEL                         = 3;
	String METHOD_SUSPEND                        = "Suspend";
	int    METHOD_ID_SUSPEND                     = 4;
	String METHOD_RESUME                         = "Resume";
	int    METHOD_ID_RESUME                      = 5;
	String METHOD_LOG                            = "Log";
	int    METHOD_ID_LOG                         = 6;
	String METHOD_RUN                            = "Run";
	int    METHOD_ID_RUN                         = 7;
	String METHOD_REQUEST                        = "Request";
	int    METHOD_ID_REQUEST                     = 8;
	String METHOD_RESPONSE                       = "Response";
	int    METHOD_ID_RESPONSE                    = 9;
	String METHOD_ENQ                            = "";
	int    METHOD_ID_ENQ                         = 10;
	String METHOD_ALIVE                          = "Alive";
	int    METHOD_ID_ALIVE                       = 11;
	String METHOD_QUERY                          = "Query";
	int    METHOD_ID_QUERY                       = 12;
	String METHOD_CHANGE                         = "Change";
	int    METHOD_ID_CHANGE                      = 13;
	String METHOD_DELETE                         = "Delete";
	int    METHOD_ID_DELETE                      = 14;
	String METHOD_SEND                           = "Send";
	int    METHOD_ID_SEND                        = 15;
	String METHOD_READY                          = "Ready";
	int    METHOD_ID_READY                       = 16;
	/**
	 * The string Action is also the value of SUBCLASS_ACTION, and Agent and Status likewise appear
	 * in both lists, so code matching a string must already know whether it holds a method or a
	 * subclass.
	 */
	String METHOD_ACTION                         = "Action";
	int    METHOD_ID_ACTION                      = 17;
	String METHOD_ACTION_STATUS                  = "ActionStatus";
	int    METHOD_ID_ACTION_STATUS               = 18;
	String METHOD_CALLIN                         = "Callin";
	int    METHOD_ID_CALLIN                      = 19;
	String METHOD_EXECUTE                        = "Execute";
	int    METHOD_ID_EXECUTE                     = 20;
	String METHOD_NOTIFY                         = "Notify";
	int    METHOD_ID_NOTIFY                      = 21;
	String METHOD_MAINTAIN                       = "Maintain";
	int    METHOD_ID_MAINTAIN                    = 22;
	String METHOD_PROPERTY                       = "Property";
	int    METHOD_ID_PROPERTY                    = 23;
	String METHOD_DIAGNOSTIC                     = "Diagnostic";
	int    METHOD_ID_DIAGNOSTIC                  = 24;
	String METHOD_REFRESH                        = "Refresh";
	int    METHOD_ID_REFRESH                     = 25;
	String METHOD_SUBMIT                         = "Submit";
	int    METHOD_ID_SUBMIT                      = 26;
	String METHOD_REGISTER                       = "Register";
	int    METHOD_ID_REGISTER                    = 27;
	String METHOD_STATUS                         = "Status";
	int    METHOD_ID_STATUS                      = 28;
	String METHOD_AGENT                          = "Agent";
	/**
	 * Jumps from 28 for Status straight to 30, leaving 29 free among the method IDs.
	 */
	int    METHOD_ID_AGENT                       = 30;
	String METHOD_RESET                          = "Reset";
	int    METHOD_ID_RESET                       = 31;
	String METHOD_HALT                          = "Halt";
	int    METHOD_ID_HALT                       = 32;
	// END method IDs, strings
	
	// subclass IDs, strings
	String SUBCLASS_UNKNOWN                      = "UNKNOWN";
	/**
	 * Subclass IDs also use -1 for unknown and 0 for the null subclass, but they are not declared
	 * in numeric order: Phone to Web take 20 to 24, Messaging takes 31, and Agent to Scenario take
	 * 25 to 30. The values 17, 18 and 19 are unused.
	 */
	int    SUBCLASS_ID_UNKNOWN                   = -1;
	String SUBCLASS_NULL                         = "";
	int    SUBCLASS_ID_NULL                      = 0;
	String SUBCLASS_ACTION                       = "Action";
	int    SUBCLASS_ID_ACTION                    = 1;
	String SUBCLASS_STORE                        = "Store";
	int    SUBCLASS_ID_STORE                     = 2;
	String SUBCLASS_SPAWN                        = "Spawn";
	int    SUBCLASS_ID_SPAWN                     = 3;
	String SUBCLASS_ERASE                        = "Erase";
	int    SUBCLASS_ID_ERASE                     = 4;
	String SUBCLASS_SCHEMA                       = "Schema";
	int    SUBCLASS_ID_SCHEMA                    = 5;
	String SUBCLASS_RECORD                       = "Record";
	int    SUBCLASS_ID_RECORD                    = 6;
	String SUBCLASS_ANNOUNCEMENT                 = "Announcement";
	int    SUBCLASS_ID_ANNOUNCEMENT              = 7;
	String SUBCLASS_SESSION                      = "Session";
	int    SUBCLASS_ID_SESSION                   = 8;
	String SUBCLASS_EVENT                        = "Event";
	int    SUBCLASS_ID_EVENT                     = 9;
	String SUBCLASS_OBJECT                       = "Object";
	int    SUBCLASS_ID_OBJECT                    = 10;
	String SUBCLASS_DBSYNC                       = "DBSynchronization";
	int    SUBCLASS_ID_DBSYNC                    = 11;
	String SUBCLASS_DATABASES                    = "Databases";
	int    SUBCLASS_ID_DATABASES                 = 12;
	String SUBCLASS_SERVICES                     = "Services";
	int    SUBCLASS_ID_SERVICES                  = 13;
	String SUBCLASS_RESOURCES                    = "Resources";
	int    SUBCLASS_ID_RESOURCES                 = 14;
	String SUBCLASS_ON                           = "";
	int    SUBCLASS_ID_ON                        = 15;
	String SUBCLASS_OFF                          = "Off";
	int    SUBCLASS_ID_OFF                       = 16;
	String SUBCLASS_PHONE                        = "Phone";
	int    SUBCLASS_ID_PHONE                     = 20;
	String SUBCLASS_PAGER                        = "Pager";
	int    SUBCLASS_ID_PAGER                     = 21;
	String SUBCLASS_EMAIL                        = "Email";
	int    SUBCLASS_ID_EMAIL                      = 22;
	String SUBCLASS_FAX                          = "";
	int    SUBCLASS_ID_FAX                       = 23;
	String SUBCLASS_WEB                          = "Web";
	int    SUBCLASS_ID_WEB                       = 24;
	String SUBCLASS_MESSAGING                    = "Messaging";
	/**
	 * Declared ahead of the block from 25 to 30 but numbered after it, so the highest subclass ID
	 * is 31, not the 30 of the last entry.
	 */
	int    SUBCLASS_ID_MESSAGING                 = 31;
	String SUBCLASS_AGENT                        = "Agent";
	int    SUBCLASS_ID_AGENT                     = 25;
	String SUBCLASS_CLIENT                       = "Client";
	int    SUBCLASS_ID_CLIENT                    = 26;
	String SUBCLASS_OK                           = "";
	int    SUBCLASS_ID_OK                        = 27;
	/**
	 * Upper case like SUBCLASS_UNKNOWN and METHOD_ERROR, while the other subclass names are
	 * capitalised words; a comparison with String.equals is case sensitive, so Error would not
	 * match this value.
	 */
	String SUBCLASS_ERROR                        = "ERROR";
	int    SUBCLASS_ID_ERROR                     = 28;
	String SUBCLASS_STATUS                       = "Status";
	int    SUBCLASS_ID_STATUS                    = 29;
	String SUBCLASS_SCENARIO                     = "Scenario";
	int    SUBCLASS_ID_SCENARIO                  = 30;
	// END subclass IDs, strings



	// DESTINATION values
	String DATA_ELEMENT_DESTINATION_VALUE_SYSTEM_SERVER = "System Server";
	/**
	 * Destination values contain spaces, so they can only appear as element text or attribute
	 * values, never as tag names.
	 */
	String DATA_ELEMENT_DESTINATION_VALUE_PHONE_SERVER  = "Phone Server";
	String DATA_ELEMENT_DESTINATION_VALUE_PAGER_SERVER  = "Paging Server";
	String DATA_ELEMENT_DESTINATION_VALUE_EMAIL_SERVER  = "Email Server";
	String DATA_ELEMENT_DESTINATION_VALUE_FAX_SERVER    = "Fax Server";
	String DATA_ELEMENT_DESTINATION_VALUE_MESSAGING_SERVER = "Messaging Server";
	// END DESTINATION values-------------------


	// CONTACT_TYPE values
	String DATA_ELEMENT_CONTACT_TYPE_VALUE_ALL     = "All";
	/**
	 * Phone, Pager, Email and Messaging here match the SUBCLASS_ strings of the same names letter
	 * for letter, so one comparison string can serve both lists.
	 */
	String DATA_ELEMENT_CONTACT_TYPE_VALUE_PHONE   = "Phone";
	String DATA_ELEMENT_CONTACT_TYPE_VALUE_PAGER   = "Pager";
	String DATA_ELEMENT_CONTACT_TYPE_VALUE_EMAIL   = "Email";
	String DATA_ELEMENT_CONTACT_TYPE_VALUE_FAX     = "";
	String DATA_ELEMENT_CONTACT_TYPE_VALUE_MESSAGING = "Messaging";
	/**
	 * Joins the phone, pager and messaging values with a comma and a space; splitting it on the
	 * comma alone leaves a leading space on the second and third parts, which must be trimmed
	 * before they equal the single values above.
	 */
	String DATA_ELEMENT_CONTACT_TYPE_VALUE_ALL_BUT_EMAIL = "Phone, Pager, Messaging";
	// END CONTACT_TYPE values---------------



	// DEVICE_HANDLING values
	String DATA_ELEMENT_DEVICE_HANDLING_VALUE_ALL  = "All";
	/**
	 * Only two device handling values are defined, All and Gap; All is the same text as
	 * DATA_ELEMENT_CONTACT_TYPE_VALUE_ALL.
	 */
	String DATA_ELEMENT_DEVICE_HANDLING_VALUE_GAP  = "Gap";
	// END DEVICE_HANDLING values------------



	String DATA_ELEMENT_REQUEST_TEXT_EM_REQUEST        = "EM_REQUEST"; 


}
