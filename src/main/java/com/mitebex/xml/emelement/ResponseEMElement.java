/*
 * Names the Response element and reads its affectsFill attribute on behalf of
 * ResponseListEMElement, which calls the package-private affectsFill method.
 */
package com.mitebex.xml.emelement;

/**
 * A Response of the response list, plain text; its affectsFill attribute
 * says whether the response counts towards the fill count.
 */
public class ResponseEMElement extends EMElement {

	private static final String TAG = "Response";
	private static final String AFFECTS_FILL_ATTRIBUTE = "affectsFill";

	public ResponseEMElement() {
		super(TAG);
	}

	public static String getTag() {
		return TAG;
	}

	public static String getAttributeAffectsFill() {
		return AFFECTS_FILL_ATTRIBUTE;
	}

	boolean affectsFill() {
		// yes or true counts, in any case and with surrounding spaces; anything else, including an
		// absent attribute, does not.
		String value = getAttributeValue(AFFECTS_FILL_ATTRIBUTE).trim();
		return "yes".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value);
	}

}
