/*
 * Holds one message's transaction id, its method and subclass, a table of named data tags with
 * optional per-tag type attributes, and optional enhanced messaging data, and renders them as
 * XML-style text. setMethod and setMethodSubclass pass names through lookupMethod and
 * lookupMethodSubclass, so each is stored both as a normalized string and as an int code from the
 * same match. buildXmlMessage writes the header, method and subclass elements, one element per
 * data tag and then the enhanced data's own XML. rebuild caches that text in apxmlMessage, and
 * getAPXMLMessage builds it on first read when the cache is blank. Tag names and markup fragments
 * come from decryptString, and several loops and branches take a different path when
 * APARuntime.flowFlag is set.
 */
package com.mitebex.xml;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * Serializable, so every non-transient instance field below, including both Hashtables and
 * enhancedMessagingData, is part of the serialized form.
 */
public abstract class APXMLObject implements APXMLInterface, Serializable
{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after the class is recompiled,
	 * as long as the field layout stays compatible.
	 */
	private static final long serialVersionUID = 6746279322848454302L;
	static protected final String AMPERSAND = "";
	
	static protected final String QUOTE = "";
	
	static protected final String APOSTROPHE = "";
	
	static protected final String LESS_THAN = "";
	
	static protected final String GREATER_THAN = "";
	
	/**
	 * characterEntityDecode compares each input character against AMPERSAND_CHAR to find where an
	 * entity may start.
	 */
	static protected final char AMPERSAND_CHAR = '&';
	
	static protected final char QUOTE_CHAR = '\"';
	
	static protected final char APOSTROPHE_CHAR = '\'';
	
	static protected final char LESS_THAN_CHAR = '<';
	
	static protected final char GREATER_THAN_CHAR = '>';  

	/**
	 * Cached text of the last rebuild. Setters such as setDataTag and setMethod do not clear it,
	 * so a caller that changes the message must call rebuild before getAPXMLMessage reflects the
	 * change.
	 */
	protected String apxmlMessage = "";

	/**
	 * Kept as text. getTransactionIdValue parses it on demand, and buildXmlMessage writes it
	 * verbatim into the header.
	 */
	protected String transactionId = "";

	protected String incidentId = "";	
	
	protected String messageId = "";	

	/**
	 * Stays -1 until setMethod assigns a code from lookupMethod, so isMethod(int) matches no real
	 * code before then.
	 */
	protected int method = -1;

	/**
	 * Code from lookupMethodSubclass, assigned only by setMethodSubclass.
	 */
	protected int subclass = 0;

	/**
	 * Normalized method name from lookupMethod. isMethod(String) compares against it and
	 * buildXmlMessage writes it out.
	 */
	protected String methodString = "";

	protected String subclassString = "";

	protected String originator = "";

	protected String destination = "";

	/**
	 * Maps each tag name to its String value, with values trimmed by setDataTag. The field is null
	 * until the first setDataTag or setDataTags call, so every reader checks for null first.
	 */
	protected Hashtable dataTags = null;

	/**
	 * Keyed by the same tag names as dataTags. buildXmlMessage reads an entry only for a tag that
	 * also exists in dataTags.
	 */
	protected Hashtable typeAttributes = null;

	/**
	 * Each copy in or out goes through clone in setEMData and getEMData, so callers never hold the
	 * stored instance. setAPXMLOnly and getAPXMLOnly use it directly.
	 */
	protected EMAPXMLInterface enhancedMessagingData;

	/**
	 * Reads the data-tag table under a fixed key rather than the originator field.
	 */
	public String getOriginator() {
		return this.getDataTag(APXMLObject.decryptString(""));
	}

	public String getTransactionId() {
		return this.transactionId;
	}
	
	/**
	 * Returns 0 when the id is null or is not a decimal int. For example, "42" gives 42, while
	 * "abc" or a value beyond the int range throws NumberFormatException inside and gives 0.
	 */
	public int getTransactionIdValue() {
		int id = 0;
		String transactionId = this.getTransactionId();
		
		if (transactionId != null) {
			try {
				id = Integer.parseInt(transactionId);
			} catch(NumberFormatException nfe) {}
		}
		
		return id;
	}

	public void setTransactionId(String value) {
		this.transactionId = value;
	}
	
	/**
	 * Stores the decimal text of the number, so 7 becomes "7" and reads back as 7 through
	 * getTransactionIdValue.
	 */
	public void setTransactionId(int id) {
		this.setTransactionId(Integer.toString(id));
	}

