/*
 * Contract for objects that can render themselves as a JDOM Element.
 */
package com.mitebex.xml;

import org.jdom.Element;

public interface XMLElementable
{

    Element toElement();
}
