/*
 * Wraps the path of an XSLT stylesheet, kept without its extension. transform adds getExtension()
 * to find the file, compiles it, and applies it to XML read from a Reader, writing the result to a
 * Writer.
 */
package com.mitebex.servlet;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

//-------------------- Concrete: Stylesheet ----------------

public class Stylesheet {

	//------------------------- Class Constants -------------------------

	private static final String systemProperty = System.getProperty(decode(""));
	private static final String emptyText = "";

	static {
		// Static initializers run in textual order, so systemProperty above keeps the value from
		// before this JVM-wide change.
		System.setProperty(decode(""), decode(""));
	}

	//------------------------- Instance Attributes -------------------------

	private String path;

	//------------------------- Instance Construction -------------------------

	public Stylesheet(String path) {
		setPath(path);
	}

	//------------------------- Instance Access -------------------------

	public void transform(Reader reader, Writer writer)
			throws TransformerException, TransformerConfigurationException,
			FileNotFoundException, IOException {

		File styleFile = getFile();
		TransformerFactory factory = TransformerFactory.newInstance();
		StreamSource source = new StreamSource(styleFile);
		// Giving the source its file URL lets relative references inside the stylesheet resolve
		// against the stylesheet's directory.
		source.setSystemId(styleFile.toURL().toString());
		// Nothing is cached, so edits to the file take effect on the next transform.
		Transformer transformer = factory.newTransformer(source);
		transformer.transform(new StreamSource(reader), new StreamResult(writer));
	}

	//-- Accessors --
	private void setPath(String path) {
		this.path = path;
	}

	private String getPath() {
		return path;
	}

	protected String getExtension() {
		return decode("");
	}

	private File getFile() {
		// The extension is appended to the path with no separator, and subclasses may override
		// getExtension.
		return new File(getPath() + getExtension());
	}

	//------------------------- Utility Support -------------------------

	// Decodes an encoded string constant
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int length = chars.length;
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 114;
					break;
				case 1:
					key = 18;
					break;
				case 2:
					key = 50;
					break;
				case 3:
					key = 114;
					break;
				default:
					key = 83;
					break;
			}
			// This uses the same position-cycled XOR as the servlets, but with this class's own
			// five keys.
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < length);
		return new String(chars);
	}

}
