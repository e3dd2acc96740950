package com.mitebex.xml;

import com.mitebex.xml.emelement.ActionScriptSetEMElement;
import com.mitebex.xml.emelement.AttributeListEMElement;
import com.mitebex.xml.emelement.DeviceHandlingEMElement;
import com.mitebex.xml.emelement.DurationEMElement;
import com.mitebex.xml.emelement.EMElement;
import com.mitebex.xml.emelement.EMElementFactory;
import com.mitebex.xml.emelement.FillCountEMElement;
import com.mitebex.xml.emelement.InitiatorEMElement;
import com.mitebex.xml.emelement.IntegerEMElement;
import com.mitebex.xml.emelement.ListEMElement;
import com.mitebex.xml.emelement.MessageEMElement;
import com.mitebex.xml.emelement.ModuleNameEMElement;
import com.mitebex.xml.emelement.PriorityEMElement;
import com.mitebex.xml.emelement.RecipientListEMElement;
import com.mitebex.xml.emelement.ResponseEMElement;
import com.mitebex.xml.emelement.ResponseListEMElement;
import com.mitebex.xml.emelement.ResponseRequiredEMElement;
import com.mitebex.xml.emelement.ScenarioNameEMElement;
import com.mitebex.xml.emelement.TestModeEMElement;
import com.mitebex.xml.emelement.YesNoEMElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.xml.sax.ContentHandler;

/**
 * <P> EMAPXMLObject is the EMAP XML object.
 *
 * <P> EMAPXMLObject just stores an EMElement object for each XML element
 * in the xml document, keyed by the element's name (see the EMElement
 * hierarchy for more information on the EMElement objects).
 */
public class EMAPXMLObject implements EMAPXMLInterface, Serializable, Cloneable
{
   public Object clone()
   {
      EMAPXMLObject clone = new EMAPXMLObject();
      clone.copy(this);
      return clone;
   }
   
   public boolean isEmpty()
   {
      return getElements().isEmpty();
   }
   
   public void copy(EMAPXMLInterface copyFrom)
   {
      if (!copyFrom.isEmpty())
      {   
         for (Iterator it = copyFrom.getElementKeyIterator(); it.hasNext();)
         {
            String name = (String)it.next();
            try
            {
               addElement(copyFrom.getElement(name));
            }
            catch(APXMLException xmle)
            {
               //an element with that name already exists; skip it
            }
         }        
      }
   }
   
   /**
    * adds a copy of the given element, keyed by its name
    * 
    * @param newElement
    * @throws APXMLException if an element with that name already exists
    */
   public void addElement(EMElement newElement)
      throws APXMLException
   {
      if (getElements().containsKey(newElement.getName()))
         throw new APXMLException(decode("")+newElement.getName()+decode(""));
      else
         getElements().put(newElement.getName(), newElement.clone());
   }
   
   /**
    * returns the XML text of this object; empty if it has no elements
    * 
    * @return String
    */
   public String toXML()
   {
      StringBuffer xmlText = new StringBuffer(1024);
      if (!getElements().isEmpty())
      {
         xmlText.append("");
         xmlText.append(EMAPXMLObject.getTag());
         xmlText.append("");
         for (Iterator it = getElements().keySet().iterator(); it.hasNext();)
         {
            Object key = it.next();
            xmlText.append(((EMElement)getElements().get(key)).toXML("", ""));
         }
         xmlText.append(decode(""));
         xmlText.append(EMAPXMLObject.getTag());
         xmlText.append("");
      }
      return xmlText.toString();
   }
    
   /**
    * an XML ContentHandler for XML parsers
    * 
    * @return org.xml.sax.ContentHandler
    */
   public ContentHandler getContentHandler()
   {
      return handler;
   }
   
   /**
    * @see com.mitebex.xml.EMAPXMLInterface#getAPXMLTokens()
    */
   public Map getAPXMLTokens()
   {
      Map tokens = new HashMap();
      for (Iterator it = getElements().keySet().iterator(); it.hasNext();)
      {
         Object key = it.next();
         tokens.putAll(((EMElement)getElements().get(key)).toAPXMLTokens(null));
      }
      return tokens;
   }

   /**
    * getElement - returns the element with the given key
    * 
    * @param whichElement
    * @return EMElement returns null if there is no element with the given key
    */
   public EMElement getElement(Object whichElement)
   {
      return (EMElement)getElements().get(whichElement);
   }

   /**
    * Gets an iterator for the keys to the elements of this object
    */
   public Iterator getElementKeyIterator()
   {
      return getElements().keySet().iterator();
   }

   /**
    * Creates the object together with the content handler that fills it
    */
   public EMAPXMLObject()
   {      
      handler = new EMContentHandler(this);
   }