	public String getIncidentId() {
		return this.getDataTag(APXMLObject.decryptString(""));
	}

	/**
	 * Reads the data-tag table under a fixed key. setDestination writes the destination field,
	 * which this getter does not read.
	 */
	public String getDestination() {
		return this.getDataTag(APXMLObject.decryptString(""));
	}

	/**
	 * Returns an empty string when there is no table or no such key, and otherwise returns the
	 * trimmed value. Hashtable throws NullPointerException for a null key in containsKey, so key
	 * must be non-null.
	 */
	public String getDataTag(String key) {
		String value = "";

		if (this.dataTags != null && this.dataTags.containsKey(key)) {
			value = ((String) this.dataTags.get(key)).trim();
		}

		return value;
	}

	public void setDestination(String value) {
		this.destination = value;
	}

	protected void setAPXMLMessage(String value) {
		this.apxmlMessage = value;
	}

	/**
	 * Hashtable.clone copies the table but not its keys and values, so callers can add or remove
	 * entries without touching this object. The result is null when no tag was ever set.
	 */
	public Hashtable getDataTags() {
		Hashtable clonedDataTags = null;

		if (this.dataTags != null) {
			clonedDataTags = (Hashtable) this.dataTags.clone();
		}

		return clonedDataTags;
	}

	public Hashtable getTypeAttributes() {
		Hashtable clonedTypeAttributes = null;

		if (this.typeAttributes != null) {
			clonedTypeAttributes = (Hashtable) this.typeAttributes.clone();
		}

		return clonedTypeAttributes;
	}

	public int getMethod() {
		return this.method;
	}

	public boolean isMessage(String tmpMethod, String tmpSubclass) {
		return (this.isMethod(tmpMethod) && this.isSubclass(tmpSubclass));
	}

	/**
	 * The argument goes through the same lookupMethod normalization as setMethod, so the
	 * comparison ignores spelling case. Two unrecognized names compare equal because both
	 * normalize to the same fallback string.
	 */
	public boolean isMethod(String tmpMethod) {
		boolean result = false;
		String tmpMethodNormalized = (String) APXMLObject.lookupMethod(
				tmpMethod, false);

		if (this.getMethodString().equalsIgnoreCase(tmpMethodNormalized)) {
			result = true;
		}
		return result;
	}

	/**
	 * Null, empty and unrecognized subclasses all normalize to the empty string. A fresh object,
	 * whose subclassString is empty, therefore answers true for isSubclass(null).
	 */
	public boolean isSubclass(String tmpSubclass) {
		boolean result = false;
		String tmpSubclassNormalized = (String) APXMLObject
				.lookupMethodSubclass(tmpSubclass, false);

		if (this.getMethodSubclassString()
				.equalsIgnoreCase(tmpSubclassNormalized)) {
			result = true;
		}
		return result;
	}

	public boolean isMessage(int tmpMethod, int tmpSubclass) {
		return (this.isMethod(tmpMethod) && this.isSubclass(tmpSubclass));
	}

	/**
	 * Compares int codes directly. Before setMethod runs, the code is -1.
	 */
	public boolean isMethod(int tmpMethod) {
		return this.getMethod() == tmpMethod;
	}

	public boolean isSubclass(int tmpSubclass) {
		return this.getMethodSubclass() == tmpSubclass;
	}

	/**
	 * Uses the string path, so the fixed name is normalized by lookupMethod exactly as a caller's
	 * argument would be.
	 */
	public boolean isAgent() {
		return this.isMethod(APXMLObject.decryptString(""));
	}

	public boolean isAgentOK() {
		return this.isAgent() && this.isSubclass(APXMLObject.decryptString(""));
	}

	public boolean isAgentError() {
		return this.isAgent() && this.isSubclass(APXMLObject.decryptString(""));
	}

	/**
	 * Requires the subclass code to be SUBCLASS_ID_NULL, so an OK method carrying any recognized
	 * subclass does not count.
	 */
	public boolean isOK() {
		return this.isMessage(APXMLConstants.METHOD_ID_OK, APXMLConstants.SUBCLASS_ID_NULL);
	}

	public boolean isError() {
		return this.isMessage(APXMLConstants.METHOD_ID_ERROR, APXMLConstants.SUBCLASS_ID_NULL);
	}

	/**
	 * True as soon as the key is present, even when its stored value is blank.
	 */
	public boolean hasDataTag(String tagData) {
		boolean result = false;

		if (this.dataTags != null && this.dataTags.containsKey(tagData)) {
			result = true;
		}

		return result;
	}

