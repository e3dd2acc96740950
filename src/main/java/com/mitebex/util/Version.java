/*
 * Reads version and manifest details from an XML document and turns them into a one-line version
 * string or manifest-style text. The public constructors look up the name on the system class path
 * first and fall back to a file path. Either way, the parsed JDOM tree goes through parseDocument,
 * which fills every field with the private setters. write builds the version line from those
 * fields. toString and toManifest both reuse write, so the fields must be filled before either is
 * called. Nothing changes the fields after construction.
 */
package com.mitebex.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

/**
 * Wrapper for version information.
 */
public class Version
{
    /**
     * Name of the default file that contains version information.
     */
    public static final String DEFAULT_FILE = "META-INF/version.dat";

    /**
     * Name of root element that holds version information.
     */
    public static final String ELEMENT_ROOT = "version";

    /**
     * Name of element that holds first part of the version number.
     */
    public static final String ELEMENT_MAJOR = "major";

    /**
     * Name of element that holds the second part of the version number.
     */
    public static final String ELEMENT_MINOR = "minor";
    
    /**
     * Name of the element that holds the maintenance part of the version
     * number.
     */
    public static final String ELEMENT_MAINTENANCE = "maintenance";
    public static final String ELEMENT_HOTFIX = "hotfix";

    public static final String ELEMENT_RELEASE_STATUS = "release-status";

    /**
     * Name of subelement that holds build number.
     */
    public static final String ELEMENT_BUILD = "build";

    /**
     * Name of subelement that holds date string.
     */
    public static final String ELEMENT_DATE = "date";

    public static final String ELEMENT_MANIFEST = "manifest";
    public static final String ELEMENT_MANIFEST_VERSION = "version";
    public static final String ELEMENT_MANIFEST_CREATOR = "created-by";
    public static final String ELEMENT_MANIFEST_MAIN = "main-class";
    public static final String ELEMENT_MANIFEST_CLASSPATH = "class-path";
    public static final String ELEMENT_MANIFEST_NAME = "name";
    
    /**
     * First part of the version number.
     */
    private int major;

    /**
     * Second part of the version number.
     */
    private int minor;
    
    /**
     * Maintenance version number.
     */
    private int maintenance;
    private int hotfix;

    private String releaseStatus;

    /**
     * Build number.
     */
    private int build;

    /**
     * A string representation of the date.
     */
    private String date;

    private String manifestVersion;
    private String createdBy;
    private String mainClass;
    private String classPath;
    private String manifestName;

    /**
     * Looks for defaulf file.
     *
     * @throws IOException
     * @throws JDOMException
     */
    public Version() throws IOException, JDOMException
    {
        // The default name goes through the same two-step lookup as any other name, so a file at
        // that relative path is used when no resource matches.
        this(DEFAULT_FILE);
    }

    /**
     * Looks for file. First as a system resource and then as a file.
     *
     * @param  file  Name of version file.
     *
     * @throws IOException
     * @throws JDOMException
     */
    public Version(String file) throws IOException, JDOMException
    {
        // The system class loader returns null when it finds no such resource. In that case the
        // name is read as a file path relative to the working directory.
        InputStream is = ClassLoader.getSystemResourceAsStream(file);
        if(is != null)
        {
            try
            {
                loadFromStream(is);
            }
            finally
            {
                // The finally block closes the resource stream whether parsing succeeds or throws.
                is.close();
            }
        }
        else
        {
            loadFromFile(new File(file));
        }
    }

    /**
     * Loads version info from supplied resource.
     *
     * @param  is  This resource contains version data.
     *
     * @throws IOException
     * @throws JDOMException
     */
    private void loadFromStream(InputStream is)
        throws IOException, JDOMException
    {
        // The caller owns the stream and closes it; this method only hands it to the SAX parser.
        InputSource source = new InputSource(is);
        SAXBuilder builder = new SAXBuilder();
        Document document = builder.build(source);

        parseDocument(document);
    }

