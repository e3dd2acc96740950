/*
 * Writes XML files to a temporary folder and loads them through SuppressionReader, seen as its
 * JDOMHandler base. Checks the parsed root, the stored path and the toXML output. A document
 * declaring an external entity must load without that file's text. A missing file fails with
 * FileNotFoundException and an unclosed one with JDOMException.
 */
package com.mitebex.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mitebex.util.filter.xml.SuppressionReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;

import org.jdom.JDOMException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Documents loaded from a file, as the filter readers load them.
 */
public class JDOMHandlerTest {

	/**
	 * JUnit makes a fresh folder before each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File write(String name, String text) throws Exception {
		File file = folder.newFile(name);
		FileWriter out = new FileWriter(file);
		out.write(text);
		out.close();
		return file;
	}

	@Test
	public void documentIsLoadedWithoutItsExternalEntities() throws Exception {
		File secret = write("secret.txt", "SECRET");
		// The internal DTD declares leak as a SYSTEM entity at secret.txt's file URI, and the
		// root's only text is that reference.
		File document = write("suppression.xml", "<?xml version=\"1.0\"?>"
				+ "<!DOCTYPE suppression [<!ENTITY leak SYSTEM \"" + secret.toURI() + "\">]>"
				+ "<suppression duration=\"5\">&leak;</suppression>");

		JDOMHandler handler = new SuppressionReader(document.getPath(), false);
		assertEquals("suppression", handler.getDocument().getRootElement().getName());
		assertEquals("5", handler.getDocument().getRootElement().getAttributeValue("duration"));
		assertEquals(document.getPath(), handler.getFile());
		assertFalse(handler.getDocument().getRootElement().getValue().contains("SECRET"));
		assertTrue(handler.toXML().contains("<suppression duration=\"5\">"));
	}

	@Test
	public void missingOrMalformedFilesAreRefused() throws Exception {
		try {
			new SuppressionReader(new File(folder.getRoot(), "missing.xml").getPath(), false);
			fail("missing file");
		} catch (FileNotFoundException expected) {
		}
		try {
			new SuppressionReader(write("broken.xml", "<suppression>").getPath(), false);
			fail("malformed file");
		} catch (JDOMException expected) {
		}
	}

}
