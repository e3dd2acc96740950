/*
 * Turns the SAX events of one APXML document into changes to the owning APXMLHandler's fields and
 * into calls on its APXMLInterface target. Element starts and ends flip flags on the handler. Text
 * from characters is appended to whichever buffer those flags select. Element ends turn a finished
 * buffer into the method, the method subclass, or a name/value entry in the data tag map. Events
 * inside the enhanced-message element are relayed to a separate ContentHandler taken from a fresh
 * EMAPXMLObject. The method and transaction id reach the target during parsing, but the maps and
 * enhanced-message object are handed over only in endDocument, so a parse that fails earlier
 * publishes none of them.
 */
package com.mitebex.xml;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Keeps no parse state of its own beyond the handler reference; every flag and buffer lives in
 * APXMLHandler and is reached through its static package-level accessors, so an instance serves
 * only the handler that created it.
 */
class APXMLHandler$ContentHandler implements ContentHandler
{
//-------------------------------------------------------------------------------------------------
    private final APXMLHandler handler;
//-------------------------------------------------------------------------------------------------
    APXMLHandler$ContentHandler (APXMLHandler h)
//-------------------------------------------------------------------------------------------------
    {
        handler = h;
    }
//-------------------------------------------------------------------------------------------------
    public void setDocumentLocator(Locator loc)
//-------------------------------------------------------------------------------------------------
    {
    }
//-------------------------------------------------------------------------------------------------
    public void startDocument() throws SAXException
//-------------------------------------------------------------------------------------------------
    {
    }
//-------------------------------------------------------------------------------------------------
    public void endDocument() throws SAXException
//-------------------------------------------------------------------------------------------------
    {
        // Passes the handler's own Hashtable objects as they stand; APXMLHandler.reset later
        // assigns new tables instead of clearing these, so whatever the target keeps is not
        // emptied by reuse of the handler.
        handler.apxml.setDataTags(APXMLHandler.getDataTags(handler));
        handler.apxml.setTypeAttributes(APXMLHandler.getTypeAttributes(handler));
        // emData is null unless an enhanced-message element started during this parse, because
        // parse's finally block and reset both null it.
        handler.apxml.setEMData(APXMLHandler.getEMData(handler));
    }
//-------------------------------------------------------------------------------------------------
    public void startPrefixMapping(String prefix, String uri) throws SAXException
//-------------------------------------------------------------------------------------------------
    {
    }
//-------------------------------------------------------------------------------------------------
    public void endPrefixMapping(String prefix) throws SAXException
//-------------------------------------------------------------------------------------------------
    {
    }
//-------------------------------------------------------------------------------------------------
    public void startElement(String uri, String localName, String qname,
                             Attributes attributes)
        throws SAXException
//-------------------------------------------------------------------------------------------------
    {
        // The root check sets touched and resets it at once, so only the attribute-reading branch
        // below leaves it set, which keeps that element out of the general dispatch.
        boolean touched = false;

        // Namespace-unaware parsers may report an empty local name, so the qualified name is used
        // instead; endElement and both attribute readers apply the same fallback.
        if (localName.equals(""))
            localName = qname;

        // Only the first element of the document is checked; once rootSeen is true this block is
        // skipped, and a wrong first element throws a SAXException that parse converts into an
        // APXMLException.
        if (!APXMLHandler.isRootSeen(handler))
        { // the first element must be the expected root
            if (localName.equals(decryptString("")))
            {
                APXMLHandler.setRootSeen(handler, true);
                touched = true;
            }
            
            if (!touched)
               throw new SAXException(decryptString(""));
            else
               touched = false; // reset
        }
        // An element with this name contributes only its attributes, through readTransactionId;
        // touched then keeps it from any role below.
        if (localName.equals(decryptString("")))
        { 
              readTransactionId(attributes);
              touched = true;
        }
        
        // Branch order decides the role of an element, and each branch returns, so an element
        // takes at most one role. The method and method-subclass checks apply only before the data
        // container opens, then come the container itself, the enhanced-message element and data
        // tags, and last the relay of anything nested in the enhanced message.
        if ((!localName.equals(decryptString(""))) 
            && (!touched))
        {
            // inElement makes characters route text into methodBuffer until the matching end tag
            // reads it.
            if (localName.equals(decryptString(""))
                && !APXMLHandler.isMethodRead(handler))
            { 
                APXMLHandler.setInElement(handler, true);
                return;
            }
            // inDataValue makes characters route text into methodSubclassBuffer instead.
            if (localName.equals(decryptString(""))
                && !APXMLHandler.isMethodRead(handler))
            { 
                APXMLHandler.setInDataValue(handler, true);
                return;
            }
            // From here until its end tag methodRead is true, so each child element is taken as a
            // data tag and the two method checks above stop matching.
            if (localName.equals(decryptString("")))
            { 
                APXMLHandler.setMethodRead(handler, true);
                return;
            }
            // Each start of this element replaces any earlier EM object with a new one, and the
            // start tag itself is relayed so the nested handler also sees its own root element.
            if (localName.equals(EMAPXMLObject.getTag()))
            {
                APXMLHandler.setForwarding(handler, true);
                APXMLHandler.setEMData(handler, new EMAPXMLObject());
                APXMLHandler.setEmContentHandler(handler,
                    APXMLHandler.getEMData(handler).getContentHandler());
                APXMLHandler.getEmContentHandler(handler).startElement(uri, localName, qname, attributes);
                return;
            }
            // Inside the container, the element name becomes the key for the collected text;
            // readTypeAttributes must run after setDataTagName because it stores the type under
            // that key.
            if (APXMLHandler.isMethodRead(handler))
            {
                APXMLHandler.setDataTagName(handler, localName);
                readTypeAttributes(attributes);
                APXMLHandler.setCollecting(handler, true);
                return;
            }
            // Reached for elements nested in the enhanced-message element while the data container
            // is not open; they are relayed unchanged.
            if (APXMLHandler.isForwarding(handler))
            {
                APXMLHandler.getEmContentHandler(handler).startElement(uri, localName, qname, attributes);
            }
        } 
    }
//-------------------------------------------------------------------------------------------------
    public void endElement(String uri, String localName, String qname) throws SAXException
//-------------------------------------------------------------------------------------------------
    {
        if (localName.equals(""))
            localName = qname;
        // End tags with either of these names change no state.
        if (localName.equals(decryptString(""))
              || localName.equals(decryptString("")))
        { 
        }    
        else if (localName.equals(decryptString(""))
            && !APXMLHandler.isMethodRead(handler))
        {
            // The trimmed method text must be non-empty, otherwise the parse fails; trimming drops
            // whitespace around the text, which may arrive in several characters calls.
            String str = APXMLHandler.getMethodBuffer(handler).toString().trim();
            if (str.equals(""))
                throw new SAXException(decryptString("")); 
            handler.apxml.setMethod(str);
            APXMLHandler.setInElement(handler, false);
            // Clearing the buffer and inElement keeps later text out of the method.
            APXMLHandler.getMethodBuffer(handler).setLength(0);
        }
        else if (localName.equals(decryptString(""))
            && !APXMLHandler.isMethodRead(handler))
        {
            // An empty subclass is accepted here and passed to the target as an empty string.
            String str = APXMLHandler.getMethodSubclassBuffer(handler).toString().trim();
            handler.apxml.setMethodSubclass(str);
            APXMLHandler.setInDataValue(handler, false);
            APXMLHandler.getMethodSubclassBuffer(handler).setLength(0);
        }
        else
        {
            // Closing the container ends data-tag mode, and with methodRead false the method
            // checks in startElement can match again.
            if (localName.equals(decryptString("")))
            {
                APXMLHandler.setMethodRead(handler, false);
                APXMLHandler.setCollecting(handler, false);
                return;
            }
            // The end tag is relayed only while forwarding with a nested handler in place; without
            // a matching start the parse fails with a message that names the tag.
            if (localName.equals(EMAPXMLObject.getTag()))
            {
                if (APXMLHandler.isForwarding(handler) &&
                    APXMLHandler.getEmContentHandler(handler) != null) {
                    APXMLHandler.getEmContentHandler(handler).endElement(uri, localName, qname);
                    APXMLHandler.setForwarding(handler, false);
                    return;
                } 
                else {
                   throw new SAXException(decryptString("") 
                        + EMAPXMLObject.getTag() 
                        + decryptString("")); 
                }
            }
            // Stores the untrimmed text under the current tag name; because Hashtable.put keeps
            // one value per key, a repeated tag name replaces the earlier value.
            if (APXMLHandler.isMethodRead(handler))
            {
                APXMLHandler.setCollecting(handler, false);
                APXMLHandler.getDataTags(handler).put(APXMLHandler.getDataTagName(handler),
                                               APXMLHandler.getDataTagValueBuffer(handler).toString());
                // Clearing the name and buffer readies both for the next sibling data tag.
                APXMLHandler.setDataTagName(handler, "");
                APXMLHandler.getDataTagValueBuffer(handler).setLength(0);
                return;
            }
            if (APXMLHandler.isForwarding(handler))
            {
                APXMLHandler.getEmContentHandler(handler).endElement(uri, localName, qname);
            }
        }
    }
//-------------------------------------------------------------------------------------------------
    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException
//-------------------------------------------------------------------------------------------------
    {
    }
//-------------------------------------------------------------------------------------------------
    public void skippedEntity(String name) throws SAXException
//-------------------------------------------------------------------------------------------------
    {
    }
//-------------------------------------------------------------------------------------------------
    public void processingInstruction(String target, String data) throws SAXException
//-------------------------------------------------------------------------------------------------
    {
    }
//-------------------------------------------------------------------------------------------------
    public void characters(char[] ch, int start, int length) throws SAXException
//-------------------------------------------------------------------------------------------------
    {
        // Copies the chunk into a new buffer, since SAX may reuse the ch array after this call
        // returns.
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < length; ++i)
            b.append(ch[start + i]);
        // The first matching flag wins: method text, then subclass text, then data-tag text, then
        // relay. Text matching none is dropped, such as whitespace between data tags, where
        // collecting is false.
        if (APXMLHandler.isInElement(handler) && !APXMLHandler.isMethodRead(handler))
        { 
            APXMLHandler.getMethodBuffer(handler).append(b.toString());
            return;
        }
        if (APXMLHandler.isInDataValue(handler) && !APXMLHandler.isMethodRead(handler))
        { 
            APXMLHandler.getMethodSubclassBuffer(handler).append(b.toString());
            return;
        }
        if (APXMLHandler.isMethodRead(handler) && APXMLHandler.isCollecting(handler))
        {
            APXMLHandler.getDataTagValueBuffer(handler).append(b.toString());
            return;
        }
        // The relay passes the parser's original array and range, not the copy made above.
        if (APXMLHandler.isForwarding(handler))
            APXMLHandler.getEmContentHandler(handler).characters(ch, start, length);
    }