    private void loadFromFile(File f) throws IOException, JDOMException
    {
        SAXBuilder builder = new SAXBuilder();
        Document document = builder.build(f);

        parseDocument(document);
    }

    private void parseDocument(Document document)
    {
        // getChildText returns null for a missing child and does not trim the text. Because the
        // numeric setters call parseInt, the major, minor, maintenance, hotfix and build elements
        // must each hold a bare, optionally signed decimal integer. Otherwise a
        // NumberFormatException escapes the constructor and no object is created.
        Element root = document.getRootElement();

        setMajor(root.getChildText(ELEMENT_MAJOR));
        setMinor(root.getChildText(ELEMENT_MINOR));
        
        setMaintenance(root.getChildText(ELEMENT_MAINTENANCE));
        setHotfix(root.getChildText(ELEMENT_HOTFIX));
        // Release status and date are stored as read and may be null when their elements are
        // absent.
        setReleaseStatus(root.getChildText(ELEMENT_RELEASE_STATUS));
        setBuild(root.getChildText(ELEMENT_BUILD));
        setDate(root.getChildText(ELEMENT_DATE));

        // The manifest element must exist, because getChild returns null when it is absent and the
        // chained call needs an element. Its five children are optional and any of them may be
        // stored as null.
        setManifestVersion(root.getChild(ELEMENT_MANIFEST).getChildText(ELEMENT_MANIFEST_VERSION));
        setCreatedBy(root.getChild(ELEMENT_MANIFEST).getChildText(ELEMENT_MANIFEST_CREATOR));
        setMainClass(root.getChild(ELEMENT_MANIFEST).getChildText(ELEMENT_MANIFEST_MAIN));
        setClassPath(root.getChild(ELEMENT_MANIFEST).getChildText(ELEMENT_MANIFEST_CLASSPATH));
        setManifestName(root.getChild(ELEMENT_MANIFEST).getChildText(ELEMENT_MANIFEST_NAME));
    }

    /**
     * Prints a string representation to supplied stream.
     *
     * @param  out  An output stream.
     *
     * @throws IOException
     */
    public void write(OutputStream out) throws IOException
    {
        // Example: major 1, minor 2, maintenance 3, hotfix 0, status "beta", build 45 and date "d"
        // print "1.2.3 beta ", then a fixed string from decryptString, then "45/d)".
        PrintStream p = new PrintStream(out);
        
        p.print(getMajor());
        p.print('.');
        p.print(getMinor());
        p.print('.');
        p.print(getMaintenance());
        if(getHotfix() > 0)
        {
            p.print('.');
            p.print(getHotfix());
            p.print(decryptString(""));
        }
        
        p.print(' ');
        // A null or empty status is skipped, which leaves a single space between the number and
        // what follows.
        if(getReleaseStatus() != null && getReleaseStatus().length() > 0)
        {
            p.print(getReleaseStatus());
            p.print(' ');
        }
        
        // The build number is preceded by a fixed string. A missing date prints as "null", because
        // PrintStream prints a null String that way.
        p.print(decryptString(""));
        p.print(getBuild());
        p.print('/');
        p.print(getDate());
        p.print(")");
    }

    /**
     * Return a string representation.
     */
    public String toString()
    {
        // This value is returned only if write throws an IOException.
        String val = decryptString("");

        try
        {
            // 30 is just the starting capacity; the buffer grows as needed. bos.toString decodes
            // the bytes with the platform default charset.
            ByteArrayOutputStream bos = new ByteArrayOutputStream(30);
            write(bos);
            val = bos.toString();
        }
        catch(IOException e) {}

        return val;
    }

