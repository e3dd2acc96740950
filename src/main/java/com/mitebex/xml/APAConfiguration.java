/*
 * Reads the agent's XML settings through JDOMHandler and answers questions about them. The primary
 * and secondary server addresses are parsed once in the constructor. The switches, the maximum
 * length and the per-client items are read from the document on each call. Clients are found by id
 * ignoring case, and their action scripts are keyed by getScriptKey so APAClient can find them
 * from a message's method and subclass.
 */
package com.mitebex.xml;

import com.mitebex.APAConstants;
import com.mitebex.apcom.APAddress;
import com.mitebex.apcom.InvalidAddressException;
import com.mitebex.apcom.InvalidPortException;
import com.mitebex.util.APADataMapper;
import com.mitebex.util.Version;
import com.mitebex.util.filter.FilterSequence;
import com.mitebex.util.filter.xml.FilterDocumentConstants;
import com.mitebex.util.filter.xml.FilterSequenceReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * The settings of the agent, read from its XML settings file: the switches,
 * the primary and secondary server, and for each client its action scripts,
 * data map and message filter.
 */
public class APAConfiguration extends JDOMHandler {

	private static final String ELEMENT_SETUP = "setup";
	private static final String ELEMENT_LOGGING = "logging";
	private static final String ELEMENT_TERSE_LOGGING = "terse-logging";
	private static final String ELEMENT_DEBUG = "debug";
	private static final String ELEMENT_DISABLE_RECOVERY = "disable-message-recovery";
	private static final String ELEMENT_ENTERPRISE = "enterprise";
	private static final String ELEMENT_AGENT_DAEMON_ID = "agent-daemon-id";
	private static final String ELEMENT_MAX_MESSAGE_LENGTH = "max-message-length";
	private static final String ELEMENT_FLUSH = "flush";
	private static final String ELEMENT_PRIMARY = "primary";
	private static final String ELEMENT_SECONDARY = "secondary";
	private static final String ELEMENT_CLIENT = "client";
	private static final String ELEMENT_DATAMAP = "datamap";
	private static final String ATTRIBUTE_ID = "id";
	private static final String ATTRIBUTE_HOST = "host";
	private static final String ATTRIBUTE_PORT = "port";
	private static final String ATTRIBUTE_EOM = "eom";
	private static final String ATTRIBUTE_METHOD = "method";
	private static final String ATTRIBUTE_SUBCLASS = "subclass";
	private static final String ATTRIBUTE_SCRIPT = "script";

	/**
	 * End-of-message marker of a server link whose settings give none.
	 */
	private static final String DEFAULT_EOM = "\n";

	private APAddress primary;
	private APAddress secondary;

	/**
	 * Reads the settings file.
	 * @param file path of the settings file
	 */
	public APAConfiguration(String file) throws IOException, JDOMException,
			InvalidAddressException, InvalidPortException {
		super(file, false);
		primary = readAddress(getRootChild(ELEMENT_PRIMARY));
		// A missing primary element stops construction with a JDOMException. A missing secondary
		// leaves it null, which APADirector treats as a single-server setup.
		if (primary == null)
			throw new JDOMException(file + ": no " + ELEMENT_PRIMARY + " server");
		secondary = readAddress(getRootChild(ELEMENT_SECONDARY));
	}

	public boolean getLoggingStatus() {
		return isSet(ELEMENT_LOGGING);
	}

	public boolean isSetup() {
		return isSet(ELEMENT_SETUP);
	}

	public boolean isDisabledMessageRecovery() {
		return isSet(ELEMENT_DISABLE_RECOVERY);
	}

	public boolean isModeEnterprise() {
		return isSet(ELEMENT_ENTERPRISE);
	}

	public String getAgentDaemonId() {
		return getDocument().getRootElement().getChildTextTrim(ELEMENT_AGENT_DAEMON_ID);
	}

	public boolean isDebug() {
		return isSet(ELEMENT_DEBUG);
	}

	public boolean isTerseLogging() {
		return isSet(ELEMENT_TERSE_LOGGING);
	}

	public boolean doFlush() {
		return isSet(ELEMENT_FLUSH);
	}

	/**
	 * @return true when the message is longer than the set maximum
	 */
	public boolean checkMessageLength(String message) {
		String max = getDocument().getRootElement().getChildTextTrim(ELEMENT_MAX_MESSAGE_LENGTH);
		// A missing or empty maximum means no limit, while a non-numeric one throws
		// NumberFormatException on every call. Example: with a maximum of 100, a 101-character
		// message returns true and a 100-character one returns false.
		return max != null && max.length() > 0 && message != null && message.length() > Integer.parseInt(max);
	}

