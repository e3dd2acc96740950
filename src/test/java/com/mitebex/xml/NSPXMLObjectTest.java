/*
 * Sets one flag, two registrations with maximums 4 and 2, and one exhausted flag. Checks that
 * doThis, getMax and isExhausted answer true, or the maximum, only for the code pairs that were
 * set.
 */
package com.mitebex.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The device and server queries of a configuration object, as NSPXMLHandler fills it.
 */
public class NSPXMLObjectTest {

	@Test
	public void queriesAnswerForTheDeviceThatWasSet() {
		NSPXMLObject config = new NSPXMLObject() {
		};
		config.setDoPager(true);
		config.registerPagerGSMComm(4);
		config.registerFaxVirtual(2);
		config.setPagerGSMCommResourceExhausted(true);

		assertTrue(config.doThis(1));
		assertFalse(config.doThis(0));
		assertFalse(config.doThis(4));
		assertTrue(config.doThis(1, 1));
		assertFalse(config.doThis(1, 0));
		assertTrue(config.doThis(3, 2));
		assertEquals(4, config.getMax(1, 1));
		assertEquals(2, config.getMax(3, 2));
		// A pair with nothing registered gives -1 from getMax, whether its first code was set or
		// never used.
		assertEquals(-1, config.getMax(1, 0));
		assertEquals(-1, config.getMax(9, 0));
		assertTrue(config.isExhausted(1, 1));
		assertFalse(config.isExhausted(1, 2));
		assertFalse(config.isExhausted(3, 2));
	}

}
