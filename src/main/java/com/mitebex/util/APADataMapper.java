/*
 * Builds APXML message text from a numeric code and a parameter array, using a client's datamap
 * element. The constructor indexes the message elements by their trimmed code attribute.
 * createAPXMLMessage looks up the code, checks the parameter count against the data elements, and
 * passes the client id and each value as data tags to APXMLObject.
 */
package com.mitebex.util;

import com.mitebex.APAConstants;
import com.mitebex.xml.APXMLObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Turns a message code and its parameters into an APXML message, by the
 * data map of a client's settings:
 * <pre>
 * &lt;datamap&gt;
 *   &lt;message code="1" method="..." subclass="..."&gt;
 *     &lt;data name="..."/&gt; ...
 *   &lt;/message&gt;
 * &lt;/datamap&gt;
 * </pre>
 * The first parameter is the client id; each further one fills the data
 * element named at its place.
 */
public class APADataMapper {

	private static final String ELEMENT_MESSAGE = "message";
	private static final String ELEMENT_DATA = "data";
	private static final String ATTRIBUTE_CODE = "code";
	private static final String ATTRIBUTE_METHOD = "method";
	private static final String ATTRIBUTE_SUBCLASS = "subclass";
	private static final String ATTRIBUTE_NAME = "name";

	/**
	 * The message elements of the data map, by their code.
	 */
	private Map messages = new HashMap();

	/**
	 * @param datamap the datamap element of a client's settings
	 */
	public APADataMapper(Element datamap) {
		for (Iterator it = datamap.getChildren(ELEMENT_MESSAGE).iterator(); it.hasNext();) {
			Element message = (Element)it.next();
			// A missing code is stored as "", and a later element with the same code replaces the
			// earlier one. Lookup uses Integer.toString, so a code written "01" is never matched.
			messages.put(message.getAttributeValue(ATTRIBUTE_CODE, "").trim(), message);
		}
	}

	/**
	 * @param code the message code
	 * @param parameters the client id followed by the values of the data elements
	 * @return the APXML message
	 * @throws InvalidMappingException for an unknown code or a wrong number of parameters
	 */
	public String createAPXMLMessage(int code, String[] parameters) throws InvalidMappingException {
		Element message = (Element)messages.get(Integer.toString(code));
		if (message == null)
			throw new InvalidMappingException("no mapping for message code " + code);

		List names = message.getChildren(ELEMENT_DATA);
		// Example: a message with two data elements needs three parameters, the client id followed
		// by one value for each element.
		if (parameters == null || parameters.length != names.size() + 1)
			throw new InvalidMappingException("message code " + code + " takes " + names.size()
					+ " parameters after the client id");

		Map dataTags = new HashMap();
		dataTags.put(APAConstants.APXML_DATATAG, parameters[0]);
		for (int i = 0; i < names.size(); i++)
			dataTags.put(((Element)names.get(i)).getAttributeValue(ATTRIBUTE_NAME), parameters[i + 1]);

		return APXMLObject.createAPXMLMessage("", message.getAttributeValue(ATTRIBUTE_METHOD),
				message.getAttributeValue(ATTRIBUTE_SUBCLASS), dataTags, null);
	}

}