	/**
	 * A missing tag reads as an empty string through getDataTag, so it matches an empty
	 * dataTagValue. A null dataTagValue always gives false.
	 */
	public boolean hasDataTagValue(String dataTag, String dataTagValue) {
		return this.getDataTag(dataTag).equalsIgnoreCase(dataTagValue);
	}

	public int getMethodSubclass() {
		return this.subclass;
	}

	/**
	 * Stores the caller's table by reference, so later changes the caller makes to it show up in
	 * this object and in the next rebuild.
	 */
	public synchronized void setDataTags(Hashtable value) {
		this.dataTags = value;
	}

	public synchronized void setTypeAttributes(Hashtable value) {
		this.typeAttributes = value;
	}

	/**
	 * Builds and caches the text only when the cache is null or whitespace. Otherwise it returns
	 * the cached text even if the fields have changed since.
	 */
	public String getAPXMLMessage() {
		if ((this.apxmlMessage == null) || this.apxmlMessage.trim().equals("")) {
			this.rebuild();
		}

		return this.apxmlMessage;
	}

	/**
	 * Both calls run the same lookupMethod match, which keeps methodString and method consistent.
	 * A null or empty value is replaced by a default name before matching.
	 */
	public void setMethod(String value) {
		this.setMethodString(value);
		this.setMethodCode(value);
	}

	public void setMethodSubclass(String value) {
		this.setSubclassString(value);
		this.setSubclass(value);
	}

	public String getMethodSubclassString() {
		return this.subclassString;
	}

	public String getMethodString() {
		return this.methodString;
	}

	/**
	 * Creates the table on first use. A null value throws NullPointerException at trim, and a null
	 * dataTag is rejected by Hashtable.put.
	 */
	public void setDataTag(String dataTag, String value) {
		if (this.dataTags == null) {
			this.setDataTags(new Hashtable());
		}

		this.dataTags.put(dataTag, value.trim());
	}

	/**
	 * The value is stored before the attribute. A null typeAttribute therefore makes Hashtable.put
	 * throw after the data tag is already saved.
	 */
	public void setDataTag(String dataTag, String value, String typeAttribute) {
		this.setDataTag(dataTag, value);

		if (this.typeAttributes == null) {
			this.setTypeAttributes(new Hashtable());
		}

		this.typeAttributes.put(dataTag, typeAttribute);
	}

	/**
	 * Returns true only when the tag was in dataTags and is gone afterwards. Any type attribute
	 * under the same name is dropped even when no data tag existed.
	 */
	public boolean removeDataTag(String dataTag) {
		boolean removed = false;
		
		if (this.dataTags != null && this.dataTags.containsKey(dataTag)) {
			this.dataTags.remove(dataTag);
			removed = !this.dataTags.containsKey(dataTag);
		}
		
		if (this.typeAttributes != null && this.typeAttributes.containsKey(dataTag)) {
			this.typeAttributes.remove(dataTag);
		}
		
		return removed;
	}

	/**
	 * Both getRebuildMessage and getRebuild build fresh text on every call and leave the
	 * apxmlMessage cache unchanged.
	 */
	public String getRebuildMessage() {
		return this.getRebuild();
	}
	
	public String getRebuild() {
		return this.buildMessage();
	}
	
	public void rebuildMessage() {
		this.rebuild();
	}
	
	/**
	 * The only path in this class that refreshes the apxmlMessage cache.
	 */
	public void rebuild() {
		this.setAPXMLMessage(this.buildMessage());
	}
	
	/**
	 * Same content as the cached message, but the system line separator follows each element and a
	 * fixed indent string is repeated once per nesting level.
	 */
	public String toFormattedString() {
		return buildXmlMessage(this.getTransactionId(), this.getMethodString()
				, this.getMethodSubclassString(), this.getDataTags()
				, this.getTypeAttributes(), this.getEMData()
				, this.getLineSeparator(), APXMLObject.decryptString(""));
	}

	/**
	 * Static entry point with no separators or indent, so the whole message comes out on one line.
	 */
	public static String createAPXMLMessage(String transactionId, String method,
			String subclass, Map dataTags, Map typeAttributes) {
		return APXMLObject.createAPXMLMessage(transactionId, method, subclass,
				dataTags, typeAttributes, "", "");
	}

