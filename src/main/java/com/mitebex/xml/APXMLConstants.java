package com.mitebex.xml;

/**
 * Combines XML constant definitions for a specific document structure.
 * This list of constants contains elements, attributes (values), and attributes.
 */


public final class APXMLConstants 
extends Object 
implements com.mitebex.xml.APXMLConstantsInterface {
}
