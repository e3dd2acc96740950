/*
 * A linked list base class that can render itself as JDOM XML. Subclasses supply the element name
 * and build the element in toElement. getElementableChildren turns each member that is itself
 * XMLElementable into its element form and skips the rest. toXML pretty-prints whatever toElement
 * returns, so its output depends wholly on how the subclass builds the element.
 */
package com.mitebex.xml;

public abstract class ElementableList extends java.util.LinkedList implements XMLable, XMLElementable
{
    
    public ElementableList()
    {
        super();
    }
    
    public abstract java.lang.String getName();
    
    /**
     * Builds and returns a new list, leaving this one unchanged. Members that are not
     * XMLElementable, nulls included, are dropped, so the result can be shorter than this list.
     */
    public java.util.Collection getElementableChildren()
    {
        java.util.List rlist = new java.util.LinkedList();
        
        java.util.Iterator i = this.iterator();
        while (i.hasNext())
        {
            Object o = i.next();
            if (o instanceof XMLElementable)
                rlist.add(((XMLElementable)o).toElement());
        }
        
        return rlist;
    }
    
    public abstract org.jdom.Element toElement();
    
    /**
     * formatted (human-readable) xml
     *
     */
    public String toXML()
    {
        org.jdom.output.XMLOutputter outputter;
        org.jdom.output.Format formatter;
        formatter = org.jdom.output.Format.getPrettyFormat();
        formatter.setIndent(decodeString(""));
        outputter = new org.jdom.output.XMLOutputter(formatter);
        return outputter.outputString(this.toElement());
    }

	// XORs each char with a rotating five-value key; always touches at least the first char
	private static String decodeString(String encodedString)
	{
		char[] chars = encodedString.toCharArray();
        int length = chars.length;
        char [] keys = {81, 16, 57, 11, 24};
		for(	int i = 0;
				length > 1 ? i < length : i < 1;
                chars[i] = (char)(chars[i] ^ keys[i % 5]),
				i++
		);
		return new String(chars);
	}

}
