package com.mitebex.xml;

import java.util.Hashtable;

//--------------------------------------------------------------------------------------------------
/** Interface for an APXML message. */
public interface APXMLInterface
{
    /**
        Generate the APXML document from the object's data.
        @return Constructed APXML document.
    */
    public String getAPXMLMessage();

    /**
        Set the messageId which uniquely identifies the transaction.
    */
    public void   setTransactionId(String messageId);

    /**
        Set the messageId which uniquely identifies the transaction.
    */
    public void   setTransactionId(int messageId);

    /**
         Get the unique messageId for this transaction.
        @return Value of the messageId.
    */
    public String getTransactionId();

    /**
         Get the int value of the unique transactionId for this transaction.
        @return Value of the transactionId.
    */
    public int    getTransactionIdValue();

    /**
         Get the incidentId for this transaction.
        @return Value of the incidentId.
    */
    public String getIncidentId();

    /**
         Set the method of the transaction.
    */
    public void   setMethod(String method);

    /**
         Get the method set for the transaction as an int.
        @return Integer representation of method.
    */
    public int    getMethod();

    /**
         Get the method set for the transaction as a String.
        @return String representation of the method.
    */
    public String getMethodString();

    /**
         Set the method subclass of the transaction.
    */
    public void   setMethodSubclass(String methodSubclass);

    /**
         Get the method subclass set for the transaction as an int.
        @return Integer representation of method subclass.
    */
    public int    getMethodSubclass();

    /**
         Get the methodSubclass set for the transaction as a String.
        @return String representation of the methodSubclass.
    */
    public String getMethodSubclassString();

    /**
         Get the originator of this APXML document.
        @return Originator for this APXML document.
    */
    public String getOriginator();

    /**
         Get the destination of this APXML document.
    */
    public String getDestination();

    /**
         Set the hashtable of data tags and their values.
    */
    public void            setDataTags(Hashtable tagsHashtable);

    /**
         Set the hashtable of type attributes, keyed by data tag name.
    */
    public void            setTypeAttributes(Hashtable typeAttributesHashtable);

    /**
         @return Hashtable of data tags/values for this transaction.
    */
    public Hashtable       getDataTags();

    /**
         Query the object for a particular data tag.
        @return true if it has the tag.
    */
    public boolean hasDataTag       (String tag);  

    /**
         Query the object for a particular data tag with a given value.
        @return true if it has the tag.
    */
    public boolean hasDataTagValue(String tag, String value);

    /**
         Return the value associated with the given tag.
        @param tag String identifying the data tag.
        @return String containing the value associated with the tag.
    */
    public String getDataTag        (String tag);

    /**
         Set a data tag to the given value.
        @param tag String identifying the data tag.
        @param value String containing the value associated with the tag.
    */
    public void   setDataTag        (String tag, String value);

    /**
        Sets a data tag value together with its type.
        @param tag String identifying the data tag you wish to set.
        @param value String containing the value associated with the data tag.
        @param type For example "java.lang.Integer", "java.lang.String", "java.lang.String[]", etc.
    */
    public void setDataTag(String tag, String value, String type);

    /**
        Removes a tag from message. Returns true if the tag exists in the message, and is removed
    */
    public boolean removeDataTag(String tag);

    /**
         Trigger construction of the APXML message from the tags/values you've supplied.
    */
    public void   rebuildMessage();

    /**
         Trigger construction of the APXML message from the tags/values you've supplied, returned
         as a string.
    */
    public String getRebuildMessage();
    
    /**
         Rebuild an existing APXMLInterface object.
    */
    public void   rebuild();

    /**
         Rebuild an existing APXMLInterface object, returned as a string.
    */
    public String getRebuild();

    /**
     * Returns if the APXML message is enhanced message or not.
     * @return boolean
     */
    public boolean isEnhancedMessage();
    
    /**
     * Returns the enhanced message data.
     * Use the api 'isEnhancedMessage()' to check if the content is enhanced message or not
     * 
     * @return the EMAPXMLInterface
     */
    public EMAPXMLInterface getEMData();
    
    /**
     * Sets the Enhanced Message to this APXML. 
     *  
     * @param emData
     */
    public void setEMData(EMAPXMLInterface emData);
    
    /**
     *  Returns the APXML only, without the enhanced message part.
     *   
     * @return the string of apxml only portion
     */
    public String getAPXMLOnly();
    
    /**
     * Drops the enhanced message data, leaving only the apxml part of APXMLInterface
     */
    public void setAPXMLOnly();
}
