/*
 * Contract for objects that can render themselves as an XML string.
 */
package com.mitebex.xml;

public interface XMLable
{

    String toXML();
}
