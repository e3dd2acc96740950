package com.mitebex.xml;

import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Elementable is the base for objects that return their data both as
 * a JDOM Element and as pretty printed XML text.
 */
public abstract class Elementable
   implements XMLable, XMLElementable
{

   /**
    * gets the string representation of this object in pretty XML form
    * 
    * @return java.lang.String
    */
   public String toXML()
   {
      Format formatMode = Format.getPrettyFormat();
      formatMode.setIndent(decode(""));
      XMLOutputter outputter = new XMLOutputter(formatMode);
      return outputter.outputString(this.toElement());
   }   
	
   /**
    * @see com.mitebex.xml.XMLElementable#toElement()
    */
   public abstract Element toElement();	

   /**
    * returns the name of this object
    */
   public abstract String getName();
   
	/*
	 * Decoding routine.
	 * 
	 * String: the string to be decoded.
	 * Return value: the decoded string. 
	 */
	private static String decode (String string)
   {
      char[] buff = string.toCharArray();
      int length   = buff.length;
      // a string of at most one character skips the first bounds check
      for (int x = 0; x == 0 && length <= 1 ? true : x < length; ++x)
      {
         char[] array  = buff;
         int    i      = x;
         char   c;
         switch(x % 5)
         {
            case 0:
               c=105;
               break;
            case 1:
               c=76;
               break;
            case 2:
               c=6;
               break;
            case 3:
               c=20;
               break;
            default:
               c=69;
               break;
         }
      array[i]=(char)(array[i]^c);
      }
      return new String(buff);
	}
   
}