	/**
	 * @return the product version, read from its version file
	 */
	public Version getVersion() throws IOException, JDOMException {
		return new Version();
	}

	public APAddress getPrimary() {
		return primary;
	}

	/**
	 * @return the secondary server, or null when there is none
	 */
	public APAddress getSecondary() {
		return secondary;
	}

	/**
	 * @return the client's input action scripts, by method and subclass
	 */
	public Map getClientInputActionScripts(String clientId) {
		return getScripts(clientId, APAConstants.SCRIPT_ACTION_INPUT);
	}

	/**
	 * @return the client's response action scripts, by method and subclass
	 */
	public Map getClientResponseActionScripts(String clientId) {
		return getScripts(clientId, APAConstants.SCRIPT_ACTION_RESPONSE);
	}

	/**
	 * @return the client's data mapper, or null when it has no data map
	 */
	public APADataMapper getClientDataMapper(String clientId) {
		Element client = getClient(clientId);
		Element datamap = (client == null) ? null : client.getChild(ELEMENT_DATAMAP);
		return (datamap == null) ? null : new APADataMapper(datamap);
	}

	/**
	 * @return the client's message filter, or null when it has none or it cannot be read
	 */
	public FilterSequence getClientMessageFilter(String clientId) {
		Element client = getClient(clientId);
		Element filters = (client == null) ? null : client.getChild(FilterDocumentConstants.ELEMENT_ROOT);
		if (filters == null)
			return null;
		try {
			// A filter element that cannot be read also gives null, so callers cannot tell it
			// apart from a client with no filter.
			return new FilterSequenceReader(filters, null).getFilterSequence();
		} catch (JDOMException e) {
			return null;
		}
	}

	/**
	 * @return the key under which a script is kept for a method and subclass
	 */
	public static String getScriptKey(String method, String subclass) {
		// Example: method "Alarm" with a null subclass gives "alarm", "Alarm" with "Major" gives
		// "alarm major", and both null give "". Only outer spaces are trimmed.
		return ((method == null ? "" : method) + " " + (subclass == null ? "" : subclass)).trim().toLowerCase();
	}

	private Map getScripts(String clientId, String action) {
		Map scripts = new HashMap();
		Element client = getClient(clientId);
		if (client != null) {
			for (Iterator it = client.getChildren(action).iterator(); it.hasNext();) {
				Element script = (Element)it.next();
				// For a repeated method and subclass, the later script element wins. A script
				// element without a script attribute stores null, which getActionScript treats as
				// no script.
				scripts.put(getScriptKey(script.getAttributeValue(ATTRIBUTE_METHOD),
						script.getAttributeValue(ATTRIBUTE_SUBCLASS)), script.getAttributeValue(ATTRIBUTE_SCRIPT));
			}
		}
		return scripts;
	}

	private Element getClient(String clientId) {
		for (Iterator it = getRootChildren(ELEMENT_CLIENT).iterator(); it.hasNext();) {
			Element client = (Element)it.next();
			// Ids match ignoring case and the first match wins; a null id matches no client.
			if (clientId != null && clientId.equalsIgnoreCase(client.getAttributeValue(ATTRIBUTE_ID)))
				return client;
		}
		return null;
	}

	private boolean isSet(String name) {
		// Boolean.valueOf accepts "true" in any case. A missing element, empty text or anything
		// else reads as false.
		return Boolean.valueOf(getDocument().getRootElement().getChildTextTrim(name)).booleanValue();
	}

	private static APAddress readAddress(Element server) throws InvalidAddressException, InvalidPortException {
		if (server == null)
			return null;
		String eom = server.getAttributeValue(ATTRIBUTE_EOM);
		int port;
		try {
			// A missing port attribute makes parseInt fail with NumberFormatException too, so both
			// cases become InvalidPortException.
			port = Integer.parseInt(server.getAttributeValue(ATTRIBUTE_PORT));
		} catch (NumberFormatException e) {
			throw new InvalidPortException(e.toString());
		}
		// The host is passed as written, and the eom attribute falls back to DEFAULT_EOM only when
		// it is absent.
		return new APAddress(server.getAttributeValue(ATTRIBUTE_HOST), port, eom == null ? DEFAULT_EOM : eom);
	}

}
