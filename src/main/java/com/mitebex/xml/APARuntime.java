package com.mitebex.xml;

import com.mitebex.APAConstants;

import java.io.File;
import java.io.IOException;

import org.jdom.Comment;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class APARuntime extends JDOMHandler {
	
	/**
	 * masked constant, passed through decode()
	 */
	private final static String unusedKey = "";

	/**
	 * masked constant, passed through decode()
	 */
	private final static String keyName = "";

	/**
	 * a number of bytes for a buffer
	 */
	private final static int bufferSize = 1024;

	/**
	 * the maximum number that can be specified and considered a valid port
	 */
	private final static int maxPort = 65535;


	/**
	 * directory the configuration path is built from
	 */
	private String userDirectory = null;

	/**
	 * separator placed between the parts of the configuration path
	 */
	private String pathSeparator = null;

	/**
	 * a debugging indicator, causes the writing of a stack trace when a problem occurs
	 * but it is quite voluminous
	 */
	private boolean debug = false;

	/**
	 * Shared option state, one field per single-letter option.
	 * The default false or zero means the option was not used.
	 * True or otherwise nonzero means it was used.
	 */
	public static boolean flagH = false;
	public static boolean flagP = false;
	public static int countQ = 0;
	public static int countV = 0;
	public static boolean flagT = false;
	public static boolean flagI = false;
	public static boolean flagU = false;
	public static boolean flagR = false;
	public static boolean flagW = false;
	public static boolean flagO = false;
	public static int countS = 0;
	public static int countK = 0;
	public static boolean flagX = false;
	public static int countJ = 0;
	public static int countM = 0;
	public static boolean flagL = false;
	public static int countN = 0;
	public static boolean flowFlag = false;
	public static boolean runtimeFlag = false;
	public static boolean EMAPTOM = false;

	/**
	 * Constructor, allocates the JDOM Document and reads the configuration file
	 * if it exists.
	 */
	public APARuntime() {
		this(false);
	}


	/**
	 * Constructor, allocates the JDOM Document and reads the configuration file
	 * if it exists.
	 * @param debug boolean, diagnostic mode indicator
	 */
	public APARuntime(boolean debug) {
		super(decode(unusedKey));
		this.debug = debug;

		this.userDirectory = getUserHome();
		this.pathSeparator = getPathSeparator();

		try {
			SAXBuilder builder = new SAXBuilder(false);
			// keep external entities out of the configuration file
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// JDOM sets external-general-entities from its own expansion switch
			builder.setExpandEntities(false);
			File file = new File(userDirectory 
					+ pathSeparator + decode(keyName)	
					+ pathSeparator + decode(keyName));
			if (file.exists()) {
				this.__document = builder.build(file);
			}
		}
		// a missing or unreadable file leaves the defaults in place
		catch (Exception e) {
			if (debug) {
				System.out.println(decode(keyName));
				System.out.flush();
				e.printStackTrace();
			}
		}
	}


	/**
	 * Constructor, allocates the JDOM Document without reading the configuration file,
	 * sets an attribute on the root element and adds a comment to it.
	 * @param eventURL The <code>String</code> stored as an attribute of the root element.
	 */
	APARuntime(String eventURL) {
		super(decode(keyName));
		this.userDirectory = getUserHome();
		this.pathSeparator = getPathSeparator();

		this.__document.getRootElement().setAttribute(decode(""), eventURL);
		this.__document.getRootElement().addContent(new Comment(decode(keyName)));
	}


	/**
	 * Return the TCP port number associated with RMI communication. If the port is not
	 * specified, returns default.
	 * @return int, the RMI port number
	 */
	public int getRMIPort() {

		int port = APAConstants.RMI_REGISTRY_PORT;

		int retrievedPort = readPort(__document.getRootElement(), decode(""));

		if (retrievedPort > 0 && retrievedPort <= maxPort) {
			port = retrievedPort;
		}
		return port;
	}


	/**
	 * Return the port number associated with HTTP communication. If the port is not
	 * specified, returns default.
	 * @return int, the HTTP port number
	 */
	public int getHTTPPort() {

		int port = APAConstants.HTTP_PORT;

		int retrievedPort = readPort(__document.getRootElement(), decode(""));

		if (retrievedPort > 0 && retrievedPort <= maxPort) {
			port = retrievedPort;
		}
		return port;
	}


	/**
	 * Add the element to the configuration's root element.
	 * @param element the <code>Element</code> to add to the configuration
	 */
	void addElement(Element element) {
		__document.getRootElement().addContent(element);
	}


	/**
	 * write the JDOM document to the configuration file.
	 * @exception IOException If there's a problem with the file access or writing.
	 */
	public void writeDocument() throws java.io.IOException {
		super.writeDocument(userDirectory
				+ pathSeparator + decode(keyName)	
				+ pathSeparator + decode(""));
	}


	/**
	 * Delete the configuration file if it exists.
	 * @exception IOException If there's a problem with the file access.
	 * @exception SecurityException If there's a problem with the file removal.
	 */
	void deleteDocument() throws java.io.IOException, SecurityException {
		File file = new File(userDirectory
				+ pathSeparator + decode(keyName)	
				+ pathSeparator + decode(""));
		if (file.exists()) {
			file.delete();
		}
	}


	/**
	 * Get the String for the value attribute from the named child, interpret the value
	 * as an integer, and return it. If the TCP port is not specified, return -1
	 * @param elem, the <code>Element</code> whose children are to be searched
	 * @param name, the <code>String</code> indicating which child suply the value
	 * @return int, may represent port number or special term for not defined (-1)
	 */
	private int readPort(Element elem, String name) {
		int EMPTY_ELEMENT = -1;
		Element child = null;
		String port = null;
		int out = EMPTY_ELEMENT;

		child = elem.getChild(name);
		if (child != null) {
			port = child.getAttributeValue(decode(""));  // presumably numeric
			if (port != null) {
				try {
					out = Integer.valueOf(port).intValue();
					if (out <= 0 || out > maxPort) {
						out = EMPTY_ELEMENT;
					}
				}
				catch (NumberFormatException e) {
					// bad value in the configuration, just come back with default out value
				}
			}
		}
		return out;
	}


	/**
	 * Reads a system property, falling back to a second one when the first is
	 * missing or empty.
	 * @return String, the directory
	 */
	private static String getUserHome() {
		String userDir = null;
		try { 
			userDir = System.getProperty(decode(""));
			if (userDir == null || userDir.equals("")) {
				userDir = System.getProperty(decode(""));
			}
		}
		catch (Exception e) {
			System.out.println(decode(keyName));
			System.out.flush();
			e.printStackTrace();
		}
		return userDir;
	}


	/**
	 * Call the JVM property accessor to determine the separator used when building
	 * the configuration path.
	 * @return String, the separator, never null
	 */
	private static String getPathSeparator() {
		String pathSeparator = null;
		try { 
			pathSeparator = System.getProperty(decode(""));
		}
		catch (RuntimeException e) {
			System.out.println(decode(keyName));
			System.out.flush();
			e.printStackTrace();
		}
		if (pathSeparator == null) {
			pathSeparator = "";	
		}
		return pathSeparator;
	}


	/**
	 * Undoes the mild masking of a constant: each character is XORed with a key
	 * chosen by its position modulo 5.
	 * @param in String, the value to encode/decode
	 * @return String, the decoded value
	 */
	private static String decode(String in) {
		char[] charArr = in.toCharArray();
		int len = charArr.length;
		int j = 0;

		do {
			charArr[j] = (char)(charArr[j] ^
					(j % 5 == 0 ? 0x3C : (j % 5 == 1 ? 0x47 : (j % 5 == 2 ?
							0x5A : (j % 5 == 3 ? 0x0F : 0x17)))));
			j++;
		} while (j < len);
		return new String(charArr);
	}


}
