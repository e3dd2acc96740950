package com.mitebex.xml;

import com.mitebex.util.ChainingException;

/**
 * Provides a baseclass to give a context to any sort of XML processing exception.
 */

public class APXMLException extends ChainingException {

   public APXMLException() { super(); }


   /**
    * Constructs a <code>APXMLException</code>
    * @param msg a reference message describing the context
    */
   public APXMLException(String msg) { 
      super(msg);
   }


   /**
    * Constructs a <code>APXMLException</code>
    * @param msg a reference message describing the context
    * @param causedBy the underlying exception, stored to help debugging
    */
   public APXMLException(String msg, Exception causedBy) {
      super(msg, causedBy);
   }

}