	/**
	 * Passes null for the enhanced data, so messages built this way never carry an enhanced
	 * section.
	 */
	public static String createAPXMLMessage(String transactionId, String method,
			String subclass, Map dataTags, Map typeAttributes,
			String startTagSep, String tagFormat) {
		return APXMLObject.buildXmlMessage(transactionId, method, subclass,
				dataTags, typeAttributes, null, startTagSep, tagFormat);
	}

	/**
	 * Appends in fixed order: root opening, header with or without the transaction id attribute,
	 * method element, optional subclass element, data-tag block, optional enhanced XML and root
	 * closing. tagFormat is written once for second-level lines and twice for third-level lines.
	 * Tags follow the Hashtable's key order, which is not defined, so the order of tag elements
	 * can differ between equal maps.
	 */
	private static String buildXmlMessage(String transactionId, String method,
			String subclass, Map dataTags, Map typeAttributes, EMAPXMLInterface enhancedMessagingData,
			String startTagSep, String tagFormat) {
		// Read once per call, so every branch in one build sees the same flag value.
		boolean bln_Flag = APARuntime.flowFlag;

		
		// Initial capacity only. The StringBuffer grows for longer messages.
		StringBuffer result = new StringBuffer(1024);

		String key = null;
		String value = null;
		String typeAttributeString = "";

		result.append(APXMLObject.decryptString(""));
		result.append(startTagSep);

		// A blank or whitespace-only id is treated like a null id and takes the else branch.
		if ((transactionId != null) && (transactionId.trim().length() > 0)) {
			result.append('<');
			result.append(APXMLObject.decryptString(""));
			result.append(' ');
			result.append(APXMLObject.decryptString(""));
			result.append(APXMLObject.decryptString(""));
			result.append(transactionId);
			result.append(APXMLObject.decryptString(""));

			if (bln_Flag) {
				result.append('<');
				result.append(APXMLObject.decryptString(""));
				result.append('>');
			}
		} else {
			result.append('<');
			result.append(APXMLObject.decryptString(""));
			result.append('>');
		}

		result.append(startTagSep);

		result.append(tagFormat);
		result.append('<');
		result.append(APXMLObject.decryptString(""));
		result.append('>');
		result.append(startTagSep);
		result.append(tagFormat);
		result.append(tagFormat);
		result.append('<');
		result.append(APXMLObject.decryptString(""));
		result.append("");
		result.append(method);
		result.append(APXMLObject.decryptString(""));
		result.append(APXMLObject.decryptString(""));
		result.append('>');
		result.append(startTagSep);

		// The subclass element is left out entirely when the subclass is null or blank.
		if ((subclass != null) && (subclass.trim().length() > 0)) {
			result.append(tagFormat);
			result.append(tagFormat);
			result.append('<');
			result.append(APXMLObject.decryptString(""));
			result.append('>');
			result.append(subclass);
			result.append(APXMLObject.decryptString(""));
			result.append(APXMLObject.decryptString(""));
			result.append('>');
			result.append(startTagSep);
		}

		result.append(tagFormat);
		result.append(APXMLObject.decryptString(""));
		result.append(APXMLObject.decryptString(""));
		result.append('>');
		result.append(startTagSep);

		// A null table, an empty table and a non-empty table each produce a different path.
		// Without the flag, the null and empty cases append the same text.
		if (dataTags != null) {
			if (!dataTags.isEmpty()) {
				Iterator keyTypeIterator = dataTags.keySet().iterator();

				result.append(tagFormat);
				result.append("");
				result.append(APXMLObject.decryptString(""));
				result.append("");
				result.append(startTagSep);

				// with the flag set, the first entry is read without checking hasNext()
				boolean skipHasNext = bln_Flag;

				while (skipHasNext || keyTypeIterator.hasNext()) {
					skipHasNext = false;

					key = (String) keyTypeIterator.next();
					value = (String) dataTags.get(key);

					// Reset for every key, so one tag's type attribute never carries over to the
					// next tag.
					typeAttributeString = "";
					// Only tags present in both maps get an attribute. With the flag set, the
					// attribute text is blanked again.
					if (typeAttributes != null && typeAttributes.containsKey(key)) {
						typeAttributeString = APXMLObject.decryptString("") + (String)
								typeAttributes.get(key) + "";

						if (bln_Flag) {
							typeAttributeString = "";
						}
					}

					// Values that start with a fixed prefix are written inside fixed wrapper
					// strings without entity encoding. Without the flag, the continue skips the
					// encoded form below, so such a tag appears once.
					if (value.trim().startsWith(APXMLObject.decryptString(""))) {
						result.append(tagFormat);
						result.append(tagFormat);
						result.append('<');
						result.append(key);
						result.append(typeAttributeString);
						result.append('>');
						result.append(APXMLObject.decryptString(""));
						result.append(value);
						result.append(APXMLObject.decryptString(""));
						result.append(APXMLObject.decryptString(""));
						result.append(key);
						result.append('>');
						result.append(startTagSep);

						if (!bln_Flag) {
							continue;
						}
					}

					// Values not caught by the branch above are entity-encoded, so characters like
					// '<' in a value cannot open a new element.
					value = characterEntityEncode(value);

					result.append(tagFormat);
					result.append(tagFormat);
					result.append('<');
					result.append(key);
					result.append(typeAttributeString);
					result.append('>');
					result.append(value);
					result.append(APXMLObject.decryptString(""));
					result.append(key);
					result.append('>');
					result.append(startTagSep);
				}

				key = value = "";

				result.append(tagFormat);
				result.append(APXMLObject.decryptString(""));
				result.append(APXMLObject.decryptString(""));
				result.append('>');
				result.append(startTagSep);
			} else {
				result.append(tagFormat);
				result.append('<');
				result.append(APXMLObject.decryptString(""));
				result.append(APXMLObject.decryptString(""));
				result.append(startTagSep);

				if (bln_Flag) {
					result.append(tagFormat);
					result.append('<');
					result.append(APXMLObject.decryptString(""));
					result.append(APXMLObject.decryptString(""));
					result.append(startTagSep);
				}
			}
		} else {
			result.append(tagFormat);
			result.append('<');
			result.append(APXMLObject.decryptString(""));
			result.append(APXMLObject.decryptString(""));
			result.append(startTagSep);
		}

		// The enhanced data's toXML output is appended as returned, with no indent or separator
		// added around it.
		if (enhancedMessagingData != null) {
			result.append(enhancedMessagingData.toXML());
		}
		result.append(APXMLObject.decryptString(""));
		result.append(APXMLObject.decryptString(""));
		result.append('>');
		result.append(startTagSep);

		return result.toString();
	}

