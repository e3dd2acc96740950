package com.mitebex.xml;

import com.mitebex.xml.emelement.EMElement;
import com.mitebex.xml.emelement.EMElementFactory;

import java.util.Stack;
import java.util.TreeMap;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * contentHandler for EMAPXMLObject
 * 
 */
class EMContentHandler
   implements org.xml.sax.ContentHandler
{

   Stack stack;
   static Class elementClass;
   
   public EMContentHandler(EMAPXMLObject owner)
   {
      this.owner = owner;
      this.stack = null;
   }
    
   /* (non-Javadoc)
    * @see org.xml.sax.ContentHandler#setDocumentLocator(org.xml.sax.Locator)
    */
   public void setDocumentLocator(Locator arg0)
   {
   }

   /* (non-Javadoc)
    * @see org.xml.sax.ContentHandler#startDocument()
    */
   public void startDocument()
      throws SAXException
   {
   }

   /* (non-Javadoc)
    * @see org.xml.sax.ContentHandler#endDocument()
    */
   public void endDocument()
      throws SAXException
   {
   }

   /* (non-Javadoc)
    * @see org.xml.sax.ContentHandler#startPrefixMapping(java.lang.String, java.lang.String)
    */
   public void startPrefixMapping(String arg0, String arg1)
      throws SAXException
   {
   }

   /* (non-Javadoc)
    * @see org.xml.sax.ContentHandler#endPrefixMapping(java.lang.String)
    */
   public void endPrefixMapping(String arg0)
      throws SAXException
   {
   }

   /* (non-Javadoc)
    * @see org.xml.sax.ContentHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
    */
   public void startElement(String namespaceURI, String localName, String rawName, 
                            Attributes atts)
      throws SAXException
   {
      if (localName == null || localName.equals(emptyString))
         localName = rawName;
      
      if (localName.equals(EMAPXMLObject.getTag()))
      {
         if (stack != null)
            throw new SAXException(decode(""));
         else
         {
            stack = new Stack();
            EMAPXMLObject.setElements(owner, new TreeMap());
            return;
         }
      }      
      
      if (stack == null)
         throw new SAXException(decode(""));
         
      // create the element
      try 
      {
         EMElement element;
         if (stack.empty())
         {
            element = EMElementFactory.getInstance().makeElement(
                     localName, (elementClass == null ? 
                     (elementClass = loadClass(decode("")))
                     : elementClass));
            if (APARuntime.EMAPTOM)
               element = EMElementFactory.getInstance().makeElement(
                        localName, ((EMElement)stack.peek()).getClass());
         }
         else
            element = EMElementFactory.getInstance().makeElement(
                        localName, ((EMElement)stack.peek()).getClass());
         element.addAttributes(atts);         
         stack.push(element);
      }
      catch (APXMLException xmle)
      {
         ChainingSAXException chainer = new ChainingSAXException(this,
               decode("")+localName+decode(""),xmle);
         throw chainer;
      }   
   }

   /* (non-Javadoc)
    * @see org.xml.sax.ContentHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
    */
   public void endElement(String namespaceURI, String localName, String rawName)
      throws SAXException
   {
      if (localName == null || localName.equals(emptyString))
         localName = rawName;
         
      if (stack == null)
         throw new SAXException(decode(""));            
      // create the element
      try 
      {         
         //starting to close the document?
         if (stack.empty())
         { 
            if (!localName.equals(EMAPXMLObject.getTag()))
               throw new SAXException(decode("")+localName+decode(""));
            //validating the EMAPxmlObject will handle the default values 
            //and will check for the required elements
            owner.validate();
            return;
         }
         else
         {
            EMElement element = (EMElement)stack.pop();
            // ensure that the beginning and end tags naturally match
            if (!element.getName().equals(localName))
               throw new SAXException(decode("")+element.getName()+
                                      decode("") +localName+"");
            // validate the element (depending on what that element is
            // this may be a no op)
            element.validate();
            
            // add the element depending on where it is In the XML tree
            if (stack.empty())
               // if the stack is empty the element is at the top level
               // of the hierarchy
               owner.addElement(element);
            else
               // otherwise the element belongs to the element which is
               // on top of the stack.
               ((EMElement)stack.peek()).addElement(element);
         }
      }
      catch (APXMLException xmle)
      {
         ChainingSAXException chainer = new ChainingSAXException(this,
                  decode("")+localName+decode(""),xmle);
         throw chainer;
      }
   }

   /* (non-Javadoc)
    * @see org.xml.sax.ContentHandler#characters(char[], int, int)
    */
   public void characters(char[] ch, int start, int length)
      throws SAXException
   {
      String text = new String(ch, start, length);
      text = text.trim();
      if (text.length() > 0)
      {
         StringBuffer buffer = new StringBuffer(text.length()+5);
         buffer.append(text);
         if (stack != null && !stack.empty())
            ((EMElement)stack.peek()).addCharacters(buffer);
         else
            throw new SAXException(decode("")); 
      }
   }

   /* (non-Javadoc)
    * @see org.xml.sax.ContentHandler#ignorableWhitespace(char[], int, int)
    */
   public void ignorableWhitespace(char[] arg0, int arg1, int arg2)
      throws SAXException
   {
   }

   /* (non-Javadoc)
    * @see org.xml.sax.ContentHandler#processingInstruction(java.lang.String, java.lang.String)
    */
   public void processingInstruction(String arg0, String arg1)
      throws SAXException
   {
   }

   /* (non-Javadoc)
    * @see org.xml.sax.ContentHandler#skippedEntity(java.lang.String)
    */
   public void skippedEntity(String arg0)
      throws SAXException
   {
   }
   
   static Class loadClass(String className)
   {
      try 
      {
         return Class.forName(className);
      }
      catch (java.lang.ClassNotFoundException exception)
      {
         throw new NoClassDefFoundError(exception.getMessage());
      }
   }
   
   private static final String emptyString = "";
   private final EMAPXMLObject owner;
   
   /*
    * Decoding routine.
    * 
    * String: the string to be decoded.
    * Return value: the decoded string. 
    */
   private static String decode(String string)
   {
		char[] buff = string.toCharArray();
		int length = buff.length;
		int x = 0;
		// a string of at most one character skips the first bounds check
		boolean flag = !(length <= 1) ? true : false;
		while (true) {
			if (flag && x >= length)
				return new String(buff);
			char[] array = buff;
			int i = x;
			char c;
			switch (x % 5) {

			case 0:
				c = 63;
				break;

			case 1:
				c = 119;
				break;

			case 2:
				c = 121;
				break;

			case 3:
				c = 83;
				break;

			default:
				c = 91;
				break;

			}
			buff[i] = (char) (array[i] ^ c);
			++x;
			flag = true;
		}
	}
   
}
