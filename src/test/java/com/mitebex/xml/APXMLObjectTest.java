/*
 * Checks the data-tag API of an APMessage seen as an APXMLObject. An empty message reads an
 * unknown tag as "" and its whole tag map as null. A set value comes back trimmed and matches a
 * value test that differs only in case. A type attribute is kept per tag and goes when its tag is
 * removed, and removeDataTag reports whether anything was there.
 */
package com.mitebex.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mitebex.apcom.APMessage;

import org.junit.Test;

/**
 * The data tags of an APXML message.
 */
public class APXMLObjectTest {

	@Test
	public void dataTagsAreSetReadTestedAndRemoved() {
		APXMLObject message = new APMessage();
		assertEquals("", message.getDataTag("device"));
		assertNull(message.getDataTags());

		message.setDataTag("device", "  pump-7 ");
		message.setDataTag("count", "3", "numeric");
		assertEquals("pump-7", message.getDataTag("device"));
		assertTrue(message.hasDataTag("count"));
		assertTrue(message.hasDataTagValue("device", "PUMP-7"));
		assertEquals("numeric", message.getTypeAttributes().get("count"));

		message.getDataTags().remove("device");
		assertTrue("a copy is handed out", message.hasDataTag("device"));

		assertTrue(message.removeDataTag("count"));
		assertFalse(message.hasDataTag("count"));
		assertFalse(message.getTypeAttributes().containsKey("count"));
		assertFalse(message.removeDataTag("count"));
	}

}