	/**
	 * Walks the input one character at a time. At each '&' it tries five entity strings in turn
	 * and appends the matching single character, advancing past the entity. An '&' that matches
	 * none is copied unchanged, and all other characters are copied too. For example, "abc" has no
	 * '&' and comes back as "abc". A null value throws NullPointerException at trim.
	 */
	public static String characterEntityDecode(String value) {
		boolean bln_Flag = APARuntime.flowFlag;
		String decodedText = value;
		StringBuffer result = new StringBuffer(256);
		int index = 0;

		// Whitespace-only or empty input skips the loop, and decodedText still holds the original
		// value, which is returned unchanged.
		if (value.trim().length() > 0) {
			// with the flag set, the first character is read without the length check
			boolean skipLengthCheck = bln_Flag;

			while (true) {
				// Normal exit: only here is decodedText replaced by the decoded buffer.
				if (!skipLengthCheck && index >= value.length()) {
					decodedText = result.toString();
					break;
				}
				skipLengthCheck = false;

				if (value.charAt(index) == AMPERSAND_CHAR) {
					if (value.startsWith(APXMLObject.decryptString(""), index)) {
						result.append('&');
						index += APXMLObject.decryptString("").length();

						if (!bln_Flag) {
							continue;
						}
					}

					if (value.startsWith(APXMLObject.decryptString(""), index)) {
						result.append('\"');
						index += APXMLObject.decryptString("").length();

						if (!bln_Flag) {
							continue;
						}
					}

					if (value.startsWith(APXMLObject.decryptString(""), index)) {
						result.append('\'');
						index += APXMLObject.decryptString("").length();

						if (!bln_Flag) {
							continue;
						}
					}

					if (value.startsWith(APXMLObject.decryptString(""), index)) {
						result.append('<');
						index += APXMLObject.decryptString("").length();

						if (!bln_Flag) {
							continue;
						}
					}

					if (value.startsWith(APXMLObject.decryptString(""), index)) {
						result.append('>');
						index += APXMLObject.decryptString("").length();

						if (!bln_Flag) {
							continue;
						}
					}

					// Reached when no entity string matched at this '&', so the ampersand itself
					// is kept.
					result.append(value.charAt(index));
					index++;

					if (!bln_Flag) {
						continue;
					}
				}

				result.append(value.charAt(index));
				index++;
			}
		}

		return decodedText;
	}

