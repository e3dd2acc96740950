/*
 * Receives the parser's warning, error and fatal-error reports during APXMLHandler.parse and
 * writes each one to the application log at ERROR level, under a label built by decryptString.
 * None of the three methods throws, so whether parsing stops is left to the parser.
 */
package com.mitebex.xml;

import com.mitebex.util.logmanager.Log;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

class APXMLHandler$ErrorHandler implements ErrorHandler
//-------------------------------------------------------------------------------------------------
{
    private final APXMLHandler handler;
//-------------------------------------------------------------------------------------------------
    APXMLHandler$ErrorHandler (APXMLHandler h)
//-------------------------------------------------------------------------------------------------
    {
        handler = h;
    }
//-------------------------------------------------------------------------------------------------
    public void warning(SAXParseException exception) throws SAXException 
//-------------------------------------------------------------------------------------------------
    {
        // Warnings are logged at the same ERROR level as errors; only the exception's toString
        // text is written, not its stack trace.
        Log.add(Log.ERROR, decryptString(""), exception.toString()); 
    }
//-------------------------------------------------------------------------------------------------
    public void error(SAXParseException exception) throws SAXException 
//-------------------------------------------------------------------------------------------------
    {
        // Returning normally lets the parser go on after a recoverable error, so such a document
        // can still reach endDocument and fill the target.
        Log.add(Log.ERROR, decryptString(""), exception.toString()); 
    }
//-------------------------------------------------------------------------------------------------
    public void fatalError(SAXParseException ex) throws SAXException 
//-------------------------------------------------------------------------------------------------
    {
        // Only logs the failure; stopping the parse is left to the parser.
        Log.add(Log.ERROR, decryptString(""), ex.toString()); 
    }
    /**
     * Same five-value XOR scheme as the content handler's copy, but with different values, so a
     * string meant for one copy gives different text in the other.
     */
    private static String decryptString(String str) {
        char[] in = str.toCharArray();
        char ret;
        int keyLen = 5;
        int len = in.length;
        char aChar;
        for (int i = 0; i < len; i++) {
          aChar = in[i];
          /* Using a 5 char key */
          switch (i % keyLen) {
          case 0:
            ret = (char) (aChar ^ 66);
            break;
          case 1:
            ret = (char) (aChar ^ 5);
            break;
          case 2:
            ret = (char) (aChar ^ 21);
            break;
          case 3:
            ret = (char) (aChar ^ 22);
            break;
          default:
            ret = (char) (aChar ^ 69);
            break;
          }
          in[i] = ret;
        }

        return new String(in);
    } 
}
