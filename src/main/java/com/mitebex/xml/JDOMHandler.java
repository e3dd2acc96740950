/*
 * Holds one JDOM document for subclasses to read and write. The document is built in one of three
 * ways: parsed from a file with external entities switched off, created empty around a new root
 * element, or deep-cloned from an existing element. The path recorded by loading, or set later
 * with setFile, is where the no-argument writeDocument saves the pretty-printed document.
 * getLiveDocument re-parses that file and replaces the held document, and the getRoot helpers read
 * the root element of whatever document is currently held.
 */
package com.mitebex.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public abstract class JDOMHandler implements XMLable
{
    /**
     * Every accessor reads this document. It stays null after the protected no-argument
     * constructor until setDocument is called, so getClonedDocument and the root helpers need it
     * set first.
     */
    protected Document __document = null;
    protected String file = null;
    
    protected JDOMHandler()
    {
    }
    
    public JDOMHandler(String file, boolean validate) throws IOException, JDOMException
    {
        loadDocument(file, validate);
    }
    
    /**
     * Parses the file, stores both the result and the path, and returns the stored document. The
     * path is recorded only after a successful parse, so a failed build leaves the old document
     * and the old path in place.
     */
    private Document loadDocument(String file, boolean validate) throws IOException, JDOMException
    {
        SAXBuilder builder = new SAXBuilder(validate);
        // do not resolve external entities
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // JDOM sets external-general-entities from its own expansion switch
        builder.setExpandEntities(false);
        File f = new File(file);
        FileInputStream fis = new FileInputStream(f);
        try
        {
            this.setDocument(builder.build(fis));
        }
        finally
        {
            // Closing in finally releases the stream even when parsing throws.
            fis.close();
        }
        this.setFile(file);
        return __document;
    }
    
    /**
     * A null or whitespace-only name falls back to a fixed name from decodeString.
     */
    public JDOMHandler(String rootTagName)
    {
        String tagname = rootTagName;
        if(rootTagName == null || rootTagName.trim().length() == 0)
            tagname = decodeString("");
        Element e = new Element(tagname);
        this.setDocument(new Document(e));
    }
    
    public JDOMHandler(Element document) throws org.jdom.JDOMException
    {
        if (document != null)
            this.setDocument(new Document((Element)document.clone()));
        else
            throw new JDOMException(decodeString(""));
    }
    
    protected void writeDocument(String file) throws IOException
    {
        org.jdom.output.Format fmt = org.jdom.output.Format.getPrettyFormat();
        fmt.setIndent(decodeString(""));
        fmt.setLineSeparator(System.getProperty(decodeString("")));
        fmt.setEncoding(decodeString(""));
        org.jdom.output.XMLOutputter outputter = new org.jdom.output.XMLOutputter(fmt);
        
        FileWriter fw = new FileWriter(file);
        try
        {
            outputter.output(__document, fw);
        }
        finally
        {
            // Closing in finally releases the file handle even when output fails.
            fw.close();
        }
    }

    public void writeDocument() throws IOException
    {
        String fn = getFile();
        // Whitespace-only paths count as missing, so saving without a path fails with an
        // IOException before any file is opened.
        if (fn == null || fn.trim().length() <= 0)
            throw new IOException(decodeString(""));
        
        writeDocument(getFile());
    }
    
    public void setFile(String file)
    {
        this.file = file;
    }
    
    public String getFile()
    {
        return file;
    }
    
    /**
     * Re-reads the recorded file without validation and replaces the held document, so any
     * in-memory changes that were not written are discarded.
     */
    public synchronized Document getLiveDocument() throws IOException, JDOMException
    {
        return loadDocument(file, false);
    }
    
    public synchronized Document getDocument()
    {
        return __document;
    }
    
    protected void setDocument(Document doc)
    {
        __document = doc;
    }
    
    // implement XMLable
    public String toXML()
    {
        // Unlike writeDocument, this uses the default XMLOutputter format with no pretty-printing
        // settings applied.
        return new org.jdom.output.XMLOutputter().outputString(__document);
    }
    
    public Document getClonedDocument()
    {
        // A deep copy, so callers can change it without affecting the held document.
        return (Document)(__document.clone());
    }
    
    protected String getRootAttribute(String attname)
    {
        return getDocument().getRootElement().getAttributeValue(attname);
    }
    
    protected Element getRootChild(String name)
    {
        return getDocument().getRootElement().getChild(name);
    }
    
    protected java.util.List getRootChildren(String name)
    {
        return getDocument().getRootElement().getChildren(name);
    }

    // XORs each char with a rotating five-value key; always touches at least the first char
    private static String decodeString(String encodedString)
    {
        char[] chars = encodedString.toCharArray();
        int length = chars.length;
        char [] keys = {86, 117, 37, 22, 121};
        for(    int i = 0;
                length > 1 ? i < length : i < 1;
                chars[i] = (char)(chars[i] ^ keys[i % 5]),
                i++
        );
        return new String(chars);
    }

}