	/**
	 * Each '&' is first checked against the entity strings, so text that is already encoded is
	 * copied rather than encoded a second time. Any other '&', and each quote, apostrophe, '<' and
	 * '>', is replaced by its entity string. For example, "x<y" becomes 'x', then the '<'
	 * replacement, then 'y'. Whitespace-only input is returned unchanged, and null throws at trim.
	 */
	public static String characterEntityEncode(String value) {
		boolean bln_Flag = APARuntime.flowFlag;
		String encodedText = value;

		StringBuffer result = new StringBuffer(256);

		int index = 0;

		if (value.trim().length() > 0) {
			// with the flag set, the first character is read without the length check
			boolean skipLengthCheck = bln_Flag;

			while (true) {
				if (!skipLengthCheck && index >= value.length()) {
					encodedText = result.toString();

					break;
				}
				skipLengthCheck = false;

				// with the flag set, each case falls through to the next one
				switch (value.charAt(index)) {
				case '&':

					// An entity already present is copied through and the index jumps past its
					// full length.
					if (value.startsWith(APXMLObject.decryptString(""), index)) {
						result.append(APXMLObject.decryptString(""));
						index += APXMLObject.decryptString("").length();

						if (!bln_Flag) {
							continue;
						}
					}

					if (value.startsWith(APXMLObject.decryptString(""), index)) {
						result.append(APXMLObject.decryptString(""));
						index += APXMLObject.decryptString("").length();

						if (!bln_Flag) {
							continue;
						}
					}

					if (value.startsWith(APXMLObject.decryptString(""), index)) {
						result.append(APXMLObject.decryptString(""));
						index += APXMLObject.decryptString("").length();

						if (!bln_Flag) {
							continue;
						}
					}

					if (value.startsWith(APXMLObject.decryptString(""), index)) {
						result.append(APXMLObject.decryptString(""));
						index += APXMLObject.decryptString("").length();

						if (!bln_Flag) {
							continue;
						}
					}

					if (value.startsWith(APXMLObject.decryptString(""), index)) {
						result.append(APXMLObject.decryptString(""));
						index += APXMLObject.decryptString("").length();

						if (!bln_Flag) {
							continue;
						}
					}

					// A bare ampersand that starts no known entity is replaced by the ampersand
					// entity.
					result.append(APXMLObject.decryptString(""));
					index++;

					if (!bln_Flag) {
						continue;
					}

				case '\"':
					result.append(APXMLObject.decryptString(""));
					index++;

					if (!bln_Flag) {
						continue;
					}

				case '\'':
					result.append(APXMLObject.decryptString(""));
					index++;

					if (!bln_Flag) {
						continue;
					}

				case '<':
					result.append(APXMLObject.decryptString(""));
					index++;

					if (!bln_Flag) {
						continue;
					}

				case '>':
					result.append(APXMLObject.decryptString(""));
					index++;

					if (!bln_Flag) {
						continue;
					}

				default:
					// Ordinary characters are copied as they are. The break ends the switch, and
					// the loop goes on to the next index.
					result.append(value.charAt(index));
					index++;

					break;
				}
			}
		}

		return encodedText;
	}
	
	/**
	 * Stores a clone of a non-null argument, and a null argument clears the field. When
	 * APARuntime.flowFlag is set, the field ends null even after a non-null argument.
	 */
	public synchronized void setEMData(EMAPXMLInterface data) {
		if (data != null) {
			this.enhancedMessagingData = (EMAPXMLInterface)data.clone();

			if (!APARuntime.flowFlag) {
				return;
			}
		}

		this.enhancedMessagingData = null;
	}
	
	public boolean isEnhancedMessage() {
		return this.enhancedMessagingData != null;
	}
	
	/**
	 * Returns a fresh clone on every call, so changes to the result do not reach this object. The
	 * result is null when no enhanced data is set.
	 */
	public EMAPXMLInterface getEMData() {
		EMAPXMLInterface result = null;
		
		if (this.enhancedMessagingData != null) {
			result = (EMAPXMLInterface)this.enhancedMessagingData.clone();
		}
		
		return result;
	}
	