   /**
    * gets the map of elements by name, creating it if needed
    */
   protected Map getElements()
   {
      if (elements == null)
         elements = new TreeMap();
      return elements;
   }
   
   public boolean responseRequired()
   {
      YesNoEMElement aboutThisElement =
         (ResponseRequiredEMElement)getElements().get(
            ResponseRequiredEMElement.getTag());
      boolean retValue = false;
      if (aboutThisElement != null)
         retValue = aboutThisElement.isTrue();
      return retValue;
   }
   
   public int getFillCount()
   {
      return getIntElement(FillCountEMElement.getTag());
   }
   
   public boolean hasAllFillCount()
   {
      FillCountEMElement aboutThisElement = (FillCountEMElement)
               getElements().get(FillCountEMElement.getTag());
      boolean retValue = false;
      if (aboutThisElement != null)
         retValue = aboutThisElement.isAll();
      return retValue;
   }
   
   public boolean hasFillCount()
   {
      FillCountEMElement aboutThisElement = (FillCountEMElement)
               getElements().get(FillCountEMElement.getTag());
      boolean retValue = false;
      if (aboutThisElement != null)
         retValue = aboutThisElement.isOn();
      return retValue;
   }
   
   public long getDurationMilliSecs()
   {
      return getDuration()*60L*1000;
   }
   
   public String getModuleName()
   {
      return getElementValue(ModuleNameEMElement.getTag());
   }
   
   public Iterator getRecipientIterator()
   {
      return getRecipients().iterator();
   }
   
   public Iterator getAttributeElementsIterator()
   {
      return getAttributeElements().iterator();
   }
   
   public void validate()
      throws APXMLException
   {
      
      //verify all required elements exist
      requireElement(RecipientListEMElement.getTag());
      requireElement(ModuleNameEMElement.getTag());
      requireElement(DeviceHandlingEMElement.getTag());
      requireElement(DurationEMElement.getTag());
   
      if (!getElements().containsKey(MessageEMElement.getTag()))
         if (!elements.containsKey(AttributeListEMElement.getTag()))
            throw new APXMLException(decode("")
               +MessageEMElement.getTag()
               +decode("")
               +AttributeListEMElement.getTag()
               +decode(""));
      
         
      // add default values for the elements that were not given
      addDefaultElement(TestModeEMElement.getTag(), YesNoEMElement.getNo());
      addDefaultElement(ResponseRequiredEMElement.getTag(), YesNoEMElement.getNo());
      addDefaultElement(FillCountEMElement.getTag(), "");
      
      //check for cross element requirements
      if (!getElements().containsKey(ResponseListEMElement.getTag()))
         if (((YesNoEMElement) elements.get(ResponseRequiredEMElement.getTag())).isTrue())
            throw new APXMLException(decode(""));
         
      if (((FillCountEMElement) getElements().get(FillCountEMElement.getTag())).isOn())
         if (!elements.containsKey(ResponseListEMElement.getTag())
               || !((ResponseListEMElement) elements.get(ResponseListEMElement.getTag())).hasAffectsFill())
            throw new APXMLException(decode("")
               +ResponseEMElement.getTag()
               +decode("")
               + ResponseEMElement.getAttributeAffectsFill()
               +decode(""));
   }
   /**
    * returns the string value of the ResponseRequired element
    * 
    * @return String corresponding to ResponseRequired element
    */
   protected String getResponseRequired()
   {
      return getElementValue(ResponseRequiredEMElement.getTag());
   }

   /**
    * returns the 'use' attribute of the fill count element
    */
   protected String getUseFillCount()
   {
      return getElementAttribute(FillCountEMElement.getTag(),
                                 FillCountEMElement.getUseAttributeTag());
   }

   public String getScenarioName()
   {
      return getElementValue(ScenarioNameEMElement.getTag());
   }

   protected String getEMMessage()
   {
      return getElementValue(MessageEMElement.getTag());
   }

   protected int getPriority()
   {
      return getIntElement(PriorityEMElement.getTag());
   }

   public int getInitiator()
   {
      return getIntElement(InitiatorEMElement.getTag());
   }

   public void setInitiator(int newInitiator)
   		throws APXMLException
   {
      EMElement initElement = new InitiatorEMElement();
      initElement.addAttribute(decode(""), decode(""));
      initElement.setValue(Integer.toString(newInitiator));
      addElement(initElement);
   }

   protected String getDurationDisplay()
   {
      return getElementAttribute(DurationEMElement.getTag(),
                                 DurationEMElement.getDisplayAttributeTag());
   }

   protected int getDuration()
   {
      return getIntElement(DurationEMElement.getTag());
   }

