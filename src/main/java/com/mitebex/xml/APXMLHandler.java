/*
 * Parses one APXML string with a caller-supplied SAX XMLReader into a caller-supplied
 * APXMLInterface, keeping all intermediate parse state in its own fields. parse installs the two
 * companion handlers, which use the static accessors at the bottom to read and write those fields.
 * parse's finally block clears most transient state. rootSeen, collecting, the two maps and
 * emContentHandler are cleared only by reset, so reusing an instance for another document needs
 * reset first. Instances can be built by and returned to an ObjectPool.
 */
package com.mitebex.xml;

import com.mitebex.util.ObjectPool;
import com.mitebex.util.PoolObjectInterface;

import java.io.IOException;
import java.io.StringReader;
import java.util.Hashtable;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

//-----------------------------------------------------------------------------------------------------------
/**
    SAX event handler for the APXML document.
*/
public class APXMLHandler implements PoolObjectInterface
//-----------------------------------------------------------------------------------------------------------
{
    // ---- DO NOT rearrange or adjust ACCESS MODEL for ----------------------
    // ---- these fields, ContentHandler depends on them ---------------------

    APXMLInterface          apxml               = null;

    /**
     * Built once per handler and reused by every parse; both companion objects hold a reference
     * back to this instance.
     */
    private APXMLHandler$ContentHandler saxContentHandler
                                                = new APXMLHandler$ContentHandler(this);
    private APXMLHandler$ErrorHandler errorHandler
                                                = new APXMLHandler$ErrorHandler(this);

    /**
     * Set by the first element only; parse leaves it set.
     */
    private boolean         rootSeen            = false;
    /**
     * inElement and inDataValue route text to the method and subclass buffers, methodRead marks
     * being inside the data container, collecting marks being inside one data tag, and forwarding
     * marks being inside the enhanced-message element.
     */
    private boolean         inElement           = false;
    private boolean         inDataValue         = false;
    private boolean         methodRead          = false;
    private boolean         collecting          = false;
    private boolean         forwarding          = false;

    /**
     * Text builds up here across characters calls and is read and emptied at the matching end tag.
     */
    private StringBuffer    methodBuffer        = new StringBuffer();
    private StringBuffer    methodSubclassBuffer
                                                = new StringBuffer();

    /**
     * Key for the data tag being collected; empty between tags, which also keeps Hashtable.put
     * from receiving a null key.
     */
    private String          dataTagName         = "";
    private StringBuffer    dataTagValueBuffer  = new StringBuffer();

    /**
     * Tag name to text value, and tag name to type attribute; handed to the target at endDocument
     * and replaced with new tables by reset.
     */
    private Hashtable       dataTags            = new Hashtable();
    private Hashtable       typeAttributes      = new Hashtable();

    /**
     * Both are set when the enhanced-message element starts; emContentHandler comes from emData
     * and receives every relayed event.
     */
    private ContentHandler  emContentHandler    = null;
    private EMAPXMLInterface emData             = null;
    private boolean         debug               = false;

    /**
     * Stays null for the no-argument and boolean constructors, which makes recycle do nothing.
     */
    private ObjectPool      pool                = null;

    
    // ---- END MARK ---------------------------------------------------------
    // ---- DO NOT rearrange or adjust ACCESS MODEL --------------------------

    public APXMLHandler()
    //-----------------------------------------------------------------------------------------------------------
    {
        // parameterless constructor
    }
    //-----------------------------------------------------------------------------------------------------------
    public APXMLHandler(ObjectPool pool)
    //-----------------------------------------------------------------------------------------------------------
    {
        this.pool = pool;
    }
    //-----------------------------------------------------------------------------------------------------------
    public APXMLHandler(boolean d)
    //-----------------------------------------------------------------------------------------------------------
    {
        debug = d;
    }
    //-----------------------------------------------------------------------------------------------------------
    public void reset()
    //-----------------------------------------------------------------------------------------------------------
    {
        // Returns every parse field to its freshly built value. The maps are replaced rather than
        // cleared because an earlier target received these exact tables in endDocument.
        rootSeen            = false;
        inElement           = false;
        inDataValue         = false;
        methodRead          = false;
        collecting          = false;
        forwarding          = false;

        methodBuffer        .setLength(0);
        methodSubclassBuffer.setLength(0);

        dataTagName         = "";
        dataTagValueBuffer  .setLength(0);

        dataTags            = new Hashtable();
        typeAttributes      = new Hashtable();
        // Drops the last target and enhanced-message objects so a pooled handler does not keep
        // them reachable.
        apxml               = null;
        emContentHandler    = null;
        emData              = null;
    }
    //-----------------------------------------------------------------------------------------------------------
    public void recycle()
    //-----------------------------------------------------------------------------------------------------------
    {
        // Only a handler built with a pool goes back to one; others are left to the garbage
        // collector.
        if (pool != null) pool.recycle(this);
    }
    //-----------------------------------------------------------------------------------------------------------
    public PoolObjectInterface create(ObjectPool pool2)
    //-----------------------------------------------------------------------------------------------------------
    // Creates a new instance bound to the given pool; without a pool nothing is created.
    {
        // Acts as the pool's factory: the new instance stores pool2, so its later recycle call
        // returns it to that pool.
        if (pool2 != null) return new APXMLHandler(pool2);
        else               return null;
    }
    //-----------------------------------------------------------------------------------------------------------
    public void dispose()
    //-----------------------------------------------------------------------------------------------------------
    // Nothing to dispose.
    {
    }
    //-----------------------------------------------------------------------------------------------------------
    public boolean isDebug()
    //-----------------------------------------------------------------------------------------------------------
    {
        return debug;
    }
    //-----------------------------------------------------------------------------------------------------------
    public    void setDebug(boolean debug)
    //-----------------------------------------------------------------------------------------------------------
    {
        this.debug = debug;
    }
    //-----------------------------------------------------------------------------------------------------------
    public synchronized void parse(XMLReader parser, APXMLInterface apxml, String apxmlStr)
        throws com.mitebex.xml.APXMLException
    //-----------------------------------------------------------------------------------------------------------
    {
        // synchronized keeps two threads from parsing through one instance at once, since all
        // parse state is in fields.
        StringReader sin = null;

        // Must be set before parsing, because the content handler writes the method, transaction
        // id and collected data into this target.
        this.apxml = apxml;

        sin =  new StringReader(apxmlStr);
        InputSource inputSrc = new InputSource(sin);

        // Replaces whatever handlers the reader had, so after this call the reader keeps reporting
        // to this instance.
        parser.setContentHandler(saxContentHandler);
        parser.setErrorHandler(errorHandler);

        try
        {
            parser.parse(inputSrc);
        }
        catch (IOException e)
        {
            // I/O and SAX failures, including the content handler's own SAXExceptions, both become
            // an APXMLException carrying only the original exception's text.
            throw new APXMLException(e.toString());
        }
        catch (SAXException e)
        {
            throw new APXMLException(e.toString());
        }
        finally
        {
            // Runs on success and failure alike, so a failed parse does not leave text or flags
            // behind for the next document.
            inElement           = false;
            inDataValue         = false;
            methodRead          = false;
            forwarding          = false;

            methodBuffer        .setLength(0);
            methodSubclassBuffer.setLength(0);

            dataTagName         = "";
            dataTagValueBuffer  .setLength(0);

            this.apxml          = null;
            emData              = null;
        }
        // Reached only when parsing succeeded; it uses the apxml parameter, which stays valid
        // after the finally block nulled the field.
        if (apxml.getMethodString().equals(""))
            throw new APXMLException(decryptString("")); 
    }

    /**
     * Package-level accessors let the two companion classes reach these private fields; each
     * setter returns the value it stored.
     */
    static Hashtable getDataTags(APXMLHandler h) { return h.dataTags; }
    static Hashtable getTypeAttributes(APXMLHandler h) { return h.typeAttributes; }
    static EMAPXMLInterface getEMData(APXMLHandler h) { return h.emData; }
    static boolean isRootSeen(APXMLHandler h) { return h.rootSeen; }
    static boolean setRootSeen(APXMLHandler h, boolean x) { h.rootSeen = x; return x; }
    static boolean isMethodRead(APXMLHandler h) { return h.methodRead; }
    static boolean setInElement(APXMLHandler h, boolean x) { h.inElement = x; return x; }
    static boolean setInDataValue(APXMLHandler h, boolean x) { h.inDataValue = x; return x; }
    static boolean setMethodRead(APXMLHandler h, boolean x) { h.methodRead = x; return x; }
    static boolean setForwarding(APXMLHandler h, boolean x) { h.forwarding = x; return x; }
    static EMAPXMLInterface setEMData(APXMLHandler h, EMAPXMLInterface x) { h.emData = x; return x; }
    static ContentHandler setEmContentHandler(APXMLHandler h, ContentHandler x) {
        h.emContentHandler = x; return x; }
    static ContentHandler getEmContentHandler(APXMLHandler h) { return h.emContentHandler; }
    static String setDataTagName(APXMLHandler h, String x) { h.dataTagName = x; return x; }
    static boolean setCollecting(APXMLHandler h, boolean x) { h.collecting = x; return x; }
    static boolean isForwarding(APXMLHandler h) { return h.forwarding; }
    static StringBuffer getMethodBuffer(APXMLHandler h) { return h.methodBuffer; }
    static StringBuffer getMethodSubclassBuffer(APXMLHandler h) { return h.methodSubclassBuffer; }
    static String getDataTagName(APXMLHandler h) { return h.dataTagName; }
    static StringBuffer getDataTagValueBuffer(APXMLHandler h) { return h.dataTagValueBuffer; }
    static boolean isInElement(APXMLHandler h) { return h.inElement; }
    static boolean isInDataValue(APXMLHandler h) { return h.inDataValue; }
    static boolean isCollecting(APXMLHandler h) { return h.collecting; }
    /**
     * Same five-value XOR scheme as the companion classes, with this class's own values; it builds
     * the message for the missing-method check in parse.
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
            ret = (char) (aChar ^ 11);
            break;
          case 1:
            ret = (char) (aChar ^ 64);
            break;
          case 2:
            ret = (char) (aChar ^ 121);
            break;
          case 3:
            ret = (char) (aChar ^ 70);
            break;
          default:
            ret = (char) (aChar ^ 68);
            break;
          }
          in[i] = ret;
        }

        return new String(in);
    } 
}