    protected void toManifest(OutputStream out) throws IOException
    {
        // Each manifest value is printed after a fixed prefix from decryptString and ends with its
        // own line break.
        PrintStream p = new PrintStream(out);
        p.print(decryptString(""));
        p.println(getManifestVersion());
        p.print(decryptString(""));
        p.println(getCreatedBy());
        p.print(decryptString(""));
        p.println(getMainClass());
        p.print(decryptString(""));
        p.println(getClassPath());
        // The blank line separates the first group of four lines from the two groups that follow.
        p.println();

        p.print(decryptString(""));
        p.println(getManifestName());
        p.print(decryptString(""));
        p.println(getManifestName());
        p.print(decryptString(""));
        // write wraps the same out in its own PrintStream. Neither stream adds buffering, so the
        // version text lands in order between the lines p prints, and p.println then ends that
        // line.
        write(out); p.println();
        p.print(decryptString(""));
        p.println(getCreatedBy());

        // The second group repeats the name, the version text and the creator, without the doubled
        // name line of the first group.
        p.print(decryptString(""));
        p.println(getManifestName());
        p.print(decryptString(""));
        write(out); p.println();
        p.print(decryptString(""));
        p.println(getCreatedBy());
    }

    private void setMajor(String val) throws NumberFormatException
    {
        // For example, "07" parses to 7, while " 7" or "7.0" throws NumberFormatException.
        major = Integer.parseInt(val);
    }

    private void setMinor(String val) throws NumberFormatException
    {
        minor = Integer.parseInt(val);
    }

    private void setMaintenance(String val) throws NumberFormatException
    {
        maintenance = Integer.parseInt(val);
    }

    private void setHotfix(String val) throws NumberFormatException
    {
        // The hotfix element is required here as well, even though a value of 0 leaves it out of
        // write's output.
        hotfix = Integer.parseInt(val);
    }
    
    private void setReleaseStatus(String val)
    {
        releaseStatus = val;
    }
    
    private void setBuild(String val) throws NumberFormatException
    {
        build = Integer.parseInt(val);
    }

    private void setDate(String val)
    {
        date = val;
    }

    private void setManifestVersion(String val)
    {
        manifestVersion = val;
    }

    private void setCreatedBy(String val)
    {
        createdBy = val;
    }

    private void setMainClass(String val)
    {
        mainClass = val;
    }

    private void setClassPath(String val)
    {
        classPath = val;
    }

    private void setManifestName(String val)
    {
        manifestName = val;
    }
    
    private String getManifestVersion()
    {
        return(manifestVersion);
    }

    private String getCreatedBy()
    {
        return(createdBy);
    }

    private String getMainClass()
    {
        return(mainClass);
    }

    private String getClassPath()
    {
        return(classPath);
    }

    private String getManifestName()
    {
        return(manifestName);
    }
    
    private int getMajor()
    {
        return(major);
    }

    private int getMinor()
    {
        return(minor);
    }
    
    private int getMaintenance()
    {
        return(maintenance);
    }

    private int getHotfix()
    {
        return(hotfix);
    }
    
    private String getReleaseStatus()
    {
        return(releaseStatus);
    }

    private int getBuild()
    {
        return(build);
    }

    private String getDate()
    {
        return(date);
    }
    
    /*
     * Decodes an obfuscated string literal by XOR-ing each character
     * with a repeating five-value key.
     */
    private static String decryptString(String encoded)
    {
        // The array is a copy, so changing it leaves the argument untouched.
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = 0;

        do
        {
            char key;

            // The key is picked by position modulo 5, so characters 0 and 5 use the same key and
            // character 7 uses the key for case 2.
            switch(index % 5)
            {
                case 0:
                    key = (char)19;
                    break;
                case 1:
                    key = (char)125;
                    break;
                case 2:
                    key = (char)83;
                    break;
                case 3:
                    key = (char)2;
                    break;
                default:
                    key = (char)18;
                    break;
            }

            // XOR with the same key twice restores the original character, so one routine both
            // encodes and decodes.
            chars[index] = (char)(chars[index] ^ key);
            ++index;
        }
        while(index < length);
        
        return(new String(chars));
    }
}