//-------------------------------------------------------------------------------------------------
    public int startCDATA()
//-------------------------------------------------------------------------------------------------
    {
        return 0;
    }
//-------------------------------------------------------------------------------------------------
    public int endCDATA()
//-------------------------------------------------------------------------------------------------
    {
        return 0;
    }
//-------------------------------------------------------------------------------------------------
    private void readTransactionId(Attributes attributes)
//-------------------------------------------------------------------------------------------------
    {
        // Scans each attribute for one name, falling back to the qualified name when the local
        // name is empty; without a match the target's transaction id is left as it was.
        int attrLen = attributes.getLength();
        String attrName; 
        String transactionId = "";
        for (int i = 0; i < attrLen; ++i)
        {
            attrName = attributes.getLocalName(i);
            if (attrName.equals(""))
                attrName = attributes.getQName(i);
            if (attrName.equals(decryptString("")))
            {
                transactionId = attributes.getValue(i);
            }
        }
        if (transactionId != "")
            handler.apxml.setTransactionId(transactionId);
    }
//-------------------------------------------------------------------------------------------------
    private void readTypeAttributes(Attributes attributes)
//-------------------------------------------------------------------------------------------------
    {
        // The value is stored under the data tag name that startElement has just set.
        int attrLen = attributes.getLength();
        String attrName = "";
        String typeValueStr = "";
        for (int i = 0; i < attrLen; ++i)
        {
            attrName = attributes.getLocalName(i);
            if (attrName.equals(""))
                attrName = attributes.getQName(i);
            if (attrName.equals(decryptString("")))
            {
                typeValueStr = attributes.getValue(i);
            }
        }
        // Blank or whitespace-only type values are not stored, so a tag missing from
        // typeAttributes had no usable type.
        if (typeValueStr.trim().length() > 0 )
            APXMLHandler.getTypeAttributes(handler).put(APXMLHandler.getDataTagName(handler), typeValueStr);
    }
    /**
     * XORs character i with one of five fixed values chosen by i mod 5; for example index 7 gives
     * 7 mod 5 = 2 and uses 118. XOR undoes itself, so two passes return the input.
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
            ret = (char) (aChar ^ 2);
            break;
          case 1:
            ret = (char) (aChar ^ 15);
            break;
          case 2:
            ret = (char) (aChar ^ 118);
            break;
          case 3:
            ret = (char) (aChar ^ 2);
            break;
          default:
            ret = (char) (aChar ^ 89);
            break;
          }
          in[i] = ret;
        }

        return new String(in);
    } 
}