   protected String getDeviceHandling()
   {
      return getElementValue(DeviceHandlingEMElement.getTag());
   }

   protected String getActionScriptSet()
   {
      return getElementValue(ActionScriptSetEMElement.getTag());
   }

   protected String getTestMode()
   {
      return getElementValue(TestModeEMElement.getTag());
   }

   protected List getAttributeElements()
   {
      return getListElement(AttributeListEMElement.getTag());
   }

   protected List getResponses()
   {
      return getListElement(ResponseListEMElement.getTag());
   }

   protected List getRecipients()
   {
      return getListElement(RecipientListEMElement.getTag());
   }
   
   /**
    * if the element with the given name does not exist as a property of this
    * object an exception is thrown 
    * 
    * @param elementName
    * @throws APXMLException
    */
   private void requireElement(String elementName)
      throws APXMLException
   {
      if (!getElements().containsKey(elementName))
         throw new APXMLException(decode("")+elementName+
            decode(""));
   }

   /**
    * if the element does not exist as a property of this object
    * it is created and given the value specified in the parameter
    * 
    * @param elementName - name of the element whose default value is to be set
    * @param defaultValue - default value to give the element
    *
    * @exception APXMLException 
    */
   private void addDefaultElement(String elementName, String defaultValue) 
      throws APXMLException
   {
      if (!getElements().containsKey(elementName))
      {
         EMElement newElement = EMElementFactory.getInstance().makeElement(
                         elementName, (elementClass == null ? 
                         (elementClass = loadClass(decode(""))) :
                         elementClass));
         newElement.setValue(defaultValue);
         newElement.validate();
         addElement(newElement);
      }
   }

   /**
    * gets a numeric element corresponding to the given name /key
    * and returns its integer value.
    * If the given element does not exist this returns 0 NOT -1!!!! 
    * 
    * @param elementName
    * @return int
    */
   private int getIntElement(String elementName)
   {
      int intValue = 0;
      IntegerEMElement theElement = (IntegerEMElement) getElements().get(elementName);
      if (theElement != null)
         intValue = theElement.getIntValue();
      return intValue;
   }

   /**
    * gets an EMElement value corresponding to the given name /key
    * If the given element does not exist this returns an empty string.
    * 
    * @param elementName
    * @return String
    */
   private String getElementValue(String elementName)
   {
      String stringValue = new String();
      EMElement theElement = (EMElement) getElements().get(elementName);
      if (theElement != null)
         stringValue = theElement.getValue();
      return stringValue;
   }

   /**
    * gets a list EMElement object corresponding to the given name /key
    * If no such element exists in the list
    * this returns an empty List NOT null!!!!
    * 
    * @param elementName
    * @return List
    */
   private List getListElement(String elementName)
   {
      List elementList;
      ListEMElement theElement = (ListEMElement) getElements().get(elementName);
      if (theElement != null)
         elementList = theElement.getList();
      else
         elementList = new ArrayList();
      return elementList;
   }

   /**
    * gets an attribute value contained within a given element
    * 
    * @param elementName
    * @param attributeName
    * @return String
    */
   private String getElementAttribute(String elementName, String attributeName)
   {
      String attributeValue;
      EMElement theElement = (EMElement) getElements().get(elementName);
      if (theElement != null)
         attributeValue = theElement.getAttributeValue(attributeName);
      else
         attributeValue = new String();
      return attributeValue;
   }

   /**
    * setTestMode - use this to set the testMode element to the given value,
    * creating it if needed
    * 
    * @param boolValue
    */
   public void setTestMode(boolean boolValue)
      throws APXMLException
   {
      if (!getElements().containsKey(TestModeEMElement.getTag()))
      {
         TestModeEMElement isTestMode = new TestModeEMElement();
         isTestMode.set(boolValue);
         addElement(isTestMode);
      }
      else
      {
         ((YesNoEMElement) getElement(TestModeEMElement.getTag())).set(boolValue);
      }
   }

   /**
    * @return the tag of the root element of this object
    */
   public static final String getTag()
   {
      return decode("");
   }
   
   static TreeMap setElements(EMAPXMLObject object, TreeMap newElements)
   {
      object.elements = newElements;
      return newElements;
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
   private TreeMap elements = null;
   private EMContentHandler handler = null;
   private String name;
   static Class elementClass;
   
   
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
				c = 28;
				break;

			case 1:
				c = 58;
				break;

			case 2:
				c = 94;
				break;

			case 3:
				c = 87;
				break;

			default:
				c = 66;
				break;

			}
			buff[i] = (char) (array[i] ^ c);
			++x;
			flag = true;
		}
	}
  

}
