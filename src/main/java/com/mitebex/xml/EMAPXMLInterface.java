package com.mitebex.xml;

import com.mitebex.xml.emelement.EMElement;

import java.util.Iterator;
import java.util.Map;

import org.xml.sax.ContentHandler;

public interface EMAPXMLInterface extends Cloneable
{
    public String toXML() ;
    
    public ContentHandler getContentHandler();
    
    public Object clone();
    
    public void copy(EMAPXMLInterface em);
    
    public Map getAPXMLTokens();
    
    public Iterator getElementKeyIterator();
    
    public EMElement getElement(Object key);
    
    /**
     * Return true if there are no data present, other than root;
     */
    public boolean isEmpty();
    
    public void validate() throws APXMLException;

    public Iterator getRecipientIterator();


    /**
     * Is a response required to this message
     */
    public boolean responseRequired();
    
    public boolean hasFillCount();
    
    public boolean hasAllFillCount();
    
    /**
     * Returns the EMFillCount 
     */
    public int getFillCount();
    
    public Iterator getAttributeElementsIterator();

    public String getModuleName();
    
    public long getDurationMilliSecs();
    
    public String getScenarioName();
    
    
    /**
     * Returns the initiator 
     */
    public int getInitiator();
    
    /**
     * sets the initiator on the message
     * @param num the new initiator 
     * @throws APXMLException
     */
    public void setInitiator(int num) throws APXMLException;
    
    /**
     * If set to true, the message is a testMessage
     * @param value
     * @throws APXMLException
     */
    public void setTestMode(boolean value) throws APXMLException;

}
