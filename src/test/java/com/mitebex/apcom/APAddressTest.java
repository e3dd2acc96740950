/*
 * Checks that APAddress resolves a host name to its numeric address, refuses ports 0, -1 and 65536
 * but accepts 65535, and refuses a host that is null, empty or blank.
 */
package com.mitebex.apcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class APAddressTest {

	@Test
	public void hostAndPortGivenApartResolve() throws Exception {
		APAddress address = new APAddress("localhost", 7001);
		assertTrue(address.getInetAddress().isLoopbackAddress());
		// getAddress gives the resolved numeric text. An address built from that text, the same
		// port and a newline end-of-message string compares equal to this one.
		assertEquals(address.getInetAddress().getHostAddress(), address.getAddress());
		assertEquals(7001, address.getPort());
		assertTrue(address.equals(new APAddress(address.getAddress(), 7001, "\n")));
	}

	@Test
	public void portsOutOfRangeAreRefused() throws Exception {
		int[] ports = { 0, -1, 65536 };
		for (int i = 0; i < ports.length; i++) {
			try {
				new APAddress("127.0.0.1", ports[i]);
				fail("port " + ports[i]);
			} catch (InvalidPortException expected) {
			}
		}
		new APAddress("127.0.0.1", 65535);
	}

	@Test
	public void missingAddressesAreRefused() throws Exception {
		// Blank text counts as missing, just as null and empty do.
		String[] addresses = { null, "", "   " };
		for (int i = 0; i < addresses.length; i++) {
			try {
				new APAddress(addresses[i], 7001);
				fail("address '" + addresses[i] + "'");
			} catch (InvalidAddressException expected) {
			}
		}
	}

}