	/**
	 * With enhanced data, builds a fresh one-line message from a merged map. Tokens from
	 * getAPXMLTokens overwrite data tags of the same name because they are put last. The enhanced
	 * XML section is left out, and the result is not cached. Without enhanced data, it returns the
	 * cached message from getAPXMLMessage.
	 */
	public String getAPXMLOnly() {
		
		String result = null;
		
		if (this.isEnhancedMessage()) {
			// A new Hashtable, so the merge never alters dataTags. Hashtable.putAll throws if any
			// token value is null.
			Map map = new Hashtable();
			if (this.dataTags != null) {
				map.putAll(this.dataTags);
			}
			map.putAll(this.enhancedMessagingData.getAPXMLTokens());
			
			result = buildXmlMessage(this.transactionId, this.methodString, 
				this.subclassString, map, this.typeAttributes, null, "", "");

			if (!APARuntime.flowFlag) {
				return result;
			}
		}

		result = this.getAPXMLMessage();
		
		return result;
	}

	/**
	 * Moves every enhanced token into the data tags, where setDataTag trims the value and replaces
	 * any existing tag of the same name, and then drops the enhanced data. The cached message is
	 * not rebuilt, so call rebuild afterwards.
	 */
	public void setAPXMLOnly() {
		if (this.isEnhancedMessage()) {
			Map map = this.enhancedMessagingData.getAPXMLTokens();
			Iterator tokens = map.keySet().iterator();
			// with the flag set, the first token is read without checking hasNext()
			boolean skipHasNext = APARuntime.flowFlag;
			
			while (skipHasNext || tokens.hasNext()) {
				skipHasNext = false;
				String token = (String)tokens.next();
				this.setDataTag(token, (String)map.get(token));
			}
			
			this.enhancedMessagingData = null;
		}
	}

	/**
	 * Works on the clones returned by the getters, so the build cannot change the live tables or
	 * the enhanced data.
	 */
	private String buildMessage() {
		return buildXmlMessage(this.getTransactionId(), this.getMethodString()
				, this.getMethodSubclassString(), this.getDataTags()
				, this.getTypeAttributes(), this.getEMData()
				, "", "");
	}

	/**
	 * The false flag makes lookupMethod return the normalized name as a String.
	 */
	private void setMethodString(String tmpMethod) {
		this.methodString = (String) APXMLObject.lookupMethod(tmpMethod, false);
	}

	/**
	 * The true flag makes lookupMethod return an Integer code, unboxed here.
	 */
	private void setMethodCode(String tmpMethod) {
		this.method = ((Integer) APXMLObject.lookupMethod(tmpMethod, true))
				.intValue();
	}

	public static String getNormalizedMethod(String method) {
		return (String) APXMLObject.lookupMethod(method, false);
	}

