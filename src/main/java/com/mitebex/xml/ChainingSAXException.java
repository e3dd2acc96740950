package com.mitebex.xml;

import java.io.PrintStream;
import java.io.PrintWriter;

import org.xml.sax.SAXException;

/**
 * a SAXException that carries a nested exception and includes it
 * when printing its stack trace.
 */
class ChainingSAXException
   extends SAXException
{

   public ChainingSAXException(EMContentHandler owner, String message)
   {
      super(message);
      handler = owner;
   }
      
   public ChainingSAXException(EMContentHandler owner, String message,
                               Throwable exception)
   {
      super(message);
      handler = owner;
      setCause(exception);
   }

   /**
    * prints a traceback to System.err.  Includes contained nested
    * exception.
    */
   public void printStackTrace()
   {
      printStackTrace(System.err);
   }

   /**
    * prints a traceback to the specified stream.  Includes contained nested
    * exception.
    */
   public void printStackTrace(PrintStream ps)
   {
      super.printStackTrace(ps);
      if (cause != null)
      {
         ps.println(cause.toString());
         cause.printStackTrace(ps);
      }
   }

   /**
    * stores the nested exception
    * 
    * @param what
    */
   private void setCause(Throwable what)
   {
      cause = what;      
   }
         
   /**
    * prints a traceback to the specified writer.  Includes contained nested
    * exception.
    */
   public void printStackTrace(PrintWriter pw)
   {
      super.printStackTrace(pw);
      if (cause != null)
      {
         pw.println(cause.toString());
         cause.printStackTrace(pw);
      }
   }
   
   private final EMContentHandler handler;
   private Throwable cause;
}