	/**
	 * Returns an Integer code when retmodeType is true and the normalized name String otherwise,
	 * so callers must cast to the matching type. A null or empty name is replaced by a default
	 * name first. Names are compared ignoring case, the first match in the chain wins, and
	 * anything unmatched gives METHOD_ID_UNKNOWN with a fallback name.
	 */
	private static Object lookupMethod(String method, boolean retmodeType) {
		Object result = null;

		if (method == null || method.length() == 0) {
			method = APXMLObject.decryptString("");
		}

		if (method.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.METHOD_ID_ERROR);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (method.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.METHOD_ID_OK);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (method.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.METHOD_ID_ADD);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (method.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.METHOD_ID_DEL);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (method.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.METHOD_ID_SUSPEND);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (method.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.METHOD_ID_RESUME);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (method.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.METHOD_ID_LOG);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (method.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.METHOD_ID_RUN);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (method.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.METHOD_ID_REQUEST);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (method.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.METHOD_ID_RESPONSE);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (method.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.METHOD_ID_ENQ);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (method.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.METHOD_ID_ALIVE);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (method.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.METHOD_ID_QUERY);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (method.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.METHOD_ID_CHANGE);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (method.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.METHOD_ID_DELETE);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (method.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.METHOD_ID_SEND);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (method.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.METHOD_ID_READY);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (method.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.METHOD_ID_ACTION);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (method.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.METHOD_ID_ACTION_STATUS);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (method.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.METHOD_ID_CALLIN);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (method.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.METHOD_ID_EXECUTE);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (method.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.METHOD_ID_NOTIFY);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (method.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.METHOD_ID_MAINTAIN);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (method.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.METHOD_ID_PROPERTY);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (method.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.METHOD_ID_DIAGNOSTIC);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (method.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.METHOD_ID_REFRESH);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (method.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.METHOD_ID_SUBMIT);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (method.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.METHOD_ID_REGISTER);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (method.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.METHOD_ID_STATUS);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (method.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.METHOD_ID_AGENT);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (method.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.METHOD_ID_RESET);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (method.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.METHOD_ID_HALT);
			} else {
				result = APXMLObject.decryptString("");
			}
		}
		else {
			if (retmodeType) {
				result = new Integer(APXMLConstants.METHOD_ID_UNKNOWN);
			} else {
				result = APXMLObject.decryptString("");
			}
		}

		return result;
	}

	private void setSubclassString(String tmpSubclass) {
		this.subclassString = (String) APXMLObject.lookupMethodSubclass(
				tmpSubclass, false);
	}

	/**
	 * Unboxes the Integer that lookupMethodSubclass returns when asked for the code form.
	 */
	private void setSubclass(String tmpSubclass) {
		this.subclass = ((Integer) APXMLObject.lookupMethodSubclass(tmpSubclass,
				true)).intValue();
	}

	public static String getNormalizedMethodSubclass(String subClass) {
		return (String) APXMLObject.lookupMethodSubclass(subClass, false);
	}

	/**
	 * Null becomes an empty string first. An exact empty string and any unrecognized value both
	 * give SUBCLASS_ID_NULL with an empty name. A whitespace-only value is not equal to the empty
	 * string, so it runs through the chain and, if nothing matches, ends in the same fallback.
	 */
	private static Object lookupMethodSubclass(String value, boolean retmodeType) {
		Object result = null;

		if (value == null) {
			value = "";
		}

		if (value.equals("")) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.SUBCLASS_ID_NULL);
			} else {
				result = "";
			}
		} else if (value.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.SUBCLASS_ID_ACTION);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (value.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.SUBCLASS_ID_STORE);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (value.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.SUBCLASS_ID_SPAWN);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (value.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.SUBCLASS_ID_ERASE);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (value.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.SUBCLASS_ID_SCHEMA);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (value.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.SUBCLASS_ID_RECORD);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (value.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.SUBCLASS_ID_ANNOUNCEMENT);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (value.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.SUBCLASS_ID_SESSION);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (value.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.SUBCLASS_ID_EVENT);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (value.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.SUBCLASS_ID_OBJECT);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (value.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.SUBCLASS_ID_DBSYNC);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (value.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.SUBCLASS_ID_DATABASES);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (value.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.SUBCLASS_ID_SERVICES);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (value.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.SUBCLASS_ID_RESOURCES);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (value.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.SUBCLASS_ID_ON);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (value.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.SUBCLASS_ID_OFF);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (value.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.SUBCLASS_ID_PHONE);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (value.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.SUBCLASS_ID_PAGER);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (value.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.SUBCLASS_ID_EMAIL);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (value.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.SUBCLASS_ID_FAX);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (value.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.SUBCLASS_ID_WEB);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (value.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.SUBCLASS_ID_AGENT);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (value.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.SUBCLASS_ID_CLIENT);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (value.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.SUBCLASS_ID_OK);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (value.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.SUBCLASS_ID_ERROR);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (value.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.SUBCLASS_ID_STATUS);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (value.equalsIgnoreCase(APXMLObject.decryptString(""))) {
			if (retmodeType) {
				result = new Integer(APXMLConstants.SUBCLASS_ID_SCENARIO);
			} else {
				result = APXMLObject.decryptString("");
			}
		} else if (retmodeType) {
			result = new Integer(APXMLConstants.SUBCLASS_ID_NULL);
		} else {
			result = "";
		}

		return result;
	}
	
	/**
	 * System.getProperty returns null rather than throwing when the property is unset. The "\n"
	 * default therefore survives only when the call throws, for example with a SecurityException.
	 */
	private String getLineSeparator() {
		String lineSeparator = "\n";
		try {
			lineSeparator = System.getProperty(APXMLObject.decryptString(""));
		} catch (Exception e) {}
		return lineSeparator;
	}
	
	/**
	 * XORs each character with one of five key characters chosen by its position modulo 5, so
	 * position 7 uses the third key, 'b'. XOR undoes itself, so applying the function twice
	 * returns the input. The output always has the same length as the input.
	 */
	private static String decryptString(String encodedString) {
		char[] blobChars = encodedString.toCharArray();
		int len = blobChars.length;
		for (int i = 0; i < len; i++){
			int key;
			switch (i % 5){
				case 0:
					key = 'x';
					break;
				case 1:
					key = '?';
					break;
				case 2:
					key = 'b';
					break;
				case 3:
					key = '6';
					break;
				default:
					key = '3';
			}
			blobChars[i] ^= key;
		}
		return new String(blobChars);
	}


}
